/*
 * Fills a pull-to-refresh list with forum post titles and creation times for one type id, fetched
 * page by page through NetWork.doGet with a GetForumListParam. refresh goes back to page 1 and
 * replaces the list, while loadmore asks for the next page and appends it. Both share the
 * isRequest flag, so a second request is not started while one is running. Each callback compares
 * the server's "total" with the current page to decide whether the list view offers more loading
 * or shows an end message, then closes the list view's loading state, redraws the rows and clears
 * the flag.
 */
package com.welderen.hscollege.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.http.NetWork;
import com.welderen.frame.http.TaskHandler;
import com.welderen.frame.param.GetForumListParam;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.ForumModel;
import com.welderen.hscollege.widget.PullListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园论坛帖子列表Adapter
 */
public class ForumAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ForumModel> mItemList;
	private PullListView mListView;

	private String typeid;
	private boolean isRequest = false;
	/**
	 * Number of pages reported by the last successful response, compared against page to decide
	 * whether more can be loaded; it starts at 1, so with page 1 nothing more is offered until the
	 * server says otherwise.
	 */
	private int total = 1;
	/**
	 * 1-based page number of the most recent request; loadmore moves it forward and moves it back
	 * again if that page fails.
	 */
	private int page = 1;

	public ForumAdapter(Context c, String typeid, PullListView listView) {
		mContext = c;
		this.typeid = typeid;
		mListView = listView;
		mItemList = new ArrayList<ForumModel>();
	}

	public boolean isListEmpty() {
		return mItemList.isEmpty();
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public ForumModel getItem(int position) {
		if (position >= 0 && position < getCount()) {
			return mItemList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_post, null);

			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns null outside the list, but the list view only asks for positions below
		// getCount, so model is set here.
		final ForumModel model = getItem(position);

		holder.tv_time.setText(model.FP_CreateDate);
		holder.tv_title.setText(model.FP_Title);

		return convertView;
	}

	/**
	 * While a request is in flight the call starts nothing new and only closes the list view's
	 * refresh indicator.
	 */
	public void refresh() {
		if (!isRequest) {
			page = 1;
			isRequest = true;
			getDataFromNet();
		}
		// Runs even when a request was just started; the callback calls completeRefresh again once
		// the response arrives.
		mListView.completeRefresh();
	}

	private void getDataFromNet() {
		NetWork.doGet(new GetForumListParam(typeid, page), new TaskHandler() {

			@Override
			public void result(int code, String resMsg) {
				// A failed request or a response whose ret is not 1 leaves the current rows and
				// the previous total unchanged.
				if (code == 0) {
					try {
						JSONObject json = new JSONObject(resMsg);
						int ret = json.getInt("ret");
						if (ret == 1) {
							total = json.getInt("total");
							mItemList.clear();
							mItemList.addAll(JSON.parseArray(json.getString("data"), ForumModel.class));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Example: total 3 and page 1 enables load-more; total 1 and page 1 shows "还没有帖子"
				// with the flag set when no rows exist, otherwise "已显示所有帖子".
				if (total > page) {
					mListView.loadmoreEnable(true, false, null);
				} else {
					if (getCount() == 0) {
						mListView.loadmoreEnable(false, true, "还没有帖子");
					} else {
						mListView.loadmoreEnable(false, false, "已显示所有帖子");
					}
				}
				mListView.completeRefresh();
				notifyDataSetChanged();
				// Cleared last so that a new refresh or loadmore can only start after the list
				// view and the rows have been updated.
				isRequest = false;
			}
		});
	}

	public void loadmore() {
		if (!isRequest) {
			// Incremented before the request so that the param carries the next page number.
			page++;
			isRequest = true;
			NetWork.doGet(new GetForumListParam(typeid, page), new TaskHandler() {

				@Override
				public void result(int code, String resMsg) {
					boolean loaded = false;
					if (code == 0) {
						try {
							JSONObject json = new JSONObject(resMsg);
							int ret = json.getInt("ret");
							if (ret == 1) {
								total = json.getInt("total");
								mItemList.addAll(JSON.parseArray(json.getString("data"), ForumModel.class));
								loaded = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// A page that failed is asked for again by the next load-more.
					if (!loaded) {
						// Example: a failed request for page 2 sets page back to 1, so with total
						// 3 load-more stays enabled and the next call asks for page 2 again.
						page--;
					}
					if (total > page) {
						mListView.loadmoreEnable(true, false, null);
					} else {
						mListView.loadmoreEnable(false, false, "已显示所有帖子");
					}
					mListView.completeLoadmore();
					notifyDataSetChanged();
					isRequest = false;
				}
			});
		}
	}

	private static class ViewHolder {
		TextView tv_title;
		TextView tv_time;
	}

}
