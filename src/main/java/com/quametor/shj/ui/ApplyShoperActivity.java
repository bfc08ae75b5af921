/*
 * Drives a form screen where the user fills in three text fields through a separate editor screen
 * and picks photos from the camera or gallery, each of which is shown and uploaded. Clicks arrive
 * in things, which either starts the editor with request codes 1 to 3 or opens selectpic with
 * codes 1001 to 1003 for the fixed images and 1004 for added photo items. onActivityResult routes
 * each result back by that code, text to the labels and images to setpic, which displays the
 * picture and hands a file path to uploadimg. The view field is shared state: an added item's
 * click listener stores that item there, and the 1004 result reads it.
 */
package com.quametor.shj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.loadimage.Utils;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.weibo.sdk.android.util.BizService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class ApplyShoperActivity extends BaseActivity {
	/**
	 * Added photo items, kept alongside the children they form in article_content; deletion
	 * removes an item from both.
	 */
	ArrayList<View> addViews = new ArrayList<View>();
	Context mContext;
	TextView tx1, tx2, tx3, addimg_tx1, addimg_tx2, addimg_tx3;
	ImageView add_img1, add_img2, add_img3;
	/**
	 * The added photo item whose image was last clicked or long-clicked; a 1004 result is applied
	 * to the image inside it.
	 */
	View view;
	LinearLayout article_content;
	/**
	 * addphoto increments this before labelling, so the first added item is numbered 3; deletion
	 * never decrements it, so after adding 3 and 4 and deleting 3 the next item is numbered 5.
	 */
	int shopPhotoCount = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyshoper);
		init();
	}

	public void init() {
		mContext = this;
		tx1 = (TextView) findViewById(R.id.tx1);
		tx2 = (TextView) findViewById(R.id.tx2);
		tx3 = (TextView) findViewById(R.id.tx3);
		addimg_tx1 = (TextView) findViewById(R.id.addimg_tx1);
		addimg_tx2 = (TextView) findViewById(R.id.addimg_tx2);
		addimg_tx3 = (TextView) findViewById(R.id.addimg_tx3);
		add_img1 = (ImageView) findViewById(R.id.add_img1);
		add_img2 = (ImageView) findViewById(R.id.add_img2);
		add_img3 = (ImageView) findViewById(R.id.add_img3);
		article_content = (LinearLayout) findViewById(R.id.article_content);
	}

	/**
	 * Click dispatcher keyed on view id; text parts open the editor screen, and image ids open
	 * selectpic with a code that onActivityResult maps back to that image.
	 */
	@Override
	public void things(View view) {

		Intent intent;
		switch (view.getId()) {
		case R.id.add_back:
			this.finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);
			break;
		case R.id.addevent_part_1:
			intent = new Intent(mContext, AddEventContentActivity.class);
			// The text is passed only when it differs from the fixed prompt string, so an
			// untouched field opens the editor without a text extra.
			if (!tx1.getText().toString().equals("真实姓名")) {
				intent.putExtra("text", tx1.getText().toString());
			}
			startActivityForResult(intent, 1);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
					com.core.controll.R.anim.init_out);
			break;
		case R.id.addevent_part_2:
			intent = new Intent(mContext, AddEventContentActivity.class);
			if (!tx2.getText().toString().equals("微信")) {
				intent.putExtra("text", tx2.getText().toString());
			}
			startActivityForResult(intent, 2);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
					com.core.controll.R.anim.init_out);
			break;
		case R.id.addevent_part_3:
			intent = new Intent(mContext, AddEventContentActivity.class);
			if (!tx3.getText().toString().equals("手机号")) {
				intent.putExtra("text", tx3.getText().toString());
			}
			// Only the third field carries this extra to the editor.
			intent.putExtra("setphone", "setphone");
			startActivityForResult(intent, 3);
			((Activity) mContext).overridePendingTransition(com.core.controll.R.anim.init_in,
					com.core.controll.R.anim.init_out);
			break;
		case R.id.add_img1:
			selectpic(1001);
			break;
		case R.id.add_img2:
			selectpic(1002);
			break;
		case R.id.add_img3:
			selectpic(1003);
			break;
		case R.id.addimg_im:
			addphoto();
			break;
		}
	}

	public void addphoto() {
		final LinearLayout item = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.activity_addphoto_item, null);
		item.setTag("photo");
		ImageView imgnew = (ImageView) item.findViewById(R.id.jianjie_addimg);
		TextView add_img3_tx = (TextView) item.findViewById(R.id.addimg3_tx);
		// Both child views carry the item as their tag, so the listeners can reach the whole item
		// from the clicked view.
		imgnew.setTag(item);
		add_img3_tx.setTag(item);
		shopPhotoCount += 1;
		add_img3_tx.setText("店内图"+shopPhotoCount);
		imgnew.setOnClickListener(imageClickListener);
		imgnew.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Records the item as a click does; the confirm action below removes the captured
				// item, not this field.
				view = (View) v.getTag();
				AlertDialog.Builder budBuilder = new AlertDialog.Builder(
						mContext);
				budBuilder.setMessage("确认删除吗？");
				budBuilder.setTitle("提示");
				budBuilder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Removed from the layout and the list together so both stay
								// matched.
								article_content.removeView(item);
								addViews.remove(item);
							}
						});
				budBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				budBuilder.create().show();
				return true;
			}
		});

		article_content.addView(item);
		addViews.add(item);
	}

	// 处理文字编辑和图片选择的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results without an intent are ignored entirely.
		if (data != null) {

			// A string under the test key marks an editor result; anything else is treated as an
			// image result and matched on codes 1001 to 1004.
			if (data.getStringExtra("test") != null) {
				String res = data.getStringExtra("test");
				// The fixed sentinel string and the empty string leave the label as it was.
				if (!res.equals("不填") && !res.equals("")) {
					switch (requestCode) {
					case 1:
						tx1.setText(res);
						break;
					case 2:
						tx2.setText(res);
						break;
					case 3:
						tx3.setText(res);
						break;
					}
				}
			} else {
				switch (requestCode) {
				case 1001:
					setpic(data, add_img1);
					addimg_tx1.setVisibility(View.GONE);
					break;
				case 1002:
					setpic(data, add_img2);
					addimg_tx2.setVisibility(View.GONE);
					break;
				case 1003:
					setpic(data, add_img3);
					addimg_tx3.setVisibility(View.GONE);
					break;
				case 1004:
					// Relies on view having been set by imageClickListener before selectpic(1004)
					// opened the picker.
					ImageView imgnew = (ImageView) view
							.findViewById(R.id.jianjie_addimg);
					setpic(data, imgnew);
					TextView addimg3_tx = (TextView) view
							.findViewById(R.id.addimg3_tx);
					addimg3_tx.setVisibility(View.GONE);
					break;
				}
			}
		}
	}

	// 图片选择
	public void selectpic(final int requestCode) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext)
				.setTitle("图片选择");
		alert.setItems(new String[] { "相机", "图库", "取消" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The caller's request code is passed through, so the result returns to
						// the same image.
						if (which == 0) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(intent, requestCode);
						}
						if (which == 1) {
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intent, requestCode);// 获得返回结果
						}
						if (which == 2) {
							dialog.dismiss();
						}
					}
				});
		// Not cancellable by back or outside touch, so the dialog closes through one of its three
		// items.
		alert.setCancelable(false);
		alert.show();
	}

	View.OnClickListener imageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The tag is the enclosing item set in addphoto.
			view = (View) v.getTag();
			selectpic(1004);
		}
	};

	// 从相机和图库获取图片显示
	public void setpic(Intent data, ImageView imageView) {
		if (data != null) {
			// Built for each picture from the stored signid value; it runs the task made by
			// uploadimg.
			UploadManager uploadManager = new UploadManager(mContext,
					PerfHelper.getStringData("signid"), Const.FileType.Photo,
					"persistenceId");
			// A gallery pick returns a content URI; a camera capture without an output target
			// returns no URI, and its thumbnail bitmap in extras is handled in the else branch.
			Uri mImageCaptureUri = data.getData();
			if (mImageCaptureUri != null) {
				Bitmap image;
				try {
					// 这个方法是根据Uri获取Bitmap图片的静态方法
					image = MediaStore.Images.Media.getBitmap(getContentResolver(),
							mImageCaptureUri);

					if (image != null) {
						// 显示到当前界面
						Bitmap bit = new BizService().comp(image);
						imageView.setImageBitmap(bit);
						// The file behind the URI is uploaded, while the view shows the
						// BizService.comp result.
						uploadManager.upload(uploadimg(
								BizService.getImageAbsolutePath(this,
										mImageCaptureUri), imageView));
					}

				} catch (Exception e) {
					// Any read or upload failure is only logged; the image view keeps whatever it
					// showed.
					e.printStackTrace();
				}
			} else {

				Bundle extras = data.getExtras();
				if (extras != null) {
					// 相机返回的缩略图在 extras 的 "data" 中
					Bitmap image = extras.getParcelable("data");

					if (image != null) {

						Bitmap bit = new BizService().comp(image);
						imageView.setImageBitmap(bit);
						// The thumbnail has no file, so saveMyBitmap writes it out first and the
						// returned path is uploaded.
						uploadManager.upload(uploadimg(saveMyBitmap("xrz", image),imageView));

					}
				}
			}

		}
	}

	// 上传图片到腾讯的SDK实现上传
	public PhotoUploadTask uploadimg(String img, final ImageView tag) {

		PhotoUploadTask task = new PhotoUploadTask(img,
				new IUploadTaskListener() {
					@Override
					public void onUploadSucceed(FileInfo result) {
						System.out.println("-=-=-" + result.url);
						// Wraps the uploaded URL in an HTML img fragment with fixed size
						// attributes.
						String mobileURL = "<p><img src=\"" + result.url
								+ "\" height=\"607\" width=\"1080\"></img></p>";

						// Stored under the keyed tag slot, separate from the plain tag that holds
						// the item, so the URL travels with the image view.
						tag.setTag(R.id.tag_first, mobileURL);
					}

					@Override
					public void onUploadStateChange(ITask.TaskState state) {

					}

					@Override
					public void onUploadProgress(long totalSize,
							long sendSize) {

					}

					@Override
					public void onUploadFailed(int errorCode,
							String errorMsg) {
						System.out.println("aaaaaa-=-=-" + errorMsg);
						Utils.showToast(errorMsg + "，请重试");
						// Only this exact error message starts InitActivity's photosign task.
						if (errorMsg.equals("签名过期")) {
							InitActivity intit = new InitActivity();
							intit.new photosign().execute();
						}
					}
				});
		task.setBucket(PerfHelper.getStringData("signbucket"));
		// A random UUID gives each upload its own file id under the android/ prefix.
		String uuid = UUID.randomUUID().toString();
		task.setFileId("android/" + uuid);
		// Bucket and auth are read from stored preferences when the task is created, so a later
		// change affects only later tasks.
		task.setAuth(PerfHelper.getStringData("sign"));
		return task;
	}
	
	public String saveMyBitmap(String bitName,Bitmap mBitmap){
	    // The path depends only on bitName, so every call with xrz writes the same file.
	    String path = "/sdcard/" + bitName+".png";
	    File f = new File("/sdcard/" + bitName+".png");
	    try {
	        // A failure here is ignored; opening the stream below decides whether writing goes
	        // ahead.
	        f.createNewFile();
	    } catch (IOException e) {

	    }
	    FileOutputStream fOut = null;
	    try {
	        fOut = new FileOutputStream(f);
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	        // The path is returned even when nothing was written.
	        return path;
	    }
	    // PNG is lossless, so the quality value 100 does not change the output.
	    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	    try {
	        fOut.flush();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    try {
	        fOut.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return path;
	}


}
