/*
 * Lists students found by a location search, one code-built Button per row showing the student's
 * real name and distance. refresh() starts a NetTask unless isRequest is set. onPreExecute shows a
 * MyProgressDialog and empties the list. doInBackground posts the user's location, city and id
 * from UserData to "SearchLocalStudent.ashx". onPostExecute either loads the parsed
 * YpzyflResultModel array or shows a toast, then clears the flag and dismisses the dialog.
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
 * 本地学兄搜索结果列表
 * 
 */
public class YpzyflLocalResultAdapter extends ParentAdapter{

	private ArrayList<YpzyflResultModel> mItemList = new ArrayList<>();
	private boolean isRequest = false;
	public YpzyflLocalResultAdapter(ParentActivity context) {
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
		// Rows are reused on a null check alone, so any convertView passed in is cast straight to
		// Button.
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
			btn.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			int padding = DemenUtil.from(mContext).dipToPx(10);
			btn.setPadding(padding, 0, padding, 0);
			// Turning off focus and click on the Button lets the list view receive item clicks for
			// the row.
			btn.setFocusable(false);
			btn.setClickable(false);
			Drawable rightDra=mContext.getResources().getDrawable(R.drawable.item_arrow);
			// setCompoundDrawables draws nothing without bounds, so the arrow gets its minimum
			// size here.
			rightDra.setBounds(0, 0, rightDra.getMinimumWidth(),
						rightDra.getMinimumHeight());
			btn.setCompoundDrawables(null, null, rightDra, null);
			btn.setCompoundDrawablePadding(padding);
		} else {
			btn = (Button) convertView;
		}
		YpzyflResultModel item = getItem(position);
		// For a student named A at Distance 2.5 the text reads A(距离2.5公里).
		btn.setText(item.Student.S_RealName+"(距离"+item.Distance+"公里)");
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
			return NetWork.doRequest("SearchLocalStudent.ashx",
					new BasicNameValuePair("location", UserData.getInstance(
							mContext).getLocation()),new BasicNameValuePair("city", UserData.getInstance(
									mContext).getCity()),new BasicNameValuePair("userid", UserData.getInstance(
											mContext).getId()));

		}

		@Override
		protected void onPostExecute(String result) {
			// Both an empty string and an empty JSON array count as no result and leave the list
			// empty, since onPreExecute already cleared it.
			if(!result.equals("")&&!result.equals("[]")){
			mItemList.clear();
			mItemList.addAll(JSON.parseArray(result,
					YpzyflResultModel.class));
			notifyDataSetChanged();
			}else{
				Toast.makeText(mContext, "此地区没有学兄", Toast.LENGTH_SHORT).show();
			}
			isRequest = false;
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog=new MyProgressDialog(mContext);
			progressDialog.show();
			// Clearing before the request keeps old results off screen while the new search runs.
			mItemList.clear();
			notifyDataSetChanged();
			super.onPreExecute();
		}

	}
		
}
