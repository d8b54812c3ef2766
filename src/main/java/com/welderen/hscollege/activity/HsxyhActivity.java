/*
 * Shows a profile header over a list of menu rows whose texts come from the "hsxyh" entry of the
 * Content.txt asset. onCreateView builds the header in initView, fills and attaches the adapter,
 * then wires the header's button and icon. onResume refills the name and icon from UserData each
 * time the screen comes to the front, so values saved at login show up. Taps on rows 6 to 8 open
 * further screens titled with the tapped row's text.
 */
package com.welderen.hscollege.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.widget.TitleBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class HsxyhActivity extends ParentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TitleBar title_bar;
	private ListView listview;
	private MyAdapter mAdapter;

	private Button bt_user;
	private ImageView iv_icon;

	@Override
	protected int setLayoutResID() {
		return R.layout.hsxyh_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		listview = (ListView) findViewById(R.id.listview);
		// initView must run before the listeners below, because bt_user and iv_icon are only
		// assigned from the inflated header there.
		initView();
		// 设置适配器
		mAdapter = new MyAdapter();
		mAdapter.refresh();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		title_bar.setTitle(R.string.hsxyh);
		title_bar.setLeftButtonToBackButton(this);
		bt_user.setOnClickListener(this);
		iv_icon.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserData userData = UserData.getInstance(mContext);
		bt_user.setText(userData.getString("NAME"));
		mImageCache.displayImage(iv_icon, userData.getString("ICON"), R.drawable.default_user_icon);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.list_header_of_hsxyh, null);
		ImageView iv_post = (ImageView) view.findViewById(R.id.iv_post);
		bt_user = (Button) view.findViewById(R.id.bt_user);
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		DemenUtil demen = DemenUtil.from(this);
		// The header poster is half as tall as the screen is wide, e.g. 360 px on a 720 px wide
		// screen.
		int height = (int) (demen.getWidthPx() * 0.5f);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_post.getLayoutParams();
		params.height = height;
		iv_post.setLayoutParams(params);
		// This runs before setAdapter in onCreateView; older Android versions reject addHeaderView
		// once an adapter is set.
		listview.addHeaderView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_icon:
		case R.id.bt_user:
			Intent intent = new Intent(this, MyInfoActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header takes list position 0, so position 6 is adapter item 5, hence
		// getItem(position - 1); rows 6 and 7 open the same forum screen and differ only in
		// typeid, row 8 opens CzxxActivity, and other rows do nothing.
		switch (position) {
		case 6:
		{
			Intent intent = new Intent(this, ForumActivity.class);
			intent.putExtra("TITLE", mAdapter.getItem(position - 1));
			intent.putExtra("typeid", "1");
			startActivity(intent);
		}
			break;
		case 7:
		{
			Intent intent = new Intent(this, ForumActivity.class);
			intent.putExtra("TITLE", mAdapter.getItem(position - 1));
			intent.putExtra("typeid", "2");
			startActivity(intent);
		}
			break;
		case 8:
		{
			Intent intent = new Intent(this, CzxxActivity.class);
			intent.putExtra("TITLE", mAdapter.getItem(position - 1));
			startActivity(intent);
		}
			break;
		default:
			break;
		}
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
			// Out-of-range positions give null rather than throwing.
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
				item.setBackgroundResource(R.drawable.item_button);
				item.setTextColor(Color.rgb(0x2c, 0x2c, 0x2c));
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.setSingleLine(true);
				item.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				int padding = DemenUtil.from(mContext).dipToPx(10);
				item.setPadding(padding, 0, padding, 0);
				// The row Button is made non-focusable and non-clickable so the ListView gets the
				// tap and calls onItemClick; a clickable Button would take the touch itself.
				item.setFocusable(false);
				item.setClickable(false);
				item.setCompoundDrawablePadding(padding);
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_setting_selected);
				// Bounds are set by hand because setCompoundDrawables, unlike the
				// WithIntrinsicBounds form, uses the drawable's bounds as given.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				item.setCompoundDrawables(null, null, drawable, null);
			} else {
				// A recycled row already carries all the styling, so only its text is reset below.
				item = (Button) convertView;
			}
			item.setText(getItem(position));
			return item;
		}

		/**
		 * Reads the whole asset, parses it as JSON and splits the "hsxyh" string on commas, one
		 * row per piece: "A,B,C" gives three rows, and trailing empty pieces are dropped, so
		 * "A,B," gives two. Any failure, such as a missing asset, bad JSON or a missing key, is
		 * printed and leaves the old rows in place.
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
				String output = object.getString("hsxyh");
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
