/*
 * Runs the home screen: an auto-scrolling notice gallery, a grid of feature buttons, and a sliding
 * menu on both sides with background music. onCreate may ask for a location fix, builds and sizes
 * the views, creates the music player and wires the menu so opening the left side plays music and
 * closing it pauses. A Timer started in onResume and cancelled in onPause posts to mHandler every
 * 4 seconds to advance the gallery on the UI thread. Feature buttons open their activities, or
 * LoginActivity with a TYPE code when no user is stored.
 */
package com.welderen.hscollege.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welderen.frame.manage.ActsManager;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.NoticeAdapter;
import com.welderen.hscollege.app.MyApplication;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.fragment.LeftFragment;
import com.welderen.hscollege.fragment.RightFragment;
import com.welderen.hscollege.model.NoticeModel;
import com.welderen.hscollege.widget.MainActButton;
import com.welderen.hscollege.widget.NoticeGallery;
import com.welderen.hscollege.widget.SelectionView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {
	Context mContext;
	SlidingMenu menu;

	private NoticeGallery gl_notice;
	private FrameLayout fl_notice;
	private SelectionView selection_view;

	private TextView tv_notice_title, tv_notice_loading;

	private MainActButton bt_hssy, bt_gxdkt, bt_hsxyh, bt_bjzm, bt_ypzyfl,
			bt_xesxz, bt_wgezx;

	private ImageView ivLeft, ivRight;

	private LinearLayout ll_bt_bar, ll_bt_bar2, ll_bt_bar3, ll_bt_bar4;

	private NoticeAdapter mAdapter;

	private Timer mNoticeTimer;
	private boolean hasInitSelected = false;
	private boolean noticeTouch = false;

	MediaPlayer mediaPlayer;

	/**
	 * Handed to LeftFragment in onCreate; it releases the current player and starts a fresh one on
	 * the same track. It does nothing once onDestroy has nulled the player.
	 */
	Handler musicHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("aa", "aa");
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = MediaPlayer.create(mContext, R.raw.music);
				mediaPlayer.start();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the player after release makes musicHandler and the menu listeners skip it
		// instead of touching a released MediaPlayer.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onResume() {
		// The timer is started here and stopped in onPause, so the gallery auto-scrolls only while
		// the screen is in front.
		startNoticeTimer();
		super.onResume();
	}

	@Override
	protected void onPause() {
		endNoticeTimer();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back shows an exit confirmation instead of finishing; onKeyDown closes an open menu
		// first and stops the key from reaching here.
		exit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		mContext = this;
		// A location is requested only when a user is stored and that user's setting allows it.
		if (!UserData.getInstance(this).isEmpty()) {
			if (UserData.getInstance(this).getSetPosition()) {
				MyApplication.mLocationClient.requestLocation();
			}
		}

		// These metrics are only logged, not used for layout.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int densityDPI = dm.densityDpi;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;

		Log.e("  DisplayMetrics", "w px=" + dm.widthPixels + "; h px="
				+ dm.heightPixels);
		Log.e("  DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.e("  DisplayMetrics", "density=" + density + "; densityDPI="
				+ densityDPI);

		initView();

		// Created before the menu listeners need it, but started only when the left menu opens.
		mediaPlayer = MediaPlayer.create(this, R.raw.music);
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.left_frame);
		// Music plays only while the left menu is open: opening resumes playback if it has
		// stopped, and closing pauses it.
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				Log.e("Open", "Open");
				if (mediaPlayer != null) {
					if (!mediaPlayer.isPlaying()) {
						mediaPlayer.start();
					}

				}

			}

		});
		menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				Log.e("Close", "Close");
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
				}
			}
		});

		// Each opening of the right menu commits a new RightFragment into right_frame, so its
		// content is rebuilt every time.
		menu.setSecondaryOnOpenListner(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				Log.e("SecondaryOnOpen", "SecondaryOnOpen");
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.right_frame, new RightFragment())
						.commit();
			}
		});
		menu.setMode(SlidingMenu.LEFT_RIGHT);
		menu.setSecondaryMenu(R.layout.right_frame);
		menu.setSecondaryShadowDrawable(R.drawable.shadow);
		menu.setShadowDrawable(R.drawable.shadow);

		// The left fragment is attached once and gets musicHandler so it can restart the music.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_frame, new LeftFragment(musicHandler))
				.commit();

	}

	private void initView() {
		fl_notice = (FrameLayout) findViewById(R.id.fl_notice);
		gl_notice = (NoticeGallery) findViewById(R.id.gl_notice);
		selection_view = (SelectionView) findViewById(R.id.selection_view);
		tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);

		ll_bt_bar = (LinearLayout) findViewById(R.id.ll_bt_bar);
		ll_bt_bar2 = (LinearLayout) findViewById(R.id.ll_bt_bar2);
		ll_bt_bar3 = (LinearLayout) findViewById(R.id.ll_bt_bar3);
		ll_bt_bar4 = (LinearLayout) findViewById(R.id.ll_bt_bar4);

		bt_hssy = (MainActButton) findViewById(R.id.bt_hssy);
		bt_gxdkt = (MainActButton) findViewById(R.id.bt_gxdkt);
		bt_hsxyh = (MainActButton) findViewById(R.id.bt_hsxyh);
		bt_bjzm = (MainActButton) findViewById(R.id.bt_bjzm);
		bt_ypzyfl = (MainActButton) findViewById(R.id.bt_ypzyfl);
		bt_xesxz = (MainActButton) findViewById(R.id.bt_xesxz);
		bt_wgezx = (MainActButton) findViewById(R.id.bt_wgezx);

		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		ivRight = (ImageView) findViewById(R.id.ivRight);

		tv_notice_loading = (TextView) findViewById(R.id.tv_notice_loading);

		tv_notice_loading.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);

		gl_notice.setOnItemSelectedListener(this);
		gl_notice.setOnItemClickListener(this);

		bt_hssy.setOnClickListener(this);
		bt_gxdkt.setOnClickListener(this);
		bt_hsxyh.setOnClickListener(this);
		bt_bjzm.setOnClickListener(this);
		bt_ypzyfl.setOnClickListener(this);
		bt_xesxz.setOnClickListener(this);
		bt_wgezx.setOnClickListener(this);

		// Sizes follow screen width: on a 1080 px wide screen the notice area is (int)(1080 ×
		// 0.42) = 453 px tall and each button row is (int)(1080 / 3.8) = 284 px.
		DemenUtil util = DemenUtil.from(this);
		int noticeWidth = util.getWidthPx();
		int noticeHeight = (int) (noticeWidth * 0.42f);
		LinearLayout.LayoutParams noticeParams = (LinearLayout.LayoutParams) fl_notice
				.getLayoutParams();
		noticeParams.height = noticeHeight;
		fl_notice.setLayoutParams(noticeParams);
		int buttonRowHeight = (int) (util.getWidthPx() / 3.8);
		Log.e("util.getWidthPx()", util.getWidthPx() + "");
		ll_bt_bar.getLayoutParams().height = buttonRowHeight;
		ll_bt_bar2.getLayoutParams().height = buttonRowHeight;
		ll_bt_bar3.getLayoutParams().height = buttonRowHeight;
		ll_bt_bar4.getLayoutParams().height = buttonRowHeight;

		// The adapter gets the computed size and the loading text view; refresh starts loading
		// notices, and tapping that view retries unless a request is already running.
		mAdapter = new NoticeAdapter(this, noticeWidth, noticeHeight,
				tv_notice_loading);
		gl_notice.setAdapter(mAdapter);
		mAdapter.refresh();
	}

	@Override
	public void onClick(View v) {
		// intent stays null for cases that only open a menu or show a message, so nothing is
		// started for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ivLeft:
			menu.showMenu();
			break;
		case R.id.ivRight:
			menu.showSecondaryMenu();
			break;
		case R.id.tv_notice_loading:
			if (!mAdapter.isRequest()) {
				mAdapter.refresh();
			}
			break;
		case R.id.bt_hssy:
			intent = new Intent(this, CollegeActivity.class);
			break;
		case R.id.bt_gxdkt:
			// Buttons that need a user send the visitor to LoginActivity, with TYPE 1 to 4
			// identifying which button asked: gxdkt 1, hsxyh 2, bjzm 3, ypzyfl 4.
			if (UserData.getInstance(this).isEmpty()) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("TYPE", 1);
			} else {
				intent = new Intent(this, GxdktActicity.class);
			}
			break;
		case R.id.bt_wgezx:
			Toast.makeText(mContext, "功能建设中", Toast.LENGTH_SHORT).show();
			break;
		case R.id.bt_xesxz:
			Toast.makeText(mContext, "功能建设中", Toast.LENGTH_SHORT).show();
			break;
		case R.id.bt_bjzm:
			if (UserData.getInstance(this).isEmpty()) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("TYPE", 3);
			} else {
				intent = new Intent(this, BjzmActivity.class);
			}
			break;
		case R.id.bt_ypzyfl:
			if (UserData.getInstance(this).isEmpty()) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("TYPE", 4);
			} else {
				intent = new Intent(this, YpzyflActivity.class);
			}
			break;
		case R.id.bt_hsxyh:
			if (UserData.getInstance(this).isEmpty()) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("TYPE", 2);
			} else {
				intent = new Intent(this, HsxyhActivity.class);
			}
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Only the negative button calls ActsManager to exit; the positive one has no listener and
	 * just dismisses the dialog.
	 */
	private void exit() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("您确定要退出示例学堂？")
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActsManager.getInstance().exit(MainActivity.this);
					}
				}).setPositiveButton("取消", null).create();
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The tapped notice is passed whole to NoticeActivity under the extra key "MODEL".
		NoticeModel model = mAdapter.getItem(position);
		Intent intent = new Intent(this, NoticeActivity.class);
		intent.putExtra("MODEL", model);
		startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The first selection jumps to the middle of the adapter, rounded down to a multiple of
		// the real count, so the gallery can scroll both ways and starts on the first real notice.
		// With getCount 1000 and 3 notices: 500 − (500 % 3) = 498.
		if (!hasInitSelected) {
			hasInitSelected = true;
			int initialPosition = mAdapter.getCount() / 2;
			initialPosition -= (initialPosition % mAdapter.getRealCount());
			gl_notice.setSelection(initialPosition);
		} else {
			// Later selections show the notice title and map the gallery position to the list
			// position for the indicator dots.
			NoticeModel model = mAdapter.getItem(position);
			tv_notice_title.setText(model.BB_Title);
			selection_view.initSelectionView(mAdapter.getRealCount());
			selection_view.setSelectedPosition(mAdapter
					.getListPosition(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * The null check keeps repeated calls from creating a second timer. The TimerTask runs off the
	 * UI thread, so it only sends a message to mHandler, first at once and then every 4000 ms.
	 */
	private void startNoticeTimer() {
		if (mNoticeTimer == null) {
			mNoticeTimer = new Timer();
			mNoticeTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// after the user touched the gallery, skip one tick before auto-scrolling again
					if (!gl_notice.isOnTouch()) {
						// While the gallery is touched each tick sets noticeTouch, and the first
						// tick after release only clears it, so a full period passes before
						// scrolling resumes.
						if (noticeTouch) {
							noticeTouch = false;
						} else {
							mHandler.sendEmptyMessage(0);
						}
					} else {
						noticeTouch = true;
					}
				}
			}, 0, 4000);
		}
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so it is dropped and onResume builds a new one.
	 */
	private void endNoticeTimer() {
		if (mNoticeTimer != null) {
			mNoticeTimer.cancel();
			mNoticeTimer = null;
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			gl_notice.next();
		}
	};

	/**
	 * Back without repeat closes whichever menu is showing and consumes the key; otherwise normal
	 * handling reaches onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (menu.isMenuShowing()) {
				menu.toggle();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
