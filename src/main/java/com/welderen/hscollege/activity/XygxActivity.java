/*
 * Shows a plain list backed by XygxAdapter under a fixed title string. The adapter is attached to
 * the list view before refresh is called, so whatever refresh loads appears through that list.
 */
package com.welderen.hscollege.activity;

import android.widget.ListView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.XygxAdapter;
import com.welderen.hscollege.widget.TitleBar;

public class XygxActivity extends ParentActivity {
	
	private TitleBar title_bar;
	
	private ListView listview;
	
	private XygxAdapter mAdapter;
	
	@Override
	protected int setLayoutResID() {
		return R.layout.xygx_activity;
	}
	
	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		listview = (ListView) findViewById(R.id.listview); 
		mAdapter=new XygxAdapter(this);
		listview.setAdapter(mAdapter);
		title_bar.setTitle(R.string.xygx);
		title_bar.setLeftButtonToBackButton(this);
		
		mAdapter.refresh();
		
	}

}
