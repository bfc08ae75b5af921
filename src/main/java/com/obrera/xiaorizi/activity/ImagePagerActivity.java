/*
 * Full-screen image viewer. initData reads the url array from the intent and backs a ViewPager
 * with one ImageView per url. It keeps a "current/total" indicator in step with the page and shows
 * the delete button only when the intent carries "pager". Every image and the delete button share
 * onClick: when delete was tapped it returns the current url and position as the result, and in
 * every case it closes the screen.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.ImagePagerActivityUI;
import com.wman.sheep.mvp.base.BaseActivity;

/**
 * 图片浏览：翻看 "image_urls" 中的图片，从 "image_index" 开始；带 "pager" 时可删除当前图片，
 * 删除的地址以 IMAGE_ABSURL、位置以 IMAGE_POSITION 返回。
 */
public class ImagePagerActivity extends BaseActivity<ImagePagerActivityUI> {
    String[] urls;
    ViewPager pager;
    TextView indicator;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected Class<ImagePagerActivityUI> getDelegateClass() {
        return ImagePagerActivityUI.class;
    }

    @Override
    protected void initData() {
        urls = getIntent().getStringArrayExtra("image_urls");
        // A missing extra becomes an empty array, so getCount and the indicator can use
        // urls.length without a null check.
        if (urls == null) {
            urls = new String[0];
        }
        pager = mViewDelegate.get(R.id.pager);
        indicator = mViewDelegate.get(R.id.indicator);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built on demand and each image view is itself the page key, which is
                // why isViewFromObject compares identity and destroyItem removes that same view.
                ImageView iv = new ImageView(container.getContext());
                iv.setOnClickListener(ImagePagerActivity.this);
                mViewDelegate.loadImage(mContext, iv, urls[position]);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third of five images shows 3/5.
                indicator.setText((position + 1) + "/" + urls.length);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        // Set directly because selecting item 0, which is already current, fires no
        // onPageSelected.
        indicator.setText((index + 1) + "/" + urls.length);
        if (getIntent().hasExtra("pager")) {
            mViewDelegate.get(R.id.tv_delete).setVisibility(View.VISIBLE);
            mViewDelegate.setOnClickListener(this, R.id.tv_delete);
        }
    }

    @Override
    public void onClick(View v) {
        // The length check keeps urls[pos] in range when there are no images; tapping an image
        // instead of delete sets no result and just closes.
        if (v.getId() == R.id.tv_delete && urls.length > 0) {
            int pos = pager.getCurrentItem();
            setResult(RESULT_OK, new Intent().putExtra("IMAGE_ABSURL", urls[pos])
                    .putExtra("IMAGE_POSITION", pos));
        }
        finish();
    }
}
