package com.welderen.hscollege.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.welderen.hscollege.R;

/**
 * 加载中对话框：转动的图标和一行文字
 */
public class MyProgressDialog extends Dialog {

	private TextView tv_msg;

	public MyProgressDialog(Context context) {
		super(context, R.style.myDialogTheme);
		setContentView(R.layout.mydialog);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
	}

	public void setMessage(String msg) {
		tv_msg.setText(msg);
	}
}
