/*
 * Shows a back-enabled title and a list filled by AnaAdapter, which is loaded once when the view
 * is created.
 */
package com.welderen.hscollege.activity;

import android.widget.ListView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.AnaAdapter;
import com.welderen.hscollege.widget.TitleBar;

public class AnaActivity extends ParentActivity {
	private TitleBar title_bar;
	private ListView listview;
	private AnaAdapter mAdapter;
	@Override
	protected int setLayoutResID() {
		return R.layout.ypzyfl_result_activity;
	}
	@Override
	protected void onCreateView() {
		title_bar = (TitleBar)findViewById(R.id.title_bar);
		listview = (ListView)findViewById(R.id.listview);
		
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setTitle(R.string.bjzm_yzyl);
		
		mAdapter = new AnaAdapter(this);
		listview.setAdapter(mAdapter);
		// The adapter is attached first and filled afterwards. What refresh loads is decided
		// inside AnaAdapter.
		mAdapter.refresh();
	}
}
