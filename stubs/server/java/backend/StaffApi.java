// Backend replacement (stand-in for the app's HTTP server): endpoints for craftsmen, staff roster, managers, photos and works,
// and the dictionaries (platform baseData, each shop's shopData) for every attrType.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Backend.*;
import static backend.Store.*;

class StaffApi implements Backend.Area {
    static final int CRAFTSMAN = 1, MANAGER = 5; // worker types (baseData attrType 1): 发型师, 店长

    public void register(Backend b) {
        b.route("hairCut/GetHairCutBaseData", r -> filter("baseData",
                x -> i(x, "parentId") == r.intv("parentId") && i(x, "attrType") == r.intv("attrType")));
        b.route("hairCut/GetHairCutShopData", this::shopData);
        b.route("hairCut/AddShopData", this::addShopData);
        b.route("hairCut/DeleteShopData", r -> {
            List<Integer> shops = myShops(r.userId());
            list("shopData").removeIf(x -> shops.contains(i(x, "leaderShopId")) && i(x, "cutBaseId") == r.intv("cutBaseId")
                    && i(x, "attrType") == r.intv("attrType"));
            return ok();
        });

        b.route("sweepCut/GetSubaccountByLeaderId", this::craftsmen);
        b.route("sweepCut/UpdateSubWorkState", r -> {
            int uid = r.intv("subUserId");
            List<JsonObject> ms = filter("staff", m -> i(m, "userId") == uid && (uid == r.userId() || manages(r, i(m, "leaderId"))));
            if (ms.isEmpty()) throw fail("无权操作");
            ms.forEach(m -> m.addProperty("leaderSubState", r.intv("leaderSubState")));
            return ok();
        });
        b.route("sweepCut/UpdateLeaderSubDetail", r -> {
            JsonObject u = self(r, "subUserId");
            u.addProperty("name", r.str("subName"));
            u.addProperty("expertSkill", r.str("expertSkill"));
            u.addProperty("desc", r.str("desc"));
            u.addProperty("position", r.str("position"));
            if (r.has("subHeaderImg")) u.addProperty("headerImage", r.str("subHeaderImg"));
            return ok();
        });
        b.route("user/UpdateUserInfo", r -> {
            JsonObject u = r.user();
            u.addProperty("name", r.str("name"));
            u.addProperty("gender", r.intv("gender"));
            u.addProperty("birthday", r.str("birthday"));
            if (r.has("headImage")) u.addProperty("headerImage", r.str("headImage"));
            return ok();
        });
        b.route("sweepCut/GetSubAndDirectorByLeaderId", r -> {
            int shop = shopOr(r, r.intv("id"));
            JsonArray directors = new JsonArray(), staff = new JsonArray();
            for (JsonObject m : filter("staff", m -> i(m, "leaderId") == shop && b(m, "isVerify")))
                (b(m, "isDirector") ? directors : staff).add(view(m));
            return obj("directorStaffList", directors, "staffList", staff);
        });
        b.route("sweepCut/DeleteLeaderSubAccount", r -> {
            if (!list("staff").removeIf(m -> i(m, "userId") == r.intv("id") && manages(r, i(m, "leaderId"))))
                throw fail("员工不存在");
            return ok();
        });
        b.route("sweepCut/AddSubAccount", r -> {
            int shop = managed(r);
            addMember(shop, i(userFor(r.str("phone"), ""), "id"), CRAFTSMAN, 0, "");
            return ok();
        });
        b.route("sweepCut/AddSubDirector", r -> {
            int shop = managed(r), uid = i(userFor(r.str("phone"), ""), "id");
            JsonObject m = member(shop, uid);
            if (m == null) m = addMember(shop, uid, MANAGER, 0, "");
            else if (b(m, "isDirector")) throw fail("该手机号已是店长");
            m.addProperty("isDirector", true);
            m.addProperty("isVerify", true);
            return ok();
        });

        b.route("user/GetSubAccountRelation", r -> {
            int shop = shopOr(r, r.intv("leaderId"));
            JsonArray out = new JsonArray();
            filter("staff", m -> i(m, "leaderId") == shop && i(m, "cutBaseDataId") == r.intv("cutBaseDataId"))
                    .forEach(m -> out.add(view(m)));
            return out;
        });
        b.route("user/AddSubAccount", r -> {
            int shop = managed(r);
            addMember(shop, i(userFor(r.str("phone"), r.str("name")), "id"), r.intv("typeCutBaseId"),
                    r.intv("positionCutBaseId"), r.str("positionName"));
            return ok();
        });
        b.route("user/UpdateStaffPosition", r -> {
            JsonObject m = managedMember(r, "staffId");
            m.addProperty("positionId", r.intv("positionCutBaseId"));
            m.addProperty("position", r.str("positionName"));
            return ok();
        });
        b.route("user/UpdateStaffVerify", r -> {
            JsonObject m = managedMember(r, "relationId");
            if (i(m, "userId") != r.intv("subUserId")) throw fail("员工不存在");
            if (!r.bool("isVerify")) delete("staff", i(m, "id")); // refused or ended
            else {
                m.addProperty("isVerify", true);
                m.addProperty("relationTime", now());
            }
            return ok();
        });

        b.route("hairCut/UpdateShopEnvImg", r -> {
            JsonObject shop = byId("shops", r.intv("leaderId"));
            if (shop == null || !manages(r, i(shop, "id")) && !b(member(i(shop, "id"), r.userId()), "isVerify"))
                throw fail("无权操作");
            shop.addProperty("shopEnvImg", r.str("shopEnvImg"));
            return ok();
        });
        b.route("cutAttr/AddPersonImg", r -> {
            self(r, "subUserId").addProperty("personImg", r.str("personImg"));
            return ok();
        });
        b.route("proxyApply/AddBeComment", r -> { // a work of the caller's (work show)
            JsonObject w = r.intv("id") == 0 ? insert("works", obj("majorId", r.userId(), "creationTime", now()))
                    : find("works", x -> i(x, "id") == r.intv("id") && i(x, "majorId") == r.userId());
            if (w == null) throw fail("作品不存在");
            w.addProperty("imgUrl", r.str("imgUrl"));
            w.addProperty("content", r.str("content"));
            return ok();
        });
        b.route("cutAttr/AddLeaderUserSpace", r -> { // a work shared with a customer
            JsonObject w = r.intv("id") == 0 ? insert("userSpaces", obj("leaderId", currentShop(r.userId()), "creationTime", now()))
                    : byId("userSpaces", r.intv("id"));
            if (w == null) throw fail("作品不存在");
            for (String f : new String[]{"userId", "subUserId", "imgUrl", "desc", "appointId"}) w.addProperty(f, r.str(f));
            return ok();
        });
    }

    /** The shop's chosen rows of one attrType under one parent; answer id == cutBaseId. */
    private Object shopData(Req r) {
        int shop = shopOr(r, r.intv("leaderId"));
        JsonArray out = new JsonArray();
        for (JsonObject x : filter("shopData", x -> i(x, "leaderShopId") == shop && i(x, "attrType") == r.intv("attrType")
                && i(x, "cutBaseParentId") == r.intv("cutBaseParentId"))) {
            JsonObject o = x.deepCopy();
            o.addProperty("id", i(x, "cutBaseId"));
            o.addProperty("name", s(x, "cutBaseName")); // what the list dialogs show
            out.add(o);
        }
        return out;
    }

    /** JSON array [{cutBaseId, cutBaseParentId, cutBaseName, attrType, ...}] into the given shop, or (leaderId 0)
     *  into every shop of the caller; a row without cutBaseId (a shop's own name) gets a new one. */
    private Object addShopData(Req r) {
        List<Integer> shops = r.intv("leaderId") == 0 ? myShops(r.userId()) : Collections.singletonList(r.intv("leaderId"));
        if (shops.isEmpty()) throw fail("没有门店");
        for (JsonElement e : JsonParser.parseString(r.str("shopDataInputInputJson")).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            item.remove("id");
            if (i(item, "cutBaseId") == 0) item.addProperty("cutBaseId", Math.max(
                    list("baseData").stream().mapToInt(x -> i(x, "id")).max().orElse(0),
                    list("shopData").stream().mapToInt(x -> i(x, "cutBaseId")).max().orElse(0)) + 1);
            if (!item.has("cutBaseParentId")) item.addProperty("cutBaseParentId", 0);
            for (int shop : shops) {
                if (find("shopData", x -> i(x, "leaderShopId") == shop && i(x, "cutBaseId") == i(item, "cutBaseId")
                        && i(x, "attrType") == i(item, "attrType")) != null) continue;
                JsonObject row = item.deepCopy();
                row.addProperty("leaderShopId", shop);
                insert("shopData", row);
            }
        }
        return ok();
    }

    /** Verified craftsmen of the shop, optionally in one work state (1 working, 2 resting), one page. */
    private Object craftsmen(Req r) {
        int shop = shopOr(r, r.intv("leaderId")), size = r.intv("pageSize") > 0 ? r.intv("pageSize") : 10;
        int page = Math.max(1, r.intv("pageIndex"));
        List<JsonObject> all = filter("staff", m -> i(m, "leaderId") == shop && b(m, "isVerify") && i(m, "cutBaseDataId") == CRAFTSMAN
                && (!r.has("leaderSubState") || r.intv("leaderSubState") == i(m, "leaderSubState")));
        JsonArray items = new JsonArray();
        all.stream().skip((long) (page - 1) * size).limit(size).forEach(m -> items.add(view(m)));
        return obj("pageSize", size, "pageIndex", page, "totalPageCount", (all.size() + size - 1) / size,
                "totalCount", all.size(), "items", items);
    }

    /** A membership with its user, in the fields of SubaccountItem, AccountRelation and the managers' list. */
    private static JsonObject view(JsonObject m) {
        int uid = i(m, "userId");
        JsonObject u = byId("users", uid), t = byId("salaryData", i(m, "salaryDataId"));
        JsonArray skills = new JsonArray();
        filter("skills", eq("subUserId", uid)).forEach(skills::add);
        return obj("id", i(m, "id"), "relationId", i(m, "id"), "staffId", i(m, "id"), "subUserId", uid,
                "leaderId", i(m, "leaderId"), "shopName", s(byId("shops", i(m, "leaderId")), "shopName"),
                "subName", s(u, "name"), "phone", s(u, "phone"), "headerImg", s(u, "headerImage"), "desc", s(u, "desc"),
                "expertSkill", s(u, "expertSkill"), "cutNum", i(u, "serverCount"), "leaderCutSkillList", skills,
                "leaderSubState", i(m, "leaderSubState"), "cutBaseDataId", i(m, "cutBaseDataId"),
                "positionId", i(m, "positionId"), "position", s(m, "position"), "isVerify", b(m, "isVerify"),
                "relationTime", s(m, "relationTime"), "salaryType", i(t, "salaryType"),
                "salaryMonth", i(t, "salaryMonth"), "salaryPrice", d(t, "salaryPrice"));
    }

    private static List<Integer> ownShops(int uid) {
        return filter("shops", eq("bossUserId", uid)).stream().map(x -> i(x, "id")).collect(Collectors.toList());
    }

    /** The caller's current shop as the app's MyApplication.getLeaderId(): a boss's first, else a verified membership's. */
    static int currentShop(int uid) {
        List<Integer> own = ownShops(uid);
        return own.isEmpty() ? i(find("staff", m -> i(m, "userId") == uid && b(m, "isVerify")), "leaderId") : own.get(0);
    }

    /** A boss's shops, else the caller's current shop. */
    private static List<Integer> myShops(int uid) {
        List<Integer> own = ownShops(uid);
        int shop = currentShop(uid);
        return !own.isEmpty() ? own : shop == 0 ? Collections.emptyList() : Collections.singletonList(shop);
    }

    private static int shopOr(Req r, int leaderId) { return leaderId == 0 ? currentShop(r.userId()) : leaderId; }

    /** Whether the caller runs the shop: its boss or one of its verified directors. */
    private static boolean manages(Req r, int shop) {
        JsonObject m = member(shop, r.userId());
        return i(byId("shops", shop), "bossUserId") == r.userId() || b(m, "isVerify") && b(m, "isDirector");
    }

    /** The request's leaderId (or the caller's shop) when the caller runs it. */
    private static int managed(Req r) {
        int shop = shopOr(r, r.intv("leaderId"));
        if (shop == 0 || !manages(r, shop)) throw fail("无权操作");
        return shop;
    }

    private static JsonObject managedMember(Req r, String idField) {
        JsonObject m = byId("staff", r.intv(idField));
        if (m == null || !manages(r, i(m, "leaderId"))) throw fail("员工不存在");
        return m;
    }

    private static JsonObject member(int shop, int uid) {
        return find("staff", m -> i(m, "leaderId") == shop && i(m, "userId") == uid);
    }

    /** The caller's own user row, when the request names the caller. */
    private static JsonObject self(Req r, String idField) {
        if (r.intv(idField) != r.userId()) throw fail("无权操作");
        return r.user();
    }

    /** The account of the phone, created (to sign in by SMS code) when there is none. */
    private static JsonObject userFor(String phone, String name) {
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        JsonObject u = find("users", eq("phone", phone));
        return u != null ? u : insert("users", obj("phone", phone, "password", "", "name", name.isEmpty() ? phone : name,
                "headerImage", "", "desc", "", "expertSkill", "", "personImg", ""));
    }

    /** A verified membership added by the shop's manager; a missing position is named after the worker type. */
    private static JsonObject addMember(int shop, int uid, int type, int positionId, String position) {
        if (member(shop, uid) != null) throw fail("该手机号已是本店员工");
        String typeName = s(byId("baseData", type), "cutBaseName");
        return insert("staff", obj("userId", uid, "leaderId", shop, "cutBaseDataId", type, "typeName", typeName,
                "positionId", positionId, "position", position.isEmpty() ? typeName : position, "isVerify", true,
                "relationTime", now(), "leaderSubState", 1, "isDirector", type == MANAGER));
    }
}
