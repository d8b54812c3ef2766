/*
 * Static entry point that lazily creates a single TaskManager for GET and POST requests and a
 * single DownloadManager for file downloads. Each request method wraps its parameter and handler
 * in a RequestRunnable tagged with the HTTP method and passes it to addTask, while download builds
 * a DownloadRef. The destroy methods act only on managers already created, and destroyDownload
 * clears just the pending downloads.
 */
package com.welderen.frame.http;

import java.io.File;

public class NetWork {

	// 延迟到有请求时初始化线程
	private static TaskManager mTaskManager;

	// 延迟到有下载时初始化线程
	private static DownloadManager mDownloadManager;

	public static void doPost(Parameter parameter, TaskHandler handler) {
		addTask(new RequestRunnable(parameter, handler, RequestRunnable.METHOD_POST));
	}

	public static void doPost(Parameter parameter, TaskThreadHandler handler) {
		addTask(new RequestRunnable(parameter, handler, RequestRunnable.METHOD_POST));
	}

	public static void doGet(Parameter parameter, TaskHandler handler) {
		addTask(new RequestRunnable(parameter, handler, RequestRunnable.METHOD_GET));
	}

	public static void doGet(Parameter parameter, TaskThreadHandler handler) {
		addTask(new RequestRunnable(parameter, handler, RequestRunnable.METHOD_GET));
	}

	/** 下载文件 */
	public static void download(String fileUrl, File dirFile, String fileName,
			DownloadListener listener) {
		// 延迟到有下载时初始化线程
		if (mDownloadManager == null) {
			// 创建下载线程
			mDownloadManager = new DownloadManager();
		}
		// A null or empty URL is still queued; it fails on the download thread and is reported
		// through the listener.
		DownloadRef downloadRef = new DownloadRef(fileUrl, dirFile, fileName,
				listener);
		mDownloadManager.download(downloadRef);
	}

	/** 销毁任务池 */
	public static void destroyTask() {
		if (mTaskManager != null) {
			mTaskManager.destroyTaskPool();
		}
	}

	/** 销毁下载池 */
	public static void destroyDownload() {
		if (mDownloadManager != null) {
			mDownloadManager.stopDownload();
		}
	}

	private static void addTask(Runnable task) {
		// 延迟到有请求时初始化线程
		if (mTaskManager == null) {
			// 创建线程
			mTaskManager = new TaskManager();
		}
		mTaskManager.addTask(task);
	}

}
