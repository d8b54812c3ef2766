/*
 * Shows XygxModel entries, each as a student line and a content line, loaded from
 * "GetStudentsFeelList.ashx". refresh() starts a NetTask unless isRequest is set. The task shows a
 * MyProgressDialog in onPreExecute and fetches off the main thread. In onPostExecute it clears the
 * flag, dismisses the dialog and swaps in the parsed JSON array. getView reuses tagged rows
 * through a ViewHolder.
 */
package com.welderen.hscollege.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.XygxModel;
import com.welderen.hscollege.widget.MyProgressDialog;

import java.util.ArrayList;

public class XygxAdapter extends BaseAdapter{

	Context mContext;
	private ArrayList<XygxModel> mItemList = new ArrayList<>();
	private boolean isRequest = false;

	public XygxAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public XygxModel getItem(int position) {
		// Returns null for positions outside the list, e.g. -1 or getCount().
		return (position >= 0 && position < getCount()) ? mItemList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView || null == convertView.getTag()) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_xygx, null);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XygxModel item = getItem(position);

		holder.tv_intro.setText(item.SF_Student);
		holder.tv_content.setText(item.SF_Content);

		return convertView;

	}

	public void refresh() {
		if (!isRequest) {
			new NetTask().execute();
			isRequest = true;
		}

	}

	/**
	 * Left empty: each refresh() reloads the full list.
	 */
	public void loadMore() {

	}

	class NetTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {

			isRequest = true;
			return NetWork.doRequest("GetStudentsFeelList.ashx");

		}

		@Override
		protected void onPostExecute(String result) {
			// The flag and dialog are reset whatever the response holds; only a non-empty string
			// replaces the rows.
			isRequest = false;
			progressDialog.dismiss();
			if (!"".equals(result)) {
				mItemList.clear();
				mItemList.addAll(JSON.parseArray(result, XygxModel.class));
				notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			// Created here on the main thread before doInBackground runs, so onPostExecute has a
			// dialog to dismiss.
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();
			super.onPreExecute();
		}

	}

	MyProgressDialog progressDialog;

	private static class ViewHolder {

		TextView tv_content;
		TextView tv_intro;
	}

}
