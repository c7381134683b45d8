/*
 * Drives, under Robolectric, screens that no other screen of the app starts. Each test signs in,
 * builds its activity straight from an intent with the extras that screen reads, and polls with
 * waitFor until the server's answer has filled the views. It then checks texts, visibility and the
 * intent each click starts. The tests share nothing but the signed-in user that signIn sets. idle
 * runs pending main-looper work before a screenshot or a row view is read, and clickRow clicks a
 * list row. The counts and texts asserted here depend on the data the API server returns for these
 * accounts.
 */
package com.dralatec.makelearn.jobs;

import static com.dralatec.makelearn.jobs.HomeJobsTest.clickRow;
import static com.dralatec.makelearn.jobs.ListenJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.BuyMaterialActivity;
import com.dralatec.makelearn.activity.CourseDetailActivity;
import com.dralatec.makelearn.activity.CourseListActivity;
import com.dralatec.makelearn.activity.FinishStudyCourseActivity;
import com.dralatec.makelearn.activity.FinishStudyLessonActivity;
import com.dralatec.makelearn.activity.HomeRankingActivity;
import com.dralatec.makelearn.activity.StarActivity;
import com.dralatec.makelearn.activity.SubjectListActivity;
import com.dralatec.makelearn.activity.SynchronousPreviewClassDetailActivity;
import com.dralatec.makelearn.activity.TaskDetailActivity;
import com.dralatec.makelearn.activity.UseVipCardActivity;
import com.dralatec.makelearn.dialog.SignDialog;
import com.dralatec.makelearn.model.UserHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Screens that exist but that nothing in the app opens. */
public class OtherJobsTest extends AppTest {

    @Test
    public void vipCardIsRefusedWithTheServersMessage() throws Exception {
        signIn("teacher@example.com", "123456");
        // setup() takes the activity through create, start and resume, so the screen's first
        // request is already sent when it returns.
        UseVipCardActivity card = Robolectric.buildActivity(UseVipCardActivity.class).setup().get();
        screenshot(card, "use_vip_card");
        ((EditText) card.findViewById(R.id.use_vip_card_number_et)).setText("VIP0001");
        ((EditText) card.findViewById(R.id.use_vip_card_pwd_et)).setText("123456");
        card.findViewById(R.id.now_to_verify_vip_card_tv).performClick();
        // The refusal arrives asynchronously, so the toast is polled rather than read once; the
        // exact server message tells a refused card from any other toast.
        waitFor(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));   // no card grants membership
        assertFalse(card.isFinishing());
        // getMember staying 0 shows the refusal changed no membership state on the client.
        assertEquals(0, UserHelper.getInstance().getMember());
    }

    @Test
    public void rankingBoardListsLearnersByScore() throws Exception {
        signIn("13800000000", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRankingActivity.class)
                .putExtra(HomeRankingActivity.LEARN_SCORE, "120").putExtra(HomeRankingActivity.LEARN_TIME, "95");
        HomeRankingActivity ranking = Robolectric.buildActivity(HomeRankingActivity.class, intent).setup().get();
        ListView list = ranking.findViewById(R.id.lv_ranking);
        // >= rather than == keeps the wait from hanging if a further row is added after the header
        // and three learners.
        waitFor(() -> list.getAdapter().getCount() >= 4); // the header and three learners
        idle();
        screenshot(ranking, "ranking");
        assertEquals("120", ((TextView) ranking.findViewById(R.id.tv_finish_study_period)).getText().toString());
        // Position 0 is the header, so position 1 is the top learner. getView with a null
        // convertView inflates a fresh row, which is expected to show the score 200.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("200", ((TextView) first.findViewById(R.id.tv_ranking_finish_period)).getText().toString());
    }

    @Test
    public void starBoardSignsIn() throws Exception {
        signIn("13800000000", "123456");
        StarActivity star = Robolectric.buildActivity(StarActivity.class).setup().get();
        TextView sign = star.findViewById(R.id.iv_sign);
        // The button only reads this text once the sign status has arrived, so waiting for it
        // makes the click below act on loaded state.
        waitFor(() -> "立即签到".equals(sign.getText().toString()));
        screenshot(star, "star");
        star.findViewById(R.id.ll_sign).performClick();
        // The dialog is created after a request returns; getLatestDialog gives the most recently
        // shown dialog, so it is polled until that is a SignDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("开通会员可得双倍学习星奖励", ((TextView) dialog.findViewById(R.id.tv_bottom_text)).getText().toString());

        star.findViewById(R.id.ll_sdudy_course).performClick();
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // checked only once.
        assertEquals(CourseListActivity.class.getName(), shadowOf(star).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finishedCourseOffersRelatedCoursesAndMaterial() throws Exception {
        signIn("13800000000", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishStudyCourseActivity.class)
                .putExtra("star", 3).putExtra("COURSE_ID", 1).putExtra("lessonId", 1).putExtra("periodName", "单韵母 a o e")
                .putExtra("paperStatus", 1).putExtra("materialType", 1).putExtra("firstStudy", true);
        FinishStudyCourseActivity finish = Robolectric.buildActivity(FinishStudyCourseActivity.class, intent).setup().get();
        ListView related = finish.findViewById(R.id.lv_relative_course);
        // The related courses load asynchronously; the list's title row is only checked once rows
        // exist.
        waitFor(() -> related.getAdapter().getCount() > 0);
        idle();
        screenshot(finish, "finish_course");
        assertEquals("您已完成本课时的学习！", ((TextView) finish.findViewById(R.id.tv_frist_over)).getText().toString());
        assertEquals(View.VISIBLE, finish.findViewById(R.id.ll_relative_course_title).getVisibility());

        shadowOf(related).performItemClick(0);
        Intent course = shadowOf(finish).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The default of 1 makes a missing extra fail the check, since the clicked related course
        // must differ from course 1, the one just finished.
        assertTrue(course.getIntExtra("COURSE_ID", 1) != 1);

        // not a member: the material is bought, once the course's details have arrived
        waitFor(() -> {
            // The click is repeated inside the poll because it starts nothing until the course's
            // details have arrived. Each pass consumes whatever intent was started, so a stale one
            // cannot satisfy the check.
            finish.findViewById(R.id.ll_buy_material).performClick();
            Intent next = shadowOf(finish).getNextStartedActivity();
            return next != null && BuyMaterialActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // Going back to course detail passes the finished course's id 1 and closes this screen.
        finish.findViewById(R.id.to_course_detail_ll).performClick();
        assertEquals(1, shadowOf(finish).getNextStartedActivity().getIntExtra("COURSE_ID", -1));
        assertTrue(finish.isFinishing());
    }

    @Test
    public void taskDetailPageAndItsJsBridge() throws Exception {
        signIn("13800000000", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("id", 1012);
        TaskDetailActivity task = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        WebView web = task.findViewById(R.id.wv_lesson_detail);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(stubserver.ApiServer.baseUrl() + "/appTaskDetail?id=1012&token="));
        assertTrue(url, url.endsWith(UserHelper.getInstance().getToken()));

        // The bridge is the object the screen registered under "android", the same object the
        // page's JavaScript would call.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // getMethod finds only public methods, so the bridge methods are public even though their
        // class is not.
        Method next = bridge.getClass().getMethod("goToNextTask", int.class);
        next.setAccessible(true); // the bridge class is private to the screen, as WebView's reflection sees it
        // Calling goToNextTask with 1021 reloads the WebView on that task; idle lets any work the
        // call posts run before the URL is read.
        next.invoke(bridge, 1021);
        idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/appTaskDetail?id=1021&"));

        Method done = bridge.getClass().getMethod("finishThisLesson", int.class, int.class, boolean.class, int.class,
                boolean.class, String.class, int.class, String.class, String.class, int.class);
        done.setAccessible(true);
        // The assertions below expect the first argument (2) to come through as "star" and the
        // seventh (1) as "materialType" on the started FinishStudyLessonActivity.
        done.invoke(bridge, 2, 1, true, 102, true, "拼音启蒙", 1, "单韵母 a o e", "lesson", 101);
        Intent result = shadowOf(task).getNextStartedActivity();
        assertEquals(FinishStudyLessonActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("materialType", -1));
        assertEquals(2, result.getIntExtra("star", -1));
        // The task screen closes itself once it has handed over to the lesson result.
        assertTrue(task.isFinishing());
    }

    @Test
    public void subjectListOpensTheCourseList() throws Exception {
        signIn("13800000000", "123456");
        SubjectListActivity subjects = Robolectric.buildActivity(SubjectListActivity.class).setup().get();
        ListView inside = subjects.findViewById(R.id.activity_inside_subject_lv);
        ListView outside = subjects.findViewById(R.id.activity_outside_subject_lv);
        // The wait covers only the inside list. The outside count is asserted at once, as both
        // lists are expected to be filled by the same answer.
        waitFor(() -> inside.getAdapter().getCount() == 3);
        assertEquals(2, outside.getAdapter().getCount());
        idle();
        screenshot(subjects, "subject_list");
        // Row 1 of the inside list is math; clicking it is expected to pass subject id 2 along
        // with the name.
        View math = inside.getAdapter().getView(1, null, inside);
        assertEquals("数学", ((TextView) math.findViewById(R.id.item_subject_chinese_name_tv)).getText().toString());
        shadowOf(inside).performItemClick(1);
        Intent intent = shadowOf(subjects).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra(SubjectListActivity.SUBJECT_ID, -1));
        assertEquals("数学", intent.getStringExtra(SubjectListActivity.SUBJECT_NAME));
        // the course list opens on that subject
        CourseListActivity list = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        ListView courses = list.findViewById(R.id.course_list_view);
        // The rows and the title tabs are filled separately, so the wait needs both before a row
        // is clicked.
        waitFor(() -> courses.getAdapter().getCount() > 0 && ((ViewGroup) list.findViewById(R.id.course_title_ll)).getChildCount() > 0);
        idle();
        assertEquals(1, courses.getAdapter().getCount());
        clickRow(courses, 0);
        // The single math course in the list is expected to open course detail with id 2.
        assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("COURSE_ID", -1));
    }

    @Test
    public void classTaskProgressDetail() throws Exception {
        signIn("13800000000", "123456");
        // The class id goes in as the string "101" under "Cid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SynchronousPreviewClassDetailActivity.class).putExtra("Cid", "101");
        SynchronousPreviewClassDetailActivity detail = Robolectric.buildActivity(SynchronousPreviewClassDetailActivity.class, intent).setup().get();
        ListView list = detail.findViewById(R.id.task_listview);
        waitFor(() -> list.getAdapter().getCount() == 2); // the class, then its tasks
        idle();
        screenshot(detail, "class_task_detail");
        // Row 0 holds the class itself; the tasks follow it.
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("单韵母 a o e", ((TextView) head.findViewById(R.id.class_detail_book_title)).getText().toString());
        assertEquals("学会三个单韵母", ((TextView) head.findViewById(R.id.class_detail_book_content)).getText().toString());
    }
}
