/*
 * Shows a post's comments (user icon, name, content, time) in a pull-to-refresh list, paged
 * through NetWork.doGet with a GetCommentParam. refresh(id) has to run first: it stores the post
 * id that loadmore reuses, resets to page 1 and replaces the list, while loadmore appends the next
 * page. doJson turns each JSON item into a PostCommentModel. Both requests share isRequest,
 * compare the server's total with page to enable or end loading, and show the response text as a
 * toast when the request code is not 0.
 */
package com.welderen.hscollege.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welderen.frame.http.NetWork;
import com.welderen.frame.http.TaskHandler;
import com.welderen.frame.imgcache.ImageCache;
import com.welderen.frame.param.GetCommentParam;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.PostCommentModel;
import com.welderen.hscollege.widget.PullListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子评论列表Adapter
 */
public class PostCommentAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PostCommentModel> mCommentList;
	private ImageCache mCache;
	private PullListView mListView;

	private String mPostId;
	private boolean isRequest = false;
	/**
	 * 1-based page of the most recent request; loadmore advances it and sets it back when that
	 * page fails.
	 */
	private int page = 1;
	/**
	 * Page count from the last successful response, compared against page to decide whether
	 * load-more stays enabled.
	 */
	private int total = 1;

	public PostCommentAdapter(Context c, ImageCache cache, PullListView listView) {
		mContext = c;
		mCache = cache;
		mListView = listView;

		mCommentList = new ArrayList<PostCommentModel>();
	}

	@Override
	public int getCount() {
		return mCommentList.size();
	}

	@Override
	public PostCommentModel getItem(int position) {
		// No bounds check here, unlike most list adapters; only positions below getCount may be
		// passed.
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_post_comment, null);

			holder = new ViewHolder();
			holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PostCommentModel model = getItem(position);

		holder.tv_content.setText(model.content);
		holder.tv_time.setText(model.time);
		holder.tv_name.setText(model.name);

		// ImageCache loads the icon into the view and shows default_user_icon in its place.
		mCache.displayImage(holder.iv_user_icon, model.userIcon, R.drawable.default_user_icon);

		return convertView;
	}

	public void refresh(String id) {
		// A null id or a request already in flight makes the call do nothing, and the list view's
		// refresh indicator is left as it is.
		if (!isRequest && id != null) {
			mPostId = id;
			page = 1;
			isRequest = true;
			NetWork.doGet(new GetCommentParam(mPostId, page), new TaskHandler() {

				@Override
				public void result(int code, String resMsg) {
					if (code == 0) {
						try {
							JSONObject json = new JSONObject(resMsg);
							int ret = json.getInt("ret");
							if (ret == 1) {
								total = json.getInt("total");
								mCommentList.clear();
								doJson(json.getJSONArray("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Redrawn even when ret is not 1 or parsing failed, in which case the rows
						// are unchanged.
						notifyDataSetChanged();
					} else {
						// On a failed request resMsg is shown to the user and the list, page and
						// total stay as they were.
						Toast.makeText(mContext, resMsg, Toast.LENGTH_LONG).show();
					}

					if (total > page) {
						mListView.loadmoreEnable(true, false, null);
					} else {
						// Example: total 1 and page 1 with no comments marks the list empty with
						// "还没有评论"; with comments it shows "已显示所有评论".
						if (getCount() == 0) {
							mListView.loadmoreEnable(false, true, "还没有评论");
						} else {
							mListView.loadmoreEnable(false, false, "已显示所有评论");
						}
					}

					mListView.completeRefresh();
					isRequest = false;
				}
			});
		}
	}

	public void loadmore() {
		if (!isRequest) {
			isRequest = true;
			// Uses the mPostId stored by the last refresh, so calling loadmore before any refresh
			// requests a null post id.
			page++;
			NetWork.doGet(new GetCommentParam(mPostId, page), new TaskHandler() {

				@Override
				public void result(int code, String resMsg) {
					boolean loaded = false;
					if (code == 0) {
						try {
							JSONObject json = new JSONObject(resMsg);
							int ret = json.getInt("ret");
							if (ret == 1) {
								total = json.getInt("total");
								doJson(json.getJSONArray("data"));
								loaded = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, resMsg, Toast.LENGTH_LONG).show();
					}
					// A page that failed is asked for again by the next load-more.
					if (!loaded) {
						// Example: a failed page 3 sets page back to 2, so with total 4 the next
						// load-more asks for page 3 again.
						page--;
					}

					if (total > page) {
						mListView.loadmoreEnable(true, false, null);
					} else {
						mListView.loadmoreEnable(false, false, "已显示所有评论");
					}
					mListView.completeLoadmore();
					isRequest = false;
				}
			});
		}
	}

	private void doJson(JSONArray array) {
		// A malformed element is skipped on its own and the loop goes on, so one bad comment does
		// not drop the rest of the page.
		for (int i = 0; i < array.length(); i++) {
			try {
				PostCommentModel model = new PostCommentModel(array.getJSONObject(i));
				mCommentList.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private static class ViewHolder {
		ImageView iv_user_icon;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
	}

}
