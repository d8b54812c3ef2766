/*
 * Lists the names of students returned for a given typeid and id, together with the current user's
 * id. refresh runs one background request at a time. A non-empty JSON reply replaces the list and
 * redraws it. Each row is a Button built in code that shows S_RealName with an arrow on the right.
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

import com.alibaba.fastjson.JSON;
import com.welderen.frame.net.NetWork;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.superclass.ParentAdapter;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.UserModel;
import com.welderen.hscollege.widget.MyProgressDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class CzxxResultAdapter extends ParentAdapter
{
	MyProgressDialog progressDialog;
	private ArrayList<UserModel> mItemList = new ArrayList<UserModel>();
	private boolean isRequest = false;

	/**
	 * These values are fixed when the adapter is built and sent with every list request.
	 */
	String typeid, id;

	public CzxxResultAdapter(ParentActivity activity, String typeid, String id)
	{
		super(activity, null);
		this.typeid = typeid;
		this.id = id;
	}

	public int getCount()
	{
		return mItemList.size();
	}

	public UserModel getItem(int position)
	{
		if (position >= 0 && position < getCount())
			return mItemList.get(position);
		else
			return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Button bt_content;
		if (convertView == null)
		{
			// New rows are built as a full-width button 50dp high, with dark grey 16sp single-line
			// text. The text sits at the left and is centred vertically, with 10dp of padding on
			// each side.
			bt_content = new Button(mContext);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					DemenUtil.from(mContext).dipToPx(50));
			bt_content.setLayoutParams(params);
			bt_content.setBackgroundResource(R.drawable.item_button);
			bt_content.setTextColor(Color.rgb(44, 44, 44));
			bt_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			bt_content.setSingleLine(true);
			bt_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			int padding = DemenUtil.from(mContext).dipToPx(10);
			bt_content.setPadding(padding, 0, padding, 0);
			// With focus and clicks turned off, the button does not take touches, so the
			// ListView's own item click handling still gets them.
			bt_content.setFocusable(false);
			bt_content.setClickable(false);
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.item_arrow);
			// setCompoundDrawables draws the drawable at its current bounds, so the bounds are set
			// to its minimum size first. Otherwise the arrow would have no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			bt_content.setCompoundDrawables(null, null, drawable, null);
			bt_content.setCompoundDrawablePadding(padding);
		}
		else
			bt_content = (Button) convertView;

		// position lies within the list, so getItem returns a model here and not null.
		UserModel model = getItem(position);
		bt_content.setText(model.S_RealName);

		return bt_content;
	}

	public void loadMore()
	{

	}

	public void refresh()
	{
		if (!isRequest)
		{
			isRequest = true;
			new NetTask().execute();
		}
	}

	class NetTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			isRequest = true;
			// The student list is filtered by the constructor's typeid and id plus the logged-in
			// user's id from UserData.
			return NetWork.doRequest("GetStudentList.ashx",
					new BasicNameValuePair("typeid", typeid),
					new BasicNameValuePair("id", id),
					new BasicNameValuePair("userid", UserData.getInstance(
							mContext).getId()));
		}

		@Override
		protected void onPostExecute(String result)
		{
			// An empty reply keeps the names already shown. The request flag and the dialog are
			// still reset after it.
			if (!result.equals(""))
			{
				mItemList.clear();
				mItemList.addAll(JSON.parseArray(result, UserModel.class));
				notifyDataSetChanged();
			}
			isRequest = false;
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();
			super.onPreExecute();
		}

	}
}
