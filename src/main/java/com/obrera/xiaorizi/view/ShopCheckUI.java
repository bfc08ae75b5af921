/*
 * Binds the shop-check screen's txt, to_jc and ten jc text views in initWidget; the public id and
 * content strings start empty and are not touched elsewhere in this class.
 */
package com.obrera.xiaorizi.view;

import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class ShopCheckUI extends AppDelegate
{
	public TextView txt,to_jc,jc1,jc2,jc3,jc4,jc5,jc6,jc7,jc8,jc9,jc10;
	public String id="",content="";
	@Override
	protected int getRootLayoutId()
	{
		return R.layout.activity_shopcheck;
	}
	@Override
	public void initWidget()
	{
		super.initWidget();
		txt=get(R.id.txt);
		to_jc=get(R.id.to_jc);

		jc1=get(R.id.jc1);
		jc2=get(R.id.jc2);
		jc3=get(R.id.jc3);
		jc4=get(R.id.jc4);
		jc5=get(R.id.jc5);
		jc6=get(R.id.jc6);
		jc7=get(R.id.jc7);
		jc8=get(R.id.jc8);
		jc9=get(R.id.jc9);
		jc10=get(R.id.jc10);
	}
}
