/*
 * Shows the college album as a four-column photo grid and opens a full-screen viewer for the
 * tapped photo. onCreateView finds the views, sizes the columns from the screen width, builds the
 * adapter with that size and loads it. A tap passes the adapter's list and the tapped position to
 * PhotoActivity.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.AlbumAdapter;
import com.welderen.hscollege.widget.TitleBar;

public class AlbumActivity extends ParentActivity implements
		AdapterView.OnItemClickListener {
	
	private static final int COLUNMN_NUMBER = 4;
	
	private TitleBar title_bar;
	private GridView gridview;
	private int mAlbumPhotoSize;
	private AlbumAdapter mAdapter;

	@Override
	protected int setLayoutResID() {
		return R.layout.college_album_activity;
	}
	
	@Override
	protected void onCreateView() {
		title_bar = (TitleBar)findViewById(R.id.title_bar);
		gridview = (GridView)findViewById(R.id.gridview);
		
		// initView has to run before the adapter is built, because mAlbumPhotoSize stays 0 until
		// initView sets it and the adapter receives that value.
		initView();
		
		mAdapter = new AlbumAdapter(this, mAlbumPhotoSize);
		gridview.setAdapter(mAdapter);
		mAdapter.refresh();
		
		gridview.setOnItemClickListener(this);
		
		title_bar.setTitle(R.string.college_album);
		title_bar.setLeftButtonToBackButton(this);
	}
	
	private void initView() {
		DemenUtil demen = DemenUtil.from(this);
		// The 25 dip margin is removed from the screen width, and the rest is split into
		// COLUNMN_NUMBER equal cells using integer division. For example, if the width is 1080 px
		// and dipToPx(25) gives 75, then 1005 / 4 = 251 px.
		mAlbumPhotoSize = (demen.getWidthPx() - demen.dipToPx(25)) / COLUNMN_NUMBER;
		gridview.setColumnWidth(mAlbumPhotoSize);
	}
	
	public static int[] RESOURCE_IDS = new int[] {
		R.drawable.temp_img02, R.drawable.temp_img03, R.drawable.temp_img04, R.drawable.temp_img05, R.drawable.temp_img06,
		R.drawable.temp_img07, R.drawable.temp_img08, R.drawable.temp_img09, R.drawable.temp_img10, R.drawable.temp_img11,  
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, PhotoActivity.class);
		// The list goes to PhotoActivity through a static field, not through the intent, so it
		// must be set before startActivity. The position travels as the "TYPE" extra.
		PhotoActivity.list = mAdapter.getList();
		intent.putExtra("TYPE", position);
		intent.putExtra("TITLE", "书院剪影");
		startActivity(intent);
	}
}
