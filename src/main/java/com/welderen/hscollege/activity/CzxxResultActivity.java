/*
 * Lists the entries for a type and ID sent by the caller and opens a business-card screen for the
 * one tapped. The title, "typeid" and "id" extras come from the launching Intent; for example,
 * CzxxIndustryActivity sends type "1" with an industry ID. The adapter receives the last two and
 * loads its data when refresh is called.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.CzxxResultAdapter;
import com.welderen.hscollege.widget.TitleBar;

public class CzxxResultActivity extends ParentActivity implements
		AdapterView.OnItemClickListener {

	private TitleBar title_bar;
	private ListView listview;
	private CzxxResultAdapter mAdapter;

	@Override
	protected int setLayoutResID() {
		return R.layout.ypzyfl_result_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		listview = (ListView) findViewById(R.id.listview);
		title_bar.setLeftButtonToBackButton(this);
		String title = getIntent().getStringExtra("TITLE");
		title_bar.setTitle(title);
		mAdapter = new CzxxResultAdapter(this, getIntent().getStringExtra(
				"typeid"),getIntent().getStringExtra(
						"id"));
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		mAdapter.refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, BusinessCardActivity.class);
		// The tapped item is passed whole under "MODEL".
		it.putExtra("MODEL", mAdapter.getItem(position));
		startActivity(it);

	}

}
