/*
 * Shows a pull list of ShareModel entries under the title passed in the "TITLE" extra, and opens
 * ShareViewActivity for a tapped entry. ShareAdapter fills the list; it receives the id field and
 * the list view. A tap looks up the model and forwards both the title and the model through the
 * intent.
 */
package com.welderen.hscollege.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.ShareAdapter;
import com.welderen.hscollege.model.ShareModel;
import com.welderen.hscollege.widget.PullListView;
import com.welderen.hscollege.widget.TitleBar;

public class ShareActivity extends ParentActivity implements
		AdapterView.OnItemClickListener {

	private TitleBar title_bar;

	private PullListView lv;

	private ProgressDialog mProgressDialog;

	private ShareAdapter mShareAdapter;

	private String id;

	private int type = -1;

	String title;
	
	private TextView tv_title;
	
	private boolean hasRightEdit = false;

	private boolean isRequest = false;

	@Override
	protected int setLayoutResID() {
		return R.layout.list_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);

		lv = (PullListView) findViewById(R.id.lv);
		title=getIntent().getStringExtra("TITLE");
		title_bar.setTitle(title);

		title_bar.setLeftButtonToBackButton(this);
		mShareAdapter = new ShareAdapter(mContext, id, lv);
		lv.setAdapter(mShareAdapter);
		lv.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The row position is reduced by one before the adapter lookup. When getItem returns null,
		// nothing is opened.
		ShareModel model = mShareAdapter.getItem(position - 1);
		if (model != null) {
				Intent intent = new Intent(this, ShareViewActivity.class);
				intent.putExtra("TITLE", title);
				// Stored as a Serializable extra, which ShareViewActivity reads back with
				// getSerializableExtra and a cast.
				intent.putExtra("MODEL", model);
				startActivity(intent);
		}
	}

	private void checkUserRight() {
	}

}
