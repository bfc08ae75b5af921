/*
 * Renders an investment's HTML-like description as native views and shows its ticket rule text.
 * Data can arrive before or after the views exist: setIntroContent and setInfo store the bean and
 * return early while the views are null, and onActivityCreated replays whichever beans were
 * stored. The content is parsed twice with XmlPullParser. getUrls first collects every img src
 * into imageUrls, then readXML walks the markup and appends the TextViews and ImageViews built by
 * getLayoutItem. Tapping an image opens ImagePagerActivity over the full imageUrls list at that
 * image's index.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ImagePagerActivity;
import com.obrera.xiaorizi.entitys.InvsetmentInfo;
import com.obrera.xiaorizi.util.DensityUtil;
import com.obrera.xiaorizi.view.InvestmentIntroView;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.mvp.base.BaseFragment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 投资详情 介绍顿
 */

public class InvestmentIntroFragment extends BaseFragment<InvestmentIntroView> {
    LinearLayout linearLayout;
    TextView tvContent;
    Context mContext;
    /**
     * Set to "strong" at a strong start tag and cleared by the next non-whitespace text node,
     * which is the only node styled as strong.
     */
    private String p_tag = "";
    /**
     * Every img src in document order, filled by getUrls. Image click handlers read this list, so
     * getUrls must run before any image can be tapped.
     */
    private List<String> imageUrls;
    /**
     * The last beans passed in, kept so that onActivityCreated can apply them once the views have
     * been found.
     */
    private InvsetmentInfo.DataBean introData, infoData;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        linearLayout = mViewDelegate.get(R.id.article_content);
        tvContent = mViewDelegate.get(R.id.tv_content);
        mContext = getActivity();
        // The views exist only from this point, so any content delivered earlier is rendered here.
        if (introData != null) setIntroContent(introData);
        if (infoData != null) setInfo(infoData);

    }

    @Override
    protected Class<InvestmentIntroView> getDelegateClass() {
        return InvestmentIntroView.class;
    }

    public void setIntroContent(InvsetmentInfo.DataBean info) {
        //set html
        introData = info;
        // Before onActivityCreated the bean is only stored. Each call after that appends another
        // full set of views, because linearLayout is not cleared first.
        if (linearLayout == null) return;
        ByteArrayInputStream bais = new ByteArrayInputStream(info.getContent().getBytes());
        getUrls(bais);
        // A fresh stream is needed because getUrls reads the first one to its end and closes it.
        ByteArrayInputStream baisa = new ByteArrayInputStream(info.getContent().getBytes());
        readXML(baisa, linearLayout);
    }

    public void setInfo(InvsetmentInfo.DataBean info) {
        infoData = info;
        if (tvContent == null) return;
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(info.getTicket_rule());
    }


    public void getUrls(InputStream inStream) {
        XmlPullParser parser = Xml.newPullParser();
        int event = 0;
        try {
            parser.setInput(inStream, "UTF-8");
            event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // The list is created at START_DOCUMENT, so each parse replaces the
                        // previous URLs instead of adding to them.
                        imageUrls = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("img")) {
                            String src = parser.getAttributeValue(null, "src");
                            if (src != null) imageUrls.add(src);
                            // After an img start tag one extra event is consumed, so together with
                            // the loop's own next() the event right after that tag is not
                            // examined.
                            event = parser.next();
                        }
                        break;
                }
                event = parser.next();
            }
            inStream.close();
        } catch (Exception e) {
            // A parse error stops the collection, and the URLs found before it stay in imageUrls.
            e.printStackTrace();
        }

    }

    /**
     * Turns the content into a vertical run of views: h2 headings, images, and one TextView per
     * non-blank text node.
     */
    public void readXML(InputStream inStream, LinearLayout article_new_content) {

        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        int event = 0;
        // One map is reused for every element. It is cleared before each use, and getLayoutItem
        // copies what it needs into the view at once.
        HashMap<String, String> params = new HashMap();
        try {
            parser.setInput(inStream, "UTF-8"); //设置输入流 并指明编码方式
            event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        String name = parser.getName();
                        params.clear();
                        // A p start tag adds nothing itself; its text arrives as a TEXT event and
                        // becomes its own TextView.
                        if (name.equalsIgnoreCase("p")) {

                        } else if (name.equalsIgnoreCase("h2")) {
                            params.put("tag", "h2");
                            // nextText consumes the heading's text and its end tag, so that text
                            // never reaches the TEXT case and is not added twice.
                            params.put("txt", parser.nextText());
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (name.equalsIgnoreCase("img")) {
                            params.put("tag", "img");
                            params.put("src", parser.getAttributeValue(null, "src"));
                            params.put("height", parser.getAttributeValue(null, "height"));
                            params.put("width", parser.getAttributeValue(null, "width"));
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (name.equalsIgnoreCase("strong")) {
                            // Only marks that the next text node is strong; no view is added for
                            // this tag.
                            p_tag = "strong";
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                    // Every TEXT event adds a view, except whitespace-only text between tags.
                    case XmlPullParser.TEXT:
                        if (parser.isWhitespace()) {
                            break;
                        }
                        params.clear();
                        params.put("tag", "p");
                        // Any non-empty p_tag marks this text as strong, and p_tag is then reset
                        // so the flag covers just one text node.
                        if (!"".equals(p_tag)) {
                            params.put("strong", "true");
                            p_tag = "";
                        }
                        try {
                            String txt = parser.getText();
                            params.put("txt", txt);
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                event = parser.next();
            }

            // On a parse error, the views added so far stay in the layout and the rest of the
            // content is dropped.
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public View getLayoutItem(HashMap<String, String> params, final Context mcContext) {
        View view;
        TextView textView;
        String tag = params.get("tag");
        // Tags are matched by prefix, so any tag starting with p, h2 or img reaches that branch.
        // readXML only produces those three values.
        if (tag.startsWith("p")) {
            textView = new TextView(mcContext);
            view = textView;
            String text = params.get("txt");
            textView.setText(text);
            // Strong text differs from plain text only in its darker color and in 8dp instead of
            // 7dp vertical padding. The text size and the 4dp extra line spacing are the same for
            // both.
            if (params.get("strong") != null) {
                textView.setTextColor(Color.parseColor("#474747"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                textView.setPadding(0, DensityUtil.dp2px(mContext, 8), 0, DensityUtil.dp2px(mContext, 8));
                textView.setLineSpacing(DensityUtil.dp2px(mContext, 4), 1f);
            } else {
                textView.setLineSpacing(DensityUtil.dp2px(mContext, 4), 1f);
                textView.setPadding(0, DensityUtil.dp2px(mContext, 7), 0, DensityUtil.dp2px(mContext, 7));
                textView.setTextColor(Color.parseColor("#676767"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                textView.setLineSpacing(DensityUtil.dp2px(mContext, 4), 1f);
            }
        } else if (tag.startsWith("h2")) {
            textView = new TextView(mcContext);
            view = textView;
            textView.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 15));
            String text = params.get("txt");

            textView.setLineSpacing(DensityUtil.dp2px(mContext, 4), 1f);
            textView.setText(text);
            textView.setTextColor(Color.parseColor("#363636"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
        } else if (tag.startsWith("img")) {
            String src = params.get("src");
            String width = params.get("width");
            String height = params.get("height");
            // A missing or empty src produces an empty TextView in place of the image.
            if (!"".equals(src) && src != null) {
                ImageView imageView = new ImageView(mcContext);
                view = imageView;
                imageView.setTag(R.id.tag_first, src);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int num = 0;
                        //lets start image brower activity..
                        String[] url = new String[imageUrls.size()];
                        for (int i = 0; i < imageUrls.size(); i++) {
                            url[i] = imageUrls.get(i);
                            // Finds the clicked image by comparing its stored src with each URL.
                            // With duplicate URLs the last match wins, and with no match the
                            // viewer opens at index 0. For URLs [a, b, c] and a tap on b, num is
                            // 1.
                            if (imageUrls.get(i).equals(view.getTag(R.id.tag_first).toString())) {
                                num = i;
                            }
                        }
                        imageBrower(mcContext, num, url);
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Without a height attribute, the ImageView gets no layout params and no image is
                // loaded.
                if (height != null) {
                    try {
                        float h = Float.parseFloat(height);
                        float w = Float.parseFloat(width);
                        float s_w = mcContext.getResources().getDisplayMetrics().widthPixels;

                        // Scales the image to full screen width while keeping its aspect ratio.
                        // For example, width 600 and height 400 on a screen 1080 pixels wide give
                        // 400 × 1080 / 600 = 720 pixels.
                        float s_h = h * s_w / w;

                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) s_h);
                        imageView.setLayoutParams(llp);
                        // The margins are set on the params object that is already attached, so
                        // they still take effect at layout.
                        llp.topMargin = DensityUtil.dp2px(mContext, 5);
                        llp.bottomMargin = DensityUtil.dp2px(mContext, 5);
                        ImageLoaderUtil.getInstance().loadImage(AppContext.context(),
                                new ImageLoader.Builder()
                                        .url(src + "")
                                        .placeHolder(R.drawable.placeholder)
                                        .imgView(imageView)
                                        .build());
                    } catch (Exception e) {
                        // A missing or non-numeric width or height lands here, leaving the
                        // ImageView without sized params and without a loaded image.
                        e.printStackTrace();

                    }
                }

            } else {
                textView = new TextView(mcContext);
                view = textView;
                textView.setText("");
            }


        } else {
            // Unknown tags yield an empty TextView, so every branch returns a view.
            textView = new TextView(mcContext);
            view = textView;
            textView.setText("");
        }
        return view;
    }

    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls2
     */
    public static void imageBrower(Context ctx, int position, String[] urls2) {
        // The viewer receives the whole URL array and the start index under "image_urls" and
        // "image_index".
        Intent intent = new Intent(ctx, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);

        ctx.startActivity(intent);
    }
}
