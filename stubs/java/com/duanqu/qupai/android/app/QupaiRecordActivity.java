// Stand-in recording screen for the Qupai SDK (no camera or video encoder can be had): its one
// "完成" button writes a placeholder video (an MP4 header only) to the requested path and a grey PNG
// thumbnail numbered after the requested one (a.png -> a_1.png; the SDK answers a list of them),
// and answers RESULT_OK with the extras that EditorResult reads.
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.duanqu.qupai.editor.EditorResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class QupaiRecordActivity extends Activity {
    static final String VIDEO = "video", THUMBNAIL = "thumbnail", WIDTH = "width",
            HEIGHT = "height", DURATION = "duration";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRecording();
            }
        });
        setContentView(done);
    }

    private void finishRecording() {
        Intent in = getIntent();
        String video = in.getStringExtra(VIDEO), thumb = in.getStringExtra(THUMBNAIL).replaceFirst("(\\.png)?$", "_1.png");
        Bitmap bmp = Bitmap.createBitmap(Math.max(in.getIntExtra(WIDTH, 0), 1),
                Math.max(in.getIntExtra(HEIGHT, 0), 1), Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GRAY);
        try (OutputStream v = open(video); OutputStream t = open(thumb)) {
            v.write("\0\0\0\u0018ftypisom\0\0\u0002\0isommp41".getBytes("ISO-8859-1"));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, t);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(EditorResult.EXTRA_PATH, video)
                .putExtra(EditorResult.EXTRA_THUMBNAIL, new String[]{thumb})
                .putExtra(EditorResult.EXTRA_DURATION, in.getLongExtra(DURATION, 0)));
        finish();
    }

    private static OutputStream open(String path) throws IOException {
        File f = new File(path);
        f.getParentFile().mkdirs();
        return new FileOutputStream(f);
    }
}
