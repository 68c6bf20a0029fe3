package com.gardarix.meiyuexiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gardarix.meiyuexiu.app.MyApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend replacement and launches the app from its
 * launcher intent on the Robolectric device, printing each screen that opens and its texts.
 * With -Dphone=<a seeded account> the device starts with that account's stored session.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        System.out.println("Backend replacement: " + HOST);
        String phone = System.getProperty("phone");
        if (phone != null) {
            JsonObject tokens = login(phone).getAsJsonObject("result");
            Hawk.put("token", "bearer " + tokens.get("access_token").getAsString());
            Hawk.put("refresh_token", tokens.get("refresh_token").getAsString());
        }
        Intent intent = MyApplication.getContext().getPackageManager().getLaunchIntentForPackage(MyApplication.getContext().getPackageName());
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            for (int waited = 0; intent == null && waited < 50; waited++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            for (String text : texts(activity.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
    }

    private static JsonObject login(String phone) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HOST + "api/services/app/user/LeaderLoginAsync").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("phone=" + phone + "&password=123456").getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
