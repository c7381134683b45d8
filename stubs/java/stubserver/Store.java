/*
 * Stand-in for the MakeLearn app's backend (the real one is not available).
 * Everything the server remembers while it runs: users, tokens, verification codes, study state,
 * orders, uploads. Nothing is written to disk.
 */
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Store {
    static final long DAY = 24L * 3600 * 1000;

    static final class PeriodState {
        final Set<Integer> done = new HashSet<>();
        int current = 1;   // sort of the task the user is on
        boolean over;
        int star;
    }

    static final class WrongGroup {
        int id, subjectId;
        String name;
    }

    static final class WrongWord {
        int id, nid, subjectId, pid;
        String img, voiceJson, content, type, time, second;
    }

    static final class WrongSettings {
        String recheckNum = "10";
        String defaultNoteStatus = "1";
        int defaultNoteId;
        String lastNoteId = "-1";
    }

    static final class WrongRecord {
        int id, taskId;
        String noteType, result;
        long createAt;
    }

    static final class Paper {
        int id, materialId, buyType, targetId;
        String price, payType;
        long payAt, sentAt;
        String mail = "";
    }

    static final class Order {
        long oid;
        String orderNo, price;
        int uid, targetId, type, payWay;
        int status = 1; // 1 unpaid, 2 payment failed, 3 paid: billing is a stand-in, so never 3
        long createdAt;
    }

    static final class Voice {
        int id, unitId, score;
        String text, url;
        long at;
    }

    static final class Msg {
        int id;
        String title, content;
        long publishAt;
    }

    static final class Feedback {
        int uid;
        String content;
        long at;
    }

    static final class Upload {
        final String contentType;
        final byte[] bytes;

        Upload(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final class Code {
        String code, type;
        long at;
    }

    static final class User {
        int uid;
        String mobile = "", areaCode = "", mail = "", password = "", nick = "", grade = "1", img = "";
        String invitationCode = "", referrer = "", deviceToken = "", token = "";
        final Map<String, String> openids = new HashMap<>(); // type -> openid
        long vipUntil, loginAt;
        boolean freeUsed, frozen;
        int score, learnScore, learnTime, gameScore;
        final TreeSet<LocalDate> signDays = new TreeSet<>();
        final LinkedHashSet<Integer> books = new LinkedHashSet<>();
        int learningBook;
        final LinkedHashMap<Integer, Long> courses = new LinkedHashMap<>(); // started course -> last study time
        final Map<Integer, PeriodState> periods = new HashMap<>();
        final LinkedHashSet<String> favorites = new LinkedHashSet<>();     // "1:courseId", "2:periodId"
        final Set<String> unlocks = new HashSet<>();                       // "1:courseId", "2:periodId"
        final LinkedHashSet<Integer> listens = new LinkedHashSet<>();
        final Set<Integer> listenSeen = new HashSet<>();
        final List<WrongGroup> groups = new ArrayList<>();
        final List<WrongWord> words = new ArrayList<>();
        final Map<Integer, WrongSettings> wrongSettings = new HashMap<>();
        final List<WrongRecord> wrongRecords = new ArrayList<>();
        final Set<Integer> read = new HashSet<>();
        final List<Msg> inbox = new ArrayList<>();
        final List<Paper> papers = new ArrayList<>();
        final List<Voice> voices = new ArrayList<>();
        final Set<Integer> shares = new HashSet<>();

        boolean member(long now) {
            return vipUntil > now;
        }

        boolean signedToday() {
            return signDays.contains(LocalDate.now());
        }

        /** Consecutive signed days ending today, or yesterday when today is not signed yet. */
        int continuous() {
            LocalDate d = signedToday() ? LocalDate.now() : LocalDate.now().minusDays(1);
            int n = 0;
            while (signDays.contains(d)) {
                n++;
                d = d.minusDays(1);
            }
            return n;
        }

        PeriodState state(int pid) {
            return periods.get(pid);
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Seed seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    /** Tokens replaced by a later login of the same user -> time of that login (answer 886). */
    final Map<String, Long> superseded = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, String> eduTokens = new HashMap<>(); // edu-cloud access_token -> identityId
    final List<Feedback> feedback = new ArrayList<>();
    final Set<String> usedCards = new HashSet<>();
    private int nextUid = 1001, nextId = 1;
    private long nextOid = 100001;

    Store(Seed seed) {
        this.seed = seed;
        for (Seed.SeedUser su : seed.users) addSeedUser(su);
    }

    int newId() {
        return nextId++;
    }

    long newOid() {
        return nextOid++;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Account key: e-mail lower-cased; a phone number without leading zeros (the app drops them on reset). */
    static String norm(String account) {
        String a = account == null ? "" : account.trim();
        if (a.contains("@")) return a.toLowerCase();
        String digits = a.replaceFirst("^\\+", "");
        if (digits.matches("\\d+")) return digits.replaceFirst("^0+(?=\\d)", "");
        return a;
    }

    User newUser() {
        User u = new User();
        u.uid = nextUid++;
        u.invitationCode = Integer.toString(u.uid * 7 + 100000, 36).toUpperCase();
        users.put(u.uid, u);
        return u;
    }

    private void addSeedUser(Seed.SeedUser su) {
        User u = newUser();
        u.mobile = su.mobile == null ? "" : su.mobile;
        u.mail = su.mail == null ? "" : su.mail;
        u.password = su.password;
        u.nick = su.nick;
        u.grade = su.grade == null ? "1" : su.grade;
        u.score = su.score;
        u.learnScore = su.learnScore;
        u.learnTime = su.learnTime;
        u.frozen = su.frozen;
        if (su.vipDays > 0) u.vipUntil = System.currentTimeMillis() + su.vipDays * DAY;
        u.books.addAll(su.books);
        u.learningBook = su.learningBook;
        long now = System.currentTimeMillis();
        for (int cid : su.courses) u.courses.put(cid, now);
        for (int pid : su.finished) {
            PeriodState st = new PeriodState();
            st.over = true;
            st.star = 3;
            st.done.addAll(seed.period(pid).tasks);
            u.periods.put(pid, st);
        }
        u.favorites.addAll(su.favorites);
        u.listens.addAll(su.listens);
        for (int mid : su.papers) {
            Seed.Material m = seed.material(mid);
            addPaper(u, m, "2", now);
        }
    }

    Paper addPaper(User u, Seed.Material m, String payType, long at) {
        Paper p = new Paper();
        p.id = newId();
        p.materialId = m.id;
        p.buyType = m.type;
        p.targetId = m.targetId;
        p.price = m.price;
        p.payType = payType;
        p.payAt = at;
        u.papers.add(p);
        return p;
    }

    User byAccount(String account) {
        String key = norm(account);
        if (key.isEmpty()) return null;
        for (User u : users.values())
            if (key.equals(norm(u.mobile)) || (!u.mail.isEmpty() && key.equals(norm(u.mail)))) return u;
        return null;
    }

    User byOpenid(String type, String openid) {
        if (openid.isEmpty()) return null;
        for (User u : users.values()) if (openid.equals(u.openids.get(type))) return u;
        return null;
    }

    User byInvitation(String code) {
        for (User u : users.values()) if (u.invitationCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    /** Issues a fresh token; an earlier token of the same user now answers 886 (logged in elsewhere). */
    String login(User u) {
        long now = System.currentTimeMillis();
        if (!u.token.isEmpty()) {
            tokens.remove(u.token);
            superseded.put(u.token, now);
        }
        u.token = hex(16);
        u.loginAt = now;
        tokens.put(u.token, u);
        return u.token;
    }

    void logout(User u) {
        tokens.remove(u.token);
        u.token = "";
    }

    /** The user of a token: code 886 with the newer login time when replaced, code 7 / "7" when unknown, 555 when frozen. */
    User auth(String token) {
        User u = tokens.get(token);
        if (u != null && u.frozen) throw new Api.ApiError(555, "您的账号已被冻结，请联系客服");
        if (u != null) return u;
        Long at = superseded.get(token);
        if (at != null) throw new Api.ApiError(886, Long.toString(at));
        throw new Api.ApiError(7, "7");
    }

    /** A new 6-digit code for the account; it is printed because no SMS, voice or mail can go out. */
    String issueCode(String account, String type, String channel) {
        Code c = new Code();
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.type = type;
        c.at = System.currentTimeMillis();
        codes.put(norm(account), c);
        lastCodes.put(norm(account), c.code);
        System.out.println("[stubserver] verification code " + c.code + " for " + account + " (" + type + ", " + channel + ")");
        return c.code;
    }

    /** Checks and consumes a code issued for this account (10 minutes, matching type when given). */
    void checkCode(String account, String type, String code) {
        Code c = codes.get(norm(account));
        if (c == null || !c.code.equals(code.trim()) || (type != null && !type.equals(c.type)))
            throw Api.fail("验证码错误");
        if (System.currentTimeMillis() - c.at > 10 * 60 * 1000) throw Api.fail("验证码已过期");
        codes.remove(norm(account));
    }

    Msg message(User u, String title, String content) {
        Msg m = new Msg();
        m.id = 100000 + newId();
        m.title = title;
        m.content = content;
        m.publishAt = System.currentTimeMillis();
        u.inbox.add(0, m);
        return m;
    }

    String saveUpload(String ext, String contentType, byte[] bytes) {
        String name = hex(8) + ext;
        uploads.put(name, new Upload(contentType, bytes));
        return "files/" + name;
    }
}
