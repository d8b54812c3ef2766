/*
 * Shows a list of SyjyModel records from the server as square image cells. refresh starts one
 * background request at a time. A non-empty JSON reply replaces the whole list and triggers a
 * redraw. Each cell is an ImageView of mPhotoSize by mPhotoSize pixels, filled from the record's
 * AS_Picture through ImageLoader. A progress dialog stays up while the request runs.
 */
package com.welderen.hscollege.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.model.SyjyModel;
import com.welderen.hscollege.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter
{
	MyProgressDialog progressDialog;
	/**
	 * refresh sets this guard and onPostExecute clears it, so calls to refresh made while a
	 * request is pending start no second task.
	 */
	private boolean isRequest = false;

	private ArrayList<SyjyModel> mItemList = new ArrayList<SyjyModel>();
	private int mPhotoSize;
	Context mContext;

	public AlbumAdapter(Context c, int photosize)
	{
		mPhotoSize = photosize;
		mContext = c;
	}

	public List getList()
	{
		return mItemList;
	}

	@Override
	public int getCount()
	{
		return mItemList.size();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public SyjyModel getItem(int position)
	{
		if (position >= 0 && position < getCount())
		{
			return mItemList.get(position);
		}

		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView;
		// A recycled view already has its size and crop settings, so only the picture is rebound
		// below.
		if (convertView == null)
		{
			imageView = new ImageView(mContext);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					mPhotoSize, mPhotoSize);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else
		{
			imageView = (ImageView) convertView;
		}

		// The position comes from the list and so lies within getCount, which means getItem does
		// not return null here.
		ImageLoader.getInstance().displayImage(getItem(position).AS_Picture,
				imageView);
		return imageView;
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
			isRequest = true;
			return NetWork.doRequest("GetAcademySilhouetteList.ashx");
		}

		@Override
		protected void onPostExecute(String result)
		{
			// An empty reply keeps the items already shown; only a non-empty reply clears and
			// refills the list.
			if(!result.equals("")){
				mItemList.clear();
				mItemList.addAll(JSON.parseArray(result, SyjyModel.class));
				notifyDataSetChanged();
			}
			isRequest = false;
			// onPreExecute creates this dialog on the UI thread before the request starts, so the
			// field is set by the time the task ends.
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

	}

}
