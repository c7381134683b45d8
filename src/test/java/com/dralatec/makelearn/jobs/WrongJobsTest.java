/*
 * Drives the wrong-word notebook and the wrong-question book through their screens under
 * Robolectric, against the stub server whose base URL stubserver.ApiServer supplies. Each test
 * signs in and seeds data through the app's own presenters (seedWords, newGroup, wrongAnswer). It
 * then builds the first activity, follows each started screen with next() and polls with waitFor
 * on adapter counts or the latest toast, because server replies arrive asynchronously. The helpers
 * block until their presenter callbacks fire, so the data exists before any screen loads it.
 */
package com.dralatec.makelearn.jobs;

import static com.dralatec.makelearn.jobs.ListenJobsTest.idle;
import static com.dralatec.makelearn.jobs.ListenJobsTest.row;
import static com.dralatec.makelearn.jobs.ListenJobsTest.tap;
import static com.dralatec.makelearn.jobs.ListenJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.WrongHeadDetailActivity;
import com.dralatec.makelearn.activity.WrongHeadSubjectActivity;
import com.dralatec.makelearn.activity.WrongHeadlistActivity;
import com.dralatec.makelearn.activity.wrong.AllWordActivity;
import com.dralatec.makelearn.activity.wrong.EditGroupActivity;
import com.dralatec.makelearn.activity.wrong.SelectTextNumActivity;
import com.dralatec.makelearn.activity.wrong.WrongLessonDetailActivity;
import com.dralatec.makelearn.activity.wrong.WrongSettingActivity;
import com.dralatec.makelearn.activity.wrong.WrongTypeActivity;
import com.dralatec.makelearn.bridge.AddWrongHeadView;
import com.dralatec.makelearn.bridge.WrongAddWordView;
import com.dralatec.makelearn.bridge.WrongSettingInfoView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.WrongSetting;
import com.dralatec.makelearn.presenter.AddWrongHeadPresenter;
import com.dralatec.makelearn.presenter.WrongPresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The wrong-word notebook, its groups and retest settings, the wrong-question book. */
public class WrongJobsTest extends AppTest {

    @Test
    public void notebookRetestsDeletesAndMovesWords() throws Exception {
        signIn("teacher@example.com", "123456");
        // Three words for subject "1", period 11, all placed in that subject's default group.
        seedWords("1", 11, "[{\"name\":\"天\"}]", "[{\"name\":\"地\"}]", "[{\"name\":\"人\"}]");
        WrongTypeActivity type = Robolectric.buildActivity(WrongTypeActivity.class).setup().get();
        ListView subjects = type.findViewById(R.id.lv_wrong_subject);
        // The list is ready only when the subjects reply has filled it. The tap below relies on
        // row 0 being the Chinese subject.
        waitFor(() -> subjects.getAdapter().getCount() == 2);
        screenshot(type, "wrong_type");
        shadowOf(subjects).performItemClick(0); // 语文
        AllWordActivity all = next(type, AllWordActivity.class);
        RecyclerView words = all.findViewById(R.id.recyclerview);
        // One row per seeded word.
        waitFor(() -> words.getAdapter().getItemCount() == 3);
        idle();
        screenshot(all, "wrong_all_words");
        // The title names the default group because seedWords put every word there.
        assertEquals("默认分组", ((TextView) all.findViewById(R.id.tv_title)).getText().toString());

        // retest: all three words, fewer than the default ten per test
        all.findViewById(R.id.btn_begin_text).performClick();
        // The click does not record the start at once, so this polls with peek, which leaves the
        // intent in place for next() to take.
        waitFor(() -> shadowOf(all).peekNextStartedActivity() != null);
        WrongLessonDetailActivity retest = next(all, WrongLessonDetailActivity.class);
        RecyclerView retestWords = retest.findViewById(R.id.rv_wrong_word);
        idle();
        assertEquals(3, retestWords.getAdapter().getItemCount());
        // The retest title carries the subject name picked on the type screen.
        assertEquals("语文", ((TextView) retest.findViewById(R.id.tv_action_title)).getText().toString());
        screenshot(retest, "wrong_retest");

        // delete one word in edit mode
        all.findViewById(R.id.tv_edit).performClick();
        idle();
        // In edit mode a tap selects the row instead of opening it, so the title switches to a
        // selection count.
        tap(words, 0);
        assertEquals("已选择1个词", ((TextView) all.findViewById(R.id.tv_title)).getText().toString());
        all.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The list reloads after the server confirms the delete: three rows become two.
        assertEquals(2, words.getAdapter().getItemCount());

        // move one word to a new group: edit → add to group → pick the group
        newGroup("1", "难词");
        all.findViewById(R.id.tv_edit).performClick();
        idle();
        tap(words, 0);
        all.findViewById(R.id.btn_add).performClick();
        EditGroupActivity pick = next(all, EditGroupActivity.class);
        RecyclerView groups = pick.findViewById(R.id.recyclerview);
        waitFor(() -> groups.getAdapter().getItemCount() == 2);
        assertEquals("添加到分组", ((TextView) pick.findViewById(R.id.tv_action_title)).getText().toString());
        // Row 1 is 难词, listed after the default group.
        tap(groups, 1);
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        // the group popup shows the new group with its word; choosing it lists that word only
        all.findViewById(R.id.ll_select_text).performClick();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        RecyclerView choices = latestPopup().getContentView().findViewById(R.id.recyclerview);
        assertEquals(4, choices.getAdapter().getItemCount()); // 全部词汇, 默认分组, 难词, 编辑分组
        // Trace of the counts: three words seeded, one deleted, two left in total. Moving one word
        // to 难词 gives 难词 a count of 1.
        assertEquals("难词(1)", text(choices, 2, R.id.tv_name));
        // The all-words count stays at 2 after the move, so moving into a group does not remove
        // the word from the total.
        assertEquals("全部词汇(2)", text(choices, 0, R.id.tv_name));
        row(choices, 2).findViewById(R.id.tv_name).performClick();
        // The title and the list update separately, so both are awaited together.
        waitFor(() -> "难词".equals(((TextView) all.findViewById(R.id.tv_title)).getText().toString())
                && words.getAdapter().getItemCount() == 1);
    }

    @Test
    public void managesGroups() throws Exception {
        signIn("teacher@example.com", "123456");
        // One word in subject 2, in its default group.
        seedWords("2", 31, "[{\"name\":\"cat\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGroupActivity.class)
                .putExtra("SUBJECT_ID", 2).putExtra("TYPE", EditGroupActivity.EDIT_GROUP).putExtra("LAST_ID", "-1");
        EditGroupActivity edit = Robolectric.buildActivity(EditGroupActivity.class, intent).setup().get();
        RecyclerView groups = edit.findViewById(R.id.recyclerview);
        // Only the default group exists at first.
        waitFor(() -> groups.getAdapter().getItemCount() == 1);
        // The header counts every word in the subject, here the single seeded word.
        assertEquals("所有词汇(1)", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());

        // create
        edit.findViewById(R.id.iv_back).performClick(); // the add icon in this mode
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("新建分组", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) add.findViewById(R.id.et_edit)).setText("水果");
        add.findViewById(R.id.btn_storage).performClick();
        // Two rows: the default group and 水果.
        waitFor(() -> groups.getAdapter().getItemCount() == 2);
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());
        screenshot(edit, "wrong_edit_groups");

        // a name already taken: the server's message reaches the user
        edit.findViewById(R.id.iv_back).performClick();
        add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_edit)).setText("水果");
        add.findViewById(R.id.btn_storage).performClick();
        // A second 水果 is refused, and the text of the toast comes from the server's reply.
        waitFor(() -> "分组名称已存在".equals(ShadowToast.getTextOfLatestToast()));

        // rename
        row(groups, 1).findViewById(R.id.ll_select).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("水果", ((EditText) rename.findViewById(R.id.et_edit)).getText().toString());
        ((EditText) rename.findViewById(R.id.et_edit)).setText("动物");
        rename.findViewById(R.id.btn_storage).performClick();
        waitFor(() -> "重命名成功".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at 0 because the seeded word is in the default group, not in this one.
        waitFor(() -> text(groups, 1, R.id.tv_name).equals("动物(0)"));

        // delete the default group with its words
        row(groups, 0).findViewById(R.id.iv_select).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否连同该分组的词汇一起删除？", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        ask.findViewById(R.id.btn_dismiss).performClick(); // 全部删除
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only 动物 remains, and deleting the default group took its one word with it, so the header
        // below drops to 0.
        waitFor(() -> groups.getAdapter().getItemCount() == 1 && text(groups, 0, R.id.tv_name).equals("动物(0)"));
        assertEquals("所有词汇(0)", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void retestSizeIsChosenAndCapsTheRetest() throws Exception {
        signIn("13900000000", "123456");
        // Seven words, more than the size chosen below, so the cap can be seen.
        seedWords("1", 12, "[{\"name\":\"金\"}]", "[{\"name\":\"木\"}]", "[{\"name\":\"水\"}]", "[{\"name\":\"火\"}]",
                "[{\"name\":\"土\"}]", "[{\"name\":\"金木\"}]", "[{\"name\":\"水火\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllWordActivity.class)
                .putExtra("SUBJECT_ID", 1).putExtra("SUBJECT_NAME", "语文");
        AllWordActivity all = Robolectric.buildActivity(AllWordActivity.class, intent).setup().get();
        RecyclerView words = all.findViewById(R.id.recyclerview);
        waitFor(() -> words.getAdapter().getItemCount() == 7);

        all.findViewById(R.id.tv_setting).performClick();
        WrongSettingActivity settings = next(all, WrongSettingActivity.class);
        TextView num = settings.findViewById(R.id.tv_wrong_text_num);
        // Before any change, the server's setting gives a retest size of ten.
        waitFor(() -> "10个".equals(num.getText().toString()));
        settings.findViewById(R.id.ll_wrong_text_num).performClick();
        SelectTextNumActivity select = next(settings, SelectTextNumActivity.class);
        RecyclerView options = select.findViewById(R.id.recyclerview);
        idle();
        screenshot(select, "wrong_select_num");
        // Six size options, of which row 0 is 5个.
        assertEquals(6, options.getAdapter().getItemCount());
        tap(options, 0); // 5个
        // The selection screen closes at once, while the save reply arrives later as a toast.
        assertTrue(select.isFinishing());
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The settings screen shows the new size when control returns to it.
        assertEquals("5个", num.getText().toString());

        settings.findViewById(R.id.ll_default_group).performClick();
        EditGroupActivity pick = next(settings, EditGroupActivity.class);
        RecyclerView defaults = pick.findViewById(R.id.recyclerview);
        waitFor(() -> defaults.getAdapter().getItemCount() > 0);
        // Clears the earlier 设置成功 toast so that the wait below can only pass on the reply to the
        // default-group change.
        ShadowToast.reset();
        tap(defaults, 0);
        assertTrue(pick.isFinishing());
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        all.findViewById(R.id.btn_begin_text).performClick();
        waitFor(() -> shadowOf(all).peekNextStartedActivity() != null);
        Intent started = shadowOf(all).getNextStartedActivity();
        // Trace: seven words exist, and the retest size of 5 caps the words handed to the retest
        // at 5.
        assertEquals(5, ((List<?>) started.getSerializableExtra("DATA")).size());
    }

    @Test
    public void wrongQuestionBookStepsThroughAndRemoves() throws Exception {
        signIn("13900000000", "123456");
        // Two wrong answers are filed, both of which land in the Chinese subject's list checked
        // below.
        wrongAnswer("1012", "b");
        wrongAnswer("1022", "u");
        WrongHeadSubjectActivity book = Robolectric.buildActivity(WrongHeadSubjectActivity.class).setup().get();
        RecyclerView subjects = book.findViewById(R.id.recyclerview);
        // Three subject tiles.
        waitFor(() -> subjects.getAdapter().getItemCount() == 3);
        idle();
        screenshot(book, "wrong_head_subjects");
        int chinese = -1;
        // The test assumes no tile order. It taps each tile until the started intent carries id
        // "1".
        for (int i = 0; i < 3 && chinese < 0; i++) {
            tap(subjects, i);
            // getNextStartedActivity removes the intent from the queue, so each tap is inspected
            // on its own.
            Intent intent = shadowOf(book).getNextStartedActivity();
            if ("1".equals(intent.getStringExtra("id"))) {
                chinese = i;
                shadowOf(book).getNextStartedActivity(); // none left
                // The list screen is built by hand from the captured intent instead of through
                // next().
                WrongHeadlistActivity list = Robolectric.buildActivity(WrongHeadlistActivity.class, intent).setup().get();
                RecyclerView questions = list.findViewById(R.id.recyclerview);
                // One row for each wrong answer filed above.
                waitFor(() -> questions.getAdapter().getItemCount() == 2);
                idle();
                screenshot(list, "wrong_head_list");
                tap(questions, 0);
                WrongHeadDetailActivity detail = next(list, WrongHeadDetailActivity.class);
                screenshot(detail, "wrong_head_detail");
                TextView name = detail.findViewById(R.id.tv_name);
                assertEquals("小练习", name.getText().toString());
                detail.findViewById(R.id.btn_on).performClick();
                // Going back from the first question only shows a toast.
                assertEquals("已至第一题", ShadowToast.getTextOfLatestToast());
                assertEquals("B; ", ((TextView) detail.findViewById(R.id.qa_answer).findViewById(R.id.tv_right_answer)).getText().toString()); // ü of u, ü, i
                detail.findViewById(R.id.btn_under).performClick();
                assertEquals("A; ", ((TextView) detail.findViewById(R.id.qa_answer).findViewById(R.id.tv_right_answer)).getText().toString()); // a of a, b, m
                screenshot(detail, "wrong_head_detail_next");
                detail.findViewById(R.id.btn_under).performClick();
                // Stepping past the second question shows the last-question toast, which proves
                // the list holds exactly two.
                assertEquals("已至最后一题", ShadowToast.getTextOfLatestToast());

                detail.findViewById(R.id.btn_delete).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
                waitFor(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
                // With one question left, removing the other keeps the detail screen open.
                assertTrue(!detail.isFinishing());
                detail.findViewById(R.id.btn_delete).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
                waitFor(detail::isFinishing); // the last one gone: back to the list, which reloads
                waitFor(() -> questions.getAdapter().getItemCount() == 0);
            }
        }
        // Fails when no tile carried id "1".
        assertTrue("语文 tile", chinese >= 0);
    }

    // ---- helpers ----

    private static PopupWindow latestPopup() {
        // The popup most recently shown anywhere in the app, not only in one activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Misheard words, added to the subject's default group as the dictation screen adds them. */
    private static void seedWords(String subjectId, int periodId, String... contents) throws Exception {
        // Single-element arrays let the anonymous callbacks write results that the waiting code
        // reads, since captured locals must be effectively final.
        final WrongSetting[] setting = new WrongSetting[1];
        final int[] added = new int[1];
        WrongPresenter presenter = new WrongPresenter();
        presenter.setSettingInfoView(new WrongSettingInfoView() {
            @Override
            public void settingInfoSuccess(WrongSetting s) {
                setting[0] = s;
            }

            @Override
            public void settingInfoFail(String message) {
            }
        });
        presenter.setAddWordView(new WrongAddWordView() {
            @Override
            public void addWordSuccess(BaseJson baseJson) {
                added[0]++;
            }

            @Override
            public void addWordFail(String message) {
                // A failed add stops the test at once instead of leaving waitFor to poll.
                throw new AssertionError(message);
            }
        });
        presenter.getSettingInfo(subjectId);
        // The default group's note id comes from the settings reply, so it must arrive before any
        // word is added.
        waitFor(() -> setting[0] != null);
        for (String content : contents) {
            presenter.addWord(periodId, setting[0].getDefaultNoteId(), "",
                    "[{\"url\":\"" + stubserver.ApiServer.baseUrl() + "/audio/l11-1.wav\"}]", content, "2");
        }
        // Counts successful replies, so this waits until every add has come back.
        waitFor(() -> added[0] == contents.length);
    }

    /** A group made through the app's presenter, as the group editor makes one. */
    private static void newGroup(String subjectId, String name) throws Exception {
        final String[] done = new String[1];
        WrongPresenter presenter = new WrongPresenter();
        presenter.setAddGroupView(new com.dralatec.makelearn.bridge.WrongAddGroupView() {
            @Override
            public void addGroupSuccess(BaseJson baseJson) {
                done[0] = "ok";
            }

            @Override
            public void addGroupFail(String message) {
                throw new AssertionError(message);
            }
        });
        presenter.addGroup(subjectId, name);
        // Returns only after the server has confirmed the group.
        waitFor(() -> done[0] != null);
    }

    /** A wrong answer to an exercise, filed the way LessonDetailActivity files it. */
    private static void wrongAnswer(String taskId, String answer) throws Exception {
        final String[] done = new String[1];
        new AddWrongHeadPresenter(new AddWrongHeadView() {
            @Override
            public void AddHeadSuccess(BaseJson json) {
                done[0] = "ok";
            }

            @Override
            public void headFails(String content) {
                // The failure text is kept so that the assertion below reports the server's
                // message.
                done[0] = content;
            }
        }).getAdd(taskId, answer, "1");
        waitFor(() -> done[0] != null);
        assertEquals("ok", done[0]);
    }
}
