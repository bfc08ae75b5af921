/*
 * Stacks a header FrameLayout above a ViewPager of CScrollView pages, whose tabs come from a
 * PagerSlidingTabStrip. When a tab's page is selected, setCurrentList moves the single active
 * scroll listener onto that page. The listener slides the header up with the page's scroll
 * distance and fades a shared background drawable that it puts on the host Activity's title bar.
 * setHeaderHeigth and setKeepHeigth should be called before pages are made current, because the
 * first activation of a page sizes its header spacer from those values.
 */
package com.quametor.shj.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.PagerSlidingTabStrip;

import java.util.List;

@SuppressLint("NewApi")
public class ArticleLayout extends FrameLayout {
    public CListView mOldlistwiget;// 旧的链表视图
    /**
     * The page whose listener was last attached, detached when another page becomes current so
     * only one page drives the header.
     */
    CScrollView mOldlistwiget1; // 旧的链表视图
    public List<CScrollView> views;
    /**
     * Scroll distance over which the header slides fully away and the title bar background fades
     * from alpha 0 to 255.
     */
    public float headerHeight;// 头部高度
    /**
     * Added to headerHeight to size each page's head_content spacer the first time that page is
     * made current.
     */
    public float keepHeight;// 保持高度
    int index=0;
    int oldindex=0;

    public ArticleLayout(Context context) {
        super(context);
        init(getContext());

    }

    public ArticleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getContext());

    }

    public ArticleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 当前列表信息
     */
    CListView currentList;
    CScrollView currentList1;
    /**
     * header 头视图
     * content 内容视图
     * header_param 头视图容器参数
     * content_param 内容视图容器参数
     */
    public FrameLayout header,toolbar;
    private ViewPager content;
    FrameLayout.LayoutParams header_param, content_param;
    /**
     * One drawable instance whose alpha follows the scroll; the same object is set as the title
     * bar background, so changing its alpha recolours the bar.
     */
    Drawable backgroud;

    private int current;

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Moves the pager and records the index in current; this method does not itself call
     * setCurrentList.
     */
    public void switch_(int current){
        content.setCurrentItem(current);
        this.current=current;
    }



    public void setPages(final List<CScrollView> views, PagerSlidingTabStrip taglin) {
        this.views = views;
        // Each page view is added to the pager as is, and instantiateItem returns that view, so
        // the identity check in isViewFromObject matches it.
        content.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }
            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
            @Override
            public int getCount() {
                return views.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                // Each page must carry a tag under R.id.into, because calling toString on a
                // missing tag throws NullPointerException.
                return views.get(position).getTag(R.id.into).toString();
            }
        });
        taglin.setViewPager(content);
        // The page listener is set on the tab strip, not on the pager.
        taglin.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                current=arg0;
                if(current==0&&header_param.topMargin!=0||current==0||header_param.topMargin==-headerHeight){

                }
                // Moves header control to the newly selected page.
                setCurrentList(views.get(arg0), arg0);
                index=arg0;
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
    /**
     * 当前list
     */

    public void setCurrentList(CScrollView listwiget, int pos) {
        currentList1 = listwiget;
        // Detaching the previous page stops its scrolling from moving the header that now belongs
        // to the new page.
        if(mOldlistwiget1 != null) {
            mOldlistwiget1.setScroll(null);
        }
        mOldlistwiget1= currentList1;
        COnScrollListener l;
        // The untagged getTag slot caches this page's listener, separate from the R.id.into title
        // tag, so the spacer is sized only once per page.
        if(currentList1.getTag() == null) {
            // With headerHeight 300 and keepHeight 100, the spacer is 400 pixels tall and full
            // width, since -1 is MATCH_PARENT.
            LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(-1, (int)(headerHeight + keepHeight));
            LinearLayout listheader = (LinearLayout)listwiget.findViewById(R.id.head_content);
            listheader.setLayoutParams(alp);
            l = new COnScrollListener(listheader, pos );
        } else {
            l = (COnScrollListener) currentList1.getTag();
        }
        currentList1.setTag(l);
        currentList1.setScroll(l);
        // Applies the page's existing scroll at once, so the header and title bar match a page
        // left at scroll 150 without waiting for a scroll event.
        l.onScroller(currentList1.getScrollY());
    }
    /**
     * 页面构造方法
     */
    public void setPages(final List<CScrollView> views, PagerSlidingTabStrip taglin, Object onWillChange) {
        this.views = views;
        content.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }
            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
            @Override
            public int getCount() {
                return views.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return views.get(position).getTag(R.id.into).toString();
            }
        });
        taglin.setViewPager(content);
        taglin.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                current=arg0;
                if(current==0&&header_param.topMargin!=0||current==0||header_param.topMargin==-headerHeight){

                }
                setCurrentList(views.get(arg0), arg0);
                index=arg0;
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
    public  void init(Context context){
        header = new FrameLayout(context);
        content = new ViewPager(context);
        header_param = new FrameLayout.LayoutParams(-1, -2);
        content_param = new FrameLayout.LayoutParams(-1, -1);
        header.setLayoutParams(header_param);
        content.setLayoutParams(content_param);
        // The header is added after content so it draws on top of the pager.
        addView(content);
        addView(header);
        backgroud = getResources().getDrawable(R.drawable.color_action_bar_bg);
        // The bar starts fully transparent, so it stays clear until a page scrolls.
        backgroud.setAlpha(0);
    }

    /**
     * setHeaderHeigth 和 setKeepHeigth 是对外方法
     * @param height
     */
    public void setHeaderHeigth(float height) {
        this.headerHeight = height;
    }

    public void setKeepHeigth(float height) {
        this.keepHeight = height;
    }

    /**
     * Looked up on the first scroll callback and then shared by the listeners of all pages.
     */
    View title_bar;
    class COnScrollListener implements CScrollView.OnScrollListener {//监听CScrollView的滚动
        LinearLayout listheader;
        int pos;
        int alpha;
        public COnScrollListener(LinearLayout listheader, int pos) {//简单赋值
            this.listheader = listheader;
            this.pos = pos;
        }
        @Override
        public void onScroller(int top) {//top为列表当前的滚动距离
            // With headerHeight 300 and top 150, topMargin becomes -150 and alpha becomes
            // 38250/300.0, or 127 after the cast. A negative overscroll top pushes the header down
            // and gives a negative alpha, which is skipped.
            if(top<headerHeight) {//按滚动距离移动头视图并计算标题栏透明度
                header_param.topMargin = -top;
                header.setLayoutParams(header_param);
                alpha = (int) (top*255/headerHeight);
                if(alpha>=0)
                    backgroud.setAlpha(alpha);
            }
            else {
                // At or past headerHeight the header stays fully hidden and the bar fully opaque.
                // If headerHeight is 0, even top 0 lands here, so there is no division by zero.
                alpha = 255;
                backgroud.setAlpha(255);
                header_param.topMargin = (int) -headerHeight;
                header.setLayoutParams(header_param);
            }
            if(title_bar==null) {
                // The context must be an Activity whose layout contains article_title_bar with
                // nback, nlike and nshare inside it.
                title_bar = ((Activity)getContext()).findViewById(R.id.article_title_bar);
                title_bar.setBackgroundDrawable(backgroud);
                title_bar_back = title_bar.findViewById(R.id.nback);
                title_bar_fav = title_bar.findViewById(R.id.nlike);
                title_bar_share = title_bar.findViewById(R.id.nshare);
            }
            title_bar.setBackgroundDrawable(backgroud);
            // The back, like and share buttons enter their selected state only at full opacity,
            // and leave it as soon as the bar fades at all.
            if(255 == alpha) {
                title_bar_back.setSelected(true);
                title_bar_fav.setSelected(true);
                title_bar_share.setSelected(true);
            } else {
                title_bar_back.setSelected(false);
                title_bar_fav.setSelected(false);
                title_bar_share.setSelected(false);
            }
        }
    }

    /**
     * Found once through title_bar and used for every page's listener.
     */
    View title_bar_back, title_bar_fav, title_bar_share;
}
