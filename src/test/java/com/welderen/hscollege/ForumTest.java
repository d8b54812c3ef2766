/*
 * Drives the forum list and a post's comments through the pull list's load-more footer, then adds
 * a comment and a new post with a photo; FindStudentsTest reuses rows and next. rows unwraps the
 * HeaderViewListAdapter so the pull header and footer are not counted as rows. loadAll keeps
 * clicking the footer until its text stops offering more. failNextRequest replaces the thread pool
 * inside the frame's TaskManager with one that sends only the first task it runs to a closed
 * address, so exactly one load-more fails and the retry must ask for the same page again.
 * takePhoto answers the camera intent by copying a picture from the test resources to the path the
 * app asked for.
 */
package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welderen.frame.http.NetWork;
import com.welderen.frame.http.Parameter;
import com.welderen.frame.http.TaskManager;
import com.welderen.hscollege.activity.AddPostActivity;
import com.welderen.hscollege.activity.ForumActivity;
import com.welderen.hscollege.activity.ForumDetailActiity;
import com.welderen.hscollege.activity.HsxyhActivity;
import com.welderen.hscollege.widget.PullListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The forum's paged posts, a post with its paged comments, a new comment and a new post. */
public class ForumTest extends AppTest {

	/** The texts of each row the list's own adapter gives (pull header and footer left out). */
	static List<String> rows(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		// The pull list wraps its adapter to add header and footer; the wrapped adapter holds only
		// the data rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> out = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row's view is built fresh with no convert view, and its texts are joined with
			// spaces into one string; for example, a title and an author become "title author".
			out.add(String.join(" ", texts(adapter.getView(i, null, lv))));
		}
		return out;
	}

	/** Builds the activity the given one started last, which must be of the class given. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** In the open picture dialog picks the camera, which writes a photo where the app asked. */
	static void takePhoto(Activity activity) throws Exception {
		// Item 0 of the picture dialog is the camera choice.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The app names its target file in EXTRA_OUTPUT. The file is written there here before
		// RESULT_OK is delivered.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The parent folders are created because the app's target folder may not exist yet.
		photo.getParentFile().mkdirs();
		Files.copy(new File("stubs/server/pics/post1.png").toPath(), photo.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Clicks the pull list's footer until it has loaded every page; returns the footer text. */
	private static String loadAll(ListView lv) {
		TextView msg = lv.findViewById(R.id.tv_load_msg);
		// The loop stops after at most 20 clicks, so a footer that never changes cannot hang the
		// test; the returned text shows why it stopped.
		for (int i = 0; i < 20 && msg.getText().toString().equals("点击加载更多"); i++) {
			int before = rows(lv).size();
			lv.findViewById(R.id.rl_loadmore).performClick();
			// Each click must add rows and leave the loading state; for example, with 5 rows
			// before, the wait ends at 6 or more rows with the footer no longer reading 加载中....
			waitFor(() -> rows(lv).size() > before && !msg.getText().toString().equals("加载中..."));
		}
		return msg.getText().toString();
	}

	/** The next request that NetWork.doGet or doPost sends finds no server at its address. */
	private static void failNextRequest() throws Exception {
		Field manager = NetWork.class.getDeclaredField("mTaskManager");
		manager.setAccessible(true);
		// The manager is created if there is none yet, so its pool can be replaced.
		if (manager.get(null) == null) {
			manager.set(null, new TaskManager());
		}
		AtomicBoolean fail = new AtomicBoolean(true);
		Field pool = TaskManager.class.getDeclaredField("mTaskPool");
		pool.setAccessible(true);
		// Core size 0 with a SynchronousQueue gives each task its own thread, up to 64, and idle
		// threads end after 60 seconds.
		pool.set(manager.get(null), new ThreadPoolExecutor(0, 64, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
			protected void beforeExecute(Thread thread, Runnable task) {
				// getAndSet clears the flag on the first task, so only that task's address is
				// changed and later tasks go where they were meant to.
				if (fail.getAndSet(false)) {
					try {
						Field url = Parameter.class.getDeclaredField("url");
						url.setAccessible(true);
						// The task's parameter URL is overwritten just before the task runs, so
						// its request finds no server.
						url.set(field(task, "mParameter"), "http://app.example:1/Interface/Closed.ashx");
					} catch (Exception e) {
						throw new AssertionError(e);
					}
				}
			}
		});
	}

	/** A load-more that fails keeps the footer; the next one asks for the same page again. */
	private static void failOneLoadmore(ListView lv, Object adapter) throws Exception {
		failNextRequest();
		lv.findViewById(R.id.rl_loadmore).performClick();
		// The wait ends once the adapter's isRequest flag is false again, that is, once the failed
		// request has finished.
		waitFor(() -> !(Boolean) field(adapter, "isRequest"));
	}

	@Test
	public void forumPagesPostsCommentsAndAddsAComment() throws Exception {
		loginAs("13800000003");
		HsxyhActivity hsxyh = Robolectric.buildActivity(HsxyhActivity.class).setup().get();
		((ListView) hsxyh.findViewById(R.id.listview)).performItemClick(null, 6, 0);
		ForumActivity forum = next(hsxyh, ForumActivity.class);
		ListView lv = forum.findViewById(R.id.lv);
		// The first page holds five posts.
		waitFor(() -> rows(lv).size() == 5);
		// the footer is added with the first page
		TextView footer = lv.findViewById(R.id.tv_load_msg);
		assertEquals("点击加载更多", footer.getText().toString());

		failOneLoadmore(lv, field(forum, "mForumAdapter"));
		// the last page turns loading off; the oldest post comes last
		assertEquals("已显示所有帖子", loadAll(lv));
		List<String> posts = rows(lv);
		assertTrue(posts.get(posts.size() - 1).startsWith("春季游学路线征集"));
		// After the last page, a footer click loads nothing, so the rows stay the same.
		lv.findViewById(R.id.rl_loadmore).performClick();
		idle();
		assertEquals(posts, rows(lv));

		int index = 0;
		while (!posts.get(index).startsWith("开学聚餐")) {
			index++;
		}
		// index + 1 skips the pull header, which sits at list position 0.
		lv.performItemClick(null, index + 1, 0);
		ForumDetailActiity detail = next(forum, ForumDetailActiity.class);
		assertEquals("开学聚餐", ((TextView) detail.findViewById(R.id.tv_post_title)).getText().toString());
		ListView comments = detail.findViewById(R.id.lv_comments);
		waitFor(() -> rows(comments).size() == 5);
		failOneLoadmore(comments, field(detail, "mCommentAdapter"));
		assertEquals("已显示所有评论", loadAll(comments));
		// At least seven comments are expected: five from the first page plus those from later
		// pages.
		assertTrue(rows(comments).size() >= 7);

		EditText et = detail.findViewById(R.id.et_comment);
		et.setText("  ");
		detail.findViewById(R.id.bt_comment).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

		et.setText("t3 来一个");
		detail.findViewById(R.id.bt_comment).performClick();
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> rows(comments).get(0).contains("t3 来一个"));
		// A sent comment shows first, and the input is cleared.
		assertEquals("", et.getText().toString());
	}

	@Test
	public void newPostWithPictureShowsFirst() throws Exception {
		loginAs("13800000004");
		ForumActivity forum = Robolectric.buildActivity(ForumActivity.class,
				new Intent().putExtra("TITLE", "商机交流").putExtra("typeid", "2")).setup().get();
		PullListView lv = forum.findViewById(R.id.lv);
		waitFor(() -> rows(lv).size() > 0);
		forum.findViewById(R.id.btn_bar_right).performClick();
		AddPostActivity add = next(forum, AddPostActivity.class);
		add.findViewById(R.id.btn_bar_right).performClick();
		assertEquals("给帖子加个标题吧", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.bt_image).performClick();
		takePhoto(add);
		ImageView preview = add.findViewById(R.id.iv_image);
		// The preview gets a drawable once the photo has been read.
		waitFor(() -> preview.getDrawable() != null);

		((EditText) add.findViewById(R.id.et_title)).setText("t3 招聘司机");
		((EditText) add.findViewById(R.id.et_content)).setText("需要驾龄五年以上。");
		add.findViewById(R.id.btn_bar_right).performClick();
		waitFor(() -> "帖子已提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(add.isFinishing());

		// pulled down, the list shows the new post first, with its picture in the detail
		lv.startRefresh();
		waitFor(() -> rows(lv).get(0).startsWith("t3 招聘司机"));
		// Position 1 is the first post after the pull header.
		lv.performItemClick(null, 1, 0);
		ForumDetailActiity detail = next(forum, ForumDetailActiity.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_image).getVisibility());
	}
}
