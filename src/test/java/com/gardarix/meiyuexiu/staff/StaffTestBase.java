package com.gardarix.meiyuexiu.staff;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the staff area's tests: time that passes for layouts, picked and cropped images, rows, dialogs. */
abstract class StaffTestBase extends AppTest {
    /** waitFor that also lets the main thread's clock run, so layouts and delayed posts happen. */
    static void until(BooleanSupplier condition) {
        // Each poll first runs 20 ms of the main looper's clock, so delayed posts and layouts
        // happen. Without it a condition that waits on them never turns true.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Starts the screen another one asked for, with that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
        // The screen must have started an explicit intent. Its component's class is the one built.
        Intent intent = nextStarted(from);
        // setup runs the new screen through create, start and resume.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** A small JPEG in the app's files, as a picked photo. */
    static String image() throws IOException {
        // The nanoTime in the name gives each call its own file.
        File file = new File(MyApplication.getContext().getFilesDir(), "pic" + System.nanoTime() + ".jpg");
        write(file);
        return file.getAbsolutePath();
    }

    private static void write(File file) throws IOException {
        // A 40x30 red bitmap, stored as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Answers the album the screen opened with the given files, as the picker does. */
    static void pick(Activity activity, String... paths) {
        // The paths are handed back under "album_result" as a string list.
        Intent album = nextStarted(activity);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("album_result", new ArrayList<>(Arrays.asList(paths))));
    }

    /** Answers the crop screen the activity opened, after writing the cropped file where it asked. */
    static void crop(Activity activity) throws IOException {
        Intent crop = nextStarted(activity);
        // The cropped file is written to the path of the Uri the screen put in EXTRA_OUTPUT, so
        // that Uri must carry a file path.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(output.getPath()));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    static JsonArray rows(String collection) throws IOException {
        return JsonParser.parseString(http("GET", "test/rows?name=" + collection)).getAsJsonArray();
    }

    static JsonObject row(String collection, int id) throws IOException {
        // Fetches the whole collection on every call and scans it by "id". No match gives null.
        for (JsonElement e : rows(collection)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** The signed-in account as the backend now tells it. */
    static JsonObject leaderInfo() throws IOException {
        return JsonParser.parseString(http("GET", "api/services/app/user/GetLeaderInfo?id=0")).getAsJsonObject()
                .getAsJsonObject("result");
    }

    static boolean stored(String key) throws IOException {
        // An empty body counts as not stored, so an empty stored file reads as missing.
        return !http("GET", "files/" + key).isEmpty();
    }

    /** The list row showing the text. */
    static View item(RecyclerView list, String text) {
        // Only rows laid out as children are searched, not those scrolled away. A substring match
        // is enough, and the first row wins.
        for (int i = 0; i < list.getChildCount(); i++)
            for (String t : texts(list.getChildAt(i))) if (t.contains(text)) return list.getChildAt(i);
        return null;
    }

    static TextView label(View root, String text) {
        // Depth-first search. The text must match exactly, and the first match wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = label(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the text: clicks the nearest view around it that listens. */
    static void tap(View root, String text) {
        // The text must be on screen and some view above it must listen for clicks.
        View v = label(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Runs what the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog of that kind once it shows. */
    static <T extends Dialog> View dialog(Class<T> kind) {
        // Only the latest dialog counts. An older one of that kind is not found once another has
        // shown.
        until(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
