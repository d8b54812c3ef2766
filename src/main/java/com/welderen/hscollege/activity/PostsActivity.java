/*
 * Lists posts through PostsAdapter in a pull list titled from the TITLE extra. The right edit
 * button opens AddPostActivity, and tapping a post passes it, with the same caption, to
 * PostDetailActiity.
 */
package com.welderen.hscollege.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.PostsAdapter;
import com.welderen.hscollege.model.PostModel;
import com.welderen.hscollege.widget.PullListView;
import com.welderen.hscollege.widget.TitleBar;

public class PostsActivity extends ParentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private String id;
    private PullListView lv;
    private PostsAdapter mPostsAdapter;
    private ProgressDialog mProgressDialog;
    private int type = -1;
    String title;
    private TitleBar title_bar;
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
        title = getIntent().getStringExtra("TITLE");
        title_bar.setTitle(title);
        title_bar.setLeftButtonToBackButton(this);
        // The activity listens for the edit button itself, so the tap arrives in onClick.
        title_bar.setRightButton(R.drawable.ic_top_edit, this);
        mPostsAdapter = new PostsAdapter(mContext, id, lv);
        lv.setAdapter(mPostsAdapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the right title bar button is handled; other ids fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_bar_right:
                Intent i = new Intent(this, AddPostActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Adapter indexes lag list positions by one, so one is subtracted. When the adapter
        // returns no post for the resulting index, the null check skips it and nothing opens.
        PostModel model = mPostsAdapter.getItem(position - 1);
        if (model != null) {
            Intent i = new Intent(this, PostDetailActiity.class);
            // PostDetailActiity reads this caption back as TITLE and the post as MODEL to fill its
            // header.
            i.putExtra("TITLE", title);
            i.putExtra("MODEL", model);
            startActivity(i);
        }
    }

    private void checkUserRight() {
    }
}
