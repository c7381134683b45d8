/*
 * Exercises the textbook screens against the in-process ApiServer. It covers the shelf in
 * MyBookActivity with opening and deleting a book, adding a book through BookListActivity by
 * grade, the units and periods of BookDetailActivity, starting to learn, and the grade picker of
 * the synchronous preview. Tests that change the shelf read it back from the server with shelf().
 * They put it back with restore() in a finally block, so later tests see the same books whatever
 * the assertions do.
 */
package com.dralatec.makelearn.jobs;

import static com.dralatec.makelearn.jobs.HomeJobsTest.clickRow;
import static com.dralatec.makelearn.jobs.HomeJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.BookDetailActivity;
import com.dralatec.makelearn.activity.BookListActivity;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.activity.LessonDetailActivity;
import com.dralatec.makelearn.activity.MyBookActivity;
import com.dralatec.makelearn.activity.SynchronousPreviewActivity;
import com.dralatec.makelearn.activity.SynchronousPreviewClassSelectActivity;
import com.dralatec.makelearn.model.UserHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/** My textbooks, adding textbooks, studying a textbook, synchronous preview. */
public class BookJobsTest extends AppTest {

    /**
     * Half a second of main-looper time, used after a wait so that posted layout and adapter work
     * has run before rows are tapped.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    /** Book ids on the signed-in user's shelf, as the server keeps them. */
    private static List<Integer> shelf() throws Exception {
        // Reads the shelf from the server rather than from the app, so assertions compare the
        // screen with the server's state.
        List<Integer> ids = new ArrayList<>();
        JsonArray books = HomeJobsTest.api("/a/u/learn/book?size=100").getAsJsonArray("books");
        for (JsonElement b : books) ids.add(b.getAsJsonObject().get("id").getAsInt());
        return ids;
    }

    /** Puts a book on the shelf (POST) or takes it off (DELETE) straight on the server, to leave the seed state. */
    private static void restore(String method, int bookId) throws Exception {
        // Sends the signed-in user's token from UserHelper, so it must run after signIn and acts
        // on that user's shelf.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.baseUrl() + "/a/u/user/book/list?token="
                + UserHelper.getInstance().getToken() + "&ids=" + bookId).openConnection();
        c.setRequestMethod(method);
        // Opening the input stream sends the request; HttpURLConnection throws here on an error
        // status, so a failed restore fails the test.
        c.getInputStream().close();
    }

    private static MyBookActivity myBooks() throws Exception {
        // Starts at the home tab, whose materials entry opens MyBookActivity.
        HomeActivity home = HomeJobsTest.launchHome();
        home.findViewById(R.id.rb_home_activity_home).performClick();
        idle();
        home.findViewById(R.id.ll_materail).performClick();
        MyBookActivity books = next(home, MyBookActivity.class);
        RecyclerView grid = books.findViewById(R.id.rcl_book);
        // More than one item means at least one book besides the trailing add tile has arrived
        // from the server.
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        idle();
        return books;
    }

    private static BookDetailActivity bookDetail(int bookId) throws Exception {
        // Opens the detail screen directly with a BOOK_ID extra, without going through the shelf.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("BOOK_ID", bookId);
        BookDetailActivity a = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // Both the period list and the unit row are filled from server answers, so both must be
        // non-empty before the screen is used.
        waitFor(() -> ((ListView) a.findViewById(R.id.lv_book_lesson_item)).getAdapter().getCount() > 0
                && ((ViewGroup) a.findViewById(R.id.ll_grade)).getChildCount() > 0);
        idle();
        return a;
    }

    // ---- my textbooks ----

    @Test
    public void myTextbooksOpenAndRemove() throws Exception {
        signIn("13800000000", "123456");
        MyBookActivity books = myBooks();
        screenshot(books, "my_books");
        RecyclerView grid = books.findViewById(R.id.rcl_book);
        assertEquals(shelf().size() + 1, grid.getAdapter().getItemCount()); // books + the "+" tile
        // The first shelf entry is the first grid row, so tapping row 0 must open this book.
        int first = shelf().get(0);

        tapRow(grid, 0);
        assertEquals(first, next(books, BookDetailActivity.class).getIntent().getIntExtra("BOOK_ID", -1));

        books.findViewById(R.id.iv_right_icon).performClick(); // delete mode
        // In delete mode a tap selects the row instead of opening it, and the button label counts
        // the selection.
        tapRow(grid, 0);
        assertEquals("删除（1）", ((TextView) books.findViewById(R.id.btn_delete)).getText().toString());
        books.findViewById(R.id.btn_delete).performClick();
        // The delete button asks for confirmation in a dialog; its OK button sends the removal.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The finally block puts the book back even if an assertion fails, keeping the shelf as
        // other tests expect it.
        try {
            assertFalse(shelf().contains(first));
            // The grid must have reloaded to match the shorter shelf.
            assertEquals(shelf().size() + 1, grid.getAdapter().getItemCount());
        } finally {
            restore("POST", first);
        }
    }

    // ---- add textbooks by grade and subject ----

    @Test
    public void addATextbookByGradeAndSubject() throws Exception {
        signIn("13800000000", "123456");
        MyBookActivity books = myBooks();
        RecyclerView grid = books.findViewById(R.id.rcl_book);
        tapRow(grid, grid.getAdapter().getItemCount() - 1); // the "+" tile
        BookListActivity add = next(books, BookListActivity.class);
        RecyclerView found = add.findViewById(R.id.rcl_book);
        // Books for the preselected grade and subject load from the server before any row can be
        // tapped.
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        idle();
        screenshot(add, "book_list");
        // the user's grade (一年级) and the first subject (语文) are chosen: book 1, already on the shelf, cannot be checked
        tapRow(found, 0);
        // The add button stays disabled because the tapped book could not be selected.
        assertFalse(add.findViewById(R.id.btn_add).isEnabled());

        ((ViewGroup) add.findViewById(R.id.ll_grade)).getChildAt(1).performClick(); // 二年级
        // Choosing another grade replaces the list; one book is expected for it.
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        idle();
        tapRow(found, 0); // 语文 二年级上册
        assertEquals("添加（1）", ((TextView) add.findViewById(R.id.btn_add)).getText().toString());
        add.findViewById(R.id.btn_add).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful add closes the picker.
        assertTrue(add.isFinishing());
        try {
            // Book 3 is the one added above; the finally block removes it again, so the shelf
            // returns to its earlier state.
            assertTrue(shelf().contains(3));
            // the shelf reloads on the add event (10002)
            waitFor(() -> grid.getAdapter().getItemCount() == shelf().size() + 1);
        } finally {
            restore("DELETE", 3);
        }
    }

    // ---- study a textbook ----

    @Test
    public void textbookUnitsListPeriodsAndOpenOne() throws Exception {
        signIn("13800000000", "123456");
        // Book 1 has two units; clicking the second one swaps the period list to that unit's
        // single period.
        BookDetailActivity a = bookDetail(1);
        screenshot(a, "book_detail");
        assertEquals("语文 一年级上册", ((TextView) a.findViewById(R.id.tv_book_name)).getText().toString());
        ViewGroup units = a.findViewById(R.id.ll_grade);
        assertEquals(2, units.getChildCount());
        units.getChildAt(1).performClick(); // 第二单元 汉语拼音
        ListView periods = a.findViewById(R.id.lv_book_lesson_item);
        idle();
        assertEquals(1, periods.getAdapter().getCount());
        // Clicking a period starts LessonDetailActivity with both the lesson id and the book id.
        clickRow(periods, 0);
        Intent lesson = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(202, lesson.getIntExtra("LESSON_ID", -1));
        assertEquals(1, lesson.getIntExtra("BOOK_ID", -1));
    }

    @Test
    public void startLearningATextbookOpensItsNextPeriod() throws Exception {
        // Signs in as a second account. For book 3, the start button is expected to open the next
        // period, lesson 205, and to close the detail screen.
        signIn("13900000000", "123456");
        BookDetailActivity a = bookDetail(3);
        a.findViewById(R.id.btn_unlock_now).performClick();
        // The lesson starts only after a server answer, so the test waits until an activity has
        // been started rather than reading at once.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent lesson = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(205, lesson.getIntExtra("LESSON_ID", -1));
        assertEquals(3, lesson.getIntExtra("BOOK_ID", -1));
        assertTrue(a.isFinishing());
    }

    // ---- synchronous preview by grade ----

    @Test
    public void synchronousPreviewPicksAGrade() throws Exception {
        signIn("13800000000", "123456");
        BookDetailActivity a = bookDetail(1);
        // The bind-book entry of the detail screen opens the synchronous preview.
        a.findViewById(R.id.ll_bind_book).performClick();
        SynchronousPreviewActivity preview = next(a, SynchronousPreviewActivity.class);
        GridView books = preview.findViewById(R.id.home_grid_view);
        waitFor(() -> books.getAdapter().getCount() == 2); // the user's grade: 语文 and 数学 一年级上册
        screenshot(preview, "synchronous_preview");
        preview.findViewById(R.id.iv_right_icon).performClick();
        // The right icon starts the grade picker, whose intent carries the current grade. The
        // extra is read with -2 as its default, so a missing extra fails the assertion.
        Intent pick = shadowOf(preview).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("grade", -2)); // the user's grade is highlighted
        // The picker is built from that same intent, as the system would build it.
        SynchronousPreviewClassSelectActivity select = Robolectric.buildActivity(SynchronousPreviewClassSelectActivity.class, pick).setup().get();
        screenshot(select, "synchronous_preview_select");
        GridView grades = select.findViewById(R.id.gv_grade);
        // Grid position 3 is expected to be the second grade, so the result intent carries grade
        // 2.
        clickRow(grades, 3); // 二年级
        select.findViewById(R.id.synchronous_preview_confirm_btn).performClick();
        assertTrue(select.isFinishing());
        assertEquals(SynchronousPreviewClassSelectActivity.OK_RESPONSE_CODE, shadowOf(select).getResultCode());
        assertEquals(2, shadowOf(select).getResultIntent().getIntExtra("grade", -2));
        // Both activities were built separately, so nothing delivers the picker's result on its
        // own. It is handed to the preview here, and the preview then reloads its books for grade
        // 2.
        shadowOf(preview).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(() -> books.getAdapter().getCount() == 1);
        idle();
        assertEquals("语文 二年级上册", ((TextView) books.getChildAt(0).findViewById(R.id.synchronous_preview_name)).getText().toString());
        clickRow(books, 0);
        // Tapping the single book opens it by id.
        assertEquals(3, shadowOf(preview).getNextStartedActivity().getIntExtra("BOOK_ID", 0));
    }
}
