/*
 * Shows a list from YpzyflShakeResultAdapter, loaded once in onCreateView and titled with the
 * "TITLE" extra, which YpzyflShakeActivity fills with its own screen title; tapping an entry opens
 * BusinessCardActivity.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.YpzyflShakeResultAdapter;
import com.welderen.hscollege.widget.TitleBar;

public class YpzyflShakeResultActivity extends ParentActivity implements AdapterView.OnItemClickListener {

    private YpzyflShakeResultAdapter mAdapter;
    private ListView listview;
    private TitleBar title_bar;

    @Override
    protected int setLayoutResID() {
        return R.layout.ana_activity;
    }

    @Override
    protected void onCreateView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        listview = (ListView) findViewById(R.id.listview);

        title_bar.setLeftButtonToBackButton(this);

        String title = getIntent().getStringExtra("TITLE");
        title_bar.setTitle(title);

        mAdapter = new YpzyflShakeResultAdapter(this);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);

        mAdapter.refresh();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BusinessCardActivity.class);
        // Only the tapped item's Student field travels on, under "MODEL".
        intent.putExtra("MODEL", mAdapter.getItem(position).Student);
        startActivity(intent);
    }

}
