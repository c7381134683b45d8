/*
 * Stand-in for the MakeLearn app's backend (the real one is not available).
 * Everything that is not /a/...: the plain HTML pages the app opens in its WebViews (made from the
 * server's data; they call back through the app's JS bridge "android"), generated images and sounds,
 * uploaded files, and under /ext/<host>/ the stand-ins for the edu-cloud token check and the
 * game pages, which MakeLearnApi routes here when makelearn.api is set.
 */
package stubserver;

import com.google.gson.JsonObject;
import stubserver.ApiServer.Resp;
import stubserver.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubserver.Api.o;

final class Pages {
    private final Store s;
    private final Seed d;

    Pages(Store s) {
        this.s = s;
        this.d = s.seed;
    }

    Resp serve(Req r) throws IOException {
        try {
            return route(r);
        } catch (Api.ApiError e) { // an unknown id in a page URL
            return notFound();
        }
    }

    private Resp route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("/img/")) return new Resp(200, "image/png", png(p));
        if (p.startsWith("/audio/")) return new Resp(200, "audio/wav", wav(p));
        if (p.startsWith("/files/")) {
            Store.Upload u = s.uploads.get(p.substring(7));
            return u == null ? notFound() : new Resp(200, u.contentType, u.bytes);
        }
        if (p.startsWith("/download/"))
            return new Resp(200, "application/vnd.android.package-archive", ("stand-in package " + p).getBytes(StandardCharsets.UTF_8));
        if (p.startsWith("/ext/") && r.segs.length >= 2) return external(r);
        switch (p) {
            case "/":
                return Resp.html(page("学习服务", "<p>这是应用后台的替身服务。</p>"));
            case "/appInformation":
                return information(r);
            case "/appFreeText":
                return freeText(r);
            case "/appShare":
                return share(r);
            case "/appTaskDetail":
                return taskDetail(r);
            case "/messageDetail":
                return message(r, 1);
            case "/helpDetail":
                return message(r, 2);
            case "/experienceTaskShareShow":
                return experience(r);
            case "/share":
                return invitation(r);
            default:
                return notFound();
        }
    }

    private static Resp notFound() {
        return new Resp(404, "text/html; charset=utf-8", page("404", "<p>页面不存在</p>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- HTML helpers ----

    static String esc(String t) {
        if (t == null) return "";
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A JavaScript string literal. */
    static String js(String t) {
        return Api.GSON.toJson(t == null ? "" : t).replace("</", "<\\/");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;line-height:1.6}"
                + "img{max-width:100%}button{font-size:16px;padding:8px 16px;margin:4px}.muted{color:#888}</style></head><body>"
                + "<h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /** The user of the page's token; a replaced token makes the page raise the app's 886 dialog. */
    private User pageUser(Req r, StringBuilder body) {
        try {
            return r.p("token").isEmpty() ? null : s.auth(r.p("token"));
        } catch (Api.ApiError e) {
            if (e.code == 886)
                body.append("<script>if(window.android&&android.showLogoutDialog)android.showLogoutDialog(").append(js(e.getMessage())).append(");</script>");
            body.append("<p class=\"muted\">登录已失效，请重新登录</p>");
            return null;
        }
    }

    // ---- pages ----

    private Resp information(Req r) {
        Seed.Article a = d.article(r.i("id", -1));
        String body = "<p class=\"muted\">" + esc(date(a.publishAt)) + "</p>" + (a.img.isEmpty() ? "" : "<img src=\"" + esc(r.url(a.img)) + "\">")
                + "<p>" + esc(a.content) + "</p><script>if(window.android&&android.shareInfo)android.shareInfo(" + js(a.title) + ","
                + js(a.summary) + "," + js(r.url(a.img)) + ");</script>";
        return Resp.html(page(a.title, body));
    }

    private Resp freeText(Req r) {
        StringBuilder body = new StringBuilder();
        pageUser(r, body);
        Seed.Article a = d.article(r.i("id", -1));
        body.append("<p>").append(esc(a.content)).append("</p>");
        return Resp.html(page(a.title, body.toString()));
    }

    /** A shared reading: the recording with its text and score (id = the newId of SAVE_VOICE_SCORE). */
    private Resp share(Req r) {
        int id = r.i("id", -1);
        for (User u : s.users.values())
            for (Store.Voice v : u.voices)
                if (v.id == id)
                    return Resp.html(page(u.nick + " 的朗读", "<p>" + esc(v.text) + "</p><p>得分：" + v.score + "</p>"
                            + "<audio controls src=\"" + esc(r.url(v.url)) + "\"></audio>"));
        return notFound();
    }

    private Resp taskDetail(Req r) {
        StringBuilder body = new StringBuilder();
        User u = pageUser(r, body);
        Seed.Task t = d.task(r.i("id", -1));
        Seed.Period p = d.taskPeriod.get(t.id);
        body.append("<p class=\"muted\">").append(esc(p.name)).append("</p>");
        for (Seed.TaskUnit x : t.units) {
            body.append("<h3>").append(esc(x.name)).append("</h3>");
            if (x.img != null && !x.img.isEmpty()) body.append("<img src=\"").append(esc(r.url(x.img))).append("\">");
            String intro = x.introduce == null ? "" : r.url(x.introduce);
            if (intro.startsWith("<")) body.append(intro); // the seed's own HTML
            else if (!intro.isEmpty() && !intro.startsWith("[") && !intro.startsWith("{")) body.append("<p>").append(esc(intro)).append("</p>");
            if (x.text != null) body.append("<p>").append(esc(x.text)).append("</p>");
            if (x.link != null && x.link.startsWith("audio/")) body.append("<audio controls src=\"").append(esc(r.url(x.link))).append("\"></audio>");
        }
        if (!t.answers.isEmpty()) {
            body.append("<ol>");
            for (Seed.Answer a : t.answers) body.append("<li>").append(esc(a.introduce)).append("</li>");
            body.append("</ol>");
        }
        Seed.Material m = d.materialFor(4, p.id);
        boolean owned = false;
        if (u != null && m != null) for (Store.Paper pp : u.papers) owned |= pp.materialId == m.id;
        if (m != null && !owned) body.append("<button onclick=\"android.buyInformation(").append(p.id).append(",4)\">获取资料：").append(esc(m.name)).append("</button>");
        if (u != null) {
            body.append("<button onclick=\"done()\">完成任务</button><p id=\"msg\" class=\"muted\"></p><script>function done(){"
                    + "var x=new XMLHttpRequest();x.open('GET','/a/u/task/next/").append(t.id).append("?token='+encodeURIComponent(")
                    .append(js(r.p("token"))).append("));x.onload=function(){var j=JSON.parse(x.responseText);"
                    + "if(j.code!=0){if(j.code==886&&window.android)android.showLogoutDialog(j.message);"
                    + "else document.getElementById('msg').textContent=j.message;return;}var d=j.data;"
                    + "if(d.nextTask)android.goToNextTask(d.tid);else android.finishThisLesson(d.star,d.paperStatus,d.nextPeriod,d.pid,"
                    + "d.firstStudy,d.lessonName,parseInt(d.lessonId),d.periodName,d.belong,d.belongPeriodId);};x.send();}</script>");
        }
        return Resp.html(page(t.name, body.toString()));
    }

    /** Message (type 1, read by opening it) or help page (type 2). */
    private Resp message(Req r, int type) {
        StringBuilder body = new StringBuilder();
        User u = pageUser(r, body);
        int id = r.i("id", -1);
        for (MineApi.Msg m : u == null ? MineApi.messages(s, new User(), type) : MineApi.messages(s, u, type))
            if (m.id == id) {
                if (u != null && type == 1) u.read.add(m.id);
                body.append("<p class=\"muted\">").append(esc(date(m.publishAt))).append("</p><p>").append(esc(m.content)).append("</p>")
                        .append("<script>function tip(t){if(window.android&&android.showMessage)android.showMessage(t);}</script>");
                return Resp.html(page(m.title, body.toString()));
            }
        return notFound();
    }

    /** What a user shared: a course (lessonId), a period (periodId) or a book (bookId); status 0/1/2 as sent. */
    private Resp experience(Req r) {
        String what, text;
        if (r.has("lessonId")) {
            Seed.Course c = d.course(r.i("lessonId", -1));
            what = c.name;
            text = c.introduce;
        } else if (r.has("periodId")) {
            Seed.Period p = d.period(r.i("periodId", -1));
            what = p.name;
            text = p.introduce;
        } else if (r.has("bookId")) {
            Seed.Book b = d.book(r.i("bookId", -1));
            what = b.name;
            text = b.introduce;
        } else return notFound();
        User ref = s.users.get(r.i("referrer", -1));
        String state = r.p("status").equals("2") ? "已完成" : r.p("status").equals("1") ? "正在学习" : "推荐";
        return Resp.html(page(r.p("nick") + " " + state + "：" + what, "<p>" + esc(text) + "</p>"
                + (ref == null ? "" : "<p>注册时填写邀请码 <b>" + esc(ref.invitationCode) + "</b></p>")));
    }

    private Resp invitation(Req r) {
        User ref = s.users.get(r.i("referrer", -1));
        if (ref == null) return notFound();
        return Resp.html(page(ref.nick + " 邀请你一起学习", "<p>注册时填写邀请码 <b>" + esc(ref.invitationCode) + "</b></p>"));
    }

    // ---- stand-ins for outside services: /ext/<host>/... ----

    private Resp external(Req r) {
        String host = r.segs[1];
        String rest = r.segs.length > 2 ? r.segs[2] + (r.segs.length > 3 ? "/" + r.segs[3] : "") : "";
        if (rest.equals("zhxy/valid_token")) return Resp.json(validToken(r));
        String key = host.split("\\.")[0];
        for (Seed.Game g : d.games) if (g.key.equals(key)) return game(r, g);
        return notFound();
    }

    /** The edu-cloud portal's sign-in: returns an access_token for the account, or null. */
    static String eduLogin(Store s, String userName, String password) {
        for (Seed.EduAccount a : s.seed.eduCloud.accounts)
            if (a.userName.equals(userName) && a.password.equals(password)) {
                String token = Store.hex(16);
                s.eduTokens.put(token, a.identityId);
                return token;
            }
        return null;
    }

    /** Checks caller, hashcode = md5(timestamp + caller + key) and the time, then answers who the token belongs to. */
    private JsonObject validToken(Req r) {
        Seed.EduCloud e = d.eduCloud;
        String ts = r.p("timestamp");
        if (!e.caller.equals(r.p("caller")) || !md5(ts + e.caller + e.securityKey).equalsIgnoreCase(r.p("hashcode")))
            return o("resultCode", 403, "message", "签名错误");
        try {
            long at = new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(ts).getTime();
            if (Math.abs(System.currentTimeMillis() - at) > 10 * 60 * 1000) return o("resultCode", 403, "message", "请求已过期");
        } catch (Exception ex) {
            return o("resultCode", 400, "message", "时间格式错误");
        }
        String id = s.eduTokens.get(r.p("access_token"));
        if (id == null) return o("resultCode", 401, "message", "令牌无效");
        for (Seed.EduAccount a : e.accounts)
            if (a.identityId.equals(id))
                return o("resultCode", 200, "identityId", a.identityId, "identityType", a.identityType, "userName", a.userName,
                        "orgCode", a.orgCode, "nickName", a.nickName, "attrMap", new JsonObject());
        return o("resultCode", 401, "message", "令牌无效");
    }

    static String md5(String t) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(t.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A game's page: the game's name and the user id the app opened it with. */
    private Resp game(Req r, Seed.Game g) {
        return Resp.html(page(g.name, "<p>用户 ID：" + esc(r.p("userId")) + "</p>"));
    }

    // ---- generated media ----

    private static int hash(String p) {
        return p.hashCode() & 0x7fffffff;
    }

    /** A 64x64 PNG whose colours come from the path, so every image URL shows something distinct. */
    static byte[] png(String path) throws IOException {
        int w = 64, h = 64, seed = hash(path);
        int r0 = 80 + seed % 150, g0 = 80 + (seed / 151) % 150, b0 = 80 + (seed / 22801) % 150;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    boolean band = ((x + y) / 8) % 2 == 0;
                    z.write(band ? r0 : r0 / 2);
                    z.write(band ? g0 : g0 / 2);
                    z.write(band ? b0 : b0 / 2);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(o, "IHDR", ihdr.toByteArray());
        chunk(o, "IDAT", raw.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }

    /** A short mono 16-bit tone whose pitch comes from the path. */
    static byte[] wav(String path) {
        int rate = 8000, n = rate * 6 / 10;
        double freq = 300 + hash(path) % 500;
        byte[] b = new byte[44 + n * 2];
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bb.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        bb.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        bb.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        for (int i = 0; i < n; i++) bb.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000 * Math.min(1, (n - i) / 800.0)));
        return b;
    }
}
