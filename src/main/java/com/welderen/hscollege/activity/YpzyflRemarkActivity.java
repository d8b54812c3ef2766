/*
 * Shows a list from YpzyflRemarkAdapter titled with the "TITLE" extra from the launching intent,
 * and opens a business card for the tapped entry; the adapter is loaded once in onCreateView.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.YpzyflRemarkAdapter;
import com.welderen.hscollege.widget.TitleBar;

public class YpzyflRemarkActivity extends ParentActivity implements AdapterView.OnItemClickListener {

    private YpzyflRemarkAdapter mAdapter;
    private ListView listview;
    private TitleBar title_bar;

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
        // YpzyflActivity passes the tapped menu row's text here.
        title_bar.setTitle(title);

        mAdapter = new YpzyflRemarkAdapter(this);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);

        mAdapter.refresh();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BusinessCardActivity.class);
        // Unlike the other result screens, the whole adapter item is passed as "MODEL" rather than
        // its Student field.
        intent.putExtra("MODEL", mAdapter.getItem(position));
        startActivity(intent);
    }

}
