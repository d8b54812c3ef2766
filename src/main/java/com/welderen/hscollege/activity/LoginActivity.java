/*
 * Checks a phone number and password locally, sends them to the Login.ashx service in an
 * AsyncTask, and on a non-empty reply stores the user's fields in UserData before closing. The
 * TYPE extra read in onCreateView chooses which screen, if any, opens after a successful login. A
 * progress dialog is shown in onPreExecute and dismissed in onPostExecute, which both run on the
 * main thread around the background request.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.net.NetWork;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.app.MyApplication;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.UserModel;
import com.welderen.hscollege.widget.MyProgressDialog;
import com.welderen.hscollege.widget.TitleBar;

import org.apache.http.message.BasicNameValuePair;

/**
 * @Description 用户登陆界面Activity
 */
public class LoginActivity extends ParentActivity implements View.OnClickListener {

	private TitleBar title_bar;
	private EditText et_id, et_pwd;
	private Button bt_login;
	MyProgressDialog progressDialog;
	private boolean isRequest = false;
	/**
	 * Read from the TYPE intent extra and 0 when absent; values 1 to 4 pick the screen opened
	 * after login, and any other value just closes this screen.
	 */
	private int type;
	private Button bt_telephone_registration;

	@Override
	protected int setLayoutResID() {
		return R.layout.login_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		et_id = (EditText) findViewById(R.id.et_id);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_telephone_registration = (Button) findViewById(R.id.bt_telephone_registration);
		bt_telephone_registration.setOnClickListener(this);
		title_bar.setTitle(R.string.login);
		title_bar.setLeftButtonToBackButton(this);
		bt_login.setOnClickListener(this);
		type = getIntent().getIntExtra("TYPE", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			login();
			break;
		case R.id.bt_telephone_registration:
			// ACTION_CALL places the call directly rather than opening the dialer, and it needs
			// the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 登录系统操作
	private void login() {
		String id = et_id.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		// The trimmed number must have exactly 11 characters, so a 10- or 12-character entry is
		// refused; the password only has to be non-empty after trimming.
		if (id.length() != 11) {
			et_id.requestFocus();
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
		} else if (pwd.length() == 0) {
			et_pwd.requestFocus();
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else {
			// Each valid tap starts a new task; the id and password reach doInBackground as
			// params[0] and params[1].
			new NetTask().execute(id, pwd);
		}
	}

	class NetTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			isRequest = true;
			return NetWork.doRequest("Login.ashx", new BasicNameValuePair("loginName", params[0]),
					new BasicNameValuePair("password", params[1]));
		}

		@Override
		protected void onPostExecute(String result) {
			isRequest = false;
			progressDialog.dismiss();
			// A null or empty reply counts as a failed login; anything else is parsed as a
			// UserModel.
			if (result != null && !result.equals("")) {
				UserModel user = JSON.parseObject(result, UserModel.class);
				// Keys and values are listed in matching order, key i with value i; HsxyhActivity
				// later reads NAME and ICON from these.
				String[] keys = new String[] { "ID", "NAME", "COMPANY", "JOB", "PHONE", "ICON", "AREA", "INDUSTRY" };
				String[] values = new String[] { user.ID, user.S_RealName, user.S_Company, user.S_Jobs, user.S_Phone,
						user.S_Picture, user.S_AreaCityName, user.S_IndustryName };
				UserData userData = UserData.getInstance(mContext);
				userData.save(keys, values);
				Toast.makeText(mContext, "登陆成功", Toast.LENGTH_LONG).show();
				// 用户重新登录，如果设置了位置信息则请求定位
				if (UserData.getInstance(mContext).getSetPosition()) {
					MyApplication.mLocationClient.requestLocation();
				}
				switch (type) {
				case 1:
				{
					Intent intent = new Intent(mContext, GxdktActicity.class);
					startActivity(intent);
				}
					break;
				case 2:
				{
					Intent intent = new Intent(mContext, HsxyhActivity.class);
					startActivity(intent);
				}
					break;
				case 3:
				{
					Intent intent = new Intent(mContext, BjzmActivity.class);
					startActivity(intent);
				}
					break;
				case 4:
				{
					Intent intent = new Intent(mContext, YpzyflActivity.class);
					startActivity(intent);
				}
					break;
				default:
					break;
				}
				// This screen closes after any successful login whatever the type, so Back from
				// the opened screen does not return here.
				finish();
			} else {
				Toast.makeText(mContext, "手机号或密码不正确", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created here, before the request starts, because onPostExecute
			// dismisses it on every result.
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();
			super.onPreExecute();
		}
	}

}
