// Backend replacement (stand-in for the app's HTTP server): endpoints for drink-shop goods, categories, coupons and promotions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Backend.*;
import static backend.Store.*;

/**
 * Collections: goodsCates {leaderId, cateName, order}; goods {leaderId, cateId, name, description, imgUrl,
 * otherImgUrl, price, tag, detailType (1 on sale, 2 off shelf, 10 draft), shopSkuList, order}; coupons
 * {leaderId, name, disNum (0 = the free-order coupon), couponNum, deadLine, creationTime, couponState,
 * sendWay}; couponGoods {couponId, detailId}; userCoupons {userId, couponId} (getNum counts them, and
 * their holders are the shop's customers); storeActivities {leaderId, type, ...}, one per shop.
 */
class DrinkApi implements Backend.Area {
    private static final Comparator<JsonObject> ORDER = Comparator.<JsonObject>comparingInt(r -> i(r, "order"))
            .thenComparingInt(r -> i(r, "id"));

    public void register(Backend b) {
        b.route("proxyApply/GetAllCateById", r -> cates(shop(r, r.intv("id")), 0));
        b.route("proxyApply/GetAllCateAndNum", r -> {
            int leader = shop(r, r.intv("leaderId"));
            return obj("onNum", count(leader, 1), "offNum", count(leader, 2), "draftNum", count(leader, 10),
                    "leaderShopDetailCateDto", cates(leader, r.intv("detailType")));
        });
        b.route("proxyApply/AddOrUpdateDetailCate", this::saveCate);
        b.route("proxyApply/DeleteCateById", r -> {
            JsonObject cate = owned(r, "goodsCates", r.intv("id"), "分类不存在");
            if (find("goods", eq("cateId", i(cate, "id"))) != null) return commonFail("该分类下还有商品，不能删除");
            delete("goodsCates", i(cate, "id"));
            return ok();
        });
        b.route("sweepCode/UpdateCateDetailOrder", r -> {
            String name = r.intv("type") == 1 ? "goodsCates" : "goods";
            for (JsonElement e : JsonParser.parseString(r.str("cateDetailOrderJson")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                owned(r, name, i(o, "id"), "排序的项目不存在").addProperty("order", i(o, "order"));
            }
            return ok();
        });
        b.route("proxyApply/GetShopDetailCouponByLeaderId", r -> {
            int leader = shop(r, r.intv("leaderId")), size = Math.max(1, r.intv("pageSize")), page = Math.max(1, r.intv("pageIndex"));
            List<JsonObject> all = goods(leader, g -> i(g, "detailType") == r.intv("detailType") && i(g, "cateId") == r.intv("cateId"));
            JsonArray items = new JsonArray();
            all.stream().skip((long) (page - 1) * size).limit(size).forEach(g -> items.add(item(g)));
            return obj("totalCount", all.size(), "pageSize", size, "pageIndex", page,
                    "totalPageCount", (all.size() + size - 1) / size, "items", items);
        });
        b.route("proxyApply/AddOrUpdateDetail", this::saveGoods);
        b.route("sweepCode/UpdateDetailStatus", r -> {
            owned(r, "goods", r.intv("id"), "商品不存在").addProperty("detailType", 1);
            return ok();
        });
        b.route("sweepCode/UnderOrDeleteDetailById", r -> {
            JsonObject g = find("goods", eq("id", r.intv("detailId")));
            if (g == null) return commonFail("商品不存在");
            owned(r, "goods", i(g, "id"), "");
            if (r.intv("type") == 2) g.addProperty("detailType", 2);
            else {
                delete("goods", i(g, "id"));
                list("couponGoods").removeIf(eq("detailId", i(g, "id")));
            }
            return ok();
        });
        b.route("proxyApply/GetRemainDetail", r -> {
            int leader = shop(r, r.intv("leaderId")), coupon = r.intv("couponId");
            boolean linked = r.bool("isCouposn");
            JsonArray out = new JsonArray();
            for (JsonObject g : goods(leader, g -> linked ? isLinked(coupon, g) : i(g, "detailType") == 1 && !isLinked(coupon, g)))
                out.add(obj("id", i(g, "id"), "name", s(g, "name"), "imgUrl", s(g, "imgUrl"),
                        "cateId", i(g, "cateId"), "cateName", s(byId("goodsCates", i(g, "cateId")), "cateName")));
            return out;
        });
        b.route("proxyApply/GetLeaderCoupon", r -> coupons(shop(r, r.intv("id")), c -> d(c, "disNum") == 0));
        b.route("proxyApply/GetLeaderCouponDiscount", r -> coupons(shop(r, r.intv("id")),
                c -> d(c, "disNum") > 0 && active(c) == (r.intv("type") == 1)));
        b.route("proxyApply/AddOrUpdateCoupon", this::saveCoupon);
        b.route("proxyApply/AddCouponRelation", r -> {
            int coupon = i(owned(r, "coupons", r.intv("couponId"), "优惠券不存在"), "id");
            for (String id : r.str("detailIdStr").split(",")) {
                JsonObject g = owned(r, "goods", Integer.parseInt(id.trim()), "商品不存在");
                if (!isLinked(coupon, g)) insert("couponGoods", obj("couponId", coupon, "detailId", i(g, "id")));
            }
            return ok();
        });
        b.route("sweepCode/DeleteRelationCouponDetail", r -> {
            owned(r, "coupons", r.intv("couponId"), "优惠券不存在");
            boolean removed = list("couponGoods").removeIf(x -> i(x, "couponId") == r.intv("couponId") && i(x, "detailId") == r.intv("detailId"));
            return removed ? ok() : commonFail("该商品未关联此券");
        });
        b.route("proxyApply/SendAllCustomerCoupon", this::sendAll);
        b.route("proxyApply/AddOrUpdateActivity", this::saveActivity);
        b.route("proxyApply/GetDefaultLeaderActivity", r -> {
            JsonObject a = find("storeActivities", eq("leaderId", shop(r, r.intv("id"))));
            return a == null || s(a, "deadTime").compareTo(now().substring(0, 10)) < 0 ? null : a;
        });
    }

    /** The shop id when the caller is its boss or works in it; a business error otherwise. */
    private static int shop(Req r, int leaderId) {
        JsonObject shop = byId("shops", leaderId);
        if (shop == null) throw fail("店铺不存在");
        if (i(shop, "bossUserId") != r.userId() && find("staff", x -> i(x, "leaderId") == leaderId && i(x, "userId") == r.userId()) == null)
            throw fail("无权操作该店铺");
        return leaderId;
    }

    /** A row of the caller's shops, or a business error with the message. */
    private static JsonObject owned(Req r, String name, int id, String missing) {
        JsonObject row = byId(name, id);
        if (row == null) throw fail(missing);
        shop(r, i(row, "leaderId"));
        return row;
    }

    private static int count(int leader, int status) {
        return goods(leader, g -> i(g, "detailType") == status).size();
    }

    private static List<JsonObject> goods(int leader, Predicate<JsonObject> p) {
        return filter("goods", eq("leaderId", leader)).stream().filter(p).sorted(ORDER).collect(Collectors.toList());
    }

    /** Categories with their goods count: of every status, or of one status. */
    private static JsonArray cates(int leader, int status) {
        JsonArray out = new JsonArray();
        filter("goodsCates", eq("leaderId", leader)).stream().sorted(ORDER).forEach(c -> out.add(obj("id", i(c, "id"),
                "cateName", s(c, "cateName"), "num", goods(leader, g -> i(g, "cateId") == i(c, "id")
                        && (status == 0 || i(g, "detailType") == status)).size())));
        return out;
    }

    private static JsonObject item(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("cateName", s(byId("goodsCates", i(g, "cateId")), "cateName"));
        return o;
    }

    private static boolean isLinked(int coupon, JsonObject g) {
        return find("couponGoods", x -> i(x, "couponId") == coupon && i(x, "detailId") == i(g, "id")) != null;
    }

    private Object saveCate(Req r) {
        int leader = shop(r, r.intv("leaderId")), id = r.intv("id");
        String name = r.str("cateName").trim();
        if (name.isEmpty() || name.length() > 8) throw fail("分类名称须为1到8个字");
        if (find("goodsCates", x -> i(x, "leaderId") == leader && s(x, "cateName").equals(name) && i(x, "id") != id) != null)
            throw fail("分类名称已存在");
        JsonObject cate = id == 0 ? insert("goodsCates", obj("leaderId", leader, "order",
                filter("goodsCates", eq("leaderId", leader)).size() + 1)) : owned(r, "goodsCates", id, "分类不存在");
        cate.addProperty("cateName", name);
        return i(cate, "id");
    }

    private Object saveGoods(Req r) {
        JsonObject in = r.json();
        int leader = shop(r, i(in, "leaderId")), id = i(in, "id"), status = i(in, "detailType");
        JsonObject cate = byId("goodsCates", i(in, "cateId"));
        if (s(in, "name").trim().isEmpty()) throw fail("请填写商品名称");
        if (cate == null || i(cate, "leaderId") != leader) throw fail("请选择商品分类");
        if (status != 1 && status != 10) throw fail("商品状态错误");
        if (s(in, "imgUrl").isEmpty()) throw fail("请选择图片");
        JsonArray skus = new JsonArray();
        if (!s(in, "skuList").isEmpty()) for (JsonElement e : JsonParser.parseString(s(in, "skuList")).getAsJsonArray()) {
            JsonObject sku = e.getAsJsonObject();
            skus.add(obj("skuName", s(sku, "SkuName"), "skuItemList", sku.get("SkuItemList")));
        }
        JsonObject g = id == 0 ? insert("goods", obj("leaderId", leader, "order", filter("goods", eq("leaderId", leader)).size() + 1))
                : owned(r, "goods", id, "商品不存在");
        for (String f : new String[]{"name", "description", "imgUrl", "otherImgUrl", "tag"}) g.addProperty(f, s(in, f));
        g.addProperty("price", d(in, "price"));
        g.addProperty("cateId", i(cate, "id"));
        g.addProperty("detailType", status);
        g.add("shopSkuList", skus);
        return i(g, "id");
    }

    private static boolean active(JsonObject c) {
        return i(c, "couponState") == 1 && s(c, "deadLine").compareTo(now()) >= 0;
    }

    private static JsonArray coupons(int leader, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        filter("coupons", eq("leaderId", leader)).stream().filter(p).sorted(Comparator.comparingInt(c -> -i(c, "id")))
                .forEach(c -> {
                    JsonObject o = c.deepCopy();
                    o.addProperty("getNum", filter("userCoupons", eq("couponId", i(c, "id"))).size());
                    out.add(o);
                });
        return out;
    }

    private Object saveCoupon(Req r) {
        JsonObject in = r.json();
        int leader = shop(r, i(in, "leaderId")), id = i(in, "id");
        double dis = d(in, "disNum");
        if (dis < 0 || dis >= 10) throw fail("折扣须在0到10之间");
        if (i(in, "couponNum") <= 0) throw fail("请填写数量");
        if (!s(in, "deadLine").matches("\\d{4}-\\d{2}-\\d{2} 00:00:00")) throw fail("请选择有效期");
        JsonObject c = id == 0 ? insert("coupons", obj("leaderId", leader, "creationTime", now()))
                : owned(r, "coupons", id, "优惠券不存在");
        if (i(in, "couponNum") < filter("userCoupons", eq("couponId", i(c, "id"))).size()) throw fail("数量不能少于已领取的张数");
        c.addProperty("name", s(in, "name"));
        c.addProperty("disNum", dis);
        for (String f : new String[]{"couponNum", "couponState", "sendWay"}) c.addProperty(f, i(in, f));
        c.addProperty("deadLine", s(in, "deadLine"));
        return i(c, "id");
    }

    /** Gives a "send" coupon (sendWay 2) to each customer of the shop who does not hold it yet. */
    private Object sendAll(Req r) {
        int leader = shop(r, r.intv("leaderId"));
        JsonObject c = byId("coupons", r.intv("leaderCouponId"));
        if (c == null || i(c, "leaderId") != leader) return commonFail("优惠券不存在");
        if (i(c, "sendWay") != 2 || !active(c)) return commonFail("该券不能发放");
        List<Integer> mine = filter("coupons", eq("leaderId", leader)).stream().map(x -> i(x, "id")).collect(Collectors.toList());
        List<Integer> to = list("userCoupons").stream().filter(u -> mine.contains(i(u, "couponId"))).map(u -> i(u, "userId"))
                .distinct().filter(u -> find("userCoupons", x -> i(x, "userId") == u && i(x, "couponId") == i(c, "id")) == null)
                .collect(Collectors.toList());
        if (to.isEmpty()) return commonFail("没有可发放的客户");
        if (filter("userCoupons", eq("couponId", i(c, "id"))).size() + to.size() > i(c, "couponNum")) return commonFail("券数量不足");
        for (int u : to) insert("userCoupons", obj("userId", u, "couponId", i(c, "id")));
        return ok();
    }

    /** Replaces the shop's one promotion: type 1 every maxNum take off minNum up to topNum; type 2 a discount. */
    private Object saveActivity(Req r) {
        int leader = shop(r, r.intv("leaderId")), type = r.intv("type");
        double max = r.dbl("maxNum"), min = r.dbl("minNum"), top = r.dbl("topNum"), dis = r.dbl("discountNum");
        if (type == 1 && (min <= 0 || min >= max || top < min)) throw fail("满减金额须小于门槛，封顶不低于减免金额");
        if (type == 2 && (dis < 5 || dis > 10)) throw fail("折扣范围:请输入在5到10之间");
        if (type != 1 && type != 2) throw fail("活动类型错误");
        if (r.str("deadTime").compareTo(r.str("creationTime")) < 0) throw fail("有效期须不早于今天");
        list("storeActivities").removeIf(eq("leaderId", leader));
        insert("storeActivities", obj("leaderId", leader, "type", type, "discountNum", r.str("discountNum"),
                "maxNum", r.str("maxNum"), "minNum", r.str("minNum"), "topNum", r.str("topNum"),
                "creationTime", r.str("creationTime"), "deadTime", r.str("deadTime")));
        return null;
    }
}
