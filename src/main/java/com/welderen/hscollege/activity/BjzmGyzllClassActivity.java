/*
 * Lists the chat sections from GetChatSectionList.ashx as full-width buttons and opens
 * BjzmGyzllActivity for the section that is tapped. MyAdapter holds the list, the fetch flag and
 * the progress dialog, and NetTask replaces the list whenever the reply is not empty. onItemClick
 * passes the row's CS_Name as "TITLE" and its ID as "csid".
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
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
import com.welderen.hscollege.model.GyzllClassModel;
import com.welderen.hscollege.widget.MyProgressDialog;
import com.welderen.hscollege.widget.TitleBar;

import java.util.ArrayList;

public class BjzmGyzllClassActivity extends ParentActivity implements
		AdapterView.OnItemClickListener {
	private TitleBar title_bar;
	private ListView listview;

	private MyAdapter mAdapter;

	@Override
	protected int setLayoutResID() {
		return R.layout.bjzm_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		listview = (ListView) findViewById(R.id.listview);
		title_bar.setTitle(R.string.bjzm_gyzll);
		title_bar.setLeftButtonToBackButton(this);
		mAdapter = new MyAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		mAdapter.refresh();
	}

	private class MyAdapter extends BaseAdapter {
		/**
		 * Created anew in each NetTask.onPreExecute, so it is null until the first refresh starts.
		 */
		MyProgressDialog progressDialog;
		public MyAdapter() {

		}

		/**
		 * Set by refresh and cleared in onPostExecute, so overlapping fetches are skipped.
		 */
		private boolean isRequest = false;
		private ArrayList<GyzllClassModel> mItemList = new ArrayList<GyzllClassModel>();

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public GyzllClassModel getItem(int position) {
			return position >= 0 && position < getCount() ? mItemList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Button button = null;
			// A styled button is built only when no recycled view is given; a recycled row keeps
			// its styling and only its text changes. For example, the height is 50dp and the side
			// padding is 10dp.
			if (convertView == null) {
				button = new Button(mContext);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, DemenUtil.from(mContext)
								.dipToPx(50));
				button.setLayoutParams(layoutParams);
				button.setBackgroundResource(R.drawable.rectangle_button);
				button.setTextColor(Color.rgb(44, 44, 44));
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

				button.setSingleLine(true);

				// 设置靠左垂直居中显示
				button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				int padding = DemenUtil.from(mContext).dipToPx(10);
				button.setPadding(padding, 0, padding, 0);

				// The button is neither focusable nor clickable, so taps reach the ListView and
				// fire onItemClick; a clickable button would consume the tap.
				button.setFocusable(false);
				button.setClickable(false);

				// 添加右侧箭头
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.item_arrow);
				// setCompoundDrawables draws nothing without bounds, so the arrow is sized to its
				// minimum width and height.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				button.setCompoundDrawables(null, null, drawable, null);
				// 设置图片与文字之间的留白
				button.setCompoundDrawablePadding(padding);

				// 设置多余内容显示
				button.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				button = (Button) convertView;
			}
			button.setText(getItem(position).CS_Name);
			return button;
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
				return NetWork.doRequest("GetChatSectionList.ashx");
			}

			@Override
			protected void onPostExecute(String result) {
				isRequest = false;
				progressDialog.dismiss();
				// An empty reply keeps the previously shown sections.
				if (!result.equals("")) {
					mItemList.clear();
					mItemList.addAll(JSON.parseArray(result,
							GyzllClassModel.class));
					notifyDataSetChanged();
				}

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
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		Intent intent = new Intent(BjzmGyzllClassActivity.this,
				BjzmGyzllActivity.class);
		// BjzmGyzllActivity reads exactly these two extras, "TITLE" for its title bar and "csid"
		// for its fetches and posts.
		intent.putExtra("TITLE", mAdapter.getItem(position).CS_Name);
		intent.putExtra("csid", mAdapter.getItem(position).ID);
		if (intent != null) {
			startActivity(intent);
		}
	}

}
