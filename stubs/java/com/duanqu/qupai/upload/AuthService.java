// Plain stand-in for the Qupai SDK's AuthService (the video SDK and its server cannot be had):
// any non-empty appKey is granted a made-up access token at once.
package com.duanqu.qupai.upload;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class AuthService {
    private static final AuthService INSTANCE = new AuthService();
    private QupaiAuthListener listener;

    public static AuthService getInstance() {
        return INSTANCE;
    }

    public void setQupaiAuthListener(QupaiAuthListener listener) {
        this.listener = listener;
    }

    public void startAuth(Context context, String appKey, String appSecret, String space) {
        // Answers at once, not after a server round trip.
        if (TextUtils.isEmpty(appKey)) {
            listener.onAuthError(401, "appKey is empty");
        } else {
            listener.onAuthComplte(200, "qupai-token-" + UUID.randomUUID());
        }
    }
}
