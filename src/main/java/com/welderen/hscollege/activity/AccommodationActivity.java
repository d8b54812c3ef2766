/*
 * Lets the user choose a single or shared room, enter accommodation notes, and submit both as one
 * string to the UpdateStayDemand.ashx request. onCreateView restores an earlier choice from the
 * "content" extra. onClick keeps the room field and the checkmark drawable in step. NetTask sends
 * the "caid" id and the combined "room_text" value off the main thread. The isRequest flag allows
 * only one submission at a time: it is set before the task starts and cleared when the task
 * finishes.
 */
package com.welderen.hscollege.activity;

import android.graphics.drawable.Drawable;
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

public class AccommodationActivity extends ParentActivity implements View.OnClickListener {
       private TitleBar title_bar;
       EditText et_content;
       private Button bt_single_room;
       private Button bt_share_room;
       private Button bt_send_up;
       private boolean isRequest=false;
       String id;
       String content;
       /**
        * Room choice sent ahead of the text: 1 for single, 2 for shared. It always matches the
        * button that shows the checkmark.
        */
       int room;
       MyProgressDialog  progressDialog;
       private Drawable drawable;
	@Override
	protected int setLayoutResID() {
		return R.layout.accommodation_activity;
	}

	@Override
	protected void onCreateView() {
        title_bar=(TitleBar) findViewById(R.id.title_bar);
        bt_single_room=(Button) findViewById(R.id.bt_single_room);
        bt_share_room=(Button) findViewById(R.id.bt_share_room);
        bt_send_up=(Button) findViewById(R.id.bt_send_up);
        bt_send_up.setOnClickListener(this);
        title_bar.setLeftButtonToBackButton(this);
        title_bar.setTitle(R.string.accommodation);
        et_content=(EditText) findViewById(R.id.et_content);
        drawable=mContext.getResources().getDrawable(R.drawable.ic_setting_selected);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here. Without
        // them the checkmark would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        id=getIntent().getStringExtra("id");
        content=getIntent().getStringExtra("content");
        if(content!=null){
        	// The limit of 2 splits only at the first underscore, so "2_near_window" gives room
        	// "2" and text "near_window". Any first part other than "1" selects the shared room.
        	String[] parts=content.split("_",2);
        	if(parts[0].equals("1")){
        		bt_single_room.setCompoundDrawables(null, null, drawable, null);
    	        bt_share_room.setCompoundDrawables(null, null, null, null);
        		room=1;
        	}
        	else{
        		bt_single_room.setCompoundDrawables(null, null, null, null);
    	        bt_share_room.setCompoundDrawables(null, null, drawable, null);
        		room=2;
        	}
        	et_content.setText(parts.length>1?parts[1]:"");
        }else{
		        // With no earlier request, the shared room is the default selection.
		        bt_share_room.setCompoundDrawables(null, null, drawable, null);
		        room=2;
        }
		        bt_share_room.setOnClickListener(this);
		        bt_single_room.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_single_room:
			bt_single_room.setCompoundDrawables(null, null, drawable, null);
	        bt_share_room.setCompoundDrawables(null, null, null, null);
			room=1;
			break;
		case R.id.bt_share_room:
			bt_single_room.setCompoundDrawables(null, null, null, null);
	        bt_share_room.setCompoundDrawables(null, null, drawable, null);
			room=2;
			break;
		case R.id.bt_send_up:
			if(et_content.getText().toString().length()>0){
				if(!isRequest){
					isRequest=true;
					// Sent as "room_text", so room 1 with "quiet" gives "1_quiet", the same format
					// onCreateView parses back.
					new NetTask().execute(id,room+"_"+et_content.getText().toString());
				}
			}
			else{
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
	}
	class NetTask extends AsyncTask<String, Void, Integer>{

		@Override
		protected Integer doInBackground(String... params) {
			return NetWork.doRequestRet("UpdateStayDemand.ashx",
					new BasicNameValuePair("caid",params[0]),
					new BasicNameValuePair("stayDemand",params[1]));
		}
		@Override
	    protected void onPostExecute(Integer result) {
			// A returned 1 counts as success and closes the screen. Any other value keeps the form
			// open so the user can resend.
			if(result==1){
				Toast.makeText(mContext, "提交成功", Toast.LENGTH_LONG).show();
				finish();
			}else{
				Toast.makeText(mContext, "提交失败", Toast.LENGTH_LONG).show();
			}
			isRequest=false;
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			// Created on the main thread before the request and dismissed in onPostExecute, so
			// each request has its own dialog.
			progressDialog = new MyProgressDialog (mContext);
	        progressDialog.show();
			super.onPreExecute();
		}
		
	}

}
