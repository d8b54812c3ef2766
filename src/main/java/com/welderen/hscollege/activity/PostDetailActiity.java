/*
 * Shows one post with its comments: the post itself is drawn in a header view added to the comment
 * list, and PostCommentAdapter supplies the rows. The adapter reloads for the post's id on
 * pull-to-refresh and loads more on demand. onCreateView must call setHeader before filling the
 * post fields, because the header's views are only found there, and before setAdapter, so the
 * header is in place when the list gets its adapter. The comment button runs addComment, which
 * checks the input and replaces the button with a progress bar.
 */
package com.welderen.hscollege.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.PostCommentAdapter;
import com.welderen.hscollege.model.PostModel;
import com.welderen.hscollege.widget.PullListView;
import com.welderen.hscollege.widget.TitleBar;

public class PostDetailActiity extends ParentActivity implements
        View.OnClickListener {
    private TitleBar title_bar;
    private EditText et_comment;
    private Button bt_comment;
    private PullListView lv_comments;

    private PostCommentAdapter mCommentAdapter;
    private PostModel model;
    private ProgressBar pb_add;
    private ImageButton bt_share;
    private ImageButton bt_back;
    private ImageView iv_user_icon;
    private TextView tv_post_title;
    private TextView tv_post_content;
    private TextView tv_publish_time;
    private TextView tv_name;
    private ImageView iv_image;

    @Override
    protected int setLayoutResID() {
        return R.layout.post_detail_activity;
    }

    @Override
    protected void onCreateView() {
        pb_add = (ProgressBar) findViewById(R.id.pb_add);
        et_comment = (EditText) findViewById(R.id.et_comment);
        bt_comment = (Button) findViewById(R.id.bt_comment);
        lv_comments = (PullListView) findViewById(R.id.lv_comments);
        title_bar = (TitleBar) findViewById(R.id.title_bar);

        Intent i = getIntent();
        String title = i.getStringExtra("TITLE");
        title_bar.setTitle(title);
        title_bar.setLeftButtonToBackButton(this);
        bt_comment.setOnClickListener(this);
        setHeader();
        mCommentAdapter = new PostCommentAdapter(mContext, mImageCache,
                lv_comments);
        lv_comments.setAdapter(mCommentAdapter);
        // The callbacks read the model field when they run, so a refresh uses the id of the post
        // assigned a few lines below.
        lv_comments.setOnActionListener(new PullListView.OnActionListener() {
            @Override
            public void refreshAction() {
                mCommentAdapter.refresh(model.id);
            }

            @Override
            public void loadMoreAction() {
                mCommentAdapter.loadmore();
            }
        });
        model = (PostModel) i.getSerializableExtra("MODEL");
        // Essence posts get a 【精华】 prefix. It is four characters long, so the span from 0 to 4
        // colors exactly that prefix red and leaves the title in the default color.
        if (model.isEssence) {
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    "【精华】" + model.title);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_post_title.setText(builder);
        } else {
            tv_post_title.setText(model.title);
        }
        tv_post_content.setText(model.content);
        tv_publish_time.setText(model.time);
        tv_name.setText(model.authorName);
        mImageCache.displayImage(iv_user_icon, model.userIcon,
                R.drawable.default_user_icon);
        // The image view is made visible only when the post has a picture; otherwise it keeps the
        // visibility set in the header layout.
        if (model.picture != null) {
            iv_image.setVisibility(View.VISIBLE);
            mImageCache.displayImage(iv_image, model.picture,
                    R.drawable.main_title_bar_icon);
        }
    }

    private void setHeader() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View head = inflater.inflate(R.layout.list_header_of_post_detail, null);
        iv_user_icon = (ImageView) head.findViewById(R.id.iv_user_icon);
        iv_image = (ImageView) head.findViewById(R.id.iv_image);
        tv_publish_time = (TextView) head.findViewById(R.id.tv_publish_time);
        tv_name = (TextView) head.findViewById(R.id.tv_name);
        tv_post_title = (TextView) head.findViewById(R.id.tv_post_title);
        tv_post_content = (TextView) head.findViewById(R.id.tv_post_content);
        DemenUtil demenUtil = DemenUtil.from(mContext);
        // Images are limited to the screen width less 20 dp on both axes: at 1080 px wide and a
        // density of 3 that is 1080 - 60 = 1020 px.
        int maxImageSize = demenUtil.getWidthPx()
                - demenUtil.dipToPx(20);
        iv_image.setMaxHeight(maxImageSize);
        iv_image.setMaxWidth(maxImageSize);
        // The maximums only take effect with adjusted view bounds, which also keep the image's
        // aspect ratio.
        iv_image.setAdjustViewBounds(true);
        lv_comments.addHeaderView(head);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_comment:
                addComment();
                break;

            default:
                break;
        }
    }

    private void addComment() {
        // Input that is empty after trimming, such as only spaces, just shows a prompt toast.
        // Anything else closes the keyboard, hides the comment button behind the progress bar and
        // shows a progress toast.
        if (et_comment.getText().toString().trim().equals("")) {
            Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
        } else {
            closeKeyboard();
            pb_add.setVisibility(View.VISIBLE);
            bt_comment.setVisibility(View.GONE);
            Toast.makeText(mContext, "正在评论...", Toast.LENGTH_SHORT).show();
        }
    }
}
