/*
 * Lists students found by a shake search, one code-built Button per row with name and distance.
 * refresh() starts a NetTask unless isRequest is set. onPreExecute shows a MyProgressDialog and
 * empties the list. doInBackground sends the user's location and id from UserData to
 * "ShakeSearch.ashx". onPostExecute loads the parsed YpzyflResultModel array or shows a toast when
 * nothing was found, then clears the flag and dismisses the dialog.
 */
package com.welderen.hscollege.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.net.NetWork;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.superclass.ParentAdapter;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.YpzyflResultModel;
import com.welderen.hscollege.widget.MyProgressDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 摇一摇搜索结果列表
 * 
 */
public class YpzyflShakeResultAdapter extends ParentAdapter {

	private ArrayList<YpzyflResultModel> mItemList = new ArrayList<>();
	/**
	 * Set from refresh() until onPostExecute, so repeated refresh() calls during a search start no
	 * second task.
	 */
	private boolean isRequest = false;

	public YpzyflShakeResultAdapter(ParentActivity context) {
		super(context, null);
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public YpzyflResultModel getItem(int position) {
		return (position >= 0 && position < getCount()) ? mItemList
				.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button btn;
		if (null == convertView) {
			btn = new Button(mContext);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					DemenUtil.from(mContext).dipToPx(50));
			btn.setLayoutParams(lp);
			btn.setBackgroundResource(R.drawable.item_button);
			btn.setTextColor(Color.rgb(44, 44, 44));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			btn.setSingleLine(true);
			btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			int padding = DemenUtil.from(mContext).dipToPx(10);
			btn.setPadding(padding, 0, padding, 0);
			// Focus and click are disabled so the list view, not the Button, handles taps on the
			// row.
			btn.setFocusable(false);
			btn.setClickable(false);
			Drawable rightDra = mContext.getResources().getDrawable(
					R.drawable.item_arrow);
			// Bounds must be set for setCompoundDrawables to draw; the arrow uses its minimum
			// size.
			rightDra.setBounds(0, 0, rightDra.getMinimumWidth(),
					rightDra.getMinimumHeight());
			btn.setCompoundDrawables(null, null, rightDra, null);
			btn.setCompoundDrawablePadding(padding);
		} else {
			btn = (Button) convertView;
		}
		YpzyflResultModel item = getItem(position);
		// E.g. a student named A at Distance 0.8 shows as A(距离0.8公里).
		btn.setText(item.Student.S_RealName + "(距离" + item.Distance + "公里)");
		return btn;
	}

	@Override
	public void refresh() {
		if (!isRequest) {
			new NetTask().execute();
			isRequest = true;
		}
	}

	@Override
	public void loadMore() {

	}

	MyProgressDialog progressDialog;

	class NetTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			isRequest = true;
			return NetWork
					.doRequest(
							"ShakeSearch.ashx",
							new BasicNameValuePair("location", UserData
									.getInstance(mContext).getLocation()),
							new BasicNameValuePair("userid", UserData
									.getInstance(mContext).getId()));
		}

		@Override
		protected void onPostExecute(String result) {
			// Empty text and an empty JSON array both fall to the toast, leaving the list as
			// onPreExecute cleared it.
			if (!result.equals("") && !result.equals("[]")) {
				mItemList.clear();
				mItemList.addAll(JSON.parseArray(result,
						YpzyflResultModel.class));
				notifyDataSetChanged();
			} else {
				Toast.makeText(mContext, "附近没有同学哟，过会儿再摇吧",
						Toast.LENGTH_SHORT).show();
			}
			isRequest = false;
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created on the main thread before the request and is dismissed in
			// onPostExecute on both branches.
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();
			mItemList.clear();
			notifyDataSetChanged();
			super.onPreExecute();
		}

	}

}
