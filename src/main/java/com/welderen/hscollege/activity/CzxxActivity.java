/*
 * Offers two search choices in a list, by the user's own area or by industry, and routes a tap to
 * the matching screen. The adapter draws each choice as a styled Button built in code. ListView's
 * item click handles the tap, not the button.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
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
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.widget.TitleBar;

/**
 * 查找学兄：按地区（用户所在地区）或按行业查找。
 */
public class CzxxActivity extends ParentActivity implements
		AdapterView.OnItemClickListener {

	private TitleBar title_bar;
	private ListView listview;
	private MyAdapter mAdapter;

	@Override
	protected int setLayoutResID() {
		return R.layout.czxx_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		listview = (ListView) findViewById(R.id.listview);
		title_bar.setTitle(getIntent().getStringExtra("TITLE"));
		title_bar.setLeftButtonToBackButton(this);
		mAdapter = new MyAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
	}

	private class MyAdapter extends BaseAdapter {

		/**
		 * Row order matters: onItemClick treats position 0 as area and 1 as industry.
		 */
		private int[] mItems = new int[] { R.string.czxx_area, R.string.czxx_industry };

		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public String getItem(int position) {
			return getString(mItems[position]);
		}

		@Override
		public long getItemId(int position) {
			// Ids are unused; every row reports 0, so clicks are told apart by position only.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Button btn = null;
			// New buttons are styled once; a recycled convertView already has this styling and
			// only gets new text.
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
				// 不抢点击，交给ListView的onItemClick
				btn.setFocusable(false);
				btn.setClickable(false);

				Drawable img_right = mContext.getResources().getDrawable(
						R.drawable.item_arrow);
				// setCompoundDrawables draws only within bounds already set on the drawable, so
				// they are set here to its minimum size.
				img_right.setBounds(0, 0, img_right.getMinimumWidth(),
						img_right.getMinimumHeight());

				btn.setCompoundDrawables(null, null, img_right, null);
				btn.setCompoundDrawablePadding(pad);
			} else {
				btn = (Button) convertView;
			}
			btn.setText(getItem(position));
			return btn;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
		{
			// 按地区：查找与当前用户同一地区的学兄
			String area = UserData.getInstance(mContext).getString("AREA");
			Intent it = new Intent(this, CzxxResultActivity.class);
			it.putExtra("TITLE", area);
			it.putExtra("typeid", "2");
			it.putExtra("id", area);
			startActivity(it);
		}
			break;
		case 1:
		{
			Intent it = new Intent(this, CzxxIndustryActivity.class);
			startActivity(it);
		}
			break;
		default:
			break;
		}
	}

}
