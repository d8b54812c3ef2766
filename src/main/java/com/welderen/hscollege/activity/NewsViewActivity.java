/*
 * Shows one news entry: the title bar caption comes from the TITLE extra and the two text views
 * from the NewsModel passed under MODEL, all set once in onCreateView.
 */
package com.welderen.hscollege.activity;

import android.widget.TextView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.NewsModel;
import com.welderen.hscollege.widget.TitleBar;

public class NewsViewActivity extends ParentActivity {
    NewsModel model;
    private TitleBar title_bar;
    private TextView tvTitle;
    private TextView tvContent;

    @Override
    protected int setLayoutResID() {
        return R.layout.news_view_activity;
    }

    @Override
    protected void onCreateView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        // The MODEL extra must be present; if it were missing, model would be null and reading its
        // title would throw.
        model = (NewsModel) getIntent().getSerializableExtra("MODEL");
        title_bar.setTitle(getIntent().getStringExtra("TITLE"));
        title_bar.setLeftButtonToBackButton(this);
        tvTitle.setText(model.title);
        tvContent.setText(model.content);

    }

}
