/*
 * Shows a plain list of rows whose texts come from the "hylm" entry of the Content.txt asset,
 * under a title taken from the "TITLE" extra of the starting intent. The adapter is attached while
 * still empty and then refreshed; its notifyDataSetChanged call makes the rows appear.
 */
package com.welderen.hscollege.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.widget.TitleBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class HylmActivity extends ParentActivity implements AdapterView.OnItemClickListener {

	private TitleBar title_bar;
	private ListView listview;
	private MyAdapter mAdapter;

	@Override
	protected int setLayoutResID() {
		// Uses the czxx_activity layout; the title_bar and listview lookups below depend on it.
		return R.layout.czxx_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		listview = (ListView) findViewById(R.id.listview);
		// getStringExtra gives null when the starting intent carries no TITLE extra.
		title_bar.setTitle(getIntent().getStringExtra("TITLE"));
		title_bar.setLeftButtonToBackButton(this);
		// 设置适配器
		mAdapter = new MyAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		// Refreshing after setAdapter works because refresh ends in notifyDataSetChanged, which
		// redraws the attached list.
		mAdapter.refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private class MyAdapter extends BaseAdapter {

		private ArrayList<String> mItemList;

		public MyAdapter() {
			mItemList = new ArrayList<String>();
		}

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public String getItem(int position) {
			// There is no header here, so positions map straight to list entries; out-of-range
			// positions give null.
			return position >= 0 && position < getCount() ? mItemList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Button item;
			if (convertView == null) {
				item = new Button(mContext);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						DemenUtil.from(mContext).dipToPx(50));
				item.setLayoutParams(params);
				item.setBackgroundResource(R.drawable.rectangle_button);
				item.setTextColor(Color.rgb(0x2c, 0x2c, 0x2c));
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.setSingleLine(true);
				item.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				int padding = DemenUtil.from(mContext).dipToPx(10);
				item.setPadding(padding, 0, padding, 0);
				// Row buttons stay non-focusable and non-clickable so taps reach the ListView's
				// item listener instead of the Button.
				item.setFocusable(false);
				item.setClickable(false);
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_arrow);
				// Bounds come from the drawable's minimum size because setCompoundDrawables uses
				// the bounds as given.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				item.setCompoundDrawables(null, null, drawable, null);
				item.setCompoundDrawablePadding(padding);
			} else {
				item = (Button) convertView;
			}
			item.setText(getItem(position));
			return item;
		}

		/**
		 * Same asset read as in HsxyhActivity but under the "hylm" key: the comma-separated string
		 * becomes one row per piece, and any failure is printed and keeps the current rows.
		 */
		private void refresh() {
			try {
				InputStream in = mContext.getAssets().open("Content.txt");
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				in.close();
				String json = new String(buffer, "UTF-8");
				JSONObject object = new JSONObject(json);
				String output = object.getString("hylm");
				String[] array = output.split(",");
				if (array != null) {
					mItemList.clear();
					mItemList.addAll(Arrays.asList(array));
					notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
