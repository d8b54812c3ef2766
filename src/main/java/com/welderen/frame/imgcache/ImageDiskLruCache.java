/*
 * Maps image urls to cached file paths in a synchronized, access-ordered map and decodes those
 * files into bitmaps on request. Files live in one fixed directory under the MD5 of their url. A
 * lookup checks the map first, drops an entry whose file is gone, then looks for the MD5-named
 * file in the directory and records it, so files written before this instance existed are found.
 */
package com.welderen.frame.imgcache;

import android.content.Context;
import android.graphics.Bitmap;

import com.welderen.frame.constant.FrameConstants;
import com.welderen.frame.manage.PhoneManage;
import com.welderen.frame.utils.BitmapUtil;
import com.welderen.frame.utils.MD5;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @description:图片磁盘缓存管理<P>
 * 你可以在用这个类来对你的本地文件进行缓存管理，通过#ImageDiskLruCache#getDiskImageCacheDir()来获取你的缓存路径
 * 对网络图片和本地图片进行缓存处理，当需要的时候，可以从磁盘中读取缓存文件对应的bitmap对象。
 * <P>
 */
public class ImageDiskLruCache {

	private File cacheDir;

	/**
	 * Access-ordered because the third constructor argument is true, so each get moves its entry
	 * to the end.
	 */
	private final Map<String, String> mLinkedHashMap;

	private static final int INITIAL_CAPACITY = 32;

	private static final float LOAD_FACTOR = 0.75f;

	private ImageDiskLruCache(Context context) {
		// The map is synchronized per call; the compound steps below also lock on it so a check
		// and its following get or put happen together.
		mLinkedHashMap = Collections.synchronizedMap(new LinkedHashMap<String, String>(INITIAL_CAPACITY, LOAD_FACTOR, true));
		cacheDir = getDiskImageCacheDir();
	}

	/**
	 * 打开缓存图片类
	 * 
	 * @return
	 */
	public static ImageDiskLruCache openCache(Context context) {
		return new ImageDiskLruCache(context);
	}

	/** 检查缓存目录是否存在 */
	public boolean checkDir() {
		// Creates the directory when missing and returns true whenever the SD card check passes.
		if (PhoneManage.isSdCardExit()) {
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 加到磁盘缓存列表中，如果已经存在则不重复添加
	 * 
	 * @param url
	 * @param filePath
	 */
	public void addDiskCache(String url, String filePath) {
		synchronized (mLinkedHashMap) {
			// An existing path for the url is kept, not replaced.
			if (mLinkedHashMap.get(url) == null) {
				mLinkedHashMap.put(url, filePath);
			}
		}
	}

	public File createDiskCacheFile(String url) {
		if (url != null && !url.equals("")) {
			// Uses the same MD5 naming as getDiskCacheFile, so the download lands where the
			// cacheExist fallback looks.
			return new File(cacheDir, MD5.md5Encode(url));
		} else {
			return null;
		}
	}

	/**
	 * 从磁盘里面获取缓存图片
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getDiskCache(String url, int maxPixel) {
		// Holds the lock across cacheExist and get so the entry cannot be removed in between; an
		// OutOfMemoryError while decoding yields null.
		synchronized (mLinkedHashMap) {
			try {
				if (!cacheExist(url)) {
					return null;
				}
				String filePath = mLinkedHashMap.get(url);
				return getDiskCacheFileBitmap(filePath, maxPixel);
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
				return null;
			}
		}

	}

	/**
	 * 磁盘缓存中是否有缓存指定地址的文件，若缓存记录中没有而文件存在则会自动加到缓存记录
	 * 
	 * @param url
	 * @return
	 */
	public boolean cacheExist(String url) {
		// Called under getDiskCache's lock as well; the lock is reentrant, so the map's own
		// synchronized calls still proceed.
		if (mLinkedHashMap.containsKey(url)) {
			String filePath = mLinkedHashMap.get(url);
			if (filePath != null && new File(filePath).exists()) {
				return true;
			} else {
				// 如果有这条记录的话删除这条记录
				mLinkedHashMap.remove(url);
			}

		}

		// 到文件主要目录去搜索文件
		File file = getDiskCacheFile(cacheDir, url);
		if (file != null && file.exists()) {
			mLinkedHashMap.put(url, file.getAbsolutePath());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得磁盘图片缓存目录
	 * 
	 * @return file 缓存目录
	 * */
	public static File getDiskImageCacheDir() {
		return new File(FrameConstants.IMAGE_CACHE_DIR_PATH);
	}

	/**
	 * 获取缓存图片文件
	 * 
	 * @param rootDir
	 * @param key
	 * @return
	 */
	public static File getDiskCacheFile(File rootDir, String key) {
		if (rootDir != null && key != null && !key.equals("")) {
			return new File(rootDir, MD5.md5Encode(key));
		} else {
			return null;
		}
	}

	/**
	 * 从缓存文件里获取图片
	 * 
	 * @param filepath
	 * @param maxPixel
	 * @return
	 */
	public static Bitmap getDiskCacheFileBitmap(String filepath, int maxPixel) {
		// Null or empty paths give null rather than a file.
		if (filepath != null && !filepath.equals("")) {
			File file = new File(filepath);
			return BitmapUtil.getBitmapFromFile(file, maxPixel);
		}
		return null;
	}

}
