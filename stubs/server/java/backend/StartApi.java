// Backend replacement (stand-in for the app's HTTP server): endpoints for registration, roles, activation codes and applying to shops.
package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

import static backend.Backend.*;
import static backend.Store.*;

class StartApi implements Backend.Area {
    public void register(Backend b) {
        b.publicRoute("user/SendSmsForRegister", r -> {
            if (find("users", eq("phone", r.str("phone"))) != null) return commonFail("该手机号已注册");
            AccountApi.sendSms(r.str("phone"));
            return ok();
        });
        b.publicRoute("user/LeaderRegisterAsync", r -> {
            if (find("users", eq("phone", r.str("phone"))) != null) throw fail("该手机号已注册");
            if (!r.str("smsCode").equals(smsCodes.get(r.str("phone")))) throw fail("验证码错误");
            JsonObject u = insert("users", obj("phone", r.str("phone"), "password", r.str("password"), "name", r.str("phone"),
                    "unionId", r.str("unionId"), "registrationId", r.str("registrationId"), "hasProfile", false));
            return AccountApi.issueTokens(i(u, "id"));
        });
        b.publicRoute("user/WeiXinAuthenticate", r -> {
            JsonObject u = find("users", eq("openId", r.str("openId")));
            if (u == null) throw fail("该微信未绑定账号，请先注册");
            return AccountApi.issueTokens(i(u, "id"));
        });
        b.route("user/RegisterLeaderShop", r -> {
            JsonObject shop = insert("shops", obj("bossUserId", r.userId(), "shopName", r.str("shopName"), "perCosume", r.dbl("perCosume"),
                    "address", "", "detailAddress", r.str("detailAddress"), "invest", r.str("invest"), "phone", r.str("phone"),
                    "beginTime", r.str("beginTime"), "endTime", r.str("endTime"), "lng", r.dbl("lng"), "lat", r.dbl("lat"),
                    "tradeArea", r.str("tradeArea"), "description", r.str("description"), "shopImg", r.str("shopImg"),
                    "shopEnvImg", r.str("shopEnvImg"), "takeOrder", 0));
            // the shop starts with the platform's worker types
            for (JsonObject type : filter("baseData", eq("attrType", 1)))
                insert("shopData", obj("leaderShopId", i(shop, "id"), "cutBaseId", i(type, "id"), "cutBaseParentId", 0,
                        "cutBaseName", s(type, "cutBaseName"), "attrType", 1));
            return ok();
        });
        b.route("user/AddSubEntity", r -> {
            JsonObject u = r.user();
            u.addProperty("hasProfile", true);
            for (String f : new String[]{"expertSkill", "desc", "personImg"}) u.addProperty(f, r.str(f));
            u.addProperty("headerImage", r.str("headerImg"));
            u.addProperty("name", r.str("subName"));
            u.addProperty("serverYear", r.intv("serverYear"));
            u.addProperty("serverCount", r.intv("serverCount"));
            return ok();
        });
        b.route("user/AddStaffRelation", r -> {
            if (find("staff", x -> i(x, "userId") == r.userId() && i(x, "leaderId") == r.intv("leaderId")) != null)
                return commonFail("已申请过该门店");
            insert("staff", obj("userId", r.userId(), "leaderId", r.intv("leaderId"), "cutBaseDataId", r.intv("typeCutBaseId"),
                    "typeName", r.str("typeName"), "positionId", r.intv("positionCutBaseId"), "position", r.str("positionName"),
                    "isVerify", false, "relationTime", now(), "leaderSubState", 1, "isDirector", false));
            return ok();
        });
        b.route("sweepCut/GetUserIsApplyCode", r -> obj("flag", find("applyCodes", x -> i(x, "userId") == r.userId()) != null));
        b.route("sweepCut/ApplyLeaderCode", r -> {
            JsonObject code = find("applyCodes", x -> s(x, "codeNum").equals(r.str("codeNum")) && i(x, "userId") == 0);
            if (code == null) return commonFail("激活码无效");
            code.addProperty("userId", r.userId());
            return ok();
        });
        b.route("sweepCut/GetApplyAmount", r -> obj("price", d(list("applyAmount").get(0), "price")));
        b.route("sweepCut/MerchantBuyCode", r -> {
            String tradeNo = "T" + newToken().substring(0, 16);
            insert("trades", obj("outTradeNo", tradeNo, "userId", r.userId(), "price", r.dbl("price"),
                    "payType", r.intv("payType"), "paid", false));
            // the pay order that the pay app would take: Alipay's order string, or WeChat's JSON
            String payBody = r.intv("payType") == 0
                    ? "out_trade_no=" + tradeNo + "&total_amount=" + r.dbl("price") + "&subject=激活码"
                    : GSON.toJson(obj("prepayid", "wx" + tradeNo, "noncestr", newToken().substring(0, 16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", newToken()));
            // The sign is a random token rather than a signature computed over the other fields,
            // as WeChat Pay requires, and the Alipay string carries no app_id or sign. A real pay
            // SDK would refuse either body, unlike the pay apps' real orders.
            return obj("outTradeNo", tradeNo, "payBody", payBody, "success", true);
        });
        b.route("sweepCut/GetCodeByTradeNo", r -> {
            JsonObject trade = find("trades", eq("outTradeNo", r.str("outTradeNo")));
            if (trade == null || !b(trade, "paid")) throw fail("订单未支付");
            if (!trade.has("codeNum")) {
                String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
                insert("applyCodes", obj("codeNum", code, "userId", 0));
                trade.addProperty("codeNum", code);
            }
            return obj("codeNum", s(trade, "codeNum"));
        });
    }
}
