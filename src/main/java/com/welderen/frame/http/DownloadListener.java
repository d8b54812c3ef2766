package com.welderen.frame.http;

/** 下载进度监听 */
public interface DownloadListener {
	/**
	 * 下载结果代码：下载成功
	 */
	int SUCCESS = 100;

	/**
	 * 下载结果代码:下载失败
	 */
	int FAIL = 101;

	/**
	 * 下载进度
	 * 
	 * @param progress
	 *            进度可能的值，0-100
	 */
	void progress(int progress);

	/**
	 * Called once per download with SUCCESS or FAIL, on the thread that created the
	 * DownloadManager.
	 */
	void result(DownloadResult result);

}
