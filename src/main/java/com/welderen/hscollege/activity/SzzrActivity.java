/*
 * Shows a plain list backed by SzzrAdapter under a fixed title string. The adapter is attached to
 * the list view before refresh is called, so whatever refresh loads appears through that list.
 */
package com.welderen.hscollege.activity;

import android.widget.ListView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.SzzrAdapter;
import com.welderen.hscollege.widget.TitleBar;

public class SzzrActivity extends ParentActivity {
	
	private TitleBar title_bar;
	
	private ListView listview;
	
	private SzzrAdapter mAdapter;
	
	@Override
	protected int setLayoutResID() {
		return R.layout.szzr_activity;
	}
	
	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		listview = (ListView) findViewById(R.id.listview); 
		mAdapter=new SzzrAdapter(this);
		listview.setAdapter(mAdapter);
		title_bar.setTitle(R.string.szzr);
		title_bar.setLeftButtonToBackButton(this);
		
		mAdapter.refresh();
		
	}

}
