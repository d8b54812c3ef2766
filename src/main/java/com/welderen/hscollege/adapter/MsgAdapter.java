/*
 * Lists requests from other students to exchange contact details, loaded from
 * GetMakeFriendsList.ashx for the user id that UserData holds. Each row shows the sender's
 * picture, name and message. A row whose State is "1" shows a clickable agree button that runs
 * NetTaskAgree, and other rows show the second button instead. NetTaskAgree posts to
 * AddFriends.ashx and, when the server returns 1, calls refresh to reload the list. Both task
 * types show a progress dialog while running and share isRequest with refresh.
 */
package com.welderen.hscollege.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.R;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.MsgModel;
import com.welderen.hscollege.widget.MyProgressDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class MsgAdapter extends BaseAdapter {
	Context mContext;
	private ArrayList<MsgModel> mItemList;

	/**
	 * Shared by both task types; each onPreExecute replaces it with a new dialog and the matching
	 * onPostExecute dismisses it.
	 */
	MyProgressDialog progressDialog;
	private boolean isRequest = false;

	public MsgAdapter(Context context) {
		mItemList = new ArrayList<MsgModel>();
		mContext = context;
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	/**
	 * Empties the rows and redraws at once, so the list shows nothing until the next refresh fills
	 * it.
	 */
	public void clear() {
		mItemList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public MsgModel getItem(int position) {
		if (position >= 0 && position < getCount()) {
			return mItemList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is also inflated when a recycled view carries no holder tag, so the cast
		// below always finds a ViewHolder.
		if (view == null || view.getTag() == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(this.mContext).inflate(R.layout.item_msg, null);
			holder.iv_user_icon = (ImageView) view.findViewById(R.id.iv_user_icon);
			holder.tv_msg_title = (TextView) view.findViewById(R.id.tv_msg_title);
			holder.tv_msg_content = (TextView) view.findViewById(R.id.tv_msg_content);
			holder.bt_agree = (Button) view.findViewById(R.id.bt_agree);
			holder.bt_agree_press = (Button) view.findViewById(R.id.bt_agree_press);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final MsgModel model = this.getItem(position);

		// The image loader fetches the picture at the StuPicture address into the row's icon view.
		ImageLoader.getInstance().displayImage(model.StuPicture, holder.iv_user_icon);
		holder.tv_msg_title.setText(model.StuName + " 申请与你交换联系方式");
		holder.tv_msg_content.setText(model.Msg);

		// The null check comes first so that a missing State selects the second button instead of
		// failing on equals.
		if (model.State != null && model.State.equals("1")) {
			holder.bt_agree.setVisibility(View.VISIBLE);
			holder.bt_agree_press.setVisibility(View.GONE);
			holder.bt_agree.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// SID is passed first and ID second; doInBackground reads them back as
					// strings[0] for fsid and strings[1] for mfid.
					new NetTaskAgree().execute(model.SID, model.ID);
				}
			});
		} else {
			holder.bt_agree.setVisibility(View.GONE);
			holder.bt_agree_press.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public void refresh() {
		if (!this.isRequest) {
			this.isRequest = true;
			new NetTask().execute();
		}
	}

	public void loadMore() {
	}

	class NetTaskAgree extends AsyncTask<String, Void, Integer> {

		protected Integer doInBackground(String... strings) {
			// Set while the agree request runs, so a refresh started in the meantime is ignored.
			isRequest = true;
			String userId = UserData.getInstance(mContext).getId();
			String msgid = strings[1];
			String fsid = strings[0];
			return NetWork.doRequestRet("AddFriends.ashx", new BasicNameValuePair("sid", userId), new BasicNameValuePair("fsid", fsid), new BasicNameValuePair("mfid", msgid));

		}

		protected void onPostExecute(Integer result) {
			// Cleared before the refresh() call below, because refresh would skip the reload while
			// the flag is still set.
			isRequest = false;
			progressDialog.dismiss();
			if (result == 1) {
				refresh();

			}
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();
			super.onPreExecute();

		}
	}


	class NetTask extends AsyncTask<String, Void, String> {

		protected String doInBackground(String... strings) {
			String userId = UserData.getInstance(mContext).getId();
			return NetWork.doRequest("GetMakeFriendsList.ashx", new BasicNameValuePair("userid", userId));
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty response or an empty JSON array shows the "暂无消息" toast and keeps any rows
			// already shown.
			if (result.equals("") || result.equals("[]")) {
				Toast.makeText(mContext, "暂无消息", Toast.LENGTH_SHORT).show();
			} else {
				mItemList.clear();
				mItemList.addAll(JSON.parseArray(result, MsgModel.class));
				MsgAdapter.this.notifyDataSetChanged();
			}
			isRequest = false;
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();
			super.onPreExecute();

		}
	}

	private static class ViewHolder {
		ImageView iv_user_icon;
		TextView tv_msg_title;
		TextView tv_msg_content;
		Button bt_agree;
		Button bt_agree_press;
	}
}
