package com.welderen.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.welderen.frame.http.DownloadListener;
import com.welderen.frame.http.DownloadResult;
import com.welderen.frame.http.NetWork;
import com.welderen.frame.imgcache.ImageCache;
import com.welderen.frame.imgcache.ImageDiskLruCache;
import com.welderen.frame.utils.FileUtil;
import com.welderen.frame.utils.MD5;
import com.welderen.hscollege.AppTest;

import java.io.File;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The framework calls no screen makes, NetWork.download, FileUtil and ImageCache. */
public class FrameworkTest extends AppTest {

	private static final byte[] PICTURE = read(new File("stubs/server/pics/user1.png"));

	private Application app;
	private File sd;
	/** 测试用的小服务器：/img 计数地给出图片，/chunked 不带 Content-Length */
	private HttpServer server;
	private final AtomicInteger imageHits = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		sd = Environment.getExternalStorageDirectory();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/img", exchange -> {
			imageHits.incrementAndGet();
			exchange.sendResponseHeaders(200, PICTURE.length);
			write(exchange.getResponseBody(), PICTURE);
		});
		server.createContext("/chunked", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			write(exchange.getResponseBody(), PICTURE);
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String local(String path) {
		return "http://app.example:" + server.getAddress().getPort() + path;
	}

	static class Recorder implements DownloadListener {
		final List<Integer> progress = new ArrayList<Integer>();
		volatile DownloadResult result;

		public void progress(int p) {
			progress.add(p);
		}

		public void result(DownloadResult r) {
			result = r;
		}
	}

	private static Recorder download(String url, File dir) {
		final Recorder recorder = new Recorder();
		NetWork.download(url, dir, null, recorder);
		waitFor(() -> recorder.result != null);
		return recorder;
	}

	@Test
	public void downloadReportsProgressResultAndFailures() throws Exception {
		File dir = new File(sd, "download");
		String url = "http://app.example:8080/pics/album1.png";
		Recorder first = download(url, dir);
		assertEquals(DownloadListener.SUCCESS, first.result.resultCode);
		assertEquals("下载成功", first.result.message);
		assertEquals(197, first.result.fileSize);
		assertEquals(100, (int) first.progress.get(first.progress.size() - 1));
		assertArrayEquals(read(new File("stubs/server/pics/album1.png")), read(new File(first.result.filePath)));

		// 文件已在：不再下载，也没有进度
		Recorder again = download(url, dir);
		assertEquals(DownloadListener.SUCCESS, again.result.resultCode);
		assertEquals("下载成功,文件已下载", again.result.message);
		assertEquals(first.result.filePath, again.result.filePath);
		assertTrue(again.progress.isEmpty());

		Recorder noLength = download(local("/chunked"), dir);
		assertEquals(DownloadListener.FAIL, noLength.result.resultCode);
		assertEquals("下载失败：文件不存在", noLength.result.message);
		assertFalse(new File(dir, MD5.md5Encode(local("/chunked"))).exists());

		Recorder unreachable = download("http://app.example:" + closedPort() + "/a.png", dir);
		assertEquals(DownloadListener.FAIL, unreachable.result.resultCode);
		assertTrue(unreachable.result.message.startsWith("下载失败："));
		assertNull(unreachable.result.filePath);

		// 下到一半断开：失败，也不留下半个文件，重下时不会当作已下载
		ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket socket = cut.accept()) {
				socket.getInputStream().read(new byte[4096]);
				socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n".getBytes());
				socket.getOutputStream().write(new byte[100]);
				Thread.sleep(300);
				socket.setSoLinger(true, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		String cutUrl = "http://app.example:" + cut.getLocalPort() + "/cut.bin";
		assertEquals(DownloadListener.FAIL, download(cutUrl, dir).result.resultCode);
		assertFalse(new File(dir, MD5.md5Encode(cutUrl) + "t.bin").exists());
		cut.close();

		// 下载进行中再来一个：两个都收到结果
		final Recorder one = new Recorder();
		final Recorder two = new Recorder();
		NetWork.download("http://app.example:8080/pics/album2.png", dir, null, one);
		NetWork.download("http://app.example:8080/pics/album3.png", dir, null, two);
		waitFor(() -> one.result != null && two.result != null);
	}

	@Test
	public void fileUtilCreatesCleansAndScans() throws Exception {
		assertNull(FileUtil.createFolder(""));
		File dir = FileUtil.createFolder(sd + "/a/b");
		assertTrue(dir.isDirectory());
		assertEquals(dir, FileUtil.createFolder(dir.getPath()));
		File old = touch(dir, "old.txt", 2 * 86400000L);
		File recent = touch(dir, "new.txt", 0);
		File other = touch(dir, "old.png", 2 * 86400000L);
		File sub = new File(dir, "sub.txt");
		sub.mkdir();
		assertNull(FileUtil.createFolder(old.getPath()));

		// 只删除过滤出的、超过一天的文件，子文件夹不动
		FileUtil.cleanUpFolder(dir, new FilenameFilter() {
			public boolean accept(File d, String name) {
				return name.endsWith(".txt");
			}
		}, 86400000L);
		waitFor(() -> !old.exists());
		Thread.sleep(400);
		assertTrue(recent.exists() && other.exists() && sub.isDirectory());

		FileUtil.scanFile(app, recent);
		Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file://" + recent.getPath(), scan.getDataString());
	}

	@Test
	public void imageCacheTakesMemoryThenDiskThenNetwork() throws Exception {
		ImageCache cache = ImageCache.from(app);
		String url = local("/img?" + System.nanoTime());
		final ImageView net = new ImageView(app);
		cache.displayImage(net, url, -1);
		assertNull(bitmap(net));
		// 网络图片淡入，并存入磁盘缓存
		waitFor(() -> net.getDrawable() instanceof TransitionDrawable);
		assertEquals(1, imageHits.get());
		assertTrue(ImageDiskLruCache.getDiskCacheFile(ImageDiskLruCache.getDiskImageCacheDir(), url).exists());

		ImageView memory = new ImageView(app);
		cache.displayImage(memory, url, -1);
		assertNotNull(bitmap(memory));

		cache.mMemoryCache.evictAll();
		final ImageView disk = new ImageView(app);
		cache.displayImage(disk, url, -1);
		assertNull(bitmap(disk));
		// 从磁盘读出：不淡入，服务器没有再被请求
		waitFor(() -> bitmap(disk) != null);
		assertEquals(1, imageHits.get());

		File file = new File(sd, "local.png");
		Files.write(file.toPath(), PICTURE);
		final ImageView local = new ImageView(app);
		cache.displayLocalImage(local, file.getPath(), 100, 100, -1);
		waitFor(() -> bitmap(local) != null);
		assertNotNull(cache.getBitmapFromMemory(MD5.md5Encode(file.getPath())));
	}

	/** 显示的图片；占位或渐变时为null */
	private static Bitmap bitmap(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	private static File touch(File dir, String name, long age) throws Exception {
		File file = new File(dir, name);
		file.createNewFile();
		file.setLastModified(System.currentTimeMillis() - age);
		return file;
	}

	private static int closedPort() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private static byte[] read(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void write(OutputStream out, byte[] bytes) throws java.io.IOException {
		out.write(bytes);
		out.close();
	}
}
