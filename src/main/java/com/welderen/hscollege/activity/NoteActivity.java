/*
 * Lists notes through NoteAdapter in a pull list whose caption comes from the TITLE extra. The
 * right edit button opens AddNoteActivity, and tapping a row hands that note and the caption to
 * NoteViewActivity.
 */
package com.welderen.hscollege.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.NoteAdapter;
import com.welderen.hscollege.model.NoteModel;
import com.welderen.hscollege.widget.PullListView;
import com.welderen.hscollege.widget.TitleBar;

public class NoteActivity extends ParentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private String id;
    private PullListView lv;
    private ProgressDialog mProgressDialog;
    private int type = -1;
    String title;
    private TitleBar title_bar;
    private boolean hasRightEdit = false;
    private NoteAdapter mNoteAdapter;
    private boolean isRequest = false;

    @Override
    protected int setLayoutResID() {
        return R.layout.list_activity;
    }

    @Override
    protected void onCreateView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        lv = (PullListView) findViewById(R.id.lv);
        title = getIntent().getStringExtra("TITLE");
        title_bar.setTitle(title);
        title_bar.setLeftButtonToBackButton(this);
        // This activity is the click listener for the edit button, so its taps arrive in onClick
        // below.
        title_bar.setRightButton(R.drawable.ic_top_edit, this);
        mNoteAdapter = new NoteAdapter(mContext, id, lv);
        lv.setAdapter(mNoteAdapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right button id is handled; any other view routed here falls to the
        // default branch and does nothing.
        switch (v.getId()) {
            case R.id.btn_bar_right:
                Intent i =new Intent(this, AddNoteActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // One is subtracted because list positions run one ahead of adapter indexes. When the
        // adapter gives no model for the resulting index, the null check skips it and nothing is
        // started.
        NoteModel model = mNoteAdapter.getItem(position - 1);
        if (model != null) {
            Intent i = new Intent(this, NoteViewActivity.class);
            i.putExtra("TITLE", title);
            i.putExtra("MODEL", model);
            startActivity(i);
        }
    }

    private void checkUserRight() {
    }
}
