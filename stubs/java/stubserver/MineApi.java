/*
 * Stand-in for the MakeLearn app's backend (the real one is not available).
 * Banners and articles, messages and help pages, feedback, study materials ("papers"), orders and
 * payment keys, VIP membership (options, redeem cards, free trial, member materials).
 * Billing is a stand-in: orders are created but never become paid.
 */
package stubserver;

import com.google.gson.JsonObject;
import stubserver.Store.Order;
import stubserver.Store.Paper;
import stubserver.Store.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.Api.fail;
import static stubserver.Api.o;
import static stubserver.Api.ok;
import static stubserver.Api.page;

final class MineApi {
    private final Store s;
    private final Seed d;

    MineApi(Store s) {
        this.s = s;
        this.d = s.seed;
    }

    void register(Api.Router r) {
        r.get("/a/u/banner/list", this::banners);
        r.get("/a/u/article/list", this::articles);
        r.get("/a/article/{}", q -> ok(o("article", articleJson(q, d.article(q.var(0))))));
        r.get("/a/u/user/message/list", this::newsList);
        r.get("/a/u/message/list", this::messageList);
        r.put("/a/u/message/status", q -> {
            for (Msg m : messages(q.user, 1)) q.user.read.add(m.id);
            return ok();
        });
        r.get("/a/u/message/status", q -> {
            boolean unread = false;
            for (Msg m : messages(q.user, 1)) unread |= !q.user.read.contains(m.id);
            return ok(o("status", unread));
        });
        r.post("/a/u/message", this::feedback);

        r.get("/a/u/user/paper/list", this::papers);
        r.get("/a/u/paper/detail/{}", this::paperDetail);
        r.post("/a/u/paper/{}", this::sendPaper);
        r.post("/a/u/order", this::newOrder);
        r.put("/a/u/order/pay/{}", this::payWay);
        r.get("/a/u/order/alipay/key/{}", this::aliKey);
        r.get("/a/wx/app/pay/info/{}", this::wxKey);
        r.put("/a/u/order/result/{}", this::payResult);

        r.get("/a/u/member/search", this::vipOptions);
        r.put("/a/u/coupon/active", this::useCard);
        r.get("/a/u/member/free", this::freeVip);
        r.post("/a/u/member/paper/{}", this::vipMaterial);
    }

    // ---- banners and articles ----

    private JsonObject banners(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (Seed.Banner b : d.banners)
            out.add(o("id", b.id, "type", b.type, "img", q.url(b.img), "title", b.title, "content", q.url(Api.arr(b.content).toString())));
        return ok(o("articleList", out));
    }

    JsonObject articleJson(Req q, Seed.Article a) {
        return o("id", a.id, "type", a.type, "title", a.title, "summary", a.summary, "img", q.url(a.img),
                "publishat", Long.toString(a.publishAt), "content", a.content);
    }

    /** type 1 cards, 2 carousel, 3 profile background; status 1 = published (every seed article). */
    private JsonObject articles(Req q) {
        int type = q.i("type", 1);
        List<Seed.Article> hits = new ArrayList<>();
        if (q.i("status", 1) == 1) for (Seed.Article a : d.articles) if (a.type == type) hits.add(a);
        hits.sort((a, b) -> Long.compare(b.publishAt, a.publishAt));
        List<JsonObject> out = new ArrayList<>();
        for (Seed.Article a : q.has("page") ? page(hits, q, 10) : hits) out.add(articleJson(q, a));
        return ok(o("articleList", out));
    }

    // ---- messages ----

    /** A message as listed: seed messages (type 1 notices, 2 help) and the user's own notices. */
    static final class Msg {
        final int id;
        final String title, content;
        final long publishAt;

        Msg(int id, String title, String content, long publishAt) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.publishAt = publishAt;
        }
    }

    static List<Msg> messages(Store s, User u, int type) {
        List<Msg> out = new ArrayList<>();
        if (type == 1) for (Store.Msg m : u.inbox) out.add(new Msg(m.id, m.title, m.content, m.publishAt));
        for (Seed.Message m : s.seed.messages) if (m.type == type) out.add(new Msg(m.id, m.title, m.content, m.publishAt));
        out.sort((a, b) -> Long.compare(b.publishAt, a.publishAt));
        return out;
    }

    private List<Msg> messages(User u, int type) {
        return messages(s, u, type);
    }

    private JsonObject newsList(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (Msg m : page(messages(q.user, 1), q, 10))
            out.add(o("id", m.id, "title", m.title, "content", m.content, "publishAt", m.publishAt,
                    "userRead", q.user.read.contains(m.id) ? 2 : 1)); // 1 unread (MyNewsAdapter's dot), 2 read
        return ok(out);
    }

    private JsonObject messageList(Req q) {
        int type = q.i("type", 1);
        if (type != 1 && type != 2) throw fail("参数错误");
        List<JsonObject> out = new ArrayList<>();
        for (Msg m : page(messages(q.user, type), q, 10)) out.add(o("id", m.id, "name", m.title, "content", m.content));
        return ok(out);
    }

    private JsonObject feedback(Req q) {
        String content = q.p("content");
        if (content.isEmpty()) throw fail("请输入反馈内容");
        if (content.length() > 500) throw fail("反馈内容不能超过500字");
        Store.Feedback f = new Store.Feedback();
        f.uid = q.user.uid;
        f.content = content;
        f.at = System.currentTimeMillis();
        s.feedback.add(f);
        System.out.println("[stubserver] feedback from " + q.user.uid + ": " + content);
        s.message(q.user, "反馈已收到", "我们已收到您的反馈：" + content);
        return ok();
    }

    // ---- materials ----

    private Paper paper(User u, int id) {
        for (Paper p : u.papers) if (p.id == id) return p;
        return null;
    }

    private JsonObject papers(Req q) {
        List<Paper> list = new ArrayList<>(q.user.papers);
        list.sort((a, b) -> Long.compare(b.payAt, a.payAt));
        List<JsonObject> out = new ArrayList<>();
        for (Paper p : page(list, q, 10))
            out.add(o("id", Integer.toString(p.id), "name", d.material(p.materialId).name, "price", p.price, "payAt", Long.toString(p.payAt)));
        return ok(out);
    }

    private JsonObject paperDetail(Req q) {
        Paper p = paper(q.user, q.var(0));
        if (p == null) throw fail("资料不存在");
        return ok(o("id", p.id, "name", d.material(p.materialId).name, "buyAt", Long.toString(p.payAt), "buyType", p.buyType,
                "targetId", p.targetId, "mail", p.mail.isEmpty() ? q.user.mail : p.mail, "price", p.price, "type", p.payType,
                "sentAt", p.sentAt > 0 ? Long.toString(p.sentAt) : ""));
    }

    /** Sends a material the user owns to a mail address; an order id here is refused while it is unpaid. */
    private JsonObject sendPaper(Req q) {
        int id = q.var(0);
        String mail = q.p("mail");
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("邮箱格式不正确");
        Paper p = paper(q.user, id);
        if (p == null) {
            Order o = s.orders.get((long) id);
            if (o != null && o.uid == q.user.uid) throw fail("订单未支付，无法发送资料");
            throw fail("资料不存在");
        }
        p.mail = mail;
        p.sentAt = System.currentTimeMillis();
        System.out.println("[stubserver] material \"" + d.material(p.materialId).name + "\" to " + mail + " (no mail goes out)");
        return ok();
    }

    // ---- orders and payment ----

    /** The price the server asks for a target: 1 course / 2 period unlock, 3 / 4 / 5 material of course / period / book. */
    private String priceOf(User u, int type, int targetId) {
        switch (type) {
            case 1:
                return d.course(targetId).moneyPrice;
            case 2:
                return d.period(targetId).moneyPrice;
            case 3:
            case 4:
            case 5:
                Seed.Material m = d.materialFor(type, targetId);
                if (m == null) throw fail("该内容没有资料");
                for (Paper p : u.papers) if (p.materialId == m.id) throw fail("您已拥有该资料");
                return m.price;
            default:
                throw fail("订单类型错误");
        }
    }

    private String targetName(int type, int targetId) {
        return type == 1 ? d.course(targetId).name : type == 2 ? d.period(targetId).name : d.materialFor(type, targetId).name;
    }

    private JsonObject newOrder(Req q) {
        User u = q.user;
        int type = q.i("type", 0), targetId = q.i("targetId", -1);
        String price = priceOf(u, type, targetId);
        float asked = Float.parseFloat(price);
        if (asked <= 0) throw fail("该内容免费，无需购买");
        try {
            if (Math.abs(Float.parseFloat(q.p("price")) - asked) > 0.001f) throw fail("价格已变动，请刷新后重试");
        } catch (NumberFormatException e) {
            throw fail("价格错误");
        }
        for (Order o : s.orders.values()) // an unpaid order for the same target is reused
            if (o.uid == u.uid && o.type == type && o.targetId == targetId && o.status == 1)
                return ok(o("oid", o.oid, "orderNo", o.orderNo));
        Order o = new Order();
        o.oid = s.newOid();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.oid;
        o.uid = u.uid;
        o.type = type;
        o.targetId = targetId;
        o.price = price;
        o.createdAt = System.currentTimeMillis();
        s.orders.put(o.oid, o);
        return ok(o("oid", o.oid, "orderNo", o.orderNo));
    }

    private Order order(Req q, boolean mine) {
        Order o;
        try {
            o = s.orders.get(Long.parseLong(q.varStr(0)));
        } catch (NumberFormatException e) {
            o = null;
        }
        if (o == null || (mine && o.uid != q.user.uid)) throw fail("订单不存在");
        if (o.status == 3) throw fail("订单已支付");
        return o;
    }

    private JsonObject payWay(Req q) {
        Order o = order(q, true);
        int way = q.i("payWay", 0);
        if (way != 3 && way != 4) throw fail("支付方式错误");
        o.payWay = way;
        return ok();
    }

    static String sha256(String text) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Order info for the Alipay SDK stand-in; signed with a digest, as there is no merchant key here. */
    private JsonObject aliKey(Req q) {
        Order o = order(q, true);
        if (o.payWay != 3) throw fail("请先选择支付宝支付");
        String spec = "partner=\"stub\"&seller_id=\"stub\"&out_trade_no=\"" + o.orderNo + "\"&subject=\""
                + targetName(o.type, o.targetId) + "\"&body=\"" + targetName(o.type, o.targetId) + "\"&total_fee=\"" + o.price
                + "\"&notify_url=\"" + q.base + "/a/pay/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        // Alipay's mobile.securitypay.pay expects an RSA signature made with the merchant's
        // private key, sent with a sign_type field. This sign is a plain SHA-256 hex of the spec
        // with no sign_type, so Alipay itself would not accept it.
        return ok(o("orderSpec", spec, "sign", sha256(spec)));
    }

    /** WeChat pay request for the order (no token is sent on this path). */
    private JsonObject wxKey(Req q) {
        Order o = order(q, false);
        if (o.payWay != 4) throw fail("请先选择微信支付");
        String nonce = Store.hex(8), ts = Long.toString(System.currentTimeMillis() / 1000);
        String prepay = "wx" + o.orderNo;
        // WeChat Pay checks paySign against a signature made with the merchant's API key over the
        // sorted request fields. This paySign is an unkeyed SHA-256 of the prepay id, nonce and
        // timestamp, so WeChat would reject it.
        return ok(o("prepayid", prepay, "nonceStr", nonce, "timestamp", ts, "paySign", sha256(prepay + nonce + ts)));
    }

    /** The client's word is no proof of payment and nothing confirms one here, so a claimed success is refused. */
    private JsonObject payResult(Req q) {
        Order o = order(q, true);
        int result = q.i("result", 0);
        if (result == 1) throw fail("未查询到支付结果，订单未支付");
        if (result != 2) throw fail("参数错误");
        o.status = 2;
        return ok();
    }

    // ---- VIP ----

    private JsonObject vipOptions(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (Seed.VipOption v : page(d.vip.options, q, 10))
            out.add(o("id", v.id, "name", v.name, "days", v.days, "price", v.price, "introduce", v.introduce));
        return ok(o("list", out, "discountStatus", d.vip.discountStatus, "discount", d.vip.discount, "display", d.vip.display));
    }

    private void extendVip(User u, int days) {
        long now = System.currentTimeMillis();
        u.vipUntil = Math.max(now, u.vipUntil) + days * Store.DAY;
        s.message(u, "会员已开通", "您的会员有效期至 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.vipUntil)) + "。");
    }

    private JsonObject useCard(Req q) {
        String number = q.p("number"), pwd = q.p("pwd");
        for (Seed.VipCard c : d.vip.cards)
            if (c.number.equalsIgnoreCase(number)) {
                if (!c.pwd.equals(pwd)) throw fail("兑换码密码错误");
                if (!s.usedCards.add(c.number)) throw fail("该兑换码已被使用");
                extendVip(q.user, c.days);
                return ok();
            }
        throw fail("兑换码不存在");
    }

    /** Membership is bought; this stand-in grants no free trial either. */
    private JsonObject freeVip(Req q) {
        throw fail("会员服务暂不可用");
    }

    /** Members get materials without buying them: the material is added to their list. */
    private JsonObject vipMaterial(Req q) {
        User u = q.user;
        if (!u.member(System.currentTimeMillis())) throw fail("开通会员后才能领取资料");
        int type = q.i("type", 0);
        Seed.Material m = d.materialFor(type, q.var(0));
        if (m == null) throw fail("该内容没有资料");
        for (Paper p : u.papers) if (p.materialId == m.id) throw fail("您已领取过该资料");
        s.addPaper(u, m, "2", System.currentTimeMillis());
        return ok();
    }
}
