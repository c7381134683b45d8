/*
 * Stand-in for the MakeLearn app's backend (the real one is not available).
 * The content it serves, read from one seed file (stubs/resources/seed.json), with lookups.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Seed {
    static final class Subject {
        int id, gradeType;
        String name, chineseCode, img;
    }

    static final class Grade {
        int id, gradeType;
        String name, introduce;
    }

    static final class Collaborate {
        int id;
        String name, chineseCode, img;
    }

    /** The server's "lesson": a course made of periods. */
    static final class Course {
        int id, subjectId, level, locked, starPrice, collaborateId;
        String name, img, introduce, recommend, moneyPrice;
        boolean selected;
        List<Integer> periods = new ArrayList<>();
    }

    static final class BookUnit {
        int id;
        String unitName;
        List<Integer> periods = new ArrayList<>();
    }

    static final class Book {
        int id, subjectId, grade;
        String name, press, img, introduce;
        List<BookUnit> units = new ArrayList<>();
    }

    /** A class ("period") in a course or a book unit. */
    static final class Period {
        int id, locked, starPrice;
        String name, introduce, img, moneyPrice, lockType, noteType;
        List<Integer> tasks = new ArrayList<>();
    }

    static final class Task {
        int id, minutes;
        String name, taskType, noteType, answerType, resolution, resolutionContent, step;
        List<TaskUnit> units = new ArrayList<>();
        List<Answer> answers = new ArrayList<>();
    }

    static final class TaskUnit {
        int id, type, orderType;
        String name, img, link, introduce, text, result, resolution, resolutionContent, step;
    }

    static final class Answer {
        int type, orderType;
        String result, introduce, link;
    }

    static final class Level {
        int id;
        String name;
    }

    static final class ListenSubject {
        int id;
        String name;
        List<Level> levels = new ArrayList<>();
    }

    static final class ListenCourse {
        int id, subjectId, levelId;
        String name, img, version, summary;
        List<ListenPeriod> periods = new ArrayList<>();
    }

    static final class ListenPeriod {
        int id;
        String name, lead, leadUrl;
        List<Word> words = new ArrayList<>();
    }

    static final class Word {
        String type, img, second, time;
        List<String> content = new ArrayList<>();
        List<String> voice = new ArrayList<>();
    }

    static final class Article {
        int id, type;
        String title, summary, img, content;
        long publishAt;
    }

    static final class Banner {
        int id, type;
        String img, title;
        List<Map<String, String>> content = new ArrayList<>();
    }

    static final class Message {
        int id, type;
        String title, content;
        long publishAt;
    }

    /** A study material ("paper") for a course (type 3), period (4) or book (5). */
    static final class Material {
        int id, type, targetId;
        String name, price;
    }

    static final class VipOption {
        int id, days;
        String name, price, introduce;
    }

    static final class VipCard {
        String number, pwd;
        int days;
    }

    static final class Vip {
        boolean discountStatus;
        float discount;
        String display;
        List<VipOption> options = new ArrayList<>();
        List<VipCard> cards = new ArrayList<>();
    }

    static final class Version {
        String versionName, versionCode, minVersionName, info, url;
    }

    static final class EduAccount {
        String identityId, userName, password, nickName;
        int identityType;
        long orgCode;
    }

    static final class EduCloud {
        String caller, securityKey;
        List<EduAccount> accounts = new ArrayList<>();
    }

    static final class Pic {
        String key, img;
    }

    static final class Game {
        String key, name;
    }

    static final class SeedUser {
        String mobile, mail, password, nick, grade;
        int score, learnScore, learnTime, vipDays, learningBook;
        boolean frozen; // signs in, but every request answers 555 (account frozen)
        List<Integer> books = new ArrayList<>(), courses = new ArrayList<>(), listens = new ArrayList<>(),
                papers = new ArrayList<>(), finished = new ArrayList<>();
        List<String> favorites = new ArrayList<>();
    }

    List<Subject> subjects = new ArrayList<>();
    List<Grade> grades = new ArrayList<>();
    List<Collaborate> collaborates = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<Book> books = new ArrayList<>();
    List<Period> periods = new ArrayList<>();
    List<Task> tasks = new ArrayList<>();
    List<ListenSubject> listenSubjects = new ArrayList<>();
    List<ListenCourse> listenCourses = new ArrayList<>();
    List<Article> articles = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Material> materials = new ArrayList<>();
    List<Pic> pictures = new ArrayList<>();
    List<Game> games = new ArrayList<>();
    List<SeedUser> users = new ArrayList<>();
    Vip vip = new Vip();
    Version version = new Version();
    EduCloud eduCloud = new EduCloud();

    // ---- lookups built after loading ----
    final transient Map<Integer, Course> periodCourse = new HashMap<>();
    final transient Map<Integer, Book> periodBook = new HashMap<>();
    final transient Map<Integer, Period> taskPeriod = new HashMap<>();
    final transient Map<Integer, ListenCourse> listenPeriodCourse = new HashMap<>();

    static Seed load() {
        try (Reader in = new InputStreamReader(open(), StandardCharsets.UTF_8)) {
            Seed s = Api.GSON.fromJson(in, Seed.class);
            s.index();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
    }

    /** -Dmakelearn.seed=path, else seed.json on the classpath, else stubs/resources/seed.json above the working dir. */
    private static InputStream open() throws IOException {
        String prop = System.getProperty("makelearn.seed");
        if (prop != null && !prop.isEmpty()) return new FileInputStream(prop);
        InputStream in = Seed.class.getResourceAsStream("/seed.json");
        if (in != null) return in;
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            for (String rel : new String[]{"stubs/resources/seed.json", "main/stubs/resources/seed.json"}) {
                File f = new File(dir, rel);
                if (f.isFile()) return new FileInputStream(f);
            }
        }
        throw new IOException("seed.json not found (set -Dmakelearn.seed=...)");
    }

    private void index() {
        for (Course c : courses) for (int pid : c.periods) periodCourse.put(pid, c);
        for (Book b : books) for (BookUnit u : b.units) for (int pid : u.periods) periodBook.put(pid, b);
        for (Period p : periods) for (int tid : p.tasks) taskPeriod.put(tid, p);
        for (ListenCourse c : listenCourses) for (ListenPeriod p : c.periods) listenPeriodCourse.put(p.id, c);
        for (Task t : tasks) for (int i = 0; i < t.units.size(); i++) t.units.get(i).id = t.id * 100 + i + 1;
    }

    // ---- finders; a missing id is an error the app shows ----

    Subject subject(int id) {
        for (Subject s : subjects) if (s.id == id) return s;
        return null;
    }

    String gradeName(int id) {
        for (Grade g : grades) if (g.id == id) return g.name;
        return "";
    }

    Collaborate collaborate(int id) {
        for (Collaborate c : collaborates) if (c.id == id) return c;
        return null;
    }

    Course course(int id) {
        for (Course c : courses) if (c.id == id) return c;
        throw Api.fail("课程不存在");
    }

    Book book(int id) {
        for (Book b : books) if (b.id == id) return b;
        throw Api.fail("教材不存在");
    }

    Period period(int id) {
        for (Period p : periods) if (p.id == id) return p;
        throw Api.fail("课堂不存在");
    }

    Task task(int id) {
        for (Task t : tasks) if (t.id == id) return t;
        throw Api.fail("任务不存在");
    }

    ListenCourse listenCourse(int id) {
        for (ListenCourse c : listenCourses) if (c.id == id) return c;
        throw Api.fail("听写课程不存在");
    }

    ListenPeriod listenPeriod(int id) {
        for (ListenCourse c : listenCourses) for (ListenPeriod p : c.periods) if (p.id == id) return p;
        throw Api.fail("听写课时不存在");
    }

    Article article(int id) {
        for (Article a : articles) if (a.id == id) return a;
        throw Api.fail("文章不存在");
    }

    Material material(int id) {
        for (Material m : materials) if (m.id == id) return m;
        throw Api.fail("资料不存在");
    }

    /** The material of a target: type 3 course, 4 period, 5 book; null when it has none. */
    Material materialFor(int type, int targetId) {
        for (Material m : materials) if (m.type == type && m.targetId == targetId) return m;
        return null;
    }

    int subjectOfPeriod(int pid) {
        Course c = periodCourse.get(pid);
        if (c != null) return c.subjectId;
        Book b = periodBook.get(pid);
        return b == null ? 0 : b.subjectId;
    }
}
