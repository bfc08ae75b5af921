/*
 * Lets a logged-in user post a shop recommendation with up to nine photos, a shop name, an address
 * and free text. Photo paths arrive in the "imgs" extra and show in a grid whose trailing "last"
 * cell adds more. Each photo starts uploading as soon as it enters mResults, and each successful
 * upload appends its remote URL to imgurls. The post button waits until imgurls has as many URLs
 * as there are photos, then joins them with commas and sends everything through a CustomActor
 * POST. mResults is shared by the grid adapter, the click handlers, onActivityResult and the
 * upload callbacks, so every change to it is followed by an adapter refresh.
 */
package com.obrera.xiaorizi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.CustomResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.RecommendShopActivityUI;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.obrera.xiaorizi.utils.Utils;
import com.lling.photopicker.PhotoPickerActivity;
import com.lling.photopicker.utils.ImageLoader;
import com.lling.photopicker.utils.OtherUtils;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RecommendShopActivity extends BaseActivity implements ClickPresenter {

    /**
     * Local paths shown in the grid, followed by one "last" placeholder unless nine photos are
     * present; the adapter holds this same list object.
     */
    private List<String> mResults;
    private GridAdapter mAdapter;
    /**
     * Side length in pixels of each square grid cell, set in initView before the adapter first
     * draws.
     */
    private int mColumnWidth;

    /**
     * Request code for the image viewer; its result may remove a photo.
     */
    public static int IMAGE_DELETE = 1001;
    /**
     * Request code for the photo picker opened from the "last" cell.
     */
    public static int IMAGE_ADD = 1002;
    /**
     * Extra key under which the viewer returns the URL of the photo to remove.
     */
    public static String IMAGE_ABSURL = "IMAGE_ABSURL";
    public static String IMAGE_URL = "IMAGE_URL";

    GridView gridView;
    Context mContext;
    /**
     * "lat,lon" string from the map picker result; stays empty until an address is chosen and is
     * sent as shop_position.
     */
    String position = "";
    String CityName = "";
    EditText rec_edit;
    TextView rec_addresstxt, rec_shopname;
    /**
     * Remote URLs of finished uploads, appended in the order uploads complete; its size gates the
     * post.
     */
    List<String> imgurls;
    UploadManager uploadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Created before initView because initView starts uploads right away; the app id is read
        // from stored preferences.
        uploadManager = new UploadManager(this, PerfHelper.getStringData("sign_app_id"), Const.FileType.Photo,
                "persistenceId");
        initView();

    }

    public void initView() {
        imgurls = new ArrayList<>();
        rec_edit = (EditText) findViewById(R.id.rec_edit);
        gridView = (GridView) findViewById(R.id.gridview);
        rec_addresstxt = (TextView) findViewById(R.id.rec_addresstxt);
        rec_shopname = (TextView) findViewById(R.id.rec_shopname);
        int screenWidth = OtherUtils.getWidthInPx(getApplicationContext());
        // Five cells plus a 4dp margin share the screen width. Example: a 1080px screen at density
        // 3 gives (1080 - 12) / 6 = 178px per cell.
        mColumnWidth = (screenWidth - OtherUtils.dip2px(getApplicationContext(), 4)) / 6;

        // The extra must be present: a missing "imgs" list makes getStringArrayListExtra return
        // null and the size check throw.
        mResults = getIntent().getStringArrayListExtra("imgs");
        if (mResults.size() < 9) {//不足9张时在末尾加上添加图片的格子
            mResults.add("last");
        }
        // On the first call no adapter exists yet, so one is created and attached; later calls
        // only swap the list and refresh.
        if (mAdapter == null) {
            mAdapter = new GridAdapter(mResults);
            gridView.setAdapter(mAdapter);
        } else {
            mAdapter.setPathList(mResults);
            mAdapter.notifyDataSetChanged();
        }

        // Starts one upload per real photo; the placeholder is skipped.
        for (int i = 0; i < mResults.size(); i++) {
            if (!mResults.get(i).equals("last")) {
                uploadManager.upload(uploadimg(mResults.get(i)));
            }
        }

    }

    /**
     * Handles clicks from clickListener by view id: back, post, shop name input and address
     * picker.
     */
    public void things(View v) {

        switch (v.getId()) {
            case R.id.btn_left_back:
                finish();

                // The keyboard is hidden through the text field's window token so it does not stay
                // up after leaving.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rec_edit.getWindowToken(), 0);
                break;
            case R.id.btn_right_2:

                // Holds the post until every photo's upload URL has come back. The photos are the
                // list less the "last" cell, which is missing once there are nine.
                int photos = mResults.contains("last") ? mResults.size() - 1 : mResults.size();
                // Example: three photos with two URLs back gives a toast reporting one still
                // uploading, and nothing is sent.
                if (imgurls.size() < photos) {
                    Utils.showToast("请稍候 当前还有" + (photos - imgurls.size()) + "张图片正在上传");
                    return;
                }
                String mobileUrl = "";
                // Joins URLs as "a,b,", then the trailing comma is cut to give "a,b"; with no URLs
                // the string stays empty.
                for (int i = 0; i < imgurls.size(); i++) {
                    mobileUrl = mobileUrl + imgurls.get(i) + ",";
                }
                if (mobileUrl.length() > 1) {
                    mobileUrl = mobileUrl.substring(0, mobileUrl.length() - 1);
                }
                String address = rec_addresstxt.getText().toString();
                String title = rec_shopname.getText().toString();
                String content = rec_edit.getText().toString();

                String posturl = "http://api.example/shop/recommendbyuser/";
                // A POST with the database cache turned off, so only the network reply reaches
                // recommendCallBack.
                CustomActor recommendActor = new CustomActor<CustomResponse>(
                        BaseActor.ModelOptions.buildModelOption(posturl).setUseDBCacheEnable(false).setPostMethod());
                recommendActor.setmActorCall(recommendCallBack);
                // Login data is expected here; ShareShopFirstActivity opens this screen only when
                // logged in.
                recommendActor.addParam("user_id", RuntimeContext.getLoginData().getUser_id() + "");
                recommendActor.addParam("imgs", mobileUrl);
                recommendActor.addParam("shop_name", title);
                recommendActor.addParam("shop_address", address);
                recommendActor.addParam("shop_phone", "");
                recommendActor.addParam("details", "");
                recommendActor.addParam("content", content);
                // position and CityName are sent empty unless an address was picked from the map.
                recommendActor.addParam("shop_position", position);
                recommendActor.addParam("shop_city", CityName);
                recommendActor.execute();

                break;
            case R.id.rec_shopname:
                // Opens a text input for the shop name; its reply comes back under request code
                // 1003.
                Intent intent2 = new Intent(mContext, InputActivity.class);
                intent2.putExtra("addtitle", "小店介绍");
                getAppNav().startActivityForResult(intent2, 1003);
                break;
            case R.id.rec_address:

                // Opens the map picker with the current position; its reply comes back under
                // request code 1004.
                Intent intent = new Intent(mContext, MapAddressActivity.class);
                intent.putExtra("position", position);
                getAppNav().startActivityForResult(intent, 1004);

                break;
        }

    }

    /**
     * Reply handler for the post. Code 1 closes the dialog, stores four preference entries,
     * finishes with the back animation and hides the keyboard; any other code closes the dialog
     * and shows a failure toast.
     */
    public ActorCallBack<CustomResponse> recommendCallBack = new ActorCallBack<CustomResponse>() {
        @Override
        public void beginNetLoad() {
        }

        @Override
        public void resultFromNet(CustomResponse baseResponse) {
            if (baseResponse.getCode() == 1) {
                Utils.dismissProcessDialog();
                Utils.showToast("发送成功！您可在我的小日子中查看");
                PerfHelper.setInfo("ANIMCHECK", "1");
                PerfHelper.setInfo("PHOTOFIRST", true);
                PerfHelper.setInfo("olddata", "");
                PerfHelper.setInfo("BROADCAST_UPDATE", true);
                finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rec_edit.getWindowToken(), 0);

            } else {
                Utils.dismissProcessDialog();
                Utils.showToast("发送失败，请重试");
            }
        }

        @Override
        public boolean resultFromDb(CustomResponse baseResponse) {
            return false;
        }

        @Override
        public void onError(CustomResponse baseResponse) {
            // Known loading and network error codes map to string resources; any other code shows
            // the message carried in the response.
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

    //Grid适配器
    private class GridAdapter extends BaseAdapter {
        private List<String> pathList;

        public GridAdapter(List<String> listUrls) {
            this.pathList = listUrls;
        }

        @Override
        public int getCount() {
            return pathList.size();
        }

        @Override
        public String getItem(int position) {
            return pathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setPathList(List<String> pathList) {
            this.pathList = pathList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // New cells store their ImageView in the row's tag and get a square size; recycled
            // rows fetch it back from that tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_rec_image, null);
                imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(imageView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mColumnWidth, mColumnWidth);
                imageView.setLayoutParams(params);

            } else {
                imageView = (ImageView) convertView.getTag();
            }
            imageView.setOnClickListener(imglistener);

            // The ImageView's own tag is set to the path or "last", and imglistener reads that tag
            // to decide what a tap does.
            if (getItem(position).equals("last")) {//添加图片一格

                imageView.setImageResource(R.drawable.icon_addpic_focused);
                imageView.setTag("last");

            } else {
                // Decodes the local file at cell size rather than at full resolution.
                ImageLoader.getInstance(mContext).display(getItem(position), imageView, mColumnWidth, mColumnWidth);

                imageView.setTag(getItem(position));
            }
            return convertView;
        }

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            things(v);
        }
    };

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }


    View.OnClickListener imglistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The placeholder opens the picker; any photo opens the pager viewer.
            if (v.getTag().equals("last")) {//添加图片一格
                Intent intent = new Intent(RecommendShopActivity.this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // The size still counts the placeholder. Example: four photos plus "last" is five,
                // so 10 - 5 = 5 more may be picked, reaching nine.
                intent.putExtra("max_num", 10 - mResults.size());
                startActivityForResult(intent, IMAGE_ADD);
            } else {//查看图片
                // The viewer gets the remote URLs; the start index is the position i where
                // mResults matches the tapped path, and it stays 0 if none matches.
                String[] url = new String[imgurls.size()];
                int num = 0;
                for (int i = 0; i < imgurls.size(); i++) {
                    url[i] = imgurls.get(i);
                    if (v.getTag().toString().equals(mResults.get(i))) {
                        num = i;
                    }
                }
                Intent intent = new Intent(RecommendShopActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", url);
                intent.putExtra("image_index", num);
                intent.putExtra("pager", "pager");
                startActivityForResult(intent, IMAGE_DELETE);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a cancelled screen, is ignored for every request code.
        if (data != null) {
            if (requestCode == IMAGE_DELETE) {//删除从原list删除
                String absurl = data.getStringExtra(IMAGE_ABSURL);
                data.getIntExtra("IMAGE_POSITION", 0);
                // The photo is removed from both lists at the index where its remote URL matches
                // in imgurls.
                for (int i = 0; i < imgurls.size(); i++) {
                    if (absurl.equals(imgurls.get(i))) {
                        imgurls.remove(i);
                        mResults.remove(i);
                    }
                }
                // With nine photos there was no placeholder; one fewer brings it back.
                if (!mResults.contains("last")) {
                    mResults.add("last");
                }
                mAdapter.setPathList(mResults);
                mAdapter.notifyDataSetChanged();
            }

            if (requestCode == IMAGE_ADD) {//继续添加，先去掉末尾的添加格子

                // Drops the trailing placeholder so new paths go after the real photos; the add
                // cell exists only when the placeholder does.
                mResults.remove(mResults.size() - 1);
                ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                for (int i = 0; i < result.size(); i++) {
                    mResults.add(result.get(i));
                    // Each newly picked photo is appended and starts uploading at once.
                    uploadManager.upload(uploadimg(result.get(i)));
                }

                if (mResults.size() < 9) {//不足9张时在末尾加上添加图片的格子
                    mResults.add("last");
                }
                mAdapter.setPathList(mResults);
                mAdapter.notifyDataSetChanged();
            }

            if (requestCode == 1003) {//小店名称
                if (data.getStringExtra("text") != null) {
                    String res = data.getStringExtra("text");
                    // An empty reply or the skip value leaves the current shop name unchanged.
                    if (res.equals("不填") || res.equals("")) {

                    } else {
                        rec_shopname.setText(res);
                    }
                }
            }
            if (requestCode == 1004) {//小店地址
                // A non-empty city stores "lat,lon" as position, shows the address and keeps the
                // city name for the post.
                if (!data.getStringExtra("setCity").equals("")) {
                    position = data.getStringExtra("setlat") + "," + data.getStringExtra("setlon");
                    rec_addresstxt.setText(data.getStringExtra("setCity"));
                    CityName = data.getStringExtra("setCityName");
                }
            }
        }
    }

    /**
     * Builds one upload task. On success its URL is appended to imgurls; on failure the photo
     * leaves the grid, so the post does not wait for it.
     */
    public PhotoUploadTask uploadimg(final String img) {
        // Upload listener; only the success and failure callbacks change state.
        PhotoUploadTask mPhotoTask = new PhotoUploadTask(img, new IUploadTaskListener() {
            @Override
            public void onUploadStateChange(ITask.TaskState state) {

            }

            @Override
            public void onUploadSucceed(FileInfo result) {
                System.out.println("-=-=-" + result.url);
                // The URL goes onto the end of imgurls, so its order follows upload completion,
                // not grid order.
                imgurls.add(result.url);
            }

            @Override
            public void onUploadFailed(int errorCode, String errorMsg) {
                System.out.println(errorCode + "-=-=-" + errorMsg);
                // The failed photo is removed by value, so the post stops waiting for it; if the
                // grid was full, the placeholder returns so it can be re-added.
                mResults.remove(img);
                if (!mResults.contains("last")) {
                    mResults.add("last");
                }
                mAdapter.notifyDataSetChanged();
                Utils.showToast("图片上传失败，请重新添加");
            }

            @Override
            public void onUploadProgress(long totalSize, long sendSize) {
            }

        });

        mPhotoTask.setBucket(PerfHelper.getStringData("sign_bucket"));
        // A random UUID name under "android/" gives each upload its own file id, so re-adding the
        // same photo does not reuse an id.
        String name = UUID.randomUUID().toString() + ".jpg";
        mPhotoTask.setFileId("android/" + name);
        mPhotoTask.setAuth(PerfHelper.getStringData("sign_key"));
        return mPhotoTask;
    }

    @Override
    public RecommendShopActivityUI createUI() {
        return new RecommendShopActivityUI(this);
    }

}
