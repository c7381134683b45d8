/*
 * Walks the ways a locked lesson is unlocked (stars, payment, sharing) and also covers buying
 * study material, the page after a payment and the VIP offer. open and follow build each screen
 * and record its controller in opened. follow takes the intent the previous screen started, checks
 * its class and builds that screen, so a test moves from screen to screen as the app would.
 * closeScreens destroys whatever is still alive and resets the payment and share test answers, so
 * that screens and settings from one test cannot reach the next. Most tests sign in as a new
 * account from freshUser, so stars, unlocks and profile changes do not carry over. call and api
 * talk to the server directly, to register accounts and to read what it stored.
 */
package com.dralatec.makelearn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.BuyCourseSubmitEmailActivity;
import com.dralatec.makelearn.activity.BuyMaterialActivity;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.activity.LessonDetailActivity;
import com.dralatec.makelearn.activity.NewVipServiceActivity;
import com.dralatec.makelearn.activity.PayFailsActivity;
import com.dralatec.makelearn.activity.PaySuccessActivity;
import com.dralatec.makelearn.activity.ThirdShareActivity;
import com.dralatec.makelearn.activity.UnlockActivity;
import com.dralatec.makelearn.fragment.LessonTaskFragment;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.utils.ACache;
import com.dralatec.makelearn.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Unlocking a lesson with stars, by paying or by sharing, buying material, after payment, VIP. */
public class UnlockJobsTest extends AppTest {

    /** Period 104 (十以内加法) is locked: 5 stars, 3 yuan, or a share (lockType 101). */
    private static final int LOCKED = 104;

    /**
     * An instance field, so each test method starts with an empty list; it holds every controller
     * made by open or controller.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // screens left open would still answer the app's events (EventBus) in later tests
        for (ActivityController<? extends Activity> c : opened) {
            // Only screens not yet destroyed are taken down, each through pause, stop and destroy
            // in that order.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // Puts back the answers that the refused-payment and cancelled-share tests rely on without
        // setting them: the WeChat error code, no Alipay result and a cancelled share.
        WXAPIFactory.setTestPayErrCode(-2);
        PayTask.setTestResult(null);
        ShareAction.setTestAnswer(UMShareAPI.ANSWER_CANCEL);
    }

    @Test
    public void unlockALessonWithStars() throws Exception {
        signIn("13800000000", "123456"); // 30 stars
        // LOCKED is the period that needs unlocking, so the lesson page shows its lock overlay
        // instead of the tasks.
        LessonDetailActivity lesson = open(LessonDetailActivity.class, lessonIntent(LESSON_ID_EXTRA, LOCKED));
        View locked = lesson.findViewById(R.id.rl_unlock);
        // The overlay only becomes visible once the period detail has arrived.
        waitFor(() -> locked.getVisibility() == View.VISIBLE);
        screenshot(lesson, "lesson_locked");
        lesson.findViewById(R.id.btn_unlock).performClick();
        UnlockActivity unlock = follow(lesson, UnlockActivity.class);
        waitFor(() -> "十以内加法".equals(text(unlock, R.id.tv_period_name)));
        assertEquals("5", text(unlock, R.id.star_price));
        assertEquals("3", text(unlock, R.id.money_price));
        screenshot(unlock, "unlock");
        // stars are chosen already, as the user has enough of them
        unlock.findViewById(R.id.Btn_unlock_next).performClick();
        // peek leaves the intent in the queue so that follow can still take it; the wait covers
        // the asynchronous unlock request.
        waitFor(() -> shadowOf(unlock).peekNextStartedActivity() != null);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        // After a successful unlock the unlock screen reopens the lesson page for the same period.
        LessonDetailActivity unlocked = follow(unlock, LessonDetailActivity.class);
        // The task fragment is only put in fl_main once the unlocked detail has loaded.
        waitFor(() -> unlocked.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof LessonTaskFragment);
        assertEquals(View.GONE, unlocked.findViewById(R.id.rl_unlock).getVisibility());
    }

    @Test
    public void tooFewStarsAreRefused() throws Exception {
        signIn(freshUser(), "123456"); // no stars
        UnlockActivity unlock = open(UnlockActivity.class, unlockIntent());
        waitFor(() -> "十以内加法".equals(text(unlock, R.id.tv_period_name)));
        // The toast is read without waiting, so the star check is expected to happen on the click
        // itself, before any request.
        unlock.findViewById(R.id.ll_starUnlock).performClick();
        assertEquals("学习星数量不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlockByWeChatPayIsNotPaidAndCanBeRetried() throws Exception {
        signIn(freshUser(), "123456");
        UnlockActivity unlock = open(UnlockActivity.class, unlockIntent());
        waitFor(() -> "十以内加法".equals(text(unlock, R.id.tv_period_name)));
        unlock.findViewById(R.id.Btn_unlock_next).performClick(); // paying is chosen: no stars
        // The payment choice is shown as a popup in its own window, which findViewById on the
        // activity cannot reach; popupView searches the window manager instead.
        waitFor(() -> popupView(unlock, R.id.popup_weichat_pay_ll) != null);
        screenshot(unlock, "unlock_pay_popup");
        popupView(unlock, R.id.popup_weichat_pay_ll).performClick();
        // WeChat answers "cancelled" through the app's WXPayEntryActivity
        waitFor(() -> shadowOf(unlock).peekNextStartedActivity() != null);
        // Building the entry activity is what delivers the payment answer; the unlock screen then
        // starts PayFailsActivity.
        follow(unlock, WXPayEntryActivity.class);
        waitFor(() -> shadowOf(unlock).peekNextStartedActivity() != null);
        assertEquals(unlock.getString(R.string.unlock_fail), ShadowToast.getTextOfLatestToast());
        PayFailsActivity fails = follow(unlock, PayFailsActivity.class);
        screenshot(fails, "pay_fails_unlock");
        assertEquals(fails.getString(R.string.pay_fails), text(fails, R.id.tv_action_title));
        assertEquals(View.GONE, fails.findViewById(R.id.tv_pay_fails_prompt).getVisibility());
        // retry: back to unlocking the lesson
        fails.findViewById(R.id.bt_pay_fails_again_pay).performClick();
        // Retrying reopens the unlock screen, which loads the same period again.
        UnlockActivity again = follow(fails, UnlockActivity.class);
        waitFor(() -> "十以内加法".equals(text(again, R.id.tv_period_name)));
    }

    @Test
    public void alipayIsNotPaid() throws Exception {
        signIn(freshUser(), "123456");
        UnlockActivity unlock = open(UnlockActivity.class, unlockIntent());
        waitFor(() -> "十以内加法".equals(text(unlock, R.id.tv_period_name)));
        unlock.findViewById(R.id.Btn_unlock_next).performClick();
        waitFor(() -> popupView(unlock, R.id.popup_ali_pay_ll) != null);
        // With no Alipay result set, which closeScreens restores, the payment is taken as failed.
        popupView(unlock, R.id.popup_ali_pay_ll).performClick();
        waitFor(() -> shadowOf(unlock).peekNextStartedActivity() != null);
        follow(unlock, PayFailsActivity.class);
    }

    @Test
    public void aPaymentTheServerCannotConfirmIsNotTakenAsPaid() throws Exception {
        signIn(freshUser(), "123456");
        UnlockActivity unlock = open(UnlockActivity.class, unlockIntent());
        waitFor(() -> "十以内加法".equals(text(unlock, R.id.tv_period_name)));
        unlock.findViewById(R.id.Btn_unlock_next).performClick();
        waitFor(() -> popupView(unlock, R.id.popup_weichat_pay_ll) != null);
        WXAPIFactory.setTestPayErrCode(0); // WeChat says paid
        popupView(unlock, R.id.popup_weichat_pay_ll).performClick();
        waitFor(() -> shadowOf(unlock).peekNextStartedActivity() != null);
        follow(unlock, WXPayEntryActivity.class);
        // the server finds no payment: its message is shown and no success page opens
        waitFor(() -> "未查询到支付结果，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The server's check outweighs the client's "paid": the screen neither closes nor starts
        // another.
        assertFalse(unlock.isFinishing());
        // peek rather than get, so that the check consumes nothing.
        assertEquals(null, shadowOf(unlock).peekNextStartedActivity());
    }

    @Test
    public void unlockALessonBySharing() throws Exception {
        signIn(freshUser(), "123456");
        // what HomeFragment stores from this user's profile
        ACache.get().put("PERSON_RECOMMEND_STATUE", "1");
        ACache.get().put("PERSON_RECOMMEND_FLAG", "0");
        UnlockActivity unlock = open(UnlockActivity.class, unlockIntent());
        waitFor(() -> "十以内加法".equals(text(unlock, R.id.tv_period_name)));
        View share = unlock.findViewById(R.id.ll_share_unlock);
        assertEquals(View.VISIBLE, share.getVisibility());
        // Choosing sharing and pressing next opens the share popup, where rl_weixin starts
        // ThirdShareActivity.
        share.performClick();
        unlock.findViewById(R.id.Btn_unlock_next).performClick();
        popupView(unlock, R.id.rl_weixin).performClick();
        // a share that is cancelled unlocks nothing
        ActivityController<ThirdShareActivity> cancelled = controller(unlock, ThirdShareActivity.class).setup();
        // With the share answer left at cancelled, ThirdShareActivity finishes itself.
        waitFor(() -> cancelled.get().isFinishing());
        // Only paused and stopped here; closeScreens destroys it after the test.
        cancelled.pause().stop();
        ListenJobsTest.idle();
        // idle runs any pending work first. The server's period detail must still report userLock
        // 1, so the cancelled share unlocked nothing.
        assertEquals(1, HomeJobsTest.api("/a/u/period/detail/" + LOCKED).get("userLock").getAsInt());
        // shared this time
        ShareAction.setTestAnswer(UMShareAPI.ANSWER_COMPLETE);
        // A new unlock screen is opened, because the first one may still hold the cancelled
        // attempt.
        UnlockActivity again = open(UnlockActivity.class, unlockIntent());
        waitFor(() -> "十以内加法".equals(text(again, R.id.tv_period_name)));
        again.findViewById(R.id.ll_share_unlock).performClick();
        again.findViewById(R.id.Btn_unlock_next).performClick();
        popupView(again, R.id.rl_weixin).performClick();
        ActivityController<ThirdShareActivity> sharing = controller(again, ThirdShareActivity.class);
        // Reading the intent before setup shows the locked period is passed under "id".
        assertEquals(LOCKED, sharing.getIntent().getIntExtra("id", 0));
        sharing.setup();
        // the share is done: the lesson is unlocked and the unlock page closes
        waitFor(() -> sharing.get().isFinishing());
        sharing.pause().stop();
        // A completed share closes the unlock screen as well as the share screen.
        assertTrue(again.isFinishing());
        // A new lesson page confirms that the unlock was stored by the server, not only by the
        // closed screens.
        LessonDetailActivity lesson = open(LessonDetailActivity.class, lessonIntent(LESSON_ID_EXTRA, LOCKED));
        waitFor(() -> lesson.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof LessonTaskFragment);
        assertEquals(View.GONE, lesson.findViewById(R.id.rl_unlock).getVisibility());
    }

    @Test
    public void buyStudyMaterialForALesson() throws Exception {
        signIn(freshUser(), "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyMaterialActivity.class);
        intent.putExtra("BUY_TYPE", "LESSON_MATERIAL");
        intent.putExtra("LESSON_ID", 101); // 单韵母练习卷, 3 yuan
        BuyMaterialActivity buy = open(BuyMaterialActivity.class, intent);
        waitFor(() -> "单韵母 a o e".equals(text(buy, R.id.purchase_test_question_item)));
        screenshot(buy, "buy_material");
        // the lesson's material is chosen; choosing it again leaves nothing to buy
        buy.findViewById(R.id.rl_lesson_content).performClick();
        // The first click deselected the preselected material, so next refuses with nothing
        // chosen.
        buy.findViewById(R.id.purchase_test_next_step).performClick();
        assertEquals("请选择购买资料", ShadowToast.getTextOfLatestToast());
        // Clicking again selects the material, and next then goes on to the email step.
        buy.findViewById(R.id.rl_lesson_content).performClick();
        buy.findViewById(R.id.purchase_test_next_step).performClick();
        BuyCourseSubmitEmailActivity email = follow(buy, BuyCourseSubmitEmailActivity.class);
        // The lesson material's price of 3 is handed on as a float extra.
        assertEquals(3f, email.getIntent().getFloatExtra("price", 0), 0.001f);
        EditText address = email.findViewById(R.id.input_email_et);
        // A malformed address is refused on the click itself, before any request.
        address.setText("not-an-address");
        email.findViewById(R.id.now_pay_ll).performClick();
        assertEquals(email.getString(R.string.not_email_style), ShadowToast.getTextOfLatestToast());
        address.setText("parent@example.com");
        email.findViewById(R.id.now_pay_ll).performClick();
        // The pay popup only appears after the address has been accepted and saved.
        waitFor(() -> popupView(email, R.id.popup_weichat_pay_ll) != null);
        screenshot(email, "buy_material_pay");
        // the changed address is kept in the profile
        assertTrue(api("/a/u/user/detail").contains("parent@example.com"));
        // With the default WeChat answer this payment fails, as in the unlock test.
        popupView(email, R.id.popup_weichat_pay_ll).performClick();
        waitFor(() -> shadowOf(email).peekNextStartedActivity() != null);
        follow(email, WXPayEntryActivity.class);
        waitFor(() -> shadowOf(email).peekNextStartedActivity() != null);
        PayFailsActivity fails = follow(email, PayFailsActivity.class);
        // For material the failure page shows a prompt that is hidden for unlocks.
        assertEquals(fails.getString(R.string.you_pay_paper_unsuccessd), text(fails, R.id.tv_pay_fails_prompt));
        // retry: back to choosing the material of the lesson
        fails.findViewById(R.id.bt_pay_fails_again_pay).performClick();
        BuyMaterialActivity again = follow(fails, BuyMaterialActivity.class);
        // Retrying reopens the material purchase for the same lesson 101.
        assertEquals(101, again.getIntent().getIntExtra("LESSON_ID", 0));
    }

    @Test
    public void continueAfterPayment() throws Exception {
        signIn("13800000000", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class);
        intent.putExtra("targetId", 101);
        intent.putExtra("price", 3f);
        // type 4 and way 1 are passed as the screen reads them; the test then expects the profile
        // email to be shown.
        intent.putExtra("type", 4);
        intent.putExtra("way", 1);
        PaySuccessActivity done = open(PaySuccessActivity.class, intent);
        // The email comes from the signed-in user's profile, which loads asynchronously.
        waitFor(() -> "xiaoming@example.com".equals(text(done, R.id.tv_pay_email)));
        screenshot(done, "pay_success");
        done.findViewById(R.id.bt_pay_success_to_next_peroid).performClick();
        Intent lesson = shadowOf(done).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(101, lesson.getIntExtra("LESSON_ID", 0));
        // Moving on to the next lesson opens lesson 101 and closes the success page.
        assertTrue(done.isFinishing());

        // A second page built from the same intent, because the first one has finished.
        PaySuccessActivity again = open(PaySuccessActivity.class, intent);
        again.findViewById(R.id.bt_pay_success_to_firstpage).performClick();
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The home screen is expected to be told through FROM = 1 where it was opened from.
        assertEquals(1, home.getIntExtra("FROM", 0));
    }

    @Test
    public void vipOptionsShowAndFreeTrialIsRefused() throws Exception {
        signIn(freshUser(), "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewVipServiceActivity.class);
        intent.putExtra("recommend", "1");
        NewVipServiceActivity vip = open(NewVipServiceActivity.class, intent);
        ListView options = vip.findViewById(R.id.lv_vip_configure);
        // The two offers come from the server; the free trial button is checked only once they are
        // shown.
        waitFor(() -> options.getAdapter().getCount() == 2);
        screenshot(vip, "vip");
        // The adapter's items render through toString, which begins with the offer's name, length
        // and price.
        assertTrue(options.getAdapter().getItem(0).toString().startsWith("月度会员  30天  ￥30"));
        View free = vip.findViewById(R.id.tv_free_vip);
        assertEquals(View.VISIBLE, free.getVisibility());
        free.performClick();     // the trial is refused: membership is bought
        waitFor(() -> "会员服务暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the trial button stays visible and the account is still not a member.
        assertEquals(View.VISIBLE, free.getVisibility());
        assertEquals(0, UserHelper.getInstance().getMember());
    }

    // ---- helpers ----

    private static final String LESSON_ID_EXTRA = "LESSON_ID";

    /**
     * The extra's name is a parameter so that the same id can be sent under another key; ID_TYPE
     * says the id is a lesson id.
     */
    private static Intent lessonIntent(String extra, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class);
        intent.putExtra(extra, id);
        intent.putExtra("ID_TYPE", "lessonId");
        return intent;
    }

    /** The intent LessonDetailActivity.nowUnlock starts for the locked lesson. */
    private static Intent unlockIntent() {
        // The same extras the lesson page sends for LOCKED, so tests can open the unlock screen
        // without going through the lesson page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnlockActivity.class);
        intent.putExtra("id", LOCKED);
        intent.putExtra("UNLOCK_TYPE", "UNLOCK_TYPE_PERIOD");
        intent.putExtra("lockType", "101");
        intent.putExtra("shareUnlock", "1");
        return intent;
    }

    /**
     * The controller is recorded before setup, so closeScreens sees it even when setup fails.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        return c.setup().get();
    }

    private <T extends Activity> ActivityController<T> controller(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        return c;
    }

    /** The screen that FROM started, created and resumed (and closed after the test). */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        return controller(from, type).setup().get();
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView, and with a
     * NullPointerException if the id is not in the activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view with ID in a popup window the activity shows, or null. */
    private static View popupView(Activity a, int id) {
        // getViews lists every root view added to the window manager, popup windows included.
        // Searching from last to first finds the newest window first, and isShown skips views that
        // are present but hidden.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** Registers a new phone account (no stars, not a member) so that a job's changes stay its own. */
    private static String freshUser() {
        // Builds an 11-digit number from the clock: nanoTime/1000 = 1234567890123 gives
        // 1234567890123 % 100000000 = 67890123, so the number is "13667890123". Two calls within
        // the same microsecond would give the same number.
        String mobile = "136" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        // Registration needs a verification code, so one is sent first and then read back from the
        // server for the register call.
        call("POST", "/a/code/send", "mobile=" + mobile + "&type=register");
        call("POST", "/a/register", "account=" + mobile + "&password=123456&verify=" + stubserver.ApiServer.lastCode(mobile));
        return mobile;
    }

    /** A GET of the API stand-in as the signed-in user. */
    private static String api(String path) throws Exception {
        // The token is URL-encoded so that characters such as + or = in it reach the server
        // intact.
        return call("GET", path + "?token=" + URLEncoder.encode(UserHelper.getInstance().getToken(), "UTF-8"), null);
    }

    private static String call(String method, String path, String form) {
        try {
            // The base address comes from the makelearn.api system property, which the test run
            // must set.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("makelearn.api") + path).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes the whole body one token; an empty body gives "" and then
                // fails the check below.
                String body = s.useDelimiter("\\A").hasNext() ? s.next() : "";
                // Every answer must contain code 0, so a refused setup step fails the test here,
                // with the body as the message.
                assertTrue(body, body.contains("\"code\":0"));
                return body;
            }
        } catch (java.io.IOException e) {
            // getInputStream also throws an IOException for HTTP error statuses. Wrapping it as an
            // AssertionError fails the test without making callers declare IOException.
            throw new AssertionError(e);
        }
    }
}
