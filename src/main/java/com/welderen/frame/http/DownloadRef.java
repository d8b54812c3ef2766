/*
 * Carries one download request and computes encodeKey as the MD5 of the URL, or an empty string
 * when the URL is null; DownloadManager matches repeated requests by it.
 */
package com.welderen.frame.http;

import com.welderen.frame.utils.MD5;

import java.io.File;

/** 下载参数类 */
public class DownloadRef {
	/** 下载文件的URL地址 */
	String fileUrl;
	/** 下载文件的储存文件夹File对象 */
	File dirFile;
	/** 下载文件的文件名 */
	String fileName;

	String encodeKey;
	/** 下载状态监听器 */
	DownloadListener listener;

	public DownloadRef(String fileUrl, File dirFile, String fileName,
			DownloadListener listener) {
		this.fileUrl = fileUrl;
		this.dirFile = dirFile;
		this.fileName = fileName;
		this.listener = listener;
		if (fileUrl != null) {
			encodeKey = MD5.md5Encode(fileUrl);
		} else {
			encodeKey = "";
		}
	}
}
