/*
 * Checks ImageUpdateHepler, which compresses the chosen images, fetches an upload token and
 * uploads each file in order. upload writes one JPEG per size, starts the helper on a
 * SettingActivity and waits for its success or failure listener. The tests check the order and
 * content of the stored files, that an expired token is fetched again, the failure path and the
 * thumbnail URL builder.
 */
package com.gardarix.meiyuexiu.utils.qiniu_image;

import android.graphics.Bitmap;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.activity.SettingActivity;
import com.gardarix.meiyuexiu.utils.DensityUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The image upload nine screens use: compress, fetch an upload token, upload each file in order. */
public class ImageUploadTest extends AppTest {
    /**
     * Both fields are set only by the helper's listeners; uploaded stays null until success.
     */
    private List<QiNiuBean> uploaded;
    private boolean failed;

    /**
     * Each size gives a bitmap of size × size/2, e.g. 2000 gives 2000×1000.
     */
    private ArrayList<String> upload(int... sizes) throws IOException {
        signIn("13800000001");
        SettingActivity host = start(SettingActivity.class, null);
        ArrayList<String> paths = new ArrayList<>();
        for (int size : sizes) {
            File file = new File(host.getFilesDir(), "photo" + size + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(size, size / 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The test later expects the helper to have replaced each entry of this same list with
            // the path of its compressed copy in cache.
            paths.add(file.getPath());
        }
        ImageUpdateHepler helper = new ImageUpdateHepler();
        helper.setSuccessListener(list -> uploaded = list);
        helper.setFailureListener(() -> failed = true);
        helper.updateQiNiuImage(host, paths);
        // Returns once either listener has fired.
        waitFor(() -> uploaded != null || failed);
        return paths;
    }

    @Test
    public void chosenImagesAreCompressedUploadedAndTheirKeysHandedBackInOrder() throws Exception {
        ArrayList<String> paths = upload(2000, 900);
        assertEquals(2, uploaded.size());
        assertNotEquals(uploaded.get(0).getHash(), uploaded.get(1).getHash());
        for (int i = 0; i < 2; i++) {
            assertTrue(paths.get(i).contains("cache"));
            // Downloads the file stored under each returned key and compares it byte for byte with
            // the compressed file of the same index, so the order must match.
            try (InputStream in = new URL(HOST + "files/" + uploaded.get(i).getKey()).openStream()) {
                ByteArrayOutputStream stored = new ByteArrayOutputStream();
                for (int b; (b = in.read()) >= 0; ) {
                    stored.write(b);
                }
                assertArrayEquals(Files.readAllBytes(new File(paths.get(i)).toPath()), stored.toByteArray());
            }
        }
    }

    @Test
    public void anExpiredUploadTokenIsFetchedAgain() throws Exception {
        // Expires the tokens first; one upload must still succeed after a fresh token is fetched.
        http("POST", "test/expireUploadTokens");
        upload(1500);
        assertEquals(1, uploaded.size());
    }

    @Test
    public void aFailedUploadReachesTheFailureListener() throws Exception {
        // Port 9 refuses the connection, so the upload fails, the failure listener runs, two
        // toasts are shown (the latest being "图片上传失败"), and uploaded stays null.
        System.setProperty("qiniu.upload.url", "http://localhost:9/qiniu/upload");
        upload(1500);
        assertTrue(failed);
        assertEquals("图片上传失败", toast());
        assertTrue(ShadowToast.showedToast("token 失效 请重新登陆 "));
        assertEquals(null, uploaded);
    }

    @Test
    public void aThumbnailUrlIsBuiltStepByStep() {
        // Sizes are given in dp and turned into pixels by dip2px; quality(90, true) yields "90!".
        String url = new QiNiuImageUtils().create("http://files/a.jpg", 100, 50).format(QiNiuImageUtils.Format.JPG)
                .quality(90, true).commit();
        assertEquals("http://files/a.jpg?imageMogr2/auto-orient/thumbnail/" + DensityUtils.dip2px(100) + "x"
                + DensityUtils.dip2px(50) + "/blur/1x0/gravity/North/format/jpg/quality/90!", url);
    }
}
