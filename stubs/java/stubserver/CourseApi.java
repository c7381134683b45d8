/*
 * Stand-in for the MakeLearn app's backend (the real one is not available).
 * Subjects, grades, courses ("lessons"), books, periods (classes), tasks and their progress,
 * favourites, study records, unlocking with stars, reading scores.
 * locked: 1 = paid content, 2 = free; userLock: 2 = unlocked by this user, 1 = not;
 * over: 1 = in progress, 2 = finished, 3 = not started; favorite: 1 = yes, 2 = no.
 */
package stubserver;

import com.google.gson.JsonObject;
import stubserver.Seed.Book;
import stubserver.Seed.BookUnit;
import stubserver.Seed.Course;
import stubserver.Seed.Period;
import stubserver.Seed.Task;
import stubserver.Store.PeriodState;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubserver.Api.fail;
import static stubserver.Api.flat;
import static stubserver.Api.o;
import static stubserver.Api.ok;
import static stubserver.Api.page;

final class CourseApi {
    private final Store s;
    private final Seed d;

    CourseApi(Store s) {
        this.s = s;
        this.d = s.seed;
    }

    void register(Api.Router r) {
        r.get("/a/u/subject/list", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (Seed.Subject x : d.subjects) out.add(o("id", x.id, "name", x.name, "gradeType", x.gradeType));
            return ok(out);
        });
        r.get("/a/u/grade/subject/list", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (Seed.Subject x : page(d.subjects, q, 20)) out.add(o("id", x.id, "name", x.name, "gradeType", x.gradeType));
            return ok(out);
        });
        r.get("/a/u/index/info", this::indexInfo);
        r.get("/a/u/grade/introduce", this::levels);
        r.get("/a/u/book/subject/list", this::bookSubjects);
        r.get("/a/u/lesson/list", this::courses);
        r.get("/a/u/select/lesson/list", q -> {
            List<Course> sel = new ArrayList<>();
            for (Course c : d.courses) if (c.selected) sel.add(c);
            return ok(courseList(q, page(sel, q, 10)));
        });
        r.get("/a/u/introduce/list", this::recommend);
        r.get("/a/u/period/list", this::periodSearch);
        r.get("/a/u/lesson/detail/{}", this::courseDetail);
        r.get("/a/u/lesson/recommend/{}", this::related);
        r.post("/a/u/learn/lesson/{}", this::startCourse);
        r.put("/a/u/favorite/{}", this::favorite);
        r.get("/a/u/lesson/favorite/list", this::favoriteCourses);
        r.get("/a/u/period/favorite/list", this::favoritePeriods);
        r.get("/a/u/user/lesson/list", this::records);
        r.delete("/a/u/progress", this::deleteRecords);
        r.get("/a/u/book/list", this::books);
        r.post("/a/u/user/book/list", q -> shelf(q, true));
        r.delete("/a/u/user/book/list", q -> shelf(q, false));
        r.get("/a/u/learn/book", this::myBooks);
        r.post("/a/u/learn/book/{}", this::startBook);
        r.get("/a/u/book/detail/{}", this::bookDetail);
        r.get("/a/u/period/detail/{}", this::periodDetail);
        r.post("/a/u/period/learn/{}", this::startPeriod);
        r.get("/a/u/task/{}", this::task);
        r.get("/a/u/task/next/{}", this::taskNext);
        r.post("/a/u/unlock", this::unlock);
        r.post("/a/u/share", this::share);
        r.post("/a/u/userunitrelation", this::voiceScore);
        r.get("/a/u/dictation/resolution", this::pictures);
    }

    // ---- derived state ----

    private static long now() {
        return System.currentTimeMillis();
    }

    private int studyCount(Course c) {
        int n = 0;
        for (User u : s.users.values()) if (u.courses.containsKey(c.id)) n++;
        return n;
    }

    private int favoriteCount(String key) {
        int n = 0;
        for (User u : s.users.values()) if (u.favorites.contains(key)) n++;
        return n;
    }

    private static boolean courseUnlocked(User u, Course c) {
        return c.locked != 1 || u.unlocks.contains("1:" + c.id);
    }

    private int userLock(User u, Period p) {
        Course c = d.periodCourse.get(p.id);
        return u.unlocks.contains("2:" + p.id) || (c != null && u.unlocks.contains("1:" + c.id)) ? 2 : 1;
    }

    /** Paid content needs an unlock or membership before its tasks are served. */
    private void checkAccess(User u, Period p) {
        if (p.locked == 1 && userLock(u, p) != 2 && !u.member(now())) throw fail("该课堂尚未解锁");
    }

    private static int over(PeriodState st) {
        return st == null ? 3 : st.over ? 2 : 1;
    }

    private int finished(User u, List<Integer> periods) {
        int n = 0;
        for (int pid : periods) if (over(u.state(pid)) == 2) n++;
        return n;
    }

    private int stars(User u, List<Integer> periods) {
        int sum = 0, n = 0;
        for (int pid : periods) {
            PeriodState st = u.state(pid);
            if (st != null && st.over) {
                sum += st.star;
                n++;
            }
        }
        return n == 0 ? 0 : Math.round(sum / (float) n);
    }

    private static List<Integer> bookPeriods(Book b) {
        List<Integer> out = new ArrayList<>();
        for (BookUnit u : b.units) out.addAll(u.periods);
        return out;
    }

    /** The period list a period belongs to (its course, or its book across units). */
    private List<Integer> siblings(int pid) {
        Course c = d.periodCourse.get(pid);
        if (c != null) return c.periods;
        Book b = d.periodBook.get(pid);
        return b == null ? Collections.singletonList(pid) : bookPeriods(b);
    }

    private int buy(User u, int type, int targetId) {
        for (Store.Paper p : u.papers) if (p.buyType == type && p.targetId == targetId) return 1;
        return 2;
    }

    private String paperPrice(int type, int targetId) {
        Seed.Material m = d.materialFor(type, targetId);
        return m == null ? "" : m.price;
    }

    private String unpaidOrder(User u, int type, int targetId) {
        for (Store.Order o : s.orders.values())
            if (o.uid == u.uid && o.type == type && o.targetId == targetId && o.status == 1) return Long.toString(o.oid);
        return "";
    }

    private int firstOpenPeriod(User u, List<Integer> periods) {
        for (int pid : periods) if (over(u.state(pid)) != 2) return pid;
        if (periods.isEmpty()) throw fail("暂无课堂");
        return periods.get(0);
    }

    // ---- JSON shapes ----

    /** One course with the union of CourseEntity, MyCollectCourseInfo, MineCourseRecordInfo and CourseDetailEntity fields. */
    JsonObject courseJson(Req q, User u, Course c) {
        Seed.Subject sub = d.subject(c.subjectId);
        Seed.Collaborate col = d.collaborate(c.collaborateId);
        int done = finished(u, c.periods), papers = 0;
        for (Seed.Material m : d.materials)
            if ((m.type == 3 && m.targetId == c.id) || (m.type == 4 && c.periods.contains(m.targetId))) papers++;
        int over = !u.courses.containsKey(c.id) && done == 0 ? 3 : done == c.periods.size() ? 2 : 1;
        int stars = stars(u, c.periods);
        return o("id", c.id, "name", c.name, "img", q.url(c.img), "firstImg", q.url(c.img), "introduce", c.introduce,
                "level", c.level, "levelName", d.gradeName(c.level), "subjectId", c.subjectId,
                "subject", sub == null ? "" : sub.name, "gradeType", sub == null ? "1" : Integer.toString(sub.gradeType),
                "recommend", c.recommend, "recommendImg", q.url(c.img), "studyCount", studyCount(c), "studyNum", studyCount(c),
                "favoriteCount", favoriteCount("1:" + c.id), "favorite", u.favorites.contains("1:" + c.id) ? 1 : 2,
                "periodCount", c.periods.size(), "periodNum", c.periods.size(), "paperCount", papers,
                "paperPrice", paperPrice(3, c.id), "locked", c.locked, "userLock", courseUnlocked(u, c) && c.locked == 1 ? 2 : 1,
                "starPrice", c.starPrice, "moneyPrice", c.moneyPrice, "status", 1, "progress", done, "over", over,
                "collaborate", col == null ? "" : col.name, "collaborateID", Integer.toString(c.collaborateId),
                "starDisplay", stars > 0 ? 1 : 2, "starLevel", stars, "buy", buy(u, 3, c.id),
                "orderId", unpaidOrder(u, 1, c.id), "gradeIntroduce", gradeIntroduce(c.level), "sort", c.id);
    }

    private String gradeIntroduce(int level) {
        for (Seed.Grade g : d.grades) if (g.id == level) return g.introduce;
        return "";
    }

    private List<JsonObject> courseList(Req q, List<Course> list) {
        List<JsonObject> out = new ArrayList<>();
        for (Course c : list) out.add(courseJson(q, q.user, c));
        return out;
    }

    /** One period with the union of PeriodItemEntity, BookLessonItemEntity and SynchronousPreviewClassInfo fields. */
    JsonObject periodJson(Req q, User u, Period p) {
        PeriodState st = u.state(p.id);
        Course c = d.periodCourse.get(p.id);
        Book b = d.periodBook.get(p.id);
        return o("id", p.id, "name", p.name, "introduce", p.introduce, "img", q.url(p.img), "locked", p.locked,
                "userLock", userLock(u, p), "over", over(st), "status", 1, "starDisplay", st != null && st.over ? 1 : 2,
                "starLevel", st == null ? 0 : st.star, "taskCount", p.tasks.size(), "starPrice", p.starPrice,
                "moneyPrice", p.moneyPrice, "lessonName", c != null ? c.name : b != null ? b.name : "",
                "bookName", b != null ? b.name : "", "sort", siblings(p.id).indexOf(p.id) + 1);
    }

    private JsonObject bookJson(Req q, Book b) {
        return o("id", b.id, "name", b.name, "img", q.url(b.img), "press", b.press, "grade", b.grade,
                "gradeName", d.gradeName(b.grade), "subjectId", b.subjectId);
    }

    // ---- subjects and levels ----

    private JsonObject indexInfo(Req q) {
        List<JsonObject> subs = new ArrayList<>(), cols = new ArrayList<>();
        for (Seed.Subject x : d.subjects)
            subs.add(o("id", x.id, "subjectName", x.name, "chineseCode", x.chineseCode, "subjectImg", q.url(x.img)));
        for (Seed.Collaborate c : d.collaborates)
            cols.add(o("id", c.id, "collaborateName", c.name, "chineseCode", c.chineseCode, "collaborateImg", q.url(c.img)));
        return ok(o("subjectList", subs, "collaborateList", cols));
    }

    /** The levels of a subject: school grades (gradeType 1) or difficulty levels (gradeType 2). */
    private JsonObject levels(Req q) {
        Seed.Subject sub = d.subject(q.i("subjectId", -1));
        if (sub == null) throw fail("科目不存在");
        List<JsonObject> out = new ArrayList<>();
        for (Seed.Grade g : d.grades)
            if (g.gradeType == sub.gradeType) out.add(o("gradeName", g.id, "level", g.name, "introduce", g.introduce));
        return ok(out);
    }

    private JsonObject bookSubjects(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (Seed.Subject x : d.subjects)
            for (Book b : d.books)
                if (b.subjectId == x.id) {
                    out.add(o("id", x.id, "subjectName", x.name));
                    break;
                }
        return ok(out);
    }

    // ---- courses ----

    private JsonObject courses(Req q) {
        int sid = q.i("subjectId", -1), level = q.i("level", -1);
        String name = q.p("name");
        List<Course> hits = new ArrayList<>();
        for (Course c : d.courses)
            if ((sid < 0 || c.subjectId == sid) && (level < 0 || c.level == level) && c.name.contains(name)) hits.add(c);
        return ok(courseList(q, page(hits, q, 10)));
    }

    /** Recommended courses, those of the user's grade first. */
    private JsonObject recommend(Req q) {
        int level = q.i("level", -1);
        List<Course> hits = new ArrayList<>();
        for (Course c : d.courses) if ("1".equals(c.recommend) && c.level == level) hits.add(c);
        for (Course c : d.courses) if ("1".equals(c.recommend) && c.level != level) hits.add(c);
        List<JsonObject> out = new ArrayList<>();
        for (Course c : hits)
            out.add(o("id", c.id, "img", q.url(c.img), "lessonName", c.name, "level", c.level, "studyCount", studyCount(c)));
        return ok(out);
    }

    private JsonObject periodSearch(Req q) {
        int sid = q.i("subjectId", -1), level = q.i("level", -1);
        String name = q.p("name");
        List<JsonObject> out = new ArrayList<>();
        List<Period> hits = new ArrayList<>();
        for (Period p : d.periods) {
            Course c = d.periodCourse.get(p.id);
            Book b = d.periodBook.get(p.id);
            int lv = c != null ? c.level : b != null ? b.grade : -1;
            if ((sid < 0 || d.subjectOfPeriod(p.id) == sid) && (level < 0 || lv == level) && p.name.contains(name)) hits.add(p);
        }
        for (Period p : page(hits, q, 10)) out.add(periodJson(q, q.user, p));
        return ok(out);
    }

    private JsonObject courseDetail(Req q) {
        User u = q.user;
        Course c = d.course(q.var(0));
        List<JsonObject> periods = new ArrayList<>();
        for (int pid : c.periods) periods.add(periodJson(q, u, d.period(pid)));
        Seed.Collaborate col = d.collaborate(c.collaborateId);
        JsonObject collaborate = o("img", col == null ? "" : q.url(col.img), "name", col == null ? "" : col.name);
        int nextStep = courseUnlocked(u, c) ? 2 : 1;
        return flat(courseJson(q, u, c), "nextStep", nextStep, "periodList", periods, "collaborate", collaborate);
    }

    private JsonObject related(Req q) {
        Course c = d.course(q.var(0));
        List<JsonObject> out = new ArrayList<>();
        for (Course x : d.courses)
            if (x.id != c.id && x.subjectId == c.subjectId)
                out.add(o("id", x.id, "name", x.name, "img", q.url(x.img), "levelName", d.gradeName(x.level), "studyCount", studyCount(x)));
        for (Course x : d.courses)
            if (x.id != c.id && x.subjectId != c.subjectId && out.size() < 4)
                out.add(o("id", x.id, "name", x.name, "img", q.url(x.img), "levelName", d.gradeName(x.level), "studyCount", studyCount(x)));
        return ok(out);
    }

    private JsonObject startCourse(Req q) {
        User u = q.user;
        Course c = d.course(q.var(0));
        if (!courseUnlocked(u, c) && !u.member(now())) throw fail("请先解锁课程");
        u.courses.remove(c.id);
        u.courses.put(c.id, now());
        return ok(o("pid", firstOpenPeriod(u, c.periods)));
    }

    /** status 1 adds, 2 removes; type 1 course, 2 period. */
    private JsonObject favorite(Req q) {
        int id = q.var(0), type = q.i("type", 1), status = q.i("status", 1);
        if (type == 1) d.course(id);
        else if (type == 2) d.period(id);
        else throw fail("参数错误");
        String key = type + ":" + id;
        if (status == 1) q.user.favorites.add(key);
        else q.user.favorites.remove(key);
        JsonObject body = ok();
        body.addProperty("message", status == 1 ? "收藏成功" : "已取消收藏");
        return body;
    }

    private JsonObject favoriteCourses(Req q) {
        List<Course> list = new ArrayList<>();
        for (String k : q.user.favorites) if (k.startsWith("1:")) list.add(d.course(Integer.parseInt(k.substring(2))));
        Collections.reverse(list);
        return ok(courseList(q, page(list, q, 10)));
    }

    private JsonObject favoritePeriods(Req q) {
        List<Period> list = new ArrayList<>();
        for (String k : q.user.favorites) if (k.startsWith("2:")) list.add(d.period(Integer.parseInt(k.substring(2))));
        Collections.reverse(list);
        List<JsonObject> out = new ArrayList<>();
        for (Period p : page(list, q, 10)) out.add(periodJson(q, q.user, p));
        return ok(out);
    }

    /** Courses the user has started, most recent first. */
    private JsonObject records(Req q) {
        List<Integer> ids = new ArrayList<>(q.user.courses.keySet());
        ids.sort((a, b) -> Long.compare(q.user.courses.get(b), q.user.courses.get(a)));
        List<Course> list = new ArrayList<>();
        for (int id : ids) list.add(d.course(id));
        return ok(courseList(q, q.has("page") ? page(list, q, 10) : list));
    }

    /** Removes the records and the progress of their periods. */
    private JsonObject deleteRecords(Req q) {
        List<Integer> ids = q.ids("ids");
        if (ids.isEmpty()) throw fail("请选择要删除的记录");
        for (int id : ids) {
            if (q.user.courses.remove(id) == null) continue;
            for (int pid : d.course(id).periods) q.user.periods.remove(pid);
        }
        return ok();
    }

    // ---- books ----

    private JsonObject books(Req q) {
        int grade = q.i("grade", -1), sid = q.i("sid", -1);
        List<Book> hits = new ArrayList<>();
        for (Book b : d.books) if ((grade < 0 || b.grade == grade) && (sid < 0 || b.subjectId == sid)) hits.add(b);
        List<JsonObject> out = new ArrayList<>();
        for (Book b : page(hits, q, 10)) out.add(bookJson(q, b));
        return ok(out);
    }

    private JsonObject shelf(Req q, boolean add) {
        List<Integer> ids = q.ids("ids");
        if (ids.isEmpty()) throw fail("请选择教材");
        for (int id : ids) {
            d.book(id);
            if (add) q.user.books.add(id);
            else {
                q.user.books.remove(id);
                if (q.user.learningBook == id) q.user.learningBook = 0;
            }
        }
        return ok();
    }

    /** My shelf; also answers GET_LEARNING_BOOK_ID through bid ("" when none). */
    private JsonObject myBooks(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : page(new ArrayList<>(q.user.books), q, 10)) out.add(bookJson(q, d.book(id)));
        return ok(o("books", out, "bid", q.user.learningBook > 0 ? Integer.toString(q.user.learningBook) : ""));
    }

    private JsonObject startBook(Req q) {
        Book b = d.book(q.var(0));
        q.user.books.add(b.id);
        q.user.learningBook = b.id;
        return ok(o("pid", firstOpenPeriod(q.user, bookPeriods(b))));
    }

    private JsonObject bookDetail(Req q) {
        User u = q.user;
        Book b = d.book(q.var(0));
        int readers = 0;
        for (User x : s.users.values()) if (x.books.contains(b.id)) readers++;
        int stars = stars(u, bookPeriods(b));
        JsonObject info = o("id", b.id, "name", b.name, "img", q.url(b.img), "introduce", b.introduce, "press", b.press,
                "buy", buy(u, 5, b.id), "status", 1, "starDisplay", stars > 0 ? 1 : 2, "starLevel", stars, "grade", b.grade,
                "studyCount", readers, "paperPrice", paperPrice(5, b.id), "subjectId", b.subjectId);
        List<JsonObject> units = new ArrayList<>();
        for (BookUnit unit : b.units) {
            List<JsonObject> ps = new ArrayList<>();
            for (int pid : unit.periods) ps.add(periodJson(q, u, d.period(pid)));
            units.add(o("id", unit.id, "unitName", unit.unitName, "periods", ps));
        }
        return flat(info, "nextStep", 2, "bookUnits", units);
    }

    // ---- periods and tasks ----

    private JsonObject periodDetail(Req q) {
        User u = q.user;
        Period p = d.period(q.var(0));
        PeriodState st = u.state(p.id);
        Course c = d.periodCourse.get(p.id);
        Book b = d.periodBook.get(p.id);
        Seed.Material m = d.materialFor(4, p.id);
        float total = 0;
        for (int pid : siblings(p.id)) {
            Seed.Material x = d.materialFor(4, pid);
            if (x != null) total += Float.parseFloat(x.price);
        }
        JsonObject data = o("id", p.id, "type", c != null ? 2 : 1, "level", c != null ? c.level : b != null ? b.grade : 0,
                "favorite", u.favorites.contains("2:" + p.id) ? 1 : 2, "img", q.url(p.img),
                "sort", siblings(p.id).indexOf(p.id) + 1, "favoriteCount", favoriteCount("2:" + p.id),
                "star", st == null ? 0 : st.star, "lessonID", c != null ? Integer.toString(c.id) : "",
                "subjectID", Integer.toString(d.subjectOfPeriod(p.id)), "lessonName", c != null ? c.name : b != null ? b.name : "",
                "bookID", b != null ? Integer.toString(b.id) : "", "bookName", b != null ? b.name : "", "paperID", m == null ? "" : Integer.toString(m.id),
                "name", p.name, "introduce", p.introduce, "starLevel", st == null ? 0 : st.star, "starPrice", p.starPrice,
                "locked", p.locked, "starDisplay", st != null && st.over ? 1 : 2,
                "progress", st == null ? "" : st.over ? "0" : Integer.toString(st.current), "over", over(st),
                "userLock", userLock(u, p), "taskCount", p.tasks.size(), "moneyPrice", p.moneyPrice, "status", "1",
                "periodName", p.name, "paperPrice", m == null ? "" : m.price, "totalPaperPrice", total > 0 ? String.valueOf(total) : "",
                "buy", buy(u, 4, p.id), "noteType", p.noteType, "lockType", p.lockType);
        List<JsonObject> tasks = new ArrayList<>();
        for (int i = 0; i < p.tasks.size(); i++) {
            Task t = d.task(p.tasks.get(i));
            tasks.add(o("id", Integer.toString(t.id), "name", t.name, "sort", i + 1, "taskType", t.taskType));
        }
        return flat(data, "taskList", tasks);
    }

    private JsonObject startPeriod(Req q) {
        User u = q.user;
        Period p = d.period(q.var(0));
        if (u.state(p.id) == null) u.periods.put(p.id, new PeriodState());
        Course c = d.periodCourse.get(p.id);
        if (c != null) {
            u.courses.remove(c.id);
            u.courses.put(c.id, now());
        }
        return ok();
    }

    JsonObject taskJson(Task t, Period p, User u) {
        return o("id", Integer.toString(t.id), "name", t.name, "sort", p.tasks.indexOf(t.id) + 1, "taskType", t.taskType,
                "noteType", t.noteType, "periodID", Integer.toString(p.id), "favorite", u.favorites.contains("2:" + p.id) ? "1" : "2",
                "step", t.step, "unitCount", t.units.size(), "answerType", t.answerType, "resolution", t.resolution,
                "resolutionContent", t.resolutionContent);
    }

    List<JsonObject> unitsJson(Req q, Task t) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < t.units.size(); i++) {
            Seed.TaskUnit x = t.units.get(i);
            out.add(o("id", x.id, "taskID", Integer.toString(t.id), "type", x.type, "taskType", t.taskType, "sort", i + 1,
                    "step", x.step, "name", x.name, "img", q.url(x.img), "link", q.url(x.link), "introduce", q.url(x.introduce),
                    "text", x.text, "orderType", x.orderType, "result", x.result, "resolution", x.resolution,
                    "resolutionContent", x.resolutionContent));
        }
        return out;
    }

    List<JsonObject> answersJson(Req q, Task t) {
        List<JsonObject> out = new ArrayList<>();
        for (Seed.Answer a : t.answers)
            out.add(o("taskID", Integer.toString(t.id), "type", a.type, "orderType", a.orderType, "result", a.result,
                    "introduce", a.introduce, "link", q.url(a.link)));
        return out;
    }

    private JsonObject task(Req q) {
        Task t = d.task(q.var(0));
        Period p = d.taskPeriod.get(t.id);
        checkAccess(q.user, p);
        return flat(taskJson(t, p, q.user), "unitList", unitsJson(q, t), "answerList", answersJson(q, t));
    }

    /**
     * Marks the task done and answers the next task, or the period result when it was the last one:
     * stars are 3 less one per wrong answer recorded in the period (at least 1), awarded on the first finish.
     */
    private JsonObject taskNext(Req q) {
        User u = q.user;
        Task t = d.task(q.var(0));
        Period p = d.taskPeriod.get(t.id);
        checkAccess(u, p);
        PeriodState st = u.state(p.id);
        if (st == null) u.periods.put(p.id, st = new PeriodState());
        if (st.done.add(t.id)) u.learnTime += Math.max(1, t.minutes);
        int idx = p.tasks.indexOf(t.id);
        Course c = d.periodCourse.get(p.id);
        Book b = d.periodBook.get(p.id);
        if (c != null) {
            u.courses.remove(c.id);
            u.courses.put(c.id, now());
        }
        boolean nextTask = idx + 1 < p.tasks.size();
        boolean first = false;
        if (nextTask) st.current = Math.max(st.current, idx + 2);
        else if (!st.over) {
            first = true;
            st.over = true;
            int wrong = 0;
            for (Store.WrongRecord w : u.wrongRecords) if (p.tasks.contains(w.taskId)) wrong++;
            st.star = Math.max(1, 3 - wrong);
            u.score += st.star;
            u.learnScore += st.star * 10;
        }
        List<Integer> sib = siblings(p.id);
        int pos = sib.indexOf(p.id);
        boolean nextPeriod = pos + 1 < sib.size();
        Seed.Material m = d.materialFor(4, p.id);
        JsonObject data = o("nextTask", nextTask, "tid", nextTask ? p.tasks.get(idx + 1) : 0, "star", st.star,
                "paperStatus", finished(u, sib) == sib.size() ? 2 : 1, "nextPeriod", nextPeriod,
                "pid", nextPeriod ? sib.get(pos + 1) : 0, "firstStudy", first,
                "lessonName", c != null ? c.name : b != null ? b.name : "",
                "lessonId", Integer.toString(c != null ? c.id : b != null ? b.id : 0), "freezeStatus", false,
                "periodName", p.name, "bugPaper", m != null && buy(u, 4, p.id) == 2, "belongPeriodId", p.id,
                "belong", c != null ? "lesson" : "book");
        return ok(data);
    }

    // ---- unlocking ----

    /** type 1 course, 2 period: pays the star price from the user's stars. */
    private JsonObject unlock(Req q) {
        User u = q.user;
        int type = q.i("type", 0), id = q.i("targetId", -1);
        int locked, price;
        if (type == 1) {
            Course c = d.course(id);
            locked = c.locked;
            price = c.starPrice;
        } else if (type == 2) {
            Period p = d.period(id);
            locked = p.locked;
            price = p.starPrice;
            if (userLock(u, p) == 2) throw fail("已经解锁过了");
        } else throw fail("参数错误");
        String key = type + ":" + id;
        if (locked != 1) throw fail("该内容免费，无需解锁");
        if (u.unlocks.contains(key)) throw fail("已经解锁过了");
        if (u.score < price) throw fail("学习星不足");
        u.score -= price;
        u.unlocks.add(key);
        JsonObject body = ok();
        body.addProperty("message", "解锁成功");
        return body;
    }

    /** A shared period whose lockType allows it (third flag '1') is unlocked by the share. */
    private JsonObject share(Req q) {
        int id = q.i("targetId", -1);
        q.user.shares.add(id);
        for (Period p : d.periods)
            if (p.id == id && p.locked == 1 && p.lockType.length() > 2 && p.lockType.charAt(2) == '1') q.user.unlocks.add("2:" + id);
        return ok();
    }

    /** Stores a reading score for a task unit; newId identifies the recording for sharing. */
    private JsonObject voiceScore(Req q) {
        int unitId = q.i("unitId", -1), score = q.i("score", -1);
        boolean found = false;
        for (Task t : d.tasks) for (Seed.TaskUnit x : t.units) found |= x.id == unitId;
        if (!found) throw fail("朗读内容不存在");
        if (score < 0 || score > 100) throw fail("分数不正确");
        Store.Voice v = new Store.Voice();
        v.id = s.newId();
        v.unitId = unitId;
        v.score = score;
        v.text = q.p("text");
        v.url = q.p("url");
        v.at = now();
        q.user.voices.add(v);
        return flat(o("id", v.id), "newId", v.id);
    }

    /** Picture keys of the long-picture task units: resolution key -> image key -> image URL. */
    private JsonObject pictures(Req q) {
        JsonObject res = new JsonObject(), img = new JsonObject();
        int i = 0;
        for (Seed.Pic p : d.pictures) {
            i++;
            res.add(p.key, o("id", i, "value", "img" + i, "type", "1"));
            img.add("img" + i, o("id", i, "value", q.url(p.img), "type", "1"));
        }
        return ok(o("resolution", res, "img", img));
    }
}
