/*
 * Shows an introduction screen: a poster sized from the screen width, four buttons that each open
 * another screen, and introduction text requested through NetWork.doRequest on a background task.
 * The text view shows a loading message until the task finishes, then either the parsed
 * introduction or a failure message.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.net.NetWork;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.AcademyModel;
import com.welderen.hscollege.widget.TitleBar;

public class CollegeActivity extends ParentActivity implements View.OnClickListener{
	private Button bt_call_us, bt_xygx,bt_szzr, bt_college_album;
	private ImageView iv_post;
	private TextView tv_college_intro;
	private TitleBar title_bar;
	@Override
	protected int setLayoutResID() {
		return R.layout.college_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		
		
		iv_post = (ImageView) findViewById(R.id.iv_post);
		bt_call_us = (Button) findViewById(R.id.bt_call_us);
		bt_xygx = (Button) findViewById(R.id.bt_xygx);
		bt_szzr = (Button) findViewById(R.id.bt_szzr);
		bt_college_album = (Button) findViewById(R.id.bt_college_album);
		tv_college_intro = (TextView) findViewById(R.id.tv_college_intro);
		// Runs after iv_post is looked up, since it changes that view's layout params.
		initView();
		title_bar.setTitle(R.string.hssy);
		title_bar.setLeftButtonToBackButton(this);
		bt_call_us.setOnClickListener(this);
		bt_xygx.setOnClickListener(this);
		bt_szzr.setOnClickListener(this);
		bt_college_album.setOnClickListener(this);
		
		new NetTask().execute();
	
	}

	private void initView() {
		DemenUtil demen = DemenUtil.from(this);
		// Keeps the poster at a 2:1 width to height ratio; a 1080px wide screen gives a 540px tall
		// poster.
		int posterHeight = (int) (demen.getWidthPx()*0.5f);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_post.getLayoutParams();
		params.height = posterHeight;
		iv_post.setLayoutParams(params);
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.bt_szzr:
			intent = new Intent(this, SzzrActivity.class);
			break;
		case R.id.bt_xygx:
			intent = new Intent(this, XygxActivity.class);
			break;
		case R.id.bt_college_album:
			intent = new Intent(this, AlbumActivity.class);
			break;
		case R.id.bt_call_us:
			intent = new Intent(this, CallUsActivity.class);
			break;

		default:
			break;
		}
		// Any other clicked id leaves intent null, so nothing starts.
		if(intent != null){
			startActivity(intent);
		}
	}
	class NetTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return NetWork.doRequest("GetAcademyInfo.ashx");
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty response is treated as a failed load and shows the failure text instead of
			// parsing.
			if (!result.equals("")) {
				AcademyModel academy = JSON.parseObject(result, AcademyModel.class);
				tv_college_intro.setText(academy.AI_Introduction);
				super.onPostExecute(result);
			} else {
				tv_college_intro.setText("加载失败");
			}
		
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the text reads as loading for the
			// whole request.
			tv_college_intro.setText("加载中...");
			super.onPreExecute();
		}
	}
}
