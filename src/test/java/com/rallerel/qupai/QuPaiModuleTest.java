/*
 * Calls QuPaiModule's jsmethod_ handlers as its host would, with a UZModuleContext built from JSON
 * whose answers list records each reply. Every recorded answer is an array, with the result at [0]
 * and the error at [1]. Before each test, a fresh Activity and a module over a UZWebView on it are
 * made. Recording is traced through QuPaiActivity and QupaiRecordActivity, with each result handed
 * back by hand.
 */
package com.rallerel.qupai;

import android.app.Activity;
import android.view.ViewGroup;

import com.duanqu.qupai.android.app.QupaiRecordActivity;
import com.gardarix.meiyuexiu.AppTest;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module's jsmethod_ handlers, called as the APICloud host calls them, with its Activity. */
public class QuPaiModuleTest extends AppTest {
    private Activity host;
    private QuPaiModule module;

    @Before
    public void loadModule() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new QuPaiModule(new UZWebView(host));
    }

    /**
     * Wraps the JSON text as the parameters of one handler call.
     */
    private static UZModuleContext call(String json) throws Exception {
        return new UZModuleContext(new JSONObject(json));
    }

    /**
     * Returns the result part of the answer at that index.
     */
    private static JSONObject answer(UZModuleContext call, int index) {
        return call.answers.get(index)[0];
    }

    @Test
    public void initAuthorisesAnAppKeyAndRefusesNone() throws Exception {
        // With an appKey, init answers status true and the module's accessToken, with no error
        // part.
        UZModuleContext init = call("{\"appKey\":\"key\",\"appsecret\":\"secret\",\"space\":\"shop1\"}");
        module.jsmethod_init(init);
        assertTrue(answer(init, 0).getBoolean("status"));
        assertEquals(QuPaiModule.accessToken, answer(init, 0).getString("accessToken"));
        assertNull(init.answers.get(0)[1]);

        // Empty parameters are refused with status false and the msg "appKey is empty".
        UZModuleContext refused = call("{}");
        module.jsmethod_init(refused);
        assertFalse(answer(refused, 0).getBoolean("status"));
        assertEquals("appKey is empty", refused.answers.get(0)[1].getString("msg"));
    }

    @Test
    public void recordedVideoIsReturnedAndUploadedWithProgress() throws Exception {
        // init runs first so the space "shop1" is set; the upload's remoteId is later expected to
        // contain it.
        module.jsmethod_init(call("{\"appKey\":\"key\",\"space\":\"shop1\"}"));
        UZModuleContext record = call("{\"minDuration\":\"3\",\"maxDuration\":\"10\"}");
        module.jsmethod_record(record);
        // The module starts QuPaiActivity for a result, and that screen starts the recorder; each
        // intent is taken from the shadow of its starter.
        IntentForResult toRecorder = shadowOf(host).getNextStartedActivityForResult();
        QuPaiActivity screen = Robolectric.buildActivity(QuPaiActivity.class, toRecorder.intent).setup().get();
        IntentForResult toCamera = shadowOf(screen).getNextStartedActivityForResult();
        Activity camera = Robolectric.buildActivity(QupaiRecordActivity.class, toCamera.intent).setup().get();
        ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(screen).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(screen.isFinishing());
        // The screen's result goes back to the module under the request code it started with.
        module.onActivityResult(toRecorder.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertTrue(answer(record, 0).getBoolean("status"));
        JSONObject video = answer(record, 0).getJSONObject("data");
        assertTrue(new File(video.getString("videoPath")).isFile());
        // The thumbnail sits beside the video, with .png in place of .mp4.
        assertEquals(video.getString("videoPath").replace(".mp4", ".png"), video.getString("thumbnailPath"));
        assertTrue(new File(video.getString("thumbnailPath")).isFile());
        // 3000 equals the requested minDuration of 3, in milliseconds.
        assertEquals(3000, video.getLong("duration"));

        // The recorded video's data, plus tags and description, serves as the upload parameters.
        UZModuleContext upload = new UZModuleContext(video.put("tags", "烫发").put("description", "作品"));
        module.jsmethod_upload(upload);
        // Two answers are expected: a progress report, then the final status.
        waitFor(() -> upload.answers.size() == 2);
        assertEquals(100, answer(upload, 0).getInt("progress"));
        assertTrue(answer(upload, 1).getBoolean("status"));
        assertTrue(answer(upload, 1).getString("remoteId").contains("/shop1/"));
    }

    @Test
    public void cancelledRecordingAnswersNoVideo() throws Exception {
        UZModuleContext record = call("{}");
        module.jsmethod_record(record);
        // A cancelled result with no data answers exactly {"status":false}.
        module.onActivityResult(shadowOf(host).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("{\"status\":false}", answer(record, 0).toString());
    }

    @Test
    public void cacheSizeIsReportedAndCleared() throws Exception {
        // 512 × 1024 bytes are 0.5 × 1048576, so the reported cacheSize is 0.5.
        File video = new File(FileUtils.newOutgoingFilePath(host) + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[512 * 1024]);
        }
        UZModuleContext size = call("{}");
        module.jsmethod_getCacheSize(size);
        assertEquals(0.5, answer(size, 0).getDouble("cacheSize"), 0.001);
        UZModuleContext clear = call("{}");
        module.jsmethod_clearCache(clear);
        assertTrue(answer(clear, 0).getBoolean("status"));
        // clearCache must delete the file, not only report success.
        assertFalse(video.exists());
    }
}
