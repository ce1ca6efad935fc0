// Part of the API server stand-in (stubs/server): the app's server is not available here; see ApiServer.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static apiserver.ApiServer.I;
import static apiserver.ApiServer.S;
import static apiserver.ApiServer.arr;
import static apiserver.ApiServer.obj;

/** Domain lookup, login and SMS codes, applications, users, universities, dictionaries, help, banners. */
final class AccountRoutes {
    /** The two signing salts the app's screens use for the SMS request. */
    private static final String[] SMS_SALTS = {"SMS_SIGN_SALT", "YOUR_SMS_SECRET"};
    private static final Random RANDOM = new Random();

    static void register(ApiServer s) {
        s.route("/domain", AccountRoutes::domain);
        s.route("/cuapi/login/sendSMS/*/*/*", AccountRoutes::sendSms);
        s.route("/cuapi/login/resetpwd", AccountRoutes::resetPwd);
        s.route("/cuapi/login/mobilelogin", AccountRoutes::login);
        s.route("/cuapi/cu/applystate", AccountRoutes::applyState);
        s.route("/cuapi/cu/getapplyinfo/*", AccountRoutes::applyInfo);
        s.route("/cuapi/cu/applycu", AccountRoutes::applyCu);
        s.route("/cuapi/diction/getdictionaryswithpid/*", AccountRoutes::dictionary);
        s.route("/cuapi/diction/getdictionarys/*", AccountRoutes::dictionary);
        s.route("/cuapi/im/getcu/*", AccountRoutes::universities);
        s.route("/cuapi/im/getonecu/*", AccountRoutes::university);
        s.route("/cuapi/im/setselectcu/*/*", r -> setUserCu(r, "selectcuid"));
        s.route("/cuapi/im/setmaincu/*/*", r -> setUserCu(r, "maincuid"));
        s.route("/cuapi/im/getimlogin/*", AccountRoutes::imLogin);
        s.route("/cuapi/cu/updatecuname", AccountRoutes::updateCuName);
        s.route("/cuapi/cu/updateaddress", AccountRoutes::updateAddress);
        s.route("/cuapi/cu/updateculogo", AccountRoutes::updateCuLogo);
        s.route("/cuapi/user/updateuserinfo/*/*/*", AccountRoutes::updateUserInfo);
        s.route("/cuapi/user/updateheadimg", AccountRoutes::updateHeadImg);
        s.route("/cuapi/user/setupconfig", AccountRoutes::config);
        s.route("/host/user/gettext/*", AccountRoutes::text);
        s.route("/cuapi/help/list", r -> r.db.table("help"));
        s.route("/cuapi/help/isgood", AccountRoutes::helpVote);
        s.route("/cuapi/help/feedback", AccountRoutes::helpFeedback);
        s.route("/cuapi/content/getAD/*", r -> r.db.map("ad"));
        s.route("/cuapi/getBannerList", r -> arr(r.db.rows("banners", b -> I(b, "State") == 1)));
        s.route("/cuapi/getBannerById", AccountRoutes::banner);
        s.route("/cuapi/study/stat/studyinfo/*/*", AccountRoutes::studyInfo);
        s.route("/cuapi/logs", AccountRoutes::log);
    }

    private static Object domain(ApiServer.Req r) {
        String b = r.base();
        return obj("Host", b + "/host", "Pay", b + "/pay", "Back", b + "/back", "CuApi", b + "/cuapi", "CuBack", b + "/cuback");
    }

    static JsonObject user(ApiServer.Req r, int id) {
        return r.db.get("users", "id", id);
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** Checks the request signature, then keeps a new six-digit code for the phone. */
    private static Object sendSms(ApiServer.Req r) throws Exception {
        String phone = r.a(0), sign = r.a(1), guid = r.a(2);
        if (phone.length() < 7) throw new ApiServer.ApiError(302, "bad phone number");
        boolean signed = false;
        for (String salt : SMS_SALTS) {
            signed |= md5(phone.substring(0, 3) + salt + guid + phone.substring(phone.length() - 4)).equalsIgnoreCase(sign);
        }
        if (!signed) throw new ApiServer.ApiError(302, "bad signature");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.db.map("sms").addProperty(phone, code);
        return "sent";
    }

    private static void checkCode(ApiServer.Req r, String phone) {
        JsonObject sms = r.db.map("sms");
        if (!sms.has(phone) || !sms.get(phone).getAsString().equals(r.s("vcode"))) {
            throw new ApiServer.ApiError(302, "wrong verification code");
        }
    }

    /** The user of the request's mobile; none answers 300. */
    private static JsonObject byPhone(ApiServer.Req r) {
        String phone = r.s("mobile");
        List<JsonObject> u = r.db.rows("users", o -> S(o, "phone").equals(phone));
        if (u.isEmpty()) throw new ApiServer.ApiError(300, "no such account");
        return u.get(0);
    }

    private static Object resetPwd(ApiServer.Req r) {
        String phone = r.s("mobile");
        checkCode(r, phone);
        byPhone(r).addProperty("password", r.s("password"));
        r.db.map("sms").remove(phone);
        return true;
    }

    private static Object login(ApiServer.Req r) {
        JsonObject o = byPhone(r);
        if (!S(o, "password").equals(r.s("password"))) throw new ApiServer.ApiError(301, "wrong password");
        return obj("id", I(o, "id"), "phone", S(o, "phone"), "name", S(o, "name"), "email", S(o, "email"),
                "headimg", S(o, "headimg"), "birthday", ApiServer.L(o, "birthday"), "isqradmin", I(o, "isqradmin"), "sex", I(o, "sex"));
    }

    private static Object applyState(ApiServer.Req r) {
        String phone = r.s("mobile");
        checkCode(r, phone);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : r.db.rows("applications", o -> S(o, "mobile").equals(phone))) {
            out.add(obj("applyid", I(a, "id"), "name", S(a, "name"), "state", I(a, "state"),
                    "auditremark", S(a, "auditremark"), "submitdate", ApiServer.L(a, "submitdate")));
        }
        return arr(out);
    }

    private static Object applyInfo(ApiServer.Req r) {
        return r.db.get("applications", "id", r.ai(0));
    }

    /** Stores a new application (applyid 0) or replaces the fields of an existing one; it waits for review. */
    private static Object applyCu(ApiServer.Req r) {
        int id = r.i("applyid", 0);
        JsonObject a = id == 0 ? r.db.insert("applications", "id", new JsonObject()) : r.db.get("applications", "id", id);
        for (String k : new String[]{"name", "industrytype", "address", "cupapername", "cupapernum", "realname", "idcard", "mobile"}) {
            a.addProperty(k, r.s(k, ""));
        }
        a.addProperty("cusize", r.i("cusize", 0));
        for (String[] k : new String[][]{{"logo", "logo"}, {"licence", "licenceimg"}, {"idcardz", "idcardz"}, {"idcardf", "idcardf"}}) {
            String v = r.s(k[0], "");
            a.addProperty(k[1], v.startsWith("http") ? v : WebRoutes.upload(r, v));
        }
        a.addProperty("state", 0);
        a.addProperty("auditremark", "");
        a.addProperty("submitdate", System.currentTimeMillis());
        return I(a, "id");
    }

    private static Object dictionary(ApiServer.Req r) {
        JsonElement d = r.db.map("dictionaries").get(r.a(0));
        if (d == null) throw new ApiServer.ApiError(300, "no dictionary " + r.a(0));
        return d;
    }

    /** The universities the user belongs to; none answers 300. */
    private static Object universities(ApiServer.Req r) {
        JsonObject u = user(r, r.ai(0));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : r.db.rows("members", o -> I(o, "userid") == I(u, "id"))) {
            JsonObject cu = r.db.get("universities", "id", I(m, "cuid"));
            out.add(obj("cuid", I(cu, "id"), "name", S(cu, "name"), "logo", S(cu, "logo"), "isadmin", I(m, "isadmin"),
                    "ismaincu", I(u, "maincuid") == I(cu, "id") ? 1 : 0, "isselect", I(u, "selectcuid") == I(cu, "id") ? 1 : 0));
        }
        if (out.isEmpty()) throw new ApiServer.ApiError(300, "no university");
        return arr(out);
    }

    private static Object university(ApiServer.Req r) {
        JsonObject cu = r.db.get("universities", "id", r.ai(0));
        return obj("id", I(cu, "id"), "cuid", I(cu, "id"), "name", S(cu, "name"), "logo", S(cu, "logo"), "address", S(cu, "address"));
    }

    static JsonObject member(ApiServer.Req r, int cuid, int userid) {
        List<JsonObject> m = r.db.rows("members", o -> I(o, "cuid") == cuid && I(o, "userid") == userid);
        if (m.isEmpty()) throw new ApiServer.ApiError(303, "not a member of this university");
        return m.get(0);
    }

    private static Object setUserCu(ApiServer.Req r, String key) {
        JsonObject u = user(r, r.ai(0));
        member(r, r.ai(1), I(u, "id"));
        u.addProperty(key, r.ai(1));
        return true;
    }

    private static Object imLogin(ApiServer.Req r) throws Exception {
        JsonObject u = user(r, r.ai(0));
        return obj("usersig", "sig-" + I(u, "id") + "-" + md5("im" + I(u, "id") + S(u, "phone")).substring(0, 16));
    }

    private static Object updateCuName(ApiServer.Req r) {
        if (I(member(r, r.i("cuid"), r.i("userid")), "isadmin") != 1) throw new ApiServer.ApiError(303, "not an admin");
        r.db.get("universities", "id", r.i("cuid")).addProperty("name", r.s("name"));
        return true;
    }

    private static Object updateAddress(ApiServer.Req r) {
        r.db.get("universities", "id", r.i("cuid")).addProperty("address", r.s("address"));
        return true;
    }

    private static Object updateCuLogo(ApiServer.Req r) {
        JsonObject cu = r.db.get("universities", "id", r.i("cuid"));
        cu.addProperty("logo", WebRoutes.upload(r, r.s("logo")));
        return S(cu, "logo");
    }

    /** type 1 name, 2 sex, 3 birthday (ms), 4 email (sent with '*' for '.'). */
    private static Object updateUserInfo(ApiServer.Req r) {
        JsonObject u = user(r, r.ai(0));
        String info = r.a(2);
        switch (r.ai(1)) {
            case 1 -> u.addProperty("name", info);
            case 2 -> u.addProperty("sex", ApiServer.Req.num(info));
            case 3 -> u.addProperty("birthday", Long.parseLong(info));
            case 4 -> u.addProperty("email", info.replace('*', '.'));
            default -> throw new ApiServer.ApiError(302, "unknown type");
        }
        return true;
    }

    private static Object updateHeadImg(ApiServer.Req r) {
        JsonObject u = user(r, r.i("userid"));
        u.addProperty("headimg", WebRoutes.upload(r, r.s("headimg")));
        return S(u, "headimg");
    }

    private static Object config(ApiServer.Req r) {
        JsonElement c = r.db.map("config").get(r.s("type"));
        if (c == null) throw new ApiServer.ApiError(300, "no setting " + r.s("type"));
        return c;
    }

    private static Object text(ApiServer.Req r) {
        JsonElement t = r.db.map("texts").get(r.a(0));
        if (t == null) throw new ApiServer.ApiError(300, "no text " + r.a(0));
        return obj("text", t);
    }

    private static Object helpVote(ApiServer.Req r) {
        JsonObject h = r.db.get("help", "id", r.i("helpid"));
        String k = r.i("isgood") == 1 ? "yescount" : "nocount";
        h.addProperty(k, I(h, k) + 1);
        return h;
    }

    private static Object helpFeedback(ApiServer.Req r) {
        JsonObject f = ApiServer.GSON.toJsonTree(r.params).getAsJsonObject();
        f.addProperty("createon", System.currentTimeMillis());
        return I(r.db.insert("helpfeedback", "id", f), "id");
    }

    private static Object banner(ApiServer.Req r) {
        JsonObject b = r.db.get("banners", "id", r.i("id"));
        b.addProperty("ClickNum", I(b, "ClickNum") + 1);
        return obj("id", I(b, "id"), "title", S(b, "Title"), "typevalue", S(b, "TypeValue"), "context", S(b, "context"), "type", I(b, "Type"));
    }

    /** Unread exam notices and unread feedback replies of the user in the university. */
    private static Object studyInfo(ApiServer.Req r) {
        int cuid = r.ai(0), uid = r.ai(1);
        return obj("MyFeadbackCount", r.db.rows("feedbacks", o -> I(o, "cuid") == cuid && I(o, "userid") == uid && !ApiServer.B(o, "readed")).size(),
                "MyTestReadedCount", r.db.rows("exams", o -> I(o, "cuid") == cuid && I(o, "userid") == uid && !ApiServer.B(o, "readed")).size());
    }

    private static Object log(ApiServer.Req r) {
        JsonObject l = ApiServer.GSON.toJsonTree(r.params).getAsJsonObject();
        l.addProperty("time", System.currentTimeMillis());
        r.db.table("logs").add(l);
        return true;
    }
}
