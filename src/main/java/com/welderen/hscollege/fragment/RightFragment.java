/*
 * Shows a list of messages through MsgAdapter and lets the user clear them on the server.
 * onCreateView inflates the layout, binds the adapter to the list, asks it to refresh once, and
 * wires the clear icon. A tap starts NetTask only when no request is running and the list has
 * items. NetTask shows a progress dialog, sends the user id and a "city|location" string off the
 * UI thread, and empties the adapter when the reply is 1. The isRequest flag is shared by the
 * click handler and the task.
 */
package com.welderen.hscollege.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.MsgAdapter;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.widget.MyProgressDialog;

import org.apache.http.message.BasicNameValuePair;

public class RightFragment extends Fragment {
	/**
	 * Set to true just before a NetTask starts and back to false in onPostExecute, so repeated
	 * taps during one request start no second request.
	 */
	private boolean isRequest = false;

	ImageView iv_clear;
	ListView listview;
	MsgAdapter mAdapter;
	Context mContext;
	MyProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.right, null);

		// The host activity is kept as the context for the adapter, the progress dialog and the
		// UserData lookups inside NetTask.
		mContext = getActivity();

		iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
		listview = (ListView) view.findViewById(R.id.listview);

		mAdapter = new MsgAdapter(mContext);
		listview.setAdapter(mAdapter);

		// Refreshes the adapter once each time the view is created.
		mAdapter.refresh();

		iv_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks must pass: an empty list (getCount 0) or a request already running
				// makes the tap do nothing.
				if (!isRequest) {
					if (mAdapter.getCount() > 0) {
						isRequest = true;
						new NetTask().execute();
					}
				}
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	class NetTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Runs on a background thread and ignores params. The location value joins city and
			// location with a bar, so city "A" and location "B" send "A|B". The Integer the
			// request returns is handed to onPostExecute.
			return NetWork.doRequestRet("CleanMakeFriends.ashx",
					new BasicNameValuePair("userid", UserData.getInstance(
							mContext).getId()),
					new BasicNameValuePair("location", UserData.getInstance(
							mContext).getCity()
							+ "|"
							+ UserData.getInstance(mContext).getLocation()));
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread. The flag is cleared before the result is checked, so a later
			// tap can try again even when the clear did not succeed.
			isRequest = false;
			progressDialog.dismiss();
			// Only a result of 1 empties the local list. Any other value leaves the shown items in
			// place.
			if (result == 1) {
				mAdapter.clear();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so the dialog always
			// exists by the time onPostExecute dismisses it.
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();
			super.onPreExecute();
		}
	}
}
