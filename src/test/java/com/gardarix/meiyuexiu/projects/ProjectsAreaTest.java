package com.gardarix.meiyuexiu.projects;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the projects area tests: lists, dialogs and started screens. */
abstract class ProjectsAreaTest extends AppTest {
    /** Lays the view out on a tall screen so a list binds all its rows; answers its visible texts. */
    static List<String> shown(View view) {
        // Pending main-looper work (answered requests, posted list updates) runs before measuring,
        // so the texts include it.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1080 x 6000 layout is tall enough that a RecyclerView binds every row, not only
        // those fitting a phone screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        return texts(view);
    }

    /** Waits until the view shows the text; answers all it shows. */
    static List<String> waitShown(View view, String text) {
        // This polls because requests answer asynchronously. Each round, shown() idles the looper
        // and lays the view out again.
        waitFor(() -> shown(view).contains(text));
        return shown(view);
    }

    /** The first view under root that shows exactly this text, or whose ancestor row with the id holds it. */
    static View withText(View root, String text) {
        // The search is depth-first in child order, so the first match wins. It needs the layout
        // so bound rows exist.
        shown(root);
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Clicks the view showing the text, or its nearest ancestor that takes clicks. */
    static void tap(View root, String text) {
        // The text must be shown before the view holding it is looked up; otherwise withText gives
        // null.
        waitShown(root, text);
        View v = withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the nearest ancestor of the view showing the text that takes long presses. */
    static void press(View root, String text) {
        // Unlike tap, this does not wait for the text, so callers must have waited already.
        View v = withText(root, text);
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog's window, passing over the wait circles of requests that began after it opened. */
    static View dialogView() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // At least one dialog must be shown. The loop only ends by returning, at index 0 at the
        // latest.
        for (int i = dialogs.size() - 1; ; i--) {
            ViewGroup content = dialogs.get(i).findViewById(android.R.id.content);
            View root = content.getChildAt(0);
            // A dialog whose content's first child starts with a ProgressBar is taken as a
            // request's wait circle and passed over. The oldest dialog is returned whatever it
            // holds.
            if (i == 0 || !(root instanceof ViewGroup && ((ViewGroup) root).getChildAt(0) instanceof ProgressBar)) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
    }

    /** Waits until the latest dialog shows the text. */
    static void dialogShows(String text) {
        waitFor(() -> shown(dialogView()).contains(text));
    }

    /** Taps the rows with these texts in the latest dialog. */
    static void pick(String... texts) {
        // The dialog is chosen once, before the taps, so all texts are looked up in the same
        // window.
        View dialog = dialogView();
        for (String t : texts) tap(dialog, t);
    }

    static void clickInDialog(int id) {
        dialogView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        // If the activity holds no fragment of that class, the test fails naming the class.
        throw new AssertionError(cls.getSimpleName());
    }

    /** Starts the screen the activity asked for, with its intent, and checks its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup() drives the new screen through create, start and resume to visible, with the
        // intent the old screen built.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it (which may re-read its list). */
    static void returnResult(Activity from, Activity finished) throws Exception {
        // The cache is forgotten first, so the list the screen may re-read comes from the server
        // as changed.
        forgetCachedAnswers();
        // This fails unless the finished screen set RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
        // The started intent ties the result to the request that started the finished screen.
        shadowOf(from).receiveResult(finished.getIntent(), Activity.RESULT_OK, shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String post(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("api/services/app/" + path + "?");
        // Keys are appended as given and values URL-encoded as UTF-8, each pair ending in '&'. kv
        // needs an even length. Example: post("x", "a", "b c") gives "api/services/app/x?a=b+c&".
        for (int k = 0; k < kv.length; k += 2) q.append(kv[k]).append('=').append(URLEncoder.encode(kv[k + 1], "UTF-8")).append('&');
        return http("POST", q.toString());
    }
}
