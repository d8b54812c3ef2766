/*
 * Lets the user edit text for the record whose id arrives in the launching intent, then submit it
 * to the UpdateSchedule.ashx endpoint. onCreateView pre-fills the editor from the "content" extra.
 * A click on the send button starts NetTask, which shows a progress dialog before the request and
 * dismisses it afterwards. The isRequest flag is set on click and cleared in onPostExecute, so a
 * second tap starts nothing while a request is running.
 */
package com.welderen.hscollege.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welderen.frame.net.NetWork;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.widget.MyProgressDialog;
import com.welderen.hscollege.widget.TitleBar;

import org.apache.http.message.BasicNameValuePair;

public class SchedulingActivity extends ParentActivity implements View.OnClickListener {

	private TitleBar title_bar;
	
	private Button bt_send_up;
	
	EditText et_content;
	
	String id;
	
	MyProgressDialog progressDialog;
	
	/**
	 * True from the send click until onPostExecute runs. onClick and onPostExecute both run on the
	 * main thread, so the flag is only touched there.
	 */
	private boolean isRequest = false;
	
	@Override
	protected int setLayoutResID() {
		return R.layout.scheduling_activity;
	}
	
	@Override
	protected void onCreateView() {
		
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		bt_send_up=(Button) findViewById(R.id.bt_send_up);
		bt_send_up.setOnClickListener(this);
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setTitle(R.string.scheduling);
		
		et_content=(EditText) findViewById(R.id.et_content);
		// Sent as the "caid" parameter; it is null when the launching intent carries no "id"
		// extra.
		id=getIntent().getStringExtra("id");
		String content=getIntent().getStringExtra("content");
		if(content!=null){
			et_content.setText(content);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send_up:
			if(!isRequest){
				isRequest = true;
				// The id goes first and the editor text second, matching params[0] and params[1]
				// in doInBackground.
				new NetTask().execute(id,et_content.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	
	class NetTask extends AsyncTask<String, Void, Integer> {
		 
		@Override
		protected Integer doInBackground(String... params) {
			return NetWork.doRequestRet("UpdateSchedule.ashx", 
					new BasicNameValuePair("caid",params[0]),
					new BasicNameValuePair("schedule",params[1])
					);
		}
 
		@Override
		protected void onPostExecute(Integer result) {
			// A result of 1 counts as success and closes the screen. Any other value keeps the
			// screen and the typed text so the user can send again.
			if(result==1){
				Toast.makeText(mContext, "提交成功", Toast.LENGTH_LONG).show();
				finish();
			}else{
				Toast.makeText(mContext, "提交失败", Toast.LENGTH_LONG).show();
			}
			// Cleared in both branches so the button works again after a failed submit.
			isRequest = false;
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			// Created per request rather than once in onCreateView, so each run shows a fresh
			// dialog that onPostExecute dismisses.
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();	
			super.onPreExecute();
		}
	}

}
