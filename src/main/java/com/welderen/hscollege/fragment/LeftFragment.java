/*
 * Left menu fragment whose two buttons act outside it: replay posts message 0 to the Handler
 * passed in at construction, and settings starts YpzyflSettingActivity.
 */
package com.welderen.hscollege.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.welderen.hscollege.R;
import com.welderen.hscollege.activity.YpzyflSettingActivity;

/**
 * 左侧音乐菜单：重播按钮通知MainActivity重新播放，设置按钮打开状态设置。
 */
public class LeftFragment extends Fragment {

	Handler musicHandler;

	ImageView iv_replay;
	Button bt_setting;

	public LeftFragment(Handler musicHandler) {
		this.musicHandler = musicHandler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the caller attaches the returned view.
		View view = inflater.inflate(R.layout.left, null);

		iv_replay = (ImageView) view.findViewById(R.id.iv_replay);
		bt_setting = (Button) view.findViewById(R.id.bt_setting);

		iv_replay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty message with what 0 goes to musicHandler, which handles it on its own
				// thread.
				musicHandler.sendEmptyMessage(0);
			}
		});

		bt_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), YpzyflSettingActivity.class);
				// getActivity() is the host activity and serves as the intent's context.
				startActivity(intent);
			}
		});

		return view;
	}
}
