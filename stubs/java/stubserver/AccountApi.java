/*
 * Stand-in for the MakeLearn app's backend (the real one is not available).
 * Accounts: verification codes, registration, login (password, SNS, edu-cloud), passwords, logout,
 * profile, uploads, device token, version check, sign-in days and stars, ranking, invitations.
 */
package stubserver;

import com.google.gson.JsonObject;
import stubserver.Store.User;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Api.fail;
import static stubserver.Api.flat;
import static stubserver.Api.o;
import static stubserver.Api.ok;

final class AccountApi {
    private final Store s;

    AccountApi(Store s) {
        this.s = s;
    }

    void register(Api.Router r) {
        r.get("/a/verify/mobile", this::whetherRegist);
        r.post("/a/code/send", q -> sendCode(q, q.p("mobile"), "短信"));
        r.post("/a/code/voice", q -> sendCode(q, q.p("mobile"), "语音"));
        r.post("/a/mail/code/send", q -> sendCode(q, q.p("mail"), "邮件"));
        r.post("/a/register", this::regist);
        r.post("/a/login", this::login);
        r.post("/a/open/login", this::ssoLogin);
        r.put("/a/password/forget", this::resetPwd);
        r.post("/a/bound", this::bindOpenid);
        r.post("/a/u/logout", q -> {
            s.logout(q.user);
            return ok();
        });
        r.put("/a/u/password", this::changePwd);
        r.get("/a/u/user/detail", q -> ok(profile(q, q.user)));
        r.put("/a/u/user/detail", this::changeProfile);
        r.put("/a/u/user/{}/android", q -> {
            q.user.deviceToken = q.varStr(0);
            return ok();
        });
        r.post("/a/u/img/{}", this::upload);
        r.get("/a/version", this::version);
        r.put("/a/u/user/sign", this::signIn);
        r.get("/a/u/user/sign/list", this::signList);
        r.get("/a/u/user/list", this::ranking);
        r.get("/a/u/recommend/detail", this::invite);
    }

    // ---- registration and login ----

    private static boolean isMail(String account) {
        return account.contains("@");
    }

    private static void checkAccount(String account) {
        if (isMail(account) ? !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !account.matches("\\+?\\d{5,15}"))
            throw fail(isMail(account) ? "邮箱格式不正确" : "手机号格式不正确");
    }

    private static void checkPassword(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 20) throw fail("密码长度应为6-20位");
    }

    private JsonObject whetherRegist(Req q) {
        String id = q.p("openid"), type = q.p("type");
        if (id.isEmpty()) throw fail("参数错误");
        boolean registered = type.equals("mobile") || type.equals("mail") ? s.byAccount(id) != null : s.byOpenid(type, id) != null;
        return flat(o("register", registered), "register", registered);
    }

    /** type register: the account must be new; type password: it must exist. The code goes to stdout. */
    private JsonObject sendCode(Req q, String account, String channel) {
        String type = q.p("type");
        checkAccount(account);
        User u = s.byAccount(account);
        if (type.equals("register") && u != null) throw fail(isMail(account) ? "该邮箱已注册" : "该手机号已注册");
        if (type.equals("password") && u == null) throw fail("该账号未注册");
        s.issueCode(account, type.isEmpty() ? "register" : type, channel);
        JsonObject body = ok(o("message", "验证码已发送"));
        body.addProperty("message", "验证码已发送");
        return body;
    }

    private JsonObject loginBody(User u) {
        String token = s.login(u);
        JsonObject d = o("token", token, "uid", u.uid, "nick", u.nick, "grade", u.grade, "mail", u.mail,
                "deviceToken", u.deviceToken, "member", u.member(System.currentTimeMillis()) ? 1 : 0,
                "sign", u.signedToday() ? "1" : "2");
        JsonObject body = ok(d);
        for (String k : d.keySet()) body.add(k, d.get(k));
        return body;
    }

    private JsonObject regist(Req q) {
        String account = q.p("account"), openid = q.p("openid"), type = q.p("type");
        if (type.equals("eduCloud")) return eduCloudRegist(openid);
        checkAccount(account);
        if (s.byAccount(account) != null) throw fail(isMail(account) ? "该邮箱已注册" : "该手机号已注册");
        checkPassword(q.p("password"));
        String invitation = q.p("invitationCode");
        User referrer = invitation.isEmpty() ? null : s.byInvitation(invitation);
        if (!invitation.isEmpty() && referrer == null) throw fail("邀请码无效");
        if (!openid.isEmpty() && s.byOpenid(type, openid) != null) throw fail("该第三方账号已绑定");
        s.checkCode(account, "register", q.p("verify"));
        User u = s.newUser();
        if (isMail(account)) u.mail = account;
        else {
            u.mobile = account;
            u.areaCode = q.p("areaCode");
        }
        u.password = q.p("password");
        u.nick = "学员" + u.uid;
        u.grade = "2";
        if (!openid.isEmpty()) u.openids.put(type, openid);
        if (referrer != null) u.referrer = referrer.invitationCode;
        s.message(u, "欢迎加入", "欢迎使用学习应用，您的邀请码是 " + u.invitationCode + "。");
        return loginBody(u);
    }

    /** Second step of the edu-cloud sign-in: the identity must be one the sign-in service issued a token for. */
    private JsonObject eduCloudRegist(String identityId) {
        if (identityId.isEmpty() || !s.eduTokens.containsValue(identityId)) throw fail("教育云身份无效");
        User u = s.byOpenid("eduCloud", identityId);
        if (u == null) {
            u = s.newUser();
            u.openids.put("eduCloud", identityId);
            u.nick = identityId;
            for (Seed.EduAccount a : s.seed.eduCloud.accounts) if (a.identityId.equals(identityId)) u.nick = a.nickName;
            u.grade = "2";
        }
        return loginBody(u);
    }

    private JsonObject login(Req q) {
        User u = s.byAccount(q.p("mobile"));
        if (u == null) throw fail("该账号未注册");
        if (!u.password.equals(q.p("pwd"))) throw fail("账号或密码错误");
        String openid = q.p("openid"), type = q.p("type");
        if (!openid.isEmpty()) { // binds an SNS account to this user
            User other = s.byOpenid(type, openid);
            if (other != null && other != u) throw fail("该第三方账号已绑定其他用户");
            u.openids.put(type, openid);
        }
        return loginBody(u);
    }

    private JsonObject ssoLogin(Req q) {
        User u = s.byOpenid(q.p("type"), q.p("openid"));
        if (u == null) throw fail("该账号未绑定");
        return loginBody(u);
    }

    private JsonObject bindOpenid(Req q) {
        String mobile = q.p("mobile");
        s.checkCode(mobile, null, q.p("verify"));
        User u = s.byAccount(mobile);
        if (u == null) throw fail("该账号未注册");
        if (s.byOpenid(q.p("type"), q.p("openid")) != null) throw fail("该第三方账号已绑定");
        u.openids.put(q.p("type"), q.p("openid"));
        return ok();
    }

    private JsonObject resetPwd(Req q) {
        String account = q.p("mobile");
        User u = s.byAccount(account);
        if (u == null) throw fail("该账号未注册");
        checkPassword(q.p("newpwd"));
        s.checkCode(account, "password", q.p("verify"));
        u.password = q.p("newpwd");
        return ok();
    }

    private JsonObject changePwd(Req q) {
        if (!q.user.password.equals(q.p("pwd"))) throw fail("原密码错误");
        checkPassword(q.p("newpwd"));
        q.user.password = q.p("newpwd");
        return ok();
    }

    // ---- profile ----

    JsonObject profile(Req q, User u) {
        long now = System.currentTimeMillis();
        int below = 0;
        for (User o : s.users.values()) if (o != u && o.learnScore < u.learnScore) below++;
        float defeat = s.users.size() > 1 ? below / (float) (s.users.size() - 1) : 0f;
        return o("uid", u.uid, "nick", u.nick, "img", q.url(u.img), "grade", u.grade, "mail", u.mail, "mobile", u.mobile,
                "member", u.member(now) ? 1 : 0, "vipLine", u.vipUntil > 0 ? Long.toString(u.vipUntil) : "",
                "freeMember", u.freeUsed ? "1" : "0", "sign", u.signedToday() ? 1 : 2, "score", Integer.toString(u.score),
                "learnBuy", u.learnScore > 0 ? "1" : "", "defeat", defeat, "gameScore", Integer.toString(u.gameScore),
                "learnScore", Integer.toString(u.learnScore), "learnTime", Integer.toString(u.learnTime),
                "invitationCode", u.invitationCode, "recommendStatus", 1, "recommendFlag", u.referrer.isEmpty() ? "0" : "1",
                "statsDisplay", "1");
    }

    private JsonObject changeProfile(Req q) {
        User u = q.user;
        if (q.has("nick")) {
            if (q.p("nick").isEmpty() || q.p("nick").length() > 20) throw fail("昵称长度应为1-20个字");
            u.nick = q.p("nick");
        }
        if (q.has("grade")) {
            if (!q.p("grade").matches("[0-7]")) throw fail("年级不正确");
            u.grade = q.p("grade");
        }
        if (q.has("mail") && !q.p("mail").isEmpty()) {
            checkAccount(q.p("mail"));
            User other = s.byAccount(q.p("mail"));
            if (other != null && other != u) throw fail("该邮箱已被使用");
            u.mail = q.p("mail");
        }
        if (q.has("img")) {
            String img = q.p("img");
            u.img = img.startsWith(q.base + "/") ? img.substring(q.base.length() + 1) : img;
        }
        return ok();
    }

    /** Multipart upload: head (avatar image) or voice (reading recording); answers data.url. */
    private JsonObject upload(Req q) {
        String kind = q.varStr(0);
        if (!kind.equals("head") && !kind.equals("voice")) throw fail("不支持的上传类型");
        if (q.files.isEmpty() || q.files.get(0).bytes.length == 0) throw fail("请选择文件");
        Req.Upload f = q.files.get(0);
        String name = f.fileName.toLowerCase();
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : (kind.equals("head") ? ".png" : ".wav");
        String type = !f.contentType.equals("application/octet-stream") ? f.contentType
                : ext.equals(".png") ? "image/png" : ext.equals(".jpg") || ext.equals(".jpeg") ? "image/jpeg" : ext.equals(".wav") ? "audio/wav" : f.contentType;
        return ok(o("url", q.url(s.saveUpload(ext, type, f.bytes))));
    }

    private static int[] versionParts(String v) {
        String[] p = v.split("\\.");
        int[] out = new int[3];
        for (int i = 0; i < 3 && i < p.length; i++)
            try {
                out[i] = Integer.parseInt(p[i].replaceAll("\\D", ""));
            } catch (NumberFormatException ignored) {
            }
        return out;
    }

    private static int compareVersion(String a, String b) {
        int[] x = versionParts(a), y = versionParts(b);
        for (int i = 0; i < 3; i++) if (x[i] != y[i]) return Integer.compare(x[i], y[i]);
        return 0;
    }

    /** isForceUpdate: "0" up to date, "1" a newer version exists, "2" the installed one is below the minimum. */
    private JsonObject version(Req q) {
        Seed.Version v = s.seed.version;
        String installed = q.p("version");
        String force = compareVersion(installed, v.versionName) >= 0 ? "0"
                : compareVersion(installed, v.minVersionName) < 0 ? "2" : "1";
        JsonObject data = o("url", q.url(v.url), "versionCode", v.versionCode, "versionName", v.versionName,
                "info", v.info, "isForceUpdate", force);
        return flat(data, "isForceUpdate", force);
    }

    // ---- sign-in ----

    /** Stars for the nth consecutive day: 1, 2, 3, 4, then 10 from day 5; members get double (as SignStarDialog announces). */
    private JsonObject signIn(Req q) {
        User u = q.user;
        if (u.signedToday()) throw fail("今天已经签到过了");
        u.signDays.add(LocalDate.now());
        int stars = new int[]{1, 2, 3, 4, 10}[Math.min(u.continuous(), 5) - 1] * (u.member(System.currentTimeMillis()) ? 2 : 1);
        u.score += stars;
        return ok(o("score", stars));
    }

    private JsonObject signList(Req q) {
        User u = q.user;
        LocalDate today = LocalDate.now();
        int year = q.i("year", today.getYear()), month = q.i("month", today.getMonthValue());
        if (month < 1 || month > 12) throw fail("月份不正确");
        YearMonth ym = YearMonth.of(year, month);
        List<JsonObject> android = new ArrayList<>(), web = new ArrayList<>();
        for (LocalDate d : u.signDays)
            if (YearMonth.from(d).equals(ym)) {
                android.add(o("day", String.format("%02d%02d", d.getMonthValue(), d.getDayOfMonth())));
                web.add(o("sign", String.format("%02d", d.getDayOfMonth())));
            }
        return ok(o("continue", u.continuous(), "member", u.member(System.currentTimeMillis()),
                "week", Integer.toString(ym.atDay(1).getDayOfWeek().getValue() % 7 + 1),
                "dayCount", Integer.toString(ym.lengthOfMonth()), "webDayList", web, "androidDayList", android));
    }

    // ---- ranking and invitations ----

    private JsonObject ranking(Req q) {
        List<User> all = new ArrayList<>(s.users.values());
        all.sort((a, b) -> b.learnScore != a.learnScore ? Integer.compare(b.learnScore, a.learnScore) : Integer.compare(b.learnTime, a.learnTime));
        List<JsonObject> out = new ArrayList<>();
        for (User u : all.subList(0, Math.min(all.size(), Math.max(1, q.i("size", 10)))))
            out.add(o("nick", u.nick, "learnTime", u.learnTime, "learnScore", u.learnScore, "grade", Integer.parseInt(u.grade)));
        return ok(out);
    }

    /** Rewards come only from invitees' paid orders; billing is a stand-in, so they stay 0. */
    private JsonObject invite(Req q) {
        User me = q.user;
        int invited = 0, spent = 0;
        for (User u : s.users.values())
            if (u.referrer.equals(me.invitationCode)) {
                invited++;
                for (Store.Order o : s.orders.values()) if (o.uid == u.uid && o.status == 3) {
                    spent++;
                    break;
                }
            }
        return ok(o("id", me.uid, "invitationCode", me.invitationCode, "amount", 0f, "settlement", 0f, "discount", 0,
                "recommendNum", invited, "spendNum", spent, "recommendStatus", 1,
                "iosAmountTot", 0, "androidAmountTot", 0, "iosSettlement", 0, "androidSettlement", 0));
    }
}
