// Backend replacement (stand-in for the app's HTTP server): endpoints for hair and goods orders, scan-to-verify, printing.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Backend.*;
import static backend.Store.*;

/**
 * Hair orders ("cutOrders", leaderOrderCutState 0 waiting, 2 in service, 3 done, 4 cancelled) and
 * goods orders ("goodsOrders", state 1 pending, 2 in progress (made: ready for pickup), 3 picked
 * up, 4 cancelled). Only the shop's boss and its verified staff reach a shop's orders and staff.
 */
class OrdersApi implements Backend.Area {
    private static final String[] HAIR = {"待支付", "", "服务中", "已完成", "已取消"};
    private static final String[] GOODS = {"", "待接单", "进行中", "已完成", "已取消"};

    public void register(Backend b) {
        b.route("sweepCut/GetAllSubAccount", this::allSubAccount);
        b.route("sweepCut/GetAssistant", r -> staff(shop(r), 2).stream()
                .map(m -> obj("subUserId", i(m, "userId"), "subName", s(user(m), "name"))).collect(Collectors.toList()));
        b.route("sweepCut/GetLeaderCutOrder", this::cutOrders);
        b.route("sweepCut/GetCutOrderByNum", r -> cutOrderDetail(order(r, "cutOrders", "orderNumber", r.str("orderNumber"))));
        b.route("sweepCut/LeaderConfirmCutOrder", r -> move(order(r, "cutOrders", "orderNumber", r.str("cutOrderNum")), "接单", 2, 0));
        b.route("sweepCut/LeaderReceiveOrder", r -> move(order(r, "cutOrders", "id", r.intv("id")), "核销", 3, 2));
        b.route("sweepCut/LeaderCancleOrder", r -> move(order(r, "cutOrders", "id", r.intv("id")), "取消", 4, 0, 2));
        b.route("sweepCut/AddOrderAssistant", r -> {
            JsonObject o = order(r, "cutOrders", "id", r.intv("orderId")), m = member(o, r.intv("assisSubUserId"), 2);
            o.addProperty("assisSubUserId", i(m, "userId"));
            o.addProperty("assisName", s(user(m), "name"));
            return ok();
        });
        b.route("sweepCut/UpdateOrderSub", r -> {
            JsonObject o = order(r, "cutOrders", "id", r.intv("orderId")), m = member(o, r.intv("subUserId"), 1);
            int state = i(o, "leaderOrderCutState");
            if (state != 0 && state != 2) return commonFail("订单" + HAIR[state] + "，不能转单");
            o.addProperty("subUserId", i(m, "userId"));
            return ok();
        });
        b.route("sweepCode/GetOrderListByState", this::goodsOrders);
        b.route("sweepCode/UpdateShopTakeOrder", r -> {
            byId("shops", ProjectsApi.leader(r, r.intv("leaderId"))).addProperty("takeOrder", r.intv("takeOrder"));
            return ok();
        });
        b.route("sweepCode/GetLeaderOrderByOrderNumber", r -> {
            JsonObject o = order(r, "goodsOrders", "orderNumber", r.str("orderNumber")), dto = goodsDto(o);
            dto.addProperty("shopName", s(byId("shops", i(o, "leaderId")), "shopName"));
            return dto;
        });
        b.route("sweepCode/LeaderComfirmOrder", r -> move(order(r, "goodsOrders", "orderNumber", r.str("orderNumber")), "接单", 2, 1));
        b.route("sweepCode/LeaderReceiveOrder", r -> move(order(r, "goodsOrders", "id", r.intv("id")), "核销", 3, 2));
        b.route("sweepCode/LeaderCancleOrder", r -> move(order(r, "goodsOrders", "orderNumber", r.str("orderNumber")), "取消", 4, 1, 2));
        b.route("sweepCode/FinishOrderMake", r -> {
            JsonObject o = order(r, "goodsOrders", "orderNumber", r.str("orderNumber"));
            if (i(o, "state") != 2 || b(o, "made")) return commonFail("订单" + (b(o, "made") ? "已制作完成" : GOODS[i(o, "state")]) + "，不能通知制作");
            o.addProperty("made", true);
            return ok();
        });
    }

    /** The shop named by leaderId, if the caller is its boss or verified staff. */
    private static int shop(Req r) {
        int leaderId = r.intv("leaderId");
        if (!mayAct(r, leaderId)) throw fail("无权查看该店铺");
        return leaderId;
    }

    private static boolean mayAct(Req r, int leaderId) {
        JsonObject shop = byId("shops", leaderId);
        return shop != null && (i(shop, "bossUserId") == r.userId() || find("staff", m -> i(m, "leaderId") == leaderId
                && i(m, "userId") == r.userId() && b(m, "isVerify")) != null);
    }

    private static JsonObject order(Req r, String kind, String field, Object value) {
        JsonObject o = find(kind, eq(field, value));
        if (o == null || !mayAct(r, i(o, "leaderId"))) throw fail("订单不存在");
        return o;
    }

    /** Moves the order to state `to` when it is in one of `from`, else answers why not. */
    private static JsonObject move(JsonObject o, String action, int to, int... from) {
        String field = o.has("state") ? "state" : "leaderOrderCutState";
        int state = i(o, field);
        for (int f : from) {
            if (f == state) {
                o.addProperty(field, to);
                return ok();
            }
        }
        return commonFail("订单" + (o.has("state") ? GOODS : HAIR)[state] + "，不能" + action);
    }

    /** Verified staff of the shop with the worker type (1 barber, 2 assistant). */
    private static List<JsonObject> staff(int leaderId, int type) {
        return filter("staff", m -> i(m, "leaderId") == leaderId && i(m, "cutBaseDataId") == type && b(m, "isVerify"));
    }

    private static JsonObject member(JsonObject order, int userId, int type) {
        return staff(i(order, "leaderId"), type).stream().filter(m -> i(m, "userId") == userId).findFirst()
                .orElseThrow(() -> fail(type == 1 ? "该发型师不在本店" : "该助理不在本店"));
    }

    private static JsonObject user(JsonObject member) { return byId("users", i(member, "userId")); }

    /** takeOrder and one row per barber with the counts of waiting, in-service and today's orders. */
    private Object allSubAccount(Req r) {
        int leaderId = shop(r);
        String today = now().substring(0, 10);
        JsonArray rows = new JsonArray();
        for (JsonObject m : staff(leaderId, 1)) {
            List<JsonObject> mine = filter("cutOrders", o -> i(o, "subUserId") == i(m, "userId"));
            rows.add(obj("subUserId", i(m, "userId"), "leaderId", leaderId, "headerImg", s(user(m), "headerImage"),
                    "subName", s(user(m), "name"), "newOrderNum", count(mine, 0), "onOrderNum", count(mine, 2),
                    "id", i(m, "id"), "position", s(m, "position"), "isCheck", false,
                    "totalOrderNum", mine.stream().filter(o -> s(o, "creationTime").startsWith(today)).count()));
        }
        return obj("takeOrder", i(byId("shops", leaderId), "takeOrder"), "subAccountList", rows);
    }

    private static long count(List<JsonObject> orders, int state) {
        return orders.stream().filter(o -> i(o, "leaderOrderCutState") == state).count();
    }

    /** One page of the rows (see slice), with the page size and index and the totals. */
    private static JsonObject page(List<JsonObject> rows, Req r) {
        int size = Math.max(r.intv("pageSize"), 1);
        JsonArray items = new JsonArray();
        slice(rows, r).forEach(items::add);
        return obj("pageSize", size, "pageIndex", Math.max(r.intv("pageIndex"), 1), "totalCount", rows.size(),
                "totalPageCount", (rows.size() + size - 1) / size, "items", items);
    }

    /** The rows of page pageIndex (from 1) of pageSize rows. */
    private static List<JsonObject> slice(List<JsonObject> rows, Req r) {
        int size = Math.max(r.intv("pageSize"), 1), index = Math.max(r.intv("pageIndex"), 1);
        return rows.stream().skip((long) (index - 1) * size).limit(size).collect(Collectors.toList());
    }

    /** The shop's orders in a state, newest first: all (isAll 1) or those the staff member serves or assists. */
    private Object cutOrders(Req r) {
        int leaderId = shop(r), sub = r.intv("subUserId");
        List<JsonObject> rows = filter("cutOrders", o -> i(o, "leaderId") == leaderId
                && i(o, "leaderOrderCutState") == r.intv("state")
                && (r.intv("isAll") == 1 || i(o, "subUserId") == sub || i(o, "assisSubUserId") == sub)).stream()
                .sorted(Comparator.comparingInt(o -> -i(o, "id"))).map(OrdersApi::cutOrderDto).collect(Collectors.toList());
        return page(rows, r);
    }

    /** LeaderOrderDto: the stored order with its customer's, barber's and shop's names. */
    private static JsonObject cutOrderDto(JsonObject o) {
        JsonObject dto = o.deepCopy(), customer = byId("users", i(o, "customerUserId")), sub = byId("users", i(o, "subUserId"));
        dto.addProperty("customerName", s(customer, "name"));
        dto.addProperty("customerUserPhone", s(customer, "phone"));
        dto.addProperty("userName", s(customer, "phone"));
        dto.addProperty("userNickName", s(customer, "name"));
        dto.addProperty("subUserName", s(sub, "name"));
        dto.addProperty("subHeaderImg", s(sub, "headerImage"));
        dto.addProperty("shopName", s(byId("shops", i(o, "leaderId")), "shopName"));
        return dto;
    }

    /** OrderVerifyHairdBean: the order with the shop's address for the receipt. */
    private static JsonObject cutOrderDetail(JsonObject o) {
        JsonObject dto = cutOrderDto(o), shop = byId("shops", i(o, "leaderId"));
        dto.addProperty("detailAddress", s(shop, "address") + s(shop, "detailAddress"));
        return dto;
    }

    /** OrderListBean: a page of the state's orders, newest first; in progress, those not yet made lead. */
    private Object goodsOrders(Req r) {
        int leaderId = shop(r), state = r.intv("state");
        List<JsonObject> rows = filter("goodsOrders", o -> i(o, "leaderId") == leaderId && i(o, "state") == state).stream()
                .sorted(Comparator.<JsonObject>comparingInt(o -> state == 2 && b(o, "made") ? 1 : 0).thenComparingInt(o -> -i(o, "id")))
                .collect(Collectors.toList());
        JsonArray fresh = new JsonArray(), rest = new JsonArray();
        for (JsonObject o : slice(rows, r)) (state == 2 && !b(o, "made") ? fresh : rest).add(goodsDto(o));
        return obj("newOrderDtos", fresh, "orderDtos", rest, "totalCount", rows.size(),
                "totalNewOrderCount", state == 2 ? rows.stream().filter(o -> !b(o, "made")).count() : 0,
                "takeOrder", i(byId("shops", leaderId), "takeOrder"));
    }

    /** Goods order DTO: the stored order with its customer's name and phone. */
    private static JsonObject goodsDto(JsonObject o) {
        JsonObject dto = o.deepCopy(), customer = byId("users", i(o, "customerUserId"));
        dto.addProperty("userNickName", s(customer, "name"));
        dto.addProperty("userName", s(customer, "phone"));
        return dto;
    }
}
