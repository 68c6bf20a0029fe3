/*
 * Covers the photo grids of ShopEnvironmentActivity and WorksAddActivity. The extras choose what
 * ShopEnvironmentActivity edits: a leaderId for the shop environment, type 2 for the personal
 * showcase, and type 1 for a work, given either an order bean or an existing id. Tests wait for
 * grid sizes, add photos through the trailing add cell, answer the preview, save, then check
 * stored rows and uploaded keys. Grid counts include the add cell, so a grid of n cells holds n −
 * 1 photos.
 */
package com.gardarix.meiyuexiu.staff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.ImageScanActivity;
import com.gardarix.meiyuexiu.activity.ShopEnvironmentActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.WorksAddActivity;
import com.gardarix.meiyuexiu.bean.OrderListHairdBean;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 36, 42, 60: shop environment, personal showcase and works, picked, previewed and uploaded. */
public class PhotosTest extends StaffTestBase {
    /**
     * Waits until the grid has exactly cells children, then returns it; a count that never comes
     * keeps until waiting.
     */
    private static RecyclerView grid(Activity activity, int cells) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        until(() -> grid.getChildCount() == cells);
        return grid;
    }

    /** Taps the grid's last cell (add) and picks one new photo. */
    private static void addPhoto(Activity activity, int cellsBefore) throws Exception {
        // The add cell is the last one, at index cellsBefore − 1. For example, 3 cells means two
        // photos and the add cell at index 2.
        RecyclerView grid = grid(activity, cellsBefore);
        grid.getChildAt(cellsBefore - 1).findViewById(R.id.imgView).performClick();
        pick(activity, image());
        // One more cell once the picked photo is in: 3 becomes 4.
        grid(activity, cellsBefore + 1);
    }

    private static Bundle extras(String... keyValues) {
        Bundle extras = new Bundle();
        // Reads keyValues as key, value pairs; an odd count runs past the end at i + 1.
        for (int i = 0; i < keyValues.length; i += 2) extras.putString(keyValues[i], keyValues[i + 1]);
        return extras;
    }

    /**
     * Saves through right_text and waits for the screen to finish before checking the toast.
     */
    private static void save(Activity activity) {
        click(activity, R.id.right_text);
        until(activity::isFinishing);
        assertEquals("保存成功", toast());
    }

    @Test
    public void shopEnvironmentKeepsItsPhotosAndAddsAnUploadedOne() throws Exception {
        signIn("13800000001");
        Bundle extras = new Bundle();
        extras.putInt("leaderId", 1);
        ShopEnvironmentActivity activity = start(ShopEnvironmentActivity.class, extras);
        // The 3 cells are the two seeded photos plus the add cell.
        addPhoto(activity, 3);
        save(activity);
        // The stored shopEnvImg lists three keys: the two seeded ones first, in order, and the
        // uploaded one last.
        String[] keys = row("shops", 1).get("shopEnvImg").getAsString().split(",");
        assertEquals(3, keys.length);
        assertEquals("seed-env-1a", keys[0]);
        assertEquals("seed-env-1b", keys[1]);
        assertTrue(stored(keys[2]));
    }

    @Test
    public void personalShowcaseSavesWhatThePreviewLeft() throws Exception {
        signIn("13800000003");
        ShopEnvironmentActivity activity = start(ShopEnvironmentActivity.class, extras("type", "2"));
        // Tapping the first photo opens the preview, carrying the full image list.
        grid(activity, 3).getChildAt(0).performClick();
        Intent preview = nextStarted(activity);
        // Answers the preview with only the second image, as if the first had been removed.
        ArrayList<String> left = new ArrayList<>(Collections.singletonList(((ArrayList<?>)
                preview.getSerializableExtra(ImageScanActivity.Companion.getIMAGE_LIST())).get(1).toString()));
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK,
                new Intent().putExtra(ImageScanActivity.Companion.getIMAGE_LIST(), left));
        // The grid shrinks to one photo plus the add cell.
        grid(activity, 2);
        save(activity);
        // The saved personImg is just the remaining key.
        assertEquals("seed-work-3b", leaderInfo().getAsJsonObject("staffCharactor").get("personImg").getAsString());
    }

    @Test
    public void workFromAnOrderIsSharedWithItsCustomer() throws Exception {
        signIn("13800000003");
        Bundle extras = extras("type", "1");
        // The order bean supplies the ids the stored space takes over: customerUserId 11 becomes
        // userId 11, and subUserId "3" stays a string.
        extras.putSerializable("typeWorkShowBean", GSON.fromJson("{\"customerUserId\":11,\"subUserId\":\"3\"}",
                OrderListHairdBean.LeaderOrderDto.class));
        ShopEnvironmentActivity activity = start(ShopEnvironmentActivity.class, extras);
        type(activity, R.id.editDescribe, "林小姐的新发型");
        // The grid starts at 1 cell, only the add cell.
        addPhoto(activity, 1);
        save(activity);
        JsonArray spaces = rows("userSpaces");
        // Exactly one userSpaces row is written.
        assertEquals(1, spaces.size());
        JsonObject space = spaces.get(0).getAsJsonObject();
        assertEquals("林小姐的新发型", space.get("desc").getAsString());
        assertEquals(11, space.get("userId").getAsInt());
        assertEquals("3", space.get("subUserId").getAsString());
        assertTrue(stored(space.get("imgUrl").getAsString()));
    }

    @Test
    public void workShowOpenedForEditingSavesItsNewText() throws Exception {
        signIn("13800000003");
        // An existing work: id, text and two image keys given as a comma-separated imgUrl.
        ShopEnvironmentActivity activity = start(ShopEnvironmentActivity.class, extras("type", "1", "id", "1",
                "content", "秋冬纹理烫", "imgUrl", "seed-work-3a,seed-work-3b"));
        EditText text = activity.findViewById(R.id.editDescribe);
        assertEquals("秋冬纹理烫", text.getText().toString());
        // Two images plus the add cell.
        grid(activity, 3);
        text.setText("秋冬纹理烫 改");
        save(activity);
        JsonObject work = row("works", 1);
        assertEquals("秋冬纹理烫 改", work.get("content").getAsString());
        // The images stay as given while the content changes.
        assertEquals("seed-work-3a,seed-work-3b", work.get("imgUrl").getAsString());
    }

    @Test
    public void worksAddAsksForANameAndCollectsPickedPhotos() throws Exception {
        signIn("13800000003");
        WorksAddActivity activity = start(WorksAddActivity.class, null);
        // Saving without a name is refused with 请填写作品名.
        click(activity, R.id.right_text);
        assertEquals("请填写作品名", toast());
        ((CommonOptionEdit) activity.findViewById(R.id.layName)).getEditText().setText("日系短发");
        type(activity, R.id.editDescribe, "层次修剪");
        click(activity, R.id.right_text); // no photo yet: the save goes on without a cover, no crash
        // Photos are collected one at a time: 1 cell to 2, then 2 to 3.
        addPhoto(activity, 1);
        addPhoto(activity, 2);
    }
}
