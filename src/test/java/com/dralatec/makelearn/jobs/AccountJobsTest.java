/*
 * Drives the app's account screens under Robolectric against a local API server reached through
 * ApiServer: start-up, password and WeChat sign-in, binding, registration by phone or mail,
 * password reset, profile completion, forced sign-out and password changes. Each test builds an
 * activity, fills its fields with type(), clicks, and polls with the inherited waitFor until a
 * toast, a started activity or a finishing screen appears. It then moves on with the inherited
 * next(). Server-side effects are checked with the raw get() and post() helpers, which read whole
 * JSON bodies and pull single fields out by regex. Tests share the UserHelper singleton, the
 * ACache start-up flag and the UMShareAPI auth data, which restoreStandIns clears after each test.
 */
package com.dralatec.makelearn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.ChooseLocationActivity;
import com.dralatec.makelearn.activity.ChoseBindTypeActivity;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.activity.MySetUpActivity;
import com.dralatec.makelearn.activity.common.FillInPersonelInfoActivity;
import com.dralatec.makelearn.activity.common.FirstLoginActivity;
import com.dralatec.makelearn.activity.common.ForgetPwdActivity;
import com.dralatec.makelearn.activity.common.LoginActivity;
import com.dralatec.makelearn.activity.common.ModifyPasswordActivity;
import com.dralatec.makelearn.activity.common.RegistActivity;
import com.dralatec.makelearn.activity.common.SplashActivity;
import com.dralatec.makelearn.activity.listenWrite.ListenMineActivity;
import com.dralatec.makelearn.bridge.RegVerCodView;
import com.dralatec.makelearn.bridge.RegistView;
import com.dralatec.makelearn.dialog.VipGetDialog;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.RegistResultJson;
import com.dralatec.makelearn.presenter.RegVerCodPresenter;
import com.dralatec.makelearn.presenter.RegistPresenter;
import com.dralatec.makelearn.utils.ACache;
import com.dralatec.makelearn.utils.Utils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/** Start-up, account and sign-in. */
public class AccountJobsTest extends AppTest {

    /**
     * Source of the random part of new mobile numbers, mail addresses and WeChat ids. It is
     * unseeded, so each run usually works on accounts the server has not seen before.
     */
    private static final Random RANDOM = new Random();

    /**
     * Runs after every test so that the WeChat answers set by weChatAnswers() cannot reach a later
     * test's sign-in.
     */
    @After
    public void restoreStandIns() {
        UMShareAPI.setTestAuthData(null);
    }

    // ---- start-up (the signed-out route is taken by every loginScreen()) ----

    @Test
    public void eduCloudLaunchSignsInAndGoesHome() throws Exception {
        // Removes any saved user so the splash screen has only the token extra to sign in with.
        Utils.clearUserInfo();
        // The server issues the token for this name and password pair, and the splash screen
        // receives it as the access_token extra.
        String accessToken = ApiServer.eduCloudToken("zhangsan", "123456");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("access_token", accessToken);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // peekNextStartedActivity leaves the intent in place, so next() can still consume it
        // afterwards.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A positive uid shows that the splash screen stored the signed-in user and did not just
        // show the toast.
        assertTrue(UserHelper.getInstance().getUid() > 0);
        screenshot(next(splash, HomeActivity.class), "acct_educloud_home");
    }

    @Test
    public void rejectedEduCloudTokenLeavesTheStartScreen() throws Exception {
        Utils.clearUserInfo();
        // The server does not know this token, so the splash screen finishes itself instead of
        // starting another screen, and the test waits for isFinishing.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("access_token", "expired");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitFor(splash::isFinishing);
        assertEquals("登录失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    // ---- sign-in and binding ----

    @Test
    public void passwordLoginOpensHome() throws Exception {
        // Starts with no saved user, so the mobile and token read from UserHelper afterwards can
        // only come from this sign-in.
        Utils.clearUserInfo();
        LoginActivity login = loginScreen();
        screenshot(login, "acct_login");
        // These are the mobile and password of the account the server already holds. Other tests
        // reuse it as the existing account.
        type(login, R.id.edLoginPhont, "13800000000");
        type(login, R.id.edLoginPassword, "123456");
        login.findViewById(R.id.btn_login_now).performClick();
        // The click sends the sign-in request, and the wait ends only once its answer has started
        // a screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, HomeActivity.class);
        assertEquals("13800000000", UserHelper.getInstance().getMobile());
        // A non-empty token shows that the sign-in answer was stored.
        assertTrue(!UserHelper.getInstance().getToken().isEmpty());
        // the password went in the request body
        assertNotInAnyAddress("123456");
    }

    /**
     * The first WeChat sign-in with an unknown id lands on the bind screen. The id is tied to the
     * existing account there, and a second sign-in with the same id must skip binding and go
     * straight home.
     */
    @Test
    public void newWeChatIdIsBoundToExistingAccountThenSignsInDirectly() throws Exception {
        // A random id ensures the server has no account bound to it when the test starts.
        String unionid = "wx_" + RANDOM.nextInt(1000000000);
        // UMShareAPI hands back this map instead of asking WeChat. The nickname checked on the
        // bind screen comes from it.
        weChatAnswers(unionid);
        LoginActivity login = loginScreen();
        login.findViewById(R.id.ibtn_weixin_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Binding to an account that already exists uses the phone and password form.
        ChoseBindTypeActivity bind = next(login, ChoseBindTypeActivity.class);
        assertEquals("WeChat user", text(bind, R.id.tv_nickname));
        screenshot(bind, "acct_bind_existing");
        type(bind, R.id.et_login_phone, "13800000000");
        type(bind, R.id.et_old_pwd, "123456");
        bind.findViewById(R.id.btn_bind).performClick();
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        next(bind, HomeActivity.class);

        // the next WeChat sign-in with that id goes straight home
        Utils.clearUserInfo();
        // launchSignedOut clears the session again, so this sign-in relies only on the bound id.
        LoginActivity again = loginScreen();
        again.findViewById(R.id.ibtn_weixin_login).performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, HomeActivity.class);
        // Reads the mobile behind the new session's token from the server. If it is the bound
        // number, the id now signs into that account.
        assertEquals("13800000000", loginAnswer(UserHelper.getInstance().getToken()));
    }

    /**
     * The second bind route creates a new phone account for the WeChat id and then continues to
     * profile completion.
     */
    @Test
    public void newWeChatIdRegistersANewPhoneAccount() throws Exception {
        String unionid = "wx_" + RANDOM.nextInt(1000000000);
        String mobile = newMobile();
        // Opens the bind screen directly with the extras it reads: platform, id, picture and
        // nickname.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoseBindTypeActivity.class)
                .putExtra("PLAT", "weixin").putExtra("OPENID", unionid).putExtra("IMG", "").putExtra("NICK", "WeChat user");
        ChoseBindTypeActivity bind = Robolectric.buildActivity(ChoseBindTypeActivity.class, intent).setup().get();
        // btn_left switches the bind screen to its registration form. The visible phone field
        // confirms that the switch happened.
        bind.findViewById(R.id.btn_left).performClick();
        assertTrue(bind.findViewById(R.id.et_regist_phone).isShown());
        type(bind, R.id.et_regist_phone, mobile);
        bind.findViewById(R.id.tv_message_code).performClick();
        // The SMS code request must be answered before lastCode can return the code recorded for
        // this number.
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        screenshot(bind, "acct_bind_new");
        // lastCode returns the code the server recorded for this number, so no message needs to be
        // read.
        type(bind, R.id.et_verify_code, ApiServer.lastCode(mobile));
        type(bind, R.id.et_regist_password, "abc123");
        bind.findViewById(R.id.btn_bind).performClick();
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        // A new account is sent on to fill in its profile rather than to the home screen.
        next(bind, FillInPersonelInfoActivity.class);
        // Signing in through the open-login endpoint with the same id must land on the new mobile.
        assertEquals(mobile, loginAnswer(ssoToken(unionid)));
    }

    // ---- registration ----

    @Test
    public void registerByPhoneWithRegionAndSmsCode() throws Exception {
        // Covers phone registration with a region picked from a list, an SMS code, one invalid
        // invitation code and then a valid one.
        String mobile = newMobile();
        FirstLoginActivity first = launchSignedOut();
        first.findViewById(R.id.btn_first_regist).performClick();
        RegistActivity regist = next(first, RegistActivity.class);
        regist.findViewById(R.id.location_tv).performClick();
        // getNextStartedActivity consumes the picker's intent, so the same intent can both build
        // the picker and match the result.
        Intent pick = shadowOf(regist).getNextStartedActivity();
        ChooseLocationActivity location = Robolectric.buildActivity(ChooseLocationActivity.class, pick).setup().get();
        ListView list = location.findViewById(R.id.location_lv);
        // Clicks row 1 of the region list. The test then expects that row to be the +852 region.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(location.isFinishing());
        // Robolectric does not route results between separately built activities, so the picker's
        // result is delivered to the registration screen by hand.
        shadowOf(regist).receiveResult(pick, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("香港地区 +852", text(regist, R.id.location_tv));

        type(regist, R.id.et_regist_phone, mobile);
        regist.findViewById(R.id.tv_verify_code).performClick();
        // Both conditions are needed: the toast confirms that the app saw the answer, and lastCode
        // confirms the server recorded a code.
        waitFor(() -> ApiServer.lastCode(mobile) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(regist, R.id.et_verify_code, ApiServer.lastCode(mobile));
        type(regist, R.id.et_regist_password, "abc123");
        // ZZZZZZ matches no account's invitation code, so the server refuses the registration.
        type(regist, R.id.invitation_code_et, "ZZZZZZ");
        regist.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        // the mistyped invitation code leaves the SMS code usable
        String referrer = post("/a/login?mobile=13800000000&pwd=123456").replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        // Reads the seeded account's invitationCode. \w+ covers only letters, digits and
        // underscores.
        String code = get("/a/u/user/detail?token=" + referrer).replaceAll(".*\"invitationCode\":\"(\\w+)\".*", "$1");
        // The same SMS code is resubmitted, so success also shows that the refused attempt did not
        // spend it.
        type(regist, R.id.invitation_code_et, code);
        screenshot(regist, "acct_regist_phone");
        regist.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
        next(regist, FillInPersonelInfoActivity.class);
        assertEquals(mobile, UserHelper.getInstance().getMobile());
        // recommendFlag "1" on the new account shows that the valid invitation code was recorded.
        assertTrue(get("/a/u/user/detail?token=" + UserHelper.getInstance().getToken()).contains("\"recommendFlag\":\"1\""));
    }

    /**
     * The server records the code under the number without the trailing space. lastCode(mobile)
     * can only become non-null if the app trims the input before sending it.
     */
    @Test
    public void phoneWithTrailingSpaceGetsARegistrationCode() throws Exception {
        String mobile = newMobile();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.et_regist_phone, mobile + " ");
        regist.findViewById(R.id.tv_verify_code).performClick();
        waitFor(() -> ApiServer.lastCode(mobile) != null);
    }

    /**
     * The address typed at registration must appear in the profile's mail field, and the profile
     * form hides the block with id fill_in_person_info_ll.
     */
    @Test
    public void registerByEmailCarriesTheAddressToTheProfile() throws Exception {
        String mail = "u" + RANDOM.nextInt(1000000000) + "@example.com";
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // btn_right switches the registration screen from the phone form to the mail form.
        regist.findViewById(R.id.btn_right).performClick();
        assertTrue(regist.findViewById(R.id.regist_email_et).isShown());
        type(regist, R.id.regist_email_et, mail);
        regist.findViewById(R.id.email_send_verify_code_tv).performClick();
        // Mail codes are recorded under the address, just as phone codes are recorded under the
        // number.
        waitFor(() -> ApiServer.lastCode(mail) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(regist, R.id.email_verify_code_et, ApiServer.lastCode(mail));
        type(regist, R.id.et_regist_password, "abc123");
        regist.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
        FillInPersonelInfoActivity fill = next(regist, FillInPersonelInfoActivity.class);
        assertEquals(mail, text(fill, R.id.et_email));
        // The profile form hides this block when the account was made with a mail address.
        assertEquals(View.GONE, fill.findViewById(R.id.fill_in_person_info_ll).getVisibility());
    }

    /**
     * The seeded number is already registered, so the app shows a refusal toast instead of a code
     * being sent.
     */
    @Test
    public void registeringAnExistingNumberIsRefusedBeforeAnyCode() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.et_regist_phone, "13800000000");
        regist.findViewById(R.id.tv_verify_code).performClick();
        // Waits for any toast and then checks its text, so a wrong message fails with a readable
        // assertion instead of a timeout.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该账号已注册", ShadowToast.getTextOfLatestToast());
    }

    // ---- forgotten password ----

    @Test
    public void resetForgottenPasswordByPhone() throws Exception {
        // register() gives the account the password abc123. Signing in later with newpw1 proves
        // that the reset replaced it.
        String mobile = newMobile();
        register(mobile);
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btn_forget_password).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_phone_num, mobile);
        forget.findViewById(R.id.tv_verify_code).performClick();
        // The finish button needs a code, so the test waits until one has been sent.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.et_verify_code, ApiServer.lastCode(mobile));
        type(forget, R.id.et_pwd, "newpw1");
        type(forget, R.id.et_repeat_pwd, "newpw1");
        screenshot(forget, "acct_forget_phone");
        forget.findViewById(R.id.btn_finish).performClick();
        waitFor(forget::isFinishing);
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // signIn comes from AppTest. Success with the new password shows that the reset reached
        // the server.
        signIn(mobile, "newpw1");
        assertNotInAnyAddress("newpw1");
    }

    /**
     * A first attempt with a wrong code must be refused with a toast. The real code must then
     * still complete the reset.
     */
    @Test
    public void resetForgottenPasswordByEmailAndRejectAWrongCode() throws Exception {
        String mail = "r" + RANDOM.nextInt(1000000000) + "@example.com";
        register(mail);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        forget.findViewById(R.id.btn_right).performClick();
        type(forget, R.id.regist_email_et, mail);
        forget.findViewById(R.id.email_send_verify_code_tv).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = ApiServer.lastCode(mail);
        // Picks a code that surely differs from the real one: 111111 when the real code is 000000,
        // and 000000 otherwise.
        type(forget, R.id.email_verify_code_et, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.et_pwd, "mailpw1");
        type(forget, R.id.et_repeat_pwd, "mailpw1");
        forget.findViewById(R.id.btn_finish).performClick();
        waitFor(() -> "验证码错误，请输入正确验证码".equals(ShadowToast.getTextOfLatestToast()));
        // Retyping the real code after the refusal shows that a wrong attempt does not void it.
        type(forget, R.id.email_verify_code_et, code);
        forget.findViewById(R.id.btn_finish).performClick();
        waitFor(forget::isFinishing);
        signIn(mail, "mailpw1");
    }

    // ---- profile after sign-up ----

    @Test
    public void completeProfileWithAvatarAndNickname() throws Exception {
        launchSignedOut();
        // register() leaves the new account's user info in UserHelper. The profile screen and the
        // token reads below depend on that.
        register(newMobile());
        FillInPersonelInfoActivity fill = Robolectric.buildActivity(FillInPersonelInfoActivity.class).setup().get();
        // Waits for the profile data to load into the grade field before touching the form.
        waitFor(() -> "二年级".equals(text(fill, R.id.tv_grade)));

        fill.findViewById(R.id.iv_head_img).performClick();
        // The avatar choice is shown in a popup window. The application's shadow keeps track of
        // the latest one.
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_from_phone_album).performClick();
        Intent pick = shadowOf(fill).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the album pick with the URI of a PNG made on the spot, which the screen then
        // uploads.
        shadowOf(fill).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = UserHelper.getInstance().getHeadImgUrl();
        // The stored head image URL must point into the server's /files/ path, which the profile
        // check below relies on.
        assertTrue(avatar, avatar.contains("/files/"));

        type(fill, R.id.et_person_name, "小明");
        screenshot(fill, "acct_fill_in");
        fill.findViewById(R.id.btn_study).performClick();
        waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
        Intent home = shadowOf(fill).peekNextStartedActivity();
        // The "register" type extra on the home intent is what the test expects to make home offer
        // the VIP dialog that is checked next.
        assertEquals("register", home.getStringExtra("type"));
        next(fill, HomeActivity.class);
        boolean offered = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // |= keeps the flag true once any shown dialog is a VipGetDialog, whatever the order
            // of the shown dialogs.
            offered |= d instanceof VipGetDialog;
        }
        assertTrue(offered);
        String profile = get("/a/u/user/detail?token=" + UserHelper.getInstance().getToken());
        // Only the part of the avatar URL from /files/ onward is compared with the stored profile.
        assertTrue(profile, profile.contains("\"nick\":\"小明\"") && profile.contains(avatar.substring(avatar.indexOf("/files/"))));
    }

    // ---- forced out ----

    @Test
    public void frozenAccountEventLogsOutToLogin() throws Exception {
        signIn("13500000000", "123456"); // the seeded frozen account: its requests answer 555
        // Any screen whose requests reach the server brings up the forced sign-out alert for this
        // account.
        ListenMineActivity screen = Robolectric.buildActivity(ListenMineActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The token is already cleared while the alert shows, before the user presses anything.
        assertEquals("", UserHelper.getInstance().getToken());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the button click posted to the main looper before checking that the
        // screen finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        next(screen, LoginActivity.class);
    }

    @Test
    public void signInElsewhereEventShowsTheTimeAndLeadsToLogin() throws Exception {
        // This screen only hosts the dialog. The event posted next is delivered to whatever is
        // listening on EventBus.
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // The second field is a time in milliseconds that the dialog formats into its message.
        // Only the start of that formatted text is compared below.
        EventBus.getDefault().post(new EventBusBean(886, "1700000000000", ""));
        // Lets the main looper deliver the event and build the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.dialog_message_tv);
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("您的账号已于2023-11-1"));
        screenshot(screen, "acct_forced_out");
        // yes_to_buy_tv is the confirm button of the layout this dialog uses.
        dialog.findViewById(R.id.yes_to_buy_tv).performClick();
        assertTrue(screen.isFinishing());
        // The sign-in screen is started through the application rather than the finished screen,
        // so the intent is read from the application's shadow.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void accountPushNoticeShowsTheExitDialogOtherNoticesDoNot() throws Exception {
        // An ordinary notice must not show a dialog. An account notice must show the exit dialog
        // with the notice's own text.
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        UMessage news = new UMessage();
        news.text = "新课程上线了";
        PushAgent.getInstance(screen).deliverNotificationMessage(news);
        // No dialog exists yet in this test, so null shows that the news notice produced none.
        assertEquals(null, ShadowDialog.getLatestDialog());
        UMessage notice = new UMessage();
        notice.text = "您的账号已被冻结，请联系客服";
        PushAgent.getInstance(screen).deliverNotificationMessage(notice);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv);
        assertEquals(notice.text, message.getText().toString());
    }

    // ---- log out, change password ----

    @Test
    public void logOutEndsTheSessionOnServerAndApp() throws Exception {
        // Logging out must clear the local token, finish the home screen, show the exit toast, and
        // make the old token useless on the server.
        String mobile = newMobile();
        register(mobile);
        // Saved before logging out, so the server check at the end can use it.
        String token = UserHelper.getInstance().getToken();
        // Makes the splash screen take the returning-user route, as in launchSignedOut. With a
        // signed-in user that route leads home.
        ACache.get().put("ISFIRST_APP", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by one second so that the splash screen's delayed routing runs.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        HomeActivity home = next(splash, HomeActivity.class);
        MySetUpActivity setUp = Robolectric.buildActivity(MySetUpActivity.class).setup().get();
        screenshot(setUp, "acct_set_up");
        setUp.findViewById(R.id.btn_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn_exitId confirms the sign-out in the dialog the logout button opened.
        dialog.findViewById(R.id.btn_exitId).performClick();
        assertEquals("", UserHelper.getInstance().getToken());
        assertTrue(home.isFinishing());
        next(setUp, FirstLoginActivity.class);
        waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        // A detail request with the old token now answers code 7 instead of a profile.
        assertTrue(get("/a/u/user/detail?token=" + token).contains("\"code\":7"));
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        String mobile = newMobile();
        register(mobile);
        MySetUpActivity setUp = Robolectric.buildActivity(MySetUpActivity.class).setup().get();
        setUp.findViewById(R.id.ll_mine_set_up_alter_secret).performClick();
        ModifyPasswordActivity modify = next(setUp, ModifyPasswordActivity.class);
        // On this screen the field with id et_phone_num takes the old password, which register()
        // set to abc123.
        type(modify, R.id.et_phone_num, "abc123");
        type(modify, R.id.et_pwd, "xyz789");
        type(modify, R.id.et_repeat_pwd, "xyz789");
        screenshot(modify, "acct_modify_password");
        modify.findViewById(R.id.btn_finish).performClick();
        waitFor(modify::isFinishing);
        signIn(mobile, "xyz789");
        // Neither the old nor the new password may appear in a logged request address.
        assertNotInAnyAddress("abc123");
        assertNotInAnyAddress("xyz789");
    }

    /**
     * A wrong old password must show a toast and leave the screen open.
     */
    @Test
    public void changePasswordWithWrongOldPasswordStaysOpen() throws Exception {
        register(newMobile());
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.et_phone_num, "wrong1");
        type(modify, R.id.et_pwd, "xyz789");
        type(modify, R.id.et_repeat_pwd, "xyz789");
        modify.findViewById(R.id.btn_finish).performClick();
        // Any toast means the server's answer arrived, after which the screen must still be open.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(!modify.isFinishing());
    }

    /**
     * The + & = characters carry meaning in URLs and form bodies. A later sign-in with the exact
     * password shows they reached the server unchanged.
     */
    @Test
    public void changedPasswordKeepsItsSigns() throws Exception {
        String mobile = newMobile();
        register(mobile);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.et_phone_num, "abc123");
        type(modify, R.id.et_pwd, "a+b&c=1");
        type(modify, R.id.et_repeat_pwd, "a+b&c=1");
        modify.findViewById(R.id.btn_finish).performClick();
        waitFor(modify::isFinishing);
        signIn(mobile, "a+b&c=1");
    }

    // ---- helpers ----

    /** Launches the app signed out; the start screen routes to the sign-in choice. */
    private static FirstLoginActivity launchSignedOut() {
        // Sets the flag that routes the splash screen past its first-start path, and clears any
        // user so it routes to the sign-in choice.
        ACache.get().put("ISFIRST_APP", "1");
        Utils.clearUserInfo();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen routes after a delay, so one second of main looper time is run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return next(splash, FirstLoginActivity.class);
    }

    /**
     * Goes through the start screen and the sign-in choice, as a user would, rather than building
     * LoginActivity directly.
     */
    private static LoginActivity loginScreen() {
        FirstLoginActivity first = launchSignedOut();
        first.findViewById(R.id.btn_first_login).performClick();
        return next(first, LoginActivity.class);
    }

    /**
     * setText replaces the field's whole content. The cast throws if the id does not name an
     * EditText.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds an 11-digit number from 136 plus eight zero-padded digits. For example, 4521 gives
     * 13600004521.
     */
    private static String newMobile() {
        return "136" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /**
     * Sets the map that UMShareAPI returns in place of a real WeChat authorisation.
     * restoreStandIns clears it after each test.
     */
    private static void weChatAnswers(String unionid) {
        Map<String, String> data = new HashMap<>();
        data.put("nickname", "WeChat user");
        data.put("headimgurl", "");
        data.put("unionid", unionid);
        UMShareAPI.setTestAuthData(data);
    }

    /** Fails if the address of a request that the app built holds this text. */
    private static void assertNotInAnyAddress(String text) {
        // Only log lines tagged make_learn that contain "url:" count, so the text may still appear
        // in logged request bodies.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("make_learn")) {
            assertFalse(item.msg, item.msg.contains("url:") && item.msg.contains(text));
        }
    }

    /** Registers the account (password abc123) through the app's own code and register presenters. */
    private static void register(final String account) throws Exception {
        // A one-element array lets the anonymous callbacks hand their answer back to this method.
        final String[] answer = new String[1];
        RegVerCodView codes = new RegVerCodView() {
            public void getRegVerCodSuccess(String m) { answer[0] = "sent"; }
            public void getRegVerCodFail(String m) { answer[0] = m; }
            public void sendEmailVerCodeSuccess(String m) { answer[0] = "sent"; }
        };
        // An @ selects the mail code endpoint, and anything else is treated as a mobile number.
        if (account.contains("@")) {
            new RegVerCodPresenter(codes).sendEmailCode(account, "register");
        } else {
            new RegVerCodPresenter(codes).getRegVerCod(account, "register");
        }
        waitFor(() -> answer[0] != null);
        assertEquals("sent", answer[0]);
        // Cleared so that the next wait ends on the registration answer and not on the leftover
        // "sent".
        answer[0] = null;
        RegistPresenter presenter = new RegistPresenter();
        presenter.setRegistView(new RegistView() {
            public void registSuccess(RegistResultJson r) { answer[0] = "ok"; }
            public void registFail(String m) { answer[0] = m; }
        });
        // Mobiles get the +86 country code, and mail addresses get none. The code comes from the
        // server's record for this account.
        presenter.getRegist(account.contains("@") ? "" : "+86", account, ApiServer.lastCode(account), "abc123", "", "", "");
        waitFor(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
    }

    /** The token the server issues to a WeChat sign-in with this id. */
    private static String ssoToken(String unionid) throws Exception {
        // Posts an open-login request for this id and keeps only the token field of the answer.
        String body = post("/a/open/login?openid=" + unionid + "&type=weixin");
        return body.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    }

    /** The mobile number of the account the token belongs to. */
    private static String loginAnswer(String token) throws Exception {
        // [^\"]* also matches an empty mobile. If the field is missing, the whole body comes back
        // unchanged.
        return get("/a/u/user/detail?token=" + token).replaceAll(".*\"mobile\":\"([^\"]*)\".*", "$1");
    }

    private static File picture() throws Exception {
        // The file is written to the same cache path on each call, replacing any earlier one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        // A 64 by 64 picture filled with one colour gives the upload a small, valid PNG.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3399ff);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String get(String path) throws Exception {
        // The \A delimiter makes the Scanner return the whole body as one token. An empty body
        // gives "".
        try (InputStream in = new URL(ApiServer.baseUrl() + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    private static String post(String path) throws Exception {
        // The parameters travel in the query string, so the POST sends no body.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(ApiServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
