// Backend replacement (stand-in for the app's HTTP server): service "user": login, SMS, tokens, leader info, shop entity, upload token, version.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Random;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.*;

class AccountApi implements Backend.Area {
    private static final Random RANDOM = new Random();

    public void register(Backend b) {
        b.publicRoute("user/SendSmsForLogin", this::sendSmsForLogin);
        b.publicRoute("user/LeaderLoginAsync", this::login);
        b.publicRoute("user/RefreshToken", this::refreshToken);
        b.route("user/GetLeaderInfo", this::leaderInfo);
        b.route("user/GetLeaderCutShopEntity", this::shopEntity);
        b.route("user/GetQiNiuToken", r -> {
            String token = "up-" + Backend.newToken();
            if (!Backend.expireNextUploadToken) Backend.uploadTokens.add(token);
            Backend.expireNextUploadToken = false;
            return obj("token", token);
        });
        b.route("user/GetVersion", r -> obj("androidMerchantVersion", list("versions").get(0)));
    }

    /** New access and refresh tokens for the user, as LoginBean / RefreshToken. */
    static JsonObject issueTokens(int userId) {
        String access = Backend.newToken(), refresh = Backend.newToken();
        Backend.tokens.put(access, userId);
        Backend.refreshTokens.put(refresh, userId);
        return obj("access_token", access, "refresh_token", refresh, "token_type", "bearer", "expires_in", "7200");
    }

    private static JsonObject userByPhone(String phone) {
        JsonObject u = find("users", eq("phone", phone));
        if (u == null) throw fail("该手机号未注册");
        return u;
    }

    private Object sendSmsForLogin(Req r) {
        userByPhone(r.str("phone"));
        sendSms(r.str("phone"));
        return ok();
    }

    /** The SMS gateway is outside: the code "sent" is kept and printed. */
    static void sendSms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Backend.smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    private Object login(Req r) {
        JsonObject u = userByPhone(r.str("phone"));
        if (r.has("verifyCode")) {
            if (!r.str("verifyCode").equals(Backend.smsCodes.get(r.str("phone")))) throw fail("验证码错误");
        } else if (!r.has("password") || !r.str("password").equals(s(u, "password"))) {
            throw fail("账号或密码错误");
        }
        if (r.has("registrationId")) u.addProperty("registrationId", r.str("registrationId"));
        return issueTokens(i(u, "id"));
    }

    private Object refreshToken(Req r) {
        Integer userId = Backend.refreshTokens.remove(r.str("refreshToken"));
        if (userId == null) throw fail("登录已过期，请重新登录");
        return issueTokens(userId);
    }

    /** LeaderInfoBean: boss part when the user owns shops, staff part with a profile or a membership. */
    private Object leaderInfo(Req r) {
        int id = r.intv("id") == 0 ? r.userId() : r.intv("id");
        JsonObject u = byId("users", id);
        if (u == null) throw fail("用户不存在");
        JsonObject boss = null;
        List<JsonObject> shops = filter("shops", eq("bossUserId", id));
        if (!shops.isEmpty()) {
            JsonArray names = new JsonArray(), ids = new JsonArray();
            for (JsonObject shop : shops) {
                names.add(s(shop, "shopName"));
                ids.add(i(shop, "id"));
            }
            boss = obj("shopNames", names, "leaderIds", ids);
        }
        JsonObject m = find("staff", x -> i(x, "userId") == id && b(x, "isVerify")), staff = null;
        if (m == null) m = find("staff", eq("userId", id));
        if (m != null || b(u, "hasProfile")) {
            JsonObject shop = m == null ? null : byId("shops", i(m, "leaderId"));
            staff = obj("desc", s(u, "desc"), "expertSkill", s(u, "expertSkill"), "personImg", s(u, "personImg"),
                    "canWithdrawAmount", d(u, "canWithdrawAmount"), "leaderSubState", i(m, "leaderSubState"),
                    "leaderId", i(shop, "id"), "shopName", s(shop, "shopName"), "shopImg", s(shop, "shopImg"),
                    "shopAddress", s(shop, "address") + s(shop, "detailAddress"), "lng", d(shop, "lng"),
                    "lat", d(shop, "lat"), "subPic", s(u, "subPic"),
                    "position", s(u, "position").isEmpty() ? s(m, "position") : s(u, "position"), "subId", id,
                    "transferRate", d(u, "transferRate"), "staffRelation", m == null ? null : obj(
                            "cutBaseDataId", i(m, "cutBaseDataId"), "cutBaseName", s(m, "typeName"),
                            "isVerify", b(m, "isVerify")));
        }
        return obj("userId", id, "headerImage", s(u, "headerImage"), "userName", s(u, "phone"), "name", s(u, "name"),
                "bossCharactor", boss, "staffCharactor", staff);
    }

    /** ShopEntity: the shop row. */
    private Object shopEntity(Req r) {
        JsonObject shop = byId("shops", r.intv("leaderId"));
        if (shop == null) throw fail("店铺不存在");
        return shop;
    }
}
