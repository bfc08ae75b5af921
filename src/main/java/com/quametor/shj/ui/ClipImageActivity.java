/*
 * Crop screen built in code. onCreate loads the image from the content Uri, crops it once with
 * clip(), and shows it above a 取消/确定 bar. Both buttons route to things(), which writes the PNG
 * only for 确定 and finishes in every case.
 */
package com.quametor.shj.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.loadimage.Utils;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.InitActivity;

import java.io.FileOutputStream;

/**
 * 图片裁剪：把 "bitmap" 指向的图片按设置里 "clipw"×"cliph" 的比例从中间裁出并缩放到这个大小，
 * 确定后保存为缓存目录下的 <"url">.png 并返回；取消时不带数据返回。
 */
public class ClipImageActivity extends BaseActivity {

	Bitmap clip;
	TextView cancel, ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Uri uri = getIntent().getParcelableExtra("bitmap");
			Bitmap src = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
			// The crop happens once here; things() saves this same bitmap.
			clip = clip(src, PerfHelper.getIntData("clipw"), PerfHelper.getIntData("cliph"));
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast("图片读取失败");
			finish();
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(clip);
		// Height 0 with weight 1 lets the image fill all the space above the bar.
		root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		cancel = button("取消");
		ok = button("确定");
		bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);
		setContentView(root);
	}

	TextView button(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(17);
		tv.setGravity(Gravity.CENTER);
		// 15 dp in pixels, so a density of 2 gives 30 px.
		int pad = (int) (15 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTypeface(InitActivity.getTypeFace());
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				things(v);
			}
		});
		return tv;
	}

	/**
	 * 按 w:h 的比例取图片中间最大的一块，再缩放到 w×h
	 */
	static Bitmap clip(Bitmap src, int w, int h) {
		// A zero or negative size skips the crop and keeps the source as it is.
		if (w <= 0 || h <= 0) {
			return src;
		}
		int sw = src.getWidth(), sh = src.getHeight();
		// Starts from the full width and the matching height. Example: a 1000×800 source with
		// w=h=300 gives ch=1000, which is too tall, so ch=800 and cw=800. The offset is then
		// x=100, y=0, and the crop is scaled to 300×300. Integer division truncates.
		int cw = sw, ch = sw * h / w;
		if (ch > sh) {
			ch = sh;
			cw = sh * w / h;
		}
		Bitmap part = Bitmap.createBitmap(src, (sw - cw) / 2, (sh - ch) / 2, cw, ch);
		return Bitmap.createScaledBitmap(part, w, h, true);
	}

	@Override
	public void things(View view) {
		if (view == ok) {
			try {
				// The file name comes from the url extra; the caller looks for the file there.
				FileOutputStream out = new FileOutputStream(getCacheDir() + "/" + getIntent().getStringExtra("url") + ".png");
				clip.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				setResult(RESULT_OK, new Intent());
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast("图片保存失败");
			}
		}
		// Also runs for 取消 and after a failed save; in both cases no result is set.
		finish();
		overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
	}
}
