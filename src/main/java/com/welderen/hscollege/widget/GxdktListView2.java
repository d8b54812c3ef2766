/*
 * Provides a list view that, while its first row is showing, turns vertical drags into changes of
 * the top padding of an outside LinearLayout, clamped between a negative minimum and zero.
 * onScroll updates isFirstItemVisible for onTouchEvent to read, and setLinearlayout must supply
 * the layout and minimum before drags reach the padding code. No header view is added, so position
 * 0 is the first adapter row. Its static topPadding is separate from GxdktListView's field.
 */
package com.welderen.hscollege.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GxdktListView2 extends ListView implements AbsListView.OnScrollListener {
	public static int topPadding = 0;
	private static final int NONE = 0;
	private static final int REFRESHING = 1;
	private static final int LOADINGMORE = 2;
	private View header, footer;
	private float lastY;
	private int status = NONE;
	private ImageView iv_refresh_arrow;
	private TextView tv_refresh_msg;// 下拉提示文字
	private ProgressBar pb_refresh, pb_loadmore;
	private RelativeLayout rl_loadmore;// 加载更多按钮布局
	private TextView tv_load_msg;// 加载更多文字
	private LinearLayout ll_top;
	private boolean isFirstItemVisible = false;
	private int mMinPadding = 0;
	private int refreshBarPadding = 0;
	private boolean isClickLoadmoreToRefresh = false;
	private boolean hasSetFooter = false;

	public GxdktListView2(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public GxdktListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public GxdktListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}
	private boolean isLoadmoreEnable = false;// 加载更多功能是否开启

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setLinearlayout(int minP, LinearLayout ll_top) {
		// topPadding is static, so this reset affects every instance of this class, not only the
		// one being configured.
		GxdktListView2.topPadding = 0;
		mMinPadding = minP;
		this.ll_top = ll_top;

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		final float y = ev.getRawY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastY = y;
			return super.onTouchEvent(ev);
		}
		case MotionEvent.ACTION_MOVE: {
			// Each move adds the step since the previous event. For example, with mMinPadding -150
			// and topPadding 0, a step of -40 gives -40, and a later step of -200 is clamped to
			// -150.
			int deltaY = (int) (y - lastY);
			lastY = y;
			// While the list is at its top, the drag moves the top layout's padding between mMinPadding and 0
			if (isFirstItemVisible) {
				int oPadding = topPadding;
				int nPadding = topPadding + deltaY;
				if (nPadding > 0)
					nPadding = 0;
				else if (nPadding < mMinPadding)
					nPadding = mMinPadding;
				// Returning true only when the padding changes lets moves at a bound scroll the
				// list normally.
				if (oPadding != nPadding) {
					topPadding = nPadding;
					ll_top.setPadding(0, topPadding, 0, 0);
					return true;
				}
			}
			return super.onTouchEvent(ev);
		}
		default:
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		isFirstItemVisible = (firstVisibleItem == 0);
	}
}
