// Plain stand-in for the Qupai SDK's QupaiAuthListener (the video SDK cannot be had).
// "Complte" is the SDK's spelling.
package com.duanqu.qupai.upload;

public interface QupaiAuthListener {
    void onAuthError(int errorCode, String message);

    void onAuthComplte(int responseCode, String responseMessage);
}
