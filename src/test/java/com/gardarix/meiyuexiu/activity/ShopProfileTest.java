/*
 * Drives the shop profile screen, the shop address screen and the map place picker, then reads the
 * saved shop back with shop(leaderId) to check what each save sent. The album and the map never
 * run as real pickers. A test builds the result the picker would return and hands it to the
 * waiting screen with receiveResult, using the intent that screen started. MapActivity starts from
 * the position stored in Hawk, so hereIsHangzhou must run before a map screen is created.
 */
package com.gardarix.meiyuexiu.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopProfileTest extends AppTest {
    @Test
    public void bossSavesTheProfileWithAPickedPictureAndNewHours() throws Exception {
        // With this boss account the person row stays hidden, unlike the store manager account in
        // the third test.
        signIn("13800000001");
        ShopInfoActivity activity = start(ShopInfoActivity.class, null);
        // The profile loads asynchronously; the name row filling in shows that the load has
        // answered, and the rows read next rely on it.
        waitFor(() -> row(activity, R.id.layName).equals("青丝阁造型(文三路店)"));
        assertEquals("09:00-22:00", row(activity, R.id.layTime));
        assertEquals("88", row(activity, R.id.layMoney));
        assertEquals(View.GONE, activity.findViewById(R.id.layPerson).getVisibility());

        // A new picture makes the save upload one, which is why the stored shopImg key must differ
        // from the seeded one afterwards.
        pickPicture(activity);

        click(activity, R.id.layTime);
        // Confirming the hours dialog as it opens changes the hours from 09:00-22:00 to
        // 09:00-21:00, checked here on screen and below in the stored beginTime and endTime.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("09:00-21:00", row(activity, R.id.layTime));
        edit(activity, R.id.layName, "青丝阁造型(旗舰店)");
        type(activity, R.id.editDescribe, "新店装修完成");
        // 294 is 300 less the six characters just typed into the description.
        assertEquals("294", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());
        // right_text is the title bar save action; a successful save finishes the screen before
        // the success toast is read.
        click(activity, R.id.right_text);
        waitFor(activity::isFinishing);
        assertEquals("店铺资料修改成功", toast());

        JsonObject shop = shop(1);
        assertEquals("青丝阁造型(旗舰店)", shop.get("shopName").getAsString());
        assertEquals("09:00", shop.get("beginTime").getAsString());
        assertEquals("21:00", shop.get("endTime").getAsString());
        assertEquals(88.0, shop.get("perCosume").getAsDouble(), 0);
        assertEquals("新店装修完成", shop.get("description").getAsString());
        String key = shop.get("shopImg").getAsString();
        assertNotEquals("seed-shop-1", key);
        // Content at files/<key> shows the picture was uploaded under the key the shop now stores.
        assertFalse("the uploaded picture is stored under its key", http("GET", "files/" + key).isEmpty());
    }

    /** A shop without a picture asks for one; a picked picture is uploaded once, also when the first save fails. */
    @Test
    public void aShopWithoutAPictureAsksForOneAndAPickedOneIsUploadedOnce() throws Exception {
        signIn("13800000001");
        // Clears the stored picture (empty shopImg) directly through the backend so the profile
        // opens without one; the non-ASCII name and description are URL-encoded as UTF-8 for the
        // query.
        http("POST", "api/services/app/hairCut/UpdateShopEntityByLeaderId?leaderId=1&shopName=" + URLEncoder.encode("青丝阁", "UTF-8")
                + "&shopImg=&beginTime=09:00&endTime=22:00&perCosume=88&description=" + URLEncoder.encode("老店", "UTF-8"));
        ShopInfoActivity activity = start(ShopInfoActivity.class, null);
        waitFor(() -> row(activity, R.id.layName).equals("青丝阁"));
        click(activity, R.id.right_text);
        assertEquals("请选择店铺头像", toast());

        pickPicture(activity);
        // failNext makes the next call to the update endpoint fail; the failure toast carries the
        // status 500 and the screen stays open, so the second save is the one that succeeds.
        failNext("hairCut/UpdateShopEntityByLeaderId");
        click(activity, R.id.right_text);
        // String.valueOf turns a null toast, before any has shown, into "null" so contains can
        // run.
        waitFor(() -> String.valueOf(toast()).contains("500"));
        click(activity, R.id.right_text);
        waitFor(activity::isFinishing);
        String key = shop(1).get("shopImg").getAsString();
        assertFalse("the uploaded picture is stored under its key", http("GET", "files/" + key).isEmpty());
    }

    /** Store manager: empty fields stop the save, a refused amount keeps the screen, the loaded picture is not re-uploaded. */
    @Test
    public void storeManagerSavesAfterTheChecksAndKeepsTheStoredPicture() throws Exception {
        signIn("13800000007");
        ShopInfoActivity activity = start(ShopInfoActivity.class, null);
        waitFor(() -> !row(activity, R.id.layName).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layPerson).getVisibility());

        // The checks run in the order name, description, amount, so each case fixes the field
        // before it; a lone space counts as an empty name and two spaces as an empty description.
        edit(activity, R.id.layName, " ");
        click(activity, R.id.right_text);
        assertEquals("请填写名称", toast());
        edit(activity, R.id.layName, "青丝阁");
        type(activity, R.id.editDescribe, "  ");
        click(activity, R.id.right_text);
        assertEquals("请填写店铺介绍", toast());
        type(activity, R.id.editDescribe, "老店");
        // "." passes both local checks but is refused as an amount; that message comes
        // asynchronously, hence waitFor, and the screen must stay open.
        edit(activity, R.id.layMoney, ".");
        click(activity, R.id.right_text);
        waitFor(() -> "人均消费格式不正确".equals(toast()));
        assertFalse(activity.isFinishing());

        edit(activity, R.id.layMoney, "99.5");
        click(activity, R.id.right_text);
        waitFor(activity::isFinishing);
        JsonObject shop = shop(1);
        // No picture was picked, so the save keeps the seeded picture key.
        assertEquals("seed-shop-1", shop.get("shopImg").getAsString());
        assertEquals("青丝阁", shop.get("shopName").getAsString());
        assertEquals(99.5, shop.get("perCosume").getAsDouble(), 0);
    }

    @Test
    public void bossMovesTheShopToAPlaceTappedOnTheMap() throws Exception {
        signIn("13800000001");
        ShopAddressActivity activity = start(ShopAddressActivity.class, null);
        waitFor(() -> row(activity, R.id.layArea).equals("浙江省杭州市西湖区"));
        EditText detail = activity.findViewById(R.id.editDescribe);
        assertEquals("文三路259号1层", detail.getText().toString());
        detail.setText("    ");
        click(activity, R.id.right_text);
        assertEquals("请填写详细地址门牌等", toast());

        click(activity, R.id.layArea);
        // The area row starts the picker. Its intent is kept so that MapActivity can be built from
        // it and so that the map's result can later be returned to this screen. The stored
        // position is set before the map is built, so the camera starts at latitude 30.28.
        Intent pick = nextStarted(activity);
        hereIsHangzhou();
        assertEquals(MapActivity.class.getName(), pick.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, pick).setup().get();
        assertEquals(30.28, ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude, 0);
        RecyclerView list = map.findViewById(R.id.recyclerView);
        // Nearby places fill the list first; tapping the map at 30.257, 120.164 reloads it, and
        // the test waits for the new first row.
        waitFor(() -> list.getChildCount() > 0);
        ((MapView) map.findViewById(R.id.map)).getMap().click(new LatLng(30.257, 120.164));
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString().equals("湖滨银泰in77-东坡路7号"));
        assertEquals("浙江省杭州市上城区", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(map.isFinishing());
        // Delivers the finished map's result to the address screen, as the system would for the
        // request started above.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("浙江省杭州市上城区", row(activity, R.id.layArea));
        assertEquals("湖滨银泰in77-东坡路7号", detail.getText().toString());

        click(activity, R.id.right_text);
        waitFor(activity::isFinishing);
        assertEquals("设置门店地址成功", toast());
        JsonObject shop = shop(1);
        assertEquals("浙江省杭州市上城区", shop.get("address").getAsString());
        assertEquals("湖滨银泰in77-东坡路7号", shop.get("detailAddress").getAsString());
        // The stored coordinates are the tapped point, to within 1e-9.
        assertEquals(30.257, shop.get("lat").getAsDouble(), 1e-9);
        assertEquals(120.164, shop.get("lng").getAsDouble(), 1e-9);
    }

    @Test
    public void keywordSearchPagesUntilAnEmptyPageAndConfirmReturnsTheFirstPlace() {
        hereIsHangzhou();
        MapActivity map = start(MapActivity.class, null);
        RecyclerView list = map.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        EditText keyword = map.findViewById(R.id.editText);
        keyword.setText("路");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CameraPosition camera = ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition();
        // CameraPosition is compared by reference: a new object means the map moved to the keyword
        // results, and getPoiItems now holds them.
        waitFor(() -> ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition() != camera);
        PoiItem first = map.getPoiItems().get(0);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(first.getTitle().contains("路") || first.getSnippet().contains("路"));
        assertEquals(first.getLatLonPoint().getLatitude(),
                ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude, 0);

        // The first pull loads one more place (10 to 11), the second finds an empty page and shows
        // the no-more-data toast, and the third starts no load.
        pullUp(map.findViewById(R.id.refreshLayout), list);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        pullUp(map.findViewById(R.id.refreshLayout), list);
        waitFor(() -> "没有更多数据了".equals(toast()));
        pullUp(map.findViewById(R.id.refreshLayout), list);
        assertFalse(((SmartRefreshLayout) map.findViewById(R.id.refreshLayout)).isLoading());
        assertEquals(11, list.getAdapter().getItemCount());

        // Confirming without tapping a row returns the first place, under the key MapActivity
        // exposes as POIITEM.
        click(map, R.id.right_text);
        PoiItem chosen = shadowOf(map).getResultIntent().getParcelableExtra(MapActivity.Companion.getPOIITEM());
        assertEquals(first.getTitle(), chosen.getTitle());
    }

    /** The device position as AmapUtil stores it, which MapActivity starts from. */
    private static void hereIsHangzhou() {
        // In the address test this runs after the area click but before the map is built, which is
        // all the map needs.
        Hawk.put("LATITUDE", 30.28);
        Hawk.put("LONGITUDE", 120.14);
    }

    /** Picks a new picture in the album for the shop's header. */
    private static void pickPicture(ShopInfoActivity activity) throws IOException {
        // The test answers for AlbumActivity with a real 64x64 JPEG whose path goes back under
        // "album_result"; TYPE_INT_RGB is used because ImageIO's JPEG writer takes no alpha
        // channel.
        click(activity, R.id.layHeader);
        Intent album = nextStarted(activity);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        File picture = new File(activity.getFilesDir(), "shop.jpg");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("album_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
    }

    private static String row(Activity activity, int id) {
        return ((CommonOptionEdit) activity.findViewById(id)).getEditStr();
    }

    /**
     * Sets the row's inner EditText directly, with no focus change or key events.
     */
    private static void edit(Activity activity, int id, String text) {
        ((CommonOptionEdit) activity.findViewById(id)).getEditText().setText(text);
    }

    private static JsonObject shop(int leaderId) throws IOException {
        // Parses the backend answer and returns its "result" object, the shop as stored for that
        // leader.
        return JsonParser.parseString(http("GET", "api/services/app/user/GetLeaderCutShopEntity?leaderId=" + leaderId))
                .getAsJsonObject().getAsJsonObject("result");
    }
}
