// Stand-in for the Umeng share SDK's UMWeb: a web page to share (nothing is sent anywhere).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public String mText;

    public UMWeb(String url) {
    }

    /**
     * Dropped here; Umeng's UMWeb keeps the description for the share.
     */
    public void setDescription(String description) {
    }
}
