// Stand-in for the Umeng share SDK's UMShareAPI (WeChat sign-in cannot be had): sign-in is refused
// with onError unless a test granted it with grantForTest.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> granted;
    private static boolean authorized;

    // Test only: later sign-ins succeed with this data (openid, access_token, unionid); null refuses again.
    public static void grantForTest(Map<String, String> data) {
        granted = data;
    }

    public static UMShareAPI get(Context context) {
        DeviceConfig.context = context.getApplicationContext();
        return INSTANCE;
    }

    // Forgets the authorization only; a test's grant stays.
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // The listener is never called here; the Umeng SDK reports the result to it.
        authorized = false;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized = answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    private static boolean answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        if (granted == null) {
            listener.onError(platform, action, new Throwable("WeChat sign-in not available"));
            return false;
        }
        listener.onComplete(platform, action, granted);
        return true;
    }
}
