// Backend replacement (stand-in for the app's HTTP server): endpoints for withdrawal and payout accounts.
package backend;

import com.google.gson.JsonObject;

import static backend.Backend.*;
import static backend.Store.*;

class FinanceApi implements Backend.Area {
    public void register(Backend b) {
        b.route("cutBill/GetLeaderCash", r -> obj("balance", d(cash(r, r.intv("cashType")), "balance")));
        b.route("user/GetTransferUser", r -> account(r.userId()));
        // The Alipay sign-in string; the stand-in AuthTask does not read it
        b.route("user/GetOpenAuthParameters", r -> "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get"
                + "&auth_type=AUTHACCOUNT&scope=kuaijie&target_id=" + newToken());
        b.route("user/BindAlipay", r -> bind(r, 0, r.str("authCode")));
        b.route("user/BindWeChat", r -> bind(r, 1, r.has("accessToken") ? r.str("openId") : ""));
        b.route("user/SendSmsForNewWithdraw", r -> {
            AccountApi.sendSms(s(r.user(), "phone"));
            return ok();
        });
        b.route("user/Apply", this::apply);
    }

    /** The caller's shop: a boss's first shop, else the verified membership's shop. */
    private static int shopOf(int userId) {
        JsonObject shop = find("shops", eq("bossUserId", userId));
        if (shop != null) return i(shop, "id");
        return i(find("staff", x -> i(x, "userId") == userId && b(x, "isVerify")), "leaderId");
    }

    /** The shop's balance row of the type; none means 0, from which nothing can be applied for. */
    private static JsonObject cash(Req r, int cashType) {
        int leaderId = shopOf(r.userId());
        JsonObject row = find("leaderCash", x -> i(x, "leaderId") == leaderId && i(x, "cashType") == cashType);
        return row != null ? row : obj("balance", 0.0);
    }

    private static JsonObject account(int userId) {
        JsonObject a = find("payoutAccounts", eq("userId", userId));
        return a == null ? null : obj("payType", i(a, "payType"), "headImage", s(a, "headImage"), "nickName", s(a, "nickName"));
    }

    /** Binds the payout account; the profile comes from the account holder (no Alipay/WeChat here). */
    private Object bind(Req r, int payType, String grant) {
        if (grant.isEmpty()) throw fail("授权失败");
        JsonObject u = r.user();
        list("payoutAccounts").removeIf(eq("userId", r.userId()));
        insert("payoutAccounts", obj("userId", r.userId(), "payType", payType, "grant", grant,
                "headImage", s(u, "headerImage"), "nickName", s(u, "name")));
        return account(r.userId());
    }

    private Object apply(Req r) {
        JsonObject u = r.user(), acc = find("payoutAccounts", eq("userId", r.userId()));
        String phone = s(u, "phone");
        if (acc == null) throw fail("请先绑定提现账户");
        if (!r.str("code").equals(smsCodes.get(phone))) throw fail("验证码错误");
        int way = r.intv("withdrawWay");
        if (way != 0 && way != 8 && way != 10) throw fail("不支持的提现方式");
        JsonObject row = way == 0 ? u : cash(r, way == 8 ? 1 : 2);
        String field = way == 0 ? "canWithdrawAmount" : "balance";
        double amount = r.dbl("amount"), balance = d(row, field);
        if (amount < 10) throw fail("最低提现金额10元");
        if (amount > balance) throw fail("超过当前可提现金额");
        smsCodes.remove(phone);
        row.addProperty(field, Math.round((balance - amount) * 100) / 100.0);
        return ok();
    }
}
