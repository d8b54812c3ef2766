/*
 * Shows a list of industries fetched from the server and opens a result screen for the one tapped.
 * onCreateView attaches an inner adapter to the list and calls its refresh, which runs a
 * background request. The task's onPostExecute replaces the adapter's rows with the parsed JSON
 * array and redraws them. The isRequest flag, shared by the activity and the task, keeps a second
 * refresh from starting while one is in flight. progressDialog is created in onPreExecute and
 * dismissed in onPostExecute. A tap passes the industry's name and ID, with a fixed type of "1",
 * to CzxxResultActivity.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.net.NetWork;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.IndustryModel;
import com.welderen.hscollege.widget.MyProgressDialog;
import com.welderen.hscollege.widget.TitleBar;

import java.util.ArrayList;

public class CzxxIndustryActivity extends ParentActivity implements
		AdapterView.OnItemClickListener {

	private TitleBar title_bar;
	private ListView listview;
	private MyAdapter mAdapter;
	MyProgressDialog progressDialog;
	/**
	 * True from refresh until onPostExecute finishes; while it is set, refresh sends no new
	 * request.
	 */
	private boolean isRequest = false;

	@Override
	protected int setLayoutResID() {
		return R.layout.czxx_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		listview = (ListView) findViewById(R.id.listview);
		title_bar.setTitle(R.string.czxx_industry);
		title_bar.setLeftButtonToBackButton(this);
		mAdapter = new MyAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		
		// Starts the first load; the list stays empty until the request returns.
		mAdapter.refresh();
	}
	

	private class MyAdapter extends BaseAdapter {

		private ArrayList<IndustryModel> mItemList;

		public MyAdapter() {
			mItemList = new ArrayList<IndustryModel>();
		}

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public IndustryModel getItem(int position) {
			// Positions outside 0..size-1 give null instead of throwing, e.g. position 3 on a
			// two-item list.
			return position >= 0 && position < getCount() ? mItemList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so onItemClick works from the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is a single Button built in code; a recycled row keeps its styling and only
			// gets new text.
			Button btn = null;
			if (convertView == null) {
				btn = new Button(mContext);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						DemenUtil.from(mContext).dipToPx(50));
				btn.setLayoutParams(lp);
				btn.setBackgroundResource(R.drawable.rectangle_button);
				btn.setTextColor(Color.rgb(44, 44, 44));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				btn.setSingleLine(true);
				btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				int pad = DemenUtil.from(mContext).dipToPx(10);
				btn.setPadding(pad, 0, pad, 0);

				// With focus and clicks off, touches reach the ListView, so onItemClick fires
				// rather than the button taking them.
				btn.setFocusable(false);
				btn.setClickable(false);

				Drawable img_right = mContext.getResources().getDrawable(
						R.drawable.item_arrow);
				// The bounds must be set before setCompoundDrawables, which draws the image at the
				// bounds it is given rather than measuring it.
				img_right.setBounds(0, 0, img_right.getMinimumWidth(),
						img_right.getMinimumHeight());

				btn.setCompoundDrawables(null, null, img_right, null);
				btn.setCompoundDrawablePadding(pad);
			} else {
				btn = (Button) convertView;
			}
			btn.setText(getItem(position).IndustryName);
			return btn;
		}

		

		private void refresh() {
			if (!isRequest) {
				isRequest = true;
				new NetTask().execute();
			}
		}

		class NetTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {
				isRequest = true;
				return NetWork.doRequest("GetIndustryInfoList.ashx");
			}

			@Override
			protected void onPostExecute(String result) {
				// An empty response leaves the old rows on screen; any other string is parsed as a
				// JSON array of IndustryModel that replaces every row.
				if (!"".equals(result)) {
					mItemList.clear();
					mItemList.addAll(JSON.parseArray(result,
							IndustryModel.class));
					notifyDataSetChanged();
				}

				// Cleared after every result, empty or not, so a later refresh can run.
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

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, CzxxResultActivity.class);
		it.putExtra("TITLE", mAdapter.getItem(position).IndustryName);
		// Type "1" and the industry ID reach CzxxResultActivity, which hands both to its adapter.
		it.putExtra("typeid", "1");
		it.putExtra("id", mAdapter.getItem(position).ID);
		startActivity(it);

	}

}
