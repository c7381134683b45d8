/*
 * Stand-in for the MakeLearn app's backend (the real one is not available).
 * Dictation ("listen") courses, the wrong-word notebook (groups and words per dictation subject)
 * and the wrong-question book (wrong answers recorded per task).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.Seed.ListenCourse;
import stubserver.Seed.ListenPeriod;
import stubserver.Store.User;
import stubserver.Store.WrongGroup;
import stubserver.Store.WrongSettings;
import stubserver.Store.WrongWord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Api.fail;
import static stubserver.Api.flat;
import static stubserver.Api.o;
import static stubserver.Api.ok;
import static stubserver.Api.page;

final class ListenApi {
    private final Store s;
    private final Seed d;
    private final CourseApi courses;

    ListenApi(Store s, CourseApi courses) {
        this.s = s;
        this.d = s.seed;
        this.courses = courses;
    }

    void register(Api.Router r) {
        r.get("/a/u/dictation/subject/list", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (Seed.ListenSubject x : d.listenSubjects) out.add(o("id", x.id, "name", x.name, "levels", x.levels));
            return ok(out);
        });
        r.get("/a/u/dictation/subject/level/list/{}", q -> ok(listenSubject(q.var(0)).levels));
        r.get("/a/u/dictation/list", this::listenCourses);
        r.get("/a/u/user/dictation/list", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (int id : page(new ArrayList<>(q.user.listens), q, 10)) out.add(courseJson(q, d.listenCourse(id)));
            return ok(out);
        });
        r.post("/a/u/user/dictation/list", q -> myListens(q, true));
        r.delete("/a/u/user/dictation/list", q -> myListens(q, false));
        r.get("/a/u/dictation/detail/{}", this::listenDetail);
        r.get("/a/u/dictation/period/detail/{}", this::listenPeriod);

        r.get("/a/u/dictation/setting/{}", q -> ok(settingJson(q.user, q.var(0))));
        r.put("/a/u/dictation/subject/{}", this::changeSetting);
        r.get("/a/u/user/dictation/note/{}", this::groupList);
        r.get("/a/u/dictation/note/word/{}", this::groupWords);
        r.get("/a/u/dictation/words/{}", this::subjectWords);
        r.post("/a/u/dictation/note", this::addGroup);
        r.put("/a/u/dictation/note/{}", this::renameGroup);
        r.delete("/a/u/dictation/note/{}", this::deleteGroup);
        r.post("/a/u/dictation/word", this::addWord);
        r.delete("/a/u/dictation/word", this::deleteWords);
        r.put("/a/u/dictation/word/note", this::moveWords);

        r.get("/a/u/dictation/mistake", this::mistakeSubjects);
        r.get("/a/u/TaskRecord/mistake/{}", this::mistakes);
        r.post("/a/u/TaskRecord", this::addMistake);
        r.delete("/a/u/TaskRecord/{}", this::deleteMistake);
    }

    private Seed.ListenSubject listenSubject(int id) {
        for (Seed.ListenSubject x : d.listenSubjects) if (x.id == id) return x;
        throw fail("听写科目不存在");
    }

    // ---- dictation courses ----

    private JsonObject courseJson(Req q, ListenCourse c) {
        return o("id", c.id, "img", q.url(c.img), "name", c.name, "version", c.version, "subjectId", c.subjectId, "levelId", c.levelId);
    }

    /** Courses of a subject and level. */
    private JsonObject listenCourses(Req q) {
        int subject = q.i("subject", -1), grade = q.i("grade", -1);
        List<ListenCourse> hits = new ArrayList<>();
        for (ListenCourse c : d.listenCourses)
            if ((subject < 0 || c.subjectId == subject) && (grade < 0 || c.levelId == grade)) hits.add(c);
        List<JsonObject> out = new ArrayList<>();
        for (ListenCourse c : page(hits, q, 10)) out.add(courseJson(q, c));
        return ok(out);
    }

    private JsonObject myListens(Req q, boolean add) {
        List<Integer> ids = q.ids("ids");
        if (ids.isEmpty()) throw fail("请选择听写课程");
        for (int id : ids) {
            d.listenCourse(id);
            if (add) q.user.listens.add(id);
            else q.user.listens.remove(id);
        }
        return ok();
    }

    private JsonObject listenDetail(Req q) {
        ListenCourse c = d.listenCourse(q.var(0));
        List<JsonObject> periods = new ArrayList<>();
        for (ListenPeriod p : page(c.periods, q, 20))
            periods.add(o("id", p.id, "name", p.name, "status", q.user.listenSeen.contains(p.id) ? "1" : "2"));
        return ok(o("img", q.url(c.img), "name", c.name, "sid", c.subjectId, "summary", c.summary, "version", c.version,
                "periodList", periods));
    }

    /** json is a string holding the items; the app strips spaces from the whole body, so none are added. */
    private JsonObject listenPeriod(Req q) {
        ListenPeriod p = d.listenPeriod(q.var(0));
        ListenCourse c = d.listenPeriodCourse.get(p.id);
        q.user.listenSeen.add(p.id);
        JsonArray items = new JsonArray();
        for (Seed.Word w : p.words) {
            List<JsonObject> content = new ArrayList<>(), voice = new ArrayList<>();
            for (String n : w.content) content.add(o("name", n));
            for (String v : w.voice) {
                boolean slow = v.contains("-slow.");
                voice.add(o("name", slow ? "慢速" : "标准", "url", q.url(v), "img", q.url(slow ? "img/voice-slow.png" : "img/voice.png")));
            }
            items.add(o("type", w.type, "link", q.url(w.img), "content", content, "voice", voice,
                    "second", w.second == null ? "0" : w.second, "time", w.time == null ? "0" : w.time));
        }
        Seed.ListenSubject sub = listenSubject(c.subjectId);
        String levelName = "";
        for (Seed.Level l : sub.levels) if (l.id == c.levelId) levelName = l.name;
        boolean lead = p.lead != null && !p.lead.isEmpty();
        return ok(o("id", p.id, "name", p.name, "lessonName", c.name, "lessonImg", q.url(c.img), "levelName", levelName,
                "subjectName", sub.name, "leadStatus", lead ? "1" : "2", "leadContent", lead ? p.lead : "",
                "leadUrl", q.url(p.leadUrl), "json", items.toString()));
    }

    // ---- wrong-word notebook ----

    private WrongSettings settings(User u, int subjectId) {
        listenSubject(subjectId);
        WrongSettings w = u.wrongSettings.get(subjectId);
        if (w == null) u.wrongSettings.put(subjectId, w = new WrongSettings());
        return w;
    }

    /** The user's groups in a subject; a default group is made first, so the list is never empty. */
    private List<WrongGroup> groups(User u, int subjectId) {
        WrongSettings set = settings(u, subjectId);
        List<WrongGroup> out = new ArrayList<>();
        for (WrongGroup g : u.groups) if (g.subjectId == subjectId) out.add(g);
        if (out.isEmpty()) {
            WrongGroup g = newGroup(u, subjectId, "默认分组");
            out.add(g);
            set.defaultNoteId = g.id;
        }
        return out;
    }

    private WrongGroup newGroup(User u, int subjectId, String name) {
        WrongGroup g = new WrongGroup();
        g.id = s.newId();
        g.subjectId = subjectId;
        g.name = name;
        u.groups.add(g);
        return g;
    }

    private WrongGroup group(User u, int id) {
        for (WrongGroup g : u.groups) if (g.id == id) return g;
        throw fail("分组不存在");
    }

    private JsonObject settingJson(User u, int subjectId) {
        WrongSettings w = settings(u, subjectId);
        groups(u, subjectId);
        String name = "";
        for (WrongGroup g : u.groups) if (g.id == w.defaultNoteId) name = g.name;
        return o("recheckNum", w.recheckNum, "defaultNoteStatus", w.defaultNoteStatus,
                "defaultNoteId", w.defaultNoteId > 0 ? Integer.toString(w.defaultNoteId) : "", "defaultNoteName", name);
    }

    private JsonObject changeSetting(Req q) {
        WrongSettings w = settings(q.user, q.var(0));
        if (q.has("recheckNum")) {
            if (q.i("recheckNum", 0) < 1) throw fail("复查数量不正确");
            w.recheckNum = Integer.toString(q.i("recheckNum", 0));
        }
        if (q.has("defaultNoteStatus")) w.defaultNoteStatus = q.p("defaultNoteStatus").equals("2") ? "2" : "1";
        if (q.has("defaultNoteId") && !q.p("defaultNoteId").isEmpty()) {
            WrongGroup g = group(q.user, q.i("defaultNoteId", -1));
            if (g.subjectId != q.var(0)) throw fail("分组不属于该科目");
            w.defaultNoteId = g.id;
        }
        return ok();
    }

    private int wordCount(User u, int groupId) {
        int n = 0;
        for (WrongWord w : u.words) if (w.nid == groupId) n++;
        return n;
    }

    private JsonObject groupList(Req q) {
        int sid = q.var(0);
        List<WrongGroup> list = groups(q.user, sid);
        WrongSettings w = settings(q.user, sid);
        List<JsonObject> out = new ArrayList<>();
        for (WrongGroup g : list) out.add(o("id", g.id, "name", g.name, "wordCount", Integer.toString(wordCount(q.user, g.id))));
        return ok(o("defaultStatus", w.defaultNoteStatus, "defaultNoteId", Integer.toString(w.defaultNoteId),
                "lastNoteId", w.lastNoteId, "dictationNoteList", out));
    }

    private static JsonObject wordJson(WrongWord w) {
        return o("nid", w.nid, "id", w.id, "img", w.img, "voiceJson", w.voiceJson, "content", w.content, "type", w.type,
                "time", w.time, "second", w.second);
    }

    /** BaseStrJson: data is a string holding the word array. Remembers the group as the last one viewed. */
    private JsonObject groupWords(Req q) {
        WrongGroup g = group(q.user, q.var(0));
        settings(q.user, g.subjectId).lastNoteId = Integer.toString(g.id);
        List<JsonObject> out = new ArrayList<>();
        for (WrongWord w : q.user.words) if (w.nid == g.id) out.add(wordJson(w));
        return ok(Api.arr(page(out, q, 1000)).toString());
    }

    private JsonObject subjectWords(Req q) {
        int sid = q.var(0);
        settings(q.user, sid).lastNoteId = "-1";
        List<JsonObject> out = new ArrayList<>();
        for (WrongWord w : q.user.words) if (w.subjectId == sid) out.add(wordJson(w));
        return ok(page(out, q, 1000));
    }

    private String groupName(Req q) {
        String name = q.p("name");
        if (name.isEmpty() || name.length() > 20) throw fail("分组名称应为1-20个字");
        return name;
    }

    private JsonObject addGroup(Req q) {
        int sid = q.i("sid", -1);
        String name = groupName(q);
        for (WrongGroup g : groups(q.user, sid)) if (g.name.equals(name)) throw fail("分组名称已存在");
        return ok(o("id", newGroup(q.user, sid, name).id));
    }

    private JsonObject renameGroup(Req q) {
        WrongGroup g = group(q.user, q.var(0));
        String name = groupName(q);
        for (WrongGroup x : groups(q.user, g.subjectId)) if (x != g && x.name.equals(name)) throw fail("分组名称已存在");
        g.name = name;
        return ok();
    }

    /** type 1 deletes the group with its words, type 2 only the group (its words stay, ungrouped). */
    private JsonObject deleteGroup(Req q) {
        WrongGroup g = group(q.user, q.var(0));
        int type = q.i("type", 2);
        for (Iterator<WrongWord> it = q.user.words.iterator(); it.hasNext(); ) {
            WrongWord w = it.next();
            if (w.nid != g.id) continue;
            if (type == 1) it.remove();
            else w.nid = 0;
        }
        q.user.groups.remove(g);
        WrongSettings set = settings(q.user, g.subjectId);
        if (set.defaultNoteId == g.id) { // no default group left to add to without asking
            set.defaultNoteId = 0;
            set.defaultNoteStatus = "1";
        }
        if (set.lastNoteId.equals(Integer.toString(g.id))) set.lastNoteId = "-1";
        return ok();
    }

    private JsonObject addWord(Req q) {
        WrongGroup g = group(q.user, q.i("nid", -1));
        int pid = q.i("pid", -1);
        ListenPeriod p = d.listenPeriod(pid);
        String content = q.p("content");
        if (content.isEmpty()) throw fail("单词内容为空");
        for (WrongWord w : q.user.words) if (w.nid == g.id && w.content.equals(content)) throw fail("该词已在分组中");
        WrongWord w = new WrongWord();
        w.id = s.newId();
        w.nid = g.id;
        w.subjectId = g.subjectId;
        w.pid = p.id;
        w.img = q.p("img");
        w.voiceJson = q.p("voiceJson").isEmpty() ? "[]" : q.p("voiceJson");
        w.content = content;
        w.type = q.p("type");
        w.time = "0";
        w.second = "0";
        for (Seed.Word sw : p.words) // the recording length of the dictation item the word came from
            if (Api.tree(contentNames(sw)).toString().equals(content)) {
                w.time = sw.time == null ? "0" : sw.time;
                w.second = sw.second == null ? "0" : sw.second;
            }
        q.user.words.add(w);
        settings(q.user, g.subjectId).lastNoteId = Integer.toString(g.id);
        return ok(o("id", w.id));
    }

    private static List<Map<String, String>> contentNames(Seed.Word w) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String n : w.content) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("name", n);
            out.add(m);
        }
        return out;
    }

    private JsonObject deleteWords(Req q) {
        List<Integer> ids = q.ids("ids");
        if (ids.isEmpty()) throw fail("请选择单词");
        q.user.words.removeIf(w -> ids.contains(w.id));
        return ok();
    }

    private JsonObject moveWords(Req q) {
        WrongGroup g = group(q.user, q.i("nid", -1));
        List<Integer> ids = q.ids("ids");
        if (ids.isEmpty()) throw fail("请选择单词");
        for (WrongWord w : q.user.words)
            if (ids.contains(w.id)) {
                if (w.subjectId != g.subjectId) throw fail("不能移动到其他科目的分组");
                w.nid = g.id;
            }
        return ok();
    }

    // ---- wrong-question book ----

    /** Subject tiles: resolution -> {key: {id: subject id, value: image}}. */
    private JsonObject mistakeSubjects(Req q) {
        JsonObject res = new JsonObject();
        for (Seed.Subject x : d.subjects) res.add(Integer.toString(x.id), o("id", x.id, "value", q.url(x.img)));
        return ok(o("resolution", res));
    }

    private JsonObject mistakes(Req q) {
        int sid = q.var(0);
        List<Store.WrongRecord> mine = new ArrayList<>();
        for (Store.WrongRecord w : q.user.wrongRecords) if (d.subjectOfPeriod(d.taskPeriod.get(w.taskId).id) == sid) mine.add(0, w);
        List<JsonObject> tasks = new ArrayList<>(), units = new ArrayList<>(), answers = new ArrayList<>(), records = new ArrayList<>();
        for (Store.WrongRecord w : page(mine, q, 10)) {
            Seed.Task t = d.task(w.taskId);
            tasks.add(courses.taskJson(t, d.taskPeriod.get(t.id), q.user));
            units.addAll(courses.unitsJson(q, t));
            int at = answers.size(); // last first: WrongHeadDetailActivity turns the list round before it names the right answer
            for (JsonObject a : courses.answersJson(q, t)) answers.add(at, a);
            records.add(o("id", Integer.toString(w.id), "taskId", Integer.toString(w.taskId), "createAt", w.createAt,
                    "result", w.result, "noteType", w.noteType));
        }
        return flat(new JsonObject(), "taskList", tasks, "unitList", units, "answerList", answers, "taskRecordList", records);
    }

    /** A wrong answer; a newer one for the same task replaces the older. */
    private JsonObject addMistake(Req q) {
        Seed.Task t = d.task(q.i("taskId", -1));
        q.user.wrongRecords.removeIf(w -> w.taskId == t.id);
        Store.WrongRecord w = new Store.WrongRecord();
        w.id = s.newId();
        w.taskId = t.id;
        w.noteType = q.p("noteType");
        w.result = q.p("result");
        w.createAt = System.currentTimeMillis();
        q.user.wrongRecords.add(w);
        return ok(o("id", w.id));
    }

    private JsonObject deleteMistake(Req q) {
        int id = q.var(0);
        if (!q.user.wrongRecords.removeIf(w -> w.id == id)) throw fail("错题不存在");
        return ok();
    }
}
