/*
 * Feeds a looping carousel of notice images, loaded from GetBulletinBoardList.ashx by an
 * AsyncTask. getCount reports Integer.MAX_VALUE once any notice is loaded, and getItem maps each
 * position back into the real list with a modulo, so scrolling appears to wrap around. A TextView
 * passed in shows loading text, shows a retry message when the response is empty, and is hidden
 * after a successful load. refresh uses isRequest so only one task runs at a time.
 */
package com.welderen.hscollege.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welderen.frame.net.NetWork;
import com.welderen.frame.superclass.ParentAdapter;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.NoticeModel;

import java.util.ArrayList;

/**
 * 公告图片轮播Adapter
 */
public class NoticeAdapter extends ParentAdapter {

	public static final int[] IMG_IDS = { R.drawable.temp_img12, R.drawable.temp_img13, R.drawable.temp_img14 };

	private boolean isRequest = false;
	Context mContext;
	private ArrayList<NoticeModel> mItemList;
	private int mWidth;
	private int mHeight;
	private TextView tv_notice_loading;

	public NoticeAdapter(Context context, int width, int height, TextView tv) {
		// ParentAdapter gets no activity or cache; this class keeps its own context in mContext.
		super(null, null);
		mContext = context;
		mItemList = new ArrayList<NoticeModel>();
		mWidth = width;
		mHeight = height;
		tv_notice_loading = tv;
	}

	/**
	 * Number of notices actually loaded, unlike getCount, which reports the virtual carousel
	 * length.
	 */
	public int getRealCount() {
		return mItemList.size();
	}

	@Override
	public int getCount() {
		// An empty list reports 0 so the carousel shows nothing; otherwise the near-endless count
		// lets the user keep scrolling in either direction.
		return isListEmpty() ? 0 : Integer.MAX_VALUE;
	}

	public int getListPosition(int position) {
		// Example: with 3 notices, position 7 maps to 7 % 3 = 1; with a single notice every
		// position maps to 0.
		return mItemList.size() > 1 ? position % mItemList.size() : 0;
	}

	public boolean isListEmpty() {
		return mItemList.isEmpty();
	}

	@Override
	public NoticeModel getItem(int position) {
		return mItemList.get(getListPosition(position));
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);

			// Each image is given the fixed width and height passed to the constructor, and
			// CENTER_CROP fills that box.
			Gallery.LayoutParams params = new Gallery.LayoutParams(mWidth, mHeight);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		NoticeModel model = getItem(position);
		ImageLoader.getInstance().displayImage(model.BB_Picture, imageView);
		return imageView;
	}

	@Override
	public void refresh() {
		if (!isRequest) {
			isRequest = true;
			getDataFromNet();
		}
	}

	@Override
	public void loadMore() {
	}

	private void getDataFromNet() {
		new NetTask().execute();
	}

	class NetTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			isRequest = true;
			return NetWork.doRequest("GetBulletinBoardList.ashx");
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty response counts as a failure: the old images stay and the text asks the
			// user to tap to retry.
			if (!"".equals(result)) {
				tv_notice_loading.setVisibility(View.GONE);
				mItemList.clear();
				mItemList.addAll(JSON.parseArray(result, NoticeModel.class));
				notifyDataSetChanged();
			} else {
				tv_notice_loading.setText("加载失败，点击重试");
			}
			isRequest = false;
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			tv_notice_loading.setText("正在加载公告...");
			super.onPreExecute();
		}
	}
}
