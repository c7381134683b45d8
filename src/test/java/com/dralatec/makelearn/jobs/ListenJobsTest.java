/*
 * Robolectric tests drive the dictation screens end to end against the app's server and assert on
 * views, toasts, dialogs and popups. Each test signs in through the inherited signIn first, then
 * builds an activity or follows one started from the previous screen with next. It waits with
 * waitFor until data has loaded, and calls idle before reading rows so the RecyclerView has laid
 * them out. The helpers row, text and tap all go through row, so a position is never read before
 * its view holder exists. The @Before hook gives every media source a one-second duration, so word
 * playback has something to play.
 */
package com.dralatec.makelearn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.listenWrite.ListenBookActivity;
import com.dralatec.makelearn.activity.listenWrite.ListenCourseDetailActivity;
import com.dralatec.makelearn.activity.listenWrite.ListenLessonDetailActivity;
import com.dralatec.makelearn.activity.listenWrite.ListenListActivity;
import com.dralatec.makelearn.activity.listenWrite.ListenMineActivity;
import com.dralatec.makelearn.activity.wrong.WrongSettingActivity;
import com.dralatec.makelearn.activity.wrong.WrongTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The dictation list, adding courses, a dictation session, its text, misheard words. */
public class ListenJobsTest extends AppTest {

    /**
     * One course for this account plus the add tile makes two grid items; deleting the course
     * leaves one.
     */
    @Test
    public void myDictationListOpensACourseAndRemovesOne() throws Exception {
        signIn("13900000000", "123456"); // listens: course 2
        ListenMineActivity mine = Robolectric.buildActivity(ListenMineActivity.class).setup().get();
        RecyclerView grid = mine.findViewById(R.id.rcl_book);
        // The count of 2 is the single course (course 2) plus the trailing add tile, as the check
        // on the fresh screen below shows.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // Lets the grid lay out its rows before the screenshot and the row lookups read them.
        idle();
        screenshot(mine, "listen_mine");
        assertEquals("二年级词语听写", text(grid, 0, R.id.tv_grade));

        // Outside delete mode a tap on a course opens its detail screen; next picks up the
        // activity that the tap started.
        tap(grid, 0);
        ListenCourseDetailActivity detail = next(mine, ListenCourseDetailActivity.class);
        waitFor(() -> "二年级词语听写".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));

        mine.findViewById(R.id.iv_right_icon).performClick();   // delete mode
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_bottom).getVisibility());
        // The delete button stays disabled until at least one course is ticked, and its label then
        // counts the ticked courses.
        assertFalse(mine.findViewById(R.id.btn_delete).isEnabled());
        tap(grid, 0);
        assertEquals("删除（1）", ((TextView) mine.findViewById(R.id.btn_delete)).getText().toString());
        mine.findViewById(R.id.btn_delete).performClick();
        // The confirmation is read as the latest dialog shown, so nothing else may open a dialog
        // between the click and this line.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // One item left: only the add tile.
        assertEquals(1, grid.getAdapter().getItemCount());

        // A new screen reloads from the server, so this checks the deletion was stored and not
        // only removed from the local list.
        ListenMineActivity again = Robolectric.buildActivity(ListenMineActivity.class).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.rcl_book);
        // A non-empty title is the sign that this screen has loaded before its grid is counted.
        waitFor(() -> !((TextView) again.findViewById(R.id.tv_action_title)).getText().toString().isEmpty());
        idle();
        assertEquals(1, grid2.getAdapter().getItemCount()); // the server list is empty now: only the add tile
    }

    @Test
    public void addsDictationCoursesBySubjectAndLevel() throws Exception {
        // Two courses plus the add tile give three items; the add tile is last, hence position 2.
        signIn("13800000000", "123456"); // listens: courses 1 and 3
        ListenMineActivity mine = Robolectric.buildActivity(ListenMineActivity.class).setup().get();
        RecyclerView grid = mine.findViewById(R.id.rcl_book);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        idle();
        tap(grid, 2); // the add tile
        ListenListActivity list = next(mine, ListenListActivity.class);
        RecyclerView courses = list.findViewById(R.id.rcl_book);
        // The list opens on its first subject and level, where the only course is one this account
        // already has.
        waitFor(() -> courses.getAdapter().getItemCount() == 1); // 语文 一年级: course 1, already added
        idle();
        screenshot(list, "listen_list");
        tap(courses, 0);
        // Tapping an already added course leaves the add button disabled.
        assertFalse("an added course cannot be picked again", list.findViewById(R.id.btn_add).isEnabled());

        // One child per level; clicking child 1 reloads the course list for that level.
        android.widget.LinearLayout levels = list.findViewById(R.id.ll_grade);
        assertEquals(2, levels.getChildCount());
        levels.getChildAt(1).performClick(); // 二年级
        waitFor(() -> courses.getAdapter().getItemCount() == 1 && "二年级词语听写".equals(text(courses, 0, R.id.tv_grade)));
        tap(courses, 0);
        // Ticking a course that is not yet added enables the button and puts the count in its
        // label.
        assertEquals("添加（1）", ((TextView) list.findViewById(R.id.btn_add)).getText().toString());
        list.findViewById(R.id.btn_add).performClick();
        // A successful add closes the list screen before the toast is checked.
        waitFor(list::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // the list screen reloads on the add event
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
    }

    /**
     * Also checks the lead-in recording, the order and repeat popups, the speed toggle, and that
     * answers only show after every word is played.
     */
    @Test
    public void dictationSessionPlaysWordsAndShowsAnswers() throws Exception {
        signIn("13800000000", "123456");
        ListenLessonDetailActivity lesson = openFirstLessonOfCourse1();
        screenshot(lesson, "listen_lesson");
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.ll_leader_statue).getVisibility());
        assertEquals("导语：\n先听读音，再写汉字", ((TextView) lesson.findViewById(R.id.tv_leak)).getText().toString());
        // mLeadUrl is private, so it is read by reflection; the first four bytes of the served
        // file must be the RIFF container header.
        java.lang.reflect.Field lead = ListenLessonDetailActivity.class.getDeclaredField("mLeadUrl");
        lead.setAccessible(true);  // what the lead button plays: a recording the server serves
        try (java.io.InputStream in = new java.net.URL((String) lead.get(lesson)).openStream()) {
            assertEquals("RIFF", new String(new byte[]{(byte) in.read(), (byte) in.read(), (byte) in.read(), (byte) in.read()}, "US-ASCII"));
        }

        // order setting through the popup
        lesson.findViewById(R.id.ll_silence).performClick();
        // Each click opens a new popup, so the latest popup window is fetched again after every
        // click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView options = popup.getContentView().findViewById(R.id.recyclerview);
        idle();
        // Row 1's label is clicked; the chosen option's label then appears in tv_silence.
        row(options, 1).findViewById(R.id.tv_name).performClick(); // 随机默写
        waitFor(() -> "随机默写".equals(((TextView) lesson.findViewById(R.id.tv_silence)).getText().toString()));
        lesson.findViewById(R.id.ll_repeat).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView repeats = popup.getContentView().findViewById(R.id.recyclerview);
        idle();
        row(repeats, 0).findViewById(R.id.tv_name).performClick(); // 只读1次
        waitFor(() -> "只读1次".equals(((TextView) lesson.findViewById(R.id.tv_repeat)).getText().toString()));

        RecyclerView words = lesson.findViewById(R.id.recyclerview);
        // This lesson has two word groups.
        waitFor(() -> words.getAdapter().getItemCount() == 2);
        idle();
        TextView language = lesson.findViewById(R.id.tv_language);
        assertEquals("标准", language.getText().toString());
        // One press switches the speed label from 标准 to 慢速.
        lesson.findViewById(R.id.btn_langguage).performClick();
        assertEquals("慢速", language.getText().toString());
        // answers stay hidden until every word has been played
        lesson.findViewById(R.id.btn_answer).performClick();
        // While words are still unplayed, the answer button does nothing, so the wrong-word button
        // stays hidden.
        assertEquals(View.GONE, lesson.findViewById(R.id.btn_wrong).getVisibility());
        playAll(words);
        lesson.findViewById(R.id.btn_answer).performClick();
        idle();
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.btn_wrong).getVisibility());
        // Once answers are shown the answer button hides and the wrong-word button takes its
        // place.
        assertEquals(View.GONE, lesson.findViewById(R.id.btn_answer).getVisibility());
        // Both rows are joined and checked with contains, so the assertion holds whichever row
        // holds which group; each group's characters are separated by newlines.
        String shown = text(words, 0, R.id.tv_content) + "|" + text(words, 1, R.id.tv_content);
        assertTrue(shown, shown.contains("天\n地") && shown.contains("人\n你\n我"));
        screenshot(lesson, "listen_lesson_answers");

        // From the answers, the wrong-word button opens the wrong-word type screen.
        lesson.findViewById(R.id.btn_wrong).performClick();
        next(lesson, WrongTypeActivity.class);
    }

    @Test
    public void readsTheLessonText() throws Exception {
        signIn("13800000000", "123456");
        ListenLessonDetailActivity lesson = openFirstLessonOfCourse1();
        // The text area opens the book screen for the same lesson; its title is awaited because it
        // loads asynchronously.
        lesson.findViewById(R.id.ll_content).performClick();
        ListenBookActivity book = next(lesson, ListenBookActivity.class);
        waitFor(() -> "第一课 天地人".equals(((TextView) book.findViewById(R.id.tv_lesson)).getText().toString()));
        idle();
        screenshot(book, "listen_book");
        assertEquals("一年级生字听写", ((TextView) book.findViewById(R.id.tv_course)).getText().toString());
        assertEquals("一年级", ((TextView) book.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("语文", ((TextView) book.findViewById(R.id.tv_subject)).getText().toString());
        // allText flattens every TextView under the list, and the same string is the failure
        // message so a miss shows what was on screen.
        assertTrue(allText(book.findViewById(R.id.recyclerview)), allText(book.findViewById(R.id.recyclerview)).contains("天"));
    }

    @Test
    public void misheardWordGoesToTheDefaultGroup() throws Exception {
        // With the default setting, adding a word needs no group choice and reports success at
        // once.
        signIn("13800000000", "123456");
        ListenLessonDetailActivity lesson = openFirstLessonOfCourse1();
        RecyclerView words = lesson.findViewById(R.id.recyclerview);
        waitFor(() -> words.getAdapter().getItemCount() == 2);
        idle();
        playAll(words);
        lesson.findViewById(R.id.btn_answer).performClick();
        idle();
        // Row 0's add control is only reachable after the answers are shown.
        row(words, 0).findViewById(R.id.ll_add_wrong).performClick();
        waitFor(() -> "添加到默认成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void misheardWordGoesToAGroupTheUserCreates() throws Exception {
        signIn("13800000000", "123456");
        // The setting is changed before the lesson opens, so it is already stored when a word is
        // added.
        choosesGroupEachTime("2"); // 英语
        // The lesson is opened directly: ID 31 in subject 2, the same subject whose setting was
        // just changed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenLessonDetailActivity.class)
                .putExtra("ID", 31).putExtra("SID", 2);
        ListenLessonDetailActivity lesson = Robolectric.buildActivity(ListenLessonDetailActivity.class, intent).setup().get();
        RecyclerView words = lesson.findViewById(R.id.recyclerview);
        waitFor(() -> words.getAdapter().getItemCount() == 2);
        idle();
        playAll(words);
        lesson.findViewById(R.id.btn_answer).performClick();
        idle();
        row(words, 1).findViewById(R.id.ll_add_wrong).performClick();
        // Waits for the dialog that has the group name field, since a different dialog could be
        // the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_group) != null);
        Dialog pick = ShadowDialog.getLatestDialog();
        RecyclerView groups = pick.findViewById(R.id.recyclerview);
        idle();
        // Only the default group exists before the user creates one.
        assertEquals(1, groups.getAdapter().getItemCount()); // the default group
        // The icon reveals the name field, and OK creates the group, which takes the list from one
        // to two groups.
        pick.findViewById(R.id.iv_group).performClick();
        ((EditText) pick.findViewById(R.id.et_group)).setText("动物");
        pick.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> groups.getAdapter().getItemCount() == 2);
        idle();
        // Picking the new group at position 1 adds the word and closes the dialog.
        tap(groups, 1);
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pick.isShowing());
    }

    // ---- helpers ----

    @org.junit.Before
    public void audioPlays() {
        // the stand-in's recordings: a one-second clip for every address the player is given
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Course 1 has two periods; tapping the first opens its lesson, whose title is awaited so the
     * caller gets a loaded screen.
     */
    private static ListenLessonDetailActivity openFirstLessonOfCourse1() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenCourseDetailActivity.class).putExtra("LISTEN_ID", 1);
        ListenCourseDetailActivity course = Robolectric.buildActivity(ListenCourseDetailActivity.class, intent).setup().get();
        RecyclerView periods = course.findViewById(R.id.recyclerview);
        waitFor(() -> periods.getAdapter().getItemCount() == 2);
        idle();
        screenshot(course, "listen_course");
        tap(periods, 0);
        ListenLessonDetailActivity lesson = next(course, ListenLessonDetailActivity.class);
        waitFor(() -> "第一课 天地人".equals(((TextView) lesson.findViewById(R.id.tv_action_title)).getText().toString()));
        return lesson;
    }

    /** Plays each word in turn, as the user taps the play button of one word after another. */
    private static void playAll(RecyclerView words) throws Exception {
        // Each row is looked up through row, which waits for its view, and idle runs whatever the
        // play click posted before the next tap.
        for (int i = 0; i < words.getAdapter().getItemCount(); i++) {
            row(words, i).findViewById(R.id.iv_play).performClick();
            idle();
        }
    }

    /** The wrong-word settings screen: the group is asked for each time a word is added (status 2). */
    private static void choosesGroupEachTime(String subjectId) throws Exception {
        // The subject id arrives as a string and is passed as an int extra; for example "2"
        // becomes 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrongSettingActivity.class)
                .putExtra("SUBJECT_ID", Integer.parseInt(subjectId));
        WrongSettingActivity settings = Robolectric.buildActivity(WrongSettingActivity.class, intent).setup().get();
        TextView num = settings.findViewById(R.id.tv_wrong_text_num);
        // An empty count means the settings are not loaded yet, so the click waits for them.
        waitFor(() -> num.getText().length() > 0);
        // One click on the check box switches the setting, and the server answers with the success
        // toast.
        settings.findViewById(R.id.cb_choose_group).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Moves the main looper's clock ahead 100 ms and runs every task that falls due.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /** The row's view once the list has laid it out. */
    static View row(RecyclerView rv, int position) throws Exception {
        // Rows appear only after layout, so the view holder is awaited and then fetched again.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView rv, int position, int id) throws Exception {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** A tap on a row, the way OnRecyclerItemClickListener's gesture detector sees it. */
    static void tap(RecyclerView rv, int position) throws Exception {
        View v = row(rv, position);
        // a tap soon after the last one would be a double tap
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        // getLeft and getTop are relative to the RecyclerView, so the point is the row's centre in
        // the list's own coordinates; a row at left 0 and width 200 gives x = 100.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 20 ms apart at the same point form one short tap, not a scroll or a
        // long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted, such as starting the next activity.
        idle();
    }

    /**
     * Walks the tree depth first: each TextView, including buttons and edit fields, adds its text
     * and a newline, and groups recurse into their children. A view of neither kind adds nothing.
     */
    static String allText(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(allText(g.getChildAt(i)));
        }
        return sb.toString();
    }
}
