/*
 * Shows a list of topics read from the "bjzm_gxzt" entry of the asset Content.txt, with the
 * comma-separated value split into rows. Tapping a row opens PostsActivity, passing that row's
 * text as the "TITLE" extra. Rows are non-clickable Buttons, so the ListView's item listener gets
 * every tap.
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

public class BjzmGxztActivity extends ParentActivity implements AdapterView.OnItemClickListener{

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
		
		title_bar.setTitle(R.string.bjzm_gxzt);
		title_bar.setLeftButtonToBackButton(this);
		
		mAdapter = new MyAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		
		mAdapter.refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(BjzmGxztActivity.this, PostsActivity.class);
		// The row text itself is the title passed on. getItem returns null for an out-of-range
		// position.
		intent.putExtra("TITLE", mAdapter.getItem(position));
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
			// Out-of-range positions return null rather than throwing an exception.
			if(position < 0 || position >= getCount()) {
				return null;
			} else {
				return mItemList.get(position);
			}
		}
	
		@Override
		public long getItemId(int position) {
			// Every row reports id 0. Clicks here use only the position.
			return 0;
		}
	
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Button button = null;
			// The Button is styled only when it is first created. Recycled views keep that
			// styling, and only the text is set for each row.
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
				// If the button were focusable or clickable, it would take the touch, and the
				// ListView's onItemClick would not fire.
				button.setFocusable(false);
				button.setClickable(false);
				Drawable drawable_right = mContext.getResources().getDrawable(R.drawable.item_arrow);
				// Bounds must be set by hand before setCompoundDrawables, or the arrow is not
				// drawn.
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
				// The whole asset is read into a buffer sized by available() and decoded as UTF-8.
				byte[] buffer = new byte[in.available()];
				in.read(buffer);
				in.close();
				String jsonstr = new String(buffer, "UTF-8");
				JSONObject json = new JSONObject(jsonstr);
				// For example, "X,Y" gives two rows, and "X,Y," also gives two, because split
				// drops trailing empty pieces.
				list = json.getString("bjzm_gxzt").split(",");
				if(list == null) {
					return;
				}			
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Rows are replaced and the ListView is notified only when an array was produced.
				if(list != null) {
					mItemList.clear();
					mItemList.addAll(Arrays.asList(list));
					notifyDataSetChanged();
				}
			}
		}
	}
}
