/*
 * Lets a user report errors in a shop's listing by toggling up to ten preset reasons and
 * submitting them. initData() reads the shop id from the "id" extra. things() flips each reason
 * view's selected state. On submit, it appends the selected labels to the delegate's content
 * string and sends them with the shop id through shopErrata(). Signed-out users are sent to
 * LoginActivity instead, and a response with code 1 closes the screen.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.ShopCheckUI;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ShopCheckActivity extends BaseBackActivity<ShopCheckUI> {
    /**
     * This is read from the launching intent's "id" extra and passed unchanged to the errata
     * request. It is null if the extra is missing.
     */
    String shopid;

    @Override
    protected void initData(){
        shopid=getIntent().getStringExtra("id");
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("店铺纠错");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });
    }

    @Override
    protected Class<ShopCheckUI> getDelegateClass() {
        return ShopCheckUI.class;
    }

    /**
     * Which reasons are chosen is kept only in each view's selected state. Submit reads those
     * states directly, so no other field tracks the choice.
     */
    public void things(View view){
        switch (view.getId()){
            // This back button calls plain finish(), while the title bar's back button uses
            // finishAnimationActivity().
            case R.id.btn_left_back:
                finish();
                break;
            case R.id.jc1:
                // Each jc case flips isSelected(), so tapping the same reason twice returns it to
                // unselected.
                if(mViewDelegate.jc1.isSelected()){
                    mViewDelegate.jc1.setSelected(false);
                }else{
                    mViewDelegate.jc1.setSelected(true);
                }
                break;
            case R.id.jc2:
                if(mViewDelegate.jc2.isSelected()){
                    mViewDelegate.jc2.setSelected(false);
                }else{
                    mViewDelegate.jc2.setSelected(true);
                }
                break;
            case R.id.jc3:
                if(mViewDelegate.jc3.isSelected()){
                    mViewDelegate.jc3.setSelected(false);
                }else{
                    mViewDelegate.jc3.setSelected(true);
                }
                break;
            case R.id.jc4:
                if(mViewDelegate.jc4.isSelected()){
                    mViewDelegate.jc4.setSelected(false);
                }else{
                    mViewDelegate.jc4.setSelected(true);
                }
                break;
            case R.id.jc5:
                if(mViewDelegate.jc5.isSelected()){
                    mViewDelegate.jc5.setSelected(false);
                }else{
                    mViewDelegate.jc5.setSelected(true);
                }
                break;
            case R.id.jc6:
                if(mViewDelegate.jc6.isSelected()){
                    mViewDelegate.jc6.setSelected(false);
                }else{
                    mViewDelegate.jc6.setSelected(true);
                }
                break;
            case R.id.jc7:
                if(mViewDelegate.jc7.isSelected()){
                    mViewDelegate.jc7.setSelected(false);
                }else{
                    mViewDelegate.jc7.setSelected(true);
                }
                break;
            case R.id.jc8:
                if(mViewDelegate.jc8.isSelected()){
                    mViewDelegate.jc8.setSelected(false);
                }else{
                    mViewDelegate.jc8.setSelected(true);
                }
                break;
            case R.id.jc9:
                if(mViewDelegate.jc9.isSelected()){
                    mViewDelegate.jc9.setSelected(false);
                }else{
                    mViewDelegate.jc9.setSelected(true);
                }
                break;
            case R.id.jc10:
                if(mViewDelegate.jc10.isSelected()){
                    mViewDelegate.jc10.setSelected(false);
                }else{
                    mViewDelegate.jc10.setSelected(true);
                }
                break;
            case R.id.to_jc:
                if(SharePrefrenUtil.isLogin()){
                    // content is saved in base before any labels are added, and it is restored
                    // after the request is sent. A repeated submit therefore starts from the same
                    // prefix and does not stack earlier labels.
                    String base=mViewDelegate.content;
                    if(mViewDelegate.jc1.isSelected()){
                        // Labels are added in jc1 to jc10 order, each followed by a comma. For
                        // example, with an empty base and jc2 and jc5 selected with labels "A" and
                        // "B", the request sends "A,B,".
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc1.getText().toString()+",";
                    }

                    if(mViewDelegate.jc2.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc2.getText().toString()+",";
                    }
                    if(mViewDelegate.jc3.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc3.getText().toString()+",";
                    }
                    if(mViewDelegate.jc4.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc4.getText().toString()+",";
                    }
                    if(mViewDelegate.jc5.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc5.getText().toString()+",";
                    }
                    if(mViewDelegate.jc6.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc6.getText().toString()+",";
                    }
                    if(mViewDelegate.jc7.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc7.getText().toString()+",";
                    }
                    if(mViewDelegate.jc8.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc8.getText().toString()+",";
                    }
                    if(mViewDelegate.jc9.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc9.getText().toString()+",";
                    }
                    if(mViewDelegate.jc10.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc10.getText().toString()+",";
                    }
                    // The request is asynchronous. The content string has already been passed in,
                    // so resetting content on the next line does not change what is sent.
                    AppContext.getApi().shopErrata(shopid, mViewDelegate.content, new JsonCallback<BaseEntity>(BaseEntity.class) {
                        @Override
                        public void onSuccess(BaseEntity info, Call call, Response response) {
                            // On any code other than 1 the screen stays open with its selections,
                            // so the user can submit again.
                            if (info.getCode()==1){
                                ToastUtil.showTextToast("提交成功！感谢您的关注！");
                                finishAnimationActivity();
                            }else{
                                ToastUtil.showTextToast("提交失败！请重试");

                            }

                        }

                    });
                    mViewDelegate.content=base;

                }else{
                    // This uses plain startActivity with no result, so nothing is submitted on
                    // return; the user has to tap submit again after signing in.
                    Intent i =new Intent();
                    i.setClass(mContext,LoginActivity.class);
                    startActivity(i);
                }

                break;
            default:
                break;
        }
    }


}
