/*
 * Static helpers that check whether external storage is mounted, give its root path, and test
 * whether its free space exceeds a size in megabytes.
 */
package com.welderen.frame.manage;

import android.os.Environment;
import android.os.StatFs;

public class PhoneManage {

	/**
	 * 判断sdcard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
	 */
	public static boolean isSdCardExit(){
		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}
	
	/**
	 *获取SD卡根目录路径
	 */
	public static String getSdCardRootPath(){
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	
	/**
	 * 判断SD卡上的空间是否足够 
	 * @param size 传入判断空间大小，单位兆(M)
	 */
	public static boolean isSdCardAvailableSizeEnough(int size) {
		boolean result = false;
		// When storage is not mounted, the method returns false without querying free space.
		if (isSdCardExit()) {
			StatFs stat = new StatFs(getSdCardRootPath());
			// 获取block的size
			long blockSize = stat.getBlockSize();
			// 获取可供程序使用的Block数量
			long availableBlocks = stat.getAvailableBlocks();
			//获得可用空间大小，单位M
			int availableSize = (int) (availableBlocks * blockSize / 1024 / 1024);
			// Free bytes are blocks times block size, cut down to whole MB; e.g. 2560 blocks of
			// 4096 bytes give 10 MB, and a request for 10 returns false because the test is
			// strictly greater.
			if (availableSize > size) {
				result = true;
			}
		}
		return result;
	}
}
