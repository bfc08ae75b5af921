/*
 * Lets the user write a comment with up to nine attached images for the item whose id arrives as
 * the "root_id" extra, showing the chosen images in a four-column grid. Images come from an
 * image-picker grid or preview screen, and the results are merged into selImageList in
 * onActivityResult. On send, the images are uploaded one at a time through the Tencent upload
 * manager. Each success appends its URL to the comma-separated imgs buffer and starts the next
 * upload, and the last one calls publishComment. The fields pos, isend, imgs and selImageList are
 * shared by that chain, and pos must be reset to 0 before the first uploadPic call.
 */
package com.obrera.xiaorizi.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.adapter.ImagePickerAdapter;
import com.obrera.xiaorizi.util.Constants;
import com.obrera.xiaorizi.util.Utils;
import com.obrera.xiaorizi.view.PublishUI;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.widget.dialog.CommonDialog;
import com.wman.sheep.widget.dialog.DialogViewHolder;

import java.util.ArrayList;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public class PublishCommentActivity extends BaseBackActivity<PublishUI> implements ImagePickerAdapter.OnRecyclerViewItemClickListener  {
    private ArrayList<ImageItem> images = null;
    private int maxImgCount = 9;
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList;
    private CommonDialog mDialog;
    private UploadManager uploadManager;
    private String msg;
    int root_id;
    StringBuffer imgs=new StringBuffer();
    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent; it is sent as a string in publishComment.
        root_id=getIntent().getIntExtra("root_id",0);
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setLeftBackButton("",this);
        // This activity is the click listener for the send icon, handled in onClick together with
        // the dialog buttons.
        getBaseTitleBar().setRightIcon2Button( R.mipmap.img_send,this);
        getBaseTitleBar().setCenterTitle("发布评论");
        initWidget();
    }
    private void initWidget() {
        RecyclerView recyclerView = (RecyclerView)mViewDelegate.get(R.id.recyclerView);

        selImageList = new ArrayList<>();
        // The adapter is given the nine-image cap and reads from the same list that
        // onActivityResult later fills.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected Class<PublishUI> getDelegateClass() {
        return PublishUI.class;
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            // A position equal to IMAGE_ITEM_ADD (-1) opens the source chooser; any other position
            // is an index into the adapter's images and opens the preview there.
            case IMAGE_ITEM_ADD:
                showDialog();
                break;
            default:

                //打开预览页面
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview receives the whole current list; any deletions come back as
                // RESULT_CODE_BACK and are handled in onActivityResult.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    private void showDialog() {
        // The dialog is built once and reused. Both branches size it to two thirds of screen width
        // by one third of height, e.g. 1080×1920 gives 720×640.
        if (mDialog == null) {
            mDialog = new CommonDialog(mContext, R.layout.view_dialog_select) {
                @Override
                public void convert(DialogViewHolder holder) {
                    holder.setOnClick(R.id.mBtn_Camera, PublishCommentActivity.this);
                    holder.setOnClick(R.id.mBtn_Photo, PublishCommentActivity.this);
                    holder.setOnClick(R.id.mBtn_Cancel, PublishCommentActivity.this);
                }
            };
            mDialog.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 2 / 3, DensityUtil.getScreenHeight((Activity) mContext) / 3)
                .setCanceledOnTouchOutside(false)
                .showDialog();
        } else {
            mDialog.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 2 / 3, DensityUtil.getScreenHeight((Activity) mContext) / 3)
                .setCanceledOnTouchOutside(false)
                .showDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to the existing selection. Preview results replace it, with
        // clear before addAll, because the preview returns the full remaining list.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mBtn_Camera:
                ImagePicker.getInstance().setMultiMode(true);
                // Remaining slots, e.g. 3 already chosen leaves 6 more to pick.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                // The camera and gallery buttons differ only by this "TAKE" extra; both open the
                // same grid with the same remaining-slot limit.
                intent.putExtra("TAKE", true);
                startAnimationActivityForResult(intent, REQUEST_CODE_SELECT);
                mDialog.dismiss();
                break;
            case R.id.mBtn_Photo:
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startAnimationActivityForResult(intent1, REQUEST_CODE_SELECT);
                mDialog.dismiss();
                break;
            case R.id.mBtn_Cancel:
                mDialog.dismiss();
                break;
            case R.id.btn_img_right_2:
                msg=mViewDelegate.et_content.getText().toString();
                // An empty comment text is rejected before any upload starts, even if images are
                // attached.
                if (TextUtil.isEmpty(msg)){
                        ToastUtil.showTextToast("不能发布空评论");
                }else {
                    UmengUtils.onEvent(mContext,"publish_comment");
                    Utils.showProcessDialog(mContext,"发布中...");
                    if (selImageList.size() > 0) {
                        // Restarting at index 0 makes the first success clear imgs, so URLs from
                        // an earlier failed attempt are dropped.
                        pos = 0;
                        uploadPic(this, selImageList.get(pos).path);
                    } else {
                        publishComment();
                    }
                }

                break;
            default:
                finishAnimationActivity();
                break;
        }
    }
   public void  publishComment(){
       // Sends the fixed type "4", the root id, the text and the comma-joined URLs. The progress
       // dialog is dismissed on success, failure and error alike.
       AppContext.getApi().pushComment("4",""+root_id, msg,
               imgs.toString(), new JsonCallback<BaseEntity>(BaseEntity.class) {
                   @Override
                   public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                       Utils.dismissProcessDialog();
                       if (baseEntity.getCode()==1){
                           ToastUtil.showTextToast("发布成功");
                           // Result code 120 tells the launching screen that a comment was
                           // published.
                           setResult(120);
                           finishAnimationActivity();
                       }else {
                           ToastUtil.showTextToast("发布失败");
                       }
                   }

                   @Override
                   public void onError(Call call, Response response, Exception e) {
                       Utils.dismissProcessDialog();
                       ToastUtil.showTextToast("发布失败");
                   }
               });
    }

    /**
     * Index into selImageList of the image currently uploading; isend marks that this index is the
     * last one.
     */
    private int pos;
    boolean isend;
    public void uploadPic(final Activity context ,String filepath){
        try {
            // A new manager is created for every image, and the field keeps only the latest for
            // onDestroy to close. Any setup exception dismisses the progress dialog and stops the
            // chain.
            uploadManager = new UploadManager(context,Constants.SIGN_APP_ID, Const.FileType.Photo, "persistenceId");
            PhotoUploadTask task= uploadimg(context,filepath);
            uploadManager.upload(task);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.dismissProcessDialog();
            Utils.showToast("上传失败");
        }
    }

    /**
     * Each task gets a random UUID file id under "android/", so repeated uploads of the same file
     * get distinct ids.
     */
    public PhotoUploadTask uploadimg(final Activity context , String img) {
        PhotoUploadTask task = new PhotoUploadTask(img,new IUploadTaskListener(){
            // A failure leaves pos unchanged and starts no further upload or publish; pressing
            // send again restarts from the first image.
            public void onUploadFailed(int errorCode, final String msg) {
                System.out.println("aaaaaa-=-=-" + msg);
                Utils.dismissProcessDialog();
                Utils.showToast(msg+"，请重试");
            }
            public void onUploadProgress(long totalSize, long sendsize) {
            }
            public void onUploadStateChange(ITask.TaskState state) {
            }

            public void onUploadSucceed(FileInfo result) {
                System.out.println("-=-=-" + result.url);
                // An empty URL returns before pos is advanced, so no later image is uploaded and
                // nothing is published.
                if (TextUtil.isEmpty(result.url)) {
                    return;
                }
                    // With three images, pos runs 0, 1, 2; only at pos 2 is isend set, giving imgs
                    // "u0,u1,u2" before publishing.
                    if (pos==selImageList.size()-1){
                        isend=true;
                    }
                    if (pos==0){
                        // first image of a new publish attempt starts a fresh list
                        imgs.setLength(0);
                        imgs.append(result.url);
                    }else {
                        imgs.append(","+result.url);
                    }
                    Log.d("uploadpic",imgs.toString());
                // Publishing happens inside the last success, after that image's URL has been
                // appended.
                if (isend){
                    isend=false;
                    publishComment();
                }
                    pos++;
                    // After the last image pos equals the list size, so this check ends the chain.
                    if (pos <= selImageList.size()-1) {
                        uploadPic(PublishCommentActivity.this,selImageList.get(pos).path);
                    }
            }
        });
        task.setBucket(Constants.SIGN_BUCKET);//设置bucket名称
        String uuid = UUID.randomUUID().toString();
        task.setFileId("android/" + uuid);//目录名
        task.setAuth(Constants.SIGN_KEY);
        return task;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager stays null if no upload was ever started.
        if (uploadManager != null){
            uploadManager.close();
        }
    }
}
