// Backend replacement (stand-in for the app's HTTP server): endpoints for shop profile and address.
package backend;

import com.google.gson.JsonObject;

import static backend.Backend.*;
import static backend.Store.*;

class ShopApi implements Backend.Area {
    public void register(Backend b) {
        b.route("hairCut/UpdateShopEntityByLeaderId", r -> {
            JsonObject shop = editable(r);
            double perCosume;
            try {
                perCosume = Double.parseDouble(r.str("perCosume"));
            } catch (NumberFormatException e) {
                throw fail("人均消费格式不正确");
            }
            if (!r.has("shopName")) throw fail("店铺名称不能为空");
            for (String f : new String[]{"shopName", "shopImg", "beginTime", "endTime", "description"})
                shop.addProperty(f, r.str(f));
            shop.addProperty("perCosume", perCosume);
            return ok();
        });
        b.route("hairCut/UpdateShopAddressByLeaderId", r -> {
            JsonObject shop = editable(r);
            if (!r.has("address") || !r.has("detailAddress")) throw fail("请填写完整地址");
            shop.addProperty("address", r.str("address"));
            shop.addProperty("detailAddress", r.str("detailAddress"));
            shop.addProperty("lng", r.dbl("lng"));
            shop.addProperty("lat", r.dbl("lat"));
            return ok();
        });
    }

    /** The shop of leaderId when the caller is its boss or its verified store manager. */
    private static JsonObject editable(Req r) {
        JsonObject shop = byId("shops", r.intv("leaderId"));
        if (shop == null) throw fail("店铺不存在");
        int me = r.userId(), id = i(shop, "id");
        if (i(shop, "bossUserId") != me && find("staff", x -> i(x, "userId") == me && i(x, "leaderId") == id
                && b(x, "isVerify") && i(x, "cutBaseDataId") == StaffApi.MANAGER) == null) throw fail("无权修改该店铺");
        return shop;
    }
}
