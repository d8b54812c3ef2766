/*
 * Provides a list view that, while its first row is showing, turns vertical drags into changes of
 * the top padding of an outside LinearLayout. That layout slides between a negative minimum and
 * zero before the list itself scrolls. onScroll keeps isFirstItemVisible current and onTouchEvent
 * reads it, so setLinearlayout must supply the layout and the minimum before a drag reaches the
 * padding code. The padding lives in a static field, so every instance of this class shares it.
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

public class GxdktListView extends ListView implements AbsListView.OnScrollListener {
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

	public GxdktListView(Context context) {
		super(context);
		init(context, null);
	}

	public GxdktListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public GxdktListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOnScrollListener(this);
		LinearLayout ll = new LinearLayout(context);
		// The empty LinearLayout becomes position 0, so firstVisibleItem is 0 only when the list
		// is scrolled to its very top.
		this.addHeaderView(ll);
	}

	private boolean isLoadmoreEnable = false;// 加载更多功能是否开启

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setLinearlayout(int minP, LinearLayout ll_top) {
		GxdktListView.topPadding = 0;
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
			// Raw screen Y is used and lastY is updated on every move, so deltaY is the step since
			// the previous event. For example, with mMinPadding -200 and topPadding -50, a drag
			// step of +80 gives 30, which is clamped to 0.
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
				// The event is consumed only when the padding actually changes; once it is clamped
				// at either bound, moves fall through to normal list scrolling.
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
