// Part of the API server stand-in (stubs/server): the app's server is not available here; see ApiServer.
package apiserver;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static apiserver.ApiServer.B;
import static apiserver.ApiServer.I;
import static apiserver.ApiServer.L;
import static apiserver.ApiServer.S;
import static apiserver.ApiServer.arr;
import static apiserver.ApiServer.obj;

/**
 * Courses (study list, topic details, chapters and sections, learn time and history, homework,
 * assignments), the shop (topics, prices, rounds), orders and payment calls, tickets. A
 * university's course rights are its paid orders; no route marks an order paid.
 */
final class CourseRoutes {
    static void register(ApiServer s) {
        s.route("/cuapi/study/course/list/*/*", CourseRoutes::studyList);
        s.route("/cuapi/study/course/updatestatus/*/*/*", CourseRoutes::updateStatus);
        s.route("/cuapi/course/topicdetial/*/*", CourseRoutes::topicDetail);
        s.route("/cuapi/course/getcoursepart/*", CourseRoutes::parts);
        s.route("/cuapi/study/course/recordlearntime/*/*/*/*/*/*", CourseRoutes::learnTime);
        s.route("/cuapi/user/getlearnhistory/*/*", CourseRoutes::history);
        s.route("/cuapi/study/course/getjob/*/*/*", CourseRoutes::jobs);
        s.route("/cuapi/study/assignment/list/*/*", CourseRoutes::assignments);
        s.route("/cuapi/study/assignment/post/*/*/*", CourseRoutes::postAssignment);
        s.route("/cuapi/course/topiclist", CourseRoutes::shopList);
        s.route("/cuapi/course/onlinetopicprice/*/*/*", CourseRoutes::prices);
        s.route("/cuapi/course/getofflinecourseround/*", r -> arr(r.db.rows("rounds", o -> I(o, "topicid") == r.ai(0))));
        s.route("/cuapi/course/orderlist", CourseRoutes::orders);
        s.route("/pay/alipay/buyCuTopicOrder", r -> order(r, "alipay"));
        s.route("/pay/cu/wxBuyCuTopicOrder", r -> order(r, "wechat"));
        s.route("/pay/app/checkOrder", CourseRoutes::checkOrder);
        s.route("/cuapi/course/ticketlist", CourseRoutes::tickets);
        s.route("/cuapi/course/getqrcode/*", CourseRoutes::qrcode);
        s.route("/cuapi/getTicketById", CourseRoutes::ticket);
        s.route("/cuapi/course/useticket/*", CourseRoutes::useTicket);
    }

    /** The request's 1-based page (pageindex, pagesize 10) of the rows. */
    private static List<JsonObject> page(ApiServer.Req r, List<JsonObject> all) {
        int page = r.i("pageindex", 1), size = r.i("pagesize", 10), from = (page - 1) * size;
        return from < 0 || from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    static List<JsonObject> paidOrders(ApiServer.Req r, Predicate<JsonObject> f) {
        return r.db.rows("orders", o -> I(o, "state") == 1 && f.test(o));
    }

    /** Topic ids the university may study: its paid online orders. */
    static Set<Integer> rights(ApiServer.Req r, int cuid) {
        Set<Integer> ids = new HashSet<>();
        for (JsonObject o : paidOrders(r, o -> I(o, "cuid") == cuid && I(o, "isonline") == 1)) ids.add(I(o, "productid"));
        return ids;
    }

    static List<JsonObject> classes(ApiServer.Req r, int topicid) {
        return r.db.rows("classes", c -> I(c, "topicid") == topicid);
    }

    private static Object studyList(ApiServer.Req r) {
        int cuid = r.ai(0), uid = r.ai(1);
        AccountRoutes.member(r, cuid, uid);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.db.rows("topics", t -> rights(r, cuid).contains(I(t, "id")))) {
            // Studyed 1: the user has not opened the topic yet (updatestatus records the opening).
            boolean opened = !r.db.rows("coursestatus", o -> I(o, "cuid") == cuid && I(o, "userid") == uid && I(o, "topicid") == I(t, "id")).isEmpty();
            out.add(obj("TopicID", I(t, "id"), "CourseName", S(t, "coursename"), "pictureURL", S(t, "pictureurl"),
                    "TotalClass", classes(r, I(t, "id")).size(), "Studyed", opened ? 0 : 1));
        }
        return arr(out);
    }

    private static Object updateStatus(ApiServer.Req r) {
        int cuid = r.ai(0), uid = r.ai(1), topic = r.ai(2);
        r.db.remove("coursestatus", o -> I(o, "cuid") == cuid && I(o, "userid") == uid && I(o, "topicid") == topic);
        r.db.table("coursestatus").add(obj("cuid", cuid, "userid", uid, "topicid", topic, "opened", System.currentTimeMillis()));
        return true;
    }

    private static Object topicDetail(ApiServer.Req r) {
        JsonObject t = r.db.get("topics", "id", r.ai(1));
        if (I(t, "type") == 2) {
            int bought = 0;
            for (JsonObject o : paidOrders(r, o -> I(o, "productid") == I(t, "id"))) bought += I(o, "count");
            return obj("detial", obj("id", I(t, "id"), "coursename", S(t, "coursename"), "courserecommend", S(t, "courserecommend"),
                    "coursecoverpic", S(t, "pictureurl"), "coursedescriptionpic", S(t, "coursedescriptionpic"),
                    "courseprice", I(t, "courseprice"), "buycount", bought, "isground", B(t, "isground"),
                    "createdon", L(t, "createdon"), "createdby", I(t, "createdby")), "courselist", arr(List.of()));
        }
        JsonObject d = t.deepCopy();
        d.remove("tiers");
        d.remove("category");
        d.remove("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : classes(r, I(t, "id"))) {
            list.add(obj("classid", I(c, "id"), "classname", S(c, "classname"), "teacherid", I(c, "teacherid"),
                    "teachername", S(c, "teachername"), "imgurl", S(c, "imgurl"), "recommend", S(c, "recommend")));
        }
        d.addProperty("totalclass", list.size());
        return obj("detial", d, "coursecount", list.size(), "courselist", arr(list));
    }

    /** Chapters (parentid 0) and their sections, or a flat list of parts; a part with a size has a video url. */
    private static Object parts(ApiServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : r.db.rows("parts", p -> I(p, "classid") == r.ai(0))) {
            JsonObject o = p.deepCopy();
            o.remove("classid");
            o.addProperty("url", I(p, "partsize") == 0 ? "" : r.base() + "/media/video/" + I(p, "id") + ".mp4");
            out.add(o);
        }
        return arr(out);
    }

    /** Keeps one history row per user, university and class: the last section and its position. */
    private static Object learnTime(ApiServer.Req r) {
        int cuid = r.ai(0), uid = r.ai(1), topic = r.ai(2), cls = r.ai(3), part = r.ai(5);
        long time = r.al(4);
        r.db.remove("history", h -> I(h, "userid") == uid && I(h, "cuid") == cuid && I(h, "ClassID") == cls);
        r.db.table("history").add(obj("userid", uid, "cuid", cuid, "TopicID", topic, "ClassID", cls, "Partid", part,
                "Duration", time, "LearnDate", System.currentTimeMillis()));
        return true;
    }

    private static Object history(ApiServer.Req r) {
        int uid = r.ai(0), cuid = r.ai(1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : r.db.rows("history", h -> I(h, "userid") == uid && I(h, "cuid") == cuid)) {
            JsonObject c = r.db.get("classes", "id", I(h, "ClassID")), o = h.deepCopy();
            o.remove("userid");
            o.remove("cuid");
            o.addProperty("ClassName", S(c, "classname"));
            o.addProperty("ClassCoverPic", S(c, "imgurl"));
            o.addProperty("ClassDescription", S(c, "recommend"));
            o.addProperty("TeacherName", S(c, "teachername"));
            out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> L(o, "LearnDate")).reversed());
        return arr(out);
    }

    /** Homework of a class with the user's own answer; Status 1 once answered. */
    private static Object jobs(ApiServer.Req r) {
        String uid = r.a(1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : r.db.rows("homework", h -> I(h, "classid") == r.ai(0))) {
            JsonObject answers = h.getAsJsonObject("answers");
            out.add(obj("ClassID", I(h, "classid"), "Title", S(h, "Title"), "question", S(h, "question"), "EndTime", L(h, "EndTime"),
                    "anwser", S(answers, uid), "Status", answers.has(uid) ? 1 : 0));
        }
        return arr(out);
    }

    private static Object assignments(ApiServer.Req r) {
        int uid = r.ai(1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : r.db.rows("assignments", a -> I(a, "cuid") == r.ai(0))) {
            boolean done = a.getAsJsonArray("done").contains(new com.google.gson.JsonPrimitive(uid));
            out.add(obj("id", I(a, "id"), "title", S(a, "title"), "endtime", L(a, "endtime"), "createdon", L(a, "createdon"), "status", done ? 1 : 0));
        }
        return arr(out);
    }

    private static Object postAssignment(ApiServer.Req r) {
        int uid = r.ai(1);
        JsonObject a = r.db.get("assignments", "id", r.ai(2));
        if (I(a, "cuid") != r.ai(0)) throw new ApiServer.ApiError(300, "no such assignment");
        AccountRoutes.user(r, uid);
        if (!a.getAsJsonArray("done").contains(new com.google.gson.JsonPrimitive(uid))) a.getAsJsonArray("done").add(uid);
        return true;
    }

    /** Shop topics, optionally of one category, by 1-based page. */
    private static Object shopList(ApiServer.Req r) {
        String cat = r.s("categary", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : page(r, r.db.rows("topics", t -> B(t, "isground") && (cat.isEmpty() || S(t, "category").equals(cat))))) {
            out.add(obj("id", I(t, "id"), "type", I(t, "type"), "title", S(t, "coursename"), "context", S(t, "context"), "imgurl", S(t, "pictureurl")));
        }
        return arr(out);
    }

    /** Price tiers of a topic for a university; ispay marks the tiers it has paid for. */
    private static Object prices(ApiServer.Req r) {
        int cuid = r.ai(1);
        JsonObject t = r.db.get("topics", "id", r.ai(2));
        List<JsonObject> paid = paidOrders(r, o -> I(o, "cuid") == cuid && I(o, "productid") == I(t, "id"));
        int money = 0;
        for (JsonObject o : paid) money += I(o, "money");
        List<JsonObject> tiers = new ArrayList<>();
        if (!t.has("tiers")) tiers.add(obj("id", 0, "min", 1, "max", 0, "price", I(t, "courseprice")));
        else t.getAsJsonArray("tiers").forEach(e -> tiers.add(e.getAsJsonObject().deepCopy()));
        for (JsonObject p : tiers) {
            boolean isPaid = paid.stream().anyMatch(o -> I(o, "stairid") == I(p, "id"));
            p.addProperty("ispay", isPaid ? 1 : 0);
            p.addProperty("alreadymoney", money);
            p.addProperty("topicid", I(t, "id"));
            p.addProperty("iapproductid", S(t, "iapproductid"));
            p.addProperty("iapprice", I(t, "iapprice"));
        }
        return obj("isstair", B(t, "isstair") ? 1 : 0, "pricelist", arr(tiers));
    }

    /** The user's paid orders in the university, newest first, by 1-based page. */
    private static Object orders(ApiServer.Req r) {
        int cuid = r.i("cuid"), uid = r.i("userid");
        List<JsonObject> all = paidOrders(r, o -> I(o, "cuid") == cuid && I(o, "userid") == uid);
        all.sort(Comparator.comparingLong((JsonObject o) -> L(o, "createon")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : page(r, all)) {
            JsonObject t = r.db.get("topics", "id", I(o, "productid"));
            JsonObject round = r.db.row("rounds", "roundid", I(o, "roundid"));
            out.add(obj("id", I(o, "id"), "title", S(t, "coursename"), "imgurl", S(t, "pictureurl"), "money", I(o, "money"),
                    "createon", L(o, "createon"), "localid", S(o, "ordernum"), "productid", I(o, "productid"),
                    "producttype", I(o, "isonline") == 0 ? 15 : I(o, "isupgrade") == 1 ? 16 : 14,
                    "roundname", round == null ? "" : S(round, "name"), "roundbegin", round == null ? 0 : L(round, "begintime"),
                    "roundend", round == null ? 0 : L(round, "endtime")));
        }
        return arr(out);
    }

    /** Creates an unpaid order and answers what the pay SDK needs; the order stays unpaid. */
    private static Object order(ApiServer.Req r, String payType) throws Exception {
        AccountRoutes.user(r, r.i("userid"));
        r.db.get("topics", "id", r.i("productid"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"userid", "cuid", "productid", "isonline", "roundid", "count", "isupgrade", "stairid", "money"}) {
            o.addProperty(k, r.i(k, 0));
        }
        o.addProperty("state", 0);
        o.addProperty("paytype", payType);
        o.addProperty("createon", System.currentTimeMillis());
        r.db.insert("orders", "id", o);
        String num = String.format("CU%d%06d", System.currentTimeMillis(), I(o, "id"));
        o.addProperty("ordernum", num);
        if (payType.equals("alipay")) {
            return obj("ordernum", num, "ordersign", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + num
                    + "&total_amount=" + I(o, "money") / 100.0);
        }
        String nonce = AccountRoutes.md5(num).substring(0, 16), stamp = String.valueOf(System.currentTimeMillis() / 1000);
        return obj("appid", "wx-standin", "partnerid", num, "prepayid", "prepay-" + num, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", stamp, "sign", AccountRoutes.md5(num + nonce + stamp).toUpperCase());
    }

    private static Object checkOrder(ApiServer.Req r) {
        List<JsonObject> o = r.db.rows("orders", x -> S(x, "ordernum").equals(r.s("ordernum")));
        if (o.isEmpty()) throw new ApiServer.ApiError(300, "no such order");
        return I(o.get(0), "state");
    }

    static String qrText(JsonObject t) {
        return I(t, "cuid") + "_" + I(t, "userid") + "_" + S(t, "TicketNo") + "_" + I(t, "id");
    }

    private static String state(JsonObject t) {
        return B(t, "used") ? "已使用" : L(t, "EmdTime") < System.currentTimeMillis() ? "已过期" : "未使用";
    }

    private static JsonObject ticketView(ApiServer.Req r, JsonObject t) {
        JsonObject topic = r.db.get("topics", "id", I(t, "topicid")), round = r.db.row("rounds", "roundid", I(t, "roundid"));
        return obj("id", I(t, "id"), "CourseName", S(topic, "coursename"), "TicketNo", S(t, "TicketNo"),
                "RoundName", round == null ? "" : S(round, "name"), "state", state(t), "CourseCoverPic", S(topic, "pictureurl"),
                "EmdTime", L(t, "EmdTime"));
    }

    /**
     * The university's tickets, state 0 unused and valid, 1 used or expired (optionally one user's).
     * A paid offline order gets its tickets (one per place) when tickets are first listed.
     */
    private static Object tickets(ApiServer.Req r) {
        int cuid = r.i("cuid"), state = r.i("state", 0), uid = r.i("userid", 0);
        for (JsonObject o : paidOrders(r, o -> I(o, "cuid") == cuid && I(o, "isonline") == 0)) {
            if (r.db.row("tickets", "orderid", I(o, "id")) != null) continue;
            JsonObject round = r.db.get("rounds", "roundid", I(o, "roundid"));
            for (int n = 0; n < Math.max(1, I(o, "count")); n++) {
                JsonObject t = r.db.insert("tickets", "id", obj("cuid", cuid, "userid", I(o, "userid"), "orderid", I(o, "id"),
                        "topicid", I(o, "productid"), "roundid", I(o, "roundid"), "used", false, "EmdTime", L(round, "endtime")));
                t.addProperty("TicketNo", String.format("T%07d", I(t, "id")));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.db.rows("tickets", t -> I(t, "cuid") == cuid && (uid == 0 || I(t, "userid") == uid))) {
            if (state(t).equals("未使用") == (state == 0)) out.add(ticketView(r, t));
        }
        return arr(out);
    }

    /** The ticket's QR code (its text: cuid_userid_ticketno_id) as a Base64 PNG. */
    private static Object qrcode(ApiServer.Req r) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(qrText(r.db.get("tickets", "id", r.ai(0))), BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        return Base64.getEncoder().encodeToString(WebRoutes.png(img));
    }

    private static Object ticket(ApiServer.Req r) {
        JsonObject t = r.db.get("tickets", "id", r.i("id"));
        if (I(t, "cuid") != r.i("cuid")) throw new ApiServer.ApiError(300, "no such ticket");
        return ticketView(r, t);
    }

    private static Object useTicket(ApiServer.Req r) {
        List<JsonObject> found = r.db.rows("tickets", t -> qrText(t).equals(r.a(0)));
        if (found.isEmpty()) throw new ApiServer.ApiError(300, "no such ticket");
        JsonObject t = found.get(0);
        if (!state(t).equals("未使用")) throw new ApiServer.ApiError(302, state(t));
        t.addProperty("used", true);
        t.addProperty("usedon", System.currentTimeMillis());
        return true;
    }
}
