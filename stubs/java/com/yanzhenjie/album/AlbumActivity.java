// Part of the Album 1.x replacement: the picker screen. Lists the image files under the public
// Pictures and DCIM folders in a grid, lets the user tick up to selectCount, and returns them.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardarix.meiyuexiu.R;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);
        // Only the public Pictures and DCIM folders are walked here; the Album library lists every
        // image the MediaStore knows.
        Intent in = getIntent();
        final int max = in.getIntExtra(Album.COUNT, 1);
        ArrayList<String> checked = in.getStringArrayListExtra(Album.CHECKED);
        if (checked != null) paths.addAll(checked);
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        ArrayList<String> names = new ArrayList<>();
        for (String p : paths) names.add(new File(p).getName());

        ((TextView) findViewById(R.id.album_title)).setText(in.getStringExtra(Album.TITLE));
        grid = findViewById(R.id.album_grid);
        grid.setNumColumns(in.getIntExtra(Album.COLUMNS, 3));
        grid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; checked != null && i < checked.size(); i++) grid.setItemChecked(i, true);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (grid.getCheckedItemCount() > max) {
                    grid.setItemChecked(position, false);
                    Toast.makeText(AlbumActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.album_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = new ArrayList<>();
                SparseBooleanArray c = grid.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) if (c.get(i)) result.add(paths.get(i));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(Album.RESULT, result));
                finish();
            }
        });
    }

    // Adds the image files found under dir (recursively) that are not listed yet.
    private void find(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String n = f.getName().toLowerCase();
            if (f.isDirectory()) find(f);
            else if (n.matches(".*\\.(jpe?g|png|gif|webp|bmp)") && !paths.contains(f.getPath()))
                paths.add(f.getPath());
        }
    }
}
