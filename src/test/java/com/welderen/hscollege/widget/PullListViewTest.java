/*
 * Builds a PullListView over three strings in a bare Activity and drives it with synthetic touch
 * events and clicks. It reads the header's top padding, message text and view visibility to see
 * the list's state. Actions reach the test only through the listener that listen sets, which
 * records each one as a letter. This lets each test check both what was called and how often.
 */
package com.welderen.hscollege.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welderen.hscollege.AppTest;
import com.welderen.hscollege.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** PullListView's paging states: pull to refresh, footer load more, their completion. */
public class PullListViewTest extends AppTest {

	private PullListView list;
	private View header;
	/** 收到的动作：r 刷新，l 加载更多 */
	private final StringBuilder actions = new StringBuilder();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		// The tests treat adapter position 0 as the header view, the live view the list itself
		// changes.
		header = list.getAdapter().getView(0, null, list);
	}

	private void listen() {
		list.setOnActionListener(new PullListView.OnActionListener() {
			public void refreshAction() {
				actions.append('r');
			}

			public void loadMoreAction() {
				actions.append('l');
			}
		});
	}

	/** 从 y=100 向下拉 distance 像素后松开 */
	private void pull(int distance) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		// The move is split into two steps, half the distance and then all of it, before the
		// finger lifts at the end point.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 100 + distance / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 100 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 100 + distance, 0));
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private int visibility(View parent, int id) {
		return parent.findViewById(id).getVisibility();
	}

	@Test
	public void pullRefreshesOnlyWhenTheHeaderIsFullyOut() {
		// A negative top padding keeps the header above the list; its size is what a pull has to
		// reveal.
		int hidden = header.getPaddingTop();
		assertTrue(hidden < 0);
		listen();
		// Pulling exactly that far, for example 60 px when the padding is -60, is not enough.
		// Pulling 4 times as far, 240 px, starts the refresh and opens the header to padding 0.
		pull(-hidden);
		assertEquals("", actions.toString());
		assertEquals(hidden, header.getPaddingTop());

		pull(-4 * hidden);
		assertEquals("r", actions.toString());
		assertEquals(0, header.getPaddingTop());
		assertEquals("正在刷新...", text(header, R.id.tv_refresh_msg));
		assertEquals(View.VISIBLE, visibility(header, R.id.pb_refresh));
		assertEquals(View.GONE, visibility(header, R.id.iv_refresh_arrow));
		// 刷新中再拉不再通知
		pull(-4 * hidden);
		assertEquals("r", actions.toString());

		// completeRefresh hides the header again and resets its text, and the next pull refreshes
		// once more.
		list.completeRefresh();
		assertEquals(hidden, header.getPaddingTop());
		assertEquals("下拉刷新", text(header, R.id.tv_refresh_msg));
		assertEquals(View.GONE, visibility(header, R.id.pb_refresh));
		pull(-4 * hidden);
		assertEquals("rr", actions.toString());
	}

	@Test
	public void pullWithoutListenerDoesNothing() {
		int hidden = header.getPaddingTop();
		// Without a listener, even a long pull leaves the padding and the message unchanged.
		pull(-4 * hidden);
		assertEquals(hidden, header.getPaddingTop());
		assertEquals("下拉刷新", text(header, R.id.tv_refresh_msg));
	}

	@Test
	public void footerLoadsMoreOrRefreshesAsEnabled() {
		listen();
		assertEquals(0, list.getFooterViewsCount());
		list.loadmoreEnable(true, false, null);
		// A second enabling call must not add a second footer.
		list.loadmoreEnable(true, false, null);
		assertEquals(1, list.getFooterViewsCount());
		// The footer sits at the adapter's last position.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		View button = footer.findViewById(R.id.rl_loadmore);
		assertEquals("点击加载更多", text(footer, R.id.tv_load_msg));

		button.performClick();
		assertEquals("l", actions.toString());
		assertEquals("加载中...", text(footer, R.id.tv_load_msg));
		assertEquals(View.VISIBLE, visibility(footer, R.id.pb_loadmore));
		// 加载中再点不再通知
		button.performClick();
		assertEquals("l", actions.toString());
		list.completeLoadmore();
		assertEquals(View.GONE, visibility(footer, R.id.pb_loadmore));

		// 没有下一页：显示文字，点击无动作
		list.loadmoreEnable(false, false, "已显示所有评论");
		assertEquals("已显示所有评论", text(footer, R.id.tv_load_msg));
		button.performClick();
		assertEquals("l", actions.toString());

		// 空列表：点击重新刷新
		list.loadmoreEnable(false, true, "还没有评论");
		assertEquals("还没有评论", text(footer, R.id.tv_load_msg));
		button.performClick();
		// With the empty-list flag set, a footer click calls refreshAction and puts the header
		// into its refreshing text.
		assertEquals("lr", actions.toString());
		assertEquals("正在刷新...", text(header, R.id.tv_refresh_msg));
	}
}
