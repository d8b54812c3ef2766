/*
 * Loads images into ImageViews through a memory LRU cache, then a disk cache, then the network or
 * a local file path. The display methods run on the UI thread: a memory hit is shown at once,
 * otherwise a request is pushed on a stack and one background HandlerThread loads a single request
 * at a time, newest first. When a load ends the loader posts LOAD_OVER to the UI-thread handler,
 * which takes the oldest entry of the request queue, shows its cached bitmap only if the view's
 * tag still equals the cache key, marks the loader idle and dispatches the next request. The idle
 * flag, both queues and isFromNet are shared by the two handlers.
 */
package com.welderen.frame.imgcache;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.welderen.frame.manage.PhoneManage;
import com.welderen.frame.utils.BitmapUtil;
import com.welderen.frame.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

/**
 * 功能描述：这是一个以缓存效果为主的图像加载类,图片加载时使用Lru算法缓存在内存中,先从缓存中拿图片,
 * 缓存中没有再从本地磁盘拿图片,磁盘中也没有就只有从网络拿图片了，网络拿来的图片会先保存到磁盘缓存。
 */
@SuppressLint("HandlerLeak")
public class ImageCache {

	/**
	 * Single instance, created lazily by from() on the UI thread.
	 */
	private static ImageCache instance = null;

	// 内存缓存
	public LruCache<String, Bitmap> mMemoryCache;

	//等待加载的图片队列
	private Stack<ImageRef> mImageQueue = new Stack<ImageCache.ImageRef>();
	//请求图片的执行队列
	private Queue<ImageRef> mRequestQueue = new LinkedList<ImageRef>();

	//图片加载默认一条线程进行循环加载
	private boolean mImageLoaderIdle = true;
	/**
	 * Created on the first sendRequest call; stays null until then, and the null checks in both
	 * handlers test it before dispatching more work.
	 */
	private Handler mImageLoaderHandler;
	/**
	 * Written by the loader thread for each request and read on the UI thread to choose the fade,
	 * so it reflects the last completed load.
	 */
	private boolean isFromNet = true;

	//图片缓存加载类
	public ImageDiskLruCache mDiskCache;

	/**
	 * Message code posted to the UI handler when a load ends; the two TYPE codes serve both as
	 * ImageRef.loadType and as the loader message's what.
	 */
	private static final int LOAD_OVER = 20;
	private static final int TYPE_FROM_NET = 101;
	private static final int TYPE_FROM_LOCAL = 102;

	//图片加载管理线程类
	private Handler mImageManagerHandler = new Handler() {

		// Runs on the UI thread, because the handler is built with the looper of the thread that
		// called the constructor.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_OVER:
				// Each LOAD_OVER follows exactly one add in sendRequest, so the head is the
				// request that just finished.
				ImageRef imageRef = mRequestQueue.remove();
				// The view may have been given another key while loading, for example when reused
				// for a different image; then the stale result stays cached but is not shown.
				if (imageRef != null && imageRef.cacheKey.equals((String) imageRef.imageView.getTag())) {
					Bitmap bitmap = mMemoryCache.get(imageRef.cacheKey);
					if (bitmap != null) {
						setImageBitmap(imageRef.imageView, bitmap, isFromNet);
					}
				}
				break;
			}
			// Reset for every message so the next pending request can be dispatched.
			mImageLoaderIdle = true;
			if (mImageLoaderHandler != null) {
				// 唤醒ImageLoader
				sendRequest();
			}
		};

	};

	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore it.
	 */
	public static ImageCache from(Context context) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("Cannot instantiate outside UI thread.");
		}
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * 从缓存获取图片，内存中没有则在磁盘寻找
	 * 
	 * @param url
	 * @return 返回该图片的bitmap,如果磁盘和内存中都没找到，返回null
	 */
	public Bitmap getBitmapFromCache(String url) {
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap == null) {
			// Falls back to the disk cache on the calling thread with -1, the same maxPixels value
			// that size-less requests use; a disk hit is not added to memory.
			bitmap = mDiskCache.getDiskCache(url, -1);
		}
		return bitmap;
	}

	/**
	 * 从内存缓存中寻找图片
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapFromMemory(String url) {
		return mMemoryCache.get(url);
	}

	private ImageCache(Context context) {
		// Use 1/8th of the available memory for this memory cache.
		// 获取程序最大可用内存
		int maxMemory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// getMemoryClass is in megabytes and is capped at 32.
		if (maxMemory > 32) {
			maxMemory = 32;
		}

		// Size in bytes; a memory class of 64 is capped to 32, giving 32 × 1048576 / 8 = 4194304
		// bytes, and a class of 16 gives 2097152.
		final int cacheSize = 1024 * 1024 * maxMemory / 8;

		// 设置最大缓存
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts bytes, matching the byte budget given to the constructor.
				return value.getRowBytes() * value.getHeight();
			}

		};
		//缓存路径
		mDiskCache = ImageDiskLruCache.openCache(context);
	}

	/**
	 * 加载网络图片，涉及到网络和文件读写，异步进行
	 * 
	 * @param imageView
	 * @param url
	 * @param imgResId
	 *            加载前显示的图片资源，为-1则不显示
	 */
	public void displayImage(ImageView imageView, String url, int imgResId) {
		if (imageView == null) {
			return;
		}
		if (url == null || url.equals("")) {
			if (imgResId != -1) {
				imageView.setImageResource(imgResId);
			} else {
				imageView.setImageBitmap(null);
			}
			return;
		}
		// The tag holds the cache key, which LOAD_OVER compares before showing the loaded bitmap.
		imageView.setTag(url);
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap != null) {
			// Memory hits are shown directly, without the fade.
			imageView.setImageBitmap(bitmap);
		} else {
			if (imgResId != -1) {
				imageView.setImageResource(imgResId);
			} else {
				imageView.setImageBitmap(null);
			}
			// load image from network
			queueImage(new ImageRef(imageView, url, TYPE_FROM_NET));
		}
	}

	public void displayImage(ImageView imageView, String url, int maxWidth, int maxHeight, int imgResId) {
		if (imageView == null) {
			return;
		}
		if (url == null || url.equals("")) {
			if (imgResId != -1) {
				imageView.setImageResource(imgResId);
			} else {
				imageView.setImageBitmap(null);
			}
			return;
		}
		// Width and height enter the memory key, so width 100, url "u", height 80 gives "100u80";
		// the disk cache is keyed by url alone, so every size shares one file but gets its own
		// memory entry.
		String cacheKey = new StringBuilder().append(maxWidth).append(url).append(maxHeight).toString();
		imageView.setTag(cacheKey);
		Bitmap bitmap = mMemoryCache.get(cacheKey);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			if (imgResId != -1) {
				imageView.setImageResource(imgResId);
			} else {
				imageView.setImageBitmap(null);
			}
			// load image from network
			queueImage(new ImageRef(imageView, url, cacheKey, maxWidth, maxHeight, TYPE_FROM_NET));
		}
	}

	/**
	 * 加载本地图片，涉及到文件读写，异步进行
	 * 
	 * @param imageView
	 * @param url
	 *            本地图片路径
	 * @param maxWidth
	 * @param maxHeight
	 * @param imgResId
	 *            加载前显示的图片资源，为-1则不显示
	 */
	public void displayLocalImage(ImageView imageView, String url, int maxWidth, int maxHeight, int imgResId) {
		if (imageView == null) {
			return;
		}
		if (url == null || url.equals("")) {
			if (imgResId != -1) {
				imageView.setImageResource(imgResId);
			} else {
				imageView.setImageBitmap(null);
			}
			return;
		}
		// Local paths are keyed by the MD5 of the path, and the tag holds that key.
		String cacheKey = MD5.md5Encode(url);
		imageView.setTag(cacheKey);
		Bitmap bitmap = mMemoryCache.get(cacheKey);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			if (imgResId != -1) {
				imageView.setImageResource(imgResId);
			} else {
				imageView.setImageBitmap(null);
			}
			// load image from file path
			queueImage(new ImageRef(imageView, url, cacheKey, maxWidth, maxHeight, TYPE_FROM_LOCAL));
		}
	}

	/**
	 * Cross-fades from transparent to the bitmap over 200 ms when isTransition is true; otherwise
	 * it sets the bitmap directly.
	 */
	private void setImageBitmap(ImageView imageView, Bitmap bitmap, boolean isTransition) {
		if (isTransition) {
			// 添加渐变效果
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] { new ColorDrawable(android.R.color.transparent), new BitmapDrawable(bitmap) });
			// Sets whether to use a cross-fade transition effect
			// true to enable cross-fading,
			// false otherwise.
			td.setCrossFadeEnabled(true);
			imageView.setImageDrawable(td);

			td.startTransition(200);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * remove the same imageview ref
	 * 
	 * @param imageRef
	 */
	public void queueImage(ImageRef imageRef) {
		// remove the same imageview ref
		for (Iterator<ImageRef> iterator = mImageQueue.iterator(); iterator.hasNext();) {
			ImageRef ref = iterator.next();
			// Compares views by identity, so a pending request for the same view is dropped and
			// only its latest request is loaded; the request being loaded is not in this stack and
			// still completes.
			if (ref.imageView == imageRef.imageView) {
				iterator.remove();
			}
		}
		// A stack, so the most recently queued image is loaded first.
		mImageQueue.push(imageRef);

		// send request
		sendRequest();
	}

	private void sendRequest() {
		// 初始化handler
		if (mImageLoaderHandler == null) {
			HandlerThread handlerThread = new HandlerThread("image_loader");
			handlerThread.start();
			mImageLoaderHandler = new ImageLoaderHandler(handlerThread.getLooper());
		}

		// 如果有队列图片并且队列空闲
		if (mImageLoaderIdle && mImageQueue.size() > 0) {
			// Only one request is in flight: the loader is marked busy and the request is recorded
			// for LOAD_OVER to match.
			ImageRef ref = mImageQueue.pop();
			Message msg = mImageLoaderHandler.obtainMessage(ref.loadType, ref);
			mImageLoaderHandler.sendMessage(msg);
			mImageLoaderIdle = false;
			mRequestQueue.add(ref);
		}
	}

	/**
	 * 从网络上获取bitmap,会首先尝试从磁盘获取图片，磁盘没有再从网络上获取图片，并保存到磁盘
	 * 
	 * @param imageRef
	 * @return
	 * @throws Exception
	 */
	private Bitmap loadImageFromNet(ImageRef imageRef) throws Exception {
		// Runs on the loader thread; returns null without downloading when checkDir or the
		// free-space check fails.
		Bitmap bitmap = null;
		// 先从磁盘缓存里面获取图片
		if (mDiskCache.checkDir() && PhoneManage.isSdCardAvailableSizeEnough(20)) {
			bitmap = mDiskCache.getDiskCache(imageRef.url, imageRef.maxPixels);
			if (bitmap == null) {
				// 表示不是从磁盘获取图片
				isFromNet = true;

				// 没有在磁盘里面找到图片,直接从网络获取图片
				File file = loadImageFromUrl(imageRef.url);
				// A null file means the download failed and its partial file has been deleted.
				if (file != null) {
					bitmap = BitmapUtil.getBitmapFromFile(file, imageRef.maxPixels);
					// 保存到磁盘
					if (bitmap != null) {
						// The disk map entry is added only once the file decodes.
						mDiskCache.addDiskCache(imageRef.url, file.getAbsolutePath());
					}
				}
			} else {
				// 表示图片是从磁盘获取图片
				isFromNet = false;
			}
		}
		return bitmap;
	}

	/** 从网络获取图片 */
	private File loadImageFromUrl(String imgUrl) {
		// Streams the response into the cache file named by the MD5 of the url and returns it, or
		// returns null after deleting any partial file.
		InputStream in = null;
		FileOutputStream out = null;
		File file = mDiskCache.createDiskCacheFile(imgUrl);
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(imgUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Connect timeout of 6000 ms.
			urlConnection.setConnectTimeout(6000);

			// 从网络获取数据
			in = urlConnection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			// 获取图片格式信息
			urlConnection.getContentType();
			out.flush();
			out.close();
			// Setting each stream to null keeps the finally block from closing it a second time.
			out = null;
			in.close();
			in = null;
			urlConnection.disconnect();
			file.setLastModified(System.currentTimeMillis());

			return file;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Removes the partial download so a later cacheExist lookup does not find it.
			if (file.exists()) {
				file.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (file.exists()) {
				file.delete();
			}
		} finally {
			// Closes whatever is still open when an exception left the stream fields set.
			if (out != null) {
				try {
					out.close();
					out = null;
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			}
			if (in != null) {
				try {
					in.close();
					in = null;
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;
	}
	
	/**
	 * Runs on the image_loader thread, handling one request per message and reporting back through
	 * LOAD_OVER.
	 */
	class ImageLoaderHandler extends Handler {

		public ImageLoaderHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			ImageRef imageRef = (ImageRef) msg.obj;
			Bitmap bitmap = null;
			if (imageRef != null) {
				switch (msg.what) {
				case TYPE_FROM_NET:
					try {
						bitmap = loadImageFromNet(imageRef);
					} catch (Exception ex) {
						bitmap = null;
						ex.printStackTrace();
					}
					break;
				case TYPE_FROM_LOCAL:
					// Local loads never use the fade.
					isFromNet = false;
					String path = imageRef.url;
					// A local path is read only when the SD card check passes; otherwise bitmap
					// stays null.
					if (PhoneManage.isSdCardExit()) {
						File file = new File(path);
						if (file.exists()) {
							bitmap = BitmapUtil.getBitmapFromFile(file, imageRef.maxPixels);
						}
					}
					break;

				default:
					break;
				}

				// A failed load caches nothing, so the UI handler finds no bitmap and shows
				// nothing.
				if (bitmap != null) {
					// 添加到缓存
					mMemoryCache.put(imageRef.cacheKey, bitmap);
				}
			}

			if (mImageLoaderHandler != null) {
				// Sent even when bitmap is null so the request queue and idle flag always advance.
				mImageManagerHandler.sendEmptyMessage(LOAD_OVER);
			}
		}
	}

	/**
	 * Reference to the view showing the image.
	 */
	class ImageRef {

		ImageView imageView;
		// bitmap resource's url
		String url;
		// bitmap's cache id
		String cacheKey;
		// the max number of pixels the image should be
		int maxPixels;
		// bitmap resource's type,from local or from internet
		int loadType;

		/**
		 * maxPixels -1 and cacheKey equal to url mark a request without a size limit.
		 */
		ImageRef(ImageView imageView, String url, int loadType) {
			this.imageView = imageView;
			this.url = url;
			this.cacheKey = url;
			this.maxPixels = -1;
			this.loadType = loadType;
		}

		ImageRef(ImageView imageView, String url, String cacheKey, int maxWidth, int maxHeight, int loadType) {
			this.imageView = imageView;
			this.url = url;
			this.cacheKey = cacheKey;
			// The limit is the pixel count, so 100 × 80 gives 8000.
			this.maxPixels = maxWidth * maxHeight;
			this.loadType = loadType;
		}
	}

	/**
	 * Clears pending requests only; a request already sent to the loader still finishes and posts
	 * LOAD_OVER.
	 */
	public void stop() {
		mImageQueue.clear();
	}

}
