/*
 * Lists the current user's planned courses with each course's name, date range, time and address.
 * CP_State picks what each row offers: an action button to apply for retraining or to confirm
 * attendance, or a status text for an approved or declined application. A button click runs
 * NetTaskApply with the course ID and a state code. When the server accepts it, a dialog appears
 * whose confirm button reloads the list through refresh. Both tasks share the isRequest flag and
 * the progressDialog field.
 */
package com.welderen.hscollege.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.net.NetWork;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.superclass.ParentAdapter;
import com.welderen.hscollege.R;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.JqkcModel;
import com.welderen.hscollege.widget.MyProgressDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ClassForenoticeAdapter extends ParentAdapter
{
	MyProgressDialog progressDialog;
	private ArrayList<JqkcModel> mItemList = new ArrayList<JqkcModel>();
	private boolean isRequest = false;

	public ClassForenoticeAdapter(ParentActivity activity)
	{
		super(activity,null);
	}

	@Override
	public int getCount()
	{
		return mItemList.size();
	}

	@Override
	public JqkcModel getItem(int position)
	{
		// The position must lie in 0..getCount()-1, because ArrayList.get throws for any other
		// index.
		return mItemList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		if (convertView == null)
		{
			convertView = getConvertView(R.layout.item_class_forenotice);
			holder = new ViewHolder();
			holder.bt_function = (Button) convertView
					.findViewById(R.id.bt_function);
			holder.tv_arrow = (TextView) convertView
					.findViewById(R.id.tv_arrow);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final JqkcModel model = mItemList.get(position);
		holder.tv_title.setText(model.CourseName);
		// The text is built as start date, "~", end date, a line break, then the course time.
		holder.tv_time.setText(model.CP_CourseStartDate + "~"
				+ model.CP_CourseEndDate + "\n" + model.CP_CourseTime);
		holder.tv_addr.setText(model.CP_Address);

		// State 1 offers the retraining application and state 2 offers confirmation of attendance.
		// States 3 and 4 hide the button and show the approval result as text. Any other value
		// changes none of these views.
		switch (model.CP_State)
		{
		case 1:
			holder.bt_function.setVisibility(View.VISIBLE);
			holder.tv_arrow.setVisibility(View.GONE);
			holder.bt_function.setText("申请复训");
			// model is final so that the listener can capture it. Each bind sets a new listener,
			// so a recycled button acts on the course of the row it now shows.
			holder.bt_function.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					//state=1 预约申请
					new NetTaskApply().execute(model.ID, "1");
				}
			});
			break;
		case 2:
			holder.bt_function.setVisibility(View.VISIBLE);
			holder.tv_arrow.setVisibility(View.GONE);
			holder.bt_function.setText("确认上课");
			holder.bt_function.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					//state=2 预约通过，确认上课
					new NetTaskApply().execute(model.ID, "2");
				}
			});
			
			break;
		case 3:
			holder.bt_function.setVisibility(View.GONE);
			holder.tv_arrow.setVisibility(View.VISIBLE);
			holder.tv_arrow.setText("参课申请已通过");
			break;
		case 4:
			holder.bt_function.setVisibility(View.GONE);
			holder.tv_arrow.setVisibility(View.VISIBLE);
			holder.tv_arrow.setText("参课申请未通过");
			break;

		default:
			break;
		}

		return convertView;
	}

	@Override
	public void loadMore()
	{

	}

	@Override
	public void refresh()
	{
		// This guard stops a second list request from starting while isRequest is still set.
		if(!isRequest){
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
			// Sends the user id from UserData and a fixed page of "1".
			return NetWork.doRequest("GetCoursePlanList.ashx",
					new BasicNameValuePair("userid", UserData.getInstance(
							mContext).getId()),
					new BasicNameValuePair("page", "1"));
		}

		@Override
		protected void onPostExecute(String result)
		{
			if (!result.equals(""))
			{
				mItemList.clear();
				mItemList.addAll(JSON.parseArray(result, JqkcModel.class));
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

	class NetTaskApply extends AsyncTask<String, Void, Integer>
	{

		@Override
		protected Integer doInBackground(String... params)
		{
			isRequest = true;
			// params[0] is the course plan ID and params[1] is the state code from the clicked
			// button. doRequestRet returns the server's integer result.
			return NetWork.doRequestRet("AddCourseApply.ashx",
					new BasicNameValuePair("cpid", params[0]),
					new BasicNameValuePair("sid", UserData.getInstance(
							mContext).getId()), new BasicNameValuePair("state",
							params[1]));
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// The result is compared to 1 after unboxing. A 1 means the application was submitted,
			// and any other value shows the already-applied message.
			if (result == 1)
			{
				AlertDialog dialog = new AlertDialog.Builder(mContext)
						.setTitle("已提交申请")
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								// This runs only when the user confirms the dialog, which is after
								// onPostExecute has cleared isRequest, so the reload is not
								// blocked by the guard.
								refresh();
							}
						}).create();
				dialog.show();
			}
			else
			{
				Toast.makeText(mContext, "已申请过此课程，请勿重复申请", Toast.LENGTH_SHORT).show();
			}

			isRequest = false;
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			// This replaces the shared progressDialog field, so a later dismiss closes whichever
			// dialog was created last.
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();
			super.onPreExecute();
		}

	}

	private static class ViewHolder
	{
		Button bt_function;
		TextView tv_time;
		TextView tv_addr;
		TextView tv_title;
		TextView tv_arrow;
	}
}
