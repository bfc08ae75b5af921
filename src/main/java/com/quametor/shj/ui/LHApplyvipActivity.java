/*
 * Lets the user pick five membership settings (city, category, followed name, push day and push
 * type) and submits them to a server. Each choice opens LHSelectCityActivity for a result under
 * its own request code, and onActivityResult shows the returned label and keeps the returned code
 * in one of five String fields. The submit button checks those fields and starts a setSubmit task.
 * The task sends a GET request and closes the screen only if the JSON reply has code "1".
 */
package com.quametor.shj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.R;

import org.json.JSONException;
import org.json.JSONObject;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.LHSelectCityActivity;

public class LHApplyvipActivity extends BaseActivity {
    Context mContext;

    TextView atxt3;
    TextView atxt5;
    TextView atxt7;
    TextView atxt9;
    TextView atxt11;

    /**
     * Selected codes for the five settings; an empty string means "not chosen yet", which the
     * submit branch checks before sending.
     */
    String city="";
    String type="";
    String name="";
    String pushday="";
    String pushtype="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyvip);
        mContext=this;
        initView();
    }
    /**
     * Applies InitActivity.setTypeface to each label, then keeps the five value labels that
     * onActivityResult fills in.
     */
    public void initView(){
        InitActivity.setTypeface(mContext, R.id.txt1);
        InitActivity.setTypeface(mContext, R.id.atxt1);
        InitActivity.setTypeface(mContext, R.id.atxt2);
        InitActivity.setTypeface(mContext, R.id.atxt3);
        InitActivity.setTypeface(mContext, R.id.atxt4);
        InitActivity.setTypeface(mContext, R.id.atxt5);
        InitActivity.setTypeface(mContext, R.id.atxt6);
        InitActivity.setTypeface(mContext, R.id.atxt7);
        InitActivity.setTypeface(mContext, R.id.atxt8);
        InitActivity.setTypeface(mContext, R.id.atxt9);
        InitActivity.setTypeface(mContext, R.id.atxt10);
        InitActivity.setTypeface(mContext, R.id.atxt11);
        InitActivity.setTypeface(mContext, R.id.to_go);

        atxt3=(TextView)findViewById(R.id.atxt3);
        atxt5=(TextView)findViewById(R.id.atxt5);
        atxt7=(TextView)findViewById(R.id.atxt7);
        atxt9=(TextView)findViewById(R.id.atxt9);
        atxt11=(TextView)findViewById(R.id.atxt11);
    }
    /**
     * Click handler dispatched by view id. The five chooser cases open the same activity and
     * differ only in the "lhtype" extra and the request code (0 to 4). onActivityResult maps each
     * request code back to a field, so the two must change together.
     */
    @Override
    public void things(View view){
        switch (view.getId()){
            case R.id.lhcity://城市选择
                Intent ci = new Intent();
                ci.setClass(LHApplyvipActivity.this, LHSelectCityActivity.class);
                ci.putExtra("lhtype","city");
                startActivityForResult(ci, 0);
                overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                break;
            case R.id.lhtype://类别选择
                Intent ci2 = new Intent();
                ci2.setClass(LHApplyvipActivity.this, LHSelectCityActivity.class);
                ci2.putExtra("lhtype", "lhtype");
                startActivityForResult(ci2, 1);
                overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                break;
            case R.id.lhname:
                Intent ci3 = new Intent();
                ci3.setClass(LHApplyvipActivity.this, LHSelectCityActivity.class);
                ci3.putExtra("lhtype", "name");
                startActivityForResult(ci3, 2);
                overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                break;
            case R.id.lhtime:
                Intent ci4 = new Intent();
                ci4.setClass(LHApplyvipActivity.this, LHSelectCityActivity.class);
                ci4.putExtra("lhtype", "lhtime");
                startActivityForResult(ci4, 3);
                overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                break;
            case R.id.lhtuisong:
                Intent ci5 = new Intent();
                ci5.setClass(LHApplyvipActivity.this, LHSelectCityActivity.class);
                ci5.putExtra("lhtype", "lhtuisong");
                startActivityForResult(ci5, 4);
                overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                break;
            case R.id.to_go:
                System.out.println(city);
                // Checked in a fixed order, so only the first missing choice is reported.
                if(city.equals("")){
                    Utils.showToast("请选择城市");
                }else if(type.equals("")){
                    Utils.showToast("请选择演出类别");
                }else if(name.equals("")){
                    Utils.showToast("请选择关注的明星");
                }else if(pushday.equals("")){
                    Utils.showToast("请选择推送时间");
                }else if(pushtype.equals("")){
                    Utils.showToast("请选择推送方式");
                }else {
                    // The user id comes first because doInBackground appends this whole string
                    // right after "user_id=". For example, user id 42 with city 3 gives
                    // "42&city=3&type=…&push_type=…". Values are joined exactly as stored.
                    String astype=PerfHelper.getStringData("login_user_id_key")+"&city="+city+"&type="+type+
                            "&name="+name+"&push_day="+pushday+"&push_type="+pushtype;
                    new setSubmit().execute(astype);
                }
                break;
            case R.id.nback:
                finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only runs when the returned intent has a non-empty "result" label; resultCode is not
        // checked. Any other return keeps the earlier choice.
        if(data!=null&&data.getStringExtra("result")!=null&&data.getStringExtra("result").length()!=0) {
            switch (requestCode) {
                case 0:
                    atxt3.setText(data.getStringExtra("result"));
                    city=data.getStringExtra("number");
                    // A city code starting with "0" is reduced to "0", so "07" is stored as "0".
                    if(city.substring(0,1).equals("0")){
                        city="0";
                    }
                    break;
                case 1:
                    atxt5.setText(data.getStringExtra("result"));
                    type=data.getStringExtra("number");
                    break;
                case 2:
                    atxt7.setText(data.getStringExtra("result"));
                    name=data.getStringExtra("number");
                    // Same rule as for city: any name code starting with "0" becomes "0".
                    if(name.substring(0,1).equals("0")){
                        name="0";
                    }
                    break;
                case 3:
                    atxt9.setText(data.getStringExtra("result"));
                    pushday=data.getStringExtra("number");
                    break;
                case 4:
                    atxt11.setText(data.getStringExtra("result"));
                    pushtype=data.getStringExtra("number");
                    break;
            }
        }
    }

    /**
     * The constructor shows the progress dialog when the task is created, before execute runs.
     * onPostExecute dismisses it whatever the outcome.
     */
    public class setSubmit extends AsyncTask<String,String,String>{
        public setSubmit(){
            Utils.showProcessDialog(LHApplyvipActivity.this, "正在提交会员设置...");
        }
        @Override
        protected String doInBackground(String... params) {
            String cstr="";
            try{
                // Single quotes in the reply are replaced with ‘ before parsing. Any exception
                // leaves cstr empty, and parsing that empty reply then fails and shows the failure
                // toast.
                cstr=MySSLSocketFactory.getinfo_Get("http://api.app.example/livehouse/setting/?user_id="+params[0]).replaceAll("'","‘");
            }catch (Exception e){
                e.printStackTrace();
                cstr="";
            }
            return cstr;
        }
        @Override
        protected void onPostExecute(String re) {

            super.onPostExecute(re);
            Utils.dismissProcessDialog();
            try{
                JSONObject jo5=new JSONObject(re);

                // Only a code of exactly "1" counts as success. A reply without "code" throws
                // JSONException and takes the failure path below.
                if(jo5.getString("code").equals("1")){
                    Utils.showToast("设置成功！");
                    finish();
                    overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                }else{
                    Utils.showToast("设置失败，请重试");
                }
            }catch (JSONException e){
                e.printStackTrace();
                Utils.showToast("设置失败，请重试");
            }
        }
    }
}
