// Working replacement for Luban (the real library cannot be had): scales each image down so its
// longer side is at most 1280 px and re-encodes it as JPEG (quality 60) into the app's cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private final Context context;
    private List<String> paths = new ArrayList<>();

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> paths) {
        this.paths = paths;
        return this;
    }

    // Compresses every listed image, in order; an unreadable image throws IOException.
    public List<File> get() throws IOException {
        List<File> out = new ArrayList<>();
        for (String path : paths) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= MAX_SIDE) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            Bitmap b = BitmapFactory.decodeFile(path, o);
            if (b == null) throw new IOException("cannot decode " + path);
            float scale = (float) MAX_SIDE / Math.max(b.getWidth(), b.getHeight());
            if (scale < 1) {
                Bitmap s = Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * scale),
                        Math.round(b.getHeight() * scale), true);
                b.recycle();
                b = s;
            }
            File f = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
            try (OutputStream os = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 60, os);
            } finally {
                b.recycle();
            }
            out.add(f);
        }
        return out;
    }
}
