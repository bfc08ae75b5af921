/*
 * Shows the event-management layout, and its overriding things handler has an empty body, so views
 * dispatched there do nothing.
 */
package com.quametor.shj.ui;

import android.os.Bundle;
import android.view.View;

import com.obrera.xiaorizi.R;

public class EventManageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventmanage);
	}
	@Override
	public void things(View v) {
	}
}
