/*
 * Shows one course's details from the KcjsModel the caller passes as a Serializable extra under
 * the key "MODEL", filling five text views from it; nothing is fetched here.
 */
package com.welderen.hscollege.activity;

import android.widget.TextView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.KcjsModel;
import com.welderen.hscollege.widget.TitleBar;

public class ClassIntroDetailActicity extends ParentActivity {
	private TitleBar title_bar;
	private TextView tv_brief,tv_title,tv_intro,tv_teacher,tv_teacher_intro;
	KcjsModel model;
	@Override
	protected int setLayoutResID() {
		return R.layout.class_intro_detail_activity;
	}
	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		model = (KcjsModel) getIntent().getSerializableExtra("MODEL");
		title_bar.setTitle(R.string.class_intro);
		title_bar.setLeftButtonToBackButton(this);
		
		tv_brief = (TextView) findViewById(R.id.tv_brief);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_intro= (TextView) findViewById(R.id.tv_intro);
		tv_teacher = (TextView) findViewById(R.id.tv_teacher);
		tv_teacher_intro = (TextView) findViewById(R.id.tv_teacher_intro);
		
		// Each model field, including CI_Teacher, is read without a null check, so the caller must
		// put a complete model under "MODEL".
		tv_brief.setText("课程时间："+model.CI_ClassHour+"         开课地点："+model.CI_StartingPlace);
		tv_title.setText(model.CI_Title);
		tv_intro.setText(model.CI_Content);
		tv_teacher.setText("课程讲师："+model.CI_Teacher.TT_Name+" "+model.CI_Teacher.TT_TeacherTitle);
		tv_teacher_intro.setText(model.CI_Teacher.TT_Introduction);
		
	}
}
