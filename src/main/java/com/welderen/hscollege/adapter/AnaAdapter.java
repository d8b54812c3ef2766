/*
 * Shows a list of AnaModel entries, each with its content text, creation date and an optional
 * picture. refresh fetches only page 1 from the server in the background, with a guard so that
 * only one request runs at a time. A non-empty JSON reply replaces the list and redraws it. A
 * progress dialog covers the request.
 */
package com.welderen.hscollege.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.AnaModel;
import com.welderen.hscollege.widget.MyProgressDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class AnaAdapter extends BaseAdapter
{
	MyProgressDialog progressDialog;
	private ArrayList<AnaModel> mItemList = new ArrayList<AnaModel>();
	/**
	 * refresh sets this flag before it starts a task, and onPostExecute clears it when the task
	 * ends.
	 */
	private boolean isRequest = false;
	Context mContext;

	public AnaAdapter(Context c)
	{
		mContext = c;
	}

	public int getCount()
	{
		return mItemList.size();
	}

	/**
	 * Empties the list and redraws at once, so the list shows no rows until the next refresh fills
	 * it.
	 */
	public void clear()
	{
		mItemList.clear();
		notifyDataSetChanged();
	}

	public AnaModel getItem(int position)
	{
		if (position >= 0 && position < getCount())
			return mItemList.get(position);
		else
			return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A recycled view without a ViewHolder tag is inflated again, so the cast in the else
		// branch only ever sees a tagged row.
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder();
			// The row layout is inflated with no parent, so its root layout params come from the
			// list when the row is attached.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ana, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		AnaModel model = getItem(position);
		holder.tv_content.setText(model.AI_Content);
		holder.tv_time.setText(model.AI_CreateDate);

		// Rows are reused, so both branches set the visibility. A null or empty picture hides the
		// image. Otherwise the image is shown again and loaded, which undoes a GONE left over from
		// an earlier row.
		if (model.AI_Picture == null || model.AI_Picture.equals(""))
			holder.iv_image.setVisibility(View.GONE);
		else
		{
			holder.iv_image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(model.AI_Picture, holder.iv_image);
		}
		
		return convertView;
	}

	public void loadMore()
	{

	}

	public void refresh()
	{
		if (!isRequest)
		{
			isRequest = true;
			new NetTask().execute();
		}
	}

	class NetTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			// The page number is fixed at "1", and loadMore has no body, so only the first page is
			// ever fetched.
			return NetWork.doRequest("GetAnaInfoList.ashx",
					new BasicNameValuePair("page", "1"));
		}

		@Override
		protected void onPostExecute(String result)
		{
			// An empty reply keeps the current items, and the flag and dialog are still reset
			// below.
			if(!result.equals("")){
				mItemList.clear();
				mItemList.addAll(JSON.parseArray(result, AnaModel.class));
				notifyDataSetChanged();
			}
			isRequest = false;
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();
			super.onPreExecute();
		}

	}

	private static class ViewHolder
	{
		TextView tv_content;
		TextView tv_time;
		ImageView iv_image;
	}
}
