/*
 * Shows two lists of fixed menu rows read from the bundled Content.txt asset, and opens a
 * different screen for each tapped row. Each list has its own MyAdapter. refresh(1) or refresh(2)
 * reads the JSON value under "wgezx1" or "wgezx2" and splits it on commas. onItemClick tells the
 * two lists apart by view id and picks the target activity by row position, so the row order in
 * the asset must match the switch cases.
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

public class WgezxActivity extends ParentActivity implements AdapterView.OnItemClickListener{

	private TitleBar title_bar;
	
	private ListView listview;
	
	private ListView listview2;
	
	/**
	 * Backs listview with the rows from key "wgezx1"; mAdapter2 backs listview2 with "wgezx2".
	 */
	private MyAdapter mAdapter;
	
	private MyAdapter mAdapter2;
	
	@Override
	protected int setLayoutResID() {
		return R.layout.wgezx_activity;
	}
	
	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		listview = (ListView) findViewById(R.id.listview); 
		listview2 = (ListView) findViewById(R.id.listview2); 
		title_bar.setTitle(R.string.wgezx);
		title_bar.setLeftButtonToBackButton(this);
		
		mAdapter=new MyAdapter();
		mAdapter2=new MyAdapter();
		listview.setAdapter(mAdapter);
		listview2.setAdapter(mAdapter2);
		
		listview.setOnItemClickListener(this);
		listview2.setOnItemClickListener(this);
		
		mAdapter.refresh(1);
		
		mAdapter2.refresh(2);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent=null;
		// These prints go to standard output only and play no part in choosing the screen.
		System.out.println(arg0.getId());
		System.out.println(arg1.getId());
		System.out.println(arg3);
		System.out.println(R.id.listview);
		// The first list maps positions 0 to 3 onto four screens. Positions 0 and 3 also pass the
		// row text as the title: if the first row reads "A", NoteActivity opens with TITLE "A".
		if(arg0.getId()==R.id.listview){
			switch (position) {
			case 0:
				intent=new Intent(this,NoteActivity.class);
				intent.putExtra("TITLE", mAdapter.getItem(position));
				break;
			case 1:
				intent=new Intent(this,AlbumRoomActivity.class);
				break;
			case 2:
				intent=new Intent(this,AlbumShareActivity.class);
				break;
			case 3:
				intent=new Intent(this,ShareActivity.class);
				intent.putExtra("TITLE", mAdapter.getItem(position));
				break;

			default:
				break;
			}
		}else if(arg0.getId()==R.id.listview2){
			switch (position) {
			case 0:
				intent=new Intent(this,CallAngleActivity.class);
				break;
			case 1:
				intent=new Intent(this,CallAngleActivity.class);
				intent.putExtra("TYPE", "teacher");
				break;
			default:
				break;
			}
		}
		// A position with no matching case leaves intent null, so taps on any extra rows do
		// nothing.
		if(intent!=null){
			startActivity(intent);
		}
	}
	
	private class MyAdapter extends BaseAdapter {

		/**
		 * Holds the split row texts; refresh replaces the whole list.
		 */
		private ArrayList<String> mItemList = new ArrayList<String>();
		
		public MyAdapter() {
		}

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public String getItem(int position) {
			// An out-of-range position gives null instead of an exception.
			return (position >= 0 && position < getCount()) ? mItemList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; nothing in this class reads the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Button button;
			// A new button is built only when the list offers no view to reuse. A reused button
			// keeps its styling and only gets new text below.
			if (convertView == null) {
				button = new Button(mContext);
				AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						DemenUtil.from(mContext).dipToPx(50));
				button.setLayoutParams(layoutparams);
				button.setBackgroundResource(R.drawable.rectangle_button);
				button.setTextColor(Color.rgb(44, 44, 44));
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				button.setSingleLine(true);
				button.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				int padding=DemenUtil.from(mContext).dipToPx(10);
				button.setPadding(padding, 0, padding, 0);
				// Non-focusable and non-clickable, so the button does not take the tap and the
				// ListView's item click listener fires instead.
				button.setFocusable(false);
				button.setClickable(false);
				Drawable drawable=mContext.getResources().getDrawable(R.drawable.item_arrow);
				// Bounds must be set for setCompoundDrawables to draw the arrow.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());  
				button.setCompoundDrawables(null, null, drawable, null);			
				button.setCompoundDrawablePadding(padding);
				
			} else {
				button = (Button) convertView;
			}
			button.setText( getItem(position));
			return button;
		}
		
		/**
		 * Loads the comma-separated value under "wgezx"+listNumber. For "A,B,C" the list gets three rows.
		 * On any read or parse failure, list stays null and the current rows are kept.
		 */
		private void refresh(int listNumber){
			InputStream in;
			byte[] buffer;
			String jsonstr;
			JSONObject json;
			String[] list = null ;
			try {
				in = mContext.getAssets().open("Content.txt");
				// available() is taken as the file length, and a single read is expected to fill
				// the buffer.
				int size = in.available();
				buffer = new byte[size];
				in.read(buffer);
				in.close();
				jsonstr = new String(buffer,"UTF-8");
				json = new JSONObject(jsonstr);
				// String.split keeps inner empty pieces and drops trailing ones. For example,
				// "A,,B" gives three rows including an empty one, and "A,B," gives two rows.
				list=json.getString("wgezx"+listNumber).split(",");
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(list==null){
					return;
				}
				// The list is cleared before adding, so a repeated refresh replaces the rows
				// instead of appending to them. notifyDataSetChanged then redraws the list.
				mItemList.clear();
				mItemList.addAll(Arrays.asList(list));
				notifyDataSetChanged();
			}
		}
	}
}
