// Part of the API server stand-in (stubs/server): the app's server is not available here; see ApiServer.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static apiserver.ApiServer.B;
import static apiserver.ApiServer.I;
import static apiserver.ApiServer.L;
import static apiserver.ApiServer.S;
import static apiserver.ApiServer.arr;
import static apiserver.ApiServer.obj;

/** Group chat administration (groups and members, university members) and study-helper notices. */
final class ImRoutes {
    static void register(ApiServer s) {
        s.route("/cuapi/im/getcumember/*", ImRoutes::cuMembers);
        s.route("/cuapi/im/getgroup/*/*", r -> groups(r, r.ai(1), r.ai(0)));
        s.route("/cuapi/company/getGroupOnCompany/*/*", r -> groups(r, r.ai(0), r.ai(1)));
        s.route("/cuapi/im/getonegroup/*", ImRoutes::group);
        s.route("/cuapi/im/getgroupmember/*", ImRoutes::groupMembers);
        s.route("/cuapi/im/exitgroup", ImRoutes::exit);
        s.route("/cuapi/im/delgroup", ImRoutes::dissolve);
        s.route("/cuapi/im/updategroupimg", ImRoutes::logo);
        s.route("/cuapi/im/changenamecard", ImRoutes::nameCard);
        s.route("/cuapi/im/updategroupnotice", ImRoutes::notice);
        s.route("/cuapi/im/updategroupname", ImRoutes::rename);
        s.route("/cuapi/im/creategroup", ImRoutes::create);
        s.route("/cuapi/im/addgroupmember", ImRoutes::addMembers);
        s.route("/cuapi/im/delgroupmember", ImRoutes::removeMembers);
        s.route("/cuapi/im/changeowner", ImRoutes::changeOwner);
        s.route("/cuapi/im/studyhelper/*/*", ImRoutes::notices);
        s.route("/cuapi/im/setmsgread/*", ImRoutes::read);
    }

    private static Object cuMembers(ApiServer.Req r) {
        r.db.get("universities", "id", r.ai(0));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : r.db.rows("members", m -> I(m, "cuid") == r.ai(0))) {
            JsonObject u = AccountRoutes.user(r, I(m, "userid"));
            out.add(obj("userid", I(u, "id"), "username", S(u, "name"), "phone", S(u, "phone"), "headimg", S(u, "headimg")));
        }
        return arr(out);
    }

    private static List<JsonObject> members(ApiServer.Req r, int groupid) {
        return r.db.rows("groupmembers", m -> I(m, "groupid") == groupid);
    }

    private static JsonObject membership(ApiServer.Req r, int groupid, int userid) {
        List<JsonObject> m = r.db.rows("groupmembers", o -> I(o, "groupid") == groupid && I(o, "userid") == userid);
        if (m.isEmpty()) throw new ApiServer.ApiError(303, "not a member of this group");
        return m.get(0);
    }

    private static JsonObject live(ApiServer.Req r, int id) {
        JsonObject g = r.db.get("groups", "id", id);
        if (B(g, "isdelete")) throw new ApiServer.ApiError(300, "group dissolved");
        return g;
    }

    /** The group, checking that the user owns it. */
    private static JsonObject owned(ApiServer.Req r) {
        JsonObject g = live(r, r.i("groupid"));
        if (I(g, "owner") != r.i("userid")) throw new ApiServer.ApiError(303, "only the owner may do this");
        return g;
    }

    /** The university's groups the user belongs to. */
    private static Object groups(ApiServer.Req r, int cuid, int userid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : r.db.rows("groups", g -> I(g, "cuid") == cuid && !B(g, "isdelete"))) {
            if (members(r, I(g, "id")).stream().noneMatch(m -> I(m, "userid") == userid)) continue;
            out.add(obj("ID", I(g, "id"), "CUID", cuid, "GroupName", S(g, "groupname"), "CreatedBy", I(g, "owner"),
                    "Notice", S(g, "notice"), "IsDelete", false, "IsSystem", B(g, "issystem"), "CreatedOn", L(g, "createdon"),
                    "Logo", S(g, "logo"), "membercount", members(r, I(g, "id")).size(), "IsShield", B(g, "isshield")));
        }
        return arr(out);
    }

    /** One group, with the lower-case keys GroupInfoActivity reads and the PascalCase keys of its beans. */
    private static Object group(ApiServer.Req r) {
        JsonObject g = live(r, r.ai(0)), owner = AccountRoutes.user(r, I(g, "owner"));
        String notice = S(g, "notice");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : members(r, I(g, "id"))) {
            JsonObject u = AccountRoutes.user(r, I(m, "userid"));
            list.add(obj("ID", list.size() + 1, "UserID", I(u, "id"), "NickName", S(m, "nickname"), "UserHeadPic", S(u, "headimg")));
        }
        return obj("id", I(g, "id"), "cuid", I(g, "cuid"), "groupname", S(g, "groupname"), "groupowner", I(g, "owner"),
                "issystem", B(g, "issystem"), "notice", notice, "noticetime", L(g, "noticetime"), "logo", S(g, "logo"),
                "ID", I(g, "id"), "CUID", I(g, "cuid"), "GroupName", S(g, "groupname"), "CreatedBy", I(g, "owner"),
                "CreatedOn", L(g, "createdon"), "IsDelete", false, "IsSystem", B(g, "issystem"), "Logo", S(g, "logo"),
                "MemberNum", list.size(), "NickName", S(owner, "name"), "UserPhone", S(owner, "phone"), "Notice", notice,
                "NoticeEditor", notice.contains("&#") ? notice.substring(notice.indexOf("&#") + 2) : "", "GroupMember", arr(list));
    }

    private static Object groupMembers(ApiServer.Req r) {
        live(r, r.ai(0));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members(r, r.ai(0))) {
            JsonObject u = AccountRoutes.user(r, I(m, "userid"));
            out.add(obj("userid", I(u, "id"), "username", S(u, "name"), "groupnickname", S(m, "nickname"),
                    "phone", S(u, "phone"), "headimg", S(u, "headimg")));
        }
        return arr(out);
    }

    private static Object exit(ApiServer.Req r) {
        JsonObject g = live(r, r.i("groupid"));
        int uid = r.i("userid");
        membership(r, I(g, "id"), uid);
        if (B(g, "issystem") || I(g, "owner") == uid) throw new ApiServer.ApiError(303, "the owner cannot leave; dissolve or hand over the group");
        r.db.remove("groupmembers", m -> I(m, "groupid") == I(g, "id") && I(m, "userid") == uid);
        return true;
    }

    private static Object dissolve(ApiServer.Req r) {
        JsonObject g = owned(r);
        if (B(g, "issystem")) throw new ApiServer.ApiError(303, "a university group cannot be dissolved");
        g.addProperty("isdelete", true);
        r.db.remove("groupmembers", m -> I(m, "groupid") == I(g, "id"));
        return true;
    }

    private static Object logo(ApiServer.Req r) {
        JsonObject g = live(r, r.i("groupid"));
        membership(r, I(g, "id"), r.i("userid"));
        g.addProperty("logo", WebRoutes.upload(r, r.s("groupimg")));
        return S(g, "logo");
    }

    private static Object nameCard(ApiServer.Req r) {
        membership(r, live(r, r.i("groupid")).get("id").getAsInt(), r.i("userid")).addProperty("nickname", r.s("namecard"));
        return true;
    }

    /** Kept as "text&#editorName" with the time, as the group screen reads it back. */
    private static Object notice(ApiServer.Req r) {
        JsonObject g = owned(r);
        String text = r.s("notice");
        g.addProperty("notice", text.isEmpty() ? "" : text + "&#" + S(AccountRoutes.user(r, r.i("userid")), "name"));
        g.addProperty("noticetime", System.currentTimeMillis());
        return true;
    }

    private static Object rename(ApiServer.Req r) {
        owned(r).addProperty("groupname", r.s("groupname"));
        return true;
    }

    /** members: {userid, name, headimg} objects or user ids. */
    private static void add(ApiServer.Req r, int groupid, JsonArray members) {
        for (JsonElement e : members) {
            int uid = e.isJsonObject() ? I(e.getAsJsonObject(), "userid") : e.getAsInt();
            JsonObject u = AccountRoutes.user(r, uid);
            if (r.db.rows("groupmembers", m -> I(m, "groupid") == groupid && I(m, "userid") == uid).isEmpty()) {
                r.db.table("groupmembers").add(obj("groupid", groupid, "userid", uid, "nickname", S(u, "name")));
            }
        }
    }

    private static Object create(ApiServer.Req r) {
        int cuid = r.i("cuid"), uid = r.i("userid");
        AccountRoutes.member(r, cuid, uid);
        List<String> names = new ArrayList<>();
        JsonObject g = r.db.insert("groups", "id", obj("cuid", cuid, "owner", uid, "issystem", false, "isdelete", false,
                "notice", "", "noticetime", 0, "createdon", System.currentTimeMillis(), "isshield", false));
        g.addProperty("logo", r.base() + "/media/img/group" + I(g, "id"));
        JsonArray all = new JsonArray();
        all.add(uid);
        all.addAll(r.json("members").getAsJsonArray());
        add(r, I(g, "id"), all);
        for (JsonObject m : members(r, I(g, "id"))) if (names.size() < 3) names.add(S(m, "nickname"));
        g.addProperty("groupname", String.join(", ", names));
        return I(g, "id");
    }

    private static Object addMembers(ApiServer.Req r) {
        JsonObject g = live(r, r.i("groupid"));
        membership(r, I(g, "id"), r.i("userid"));
        add(r, I(g, "id"), r.json("members").getAsJsonArray());
        return true;
    }

    private static Object removeMembers(ApiServer.Req r) {
        JsonObject g = owned(r);
        for (JsonElement id : r.json("members").getAsJsonArray()) {
            if (id.getAsInt() != I(g, "owner")) r.db.remove("groupmembers", x -> I(x, "groupid") == I(g, "id") && I(x, "userid") == id.getAsInt());
        }
        return true;
    }

    private static Object changeOwner(ApiServer.Req r) {
        JsonObject g = owned(r);
        membership(r, I(g, "id"), r.i("newuserid"));
        g.addProperty("owner", r.i("newuserid"));
        return true;
    }

    private static Object notices(ApiServer.Req r) {
        List<JsonObject> out = r.db.rows("notices", n -> I(n, "userid") == r.ai(0) && I(n, "cuid") == r.ai(1));
        out.sort(Comparator.comparingLong((JsonObject o) -> L(o, "createon")).reversed());
        return arr(out);
    }

    private static Object read(ApiServer.Req r) {
        r.db.get("notices", "id", r.ai(0)).addProperty("isread", 1);
        return 1;
    }
}
