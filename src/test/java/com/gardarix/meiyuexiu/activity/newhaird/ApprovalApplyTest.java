/*
 * Tests the expense application screen opened from JavaScript, where a successful submit emits an
 * onSubmitApply event to the current React context carrying the form as JSON. events reads the
 * list of events emitted on that context, and each test compares its size before and after a
 * submit. pickType lays out the type dialog's list so its rows exist, then clicks the one with the
 * given text. The isApply flag in the opening JSON sets the title, and validation checks type,
 * amount, detail and receipt in that order.
 */
package com.gardarix.meiyuexiu.activity.newhaird;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.reactnative.MyReactNativeHost;
import com.gardarix.meiyuexiu.view.CommonListDialog;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.gardarix.meiyuexiu.activity.WithDrawalTest.openFromJs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ApprovalApplyTest extends AppTest {
    private static List<Object[]> events() {
        return MyReactNativeHost.Companion.getInstance(MyApplication.getInstance()).getReactInstanceManager()
                .getCurrentReactContext().emittedEvents;
    }

    private static void pickType(Activity a, String name) {
        click(a, R.id.layType);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // measure(0, 0) followed by an explicit layout gives the dialog list real child rows;
        // without it getChildCount is zero and nothing is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 800, 1000);
        // Every matching row is clicked, and a name with no row leaves the type unset without
        // failing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
    }

    /**
     * The amount goes into the CommonOptionEdit's EditText, and the detail is typed into
     * R.id.edit.
     */
    private static void fill(Activity a, String amount, String detail) {
        ((CommonOptionEdit) a.findViewById(R.id.layMoney)).getEditText().setText(amount);
        type(a, R.id.edit, detail);
    }

    @Test
    public void applicationWithReceiptGoesToTheJavaScriptPage() throws Exception {
        signIn("13800000001");
        ApprovalApplyActivity a = openFromJs(ApprovalApplyActivity.class, "{\"isApply\":\"true\"}");
        assertEquals("申请", ((TextView) a.findViewById(R.id.center_text)).getText().toString());
        waitFor(() -> a.getTagsBeanList().size() == 3);
        pickType(a, "水电");
        assertEquals("水电", ((CommonOptionEdit) a.findViewById(R.id.layType)).getEditStr());
        fill(a, "320.5", "三月水电费");

        // The picture list starts with one add slot, and picking one image brings it to two items.
        RecyclerView pics = a.findViewById(R.id.recyclerView);
        pics.measure(0, 0);
        pics.layout(0, 0, 800, 400);
        pics.getChildAt(0).findViewById(R.id.imgView).performClick();
        Intent album = nextStarted(a);
        // A real 40 by 30 PNG is written to the app's files folder so the upload has image bytes
        // to send.
        File receipt = new File(a.getFilesDir(), "receipt.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(receipt)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(receipt.getPath());
        // album_result carries the picked paths back as the album's result.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("album_result", picked));
        assertEquals(2, pics.getAdapter().getItemCount());

        int before = events().size();
        click(a, R.id.btnSubmit);
        waitFor(() -> events().size() > before);
        Object[] event = events().get(before);
        assertEquals("onSubmitApply", event[0]);
        JSONObject apply = new JSONObject((String) event[1]);
        // The type id 151 and its name come from the tags list the screen loaded.
        assertEquals(151, apply.getInt("cutbaseid"));
        assertEquals("水电", apply.getString("cutbasename"));
        assertEquals("320.5", apply.getString("applyamount"));
        assertEquals("三月水电费", apply.getString("applycontent"));
        // applyaccessory names the uploaded file, and the server must return content for it.
        assertFalse(http("GET", "files/" + apply.getString("applyaccessory")).isEmpty());
    }

    @Test
    public void eachEmptyFieldIsRefusedBeforeUpload() throws Exception {
        signIn("13800000001");
        ApprovalApplyActivity a = openFromJs(ApprovalApplyActivity.class, "{\"isApply\":\"false\"}");
        assertEquals("录入", ((TextView) a.findViewById(R.id.center_text)).getText().toString());
        waitFor(() -> a.getTagsBeanList().size() == 3);
        click(a, R.id.btnSubmit);
        assertEquals("请选择店铺类型", toast());
        pickType(a, "房租");
        click(a, R.id.btnSubmit);
        assertEquals("请输入费用金额", toast());
        fill(a, "5000", "");
        click(a, R.id.btnSubmit);
        assertEquals("请输入申请详情", toast());
        fill(a, "5000", "四月房租");
        int before = events().size();
        click(a, R.id.btnSubmit);
        // With no receipt picked, the submit stops at this last check and no event is emitted.
        assertEquals("请选择费用凭证", toast());
        assertEquals(before, events().size());
    }
}
