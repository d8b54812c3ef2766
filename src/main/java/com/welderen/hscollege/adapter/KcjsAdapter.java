/*
 * Shows a list of course introductions (title, teacher name and title, class hours, place), loaded
 * in one request from GetCourseIntrList.ashx by an AsyncTask. refresh starts the task only when
 * isRequest is clear. The task shows a progress dialog before the request, and afterwards replaces
 * the whole list if the response is not empty, clears the flag and dismisses the dialog. loadMore
 * does nothing, so the list has no paging.
 */
package com.welderen.hscollege.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.imgcache.ImageCache;
import com.welderen.frame.net.NetWork;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.superclass.ParentAdapter;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.KcjsModel;
import com.welderen.hscollege.widget.MyProgressDialog;

import java.util.ArrayList;

/**
 * 课程简介
 */
public class KcjsAdapter extends ParentAdapter {

	private ArrayList<KcjsModel> mItemList;

	/**
	 * Created by each task's onPreExecute and dismissed in its onPostExecute; the field holds the
	 * dialog of the latest task.
	 */
	MyProgressDialog progressDialog;
	private boolean isRequest = false;

	public KcjsAdapter(ParentActivity activity, ImageCache cache) {
		super(activity, cache);
		mItemList = new ArrayList<KcjsModel>();
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public KcjsModel getItem(int position) {
		if (position >= 0 && position < getCount()) {
			return mItemList.get(position);
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// getConvertView and mContext come from ParentAdapter, which receives the activity and
			// image cache in the constructor.
			convertView = getConvertView(R.layout.item_class_intro);

			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final KcjsModel model = getItem(position);

		holder.tv_title.setText(model.CI_Title);
		// CI_Teacher must be present in every parsed item, because its name and title are read
		// without a check.
		holder.tv_teacher.setText("课程讲师：" + model.CI_Teacher.TT_Name + " " + model.CI_Teacher.TT_TeacherTitle);
		holder.tv_time.setText("课程课时：" + model.CI_ClassHour);
		holder.tv_addr.setText("开课地点：" + model.CI_StartingPlace);

		return convertView;
	}

	@Override
	public void refresh() {
		if (!isRequest) {
			isRequest = true;
			new NetTask().execute();
		}
	}

	@Override
	public void loadMore() {
	}

	class NetTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			isRequest = true;
			return NetWork.doRequest("GetCourseIntrList.ashx");
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty response counts as a failed request: the previous rows stay and no redraw
			// is made.
			if (!"".equals(result)) {
				mItemList.clear();
				// fastjson maps each array element onto KcjsModel fields by name; the list is
				// replaced, not appended to.
				mItemList.addAll(JSON.parseArray(result, KcjsModel.class));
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

	private static class ViewHolder {
		TextView tv_title;
		TextView tv_teacher;
		TextView tv_time;
		TextView tv_addr;
	}
}
