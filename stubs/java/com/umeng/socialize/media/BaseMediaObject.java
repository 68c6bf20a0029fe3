// Stand-in for the Umeng share SDK's BaseMediaObject: shared media with a thumbnail.
package com.umeng.socialize.media;

public class BaseMediaObject {
    private UMImage thumb;

    public UMImage getThumb() {
        return thumb;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
