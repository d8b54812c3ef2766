/*
 * Shows a pull-to-refresh list of forum posts for one "typeid", opens a post's detail on tap, and
 * opens the post editor from the title bar's right button. Pull-down and scroll-to-end actions are
 * forwarded to the adapter's refresh and loadmore, and startRefresh begins the first load. The
 * title and typeid received here are passed on to both the detail screen and the editor.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.ForumAdapter;
import com.welderen.hscollege.model.ForumModel;
import com.welderen.hscollege.widget.PullListView;
import com.welderen.hscollege.widget.TitleBar;

public class ForumActivity extends ParentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TitleBar title_bar;
	private PullListView lv;
	private ForumAdapter mForumAdapter;
	private String typeid;
	String title;

	@Override
	protected int setLayoutResID() {
		return R.layout.list_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		lv = (PullListView) findViewById(R.id.lv);
		Intent it = getIntent();
		title = it.getStringExtra("TITLE");
		title_bar.setTitle(title);
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setRightButton(R.drawable.ic_top_edit, this);

		typeid = it.getStringExtra("typeid");
		// The adapter gets the list view itself along with the type.
		mForumAdapter = new ForumAdapter(mContext, typeid,lv);
		lv.setAdapter(mForumAdapter);
		lv.setOnItemClickListener(this);
		lv.setOnActionListener(new PullListView.OnActionListener() {
			
			@Override
			public void refreshAction() {
				mForumAdapter.refresh();					
				
			}
			
			@Override
			public void loadMoreAction() {
				mForumAdapter.loadmore();					
				
			}
		});
		lv.startRefresh();
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.btn_bar_right:
			it = new Intent(this, AddPostActivity.class);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;

		default:
			break;
		}
	}

	private void checkUserRight() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The shift by one accounts for the header row, so list position 1 maps to adapter item 0.
		// A null item is skipped, so a tap that matches no post opens nothing.
		ForumModel model = mForumAdapter
				.getItem(position - 1);// 减掉headerview
		if (model != null) {
			Intent it = new Intent(this, ForumDetailActiity.class);
			it.putExtra("TITLE", title);
			it.putExtra("typeid", typeid);
			it.putExtra("MODEL", model);
			startActivity(it);
		}
	}
}
