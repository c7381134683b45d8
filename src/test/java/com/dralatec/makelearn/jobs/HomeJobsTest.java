/*
 * Walks through the home screen and what opens from it: the banner, the subject and level
 * catalogue, the filter leading to search, course details with lessons, unlocking and favourites,
 * information articles, sharing and games. Shared helpers start the app with a stored sign-in, tap
 * RecyclerView and AbsListView rows the way a user does, read popups, and query ApiServer directly
 * with the signed-in token through api() and get(). Each test calls signIn first, because the
 * helpers and screens read that user's token. BookJobsTest reuses launchHome, tapRow, clickRow and
 * api.
 */
package com.dralatec.makelearn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.BookDetailActivity;
import com.dralatec.makelearn.activity.CourseDetailActivity;
import com.dralatec.makelearn.activity.CourseListActivity;
import com.dralatec.makelearn.activity.GameActivity;
import com.dralatec.makelearn.activity.GameDetailActivity;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.activity.HomeFilterActivity;
import com.dralatec.makelearn.activity.HomeSearchActivity;
import com.dralatec.makelearn.activity.InformationDetailActivity;
import com.dralatec.makelearn.activity.InformationDetailShareActivity;
import com.dralatec.makelearn.activity.LessonDetailActivity;
import com.dralatec.makelearn.activity.TextActivity;
import com.dralatec.makelearn.activity.ThirdShareActivity;
import com.dralatec.makelearn.activity.UnlockActivity;
import com.dralatec.makelearn.activity.common.SplashActivity;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.utils.ACache;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/** Home dashboard, banner, course catalogue, search, course detail, articles, sharing, games. */
public class HomeJobsTest extends AppTest {

    /**
     * Share results come from a settable test answer. Resetting it to cancel after each test keeps
     * the completed answer set by the sharing tests from reaching later ones.
     */
    @After
    public void shareAnswersAsItsDefault() {
        ShareAction.setTestAnswer(UMShareAPI.ANSWER_CANCEL);
    }

    // ---- helpers ----

    private static void idle() {
        // Half a second of main-looper time, used after a tap or after data arrived so that posted
        // view work has run.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    /** Starts the app as its launcher does with a stored sign-in; the splash hands on to the home screen. */
    static HomeActivity launchHome() {
        // Marks the first start as done so the splash skips the intro; callers sign in beforehand
        // so a user is stored.
        ACache.get().put("ISFIRST_APP", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of looper time lets the splash hand on before next reads the started
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return next(splash, HomeActivity.class);
    }

    private static HomeActivity home() throws Exception {
        HomeActivity home = launchHome();
        // Clicking the home tab makes sure the dashboard is shown; the wait then lasts until its
        // banner has pages from the server.
        home.findViewById(R.id.rb_home_activity_home).performClick();
        waitFor(() -> banner(home) != null && banner(home).getAdapter() != null
                && banner(home).getAdapter().getCount() > 0);
        return home;
    }

    private static ViewPager banner(Activity home) {
        ConvenientBanner b = home.findViewById(R.id.banner);
        // The banner's first child is its ViewPager; null while the dashboard has not created the
        // banner view.
        return b == null ? null : (ViewPager) b.getChildAt(0);
    }

    /** Taps the banner page at position, as the user does once it is shown. */
    private static void tapBanner(Activity home, int position) {
        ViewPager pager = banner(home);
        // Jumping without animation puts the requested page at the pager's scroll position.
        pager.setCurrentItem(position, false);
        // one frame lays the page out; a longer wait could let the banner turn by itself
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side, so the shown page is the child whose left edge equals the
            // scroll offset. Example: with 720 px pages and scrollX 1440, the child at left 1440
            // is tapped.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return;
            }
        }
        // No child lined up with the scroll offset means the page was not laid out within the
        // single frame.
        throw new AssertionError("banner page " + position + " not shown");
    }

    private static CourseDetailActivity courseDetail(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("COURSE_ID", id);
        // Waits until the course name is filled and the period list has more than its header row,
        // that is, at least one lesson.
        CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_course_name)).getText().length() > 0
                && ((ListView) a.findViewById(R.id.lv_period)).getAdapter().getCount() > 1);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a RecyclerView row the way its OnRecyclerItemClickListener (a gesture detector) sees a tap. */
    static void tapRow(RecyclerView rv, int position) {
        // Only rows the layout manager has laid out can be tapped; an off-screen position gives
        // null and fails the assertion.
        View row = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, row);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the row's centre, 50 ms apart and short of a long press, so the gesture
        // detector reports a single tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void clickRow(AbsListView list, int position) {
        // The child index is the position minus the first visible position, since AbsListView
        // keeps children only for rows on screen. Example: position 3 with first visible 0 uses
        // child 3.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    private static View popupView(int id) {
        // The application's shadow records the latest PopupWindow shown; the view id is then
        // looked up in its content.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", popup);
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** GET on the API stand-in as the signed-in user; answers the envelope's data. */
    static JsonObject api(String path) throws Exception {
        // Picks the separator so the token joins any existing query. Example:
        // /a/u/learn/book?size=100 gets &token= appended, while a path with no query gets ?token=.
        String sep = path.contains("?") ? "&" : "?";
        // The answer is an envelope; only its data object is returned, and a missing data field
        // yields null.
        return JsonParser.parseString(get(ApiServer.baseUrl() + path + sep + "token=" + UserHelper.getInstance().getToken()))
                .getAsJsonObject().getAsJsonObject("data");
    }

    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The \A delimiter makes the whole body one token, so an empty body returns an empty
        // string. An error status throws from getInputStream.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    // ---- dashboard and banner ----

    @Test
    public void homeDashboardShowsBannerAndLoadsProfile() throws Exception {
        signIn("13800000000", "123456");
        HomeActivity home = home();
        screenshot(home, "home_dashboard");
        // Five banner pages are expected, matching the five positions tapped in
        // bannerPagesOpenTheirContent.
        assertEquals(5, banner(home).getAdapter().getCount());
        // The test takes a cached PERSON_RECOMMEND_FLAG as the sign that the profile has loaded.
        waitFor(() -> ACache.get().getAsString("PERSON_RECOMMEND_FLAG") != null);
        assertEquals("教材同步", text(home, R.id.tv_materail));
    }

    @Test
    public void bannerPagesOpenTheirContent() throws Exception {
        signIn("13800000000", "123456");
        HomeActivity home = home();

        // Page 0 starts an article by INFORMATION_ID; the intent is only read, not launched.
        tapBanner(home, 0);
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, article.getIntExtra("INFORMATION_ID", -1));

        // Page 1 opens a course; its name arrives from the server after the screen is created.
        tapBanner(home, 1);
        CourseDetailActivity course = next(home, CourseDetailActivity.class);
        waitFor(() -> text(course, R.id.tv_course_name).length() > 0);
        assertEquals("拼音启蒙", text(course, R.id.tv_course_name));

        tapBanner(home, 2);
        BookDetailActivity book = next(home, BookDetailActivity.class);
        assertEquals(1, book.getIntent().getIntExtra("BOOK_ID", -1));

        // Page 3 opens a text page in a WebView; fetching the loaded URL checks that the server
        // serves that content.
        tapBanner(home, 3);
        TextActivity text = next(home, TextActivity.class);
        screenshot(text, "text_banner");
        String url = shadowOf((WebView) text.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, get(url).contains("免费公开课说明"));

        // Page 4 hands a link to the system with ACTION_VIEW; its data URL is fetched the same
        // way.
        tapBanner(home, 4);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(get(web.getDataString()).contains("数学思维从生活开始"));
    }

    // ---- catalogue by subject and level ----

    @Test
    public void mathTileListsMathCoursesByLevelAndOpensOne() throws Exception {
        signIn("13800000000", "123456");
        HomeActivity home = home();
        // The math tile opens the course list for that subject.
        home.findViewById(R.id.iv_math).performClick();
        CourseListActivity list = next(home, CourseListActivity.class);
        ListView courses = list.findViewById(R.id.course_list_view);
        // Both the course list and the level tabs are filled from server answers.
        waitFor(() -> courses.getAdapter().getCount() > 0 && ((ViewGroup) list.findViewById(R.id.course_title_ll)).getChildCount() > 0);
        idle();
        screenshot(list, "course_list_math");
        assertEquals(1, courses.getAdapter().getCount());
        // user's grade (一年级) is the preselected level; the level help opens the level descriptions
        list.findViewById(R.id.iv_right_icon).performClick();
        assertNotNull(popupView(R.id.lv_dif_des));
        // Row 0 is expected to be course 2.
        clickRow(courses, 0);
        CourseDetailActivity detail = next(list, CourseDetailActivity.class);
        assertEquals(2, detail.getIntent().getIntExtra("COURSE_ID", -1));
        // a level tab ("全部") can be tapped and becomes the selected one
        View all = ((ViewGroup) list.findViewById(R.id.course_title_ll)).getChildAt(0);
        all.performClick();
        // A selected tab turns unclickable, which is how the assertion tells that it is selected.
        assertFalse(all.isClickable());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // its courses have arrived
    }

    // ---- filter and search ----

    @Test
    public void filterBySubjectAndLevelThenOpenResult() throws Exception {
        signIn("13800000000", "123456");
        HomeActivity home = home();
        home.findViewById(R.id.iv_filter).performClick();
        HomeFilterActivity filter = next(home, HomeFilterActivity.class);
        RecyclerView subjects = filter.findViewById(R.id.rcl_subject), levels = filter.findViewById(R.id.rcl_grade);
        // Three subjects and more than one level must have loaded before rows can be tapped.
        waitFor(() -> subjects.getAdapter().getItemCount() == 3 && levels.getAdapter().getItemCount() > 1);
        idle();
        screenshot(filter, "home_filter");
        tapRow(subjects, 1); // 数学
        // Choosing a subject reloads its levels, so the count is awaited again before tapping.
        waitFor(() -> levels.getAdapter().getItemCount() == 3); // 全部, 一年级, 二年级 (幼升小 dropped)
        idle();
        tapRow(levels, 1);   // 一年级
        filter.findViewById(R.id.btn_search).performClick();
        HomeSearchActivity search = next(filter, HomeSearchActivity.class);
        // The filter passes its choices to search as string extras, here subject 2 and level 1.
        assertEquals("2", search.getIntent().getStringExtra("subjectId"));
        assertEquals("1", search.getIntent().getStringExtra("levelId"));
        ListView results = search.findViewById(R.id.home_search_listview);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        idle();
        screenshot(search, "home_search");
        // Searching with that subject and level returns one course, course 2.
        assertEquals(1, results.getAdapter().getCount());
        clickRow(results, 0);
        assertEquals(2, next(search, CourseDetailActivity.class).getIntent().getIntExtra("COURSE_ID", -1));
    }

    // ---- course and its lessons ----

    @Test
    public void courseDetailShowsInfoAndOpensALesson() throws Exception {
        signIn("13800000000", "123456");
        CourseDetailActivity a = courseDetail(2);
        screenshot(a, "course_detail");
        assertEquals("十以内加减法", text(a, R.id.tv_course_name));
        assertEquals("一年级", text(a, R.id.tv_course_difficulty));
        assertEquals(3, ((ListView) a.findViewById(R.id.lv_period)).getAdapter().getCount()); // header + 2 lessons
        a.findViewById(R.id.rl_difficulty).performClick();
        // Tapping the difficulty row shows a popup.
        assertNotNull(popupView(R.id.rl_bg));
        ListView periods = a.findViewById(R.id.lv_period);
        // Position 2 is the second lesson, since position 0 is the header; it opens lesson 104.
        clickRow(periods, 2);
        LessonDetailActivity lesson = next(a, LessonDetailActivity.class);
        assertEquals(104, lesson.getIntent().getIntExtra("LESSON_ID", -1));
    }

    @Test
    public void unknownCourseSaysNoDataAndBlocksFavourite() throws Exception {
        signIn("13800000000", "123456");
        // Id 999 is a course the server does not know, so the detail request fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("COURSE_ID", 999);
        CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("无数据", ShadowToast.getTextOfLatestToast()); // any error code is shown as "no data"
        // Favourite stays unclickable because no course data arrived.
        assertFalse(a.findViewById(R.id.ll_collection).isClickable());
    }

    // ---- start or continue a course ----

    @Test
    public void startFreeCourseOpensItsNextLesson() throws Exception {
        signIn("13800000000", "123456");
        CourseDetailActivity a = courseDetail(3);
        // For a free course the start button opens its next lesson, 105, after a server answer;
        // hence the wait for a started activity.
        a.findViewById(R.id.btn_unlock_now).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        LessonDetailActivity lesson = next(a, LessonDetailActivity.class);
        assertEquals(105, lesson.getIntent().getIntExtra("LESSON_ID", -1));
        assertEquals(3, lesson.getIntent().getIntExtra("COURSE_ID", -1));
    }

    @Test
    public void lockedCourseAsksToUnlock() throws Exception {
        signIn("teacher@example.com", "123456"); // no stars, no unlocks
        CourseDetailActivity a = courseDetail(2);
        // Without stars or unlocks, the button starts UnlockActivity right away, so no wait is
        // needed.
        a.findViewById(R.id.btn_unlock_now).performClick();
        Intent unlock = shadowOf(a).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals("UNLOCK_TYPE_COURSE", unlock.getStringExtra("UNLOCK_TYPE"));
    }

    // ---- favourite a course ----

    @Test
    public void favouriteACourseAndTakeItBack() throws Exception {
        signIn("13800000000", "123456");
        CourseDetailActivity a = courseDetail(2);
        // The starting state is read from the label, so the test works whether or not the course
        // is already a favourite.
        boolean was = "已收藏".equals(text(a, R.id.Tv_collection));
        a.findViewById(R.id.ll_collection).performClick();
        waitFor(() -> "已收藏".equals(text(a, R.id.Tv_collection)) != was);
        // As these assertions read it, the server reports favorite 1 for a favourite course and 2
        // otherwise.
        assertEquals(was ? 2 : 1, api("/a/u/lesson/detail/2").get("favorite").getAsInt());
        // Clicking again restores the starting state on screen and on the server, leaving it as
        // other tests found it.
        a.findViewById(R.id.ll_collection).performClick();
        waitFor(() -> "已收藏".equals(text(a, R.id.Tv_collection)) == was);
        assertEquals(was ? 1 : 2, api("/a/u/lesson/detail/2").get("favorite").getAsInt());
    }

    // ---- information articles ----

    @Test
    public void informationTabListsArticlesAndOpensOne() throws Exception {
        signIn("13800000000", "123456");
        HomeActivity home = launchHome();
        // The information tab's list exists only after its fragment is created, hence the null
        // check in the wait; more than one row must also have loaded.
        home.findViewById(R.id.rb_home_activity_information).performClick();
        waitFor(() -> home.findViewById(R.id.lv_card) != null && ((ListView) home.findViewById(R.id.lv_card)).getAdapter().getCount() > 1);
        ListView cards = home.findViewById(R.id.lv_card);
        idle();
        screenshot(home, "information_tab");
        // Row 1 is clicked, and the article id is read from the started intent rather than
        // assumed.
        clickRow(cards, 1);
        InformationDetailActivity detail = next(home, InformationDetailActivity.class);
        screenshot(detail, "information_detail");
        String url = shadowOf((WebView) detail.findViewById(R.id.information_webview)).getLastLoadedUrl();
        int id = detail.getIntent().getIntExtra("INFORMATION_ID", -1);
        // The WebView must load the article page for that id, and the server page must contain a
        // heading and not the not-found text.
        assertTrue(url, url.endsWith("/appInformation?id=" + id));
        assertTrue(get(url).contains("<h2>"));
        assertFalse(get(url).contains("页面不存在"));
    }

    // ---- sharing ----

    @Test
    public void shareCourseToWechat() throws Exception {
        signIn("13800000000", "123456");
        // The share call is answered as completed, so the share screen finishes itself after the
        // result.
        ShareAction.setTestAnswer(UMShareAPI.ANSWER_COMPLETE);
        // Both recommendation flags are cached as 1 before the course screen is created.
        ACache.get().put("PERSON_RECOMMEND_FLAG", "1");
        ACache.get().put("PERSON_RECOMMEND_STATUE", "1");
        CourseDetailActivity a = courseDetail(1);
        a.findViewById(R.id.iv_right_icon).performClick();
        // The rl_weixin row of the popup starts ThirdShareActivity with the platform and the
        // course title.
        popupView(R.id.rl_weixin).performClick();
        ThirdShareActivity share = next(a, ThirdShareActivity.class);
        assertEquals("WECHAT", share.getIntent().getStringExtra("PLAT"));
        assertEquals("拼音启蒙", share.getIntent().getStringExtra("INFO_TITLE"));
        idle();
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareArticleGoesThroughArticleShare() throws Exception {
        signIn("13800000000", "123456");
        ShareAction.setTestAnswer(UMShareAPI.ANSWER_COMPLETE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class).putExtra("INFORMATION_ID", 2);
        InformationDetailActivity detail = Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
        // The article screen shares through its own InformationDetailShareActivity, passing the
        // platform and the article id.
        detail.findViewById(R.id.iv_right_icon).performClick();
        popupView(R.id.rl_qq).performClick();
        InformationDetailShareActivity share = next(detail, InformationDetailShareActivity.class);
        assertEquals("QQ", share.getIntent().getStringExtra("PLAT"));
        assertEquals(2, share.getIntent().getIntExtra("INFORMATION_ID", -1));
        idle();
        // A completed share shows a toast that includes the success text.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("分享成功"));
    }

    // ---- games ----

    @Test
    public void gameTileOpensAGameForThisUser() throws Exception {
        signIn("13800000000", "123456");
        HomeActivity home = home();
        // The games tile opens GameActivity; its word tile then opens a WebView game page.
        home.findViewById(R.id.ll_game).performClick();
        GameActivity games = next(home, GameActivity.class);
        screenshot(games, "games");
        games.findViewById(R.id.iv_word).performClick();
        GameDetailActivity game = next(games, GameDetailActivity.class);
        String url = shadowOf((WebView) game.findViewById(R.id.game_web_view)).getLastLoadedUrl();
        // The game URL must end with the signed-in user's id, and the served page must echo that
        // id back.
        assertTrue(url, url.endsWith("userId=" + UserHelper.getInstance().getUid()));
        String page = get(url);
        assertTrue(page, page.contains("单词消消乐") && page.contains("用户 ID：" + UserHelper.getInstance().getUid()));
    }
}
