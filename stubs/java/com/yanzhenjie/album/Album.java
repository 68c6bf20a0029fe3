// Working replacement for the Album 1.x image picker (the real library cannot be had): the builder
// starts AlbumActivity for a result, and parseResult reads back the chosen file paths.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class Album {
    static final String TITLE = "album_title", COUNT = "album_count", COLUMNS = "album_columns",
            CHECKED = "album_checked", RESULT = "album_result";

    public static AlbumWrapper album(Activity activity) {
        return new AlbumWrapper(activity);
    }

    public static ArrayList<String> parseResult(Intent data) {
        return data.getStringArrayListExtra(RESULT);
    }

    public static class AlbumWrapper {
        private final Activity activity;
        private final Intent intent;

        AlbumWrapper(Activity activity) {
            this.activity = activity;
            intent = new Intent(activity, AlbumActivity.class);
        }

        public AlbumWrapper title(String title) {
            intent.putExtra(TITLE, title);
            return this;
        }

        public AlbumWrapper selectCount(int count) {
            intent.putExtra(COUNT, count);
            return this;
        }

        public AlbumWrapper columnCount(int count) {
            intent.putExtra(COLUMNS, count);
            return this;
        }

        // Accepted for the callers; this picker has no camera tile.
        public AlbumWrapper camera(boolean camera) {
            return this;
        }

        public AlbumWrapper checkedList(ArrayList<String> paths) {
            intent.putStringArrayListExtra(CHECKED, paths);
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
