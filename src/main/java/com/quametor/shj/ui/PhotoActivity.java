/*
 * Shows a local image file in a circular cropping view and, on confirmation, uploads the cropped
 * result as the user's head photo. onCreate decodes the file at a sample size chosen from the
 * screen width, and things handles the rotate, cancel and confirm clicks. Confirm runs on a worker
 * thread. There CreatNewPhoto yields a string that becomes the upload task's source, and uploadimg
 * fills that task with bucket, auth and a random file id read from preferences. On success the
 * listener starts setInfo, which sends the returned URL to the user edit endpoint and stores the
 * head_photo from the reply under login_user_email_key.
 */
package com.quametor.shj.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.view.OldCircleImageView;
import com.obrera.xiaorizi.R;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.io.FileInputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import com.obrera.xiaorizi.activity.InitActivity;

@TargetApi(11)
public class PhotoActivity extends Activity {
	String path;
	OldCircleImageView civ;
	Object success, fail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View root = LayoutInflater.from(this).inflate(R.layout.photo, null);
		setContentView(root);
		civ = (OldCircleImageView) findViewById(R.id.circleimage);
		if (Build.VERSION.SDK_INT > 14) {
			root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		path = getIntent().getStringExtra("imagePath");
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(path);
			// 相册
			BitmapFactory.Options op = new BitmapFactory.Options();
			// This first pass only fills outWidth and outHeight and allocates no pixels.
			op.inJustDecodeBounds = true;
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			op.inPurgeable = true;
			op.inInputShareable = true;
			Rect rect = new Rect();
			BitmapFactory.decodeFile(path, op);
			int size = 1;
			int w = (int) (getResources().getDisplayMetrics().widthPixels * 1.5);
			int width_tmp = op.outWidth, height_tmp = op.outHeight;
			int scale = 1;
			// halve the shorter side until it is below 1.5x the screen width
			width_tmp = Math.min(width_tmp, height_tmp);
			// Example: a 1080-pixel-wide screen gives w = 1620. For a 4000x3000 photo the shorter
			// side 3000 halves to 1500, so inSampleSize is 2. Images already under w keep scale 1.
			while (true) {
				if (width_tmp < w) {
					break;
				}
				width_tmp /= 2;
				size = size * 2;
				scale = size;
			}
			op.inSampleSize = scale; // 设置缩放比例
			op.inJustDecodeBounds = false;
			// The bounds pass read the file by path, so fi has not been consumed and this decode
			// reads it from the start.
			Bitmap bm = BitmapFactory.decodeStream(fi, rect, op);
			civ.setImageBitmap(bm);
			ExifInterface exif = new ExifInterface(path);
			String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			// Only the literal EXIF value "0" triggers the -90 degree rotation. Other orientation
			// values leave the view unrotated.
			if ("0".equals(exifOrientation)) {
				civ.setRotate(-90f);
			}
		} catch (Exception e) {
		} finally {
			// Any exception above, whether from opening, decoding or reading EXIF, is swallowed,
			// and the stream is still closed here.
			if (fi != null) {
				try {
					fi.close();
				} catch (Exception e) {
				}
			}
		}
		RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rll.setMargins(0, (int) ((civ.widthScreen - civ.mMaskPadding * 2) / 2) * 2, 0, 0);
	}

	public void things(View view) {
		switch (view.getId()) {
		case R.id.rotating_btn:
			civ.setRotate(90f);
			break;
		case R.id.cancle:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		case R.id.title_sure:
			Utils.showProcessDialog(this, "正在上传...");
			try {
				new Thread() {
					public void run() {
						// The cropped image is built on the worker thread, not the UI thread.
						String image = civ.CreatNewPhoto();
						try {
							String tag = "persistenceId";
							UploadManager uploadManager = new UploadManager(PhotoActivity.this, PerfHelper.getStringData("signid"), Const.FileType.Photo, tag);
							// upload() only starts the task. The finish and the dialog dismissal
							// that follow run without waiting for the listener, so the listener's
							// callbacks can arrive after the activity has closed.
							uploadManager.upload(uploadimg(image));
							// The local string is stored first. setInfo overwrites it with the
							// server's head_photo once the upload succeeds.
							PerfHelper.setInfo("login_user_email_key", image);
							Utils.h.post(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							});
							Utils.dismissProcessDialog();
						} catch (Exception e) {
							e.printStackTrace();
							Utils.dismissProcessDialog();
							Utils.showToast("上传失败");
						}
					};
				}.start();
			} catch (Exception e) {
			}
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	public PhotoUploadTask uploadimg(final String img) {
		PhotoUploadTask task = new PhotoUploadTask(img, new IUploadTaskListener() {
			@Override
			public void onUploadStateChange(ITask.TaskState state) {
			}
			@Override
			public void onUploadSucceed(FileInfo fileInfo) {
				System.out.println("-=-=-" + fileInfo.url);
				// This builds the tail of the user_id query. For example, id 42 and URL u give
				// "42&head_photo=u".
				String ad = PerfHelper.getStringData("login_user_id_key") + "&head_photo=" + fileInfo.url;
				new setInfo().execute(ad);
			}
			@Override
			public void onUploadProgress(long totalSize, long sendSize) {
		    }
			@Override
			public void onUploadFailed(int errorCode, String errorMsg) {
				System.out.println("aaaaaa-=-=-" + errorMsg);
				Utils.showToast(errorMsg + "，请重试");
				// On this specific error text, InitActivity's photosign task is run through a
				// newly created instance.
				if (errorMsg.equals("签名过期")) {
					InitActivity in = new InitActivity();
					in.new photosign().execute();
				}
			}
		});
		task.setBucket(PerfHelper.getStringData("signbucket"));
		UUID uuid = UUID.randomUUID();
		String s = uuid.toString();
		// A random UUID under the "android/" prefix gives each upload its own file id.
		task.setFileId("android/" + s);
		task.setAuth(PerfHelper.getStringData("sign"));
		return task;
	}
	public class setInfo extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... param) {
			String json = "";
			try {
				// param[0] is appended right after user_id=, so it carries the head_photo pair as
				// well. On a network exception the empty initial string is returned.
				json = MySSLSocketFactory.getinfo_Get("http://api.app.example/user/edit?user_id=" + param[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject obj = new JSONObject(result);
					// An empty or non-JSON result throws JSONException here, which is printed, and
					// the stored photo value is left as it was.
					String data_ = obj.getJSONObject("data").getString("head_photo");
					PerfHelper.setInfo("login_user_email_key", data_);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
