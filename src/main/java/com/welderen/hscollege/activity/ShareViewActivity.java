/*
 * Shows the title, content, author name and time of the single ShareModel passed in the "MODEL"
 * extra, with the screen title taken from the "TITLE" extra. All values are bound once in
 * onCreateView. ivPicture is looked up but given no image.
 */
package com.welderen.hscollege.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.ShareModel;
import com.welderen.hscollege.widget.TitleBar;

public class ShareViewActivity extends ParentActivity {

	private TitleBar title_bar;

	private ImageView ivPicture;

	private TextView tvAuthorName;

	private TextView tvTime;

	private TextView tvTitle;

	private TextView tvContent;

	ShareModel model;

	@Override
	protected int setLayoutResID() {
		return R.layout.share_view_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);

		ivPicture = (ImageView) findViewById(R.id.ivPicture);
		tvAuthorName = (TextView) findViewById(R.id.tvAuthorName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);

		title_bar.setTitle(getIntent().getStringExtra("TITLE"));
		title_bar.setLeftButtonToBackButton(this);

		// Callers must put a ShareModel under "MODEL", as ShareActivity does. The fields below are
		// read from it directly, with no null check.
		model = (ShareModel) getIntent().getSerializableExtra("MODEL");

		tvTitle.setText(model.title);
		tvContent.setText(model.content);
		tvAuthorName.setText(model.authorName);
		tvTime.setText(model.time);
	}

}
