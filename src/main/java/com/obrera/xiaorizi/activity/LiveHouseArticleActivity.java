/*
 * Shows the details of one LiveHouseBean, passed in as the serializable extra "item", and lets the
 * user favourite and share it. A favourite is a row in the local DBFlow table for LiveHouseBean
 * with the same id. Toggling it also calls addLike or deleteLike, and the heart icon always
 * reflects whether that row exists. Sharing uses url_, a short link that a background thread
 * requests when the screen is set up.
 */
package com.obrera.xiaorizi.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.core.utils.HttpUtils;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.LiveHouseBean;
import com.obrera.xiaorizi.actor.entitys.LiveHouseBean_Table;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.LiveHouseArticleUI;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.obrera.xiaorizi.utils.ThirdShareUtils;
import com.obrera.xiaorizi.utils.WeiXinShareUtil;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveHouseArticleActivity extends BaseActivity<LiveHouseArticleUI> implements ClickPresenter {


    LiveHouseBean item;
    WeiXinShareUtil wx;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        wx = new WeiXinShareUtil(this);
    }

    @Override
    public LiveHouseArticleUI createUI() {
        return new LiveHouseArticleUI(this);
    }

    @Override
    public void createActors() {
        super.createActors();
        // The item has to be read first, because the short-link request, fillData and initlike all
        // use it.
        item = (LiveHouseBean) getIntent().getSerializableExtra("item");
        getWeiboUrl(item.getShare_url());
        mContentUi.fillData(item);
        initlike();
    }

    /**
     * 判断是否收藏
     */
    public void initlike() {
        if (findShopInfo(item.getId()) != null) {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.ncollect_2);
            // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
            // intrinsic size first or it would not draw.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            mContentUi.lhlike_tv.setCompoundDrawables(rightDrawable, null, null, null);
        } else {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.ncollect_3);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            mContentUi.lhlike_tv.setCompoundDrawables(rightDrawable, null, null, null);
        }
    }

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            things(v);
        }
    };

    public void things(View view) {
        switch (view.getId()) {
            case R.id.btn_left_back:
                finish();
                break;
            case R.id.lhlike_tv:
                // Guests are sent to login. For logged-in users, the local row decides the
                // direction: an existing favourite is removed both remotely and locally, and a new
                // one is saved both locally and remotely, with the icon swapped to match.
                if (RuntimeContext.isLogin()) {
                    if (findShopInfo(item.getId()) != null) {
                        deleteLike(item.getId() + "", ROOT_TYPE_LIVEHOUSE);
                        deleteShopInfo(item.getId());
                        Drawable rightDrawable = getResources().getDrawable(R.drawable.ncollect_3);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        mContentUi.lhlike_tv.setCompoundDrawables(rightDrawable, null, null, null);

                    } else {
                        saveShopInfo(item);
                        addLike(item.getId() + "", ROOT_TYPE_LIVEHOUSE);
                        Drawable rightDrawable = getResources().getDrawable(R.drawable.ncollect_2);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        mContentUi.lhlike_tv.setCompoundDrawables(rightDrawable, null, null, null);
                    }
                } else {
                    getAppNav().toLogin();
                }
                break;

            case R.id.lhshare_tv:
                // url_ is filled by the background short-link request and stays null until that
                // request succeeds.
                new ThirdShareUtils(this).fenxiang(item.getTitle(), PerfHelper.getStringData("everydaypic"), url_, item.getTitle(), item.getShare_url(), wx);
                break;
        }
    }


    //插入一条数据
    public void saveShopInfo(LiveHouseBean item) {
        // Runs the save transaction for the single item on the calling thread.
        new SaveModelTransaction<>(ProcessModelInfo.withModels(new LiveHouseBean[]{item})).onExecute();

    }

    //查找是否有与条件相匹配的数据
    public LiveHouseBean findShopInfo(int id) {
        // Returns the first row whose id matches, or null when there is none; the result decides
        // the favourite state.
        List<LiveHouseBean> bean = new Select()
                .from(LiveHouseBean.class)
                .where(LiveHouseBean_Table.id.eq(id))
                .queryList();

        if (bean.size() != 0) {
            return bean.get(0);
        }
        return null;
    }


    //删除数据库中与条件相匹配的数据
    public void deleteShopInfo(int id) {
        // Deletes every row with this id.
        SQLite.delete(LiveHouseBean.class).where(LiveHouseBean_Table.id.eq(id)).query();
    }


    public String url_;

    /**
     * 微博短链接口，获取短链接
     *
     * @param url
     */
    public void getWeiboUrl(final String url) {
        // Calls the Weibo short-URL service with the URL-encoded long link on a worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray ja;
                try {
                    String json = HttpUtils.getInstance().get("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_SINA_APP_KEY&url_long=" + URLEncoder.encode(url, "UTF-8"));
                    ja = new JSONArray(json);
                    // If the reply array holds several entries, the last url_short wins.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject js = (JSONObject) ja.get(i);
                        url_ = js.getString("url_short");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


}
