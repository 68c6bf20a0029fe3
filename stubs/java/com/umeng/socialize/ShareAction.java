// Stand-in for the Umeng share SDK's ShareAction (sharing cannot be had): share() records the last
// platform and media in static fields for tests and reports onStart then onResult; open() only
// records that the share board was asked for (no board is shown).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    public static SHARE_MEDIA lastPlatform;
    public static BaseMediaObject lastMedia;
    public static boolean boardOpened;

    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    /**
     * The text is ignored here; the Umeng SDK shares it with the media.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        return this;
    }

    public void open() {
        boardOpened = true;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        lastPlatform = platform;
        lastMedia = media;
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }
}
