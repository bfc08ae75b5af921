/*
 * Shows the activity_applyseller layout; it keeps no state, and its things click handler ignores
 * every view it receives.
 */
package com.quametor.shj.ui;

import android.os.Bundle;
import android.view.View;

import com.obrera.xiaorizi.R;

public class ApplySellerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyseller);
	}

	@Override
	public void things(View v) {
	}
}
