/*
 * Shows a menu read from the asset Content.txt: the JSON string under "bjzm" is split on commas,
 * one row per piece. Each row is a styled Button made non-clickable, so taps reach the ListView's
 * item listener. onItemClick chooses the next screen by row position alone.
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
import com.welderen.hscollege.widget.TitleBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class BjzmActivity extends ParentActivity implements AdapterView.OnItemClickListener{

	private TitleBar title_bar;
	private ListView listview;
	private MyAdapter mAdapter;
	
	@Override
	protected int setLayoutResID() {
		return R.layout.bjzm_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar)findViewById(R.id.title_bar);
		listview = (ListView)findViewById(R.id.listview);
		
		title_bar.setTitle(R.string.bjzm);
		title_bar.setLeftButtonToBackButton(this);
		
		mAdapter = new MyAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		
		mAdapter.refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = null;
		// Only positions 3 and 4 lead anywhere. Every other position leaves intent null, so
		// nothing starts. Because the mapping goes by position, reordering the "bjzm" list changes
		// which row opens which screen.
		switch(position) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			intent = new Intent(BjzmActivity.this, BjzmGyzllClassActivity.class);
			break;
		case 4:
			intent = new Intent(BjzmActivity.this, AnaActivity.class);
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			break;
		}
		if(intent != null) {
			startActivity(intent);
		}
	}
	
	private class MyAdapter extends BaseAdapter {
		
		private ArrayList<String> mItemList = new ArrayList<String>();
	
		public MyAdapter() {
		}
		
		@Override
		public int getCount() {
			return mItemList.size();
		}
	
		@Override
		public String getItem(int position) {
			// Out-of-range positions return null rather than throwing.
			if(position < 0 || position >= getCount()) {
				return null;
			} else {
				return mItemList.get(position);
			}
		}
	
		@Override
		public long getItemId(int position) {
			// Every row reports id 0. Click handling here uses only the position.
			return 0;
		}
	
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Button button = null;
			// The Button is built and styled only once. Recycled rows keep that styling, and only
			// their text changes for each position.
			if(convertView == null) {
				button = new Button(mContext);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
			    		DemenUtil.from(mContext).dipToPx(50));
				button.setLayoutParams(params);
				button.setBackgroundResource(R.drawable.rectangle_button);
				button.setTextColor(Color.rgb(44, 44, 44));
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				button.setSingleLine(true);
				button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				int padding = DemenUtil.from(mContext).dipToPx(10);
				button.setPadding(padding, 0, padding, 0);
				// A focusable or clickable child would take the touch itself, and onItemClick
				// would not fire for the row.
				button.setFocusable(false);
				button.setClickable(false);
				Drawable drawable_right = mContext.getResources().getDrawable(R.drawable.item_arrow);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
				// set to its minimum size first.
				drawable_right.setBounds(0, 0, drawable_right.getMinimumWidth(), drawable_right.getMinimumHeight());
				button.setCompoundDrawables(null, null, drawable_right, null);
				button.setCompoundDrawablePadding(padding);
			} else {
				button = (Button) convertView;
			}
			button.setText(getItem(position));
			return button;
		}
	
		private void refresh() {
			String [] list = null;
			try {
				InputStream in = mContext.getAssets().open("Content.txt");
				// The buffer is sized with available() and filled by one read, then decoded as
				// UTF-8 before JSON parsing.
				byte[] buffer = new byte[in.available()];
				in.read(buffer);
				in.close();
				String jsonstr = new String(buffer, "UTF-8");
				JSONObject json = new JSONObject(jsonstr);
				// For example, the value "A,B,C" gives three rows. A trailing comma, as in "A,B,",
				// gives two rows, because split drops trailing empty strings.
				list = json.getString("bjzm").split(",");
				if(list == null) {
					return;
				}			
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Rows are replaced only when parsing produced an array, and the change is then
				// announced so the ListView redraws.
				if(list != null) {
					mItemList.clear();
					mItemList.addAll(Arrays.asList(list));
					notifyDataSetChanged();
				}
			}
		}
	}
}
