/*
 * Shows a single note passed in as a NoteModel under MODEL, filling its title, content and time,
 * and offers an edit button that opens AddNoteActivity.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.NoteModel;
import com.welderen.hscollege.widget.TitleBar;

public class NoteViewActivity extends ParentActivity implements View.OnClickListener {
    private NoteModel model;
    private TitleBar title_bar;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvTime;

    @Override
    protected int setLayoutResID() {
        return R.layout.note_view_activity;
    }

    @Override
    protected void onCreateView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvTime = (TextView) findViewById(R.id.tvTime);
        // The texts below read from this model, so the MODEL extra has to be present; a null here
        // would throw on model.title.
        model = (NoteModel) getIntent().getSerializableExtra("MODEL");
        tvTitle.setText(model.title);
        tvContent.setText(model.content);
        tvTime.setText(model.time);
        title_bar.setTitle(getIntent().getStringExtra("TITLE"));
        title_bar.setLeftButtonToBackButton(this);
        // The activity itself listens for the edit button, and the tap is handled in onClick.
        title_bar.setRightButton(R.drawable.ic_top_edit, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bar_right:
                // The intent carries no extras, so AddNoteActivity is not told which note was
                // being viewed.
                Intent i =new Intent(this,AddNoteActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

}
