/*
 * Lets a signed-in user edit four profile text fields and the avatar, clear the image cache, and
 * sign out. Row taps go through things(), which opens InputActivity with request codes 1 to 4 or
 * shows a photo dialog whose buttons are handled in onClick(). onActivityResult() writes each
 * returned text into both the view delegate and the locally stored profile JSON. A picked avatar
 * passes through compressImg() and then uploadPic(), which uploads it to Tencent COS and reports
 * the resulting URL to the backend before the stored profile is changed. onDestroy() clears the
 * shared dialog reference and unregisters push when no user is signed in.
 */
package com.obrera.xiaorizi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.Gson;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.DataBean;
import com.obrera.xiaorizi.util.Constants;
import com.obrera.xiaorizi.util.DialogUtil;
import com.obrera.xiaorizi.util.FileUtils;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.Utils;
import com.obrera.xiaorizi.view.SettingUI;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;
import com.tencent.upload.UploadManager;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.BitmapUtil;
import com.wman.sheep.common.utils.GlideCacheUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.TLog;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Every widget this activity reads or writes is reached through mViewDelegate, the SettingUI
 * instance selected by getDelegateClass().
 */
public class SettingActivity extends BaseBackActivity<SettingUI> {
    private UploadManager uploadManager;
    /**
     * Each profile edit reads the current DataBean, changes one field, and saves the whole object
     * back as JSON through this serializer.
     */
    Gson gson = new Gson();
    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        // The title bar back button finishes with an animation and sets no result.
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();

            }
        });
    }

    @Override
    protected Class<SettingUI> getDelegateClass() {
        return SettingUI.class;
    }

    /**
     * Dispatches on the view id. Each profile row passes its current text as the "text" extra,
     * plus a key that marks which field is being edited. The name row puts a fixed value under its
     * key, while the other three rows put the current text under both keys. Each row uses its own
     * request code, and onActivityResult() relies on that code to decide which field to update.
     */
    public void things(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
            case R.id.user_logo:
            case R.id.tv_upload:
                // Passing this activity as the listener sends the dialog's camera, album and
                // cancel taps to onClick().
                DialogUtil.showPhotoDialog(this, 1, false, this);
                break;
            case R.id.worl2:
                Intent intent = new Intent(this, InputActivity.class);
                intent.putExtra("setname", "name");
                intent.putExtra("text", mViewDelegate.woset1.getText().toString());
                startAnimationActivityForResult(intent, 1);
                break;
            case R.id.worl3:
                Intent intent1 = new Intent(this, InputActivity.class);
                intent1.putExtra("settag", mViewDelegate.woset2.getText().toString());
                intent1.putExtra("text", mViewDelegate.woset2.getText().toString());
                startAnimationActivityForResult(intent1, 2);

                break;
            case R.id.worl4:
                Intent intent2 = new Intent(this, InputActivity.class);
                intent2.putExtra("setemail", mViewDelegate.woset3.getText().toString());
                intent2.putExtra("text", mViewDelegate.woset3.getText().toString());
                startAnimationActivityForResult(intent2, 3);
                break;
            case R.id.worl5:
                Intent intent3 = new Intent(this, InputActivity.class);
                intent3.putExtra("setphone", mViewDelegate.woset4.getText().toString());
                intent3.putExtra("text", mViewDelegate.woset4.getText().toString());
                startAnimationActivityForResult(intent3, 4);

                break;
            case R.id.rl_about:
                Intent mIntent = new Intent();
                mIntent.setClass(this, AboutUsActivity.class);
                mIntent.putExtra("action", AboutUsActivity.ABOUT_US);

                startAnimationActivity(mIntent);
                break;

            case R.id.rl_clear:
                // The size is read before the clear so the toast can report it. The label is then
                // set to 0M directly instead of being measured again.
                String cache=GlideCacheUtil.getInstance().getCacheSize(this);
                GlideCacheUtil.getInstance().clearImageAllCache(this);
                ToastUtil.showTextToast("已清除缓存"+cache);
                mViewDelegate.tv_num.setText("0M");
                UmengUtils.onEvent(this,"catchclick");
                break;

            case R.id.to_out:
                // After the login flag is cleared, isLogin() returns false, so onDestroy() will
                // unregister push once this activity finishes.
                XGPushManager.registerPush(this, "*");
                SharePrefrenUtil.setIsLogin(false);
                Utils.showProcessDialog(this, "正在退出");
                SharePrefrenUtil.setUserinfo("");
                com.obrera.xiaorizi.presenter.RuntimeContext.loginOut();
                finishAnimationActivity();

                break;

            default:
                break;

        }

    }
    /**
     * Logs out of the IM kit for the stored user id. Success and error both dismiss the progress
     * dialog and finish the activity, but only success also empties the stored profile.
     */
    public void loginOut(){
        YWIMKit mIMKit = YWAPI.getIMKitInstance("" + SharePrefrenUtil.getInfo().getUser_id(),"YOUR_IM_APP_KEY");
        final IYWLoginService mLoginService = mIMKit.getLoginService();
        mLoginService.logout(new IWxCallback(){

            @Override
            public void onSuccess(Object... arg0) {
                Utils.dismissProcessDialog();
                SharePrefrenUtil.setUserinfo("");
                finishAnimationActivity();

            }
            @Override
            public void onProgress(int arg0) {

            }
            @Override
            public void onError(int arg0, String arg1) {
                Utils.dismissProcessDialog();
                finishAnimationActivity();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtn_Camera:

                Intent intents = new Intent(this, ImageGridActivity.class);
                intents.putExtra("TAKE",true);
                startAnimationActivityForResult(intents, 100);
                DialogUtil.mDialog.dismiss();
                break;
            case R.id.mBtn_Cancel:
                DialogUtil.mDialog.dismiss();
                break;
            case R.id.mBtn_Photo:
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startAnimationActivityForResult(intent1, 100);
                DialogUtil.mDialog.dismiss();
                break;
            default:
                break;

        }
    }

    /**
     * This starts as the picked file's path and is replaced by the compressed copy's path when
     * saving returns one.
     */
    private String headImagePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:

                if (data != null) {
                    // The "text" extra is dereferenced directly, so the result intent for these
                    // codes has to carry it.
                    if (!data.getStringExtra("text").equals("")) {
                        mViewDelegate.woset1.setText(data.getStringExtra("text"));
                        DataBean infos = SharePrefrenUtil.getInfo();
                        infos.setName(data.getStringExtra("text"));
                        // The whole profile is serialized again, so every field except the edited
                        // one keeps the value it was read with.
                        SharePrefrenUtil.setUserinfo(gson.toJson(infos));
                    } else {
                        // Returning here also skips the image branch below. That has no effect,
                        // because the image branch requires request code 100.
                        return;
                    }

                }
                break;
            case 2:
                if (data != null) {
                    if (!data.getStringExtra("text").equals("")) {
                        mViewDelegate.woset2.setText(data.getStringExtra("text"));
                        DataBean i = SharePrefrenUtil.getInfo();
                        i.setSign(data.getStringExtra("text"));
                        SharePrefrenUtil.setUserinfo(gson.toJson(i));
                    } else {
                        return;
                    }
                }
                break;
            case 3:
                if (data != null) {
                    if (!data.getStringExtra("text").equals("")) {
                        mViewDelegate.woset3.setText(data.getStringExtra("text"));
                        DataBean is = SharePrefrenUtil.getInfo();
                        is.setEmail(data.getStringExtra("text"));
                        SharePrefrenUtil.setUserinfo(gson.toJson(is));
                    } else {
                        return;
                    }
                }
                break;
            case 4:
                if (data != null) {
                    if (!data.getStringExtra("text").equals("")) {
                        mViewDelegate.woset4.setText(data.getStringExtra("text"));
                        DataBean ise = SharePrefrenUtil.getInfo();
                        ise.setPhone(data.getStringExtra("text"));
                        SharePrefrenUtil.setUserinfo(gson.toJson(ise));
                    } else {
                        return;
                    }
                }
                break;
        }
        // 1004: image picker returned selected items
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Only the first picked item is used. A null list, an empty list, or an empty path
            // leads to no upload.
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() > 0 && !StringUtils.isEmpty(images.get(0).path)) {
                    compressImg(images.get(0).path);
                }
            }
        }
    }

    /**
     * Downsamples to about 200x200 and saves a timestamped jpg. If the file cannot be decoded, or
     * saving returns null or throws, the originally picked path is uploaded instead. The bitmap is
     * recycled only after the save, because the save reads it.
     */
    private void compressImg(String path) {
        headImagePath=path;
        Bitmap bm = BitmapUtil.decodeSampledBitmapFromPath(headImagePath, 200, 200);
        try {
            // Naming the file with a millisecond timestamp keeps successive saves from overwriting
            // each other.
            String tmpPath = FileUtils.saveFile(bm, System.currentTimeMillis() + ".jpg");
            if (tmpPath != null)
                headImagePath = tmpPath;
            TLog.log("调整后图片在路径:" + headImagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bm != null)
            bm.recycle();
        uploadPic(this, headImagePath);

    }
    /**
     * Builds a new COS client on every call, starts an asynchronous upload under a timestamped
     * object key, and returns right away. The progress dialog shown here closes only in onSuccess,
     * onFail or the catch block.
     */
    public void uploadPic(Activity context, String path) {
        try {
            Utils.showProcessDialog(context,"上传中...");
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setAppidAndRegion(Constants.SIGN_APP_ID, "ap-shanghai")
                    .setDebuggable(true)
                    .builder();
            // Requests are signed with key values from Constants, and the third argument sets the
            // credential lifetime to 300 seconds.
            QCloudCredentialProvider credentialProvider =
                    new ShortTimeCredentialProvider(Constants.SecretId,
                            Constants.SecretKey, 300);

            CosXmlSimpleService cosXmlService = new CosXmlSimpleService(context, serviceConfig, credentialProvider);

            TransferConfig transferConfig = new TransferConfig.Builder().build();

            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
            // 对象存储所在的存储桶，格式 bucketname-appid
            String bucket = "xiaorizi-YOUR_APP_ID";
            // 对象在 COS 上的路径
            String cosPath = System.currentTimeMillis() + ".jpg";
            // 本地文件路径
            String srcPath = path;
            String uploadId = null;
            // The COS object key is only a millisecond timestamp plus .jpg, so it has no link to
            // the local file name.
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);
            //设置上传进度回调
            cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    // For example, complete 512 of target 2048 gives 1.0f*512/2048*100 = 25.0,
                    // which is logged as 25%.
                    float progress = 1.0f * complete/target * 100;
                    Log.d("TEST", String.format("progress = %d%%", (int) progress));
                }
            });
            //设置返回结果回调
            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    String url = "http://" + result.accessUrl;
                    Log.d("TEST", "Success: " + result.printResult() + "url" + url);
                    Utils.dismissProcessDialog();
                    // The dialog is dismissed before this server call, so the profile update runs
                    // with no progress indicator. Only the head photo argument is filled; the
                    // other four are passed as empty strings.
                    AppContext.getApi().editeInfo("", "", "", "", url, new JsonCallback<BaseEntity>(BaseEntity.class) {
                        @Override
                        public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                            // Code 1 counts as success. Any other code shows a failure toast and
                            // leaves the stored profile and the displayed image unchanged.
                            if(baseEntity.getCode()==1){
                                if(!url.equals("")) {
                                    mViewDelegate.loadImage(SettingActivity.this, mViewDelegate.user_logo,url);
                                    DataBean isd = SharePrefrenUtil.getInfo();
                                    isd.setHead_photo(url);
                                    SharePrefrenUtil.setUserinfo(gson.toJson(isd));
                                    // The per-user picture entry is overwritten only when one
                                    // already holds a value. An empty or missing entry stays as it
                                    // is.
                                    if(!TextUtil.isEmpty(SharePrefrenUtil.getpic(""+isd.getUser_id()))){
                                        SharePrefrenUtil.setPic(""+isd.getUser_id(),url);
                                    }
                                }
                            }else{
                                ToastUtil.showTextToast("修改失败");
                            }

                        }
                    });

                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    // Logs the client exception when there is one, otherwise the service
                    // exception's message.
                    Log.d("TEST", "Failed: " + (exception == null ? serviceException.getMessage() : exception.toString()));
                    Utils.dismissProcessDialog();
                    Utils.showToast("上传失败");
                }
            });
            //设置任务状态回调, 可以查看任务过程
            cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(TransferState state) {
                    Log.d("TEST", "Task state:" + state.name());
                }
            });
        }catch (Exception e){
            // Any exception while building the client or starting the task closes the dialog and
            // shows the same failure toast as onFail.
            e.printStackTrace();
            Utils.dismissProcessDialog();
            Utils.showToast("上传失败");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static dialog reference keeps the dialog from being held after this
        // activity is destroyed.
        DialogUtil.mDialog = null;
        // Only a signed-out user stops receiving pushes; a user who just leaves keeps them.
        if (!SharePrefrenUtil.isLogin()) {
            XGPushManager.unregisterPush(this);
        }
        if(uploadManager!=null){
            uploadManager.close();
        }

    }
}
