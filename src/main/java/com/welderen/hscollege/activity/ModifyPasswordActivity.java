/*
 * Lets a signed-in user change their password. The three fields are checked locally, then a
 * ModifyPwdParam is posted through NetWork.doPost, and the callback reads the JSON "ret" field to
 * decide between success and a wrong old password. isRequest blocks a second submission until the
 * callback runs.
 */
package com.welderen.hscollege.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welderen.frame.http.NetWork;
import com.welderen.frame.http.TaskHandler;
import com.welderen.frame.param.ModifyPwdParam;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.widget.MyProgressDialog;
import com.welderen.hscollege.widget.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends ParentActivity implements
		View.OnClickListener {

	private EditText et_old_pwd, et_new_pwd, et_confirm_pwd;
	private Button bt_modify;
	private TitleBar title_bar;

	MyProgressDialog progressDialog;

	/**
	 * Set just before the post and cleared first thing in the callback, whatever the outcome.
	 */
	private boolean isRequest = false;

	@Override
	protected int setLayoutResID() {
		return R.layout.modify_password_activity;
	}

	@Override
	protected void onCreateView() {

		title_bar = (TitleBar) findViewById(R.id.title_bar);
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
		bt_modify = (Button) findViewById(R.id.bt_modify);

		bt_modify.setOnClickListener(this);
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setTitle(R.string.modify_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_modify:
			modifyPwd();
			break;
		default:
			break;
		}
	}

	private void modifyPwd() {
		if (!isRequest) {
			String oldPwd = et_old_pwd.getText().toString().trim();
			String newPwd1 = et_new_pwd.getText().toString().trim();
			String newPwd2 = et_confirm_pwd.getText().toString().trim();

			// Checks run in order on trimmed text: the old password needs at least 6 characters,
			// the new one at least 6, and the confirmation must match. For example, an old
			// password of "abc12" stops at the first message.
			if (oldPwd.length() < 6) {
				Toast.makeText(mContext, "请输入正确的原密码", Toast.LENGTH_SHORT)
						.show();
			} else if (newPwd1.length() < 6) {
				Toast.makeText(mContext, "请输入至少6位的新密码",
						Toast.LENGTH_SHORT).show();
			} else if (!newPwd1.equals(newPwd2)) {
				Toast.makeText(mContext, "两次密码输入不一致", Toast.LENGTH_SHORT)
						.show();
			} else {
				isRequest = true;
				ModifyPwdParam param = new ModifyPwdParam(mContext, oldPwd,
						newPwd1);
				NetWork.doPost(param, new TaskHandler() {

					@Override
					public void result(int code, String resMsg) {
						isRequest = false;
						// A code of 0 means resMsg holds the response body; any other code shows
						// resMsg as the error text.
						if (code == 0) {
							try {
								JSONObject jsonObject = new JSONObject(resMsg);
								int ret = jsonObject.getInt("ret");
								// ret 1 finishes the screen. Any other value clears all three
								// fields and focuses the old password so the user can start again.
								if (ret == 1) {
									Toast.makeText(mContext, "密码修改成功，请牢记您的新密码",
											Toast.LENGTH_LONG).show();
									finish();
								} else {
									et_new_pwd.setText("");
									et_confirm_pwd.setText("");
									et_old_pwd.setText("");
									et_old_pwd.requestFocus();
									Toast.makeText(mContext, "原密码错误，请重新输入",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(mContext, "密码修改失败",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, resMsg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}

}
