// Backend replacement (stand-in for the app's HTTP server): endpoints for salary templates, salary binding, commission tiers, card commission, team income.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Backend.*;
import static backend.Store.*;

class SalaryApi implements Backend.Area {
    public void register(Backend b) {
        b.route("hairCut/GetHairSalaryDataList", r -> filter("salaryData",
                x -> i(x, "leaderUserId") == owner(r) && i(x, "salaryType") == r.intv("salaryType")));
        b.route("hairCut/AddOrUpdateHairSalaryData", this::saveSalary);
        b.route("hairCut/AddOrUpdateSubSalaryData", this::bindSalary);
        b.route("hairCut/GetShopCashBonusPosition", r -> new ArrayList<>(positions(r).values()));
        b.route("hairCut/GetShopCashBonusList", this::bonusList);
        b.route("hairCut/AddOrUpdateShopCashBonus", this::saveBonus);
        b.route("hairCut/GetAllMerchantLeaderCardSku", r -> filter("memberCards", eq("leaderId",
                        r.intv("leaderId") == 0 ? ProjectsApi.shopOf(r) : r.intv("leaderId")))
                .stream().map(c -> obj("cutBaseId", i(c, "cutBaseId"), "cardSkuName", s(c, "cardSkuName"),
                        "cardRatio", d(c, "cardRatio"))).collect(Collectors.toList()));
        b.route("hairCut/UpdateCardRatio", this::cardRatio);
        b.route("sweepCut/GetCutShopOnlineIncome", this::teamIncome);
        b.route("sweepCut/GetCutSubShopOnlineDetail", this::memberIncome);
    }

    /** The shops the caller owns, or the shop of his verified membership. */
    static List<Integer> shops(Req r) {
        List<Integer> ids = filter("shops", eq("bossUserId", r.userId())).stream().map(x -> i(x, "id")).collect(Collectors.toList());
        JsonObject m = find("staff", x -> i(x, "userId") == r.userId() && b(x, "isVerify"));
        if (ids.isEmpty() && m != null) ids.add(i(m, "leaderId"));
        return ids;
    }

    /** The boss whose settings the caller works on (templates and tiers belong to him). */
    static int owner(Req r) {
        List<Integer> ids = shops(r);
        if (ids.isEmpty()) throw fail("请先开店或加入门店");
        return i(byId("shops", ids.get(0)), "bossUserId");
    }

    private Object saveSalary(Req r) {
        JsonObject row = r.intv("id") == 0 ? insert("salaryData", obj("leaderUserId", owner(r))) : byId("salaryData", r.intv("id"));
        if (row == null || i(row, "leaderUserId") != owner(r)) throw fail("薪资模板不存在");
        row.addProperty("salaryPrice", r.dbl("salaryPrice"));
        row.addProperty("salaryMonth", r.intv("salaryMonth"));
        row.addProperty("salaryType", r.intv("salaryType"));
        return ok();
    }

    /** Binds a salary template of the caller's boss to a membership of the caller's shops. */
    private Object bindSalary(Req r) {
        JsonObject m = byId("staff", r.intv("subId")), t = byId("salaryData", r.intv("subSalaryDataId"));
        if (m == null || !shops(r).contains(i(m, "leaderId"))) throw fail("员工不存在");
        if (t == null || i(t, "leaderUserId") != owner(r)) throw fail("薪资模板不存在");
        m.addProperty("salaryDataId", i(t, "id"));
        return ok();
    }

    /** Position rows (attrType 2) of the caller's shops, one per cutBaseId, as RoyaltyPosition. */
    private static Map<Integer, JsonObject> positions(Req r) {
        Map<Integer, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject p : filter("shopData", x -> i(x, "attrType") == 2 && shops(r).contains(i(x, "leaderShopId"))))
            out.putIfAbsent(i(p, "cutBaseId"), obj("id", i(p, "cutBaseId"), "cutBaseName", s(p, "cutBaseName"), "attrType", 2,
                    "cutBaseId", i(p, "cutBaseId"), "leaderShopId", i(p, "leaderShopId"), "cutBaseParentId", i(p, "cutBaseParentId")));
        return out;
    }

    /** Tiers with positionIdNameStr: the names of their positions, joined. */
    private Object bonusList(Req r) {
        Map<Integer, JsonObject> pos = positions(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : filter("cashBonus", eq("leaderUserId", owner(r)))) {
            List<String> names = new ArrayList<>();
            for (String id : s(t, "positionIdStr").split(",")) {
                JsonObject p = pos.get(Integer.parseInt(id.trim()));
                if (p != null) names.add(s(p, "cutBaseName"));
            }
            JsonObject row = t.deepCopy();
            row.addProperty("positionIdNameStr", String.join(", ", names));
            out.add(row);
        }
        return out;
    }

    private Object saveBonus(Req r) {
        if (!r.has("targetRatioStr") || !r.has("positionIdStr")) throw fail("请输入完整");
        JsonObject row = r.intv("id") == 0 ? insert("cashBonus", obj("leaderUserId", owner(r))) : byId("cashBonus", r.intv("id"));
        if (row == null || i(row, "leaderUserId") != owner(r)) throw fail("提成设置不存在");
        row.addProperty("name", r.str("name"));
        row.addProperty("targetRatioStr", r.str("targetRatioStr"));
        row.addProperty("positionIdStr", r.str("positionIdStr"));
        return ok();
    }

    /** Sets the ratio of that card in every shop of the caller (the editor is the all-shops one). */
    private Object cardRatio(Req r) {
        double ratio;
        try {
            ratio = Double.parseDouble(r.str("cardRatio"));
        } catch (NumberFormatException e) {
            ratio = -1;
        }
        if (ratio < 0 || ratio > 100) throw fail("提成比例应在0到100之间");
        for (JsonObject c : filter("memberCards", x -> i(x, "cutBaseId") == r.intv("cutBaseId") && shops(r).contains(i(x, "leaderId"))))
            c.addProperty("cardRatio", ratio);
        return ok();
    }

    /** Income rows of the month "yyyy-M" (date "yyyy-MM-..."). */
    private static List<JsonObject> income(Req r, Predicate<JsonObject> p) {
        String[] ym = r.str("monthDate").split("-");
        if (ym.length != 2 || !ym[0].matches("\\d{4}") || !ym[1].matches("\\d{1,2}")) throw fail("日期格式错误");
        String prefix = ym[0] + "-" + String.format("%02d", Integer.parseInt(ym[1]));
        return filter("income", x -> s(x, "date").startsWith(prefix) && p.test(x));
    }

    private static double sum(List<JsonObject> rows) { return rows.stream().mapToDouble(x -> d(x, "income")).sum(); }

    /** Month total of the shop and of each verified member, highest first. */
    private Object teamIncome(Req r) {
        int shop = r.intv("leaderId");
        if (!shops(r).contains(shop)) throw fail("无权查看该门店");
        List<JsonObject> rows = income(r, eq("leaderId", shop)), members = new ArrayList<>();
        for (JsonObject m : filter("staff", x -> i(x, "leaderId") == shop && b(x, "isVerify"))) {
            JsonObject u = byId("users", i(m, "userId"));
            members.add(obj("subUserId", i(u, "id"), "subName", s(u, "name"), "headerImg", s(u, "headerImage"),
                    "totalIncome", sum(rows.stream().filter(eq("subUserId", i(u, "id"))).collect(Collectors.toList()))));
        }
        members.sort((a, c) -> Double.compare(d(c, "totalIncome"), d(a, "totalIncome")));
        return obj("teamNum", members.size(), "totalIncome", sum(rows), "cutShopProxyDtos", members);
    }

    /** One member's income rows of the month in the caller's shops, newest first, a page of them. */
    private Object memberIncome(Req r) {
        int user = r.intv("subUserId") == 0 ? r.userId() : r.intv("subUserId");
        List<JsonObject> rows = income(r, x -> i(x, "subUserId") == user && shops(r).contains(i(x, "leaderId")));
        rows.sort((a, c) -> s(c, "date").compareTo(s(a, "date")));
        int size = Math.max(1, r.intv("pageSize")), page = Math.max(1, r.intv("pageIndex"));
        JsonArray items = new JsonArray();
        for (JsonObject x : rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)))
            items.add(obj("id", i(x, "id"), "userId", user, "commodityOrderItemId", i(x, "commodityOrderItemId"),
                    "income", d(x, "income"), "settled", b(x, "settled"), "settledTime", s(x, "settledTime"),
                    "proxyIncomeType", i(x, "proxyIncomeType"), "commodityOrderItem", obj("Id", i(x, "commodityOrderItemId"),
                            "SkuItemName", s(x, "skuItemName"), "Price", s(x, "price"))));
        return obj("totalIncome", sum(rows), "proxyIncomeDtoList", obj("pageSize", size, "pageIndex", page,
                "totalPageCount", (rows.size() + size - 1) / size, "totalCount", rows.size(), "items", items));
    }
}
