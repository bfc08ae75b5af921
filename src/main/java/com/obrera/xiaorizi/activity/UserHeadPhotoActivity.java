/*
 * Lets the user frame an image, chosen before this screen opens, as a round head photo and upload
 * it. initView loads the file named by the "imagePath" extra into the circular view, shrunk to
 * about screen size, and things handles the rotate, cancel and confirm buttons. Confirming builds
 * a new photo from the view on a worker thread and passes the PhotoUploadTask from uploadimg to
 * the upload manager. On success the returned URL is sent to the user-edit endpoint through a
 * CustomActor, whose callback stores the new head photo in the login data and closes the screen.
 * The progress dialog shown on confirm is dismissed on the shown failure and completion paths.
 */
package com.obrera.xiaorizi.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.core.utils.HttpUtils;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.LoginResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.UserHeadPhotoActivityUI;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.obrera.xiaorizi.utils.Utils;
import com.obrera.xiaorizi.view.OldCircleImageView;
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

public class UserHeadPhotoActivity extends BaseActivity {
	OldCircleImageView circleImageView;
	String path;
	Object success;
	Object fail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the feature is requested before any content view the
		// base class installs; requesting it later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createActors() {
		super.createActors();
		// Runs after the base setup in createActors, so the circle view from the UI layout can
		// already be found by id.
		initView();
	}

	public void initView() {
		circleImageView = (OldCircleImageView) findViewById(R.id.circleimage);
		path = getIntent().getStringExtra("imagePath");
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(path);
			BitmapFactory.Options op = new BitmapFactory.Options();
			// First pass reads only outWidth and outHeight without allocating pixels, so the
			// sample size can be chosen before the real decode.
			op.inJustDecodeBounds = true;
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			op.inPurgeable = true;
			op.inInputShareable = true;
			Rect rect = new Rect();
			BitmapFactory.decodeFile(path, op);
			// The target is 1.5 times the screen width, for example 1620 pixels on a 1080-wide
			// screen.
			int w=(int)(1.5*getResources().getDisplayMetrics().widthPixels);//算出缩放比例
			int width_tmp = op.outWidth, height_tmp = op.outHeight;
			int scale = 1;
			// The shorter side drives the loop, which halves it until it drops below the target. A
			// 4000x3000 image on that screen gives 3000 ≥ 1620, then 1500 < 1620, so the scale is
			// 2 and the result is about 2000x1500.
			width_tmp = Math.min(width_tmp, height_tmp);
			while (true) {
				if (width_tmp >= w) {
					scale *= 2;
					width_tmp /= 2;
				} else {
					break;
				}
			}
			op.inSampleSize = scale;
			op.inJustDecodeBounds = false;
			// The bounds pass used decodeFile, so the stream fi is still unread and this second
			// pass decodes from its start with the chosen inSampleSize.
			Bitmap bm = BitmapFactory.decodeStream(fi, rect, op);
			circleImageView.setImageBitmap(bm);
			ExifInterface exifInterface = new ExifInterface(path);
			String exifOrientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
			// When the EXIF orientation tag reads "0", the view is turned by -90 degrees. Any
			// other value, or a missing tag, leaves it as decoded.
			if ("0".equals(exifOrientation)) {
				circleImageView.setRotate(-90);
			}
		} catch (Exception e) {
		} finally {
			if (fi != null) {
				try {
					fi.close();
				} catch (Exception e) {
				}
			}
		}
		RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The top margin is 2 times the int-cast half of (widthScreen - 2 * mMaskPadding), so an
		// odd difference loses one pixel.
		rll.setMargins(0, 2*(int) ((circleImageView.widthScreen - 2 * circleImageView.mMaskPadding) / 2), 0, 0);
	}

	@Override
	public UserHeadPhotoActivityUI createUI() {
		return new UserHeadPhotoActivityUI(this);
	}

	public void things(View view){
		switch (view.getId()) {
		case R.id.rotating_btn:
			circleImageView.setRotate(90);
			break;
		case R.id.cancle:
			finish();
			break;
		case R.id.title_sure:
			Utils.showProcessDialog(this,"正在上传...");
			try {
			// Creating the new photo and uploading it run off the UI thread. The progress dialog
			// is dismissed in setInfoActorCallBack, or when the upload fails.
			new Thread() {
				@Override
				public void run() {
					// CreatNewPhoto returns a file path, and that path is the image source handed
					// to the upload task.
					String image=circleImageView.CreatNewPhoto();
					try {
						// The app id comes from the same PerfHelper store that supplies the bucket
						// and auth key in uploadimg.
						UploadManager uploadManager = new UploadManager(UserHeadPhotoActivity.this, PerfHelper.getStringData("sign_app_id"), Const.FileType.Photo, "persistenceId");
						uploadManager.upload(uploadimg(image));
					} catch (Exception e) {
						e.printStackTrace();
						Utils.dismissProcessDialog();
						Utils.showToast("上传失败");
					}
				}
			}.start();
			
		} catch (Exception e) {
		}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void finish() {
		super.finish();
	}

	public PhotoUploadTask uploadimg(String img) {
		PhotoUploadTask task = new PhotoUploadTask(img, new IUploadTaskListener() {
			
			@Override
			public void onUploadSucceed(FileInfo fileInfo) {
				System.out.println("-=-=-"+fileInfo.url);
				String s= RuntimeContext.getLoginData().getUser_id()+"&head_photo="+fileInfo.url;
				String infourl="http://apiv2.example/user/edit/";
				// The DB cache is turned off, so the result only arrives through resultFromNet or
				// onError, and resultFromDb returns false.
				CustomActor infoActor = new CustomActor<LoginResponse>(BaseActor.ModelOptions.buildModelOption(infourl)
						.setUseDBCacheEnable(false));
				infoActor.addParam("user_id", RuntimeContext.getLoginData().getUser_id()+"");
				infoActor.addParam("head_photo", fileInfo.url);
				// The callback is attached before execute, so its dismissal of the progress dialog
				// closes the flow started in things.
				infoActor.setmActorCall(setInfoActorCallBack);
				infoActor.execute();
			}
			
			@Override
			public void onUploadStateChange(ITask.TaskState taskState) {

			}
			
			@Override
			public void onUploadProgress(long bytesSent, long totalBytes) {

			}
			
			@Override
			public void onUploadFailed(int errorCode, String errorMessage) {
				System.out.println("aaaaaa-=-=-"+errorMessage);
				Utils.dismissProcessDialog();
				Utils.showToast(errorMessage+"，请重试");
			}
		});
		task.setBucket(PerfHelper.getStringData("sign_bucket"));
		String s=UUID.randomUUID().toString();
		// A random UUID under "android/" gives each upload a new file id, so repeated uploads
		// never reuse a name.
		task.setFileId("android/"+s);
		task.setAuth(PerfHelper.getStringData("sign_key"));
		return task;
	}
    
	public ActorCallBack<LoginResponse> setInfoActorCallBack=new ActorCallBack<LoginResponse>() {

		@Override
		public void beginNetLoad() {
			
		}

		@Override
		public void resultFromNet(LoginResponse baseResponse) {
			// Only code 1 updates and saves the login data and closes the screen. With any other
			// code the dialog is dismissed and the user stays on this screen.
			if (baseResponse.getCode()==1) {
				RuntimeContext.getLoginData().setHead_photo(baseResponse.getData().getHead_photo());
				RuntimeContext.getLoginData().save();
				finish();
			}
			Utils.dismissProcessDialog();
		}

		@Override
		public boolean resultFromDb(LoginResponse baseResponse) {
			return false;
		}

		@Override
		public void onError(LoginResponse baseResponse) {
			Utils.dismissProcessDialog();
			// Known failure codes map to core string resources. Any other code shows the errorMsg
			// carried in the response.
			switch (baseResponse.responseCode) {
			case BaseActor.DATA_GET_DB_ERROR:
				mContentUi.showToast(R.string.core__DATA_GET_DB_ERROR);
				break;
			case BaseActor.DATA_GET_NET_ERROR:
				mContentUi.showToast(R.string.core__DATA_GET_NET_ERROR);
				break;
			case BaseActor.DATA_NOT_CONNECT_ERROR:
				mContentUi.showToast(R.string.core__DATA_NOT_CONNECT_ERROR);
				break;
			case BaseActor.DATA_GET_NET_DATA_ERROR:
				mContentUi.showToast(R.string.core__DATA_GET_NET_DATA_ERROR);
				break;
			default:
				mContentUi.showToast(baseResponse.errorMsg);
				break;
			}
		}
	};
	/**
	 * Sends a GET to the user-edit endpoint with user_id from params[0], then copies
	 * data.head_photo from the JSON into the login data without calling save. JSON errors are only
	 * printed.
	 */
	public class setInfo extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... params) {
			String json = "";
			try {
				String path="http://apiv2.example/user/edit?user_id="+params[0];
				json=HttpUtils.getInstance().get(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result!=null) {
				try {
					JSONObject js=new JSONObject(result);
					System.out.println(result+"========");
					JSONObject je=js.getJSONObject("data");
					RuntimeContext.getLoginData().setHead_photo(je.getString("head_photo"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
