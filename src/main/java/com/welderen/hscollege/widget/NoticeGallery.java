package com.welderen.hscollege.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 首页公告轮播。手指按下期间isOnTouch()为true，定时器此时不翻页。
 */
@SuppressWarnings("deprecation")
public class NoticeGallery extends Gallery {

	private boolean isOnTouch = false;

	public NoticeGallery(Context context) {
		super(context);
	}

	public NoticeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoticeGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isOnTouch = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isOnTouch = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean isOnTouch() {
		return isOnTouch;
	}

	/** 翻到下一条公告，公告还没加载时不动 */
	public void next() {
		if (getCount() > 0) {
			setSelection(getSelectedItemPosition() + 1);
		}
	}
}
