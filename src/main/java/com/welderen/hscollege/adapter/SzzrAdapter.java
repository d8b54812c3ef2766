/*
 * Feeds a list view with SzzrModel rows fetched from the server. refresh() launches a NetTask only
 * while isRequest is false. The task shows a MyProgressDialog, then requests
 * "GetTeachersTeamList.ashx" off the main thread. Back on the main thread it replaces the whole
 * list with the parsed JSON array, clears isRequest and dismisses the dialog. getView inflates
 * item_szzr once per recycled row and caches its children in a ViewHolder tag.
 */
package com.welderen.hscollege.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.SzzrModel;
import com.welderen.hscollege.widget.MyProgressDialog;

import java.util.ArrayList;

public class SzzrAdapter extends BaseAdapter {
	Context mContext;
	private ArrayList<SzzrModel> mItemList = new ArrayList<>();
	/**
	 * Raised by refresh() and cleared in onPostExecute, so repeated refresh() calls while a fetch
	 * runs are ignored.
	 */
	private boolean isRequest = false;
	public SzzrAdapter(Context context){
		mContext=context;
	}
	
	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public SzzrModel getItem(int position) {
		// Positions outside 0..getCount()-1 yield null instead of throwing; with 3 items, position
		// 3 returns null.
		return (position >= 0 && position < getCount()) ? mItemList
				.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view without a tag is inflated again rather than cast, so only rows built here are
		// reused.
		if (null == convertView || null == convertView.getTag()) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_szzr, null);
			holder.main_layout=(RelativeLayout)convertView.findViewById(R.id.main_layout);
			holder.iv_icon=(ImageView)convertView.findViewById(R.id.iv_icon);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_job=(TextView)convertView.findViewById(R.id.tv_job);
			holder.tv_intro=(TextView)convertView.findViewById(R.id.tv_intro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SzzrModel item = getItem(position);
		holder.tv_intro.setText(item.TT_Introduction);
		holder.tv_name.setText(item.TT_Name+" "+item.TT_TeacherTitle);
		holder.tv_job.setText(item.TT_Course);
		ImageLoader.getInstance().displayImage(item.TT_Picture, holder.iv_icon);
		
		return convertView;

	}
	public void refresh() {
		if (!isRequest) {
			// execute() returns at once and onPostExecute is posted to this main thread, so the
			// flag set next is in place before the task can clear it.
			new NetTask().execute();
			isRequest = true;
		}

	}
	public void loadMore() {

	}
	class NetTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {

			isRequest = true;
			return NetWork.doRequest("GetTeachersTeamList.ashx");

		}

		@Override
		protected void onPostExecute(String result) {
			// An empty response keeps the current rows; anything else is parsed and replaces them
			// wholesale.
			if(!"".equals(result))
			{
				mItemList.clear();
				mItemList.addAll(JSON.parseArray(result, SzzrModel.class));
				notifyDataSetChanged();
			}
			
			isRequest = false;
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();
			super.onPreExecute();
		}

	}
	MyProgressDialog progressDialog;
	private static class ViewHolder {

		RelativeLayout main_layout;
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_job;
		TextView tv_intro;
	}
}
