/*
 * Shows one forum post with its comments below it and lets the user add a comment or start a new
 * post. The post is a header view at the top of a pull-to-refresh comment list, filled from the
 * ForumModel in the "MODEL" extra. PostCommentAdapter loads the comments for that post's ID on
 * refresh and pages them on load-more. addComment posts the trimmed text and hides the send button
 * behind a spinner until the reply arrives; on success it clears the box and reloads the comments.
 */
package com.welderen.hscollege.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welderen.frame.http.NetWork;
import com.welderen.frame.http.TaskHandler;
import com.welderen.frame.param.AddCommentParam;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.PostCommentAdapter;
import com.welderen.hscollege.model.ForumModel;
import com.welderen.hscollege.widget.PullListView;
import com.welderen.hscollege.widget.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumDetailActiity extends ParentActivity implements
		View.OnClickListener {

	private ImageButton bt_back;
	private ImageButton bt_share;

	private TitleBar title_bar;

	private ProgressBar pb_add;
	private PullListView lv_comments;
	private EditText et_comment;
	private Button bt_comment;

	private PostCommentAdapter mCommentAdapter;

	private ForumModel model;
	private ImageView iv_user_icon;
	private ImageView iv_image;
	private TextView tv_publish_time;
	private TextView tv_name;
	String typeid;

	private TextView tv_post_title;
	private TextView tv_post_content;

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

		Intent it = getIntent();
		String title = it.getStringExtra("TITLE");
		typeid = it.getStringExtra("typeid");
		title_bar.setTitle(title);
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setRightButton(R.drawable.ic_top_edit, this);

		bt_comment.setOnClickListener(this);

		// Runs before setAdapter, so the post header is already in the list when the adapter is
		// attached. It also binds the header views that the model fields are written to below.
		setHeader();
		mCommentAdapter = new PostCommentAdapter(mContext, mImageCache,lv_comments);
		lv_comments.setAdapter(mCommentAdapter);
		lv_comments.setOnActionListener(new PullListView.OnActionListener() {
			
			@Override
			public void refreshAction() {
				// model is read only when a refresh fires; it is assigned further down this
				// method, before the startRefresh call at its end.
				mCommentAdapter.refresh(model.ID);					
				
			}
			
			@Override
			public void loadMoreAction() {
				mCommentAdapter.loadmore();					
				
			}
		});
		
		model = (ForumModel) it.getSerializableExtra("MODEL");
		tv_post_title.setText(model.FP_Title);
		tv_post_content.setText(model.FP_Content);
		tv_publish_time.setText(model.FP_CreateDate);
		tv_name.setText(model.FP_PostsAuthor);
		mImageCache.displayImage(iv_user_icon, model.FP_AuthorPicture,
				R.drawable.default_user_icon);
		// Without a picture URL the image view keeps the visibility set in its layout.
		if (model.FP_Picture != null) {
			iv_image.setVisibility(View.VISIBLE);
			mImageCache.displayImage(iv_image, model.FP_Picture,
					R.drawable.main_title_bar_icon);
		}

		lv_comments.startRefresh();
	}

	private void setHeader() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the view has no list layout params until addHeaderView
		// attaches it.
		View headerView = inflater.inflate(R.layout.list_header_of_post_detail, null);
		iv_user_icon = (ImageView) headerView.findViewById(R.id.iv_user_icon);
		iv_image = (ImageView) headerView.findViewById(R.id.iv_image);

		tv_publish_time = (TextView) headerView
				.findViewById(R.id.tv_publish_time);
		tv_name = (TextView) headerView.findViewById(R.id.tv_name);
		tv_post_title = (TextView) headerView.findViewById(R.id.tv_post_title);
		tv_post_content = (TextView) headerView
				.findViewById(R.id.tv_post_content);
		
		//图片
		DemenUtil demen = DemenUtil.from(mContext);
		// Caps the picture at the screen width minus 20dp in both directions, e.g. a 720px screen
		// at 2x density gives 680px. adjustViewBounds keeps the aspect ratio inside that square.
		int maxsize = demen.getWidthPx() - demen.dipToPx(20);
		iv_image.setMaxHeight(maxsize);
		iv_image.setMaxWidth(maxsize);
		iv_image.setAdjustViewBounds(true);

		lv_comments.addHeaderView(headerView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_comment:
			addComment();
			break;

		case R.id.btn_bar_right:
			Intent it = new Intent(this, AddPostActivity.class);
			it.putExtra("typeid", typeid);
			startActivity(it);
			break;

		default:
			break;
		}
	}

	private void addComment() {
		String content = et_comment.getText().toString().trim();
		// Whitespace-only input trims to empty and is rejected with a prompt; nothing is sent.
		if (content.equals("")) {
			Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
		} else {
			closeKeyboard();
			// The spinner replaces the send button for the whole request, so no second comment can
			// be sent until the handler restores it.
			pb_add.setVisibility(View.VISIBLE);
			bt_comment.setVisibility(View.GONE);
			Toast.makeText(mContext, "正在评论...", Toast.LENGTH_SHORT).show();
			NetWork.doPost(new AddCommentParam(mContext, model.ID, content),
					new TaskHandler() {
						@Override
						public void result(int resultCode, String resultContent) {
							// Success needs both resultCode 0 and a JSON body whose "ret" is 1; a
							// parse error or any other value shows the failure toast.
							boolean success = false;
							if (resultCode == 0) {
								try {
									JSONObject json = new JSONObject(
											resultContent);
									int ret = json.getInt("ret");
									success = (ret == 1);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							if (success) {
								et_comment.setText("");
								// Reloads the comments so the new one appears in the list.
								mCommentAdapter.refresh(model.ID);
								Toast.makeText(mContext, "评论成功",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mContext, "评论失败，请检查网络后重试",
										Toast.LENGTH_LONG).show();
							}
							// Restored after success and failure alike.
							pb_add.setVisibility(View.GONE);
							bt_comment.setVisibility(View.VISIBLE);
							et_comment.clearFocus();

						}
					});
		}
	}

}
