/*
 * On create, reads the source from the intent's data, decodes it at full size, crops and scales it
 * in memory, and shows it. Any load failure shows a toast and finishes cancelled before the
 * buttons are wired. Confirm writes the kept bitmap to the output Uri from the same intent and
 * returns that Uri; nothing is written before then.
 */
package com.gardarix.meiyuexiu.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.gardarix.meiyuexiu.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen started by Crop: shows the picture cut to its centre square (when asked) and
 * scaled to fit the maximum size; "确定" writes it as JPEG to the output Uri and returns
 * RESULT_OK with that Uri, "取消" returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    /**
     * Set only when onCreate succeeds; save is reachable only from the button wired after that.
     */
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Intent intent = getIntent();
        try {
            cropped = crop(load(intent.getData()), intent.getBooleanExtra(Crop.EXTRA_SQUARE, false),
                    intent.getIntExtra(Crop.EXTRA_MAX_X, 0), intent.getIntExtra(Crop.EXTRA_MAX_Y, 0));
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.imgCrop)).setImageBitmap(cropped);
        findViewById(R.id.btnCancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.btnConfirm).setOnClickListener(v -> save());
    }

    private void save() {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = open(output)) {
            // JPEG at quality 90; the stream is closed by the try block even if compress fails.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            // On failure the screen stays open so the user can retry or cancel.
            return;
        }
        // Echoes the requested Uri so Crop.getOutput can read it.
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        finish();
    }

    private Bitmap load(Uri source) throws IOException {
        // "file" Uris are opened by path; every other scheme, such as content, goes through the
        // ContentResolver. No sampling is applied, so large pictures are decoded in full.
        try (InputStream in = "file".equals(source.getScheme())
                ? new FileInputStream(source.getPath()) : getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode.
            if (bitmap == null) {
                throw new IOException("not an image: " + source);
            }
            return bitmap;
        }
    }

    private OutputStream open(Uri output) throws IOException {
        // A missing output extra becomes an IOException, which save turns into its failure toast.
        if (output == null) {
            throw new IOException("no output");
        }
        if ("file".equals(output.getScheme())) {
            File file = new File(output.getPath());
            // Creates missing parent directories; if that fails, FileOutputStream throws.
            file.getParentFile().mkdirs();
            return new FileOutputStream(file);
        }
        return getContentResolver().openOutputStream(output);
    }

    /**
     * Centre square when square is set, then scaled down (never up) to fit maxX x maxY; a
     * maximum of 0 means no limit.
     */
    static Bitmap crop(Bitmap source, boolean square, int maxX, int maxY) {
        Bitmap result = source;
        if (square) {
            // A 400x300 picture gives side 300, cut at x offset 50 and y offset 0.
            int side = Math.min(source.getWidth(), source.getHeight());
            result = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        }
        float scale = 1f;
        // Scale starts at 1 and is only lowered, so pictures are never enlarged. A 300x300 square
        // with maxX 200 and maxY 0 gives scale 0.667 and 200x200; Math.max keeps each side at
        // least 1 px.
        if (maxX > 0) scale = Math.min(scale, (float) maxX / result.getWidth());
        if (maxY > 0) scale = Math.min(scale, (float) maxY / result.getHeight());
        if (scale < 1f) {
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(result.getWidth() * scale)),
                    Math.max(1, Math.round(result.getHeight() * scale)), true);
        }
        return result;
    }
}
