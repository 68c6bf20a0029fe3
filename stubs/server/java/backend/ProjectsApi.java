// Backend replacement (stand-in for the app's HTTP server): endpoints for service projects, set meals, member cards, older service items.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.*;

/**
 * Collections: skus (a shop's project groups {leaderId, skuName, cutBaseId, meals}), skuItems (items {skuId,
 * leaderId, skuItemName, itemMinute, price, discountPrice, desc, skuFlag, skuBrand, positionIds}; set meals are
 * items with meal:true, positionId, remark, itemIds, assortSku, totalNum, chooseNum), memberCards, skills
 * (a staff member's items, in the SubaccountService shape).
 */
class ProjectsApi implements Backend.Area {
    public void register(Backend b) {
        b.route("sweepCut/GetSkuItemList", r -> {
            int leaderId = leader(r, r.intv("leaderId"));
            JsonObject g = find("skus", x -> i(x, "leaderId") == leaderId && s(x, "skuName").equals(r.str("skuName")));
            return obj("skuItemList", items(g == null ? -1 : i(g, "id")));
        });
        b.route("sweepCut/AddOrUpdateLeaderCut", r -> r.json() == null ? saveItem(r) : saveGroup(r));
        b.route("sweepCut/DeleteItem", r -> {
            list("skuItems").remove(ownItem(r, r.intv("id")));
            return ok();
        });
        b.route("sweepCut/GetCutSkusByLeader", r -> {
            JsonArray res = new JsonArray();
            for (JsonObject g : filter("skus", eq("leaderId", leader(r, r.intv("id"))))) if (!b(g, "meals")) res.add(group(g, items(i(g, "id"))));
            return res;
        });
        b.route("sweepCut/DeleteLeaderSkuById", r -> {
            JsonObject g = byId("skus", r.intv("id"));
            if (g == null) throw fail("项目不存在");
            leader(r, i(g, "leaderId"));
            list("skuItems").removeIf(eq("skuId", i(g, "id")));
            list("skus").remove(g);
            return ok();
        });
        b.route("sweepCut/GetBaseSkillByPositionId", this::skillsByPosition);
        b.route("sweepCut/GetSkuItemSet", r -> {
            int leaderId = leader(r, r.intv("leaderId"));
            JsonArray res = new JsonArray();
            for (JsonObject m : filter("skuItems", x -> b(x, "meal") && i(x, "leaderId") == leaderId && i(x, "positionId") == r.intv("positionId"))) res.add(meal(m));
            return res;
        });
        b.route("sweepCut/AddOrUpdateLeaderCutSet", this::saveMeal);
        b.route("sweepCut/AddCutSkillCraft", r -> {
            int leaderId = shopOf(r);
            JsonArray items = skillItems(leaderId, r.str("cutSkuJson"));
            List<Integer> subs = new ArrayList<>();
            for (String id : r.str("subUserIdStr").split(",")) subs.add(staff(leaderId, Integer.parseInt(id.trim())));
            for (int sub : subs) giveSkills(leaderId, sub, items);
            return ok();
        });
        b.route("sweepCut/AddOrUpdateCutSkill", r -> {
            int leaderId = shopOf(r), sub = staff(leaderId, r.intv("subUserId"));
            JsonArray items = skillItems(leaderId, r.str("cutSkuJson"));
            list("skills").removeIf(x -> i(x, "leaderId") == leaderId && i(x, "subUserId") == sub);
            giveSkills(leaderId, sub, items);
            return ok();
        });
        // Member cards: one per shop and card type (cutBaseId); the shop is the caller's
        b.route("hairCut/GetShopCardSku", r -> shopRows(shopOf(r), 0, 4));
        b.route("hairCut/GetLeaderCardSku", r -> {
            JsonObject c = card(shopOf(r), r.intv("cutBaseId"));
            return c == null ? null : cardDetail(c);
        });
        b.route("hairCut/AddOrUpdateShopDiscountCard", r -> saveCard(r, 1, "leaderCardSkuItemInputJson"));
        b.route("hairCut/AddOrUpdateShopNumCard", r -> saveCard(r, 2, "leaderNumCardSkuItemInputJson"));
        b.route("hairCut/UpdateBuyFlag", r -> {
            JsonObject c = byId("memberCards", r.intv("cardSkuId"));
            if (c == null) throw fail("会员卡不存在");
            leader(r, i(c, "leaderId"));
            c.addProperty("buyFlag", r.intv("buyFlag"));
            return ok();
        });
    }

    /** The caller's shop: the first it owns, else the one it works in. */
    static int shopOf(Req r) {
        JsonObject shop = find("shops", eq("bossUserId", r.userId()));
        if (shop != null) return i(shop, "id");
        JsonObject m = find("staff", x -> i(x, "userId") == r.userId() && b(x, "isVerify"));
        if (m == null) throw fail("您还没有加入门店");
        return i(m, "leaderId");
    }

    /** The shop a call is about (0: the caller's); the caller must own it or work in it. */
    static int leader(Req r, int leaderId) {
        int id = leaderId == 0 ? shopOf(r) : leaderId;
        JsonObject shop = byId("shops", id);
        if (shop == null) throw fail("店铺不存在");
        if (i(shop, "bossUserId") != r.userId() && find("staff", x -> i(x, "leaderId") == id && i(x, "userId") == r.userId()) == null)
            throw fail("无权操作该店铺");
        return id;
    }

    /** A shop's dictionary rows as ShopBasicData (id == cutBaseId). */
    static JsonArray shopRows(int leaderId, int parentId, int attrType) {
        JsonArray res = new JsonArray();
        for (JsonObject x : filter("shopData", x -> i(x, "leaderShopId") == leaderId && i(x, "attrType") == attrType && i(x, "cutBaseParentId") == parentId)) {
            JsonObject row = x.deepCopy();
            row.addProperty("id", i(x, "cutBaseId"));
            res.add(row);
        }
        return res;
    }

    private static double money(double v) { return Math.round(v * 100) / 100.0; }

    // ---- Project items and groups

    private static JsonObject ownItem(Req r, int id) {
        JsonObject it = byId("skuItems", id);
        if (it == null) throw fail("项目不存在");
        leader(r, i(it, "leaderId"));
        return it;
    }

    private static JsonObject groupOf(int leaderId, String skuName, int cutBaseId) {
        JsonObject g = find("skus", x -> i(x, "leaderId") == leaderId && s(x, "skuName").equals(skuName));
        return g != null ? g : insert("skus", obj("id", 0, "leaderId", leaderId, "skuName", skuName, "cutBaseId", cutBaseId));
    }

    /** LeaderCutSkuItem: what was saved, with the group, the discount and the position names. */
    private static JsonObject item(JsonObject it) {
        JsonArray positions = new JsonArray();
        for (JsonElement p : it.getAsJsonArray("positionIds")) {
            int pid = p.getAsInt();
            JsonObject row = find("shopData", x -> i(x, "leaderShopId") == i(it, "leaderId") && i(x, "attrType") == 2 && i(x, "cutBaseId") == pid);
            positions.add(obj("positionId", pid, "position", s(row != null ? row : byId("baseData", pid), "cutBaseName")));
        }
        return obj("id", i(it, "id"), "skuItemId", i(it, "id"), "skuId", i(it, "skuId"), "skuName", s(byId("skus", i(it, "skuId")), "skuName"),
                "skuItemName", s(it, "skuItemName"), "itemMinute", i(it, "itemMinute"), "price", d(it, "price"),
                "discountPrice", d(it, "discountPrice"), "calculatePrice", money(d(it, "price") - d(it, "discountPrice")),
                "returnCoinPrice", 0, "isSelect", false, "desc", s(it, "desc"), "skuFlag", s(it, "skuFlag"),
                "skuBrand", s(it, "skuBrand"), "leaderCutCouponList", new JsonArray(), "skuItemPositionDtos", positions);
    }

    private static JsonArray items(int skuId) {
        JsonArray res = new JsonArray();
        for (JsonObject it : filter("skuItems", x -> i(x, "skuId") == skuId && !b(x, "meal"))) res.add(item(it));
        return res;
    }

    /** GetCutSkusByLeader: the group with its items. */
    private static JsonObject group(JsonObject g, JsonArray items) {
        return obj("id", i(g, "id"), "leaderId", i(g, "leaderId"), "skuName", s(g, "skuName"), "cutBaseId", i(g, "cutBaseId"),
                "waitMinute", 0, "count", items.size(), "isOpen", false, "skuItemList", items);
    }

    /** Form post of the project editor: one item of a project type. */
    private Object saveItem(Req r) {
        int leaderId = leader(r, r.intv("leaderId"));
        JsonObject g = groupOf(leaderId, r.str("skuName"), r.intv("cutBaseId"));
        JsonObject it = r.intv("skuItemId") == 0 ? insert("skuItems", obj("id", 0, "leaderId", leaderId)) : ownItem(r, r.intv("skuItemId"));
        JsonArray positions = new JsonArray();
        for (String p : r.str("positionIdArr").split(",")) if (!p.trim().isEmpty()) positions.add(Integer.parseInt(p.trim()));
        it.addProperty("skuId", i(g, "id"));
        for (String f : new String[] {"skuItemName", "desc", "skuFlag", "skuBrand"}) it.addProperty(f, r.str(f));
        it.addProperty("itemMinute", r.intv("itemMinute"));
        it.addProperty("price", r.dbl("price"));
        it.addProperty("discountPrice", r.dbl("discountPrice"));
        it.add("positionIds", positions);
        return ok();
    }

    /** JSON body of the older editor: a group (id 0: new) and its items; on edit, rows left out are deleted. */
    private Object saveGroup(Req r) {
        int leaderId = leader(r, r.intv("leaderId"));
        String skuName = r.str("skuName");
        JsonObject g;
        if (r.intv("id") == 0) {
            JsonObject type = find("shopData", x -> i(x, "leaderShopId") == leaderId && i(x, "attrType") == 4 && s(x, "cutBaseName").equals(skuName));
            g = groupOf(leaderId, skuName, i(type, "cutBaseId"));
        } else {
            g = byId("skus", r.intv("id"));
            if (g == null || i(g, "leaderId") != leaderId) throw fail("项目不存在");
            g.addProperty("skuName", skuName);
        }
        Set<Integer> kept = new HashSet<>();
        for (JsonElement e : JsonParser.parseString(r.str("leaderCutSkuItemInputJson")).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject it = i(in, "id") == 0
                    ? insert("skuItems", obj("id", 0, "leaderId", leaderId, "skuId", i(g, "id"), "itemMinute", 0, "skuBrand", "", "positionIds", new JsonArray()))
                    : find("skuItems", x -> i(x, "id") == i(in, "id") && i(x, "skuId") == i(g, "id"));
            if (it == null) throw fail("项目不存在");
            it.addProperty("skuItemName", s(in, "skuItemName"));
            it.addProperty("desc", s(in, "desc"));
            it.addProperty("skuFlag", s(in, "skuFlag"));
            it.addProperty("price", d(in, "price"));
            it.addProperty("discountPrice", money(d(in, "price") - d(in, "calculatePrice")));
            kept.add(i(it, "id"));
        }
        if (r.intv("id") != 0) list("skuItems").removeIf(x -> i(x, "skuId") == i(g, "id") && !kept.contains(i(x, "id")));
        return ok();
    }

    /** Items bound to a position, grouped; CareFlag true: only the 护理 group, else all other groups. */
    private Object skillsByPosition(Req r) {
        int leaderId = leader(r, r.intv("leaderId")), pos = r.intv("positionId");
        boolean care = r.bool("CareFlag");
        JsonArray res = new JsonArray();
        for (JsonObject g : filter("skus", eq("leaderId", leaderId))) {
            if (b(g, "meals") || s(g, "skuName").equals("护理") != care) continue;
            JsonArray items = new JsonArray();
            for (JsonObject it : filter("skuItems", x -> i(x, "skuId") == i(g, "id") && !b(x, "meal")))
                for (JsonElement p : it.getAsJsonArray("positionIds")) if (p.getAsInt() == pos) items.add(item(it));
            if (items.size() > 0) res.add(group(g, items));
        }
        return res;
    }

    // ---- Set meals

    /** MealProject: the meal with its items resolved; calculatePrice = total price − meal price. */
    private static JsonObject meal(JsonObject m) {
        JsonArray items = new JsonArray();
        for (JsonElement id : m.getAsJsonArray("itemIds")) {
            JsonObject it = byId("skuItems", id.getAsInt());
            if (it != null) items.add(item(it));
        }
        JsonObject assort = byId("skuItems", i(m, "assortSku"));
        return obj("id", i(m, "id"), "skuItemName", s(m, "skuItemName"), "price", d(m, "price"), "discountPrice", d(m, "discountPrice"),
                "calculatePrice", money(d(m, "price") - d(m, "discountPrice")), "remark", s(m, "remark"), "skuFlag", s(m, "skuFlag"),
                "itemMinute", i(m, "itemMinute"), "leaderCutItemSet", obj("assortSku", i(m, "assortSku"), "skuFlag", s(m, "skuFlag"),
                        "totalNum", i(m, "totalNum"), "chooseNum", i(m, "chooseNum"), "assortDto", assort == null ? null : item(assort),
                        "itemSetDtos", items));
    }

    private Object saveMeal(Req r) {
        int leaderId = leader(r, r.intv("leaderId"));
        String skuName = r.str("skuName");
        JsonObject type = find("shopData", x -> i(x, "leaderShopId") == leaderId && i(x, "attrType") == 4 && s(x, "cutBaseName").equals(skuName));
        if (type == null) throw fail("请先添加" + skuName + "项目类型");
        JsonArray itemIds = new JsonArray();
        for (String pair : r.str("itemSkuStr").split(";")) {
            String[] p = pair.split(",");
            JsonObject it = p.length < 2 ? null : byId("skuItems", Integer.parseInt(p[1].trim()));
            if (it == null || b(it, "meal") || i(it, "leaderId") != leaderId) throw fail("项目不存在");
            itemIds.add(i(it, "id"));
        }
        JsonObject assort = byId("skuItems", r.intv("assortSku"));
        if (r.intv("assortSku") != 0 && (assort == null || i(assort, "leaderId") != leaderId)) throw fail("配套项目不存在");
        JsonObject g = groupOf(leaderId, skuName, i(type, "cutBaseId"));
        g.addProperty("meals", true);
        JsonObject m = r.intv("skuItemId") == 0 ? insert("skuItems", obj("id", 0, "leaderId", leaderId, "meal", true)) : ownItem(r, r.intv("skuItemId"));
        if (!b(m, "meal")) throw fail("套餐不存在");
        m.addProperty("skuId", i(g, "id"));
        for (String f : new String[] {"skuItemName", "remark", "skuFlag"}) m.addProperty(f, r.str(f));
        for (String f : new String[] {"positionId", "itemMinute", "assortSku", "totalNum", "chooseNum"}) m.addProperty(f, r.intv(f));
        m.addProperty("price", r.dbl("price"));
        m.addProperty("discountPrice", r.dbl("discountPrice"));
        m.add("itemIds", itemIds);
        return ok();
    }

    // ---- Staff skills

    private static int staff(int leaderId, int subUserId) {
        if (find("staff", x -> i(x, "leaderId") == leaderId && i(x, "userId") == subUserId) == null) throw fail("员工不存在");
        return subUserId;
    }

    /** cutSkuJson [{cutSkuId, cutSkuItemId, skuName}] resolved to the shop's items. */
    private static JsonArray skillItems(int leaderId, String json) {
        JsonArray res = new JsonArray();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject(), it = byId("skuItems", i(in, "cutSkuItemId"));
            if (it == null || i(it, "leaderId") != leaderId || i(it, "skuId") != i(in, "cutSkuId")) throw fail("项目不存在");
            res.add(it);
        }
        return res;
    }

    private static void giveSkills(int leaderId, int subUserId, JsonArray items) {
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            if (find("skills", x -> i(x, "subUserId") == subUserId && i(x, "skuItemId") == i(it, "id")) != null) continue;
            insert("skills", obj("id", 0, "leaderId", leaderId, "subUserId", subUserId, "skuId", i(it, "skuId"),
                    "skuName", s(byId("skus", i(it, "skuId")), "skuName"), "skuItemId", i(it, "id"),
                    "skuItemName", s(it, "skuItemName"), "price", d(it, "price"), "waitMinute", i(it, "itemMinute")));
        }
    }

    // ---- Member cards

    private static JsonObject card(int leaderId, int cutBaseId) {
        return find("memberCards", x -> i(x, "leaderId") == leaderId && i(x, "cutBaseId") == cutBaseId);
    }

    /** MemberDetail of a stored card. */
    private static JsonObject cardDetail(JsonObject c) {
        JsonArray items = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            items.add(obj("leaderCardSkuId", i(c, "id"), "skuName", s(it, "skuName"), "skuCutBaseId", i(it, "skuCutBaseId"), "discount", d(it, "discount")));
        }
        return obj("id", i(c, "id"), "leaderShopId", i(c, "leaderId"), "shopUserId", i(byId("shops", i(c, "leaderId")), "bossUserId"),
                "cardSkuName", s(c, "cardSkuName"), "cutBaseId", i(c, "cutBaseId"), "sellPrice", d(c, "sellPrice"),
                "investPrice", d(c, "investPrice"), "num", i(c, "num"), "leaderCardType", i(c, "leaderCardType"),
                "buyFlag", i(c, "buyFlag"), "cardSkuItemList", items);
    }

    /** Creates or updates the shop's card of that type (1 discount, 2 count). */
    private Object saveCard(Req r, int type, String itemsField) {
        if (type == 2 && r.intv("num") <= 0) throw fail("次数须大于0");
        int leaderId = shopOf(r);
        JsonArray items = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.str(itemsField)).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            items.add(obj("skuName", s(in, "skuName"), "skuCutBaseId", i(in, "skuCutBaseId"), "discount", d(in, "discount")));
        }
        JsonObject c = card(leaderId, r.intv("cutBaseId"));
        if (c == null) c = insert("memberCards", obj("id", 0, "leaderId", leaderId, "cutBaseId", r.intv("cutBaseId"), "buyFlag", 0, "cardRatio", 0.0));
        c.addProperty("leaderCardType", type);
        c.addProperty("cardSkuName", r.str("cardSkuName"));
        c.addProperty("sellPrice", r.dbl("sellPrice"));
        c.addProperty("investPrice", r.dbl("investPrice"));
        c.addProperty("num", r.intv("num"));
        c.add("items", items);
        return ok();
    }
}
