/*
 * Shows another user's business card, built from the UserModel serialized under "MODEL", together
 * with a private remark stored in RemarkDatabase. The remark is keyed by the viewer's id and the
 * card's ID. It is loaded when the screen opens and saved again after every edit, along with a
 * JSON copy of the model. When the card has no phone number, an exchange button opens
 * ExchangeDialog for that user.
 */
package com.welderen.hscollege.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.data.RemarkDatabase;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.UserModel;
import com.welderen.hscollege.widget.ExchangeDialog;
import com.welderen.hscollege.widget.TitleBar;

public class BusinessCardActivity extends ParentActivity {
	private TitleBar title_bar;
	private ImageView iv_icon;

	private Button bt_name;
	private Button bt_company;
	private Button bt_job;
	private Button bt_industry;
	private Button bt_area;
	private Button bt_tel;
	private Button bt_exchange_tel;
	View v_line;

	private EditText et_remark;

	private UserModel model;

	private ListView listview;
	RemarkDatabase remarkDatabase;

	@Override
	protected int setLayoutResID() {
		return R.layout.business_card_activity;
	}

	@Override
	protected void onCreateView() {
		// The model must be present, because every field below is read from it without a null
		// check.
		model = (UserModel) getIntent().getSerializableExtra("MODEL");
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		listview = (ListView) findViewById(R.id.listview);
		bt_name = (Button) findViewById(R.id.bt_name);
		bt_company = (Button) findViewById(R.id.bt_company);
		bt_job = (Button) findViewById(R.id.bt_job);
		bt_industry = (Button) findViewById(R.id.bt_industry);
		bt_area = (Button) findViewById(R.id.bt_area);
		bt_tel = (Button) findViewById(R.id.bt_tel);
		bt_exchange_tel = (Button) findViewById(R.id.bt_exchange_tel);
		v_line = findViewById(R.id.v_line);
		et_remark = (EditText) findViewById(R.id.et_remark);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		// A non-empty phone shows the phone row and its divider and hides the exchange button;
		// otherwise the reverse happens and the exchange button is wired up.
		if (model.S_Phone != null && !model.S_Phone.equals("")) {
			bt_tel.setText("电话：" + model.S_Phone);
			bt_tel.setVisibility(View.VISIBLE);
			v_line.setVisibility(View.VISIBLE);
			bt_exchange_tel.setVisibility(View.GONE);
		} else {
			bt_tel.setVisibility(View.GONE);
			v_line.setVisibility(View.GONE);
			bt_exchange_tel.setVisibility(View.VISIBLE);
			bt_exchange_tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExchangeDialog dialog = new ExchangeDialog(mContext,
							model.ID);
					dialog.show();
				}
			});
		}
		mImageCache.displayImage(iv_icon, model.S_Picture,
				R.drawable.default_user_icon);
		bt_name.setText("姓名：" + model.S_RealName);
		bt_company.setText("公司：" + model.S_Company);
		bt_job.setText("职位：" + model.S_Jobs);
		bt_industry.setText("行业：" + model.S_IndustryName);
		bt_area.setText("地区：" + model.S_AreaCityName);
		remarkDatabase = new RemarkDatabase(mContext);
		// The saved remark is loaded before the TextWatcher is attached, so filling the field does
		// not trigger a save.
		et_remark.setText(remarkDatabase.findRemark(
				UserData.getInstance(mContext).getId(), model.ID));
		et_remark.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change, so each keystroke rewrites the whole remark together
				// with the model's JSON snapshot.
				remarkDatabase.save(UserData.getInstance(mContext).getId(),
						model.ID, JSON.toJSONString(model), et_remark.getText()
								.toString());
			}
		});
		title_bar.setTitle("名片");
		title_bar.setLeftButtonToBackButton(this);
	}

}
