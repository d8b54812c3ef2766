// Stand-in for the SlidingMenu library, written for this app from MainActivity's calls only.
// A menu is shown or hidden at once (no sliding animation): the content moves aside and the menu
// appears beside it, with a shadow between.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 0;
	public static final int LEFT_RIGHT = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout content;
	private final View shadow, secondaryShadow;
	private View menu, secondaryMenu;
	// the menu now showing, or null
	private View shown;
	private int touchMode = -1, mode, shadowWidth, behindOffset;
	private OnOpenListener openListener, secondaryOpenListener;
	private OnCloseListener closeListener;
	// where a drag began: 1 left edge, 2 right edge, 0 elsewhere
	private int dragSide;
	private float downX;

	public SlidingMenu(Activity activity) {
		super(activity);
		content = new FrameLayout(activity);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		shadow = addHidden(new View(activity), Gravity.LEFT);
		secondaryShadow = addHidden(new View(activity), Gravity.RIGHT);
	}

	private View addHidden(View v, int gravity) {
		v.setVisibility(GONE);
		addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, gravity));
		return v;
	}

	public void setTouchModeAbove(int i) {
		touchMode = i;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	// no sliding, so there is nothing to fade
	public void setFadeDegree(float f) {
	}

	public void setMode(int mode) {
		// Any value is stored without a check, unlike the library, which throws
		// IllegalStateException for a mode other than LEFT, RIGHT or LEFT_RIGHT; here the mode
		// only gates the right-edge drag to the secondary menu.
		this.mode = mode;
	}

	// moves the activity's content into this view and puts this view in its place
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and only the children of android.R.id.content are moved, whereas
		// the library uses it to choose between wrapping just the content view and the whole
		// window decor.
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (root.getChildCount() > 0) {
			View v = root.getChildAt(0);
			root.removeViewAt(0);
			content.addView(v);
		}
		root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		menu = addHidden(LayoutInflater.from(getContext()).inflate(res, this, false),
				Gravity.LEFT);
	}

	public void setSecondaryMenu(int res) {
		secondaryMenu = addHidden(LayoutInflater.from(getContext()).inflate(res, this,
				false), Gravity.RIGHT);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setSecondaryOnOpenListner(OnOpenListener listener) {
		secondaryOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public void showMenu() {
		show(menu, shadow, openListener, 1);
	}

	public void showSecondaryMenu() {
		show(secondaryMenu, secondaryShadow, secondaryOpenListener, -1);
	}

	public boolean isMenuShowing() {
		return shown != null;
	}

	public void toggle() {
		if (shown != null) {
			hide();
		} else {
			showMenu();
		}
	}

	// dir 1 moves the content right (left menu), -1 left (right menu)
	private void show(View m, View s, OnOpenListener listener, int dir) {
		if (shown == m) {
			return;
		}
		hide();
		int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
		m.getLayoutParams().width = width;
		m.setVisibility(VISIBLE);
		s.getLayoutParams().width = shadowWidth;
		s.setTranslationX(dir * (width - shadowWidth));
		s.setVisibility(VISIBLE);
		content.setTranslationX(dir * width);
		shown = m;
		if (listener != null) {
			listener.onOpen();
		}
	}

	private void hide() {
		if (shown == null) {
			return;
		}
		shown.setVisibility(GONE);
		shadow.setVisibility(GONE);
		secondaryShadow.setVisibility(GONE);
		content.setTranslationX(0);
		shown = null;
		if (closeListener != null) {
			closeListener.onClose();
		}
	}

	// TOUCHMODE_MARGIN: a drag from the left or right screen edge opens that side's menu
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float margin = 24 * getResources().getDisplayMetrics().density;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragSide = touchMode != TOUCHMODE_MARGIN || shown != null ? 0
					: downX <= margin ? 1 : downX >= getWidth() - margin ? 2 : 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (dragSide == 1 && dx > slop && menu != null) {
				dragSide = 0;
				showMenu();
				return true;
			}
			if (dragSide == 2 && -dx > slop && secondaryMenu != null
					&& mode == LEFT_RIGHT) {
				dragSide = 0;
				showSecondaryMenu();
				return true;
			}
		}
		return false;
	}

	// keeps an edge drag coming here when no child took its down event
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return onInterceptTouchEvent(ev) || dragSide != 0;
	}
}
