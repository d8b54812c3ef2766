/*
 * Decodes images from files, optionally downsampling by a power of two to fit a pixel budget, and
 * writes bitmaps back to files with compression.
 */
package com.welderen.frame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtil {

	/**
	 * 从文件获取图片
	 * 
	 * @param maxPixels
	 *            -1为原图，否则缩小到宽x高不超过maxPixels
	 * @return 无法解码时返回null
	 */
	public static Bitmap getBitmapFromFile(File file, int maxPixels) {
		if (maxPixels == -1) {
			return decodeFile(file, null);
		}
		// 先只读取图片尺寸
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled; an unreadable or
		// undecodable file leaves them at zero or below, so null is returned.
		decodeFile(file, options);
		int width = options.outWidth;
		int height = options.outHeight;
		if (width <= 0 || height <= 0) {
			return null;
		}
		// 计算缩放比例
		int sampleSize = 1;
		// Doubles the sample size until the rounded-up scaled area fits; the long cast keeps the
		// product from overflowing. Example: 4000x3000 with maxPixels 1000000 gives 12M at 1, 3M
		// at 2 and 750000 at 4, so sampleSize is 4.
		while ((long) ((width + sampleSize - 1) / sampleSize) * ((height + sampleSize - 1) / sampleSize) > maxPixels) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return decodeFile(file, options);
	}

	/** 从文件流解码图片，文件无法读取时返回null */
	private static Bitmap decodeFile(File file, BitmapFactory.Options options) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存图片到文件，文件所在目录不存在时先创建
	 * 
	 * @return 写入成功返回true
	 */
	public static boolean saveBitmapToImageFile(Context context, Bitmap.CompressFormat format, Bitmap bitmap, File file, int quality) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The result is whatever compress reports; an IO failure while opening or flushing
			// returns false instead.
			boolean result = bitmap.compress(format, quality, out);
			out.flush();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
