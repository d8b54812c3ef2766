/*
 * Shows an on/off choice for a stored position setting and marks the chosen button with a drawable
 * on its right. onCreateView reads the saved flag from UserData to decide which button carries the
 * mark. Choosing on saves true and asks MyApplication's location client for a location. Choosing
 * off saves false and starts NetTask, which sends the user id to DelUserLocation.ashx. The
 * isRequest flag stops a second off tap from starting another request while one is running.
 */
package com.welderen.hscollege.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.welderen.frame.net.NetWork;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.app.MyApplication;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.widget.MyProgressDialog;
import com.welderen.hscollege.widget.TitleBar;

import org.apache.http.message.BasicNameValuePair;

public class SetPositionActivity extends ParentActivity implements View.OnClickListener {

	private TitleBar title_bar;
	
	private Button bt_on;
	private Button bt_off;
	
	MyProgressDialog progressDialog;
	
	private boolean isRequest = false;
	
	/**
	 * One drawable instance is shared by both buttons. Only one button shows it at a time, because
	 * every update clears the other button.
	 */
	private Drawable drawable;
	
	@Override
	protected int setLayoutResID() {
		return R.layout.set_position_activity;
	}
	
	@Override
	protected void onCreateView() {
		
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		bt_on=(Button) findViewById(R.id.bt_on);
		bt_off=(Button) findViewById(R.id.bt_off);
		
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setTitle(R.string.setposition);
		drawable=mContext.getResources().getDrawable(R.drawable.ic_setting_selected);
		// setCompoundDrawables draws nothing unless bounds are set, so the bounds are fixed once
		// here to the drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); 
		if(UserData.getInstance(mContext).getSetPosition()){
			bt_on.setCompoundDrawables(null, null, drawable, null);
			bt_off.setCompoundDrawables(null, null, null, null);
		}else{
			bt_on.setCompoundDrawables(null, null, null, null);
			bt_off.setCompoundDrawables(null, null, drawable, null);
		}
		bt_on.setOnClickListener(this);
		bt_off.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_on:
			bt_on.setCompoundDrawables(null, null, drawable, null);
			bt_off.setCompoundDrawables(null, null, null, null);
			UserData.getInstance(mContext).setSetPosition(true);
			// Unlike the off case, the on choice sends no NetTask request; it only saves the flag
			// and triggers a location request.
			MyApplication.mLocationClient.requestLocation();
			break;
		case R.id.bt_off:
			bt_on.setCompoundDrawables(null, null, null, null);
			bt_off.setCompoundDrawables(null, null, drawable, null);
			// The icons and the flag switch at once. The delete request is sent only when no
			// delete request is in flight.
			UserData.getInstance(mContext).setSetPosition(false);
			if(!isRequest){
				isRequest = true;
				new NetTask().execute();
			}
			break;
		default:
			break;
		}
	}
	
	class NetTask extends AsyncTask<String, Void, Integer> {
		 
		@Override
		protected Integer doInBackground(String... params) {
			// The user id is read from UserData when the background work runs, not when the tap
			// happened.
			return NetWork.doRequestRet("DelUserLocation.ashx", 
					new BasicNameValuePair("sid",UserData.getInstance(mContext).getId())
				);
		}
 
		@Override
		protected void onPostExecute(Integer result) {
			if(result==1){
			}
			// Cleared whatever the result, so a later off tap can send the request again.
			isRequest = false;
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
