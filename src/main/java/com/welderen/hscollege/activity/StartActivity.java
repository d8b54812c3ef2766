/*
 * Splash screen that waits DELAY milliseconds through a Handler, then starts MainActivity and
 * finishes itself so Back does not return to it.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.os.Handler;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;

/**
 * 启动画面，停留片刻后打开MainActivity并关闭自己。
 */
public class StartActivity extends ParentActivity {

	private static final int DELAY = 2000;

	@Override
	protected int setLayoutResID() {
		return R.layout.start_activity;
	}

	@Override
	protected void onCreateView() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}, DELAY);
	}
}
