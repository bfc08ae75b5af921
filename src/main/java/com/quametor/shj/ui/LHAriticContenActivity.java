/*
 * Shows one detail list for an event, picking its mode from which intent extra is present: "data"
 * lists formatted dates, "name" lists performer names, and "content" renders a markup fragment.
 * Each mode fills the LinearLayout con with views, and readXML walks the fragment with a pull
 * parser, turning each heading, image and text run into a view through
 * NewArticleActivity.getLayoutItem.
 */
package com.quametor.shj.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import com.obrera.xiaorizi.activity.InitActivity;

public class LHAriticContenActivity extends BaseActivity {


    LinearLayout con;
    String data;
    TextView txt1,conname;
/**
 * sdf parses incoming date strings and sdf_2 formats them for display, adding the year, month and
 * day suffixes and dropping the seconds.
 */
SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdf_2=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    /**
     * p_tag carries a strong start tag over to the next TEXT event, which marks that run as strong
     * and then resets the flag.
     */
    String p_tag="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lhcontent);
        conname=(TextView)findViewById(R.id.conname);
        conname.setTypeface(InitActivity.getTypeFace());
    con=(LinearLayout)findViewById(R.id.con);
txt1=(TextView)findViewById(R.id.txt1);
    // The three checks are separate ifs, so if more than one extra were present, later ones would
    // overwrite conname and data and append more rows. txt1 is set only in date mode.
    txt1.setTypeface(InitActivity.getTypeFace()); if(this. getIntent().getStringExtra("data")!=null){
        conname.setText("时间");
    txt1.setText("时间");
    data=this. getIntent().getStringExtra("data");
    try {
        initView();
    } catch (JSONException e) {
        e.printStackTrace();
    } catch (ParseException e) {
        e.printStackTrace();
    }}
        if(this. getIntent().getStringExtra("name")!=null){
            conname.setText("演员");
            data=this. getIntent().getStringExtra("name");
            try {
                initName();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(this. getIntent().getStringExtra("content")!=null){
            conname.setText("观演详情");
            data=this. getIntent().getStringExtra("content");
            initCon();
        }
    }

    /**
     * Each array entry must match sdf; the first one that does not throws ParseException and stops
     * the loop, so the rows already added stay.
     */
    public void initView() throws JSONException, ParseException {
        JSONArray ja = new JSONArray(data);
        for(int i = 0;i<ja.length();i++){
            LinearLayout item1= (LinearLayout)LayoutInflater.from(this).inflate( R.layout.listitem_simpletxt,null);

                TextView tv=(TextView)item1.findViewById(R.id.item1);
                Date b=sdf.parse(ja.get(i).toString());
                tv.setText(sdf_2.format(b));
                tv.setTypeface(InitActivity.getTypeFace());
                con.addView(item1);
            }
        }

    /**
     * Each object's "name" becomes a 17sp text view with 10 pixels of top and bottom padding; an
     * object without "name" throws and stops the list there.
     */
    public void initName() throws JSONException {
        JSONArray ja=new JSONArray(data);
        for(int i=0;i<ja.length();i++){
            JSONObject je=ja.getJSONObject(i);
            TextView tv=new TextView(this);
            tv.setText(je.getString("name"));
            tv.setTypeface(InitActivity.getTypeFace());
            tv.setTextColor(Color.parseColor("#3c3c3c"));
            tv.setTextSize(17);
            tv.setPadding(0,10,0,10);
            con.addView(tv);
        }
    }

    public void initCon(){
        ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
        readXML(bais, con);
    }
    @Override
    public void things(View v) {
        switch(v.getId()){
            case R.id.nback:
                finish();
                this.overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
        }
    }

    //解析xml的连接，分条显示
    public void readXML(InputStream inStream, LinearLayout article_new_content) {
        // Reads events until END_DOCUMENT, reusing one params map for every view it emits. For h2,
        // nextText reads on to the end tag, so the heading text is not emitted again as a
        // paragraph. Every other TEXT event becomes a "p" item, including text inside p and
        // strong.
        XmlPullParser parser = Xml.newPullParser();
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            parser.setInput(inStream, "UTF-8");
            int event = parser.getEventType();
            while(event != XmlPullParser.END_DOCUMENT) {
                switch(event) {
                    case XmlPullParser.START_TAG:

                        String name = parser.getName();

                        // Cleared on each start tag so keys from the previous item do not leak,
                        // e.g. an img's src into a later h2.
                        params.clear();

                        if(name.equalsIgnoreCase("p")) {
                            // p 标签的文字在 TEXT 事件中处理
                        }
                        else if(name.equalsIgnoreCase("h2")) {
                            params.put("tag", "h2");
                            params.put("txt", parser.nextText());
                            article_new_content.addView(NewArticleActivity.getLayoutItem(params,this ));
                        }



                        else if(name.equalsIgnoreCase("img")) {
                            params.put("tag", "img");
                            // Attributes missing from the tag are stored as null.
                            params.put("src", parser.getAttributeValue(null, "src"));
                            params.put("height", parser.getAttributeValue(null, "height"));
                            params.put("width", parser.getAttributeValue(null, "width"));
                            article_new_content.addView(NewArticleActivity.getLayoutItem(params, this));
                        }

                        else if(name.equalsIgnoreCase("strong")){
                            p_tag="strong";
                        }
                        break;
                    case XmlPullParser.TEXT:
                        //得到普通文本时，整段作为内容
                        params.clear();
                        params.put("tag", "p");
                        if(!"".equals(p_tag)){
                            params.put("strong", "true");
                            p_tag ="";
                        }
                        try {
                            params.put("txt", parser.getText());

                            article_new_content.addView(NewArticleActivity.getLayoutItem(params, this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    default:
                        break;
                }
                // An exception at any point ends parsing, and views already added stay on screen.
                event = parser.next();
            }
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
