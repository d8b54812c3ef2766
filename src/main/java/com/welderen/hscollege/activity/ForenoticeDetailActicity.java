/*
 * Shows a course's reminder text and a per-user server lookup of its schedule and accommodation
 * choice, with rows that open a screen for each. The JqkcModel from the "MODEL" extra supplies the
 * course ID. Each resume sends that ID with the current user's ID, and the parsed CourseApplyModel
 * fills the two rows and is kept in courseApply. Until that first result arrives, taps on either
 * row do nothing. isRequest, shared by onResume and the task, keeps requests from overlapping.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.net.NetWork;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.CourseApplyModel;
import com.welderen.hscollege.model.JqkcModel;
import com.welderen.hscollege.widget.MyProgressDialog;
import com.welderen.hscollege.widget.TitleBar;

import org.apache.http.message.BasicNameValuePair;

public class ForenoticeDetailActicity extends ParentActivity implements
		View.OnClickListener {

	private TitleBar title_bar;
	private JqkcModel model;
	private RelativeLayout bt_scheduling;
	private RelativeLayout bt_accommodation;

	MyProgressDialog progressDialog;
	/**
	 * Null until the first non-empty response arrives; both row click handlers check it before
	 * opening a screen.
	 */
	CourseApplyModel courseApply;

	TextView tv_scheduling;
	TextView tv_accommodation;
	TextView tv_feature;
	private boolean isRequest = false;

	@Override
	protected int setLayoutResID() {
		return R.layout.forenotice_detail_activity;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, including returns from SchedulingActivity and
		// AccommodationActivity, so the rows show the latest server data. doInBackground reads
		// model.ID, which onCreateView sets. A resume while a request is in flight sends none.
		if (!isRequest) {
			isRequest = true;
			new NetTask().execute();
		}
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		bt_scheduling = (RelativeLayout) findViewById(R.id.bt_scheduling);
		bt_accommodation = (RelativeLayout) findViewById(R.id.bt_accommodation);

		tv_feature = (TextView) findViewById(R.id.tv_feature);
		tv_scheduling = (TextView) findViewById(R.id.tv_scheduling);
		tv_accommodation = (TextView) findViewById(R.id.tv_accommodation);

		// Requires a "MODEL" extra holding a JqkcModel; its reminder text is shown right away,
		// before any request returns.
		model = (JqkcModel) getIntent().getSerializableExtra("MODEL");
		tv_feature.setText(model.CP_Reminder);
		title_bar.setTitle(R.string.class_info);
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setRightButton(R.drawable.ic_chat, this);

		bt_scheduling.setOnClickListener(this);
		bt_accommodation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_scheduling:
			if (courseApply != null) {
				Intent it = new Intent(this, SchedulingActivity.class);
				// Both target screens get the same "id", the course-apply record's ID, plus the
				// text of the field they deal with.
				it.putExtra("id", courseApply.ID);
				it.putExtra("content", courseApply.CA_Schedule);
				startActivity(it);
			}
			break;

		case R.id.bt_accommodation:
			if (courseApply != null) {
				Intent it = new Intent(this, AccommodationActivity.class);
				it.putExtra("id", courseApply.ID);
				it.putExtra("content", courseApply.CA_StayDemand);
				startActivity(it);
			}
			break;

		case R.id.btn_bar_right:
			Intent intent = new Intent(this, CallAngleActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	

	class NetTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Sends the course ID as "cpid" and the signed-in user's ID as "sid", so the answer is
			// specific to this user and course.
			return NetWork.doRequest("GetCourseApply.ashx",
					new BasicNameValuePair("cpid", model.ID),
					new BasicNameValuePair("sid", UserData.getInstance(
							mContext).getId()));
		}

		@Override
		protected void onPostExecute(String result) {
			if (!"".equals(result)) {
				courseApply = JSON.parseObject(result, CourseApplyModel.class);
				// A null field leaves the row's layout text unchanged.
				if (courseApply.CA_Schedule != null) {
					tv_scheduling.setText(courseApply.CA_Schedule);
				}
				if (courseApply.CA_StayDemand != null) {
					// Expected as "<flag>_<text>". Flag "1" picks the single-room line and any
					// other flag the room-share line. data[1] goes on the next line, e.g. "1_abc"
					// shows the single-room line, then "abc". The text keeps its own underscores;
					// without one only the line is shown.
					String data[] = courseApply.CA_StayDemand.split("_", 2);
					String stayChoice = data[0].equals("1") ? "我喜欢安静，想要独住"
							: "我愿意和其他学兄拼房";
					tv_accommodation.setText(stayChoice + "\n" + (data.length > 1 ? data[1] : ""));
				}

			}

			// Reset even after an empty response, so the next resume can request again.
			isRequest = false;
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new MyProgressDialog(mContext);
			// The dialog cannot be cancelled, so it stays up until the response arrives and
			// onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();
		}
	}

}
