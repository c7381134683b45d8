/*
 * Robolectric tests cover the "Me" tab: the download list, the download preferences and the
 * settings screen (cache, update, help, feedback, about). mineTab signs in, starts the splash
 * screen, reaches HomeActivity, stores it in home and switches to the Me tab. It must run first,
 * because next(home, …) and setUp depend on that field. Download tests call bindDownloader before
 * the download screen, so the downloader binds to an in-process service and tasks added through
 * DownLoadUrlUtil reach the list. Stored preferences are checked through ACache, and
 * screen-private state is read by reflection through field.
 */
package com.dralatec.makelearn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.DownLoadActivity;
import com.dralatec.makelearn.activity.DownLoadSetiingActivity;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.activity.MySetUpActivity;
import com.dralatec.makelearn.activity.UseIntraductionDetailActivity;
import com.dralatec.makelearn.activity.UseIntroductionActivity;
import com.dralatec.makelearn.activity.common.AboutUsActivity;
import com.dralatec.makelearn.activity.common.IdeaFeedbackActivity;
import com.dralatec.makelearn.activity.common.SplashActivity;
import com.dralatec.makelearn.dialog.CustomDialog;
import com.dralatec.makelearn.fragment.MineFragment;
import com.dralatec.makelearn.model.bean.DownLoadInfo;
import com.dralatec.makelearn.utils.ACache;
import com.dralatec.makelearn.utils.download.DownLoadUrlUtil;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/** Downloads, download preferences, and the settings screen (cache, update, help, feedback, about). */
public class MineSettingsJobsTest extends AppTest {

    /**
     * Null until mineTab runs; next uses it to catch activities started from the Me tab and the
     * settings screen.
     */
    private HomeActivity home;

    @Test
    public void downloadsListASavedVideoAndDeleteIt() throws Exception {
        // The task is added only after the screen is open, and the list goes from 0 to 1 item.
        MineFragment mine = mineTab("13800000000");
        bindDownloader();
        mine.getView().findViewById(R.id.mine_ll_download).performClick();
        DownLoadActivity downloads = next(home, DownLoadActivity.class);
        RecyclerView list = downloads.findViewById(R.id.recyclerview);
        downloads.findViewById(R.id.btn_cacheing).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());

        // what a lesson's video download button registers
        DownLoadInfo video = new DownLoadInfo();
        // The link is built on the makelearn.api system property, so the download goes to the
        // server the tests use.
        video.setLink(System.getProperty("makelearn.api") + "/video/lesson-101.mp4");
        video.setName("单韵母 a o e");
        video.setLessonName("拼音启蒙");
        video.setPeriodName("单韵母 a o e");
        video.setTaskName("认识 a o e");
        // This registers a task the same way a lesson's video download does; the open list picks
        // it up.
        DownLoadUrlUtil.getImpl().addOneTask(video);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        downloads.findViewById(R.id.iv_right_icon_left).performClick();   // delete mode: a tap ticks the row
        idle();
        // In delete mode a click on the row ticks it, and the delete button's label then shows the
        // count 1.
        list.getChildAt(0).performClick();
        idle();
        screenshot(downloads, "downloads");
        assertEquals("删除（1）", text(downloads, R.id.btn_select_delete));
        downloads.findViewById(R.id.btn_select_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        idle();
        // Confirming the deletion empties the list and hides the delete bar.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, downloads.findViewById(R.id.ll_delete).getVisibility());
    }

    @Test
    public void downloadPreferencesAreStored() throws Exception {
        MineFragment mine = mineTab("13800000000");
        bindDownloader();
        mine.getView().findViewById(R.id.mine_ll_download).performClick();
        DownLoadActivity downloads = next(home, DownLoadActivity.class);
        downloads.findViewById(R.id.iv_right_icon).performClick();
        DownLoadSetiingActivity settings = next(downloads, DownLoadSetiingActivity.class);
        screenshot(settings, "download_settings");
        CheckBox resume = settings.findViewById(R.id.cb_select_isdownload);
        CheckBox mobile = settings.findViewById(R.id.cb_select_inter);
        // Both boxes start unchecked.
        assertFalse(resume.isChecked() || mobile.isChecked());

        // tap presses the box around the click; once checked, the preference is stored under its
        // ACache key at once.
        tap(resume);
        assertEquals(Boolean.TRUE, ACache.get().getAsObject("DOWNLOAD_ISDOWN_STATUE"));

        tap(mobile);   // asks before allowing mobile data
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Dismissing the question leaves the box unchecked and stores FALSE.
        ask.findViewById(R.id.btn_dismiss).performClick();
        assertFalse(mobile.isChecked());
        assertEquals(Boolean.FALSE, ACache.get().getAsObject("DOWNLOAD_ELECT_INTER"));

        tap(mobile);
        // Confirming checks the box and stores TRUE.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(mobile.isChecked());
        assertEquals(Boolean.TRUE, ACache.get().getAsObject("DOWNLOAD_ELECT_INTER"));
        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearCacheForgetsDownloads() throws Exception {
        MineFragment mine = mineTab("13800000000");
        DownLoadInfo video = new DownLoadInfo();
        video.setLink(System.getProperty("makelearn.api") + "/video/lesson-102.mp4");
        video.setName("认识 i u ü");
        bindDownloader();
        mine.getView().findViewById(R.id.mine_ll_download).performClick();
        DownLoadActivity downloads = next(home, DownLoadActivity.class);
        DownLoadUrlUtil.getImpl().addOneTask(video);
        idle();
        downloads.finish();

        MySetUpActivity setUp = setUp(mine);
        setUp.findViewById(R.id.ll_clear_ram).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存吗？", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        // A new activity reads the state left after clearing, not the closed screen's list.
        DownLoadActivity after = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        after.findViewById(R.id.btn_cacheing).performClick();
        idle();
        assertEquals(0, ((RecyclerView) after.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void updateIsOfferedAndDownloaded() throws Exception {
        MySetUpActivity setUp = setUp(mineTab("13800000000"));
        // The settings screen checks for a new version asynchronously; the label changes once one
        // is found.
        waitFor(() -> text(setUp, R.id.mine_set_up_tv_edition_renew).equals("有新版本可以更新"));
        screenshot(setUp, "set_up");
        setUp.findViewById(R.id.ll_mine_set_up_edition_renew).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
        // Accepting the offer starts the download through the system DownloadManager and shows a
        // progress dialog.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // the home tab may show its own dialogs meanwhile, so the screen's own progress dialog is read
        CustomDialog progress = (CustomDialog) field(setUp, "mDownloadDialog");
        assertTrue(progress.isShowing());
        ShadowDownloadManager manager = shadowOf((DownloadManager) setUp.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request was queued, and the id stored in mDownloadId selects it.
        assertEquals(1, manager.getRequestCount());
        long id = (Long) field(setUp, "mDownloadId");
        Uri apk = shadowOf(manager.getRequest(id)).getUri();
        // The requested file is the apk path on the server's base URL.
        assertEquals(ApiServer.baseUrl() + "/download/makelearn-1.1.apk", apk.toString());
    }

    @Test
    public void helpTopicsOpen() throws Exception {
        MySetUpActivity setUp = setUp(mineTab("13800000000"));
        setUp.findViewById(R.id.ll_mine_set_up_use_help).performClick();
        UseIntroductionActivity help = next(setUp, UseIntroductionActivity.class);
        ListView list = help.findViewById(R.id.lv_mine_use_help);
        // Three help topics are listed.
        waitFor(() -> list.getAdapter().getCount() == 3);
        screenshot(help, "use_help");
        // Clicks position 0 with no view and id 0, which is enough for the list's item click
        // listener.
        list.performItemClick(null, 0, 0);
        UseIntraductionDetailActivity detail = next(help, UseIntraductionDetailActivity.class);
        assertEquals("如何解锁课程", text(detail, R.id.tv_action_title));
        String url = shadowOf((WebView) detail.findViewById(R.id.help_detail_web_view)).getLastLoadedUrl();
        // The detail screen takes the topic title and loads the topic's page, identified by id 5.
        assertTrue(url, url.contains("/helpDetail?id=5"));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        MySetUpActivity setUp = setUp(mineTab("13800000000"));
        setUp.findViewById(R.id.ll_mine_set_up_idea_feedback).performClick();
        IdeaFeedbackActivity feedback = next(setUp, IdeaFeedbackActivity.class);
        // An empty text is rejected with a toast, and the screen stays open.
        feedback.findViewById(R.id.idea_feedback_btn).performClick();   // empty: refused on the spot
        idle();
        assertEquals(feedback.getString(R.string.idea_dont_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_idea_feedback)).setText("听写能不能调慢一点");
        // The counter shows typed characters over the limit: the 9-character text gives 9/150.
        assertEquals("9/150", text(feedback, R.id.idea_feedback_counter));
        feedback.findViewById(R.id.idea_feedback_btn).performClick();
        // A successful submission closes the screen and then shows the success toast.
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersionAndHotlineDials() throws Exception {
        MySetUpActivity setUp = setUp(mineTab("13800000000"));
        setUp.findViewById(R.id.ll_mine_set_up_about_we).performClick();
        AboutUsActivity about = next(setUp, AboutUsActivity.class);
        assertEquals("版本号：1.0", text(about, R.id.app_edition_number));
        screenshot(about, "about_us");
        // The settings screen is still alive under the about screen, so its hotline row can be
        // clicked; it starts a dial intent rather than placing a call.
        setUp.findViewById(R.id.my_set_tip).performClick();
        Intent dial = shadowOf(setUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    // ---- helpers ----

    /** Lets the downloader bind its service in-process, as the service declared in the manifest would answer. */
    private static void bindDownloader() {
        // Creates the downloader's service, takes its binder and registers it for that component,
        // so a bindService call from the app gets this binder back.
        Intent service = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(), binder);
    }

    private MySetUpActivity setUp(MineFragment mine) {
        mine.getView().findViewById(R.id.mine_ll_set_up).performClick();
        return next(home, MySetUpActivity.class);
    }

    /** Signs in, opens the home screen from the launcher and switches to the "Me" tab. */
    private MineFragment mineTab(String mobile) throws Exception {
        signIn(mobile, "123456");
        // Stored before the splash screen starts so it reads the value, and the next screen is
        // expected to be HomeActivity.
        ACache.get().put("ISFIRST_APP", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        home = next(splash, HomeActivity.class);
        home.findViewById(R.id.rb_home_activity_mine).performClick();
        idle();
        // The Me tab's fragment is found among the added fragments; if it is missing the test
        // fails with an AssertionError.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no MineFragment");
    }

    /** A finger tap on a check box: the screen only reacts to pressed boxes. */
    private static void tap(CheckBox box) {
        // The box is pressed only around the click, so the screen sees a finger press and no later
        // click is mistaken for one.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Advances the main looper one full second, longer than the 100 ms used by the dictation
        // tests.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
