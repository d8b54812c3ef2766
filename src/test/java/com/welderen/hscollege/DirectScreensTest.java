/*
 * Starts screens that no other screen opens directly from their class, then taps rows to open the
 * screens those rows start, and checks the texts each screen shows. open builds and sets up an
 * activity, then idles the main looper so posted work has run. tap clicks a row by adapter
 * position, checks the started class and opens it the same way. assertShows gathers every text
 * under the window's decor view and requires the expected texts as one adjacent run in that order.
 * Further checks cover the album pager position, the shared photo list, the contacts index touch
 * and the marker on the chosen status row.
 */
package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.welderen.hscollege.activity.AddNoteActivity;
import com.welderen.hscollege.activity.AlbumRoomActivity;
import com.welderen.hscollege.activity.AlbumShareActivity;
import com.welderen.hscollege.activity.BjzmGxztActivity;
import com.welderen.hscollege.activity.ContactActivity;
import com.welderen.hscollege.activity.HylmActivity;
import com.welderen.hscollege.activity.NewsActivity;
import com.welderen.hscollege.activity.NewsViewActivity;
import com.welderen.hscollege.activity.NoteActivity;
import com.welderen.hscollege.activity.NoteViewActivity;
import com.welderen.hscollege.activity.PhotoActivity;
import com.welderen.hscollege.activity.PostDetailActiity;
import com.welderen.hscollege.activity.PostsActivity;
import com.welderen.hscollege.activity.ShareActivity;
import com.welderen.hscollege.activity.ShareViewActivity;
import com.welderen.hscollege.activity.WgezxActivity;
import com.welderen.hscollege.activity.XesxzActivity;
import com.welderen.hscollege.activity.XyhActivity;
import com.welderen.hscollege.activity.YpzyflSettingActivity;
import com.welderen.hscollege.adapter.AlbumAdapter;
import com.welderen.hscollege.model.SyjyModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The screens nothing opens, started directly, and the screens their rows open. */
public class DirectScreensTest extends AppTest {

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Idling the main looper runs messages posted during setup, so lists filled by posted work
		// have their rows before the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static Intent titled(String title) {
		// Screens started with this intent read their title from the TITLE extra.
		return new Intent().putExtra("TITLE", title);
	}

	/** Taps the row, then opens the screen it started (checking its class). */
	private static <T extends Activity> T tap(Activity from, int listId, int position, Class<T> next) {
		AdapterView<?> list = (AdapterView<?>) from.findViewById(listId);
		// The child index subtracts the first visible position because getChildAt counts only the
		// views on screen; for example, position 5 with first visible 3 is child 2.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return open(next, intent);
	}

	/** The screen shows these texts one after another. */
	private static void assertShows(Activity activity, String... expected) {
		List<String> shown = texts(activity.getWindow().getDecorView());
		// indexOfSubList needs the expected texts next to each other and in order, so any other
		// text between them fails the check. The failure message lists what was shown.
		assertTrue(activity.getClass().getSimpleName() + " shows " + shown,
				Collections.indexOfSubList(shown, Arrays.asList(expected)) >= 0);
	}

	@Test
	public void personalCentreNotesAndShares() {
		WgezxActivity wgezx = open(WgezxActivity.class, null);
		assertShows(wgezx, "个人中心", "我的备忘录", "同窗相册", "学兄分享的相册", "我的分享", "呼叫天使", "呼叫老师");
		assertShows(open(XesxzActivity.class, null), "学习园地", "学习笔记", "课堂笔记", "心得分享", "读书分享", "呼叫天使", "呼叫老师");

		// Row 0 of the personal centre opens the notes; row 3, used below, opens the shares.
		NoteActivity notes = tap(wgezx, R.id.listview, 0, NoteActivity.class);
		assertShows(notes, "我的备忘录", "下拉刷新", "悟道有感", "2013/12/22", "相聚南海");
		NoteViewActivity note = tap(notes, R.id.lv, 2, NoteViewActivity.class);
		assertShows(note, "我的备忘录", "相聚南海");
		assertTrue(((TextView) note.findViewById(R.id.tvContent)).getText().toString().startsWith("华商书院商界领袖博学班十期"));
		note.findViewById(R.id.btn_bar_right).performClick();
		AddNoteActivity add = open(AddNoteActivity.class, shadowOf(note).getNextStartedActivity());
		assertShows(add, "编辑备忘录");
		// Saving a note with no title is refused with a toast.
		add.findViewById(R.id.btn_bar_right).performClick();
		assertEquals("加个标题吧", ShadowToast.getTextOfLatestToast());

		ShareActivity shares = tap(wgezx, R.id.listview, 3, ShareActivity.class);
		assertShows(shares, "我的分享", "下拉刷新", "悟道有感", "孙浩然", "2013/12/22", "相聚南海", "林雅琴");
		ShareViewActivity share = tap(shares, R.id.lv, 2, ShareViewActivity.class);
		assertShows(share, "我的分享", "相聚南海", "林雅琴", "2013/12/22");
		assertTrue(((TextView) share.findViewById(R.id.tvContent)).getText().toString().startsWith("同窗的缘分让我们相聚南海"));
	}

	@Test
	public void albumsOpenThePhotoAtTheTappedCell() {
		assertPhotoOpens(AlbumRoomActivity.class, "同窗相册", 1, "课堂相册");
		assertPhotoOpens(AlbumShareActivity.class, "学兄分享的相册", 3, "学兄分享的相册");
	}

	/** The album shows the server's four photos; a tapped cell opens the pager at it with the album's list. */
	private static void assertPhotoOpens(Class<? extends Activity> album, String title, int cell, String photoTitle) {
		Activity activity = open(album, null);
		final AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gridview);
		// Exactly four cells must be laid out before any cell is tapped.
		waitFor(() -> grid.getChildCount() == 4);
		assertShows(activity, title);
		PhotoActivity photo = tap(activity, R.id.gridview, cell, PhotoActivity.class);
		assertShows(photo, photoTitle);
		assertEquals(cell, ((ViewPager) photo.findViewById(R.id.pager)).getCurrentItem());
		// assertSame shows the pager works on the album adapter's own list object, passed through
		// the static PhotoActivity.list.
		assertSame(((AlbumAdapter) grid.getAdapter()).getList(), PhotoActivity.list);
		// Cell n holds picture album(n + 1); for example, cell 1 is album2 and cell 3 is album4.
		assertEquals("http://app.example:8080/pics/album" + (cell + 1) + ".png", ((SyjyModel) PhotoActivity.list.get(cell)).AS_Picture);
	}

	@Test
	public void sharedTopicsPostsNewsAndLeagues() {
		BjzmGxztActivity topics = open(BjzmGxztActivity.class, null);
		assertShows(topics, "共享主题", "学习心得", "生活随笔", "企业管理");
		PostsActivity posts = tap(topics, R.id.listview, 1, PostsActivity.class);
		assertShows(posts, "生活随笔", "下拉刷新", "【精华】倾听岁月的脚步", "陈志远", "2013/12/22 10:21:24");
		PostDetailActiity post = tap(posts, R.id.lv, 1, PostDetailActiity.class);
		assertShows(post, "生活随笔", "下拉刷新", "陈志远", "2013/12/22 10:21:24", "【精华】倾听岁月的脚步");
		post.findViewById(R.id.bt_comment).performClick();
		// Sending a comment with nothing typed shows a toast.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

		NewsActivity news = open(NewsActivity.class, titled("校友会活动"));
		assertShows(news, "校友会活动", "下拉刷新", "【北京校友会】时代机遇，经济转型，拥抱中国梦", "【成都校友会】成都校友会年会邀请", "【上海校友会】上海地区华商校友聚会");
		assertShows(tap(news, R.id.lv, 2, NewsViewActivity.class), "校友会活动", "【成都校友会】成都校友会年会邀请", "内容啊啊啊啊");

		assertShows(open(HylmActivity.class, titled("行业联盟")), "行业联盟", "金融行业联盟", "地产行业联盟", "制造行业联盟", "教育行业联盟");
	}

	@Test
	public void associationsContactsAndStatus() {
		XyhActivity xyh = open(XyhActivity.class, null);
		assertShows(xyh, "各地校友会", "北京校友会", "上海校友会", "成都校友会", "深圳校友会");
		ContactActivity contacts = tap(xyh, R.id.listview, 2, ContactActivity.class);
		// 组内第一行才有字母
		assertShows(contacts, "成都校友会", "A", "安志明", "B", "白雪松", "C", "曹文博", "陈思远", "F", "方若华");
		// 按下索引条上的F（27个字母中的第7个）：提示F，列表跳到方若华
		Button index = (Button) contacts.findViewById(R.id.alphabetButton);
		// The touch lands in the middle of the seventh of 27 equal bands, 6.5/27 of the bar's
		// height; for example, a 540-pixel bar gives 130.
		float y = index.getHeight() * 6.5f / 27;
		long now = SystemClock.uptimeMillis();
		// The down event has x 5 and that y, with the same down time and event time.
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.section_toast_layout).getVisibility());
		assertEquals("F", ((TextView) contacts.findViewById(R.id.section_toast_text)).getText().toString());
		// The list jumps to position 4, the first row of group F after 安志明, 白雪松, 曹文博 and 陈思远.
		assertEquals(4, ((AdapterView<?>) contacts.findViewById(R.id.contacts_list_view)).getFirstVisiblePosition());
		// The floating section title above the list follows the jump to F.
		assertEquals("F", ((TextView) contacts.findViewById(R.id.tvTitle)).getText().toString());

		YpzyflSettingActivity status = open(YpzyflSettingActivity.class, null);
		assertShows(status, "设置我的状态", "所有学兄可见", "仅同班学兄可见", "隐身");
		AdapterView<?> rows = (AdapterView<?>) status.findViewById(R.id.listview);
		rows.performItemClick(rows.getChildAt(2), 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Picking row 2 moves the marker. Drawable index 2 is the right-hand one: null on row 0,
		// set on row 2.
		assertNull(((TextView) rows.getChildAt(0)).getCompoundDrawables()[2]);
		assertNotNull(((TextView) rows.getChildAt(2)).getCompoundDrawables()[2]);
	}
}
