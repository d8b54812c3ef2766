/*
 * Shows a dialog with a text field that sends the entered message to the AddMakeFriends.ashx
 * endpoint, along with the stored user's id and the ssid given at construction. A positive-button
 * click starts NetTask. Its onPreExecute shows a progress dialog, doInBackground performs the
 * request off the UI thread, and onPostExecute reports the integer result, clears isRequest and
 * dismisses the progress dialog. The negative button only closes the dialog.
 */
package com.welderen.hscollege.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.R;
import com.welderen.hscollege.data.UserData;

import org.apache.http.message.BasicNameValuePair;

public class ExchangeDialog extends Dialog implements View.OnClickListener {

	String ssid;
	Context mContext;
	EditText et_msg;
	MyProgressDialog progressDialog;

	public ExchangeDialog(Context context, String ssid) {
		super(context, R.style.myDialogTheme);

		this.ssid = ssid;
		this.mContext = context;

		setContentView(R.layout.exchange_dialog);

		et_msg = (EditText) findViewById(R.id.et_msg);

		findViewById(R.id.negativeButton).setOnClickListener(this);
		findViewById(R.id.positiveButton).setOnClickListener(this);
	}

	private boolean isRequest = false;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.negativeButton:
			this.dismiss();
			break;
		case R.id.positiveButton:
			// Text that is empty after trimming never starts a request; a toast is shown instead.
			if (!et_msg.getText().toString().trim().equals("")) {
				// A click is ignored while an earlier click's request has not yet cleared
				// isRequest.
				if (isRequest == false) {
					isRequest = true;
					new NetTask().execute(et_msg.getText().toString());
				}
			} else {
				Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	class NetTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// params[0] is the untrimmed text from the field, and the integer this returns drives
			// the branches in onPostExecute.
			return NetWork.doRequestRet("AddMakeFriends.ashx",
					new BasicNameValuePair("sid", UserData.getInstance(
							mContext).getId()), new BasicNameValuePair("ssid",
							ssid), new BasicNameValuePair("msg", params[0]));
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Results 1 and 0 both close this dialog, each with its own toast; any other value
			// keeps the dialog open so the user can send again.
			if (result == 1) {
				Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
				ExchangeDialog.this.dismiss();
			} else if (result == 0) {
				Toast.makeText(mContext, "已提交申请，请勿重复提交",
						Toast.LENGTH_SHORT).show();
				ExchangeDialog.this.dismiss();
			} else {
				Toast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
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

}
