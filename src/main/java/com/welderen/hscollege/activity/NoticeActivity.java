/*
 * Shows one notice from a NoticeModel passed under MODEL. Its title and content go to text views,
 * and its picture URL is loaded into the image through the universal image loader after the image
 * height is fixed relative to the screen width.
 */
package com.welderen.hscollege.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.NoticeModel;
import com.welderen.hscollege.widget.TitleBar;

public class NoticeActivity extends ParentActivity {
    private TitleBar title_bar;
    private TextView tv_content;
    private ImageView iv_image;
    private TextView tv_title;
    private NoticeModel model;

    @Override
    protected int setLayoutResID() {
        return R.layout.notice_activity;
    }

    @Override
    protected void onCreateView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        // initView has to follow the findViewById for iv_image, since it resizes that view.
        initView();
        title_bar.setTitle(R.string.notice);
        title_bar.setLeftButtonToBackButton(this);
        model = (NoticeModel) getIntent().getSerializableExtra("MODEL");
        tv_content.setText(model.BB_Content);
        tv_title.setText(model.BB_Title);
        ImageLoader.getInstance().displayImage(model.BB_Picture, iv_image);
    }

    private void initView() {
        int width = DemenUtil.from(this).getWidthPx();
        // The height is 42% of the screen width, truncated: a 1080 px wide screen gives 453 px.
        int height = (int) (width * 0.42F);
        // The cast assumes the image sits directly inside a FrameLayout in the layout; any other
        // parent type would throw here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_image.getLayoutParams();
        params.height = height;
        iv_image.setLayoutParams(params);
    }
}
