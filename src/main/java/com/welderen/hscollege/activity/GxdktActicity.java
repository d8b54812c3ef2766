/*
 * Shows two lists on one screen, switched by two tab buttons, with a poster above them and a
 * sliding arrow under the tabs. onCreateView looks up the views, sizes the poster and arrow in
 * initView, fills both adapters and wires the listeners. Tab taps go through changePage, which
 * keeps pageId, the ViewFlipper child and the arrow offset in step. Row taps open a detail screen
 * with the tapped model passed as the "MODEL" extra.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.ClassForenoticeAdapter;
import com.welderen.hscollege.adapter.KcjsAdapter;
import com.welderen.hscollege.model.JqkcModel;
import com.welderen.hscollege.widget.GxdktListView;
import com.welderen.hscollege.widget.TitleBar;

public class GxdktActicity extends ParentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TitleBar title_bar;

	private LinearLayout ll_top;
	private Button bt_intro, bt_forenotice;
	private ImageView iv_arrow;

	private ViewFlipper viewflipper;
	private GxdktListView lv_intro;// 课程介绍列表
	private KcjsAdapter mKcjsAdapter;
	private GxdktListView lv_forenotice;// 开课预告列表
	private ClassForenoticeAdapter mForenoticeAdapter;
	private ImageView iv_post;

	/**
	 * changePage compares a tapped id against this, so tapping the tab already shown does nothing.
	 */
	private int pageId = R.id.bt_intro;// 定义当前显示的Button资源ID，初始为课程介绍
	/**
	 * Half the screen width in pixels, used both as the arrow's width and as the distance it
	 * slides between tabs.
	 */
	private int mArrowTransX;// 定义矢量滑动移动至右侧按键最小值位移量

	@Override
	protected int setLayoutResID() {
		return R.layout.gxdkt_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		bt_intro = (Button) findViewById(R.id.bt_intro);
		bt_forenotice = (Button) findViewById(R.id.bt_forenotice);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		viewflipper = (ViewFlipper) findViewById(R.id.viewflipper);
		lv_intro = (GxdktListView) findViewById(R.id.lv_intro);
		lv_forenotice = (GxdktListView) findViewById(R.id.lv_forenotice);
		iv_post = (ImageView) findViewById(R.id.iv_post);
		// initView must come after the lookups above, since it edits the layout params of iv_post
		// and iv_arrow and hands ll_top to both lists.
		initView();
		// 设置课程介绍的适配器
		mKcjsAdapter = new KcjsAdapter(this, null);
		mKcjsAdapter.refresh();
		// 设置开课预告的适配器
		mForenoticeAdapter = new ClassForenoticeAdapter(this);
		mForenoticeAdapter.refresh();
		lv_intro.setAdapter(mKcjsAdapter);
		lv_forenotice.setAdapter(mForenoticeAdapter);
		title_bar.setTitle(R.string.gxdkt);
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setRightButton(R.drawable.ic_chat, this);
		bt_forenotice.setOnClickListener(this);
		bt_intro.setOnClickListener(this);
		lv_intro.setOnItemClickListener(this);
		lv_forenotice.setOnItemClickListener(this);
	}

	private void initView() {
		DemenUtil demen = DemenUtil.from(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_post.getLayoutParams();
		// The poster is half as tall as the screen is wide; on a 720 px wide screen it is 360 px,
		// so minPadding below becomes -360.
		params.height = (int) (demen.getWidthPx() * 0.5f);
		iv_post.setLayoutParams(params);
		int minPadding = 0 - params.height;
		lv_intro.setLinearlayout(minPadding, ll_top);
		lv_forenotice.setLinearlayout(minPadding, ll_top);
		// With the arrow as wide as half the screen, offset 0 puts it under the left button and
		// offset mArrowTransX under the right one; on a 1080 px wide screen the arrow is 540 px
		// wide and slides 540 px.
		mArrowTransX = demen.getWidthPx() / 2;
		FrameLayout.LayoutParams arrowParams = (FrameLayout.LayoutParams) iv_arrow.getLayoutParams();
		arrowParams.width = mArrowTransX;
		iv_arrow.setLayoutParams(arrowParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_intro:
			changePage(R.id.bt_intro);
			break;
		case R.id.bt_forenotice:
			changePage(R.id.bt_forenotice);
			break;
		case R.id.btn_bar_right:
			Intent intent = new Intent(GxdktActicity.this, CallAngleActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 更改ViewFlipper当前显示的View
	// 此方法接收一个参数，为被点击的Button资源ID
	private void changePage(int clickedId) {
		// A tap on the current tab falls through both empty cases and changes nothing.
		if (pageId == clickedId) {
			switch (pageId) {
			case R.id.bt_intro:
				break;
			case R.id.bt_forenotice:
				break;
			}
		} else {
			pageId = clickedId;
			float fromXDelta;
			float toXDelta;
			// Any id other than bt_intro takes the default branch and slides the arrow right, from
			// 0 to mArrowTransX.
			switch (pageId) {
			case R.id.bt_intro:
				fromXDelta = mArrowTransX;
				toXDelta = 0;
				break;
			default:
				fromXDelta = 0;
				toXDelta = mArrowTransX;
				break;
			}
			TranslateAnimation translate = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
			translate.setDuration(200);
			AnimationSet animSet = new AnimationSet(false);
			// fillAfter keeps the arrow drawn at its end offset after the 200 ms slide; without it
			// the arrow would jump back under the left tab.
			animSet.setFillAfter(true);
			animSet.addAnimation(translate);

			// This branch only runs when the tab really changes, so showNext and showPrevious
			// alternate, keeping the flipper's child matched to pageId.
			switch (pageId) {
			case R.id.bt_intro:
				viewflipper.setOutAnimation(mContext, R.anim.right_out);
				viewflipper.setInAnimation(mContext, R.anim.left_in);
				viewflipper.showPrevious();
				break;
			case R.id.bt_forenotice:
				viewflipper.setOutAnimation(mContext, R.anim.left_out);
				viewflipper.setInAnimation(mContext, R.anim.right_in);
				viewflipper.showNext();
				break;
			}
			iv_arrow.startAnimation(animSet);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_intro:
			// 课程介绍
			Intent intent = new Intent(this, ClassIntroDetailActicity.class);
			// Row positions are shifted down by one before lookup, so list row 1 maps to adapter
			// item 0.
			intent.putExtra("MODEL", mKcjsAdapter.getItem(position - 1));
			startActivity(intent);
			break;
		case R.id.lv_forenotice:
			// 开课预告详细
			JqkcModel model = mForenoticeAdapter.getItem(position - 1);
			if (model.CP_State == 3) {// 状态为3时才能进入详细页面
				intent = new Intent(this, ForenoticeDetailActicity.class);
				intent.putExtra("MODEL", model);
				startActivity(intent);
			}
			break;
		}
	}
}
