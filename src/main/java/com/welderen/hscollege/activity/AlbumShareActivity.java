/*
 * Shows the shared album as a four-column photo grid. Tapping a photo opens PhotoActivity at that
 * position with this album's title. The column size is computed before the adapter is built,
 * because the adapter takes that size.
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

public class AlbumShareActivity extends ParentActivity implements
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
		
		// initView must come first: mAlbumPhotoSize is 0 until it runs, and the adapter is built
		// with that value.
		initView();
		
		mAdapter = new AlbumAdapter(this, mAlbumPhotoSize);
		gridview.setAdapter(mAdapter);
		mAdapter.refresh();
		gridview.setOnItemClickListener(this);
		
		title_bar.setTitle(R.string.share_album);
		title_bar.setLeftButtonToBackButton(this);
	}
	
	private void initView() {
		DemenUtil demen = DemenUtil.from(this);
		// For example, a 1080 px width minus dipToPx(25) = 75 gives 1005. Integer division by 4
		// then gives 251 px per column.
		mAlbumPhotoSize = (demen.getWidthPx() - demen.dipToPx(25)) / COLUNMN_NUMBER;
		gridview.setColumnWidth(mAlbumPhotoSize);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, PhotoActivity.class);
		// Set the static list before starting PhotoActivity, which reads it from there. The
		// position is sent as "TYPE".
		PhotoActivity.list = mAdapter.getList();
		intent.putExtra("TYPE", position);
		intent.putExtra("TITLE", "学兄分享的相册");
		startActivity(intent);
	}
}
