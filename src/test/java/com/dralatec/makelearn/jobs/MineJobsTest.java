/*
 * Drives the app's "Me" tab end to end under Robolectric against an HTTP API whose base URL comes
 * from the makelearn.api system property. Most tests sign in, often as a newly registered number,
 * and launch SplashActivity to reach HomeActivity in the shared home field. They then switch to
 * MineFragment, click through its screens, and check visible text, toasts, started intents and the
 * server's own records. Server state is prepared through api before the screens open, so signIn
 * must come first, because api takes its token from UserHelper. The helpers at the end send
 * requests, read private fields by reflection, lay out views, fake swipes and advance the main
 * looper.
 */
package com.dralatec.makelearn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.CourseDetailActivity;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.activity.InviteCodeActivity;
import com.dralatec.makelearn.activity.LessonDetailActivity;
import com.dralatec.makelearn.activity.MyCollectionActivity;
import com.dralatec.makelearn.activity.MyCourseRecordActivity;
import com.dralatec.makelearn.activity.MyEmailConfirmActivity;
import com.dralatec.makelearn.activity.MyMaterialDetailActivity;
import com.dralatec.makelearn.activity.MyMaterialListActivity;
import com.dralatec.makelearn.activity.MyNewsActivity;
import com.dralatec.makelearn.activity.PersonelEmailActivity;
import com.dralatec.makelearn.activity.PersonelInfoActivity;
import com.dralatec.makelearn.activity.UseIntraductionDetailActivity;
import com.dralatec.makelearn.activity.common.SplashActivity;
import com.dralatec.makelearn.dialog.SignDialog;
import com.dralatec.makelearn.dialog.SignStarDialog;
import com.dralatec.makelearn.fragment.MineFragment;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.popup.ImageSelectPopup;
import com.dralatec.makelearn.popup.OptionsPopupWindow;
import com.dralatec.makelearn.utils.ACache;
import com.dralatec.pickerview.WheelView;

import android.content.ClipboardManager;
import android.content.Context;
import android.provider.MediaStore;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/** The "Me" tab, personal data, favourites, records, materials, invitations and messages. */
public class MineJobsTest extends AppTest {

    /**
     * Each openHome call replaces this, and most tests read the next started activity from it.
     */
    private HomeActivity home;

    @Test
    public void profileCardShowsStarsVipOfferAndUnreadDot() throws Exception {
        MineFragment mine = mineTab("13900000000");
        View v = mine.getView();
        // Waiting for the 颗 suffix gives the profile request time to fill the card before the name
        // and counts are read.
        waitFor(() -> text(v, R.id.tv_star_num).endsWith("颗"));
        screenshot(home, "mine_card");
        assertEquals("小红", text(v, R.id.mine_top_name));
        assertEquals("12颗", text(v, R.id.tv_star_num));
        assertEquals("去开通会员", text(v, R.id.vip_limit_time_tv));     // no member: the card offers membership
        // The unread dot is waited on on its own rather than asserted at once with the profile
        // fields.
        waitFor(() -> v.findViewById(R.id.iv_red).getVisibility() == View.VISIBLE);
    }

    @Test
    public void dailySignInAwardsStars() throws Exception {
        MineFragment mine = mineTab(freshUser());
        SignDialog sign = openSignDialog(mine);
        shot(sign, "sign_dialog");
        sign.findViewById(R.id.iv_sign).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignStarDialog);
        SignStarDialog star = (SignStarDialog) ShadowDialog.getLatestDialog();
        shot(star, "sign_star_dialog");
        assertEquals("学习星  +1", ((TextView) star.findViewById(R.id.tv_starNum)).getText().toString());
        star.findViewById(R.id.btn_star).performClick();
        // Runs the main looper so the claim's toast and the closing of the sign dialog have
        // happened before the checks.
        idle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isShowing());
        // The server reports score as the string "1" after the one award to the new account.
        assertTrue(api("GET", "/a/u/user/detail", "").contains("\"score\":\"1\""));
    }

    @Test
    public void signingInTwiceTheSameDayIsRefused() throws Exception {
        String mobile = freshUser();
        signIn(mobile, "123456");
        // Records today's sign-in on the server first, so the later tap in the dialog is the
        // second of the day.
        api("PUT", "/a/u/user/sign", "");
        MineFragment mine = mineTab(mobile);
        // A count of 1颗 shows the card already reflects the sign-in made through the API.
        waitFor(() -> text(mine.getView(), R.id.tv_star_num).equals("1颗"));
        SignDialog sign = openSignDialog(mine);
        sign.findViewById(R.id.iv_sign).performClick();
        idle();
        assertEquals("您已签到", ShadowToast.getTextOfLatestToast());
        // The score is still "1", so the refused attempt added nothing.
        assertTrue(api("GET", "/a/u/user/detail", "").contains("\"score\":\"1\""));
    }

    @Test
    public void editNicknameAndGrade() throws Exception {
        MineFragment mine = mineTab(freshUser());
        mine.getView().findViewById(R.id.ll_my_info).performClick();
        PersonelInfoActivity info = next(home, PersonelInfoActivity.class);
        // A new account starts with a nickname beginning 学员 and the grade_2 grade, which this wait
        // and assertion rely on.
        waitFor(() -> text(info, R.id.tv_mine_materail_name).startsWith("学员"));
        assertEquals(info.getString(R.string.grade_2), text(info, R.id.tv_mine_materail_grade));

        info.findViewById(R.id.mNameLl).performClick();
        // The name editor is started for a result, and building it from that same intent passes it
        // the type and current nickname extras.
        Intent asked = shadowOf(info).getNextStartedActivity();
        PersonelEmailActivity edit = Robolectric.buildActivity(PersonelEmailActivity.class, asked).setup().get();
        ((EditText) edit.findViewById(R.id.et_mine_materail_name)).setText("小刚");
        edit.findViewById(R.id.tv_mine_materail_accomplish).performClick();
        waitFor(edit::isFinishing);
        // Activities built separately under Robolectric are not linked, so the editor's result
        // intent is handed back by hand to the requesting info screen.
        shadowOf(info).receiveResult(asked, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> text(info, R.id.tv_mine_materail_name).equals("小刚"));

        info.findViewById(R.id.mGradeLl).performClick();
        // Reads the private popupWindow, which exists after the grade row has been clicked.
        OptionsPopupWindow grades = field(info, PersonelInfoActivity.class, "popupWindow");
        ((WheelView) grades.getContentView().findViewById(R.id.options1)).setCurrentItem(3);
        grades.getContentView().findViewById(R.id.btn_finish).performClick();
        waitFor(() -> text(info, R.id.tv_mine_materail_grade).equals("三年级"));
        screenshot(info, "personel_info");
        String profile = api("GET", "/a/u/user/detail", "");
        // Passing the body as the message prints the whole profile when the check fails.
        assertTrue(profile, profile.contains("\"nick\":\"小刚\"") && profile.contains("\"grade\":\"3\""));
    }

    @Test
    public void leavingTheNameEditorKeepsTheName() throws Exception {
        MineFragment mine = mineTab(freshUser());
        mine.getView().findViewById(R.id.ll_my_info).performClick();
        PersonelInfoActivity info = next(home, PersonelInfoActivity.class);
        String name = UserHelper.getInstance().getName();
        assertFalse(name.isEmpty());
        info.findViewById(R.id.mNameLl).performClick();
        // A cancelled result with no data must leave the cached name as it was.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(name, UserHelper.getInstance().getName());
    }

    @Test
    public void nicknameWithPunctuationAndBadEmailAreRefused() throws Exception {
        signIn("13800000000", "123456");
        // The "type" extra picks what the editor edits; TYPE_NAME uses the name field and
        // TYPE_EMAIL the mail field.
        PersonelEmailActivity name = Robolectric.buildActivity(PersonelEmailActivity.class,
                new Intent().putExtra("type", PersonelInfoActivity.TYPE_NAME).putExtra("Nick", "小明")).setup().get();
        ((EditText) name.findViewById(R.id.et_mine_materail_name)).setText("小明!");
        // The trailing "!" should be refused with the not_use_teshu toast.
        name.findViewById(R.id.tv_mine_materail_accomplish).performClick();
        assertEquals(name.getString(R.string.not_use_teshu), ShadowToast.getTextOfLatestToast());
        PersonelEmailActivity mail = Robolectric.buildActivity(PersonelEmailActivity.class,
                new Intent().putExtra("type", PersonelInfoActivity.TYPE_EMAIL).putExtra("Email", "x@example.com")).setup().get();
        ((EditText) mail.findViewById(R.id.et_mine_materail_email)).setText("x@example");
        // An address without a domain suffix, such as x@example, should be refused with the
        // not_email_style toast.
        mail.findViewById(R.id.tv_mine_materail_accomplish).performClick();
        assertEquals(mail.getString(R.string.not_email_style), ShadowToast.getTextOfLatestToast());
        idle();
        // Neither editor finished, so neither closed as if the change were saved.
        assertFalse(name.isFinishing() || mail.isFinishing());
        String profile = api("GET", "/a/u/user/detail", "");
        // The server still holds the original nickname and mail.
        assertTrue(profile, profile.contains("\"nick\":\"小明\"") && profile.contains("\"mail\":\"xiaoming@example.com\""));
    }

    @Test
    public void avatarFromAlbumIsUploaded() throws Exception {
        MineFragment mine = mineTab(freshUser());
        mine.getView().findViewById(R.id.ll_my_info).performClick();
        PersonelInfoActivity info = next(home, PersonelInfoActivity.class);
        info.findViewById(R.id.mHeadImgLl).performClick();
        // getDeclaredField sees only fields declared on the class it is given, so the declaring
        // UploadActivity is passed, not PersonelInfoActivity.
        ImageSelectPopup popup = field(info, com.dralatec.makelearn.activity.UploadActivity.class, "mImageSelectPopup");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_from_phone_album).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // Writes a real 64 by 64 PNG into the cache folder, so the returned URI points at a
        // readable image.
        File picture = new File(info.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = UserHelper.getInstance().getHeadImgUrl();
        assertNotNull(url);
        // Keeps what follows the last slash; for example a URL ending in /img/a1.png gives a1.png.
        String file = url.substring(url.lastIndexOf('/') + 1);
        // The upload counts as saved once the server's profile mentions that file name.
        waitFor(() -> api("GET", "/a/u/user/detail", "").contains(file));
    }

    @Test
    public void favouritesListCoursesAndLessons() throws Exception {
        MineFragment mine = mineTab("13800000000");
        mine.getView().findViewById(R.id.mine_ll_collect).performClick();
        MyCollectionActivity fav = next(home, MyCollectionActivity.class);
        ListView list = fav.findViewById(R.id.mine_collect_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);      // newest first: 拼音启蒙 was favoured before Hello 字母
        Intent course = shadowOf(fav).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(1, course.getIntExtra("COURSE_ID", -1));

        // The right button shows the lesson favourites, which also number two.
        fav.findViewById(R.id.mine_collect_right_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        screenshot(fav, "my_collection");
        list.performItemClick(null, 0, 0);
        Intent lesson = shadowOf(fav).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), lesson.getComponent().getClassName());
        // The first lesson row opens lesson 201.
        assertEquals(201, lesson.getIntExtra("LESSON_ID", -1));
    }

    @Test
    public void studyRecordsResumeAndSwipeDelete() throws Exception {
        String mobile = freshUser();
        signIn(mobile, "123456");
        // Records two learned lessons for the new account, so the record list has two rows.
        api("POST", "/a/u/learn/lesson/1", "");
        api("POST", "/a/u/learn/lesson/3", "");
        openHome(mobile);
        home.findViewById(R.id.ll_study).performClick();
        MyCourseRecordActivity records = next(home, MyCourseRecordActivity.class);
        ListView list = records.findViewById(R.id.lv_course_record);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Gives the window a real size so list rows exist with positions and heights for
        // getChildAt and swipeLeft.
        layout(records);
        screenshot(records, "course_record");

        // The first row is expected to resume course 3.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent resume = shadowOf(records).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(3, resume.getIntExtra("COURSE_ID", -1));

        swipeLeft(list, 0);
        // After the swipe the row's second child holds the menu, whose first child is the delete
        // button.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        TextView delete = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list.getAdapter().getCount() == 1);
        String left = api("GET", "/a/u/user/lesson/list", "");
        // Only Hello 字母 was removed, so 拼音启蒙 remains.
        assertTrue(left, left.contains("拼音启蒙") && !left.contains("Hello 字母"));
    }

    @Test
    public void materialIsMailedToMyAddress() throws Exception {
        MineFragment mine = mineTab("13800000000");
        mine.getView().findViewById(R.id.mine_ll_paper).performClick();
        MyMaterialListActivity papers = next(home, MyMaterialListActivity.class);
        ListView list = papers.findViewById(R.id.lv_mine_materiall);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        MyMaterialDetailActivity detail = next(papers, MyMaterialDetailActivity.class);
        // The detail shows the account's mail address once loaded.
        waitFor(() -> text(detail, R.id.mine_paper_tv_email).equals("xiaoming@example.com"));
        screenshot(detail, "material_detail");
        detail.findViewById(R.id.bt_dispatch).performClick();
        MyEmailConfirmActivity confirm = next(detail, MyEmailConfirmActivity.class);
        waitFor(() -> text(confirm, R.id.inputs_email_et).equals("xiaoming@example.com"));
        confirm.findViewById(R.id.send_mail_again).performClick();
        waitFor(confirm::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // After confirming, the confirm screen starts MyMaterialListActivity.
        next(confirm, MyMaterialListActivity.class);
    }

    @Test
    public void inviteCodeShowsInviteesAndCopies() throws Exception {
        String referrer = freshUser();
        signIn(referrer, "123456");
        // Replaces the whole body with the captured invitation code; if the pattern does not
        // match, the body comes back unchanged.
        String code = api("GET", "/a/u/user/detail", "").replaceAll(".*\"invitationCode\":\"(\\w+)\".*", "$1");
        // Registering a second account with that code makes it the referrer's invitee, so the
        // invitee count becomes 1.
        freshUser(code);
        MineFragment mine = mineTab(referrer);
        waitFor(() -> text(mine.getView(), R.id.tv_star_num).endsWith("颗"));   // the row passes on the loaded profile
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.mine_ll_invite_code_ll).getVisibility());
        mine.getView().findViewById(R.id.mine_ll_invite_code).performClick();
        InviteCodeActivity invite = next(home, InviteCodeActivity.class);
        assertEquals(code, text(invite, R.id.tv_invite_code));
        waitFor(() -> text(invite, R.id.tv_invite_code_size_of_popularize).equals("1"));
        screenshot(invite, "invite_code");
        invite.findViewById(R.id.btn_invite_code_copy).performClick();
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the code itself on the clipboard.
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesOpenAndAllMarkedRead() throws Exception {
        MineFragment mine = mineTab(freshUser());
        // A new account has unread messages, so the dot shows.
        waitFor(() -> mine.getView().findViewById(R.id.iv_red).getVisibility() == View.VISIBLE);
        mine.getView().findViewById(R.id.mine_ll_news).performClick();
        MyNewsActivity news = next(home, MyNewsActivity.class);
        ListView list = news.findViewById(R.id.lv_mine_news);
        // The new account has three messages.
        waitFor(() -> list.getAdapter().getCount() == 3);
        screenshot(news, "my_news");
        assertEquals(3, unreadDots(list));
        list.performItemClick(null, 0, 0);
        UseIntraductionDetailActivity detail = next(news, UseIntraductionDetailActivity.class);
        assertEquals("欢迎加入", text(detail, R.id.tv_action_title));
        // The detail loads its web page from a URL carrying the message id.
        String url = shadowOf((WebView) detail.findViewById(R.id.help_detail_web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("/messageDetail?id="));

        // This button marks every message read.
        news.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> "全部已读成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's unread status is false after marking all read.
        assertTrue(api("GET", "/a/u/message/status", "").contains("\"status\":false"));
        // A fresh list screen reloads from the server, so its dots show the saved state rather
        // than the first list's.
        ListView again = Robolectric.buildActivity(MyNewsActivity.class).setup().get().findViewById(R.id.lv_mine_news);
        waitFor(() -> again.getAdapter().getCount() == 3);
        assertEquals(0, unreadDots(again));
    }

    // ---- helpers ----

    /** How many of the list's rows show the unread dot. */
    private static int unreadDots(ListView list) {
        // Rows come from the adapter with no view to reuse, so rows off screen are counted too.
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getView(i, null, list).findViewById(R.id.iv_red).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    /** Taps the card's sign-in button once the profile is in, and returns the dialog it opens. */
    private static SignDialog openSignDialog(MineFragment mine) throws Exception {
        waitFor(() -> text(mine.getView(), R.id.tv_star_num).endsWith("颗"));
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown != null) {
            shown.dismiss();    // the home tab offers the same dialog on its own
        }
        mine.getView().findViewById(R.id.mine_top_sign_in).performClick();
        // Comparing with shown keeps the dialog that was just dismissed from being taken for the
        // new one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog && ShadowDialog.getLatestDialog() != shown);
        return (SignDialog) ShadowDialog.getLatestDialog();
    }

    /** Signs in, opens the home screen from the launcher and switches to the "Me" tab. */
    private MineFragment mineTab(String mobile) throws Exception {
        openHome(mobile);
        home.findViewById(R.id.rb_home_activity_mine).performClick();
        idle();
        // Searches the attached fragments by type; if the tab created none, the test fails with an
        // AssertionError.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no MineFragment");
    }

    private void openHome(String mobile) throws Exception {
        signIn(mobile, "123456");
        // Marks the app as launched before in ACache, which the test expects to lead the splash
        // screen to HomeActivity.
        ACache.get().put("ISFIRST_APP", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets the splash screen run its work due within the next second before its next activity
        // is read.
        idle();
        home = next(splash, HomeActivity.class);
    }

    /** Registers a new phone account on the API stand-in, for jobs that change the account. */
    private static String freshUser(String... invitationCode) {
        // Builds 137 plus eight digits from microseconds; for example a nanoTime of
        // 123456789012345 gives 123456789012, then 56789012, so 13756789012.
        String mobile = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        // Asks for a register code first, so the server has a code for lastCode to return.
        post("/a/code/send", "mobile=" + mobile + "&type=register");
        // The optional argument is the invitation code; only the first value is used.
        post("/a/register", "account=" + mobile + "&password=123456&verify=" + ApiServer.lastCode(mobile)
                + (invitationCode.length > 0 ? "&invitationCode=" + invitationCode[0] : ""));
        return mobile;
    }

    private static void post(String path, String form) {
        call("POST", path, form);
    }

    /** Calls the API stand-in as the signed-in user and returns the answer's body. */
    private static String api(String method, String path, String form) {
        try {
            // Sends the signed-in user's token as a URL-encoded query parameter, so path must not
            // already hold a query string.
            return call(method, path + "?token=" + URLEncoder.encode(UserHelper.getInstance().getToken(), "UTF-8"), form);
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this exception cannot occur in practice and is just
            // rethrown as a failure.
            throw new AssertionError(e);
        }
    }

    private static String call(String method, String path, String form) {
        try {
            // The base URL comes from the makelearn.api system property, so it must be set before
            // any request.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("makelearn.api") + path).openConnection();
            c.setRequestMethod(method);
            // Only requests other than GET send the form, encoded in UTF-8 as a urlencoded body.
            if (!method.equals("GET")) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200 fails the test here, before the body is read.
            assertEquals(200, c.getResponseCode());
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The \A delimiter reads the whole stream as one token, and an empty body becomes
                // "".
                String body = s.useDelimiter("\\A").hasNext() ? s.next() : "";
                // Besides HTTP 200, the body must report code 0, or the test fails showing the
                // body.
                assertTrue(body, body.contains("\"code\":0"));
                return body;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    private static String text(View root, int id) {
        // Fails with a ClassCastException if the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures the window at exactly 480 by 800 pixels, then lays it out at that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Drags the row at position from right to left, as a finger opening its swipe menu. */
    private static void swipeLeft(ListView list, int position) {
        // getChildAt counts only visible children, so the adapter position is offset by the first
        // visible one.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Touches the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 20 pixels in from the list's right edge.
        float x = list.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 pixels each, 10 ms apart, cover 300 pixels to the left before the finger
        // lifts at 120 ms.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Lets the swipe menu finish opening before the caller looks for its button.
        idle();
    }

    /** Writes what a dialog shows to NAME.png next to the screens of activities. */
    private static void shot(Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        // A dialog not yet laid out has zero size, which createBitmap rejects, so each side is at
        // least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Writes to the screens.dir folder, or target/screens if that property is unset.
        File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
