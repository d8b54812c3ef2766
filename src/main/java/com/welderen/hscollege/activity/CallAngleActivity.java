/*
 * Shows a toast saying the feature is not yet open and closes the screen at once.
 */
package com.welderen.hscollege.activity;

import android.widget.Toast;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.widget.TitleBar;

public class CallAngleActivity extends ParentActivity {
	private TitleBar title_bar;

	@Override
	protected int setLayoutResID() {
		return R.layout.call_angle_activity;
	}

	@Override
	protected void onCreateView() {
		Toast.makeText(mContext, "此功能暂未开通", Toast.LENGTH_SHORT).show();
		// finish only marks the activity to close, so the title setup below still runs; it uses
		// call_teacher when the "TYPE" extra is "teacher" and call_angle otherwise.
		this.finish();
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		if (getIntent().getStringExtra("TYPE") != null
				&& getIntent().getStringExtra("TYPE").equals("teacher")) {
			title_bar.setTitle(R.string.call_teacher);
		} else {
			title_bar.setTitle(R.string.call_angle);
		}

		title_bar.setLeftButtonToBackButton(this);
	}

}
