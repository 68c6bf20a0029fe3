/*
 * Checks the profile editors of a craftsman (BarberEditSonActivity) and the boss
 * (ChainMainInfoActivity), then the personal and shop QR screens. The profile tests fill fields,
 * pick and crop an avatar, save, and read the stored user info back. Two tests make one request
 * fail and save again. The QR tests decode the code shown with ZXing and follow the share path
 * through ShareAction.
 */
package com.gardarix.meiyuexiu.staff;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.hairdressing.BarberEditSonActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.ChainMainInfoActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.QRCodeActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.QRCodeShopActivity;
import com.gardarix.meiyuexiu.view.CommonListDialog;
import com.gardarix.meiyuexiu.view.CommonListImgDialog;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 40, 38, 41, 37: own profile and the boss's, personal and shop QR codes. */
public class ProfileTest extends StaffTestBase {
    /**
     * Reads a CommonOptionEdit's text; the overload below writes it.
     */
    private static String edit(Activity activity, int id) {
        return ((CommonOptionEdit) activity.findViewById(id)).getEditStr();
    }

    private static void edit(Activity activity, int id, String text) {
        ((CommonOptionEdit) activity.findViewById(id)).getEditText().setText(text);
    }

    /** Picks a photo through the header row, crops it and saves; answers the avatar key stored. */
    private static String saveWithNewAvatar(Activity activity) throws Exception {
        // The avatar goes through pick and crop before the submit.
        click(activity, R.id.layHeader);
        pick(activity, image());
        crop(activity);
        click(activity, R.id.tvSubmit);
        until(activity::isFinishing);
        assertEquals("资料修改成功", toast());
        String key = leaderInfo().get("headerImage").getAsString();
        // The stored headerImage must be a key longer than 20 characters that the storage holds.
        assertTrue(key.length() > 20 && stored(key));
        return key;
    }

    private static String qrText(Activity activity) throws Exception {
        // The QR image view must hold a BitmapDrawable, or the cast fails.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgView)).getDrawable()).getBitmap();
        // One ARGB int per pixel, width × height entries, read row by row with the stride equal to
        // the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Decodes with ZXing's QRCodeReader over a HybridBinarizer. decode throws
        // NotFoundException when it finds no code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void craftsmanSavesOwnProfileWithACroppedAvatarAndATitle() throws Exception {
        signIn("13800000003");
        BarberEditSonActivity activity = start(BarberEditSonActivity.class, null);
        assertEquals("张伟", edit(activity, R.id.layName));
        assertEquals("总监", edit(activity, R.id.layDegree));
        // An introduction of a single space is refused with 请填写个人介绍, so blank counts as empty.
        type(activity, R.id.editTextIntro, " ");
        click(activity, R.id.tvSubmit);
        assertEquals("请填写个人介绍", toast());

        type(activity, R.id.editTextIntro, "擅长日系短发");
        edit(activity, R.id.layName, "张伟Tony");
        // The position is chosen from a CommonListDialog, not typed.
        click(activity, R.id.layDegree);
        tap(dialog(CommonListDialog.class), "技术总监");
        saveWithNewAvatar(activity);
        // name is stored on the user info; position and desc are stored in its staffCharactor
        // object.
        JsonObject info = leaderInfo(), staff = info.getAsJsonObject("staffCharactor");
        assertEquals("张伟Tony", info.get("name").getAsString());
        assertEquals("技术总监", staff.get("position").getAsString());
        assertEquals("擅长日系短发", staff.get("desc").getAsString());
    }

    @Test
    public void bossSavesNameAndCroppedAvatar() throws Exception {
        signIn("13800000001");
        ChainMainInfoActivity activity = start(ChainMainInfoActivity.class, null);
        assertEquals("王建国", edit(activity, R.id.layName));
        edit(activity, R.id.layName, "王总");
        String key = saveWithNewAvatar(activity);
        assertEquals("王总", leaderInfo().get("name").getAsString());
        // The new key differs from the seeded avatar key.
        assertNotEquals("seed-avatar-1", key);
    }

    @Test
    public void anAccountWithoutAStoredAvatarIsAskedToPickOne() throws Exception {
        // An account with no stored avatar: both editors refuse to save with 请选择头像.
        signIn("13800000009");
        click(start(BarberEditSonActivity.class, null), R.id.tvSubmit);
        assertEquals("请选择头像", toast());
        // Resets the recorded toasts, so the second check cannot pass on the first screen's toast.
        ShadowToast.reset();
        click(start(ChainMainInfoActivity.class, null), R.id.tvSubmit);
        assertEquals("请选择头像", toast());
    }

    /** A save whose request failed, tapped again, sends the avatar uploaded the first time. */
    private static void saveAgainAfterAFailedRequest(Activity activity, String route) throws Exception {
        click(activity, R.id.layHeader);
        pick(activity, image());
        crop(activity);
        // The next request to route fails, so the first save ends with a toast containing 500.
        failNext(route);
        click(activity, R.id.tvSubmit);
        until(() -> toast() != null && toast().contains("500"));
        failNext("user/GetQiNiuToken"); // an upload of the stored key, as if a file, fails
        // The second tap succeeds while the upload-token route fails, so this save reuses the key
        // uploaded the first time.
        click(activity, R.id.tvSubmit);
        until(activity::isFinishing);
        assertEquals("资料修改成功", toast());
        assertTrue(stored(leaderInfo().get("headerImage").getAsString()));
    }

    @Test
    public void craftsmansSaveRetriedAfterAFailedRequestKeepsTheUploadedAvatar() throws Exception {
        signIn("13800000003");
        BarberEditSonActivity activity = start(BarberEditSonActivity.class, null);
        type(activity, R.id.editTextIntro, "擅长日系短发");
        // The craftsman screen saves through UpdateLeaderSubDetail; the boss test below uses
        // user/UpdateUserInfo.
        saveAgainAfterAFailedRequest(activity, "sweepCut/UpdateLeaderSubDetail");
    }

    @Test
    public void bossSaveRetriedAfterAFailedRequestKeepsTheUploadedAvatar() throws Exception {
        signIn("13800000001");
        saveAgainAfterAFailedRequest(start(ChainMainInfoActivity.class, null), "user/UpdateUserInfo");
    }

    @Test
    public void personalQrCodeCarriesTheUserAndSharesAScreenshotToMoments() throws Exception {
        signIn("13800000003");
        QRCodeActivity activity = start(QRCodeActivity.class, null);
        // Waits for the card view to be laid out before the QR bitmap is read.
        until(() -> activity.findViewById(R.id.view).getWidth() > 0);
        // The code points at the staff entity of user 3.
        assertTrue(qrText(activity).endsWith("/hairCut/GetMinalStaffEntity?id=3"));
        assertTrue(texts(activity.findViewById(R.id.view)).containsAll(java.util.Arrays.asList("张伟", "总监", "擅长:男士短发,纹理烫")));

        click(activity, R.id.head_add_icon);
        // Sharing to 朋友圈 sends a UMImage to WEIXIN_CIRCLE.
        tap(dialog(CommonListImgDialog.class), "朋友圈");
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastPlatform);
        assertTrue(ShareAction.lastMedia instanceof UMImage);
    }

    @Test
    public void shopQrCodeShowsTheBossShop() throws Exception {
        signIn("13800000001");
        QRCodeShopActivity activity = start(QRCodeShopActivity.class, null);
        // The shop name appears once the shop has loaded, so it is awaited before the other texts
        // are read.
        until(() -> texts(activity.findViewById(R.id.view)).contains("青丝阁造型(文三路店)"));
        assertTrue(texts(activity.findViewById(R.id.view)).containsAll(java.util.Arrays.asList(
                "营业时间：09:00-22:00", "门店地址：浙江省杭州市西湖区文三路259号1层")));
        // The code points at the shop entity with id 1.
        assertTrue(qrText(activity).endsWith("/hairCut/GetMinalShopEntity?id=1"));
    }

    @Test
    public void shopCardShareBeforeTheShopLoadedDoesNotFail() throws Exception {
        signIn("13800000001");
        // The shop request fails, so the screen has no shop when sharing is tried.
        failNext("user/GetLeaderCutShopEntity");
        QRCodeShopActivity activity = start(QRCodeShopActivity.class, null);
        until(() -> toast() != null && toast().contains("500"));
        click(activity, R.id.head_add_icon);
        tap(dialog(CommonListImgDialog.class), "微信"); // no shop for the card yet: nothing is shared
        // The screen stays open after the share attempt.
        assertFalse(activity.isFinishing());
    }
}
