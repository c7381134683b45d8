/*
 * Drives LessonDetailActivity and its lesson widgets under Robolectric: content units, moving on
 * to the exercise, read-aloud scoring, sharing a recording, the mistake book, finishing a lesson,
 * and saving a video offline. Before each test, a new account is registered and signed in over raw
 * HTTP. Created MediaPlayers are also collected into players, and the recording and upload folders
 * are linked. Every lesson opened through openLesson is kept in opened and destroyed by
 * closeLessons, which finish() also calls early. waitForFragment is the usual way to wait, because
 * it also reports loading as complete to every collected player.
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
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.FinishStudyLessonActivity;
import com.dralatec.makelearn.activity.LessonDetailActivity;
import com.dralatec.makelearn.activity.ThirdShareActivity;
import com.dralatec.makelearn.activity.lessonwidget.QuestionChoiceView;
import com.dralatec.makelearn.activity.lessonwidget.TaskLongMusicView;
import com.dralatec.makelearn.activity.lessonwidget.TaskMusicTextView;
import com.dralatec.makelearn.activity.lessonwidget.TaskMusicView;
import com.dralatec.makelearn.activity.lessonwidget.TaskSimpleImageView;
import com.dralatec.makelearn.activity.lessonwidget.TaskSimpleTextView;
import com.dralatec.makelearn.activity.lessonwidget.TaskVideoView;
import com.dralatec.makelearn.fragment.ExercisesFragment;
import com.dralatec.makelearn.fragment.LessonTaskFragment;
import com.dralatec.makelearn.bridge.LessonTasklListView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.LessonDetailJson;
import com.dralatec.makelearn.model.bean.LessonTaskOverJson;
import com.dralatec.makelearn.model.bean.LessonTasklJson;
import com.dralatec.makelearn.model.bean.LessonUnitlEntity;
import com.dralatec.makelearn.presenter.LessonDetailPersenter;
import com.dralatec.makelearn.model.bean.DownLoadInfo;
import com.dralatec.makelearn.utils.ACache;
import com.dralatec.makelearn.utils.download.TasksManager;
import com.dralatec.makelearn.view.XFmusicUtil;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/** Taking a lesson's tasks, its content units, reading aloud, exercises, finishing, offline video. */
public class LessonJobsTest extends AppTest {

    /**
     * Filled by the MediaPlayer create listener set in signInAsANewUser and emptied before each
     * test. waitForFragment and the playback checks read it.
     */
    private static final List<MediaPlayer> players = new ArrayList<>();
    /**
     * The controllers of lessons this test opened, so that closeLessons can destroy them.
     */
    private final List<ActivityController<LessonDetailActivity>> opened = new ArrayList<>();

    @Before
    public void signInAsANewUser() throws Exception {
        // a new account for each test, so that the lessons taken here are its own
        String mobile = "135" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        // The register endpoint needs the code that this request makes the server record.
        post("/a/code/send", "mobile=" + mobile + "&type=register");
        post("/a/register", "account=" + mobile + "&password=123456&verify=" + ApiServer.lastCode(mobile));
        signIn(mobile, "123456");
        // Robolectric's MediaPlayer plays only sources it is told about: every clip lasts 2 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        players.clear();
        // Every player the app creates from now on is added, so tests can check what it plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // XFmusicUtil records into its WAV_PATH and uploads from LessonDetailActivity's: one folder in
        // the app's process, but each test here has its own files folder and the two static copies
        // may come from different tests.
        File record = new File(XFmusicUtil.WAV_PATH), upload = new File(LessonDetailActivity.WAV_PATH);
        if (!record.equals(upload)) {
            // Creates the recording folder and the upload path's parent, and removes an old file
            // and folder at the upload path, so that the link can be made there.
            record.mkdirs();
            upload.getParentFile().mkdirs();
            new File(upload, "wavaudio.wav").delete();
            upload.delete();
            // After this, files the recorder writes under WAV_PATH are found by the lesson screen
            // under its own WAV_PATH.
            Files.createSymbolicLink(upload.toPath(), record.toPath());
        }
    }

    @Test
    public void takeTasksStepByStep() throws Exception {
        // Lesson 102 has two tasks, and the first one shown is the content task.
        LessonDetailActivity lesson = openLesson(102);
        LessonTaskFragment content = waitForFragment(lesson, LessonTaskFragment.class);
        screenshot(lesson, "lesson_task");
        assertEquals("单韵母 i u ü", ((TextView) lesson.findViewById(R.id.tv_action_title)).getText().toString());
        ViewGroup bar = lesson.findViewById(R.id.ll_grade);
        // One entry per task in the progress bar.
        assertEquals(2, bar.getChildCount());
        assertEquals("认识 i u ü", ((TextView) bar.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // a later task cannot be opened before the one shown is done
        bar.getChildAt(1).performClick();
        idle();
        // The content fragment is still shown after the click on the second task.
        assertTrue(shown(lesson) instanceof LessonTaskFragment);

        Button next = content.getView().findViewById(R.id.btn_next);
        // The content task's button carries the next-question label and leads to the exercise.
        assertEquals(lesson.getString(R.string.btn_next_question), next.getText().toString());
        next.performClick();
        waitForFragment(lesson, ExercisesFragment.class);
        screenshot(lesson, "lesson_exercise");
        // the server keeps the step reached: a new visit opens the exercise
        lesson.finish();
        waitForFragment(openLesson(102), ExercisesFragment.class);
    }

    @Test
    public void studyContentUnits() throws Exception {
        // Lesson 204's content holds a video, a picture and a text unit, in that order.
        LessonDetailActivity lesson = openLesson(204);
        LessonTaskFragment content = waitForFragment(lesson, LessonTaskFragment.class);
        screenshot(lesson, "lesson_units");
        ViewGroup units = content.getView().findViewById(R.id.ll_main_view);
        assertEquals(3, units.getChildCount());
        assertTrue(units.getChildAt(0) instanceof TaskVideoView);
        assertTrue(units.getChildAt(1) instanceof TaskSimpleImageView);
        assertTrue(units.getChildAt(2) instanceof TaskSimpleTextView);

        // In lesson 201, the third content unit is a sound clip.
        LessonTaskFragment withClip = waitForFragment(openLesson(201), LessonTaskFragment.class);
        ViewGroup clipUnits = withClip.getView().findViewById(R.id.ll_main_view);
        assertTrue(clipUnits.getChildAt(2) instanceof TaskMusicView);
    }

    @Test
    public void clipPlaysWithoutABufferingReport() throws Exception {
        LessonDetailActivity lesson = openLesson(201);
        // Uses waitFor and not waitForFragment, so no buffering report reaches the players before
        // the clip is started.
        waitFor(() -> shown(lesson) instanceof LessonTaskFragment && shown(lesson).getView() != null);
        TaskMusicView clip = (TaskMusicView) ((ViewGroup) shown(lesson).getView().findViewById(R.id.ll_main_view)).getChildAt(2);
        clip.findViewById(R.id.music_play).performClick();
        // Passes once any collected player is playing, with no buffering callback fired by the
        // test.
        waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
    }

    /**
     * For type 2 units, the picture and clip links must be used as given, with nothing added to
     * them.
     */
    @Test
    public void typeTwoUnitsUseTheirLinksAsGiven() throws Exception {
        String picture = ApiServer.baseUrl() + "/img/add.png", clip = ApiServer.baseUrl() + "/audio/dog.wav";
        Gson gson = new Gson();
        TaskSimpleImageView image = new TaskSimpleImageView(RuntimeEnvironment.getApplication());
        // Gson accepts the single-quoted, unquoted-key JSON by default.
        image.setData(gson.fromJson("{taskType:'2',step:'1',sort:1,introduce:'',link:'" + picture + "'}", LessonUnitlEntity.class));
        // The image request stored in the view's tag keeps its source in the field named model,
        // which must equal the link.
        assertEquals(picture, ReflectionHelpers.getField(image.findViewById(R.id.imageview).getTag(), "model"));
        new TaskMusicView(RuntimeEnvironment.getApplication())
                .setData(gson.fromJson("{taskType:'2',step:'1',sort:1,introduce:'',link:'" + clip + "'}", LessonUnitlEntity.class));
        // The most recently created player must have been given the clip's link as its data
        // source.
        assertEquals(DataSource.toDataSource(clip), shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    @Test
    public void lessonTasksReachAPresenterWithoutADetailView() throws Exception {
        // Slot 0 receives the task list and slot 1 receives a task's units, so each wait checks
        // its own callback.
        final Object[] tasks = new Object[2];
        LessonDetailPersenter presenter = new LessonDetailPersenter();
        presenter.setTaskView(new LessonTasklListView() {
            public void getLessonTaskListSuccess(LessonDetailJson json) { tasks[0] = json; }
            public void getLessonUnitSuccess(LessonTasklJson json) { tasks[1] = json; }
            public void getLessonStartSuccess() { }
            public void getLessonTaskOverSuccess(LessonTaskOverJson json) { }
        });
        // Only a task view is set on this presenter, and no detail view.
        presenter.lessonDetails(201);
        waitFor(() -> tasks[0] != null);
        // Asked only after the list has arrived, so each answer is waited for on its own.
        presenter.lessonTaskDetails(2011);
        waitFor(() -> tasks[1] != null);
    }

    @Test
    public void readAloudIsScored() throws Exception {
        LessonDetailActivity lesson = openLesson(105);
        LessonTaskFragment content = waitForFragment(lesson, LessonTaskFragment.class);
        TaskLongMusicView reading = (TaskLongMusicView) ((ViewGroup) content.getView().findViewById(R.id.ll_main_view)).getChildAt(0);
        // Replay stays disabled until something has been recorded.
        assertFalse(reading.findViewById(R.id.iv_play_tape).isClickable());
        reading.findViewById(R.id.iv_tape).performClick();
        // Three seconds of main looper time cover the two-second clip and what follows it.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        screenshot(lesson, "lesson_read_aloud");
        // the stand-in's 4.0 of 5 gives four of five stars, and the own voice can be replayed
        ViewGroup stars = reading.findViewById(R.id.ll_star);
        assertEquals(5, stars.getChildCount());
        int filled = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            // Counts the stars whose image was made from the filled-star drawable.
            if (shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.mipmap.long_star_have) filled++;
        }
        assertEquals(4, filled);
        // Once a score is in, the user's own recording can be played back.
        assertTrue(reading.findViewById(R.id.iv_play_tape).isClickable());
    }

    @Test
    public void shareMyReadingRecording() throws Exception {
        LessonDetailActivity lesson = openLesson(106);
        LessonTaskFragment content = waitForFragment(lesson, LessonTaskFragment.class);
        // In lesson 106, the second content unit is the one with recording and sharing.
        TaskMusicTextView reading = (TaskMusicTextView) ((ViewGroup) content.getView().findViewById(R.id.ll_main_view)).getChildAt(1);
        // The first click starts the recording and the second ends it. Each is followed by running
        // the main looper.
        reading.findViewById(R.id.ll_tape).performClick();
        idle();
        reading.findViewById(R.id.ll_ripple).performClick();
        idle();
        View share = reading.findViewById(R.id.ll_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        // the recording is uploaded and its score saved; the save answers the id to share
        waitFor(() -> {
            share.performClick();
            idle();
            return popupView(lesson, R.id.rl_weixin) != null;
        });
        screenshot(lesson, "lesson_share_reading");
        popupView(lesson, R.id.rl_weixin).performClick();
        Intent intent = shadowOf(lesson).getNextStartedActivity();
        assertEquals(ThirdShareActivity.class.getName(), intent.getComponent().getClassName());
        // The WeChat row sets the WECHAT platform extra on the share screen's intent.
        assertEquals("WECHAT", intent.getStringExtra("PLAT"));
        String voiceUrl = intent.getStringExtra("VOICE_URL");
        // The shared link must be a server appShare page carrying an id.
        assertTrue(voiceUrl, voiceUrl.startsWith(ApiServer.baseUrl() + "/appShare?id="));
        // the shared page holds the text read and the stand-in's score 4.0 of 5 as 80
        String page = get(voiceUrl.substring(ApiServer.baseUrl().length()));
        // The page must also link to the uploaded recording under /files/.
        assertTrue(page, page.contains("I have a dog.") && page.contains("得分：80") && page.contains("/files/"));
    }

    @Test
    public void wrongAnswerIsShownAndFiled() throws Exception {
        // In lesson 201's exercise, option 1 is a wrong answer, and the screen shows the correct
        // reading as its analysis.
        ExercisesFragment exercise = reachExercise(openLesson(201));
        answer(exercise, 1);
        screenshot(exercise.getActivity(), "lesson_wrong_answer");
        assertEquals("回答错误", text(exercise, R.id.tv_title_result));
        assertEquals("天读 tiān。", text(exercise, R.id.tv_right_analysis));
        // filed in the mistake book of the subject (语文 = 1)
        waitFor(() -> get("/a/u/TaskRecord/mistake/1?token=" + token()).contains("\"taskId\":\"2012\""));
    }

    @Test
    public void finishALessonAndGoOn() throws Exception {
        // In lesson 201, option 0 is correct. The finish screen receives three stars in its
        // intent.
        FinishStudyLessonActivity done = finish(openLesson(201), 0);
        assertEquals(3, done.getIntent().getIntExtra("star", 0));
        screenshot(done, "lesson_finished");
        // the book's next lesson
        done.findViewById(R.id.btn_next_class_ll).performClick();
        Intent nextLesson = shadowOf(done).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), nextLesson.getComponent().getClassName());
        // The intent for the next lesson carries 202 as its LESSON_ID.
        assertEquals(202, nextLesson.getIntExtra("LESSON_ID", 0));
        // after the book's last lesson there is no next one
        FinishStudyLessonActivity last = finish(openLesson(202), 1);
        assertEquals(View.GONE, last.findViewById(R.id.btn_next_class_ll).getVisibility());
    }

    /** Takes the lesson's content task and answers its exercise with option RIGHT, which ends the lesson. */
    private FinishStudyLessonActivity finish(LessonDetailActivity lesson, int right) throws Exception {
        // Passing the content task leads to the exercise, which is the lesson's last step.
        ExercisesFragment exercise = reachExercise(lesson);
        answer(exercise, right);
        assertEquals("回答正确", text(exercise, R.id.tv_title_result));
        TextView submit = exercise.getView().findViewById(R.id.tv_submit);
        // The last question's submit button carries the finish label, so pressing it ends the
        // lesson.
        assertEquals(lesson.getString(R.string.btn_next_over), submit.getText().toString());
        submit.performClick();
        // Waits for the finish screen's intent, which next() then consumes.
        waitFor(() -> shadowOf(lesson).peekNextStartedActivity() != null);
        FinishStudyLessonActivity done = next(lesson, FinishStudyLessonActivity.class);
        // Ending the lesson also finishes the lesson screen.
        assertTrue(lesson.isFinishing());
        closeLessons(); // as the system destroys the finished screen
        return done;
    }

    /**
     * A video unit's download must add one task to TasksManager after the mobile-data
     * confirmation, and the server's file must appear at TasksManager's path.
     */
    @Test
    public void saveALessonVideoForOfflineUse() throws Exception {
        // the download settings SplashActivity stores on first start
        // Robolectric binds no service by itself: the downloader's service answers in-process
        Intent service = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // Builds the download service in this process and takes the binder its onBind returns.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service);
        // Makes bindService calls for this component connect to that binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(), binder);
        // TasksManager is made once per JVM and keeps the database of the test that first used it,
        // closed since by Robolectric: it opens this test's own, as on a new start of the app
        Object db = ReflectionHelpers.callConstructor(Class.forName(TasksManager.class.getPackage().getName() + ".TasksManagerDBController"));
        ReflectionHelpers.setField(TasksManager.getImpl(), "dbController", db);
        ReflectionHelpers.setField(TasksManager.getImpl(), "modelList", ReflectionHelpers.callInstanceMethod(db, "getAllTasks"));
        // These flags decide whether the confirmation dialog below is shown before downloading.
        ACache.get().put("DOWNLOAD_PHOTO_STATUE", Boolean.TRUE);
        ACache.get().put("DOWNLOAD_ELECT_INTER", Boolean.FALSE);
        LessonDetailActivity lesson = openLesson(204);
        LessonTaskFragment content = waitForFragment(lesson, LessonTaskFragment.class);
        // The count is taken before the click, so the check after it can ask for exactly one more
        // task.
        int before = TasksManager.getImpl().getTaskCounts();
        // the video unit's download button
        ViewGroup units = content.getView().findViewById(R.id.ll_main_view);
        // The video is the first unit of lesson 204.
        units.getChildAt(0).findViewById(R.id.iv_download).performClick();
        // on mobile data the user confirms first
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.btn_ok).performClick();
        idle();
        // The task is only added after the confirm button has been clicked.
        assertEquals(before + 1, TasksManager.getImpl().getTaskCounts());
        // the video is fetched into the offline folder
        File saved = new File(TasksManager.getImpl().createPath(ApiServer.baseUrl() + "/download/compare.mp4"));
        waitFor(saved::isFile);
        // The server's file contains its own name, which shows that the saved bytes came from it.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("compare.mp4"));
    }

    // ---- helpers ----

    /** Lessons left open would still answer the app's events (EventBus) in later tests. */
    @After
    public void closeLessons() {
        for (ActivityController<LessonDetailActivity> lesson : opened) {
            // Lessons that are already destroyed are skipped, because destroying them again would
            // fail the lifecycle calls.
            if (!lesson.get().isDestroyed()) lesson.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * LESSON_ID carries the given id, and ID_TYPE "lessonId" marks it as a lesson id.
     */
    private LessonDetailActivity openLesson(int periodId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class);
        intent.putExtra("LESSON_ID", periodId);
        intent.putExtra("ID_TYPE", "lessonId");
        ActivityController<LessonDetailActivity> lesson = Robolectric.buildActivity(LessonDetailActivity.class, intent);
        // Recorded so that closeLessons can shut the lesson down later.
        opened.add(lesson);
        return lesson.setup().get();
    }

    /**
     * Returns the fragment placed in the fl_main container, or null before one is attached.
     */
    private static Fragment shown(LessonDetailActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitForFragment(LessonDetailActivity a, Class<T> type) throws Exception {
        // The fragment must be both shown and have a view, since callers look up views in it at
        // once.
        waitFor(() -> type.isInstance(shown(a)) && shown(a).getView() != null);
        // a network player reports buffering while it loads; Robolectric's reports none
        for (MediaPlayer p : players) {
            // The listener is read from the player's private field, and each player that has one
            // is told that loading reached 100%.
            MediaPlayer.OnBufferingUpdateListener l = ReflectionHelpers.getField(p, "mOnBufferingUpdateListener");
            if (l != null) l.onBufferingUpdate(p, 100);
        }
        return (T) shown(a);
    }

    /** Passes the lesson's first (content) task to reach its exercise. */
    private ExercisesFragment reachExercise(LessonDetailActivity lesson) throws Exception {
        // Waits for the content task and then presses its next button.
        LessonTaskFragment content = waitForFragment(lesson, LessonTaskFragment.class);
        content.getView().findViewById(R.id.btn_next).performClick();
        return waitForFragment(lesson, ExercisesFragment.class);
    }

    /** Picks option INDEX of the choice question and submits. */
    private static void answer(ExercisesFragment exercise, int index) {
        // The choice question is the first child of the exercise's main view.
        QuestionChoiceView choice = (QuestionChoiceView) ((ViewGroup) exercise.getView().findViewById(R.id.ll_main_view)).getChildAt(0);
        List<View> options = new ArrayList<>();
        // Gathers the option views in layout order, so an index counts options from the top.
        collect(choice, R.id.rl_image, options);
        options.get(index).performClick();
        idle();
        TextView submit = exercise.getView().findViewById(R.id.tv_submit);
        // Submit is only enabled once an option has been picked.
        assertTrue(submit.isEnabled());
        submit.performClick();
        idle();
    }

    private static void collect(View v, int id, List<View> out) {
        // The view itself is tested before its children, giving a depth-first list in layout
        // order.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper tasks that are due now, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String token() throws Exception {
        // Encoded so that the token can be put into a query string.
        return URLEncoder.encode(UserHelper.getInstance().getToken(), "UTF-8");
    }

    /** The view with ID in a popup window the activity shows, or null. */
    private static View popupView(Activity a, int id) {
        // Reads all windows that Robolectric's window manager holds, including popups.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        // Walks from the newest window back, so the topmost shown popup wins.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /**
     * Sends the form as a URL-encoded body and requires a 200 answer.
     */
    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        // Closing the stream completes the exchange, since the body is not needed.
        c.getInputStream().close();
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.baseUrl() + path).openConnection();
        // Answers of 400 and above are read from the error stream, so tests see error bodies
        // instead of an exception.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
