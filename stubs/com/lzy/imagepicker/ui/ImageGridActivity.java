// Stand-in for the outside lzy imagepicker library (not served): a grid of the album (ImagePicker.album()), or the camera first when "TAKE" is set; answers RESULT_CODE_ITEMS with the chosen ImageItem list.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    private static final int REQUEST_CAMERA = 1001;
    protected final ArrayList<ImageItem> selected = new ArrayList<>();
    /** The grid's cells; a null cell is the camera. */
    protected ArrayList<ImageItem> cells;
    protected boolean multi;
    protected int limit;
    private Button done;
    private BaseAdapter adapter;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        multi = picker.multiMode;
        limit = picker.selectLimit;
        // The cells are the album alone: the library's grid starts with a camera cell by default,
        // but here one exists only when setUp inserts a null.
        cells = ImagePicker.album();
        setUp();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setVisibility(multi ? View.VISIBLE : View.GONE);
        done.setOnClickListener(v -> finishWith());
        root.addView(done);
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            public int getCount() {
                return cells.size();
            }

            public Object getItem(int position) {
                return cells.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(ImageGridActivity.this);
                    iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                ImageItem item = cells.get(position);
                if (item == null) {
                    iv.setImageResource(android.R.drawable.ic_menu_camera);
                } else {
                    Glide.with(ImageGridActivity.this).load(new File(item.path)).into(iv);
                }
                iv.setAlpha(selected.contains(item) ? 0.5f : 1f);
                return iv;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> pick(cells.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        refresh();
        if (savedInstanceState == null && getIntent().getBooleanExtra(ImagePicker.EXTRA_TAKE, false)) {
            takePhoto();
        }
    }

    /** Where a picker of another library reads its own settings and cells, before the grid is made. */
    protected void setUp() {
    }

    private void takePhoto() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)), REQUEST_CAMERA);
    }

    private void pick(ImageItem item) {
        if (item == null) {
            takePhoto();
        } else if (!multi) {
            // A single pick returns at once, whereas the library opens its crop screen first when
            // cropping is on, which is its default.
            selected.add(item);
            finishWith();
        } else if (!selected.remove(item)) {
            if (selected.size() < limit) {
                selected.add(item);
            } else {
                Toast.makeText(this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
            }
        }
        refresh();
    }

    private void refresh() {
        done.setText("完成(" + selected.size() + "/" + limit + ")");
        done.setEnabled(!selected.isEmpty());
        adapter.notifyDataSetChanged();
    }

    protected void finishWith() {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK && photo != null && photo.exists()) {
            selected.clear();
            selected.add(new ImageItem(photo.getAbsolutePath()));
            finishWith();
        } else if (getIntent().getBooleanExtra(ImagePicker.EXTRA_TAKE, false)) {
            finish();
        }
    }
}
