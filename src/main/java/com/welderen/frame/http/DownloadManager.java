/*
 * Runs file downloads one at a time on a lazily started background HandlerThread, and reports
 * progress and results through a Handler bound to the looper of the thread that built the manager.
 * download pushes a request onto a stack. sendDownloadRequest pops the newest request only while
 * the downloader is idle. DownloadHandler fetches or reuses the file and always posts
 * DOWNLOAD_OVER, which resets the idle flag and starts the next pending request, so newest
 * requests are served first.
 */
package com.welderen.frame.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welderen.frame.manage.PhoneManage;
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

public class DownloadManager {
	// 待下载的堆栈（以文件地址作为Key编码），队列
	private Stack<DownloadRef> mDownloadQueue = new Stack<DownloadRef>();
	/**
	 * Holds requests already handed to the download thread.
	 */
	private Queue<DownloadRef> mDownloadRequestQueue = new LinkedList<DownloadRef>();

	// 处理下载的线程
	private Handler mDownloadHandler;

	/**
	 * Listener of the request started most recently; every progress and result message goes to it.
	 */
	private DownloadListener mListener;

	// 是否空闲
	private boolean isDownloaderIdle = true;

	/**
	 * Matching is by encodeKey, the MD5 of the URL, and clears only earlier started records; the
	 * pending stack is not deduplicated.
	 */
	public void download(DownloadRef downloadRef) {
		// 从已请求的队列中移除相同地址的记录
		for (Iterator<DownloadRef> it = mDownloadRequestQueue.iterator(); it
				.hasNext();) {
			DownloadRef node = it.next();
			if (node.encodeKey.equals(downloadRef.encodeKey)) {
				it.remove();
			}
		}
		mDownloadQueue.push(downloadRef);
		sendDownloadRequest();
	}

	private void sendDownloadRequest() {

		// 延迟到有下载时初始化线程
		if (mDownloadHandler == null) {
			// 创建下载线程
			HandlerThread downloader = new HandlerThread("dowload_manager");
			downloader.start();
			mDownloadHandler = new DownloadHandler(downloader.getLooper());
		}
		// Only one download runs at a time: the flag stays false until DOWNLOAD_OVER resets it and
		// calls this method again.
		if (isDownloaderIdle && mDownloadQueue.size() > 0) {
			// 获取一条请求
			DownloadRef downloadRef = mDownloadQueue.pop();

			// 通知下载请求
			mListener = downloadRef.listener;
			Message message = mDownloadHandler.obtainMessage(0, downloadRef);
			mDownloadHandler.sendMessage(message);
			isDownloaderIdle = false;
			mDownloadRequestQueue.add(downloadRef);
		}
	}

	/**
	 * Drops only pending requests; a download already posted keeps running and still reports its
	 * result.
	 */
	public void stopDownload() {
		mDownloadQueue.clear();
	}

	private class DownloadHandler extends Handler {
		public DownloadHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			DownloadRef downloadRef = (DownloadRef) msg.obj;
			DownloadResult result = new DownloadResult();
			result.resultCode = DownloadListener.FAIL;
			result.message = "下载失败";

			HttpURLConnection connection = null;
			FileOutputStream fileOutputStream = null;
			File saveFile = null;

			try {
				if (downloadRef.fileUrl == null
						|| downloadRef.fileUrl.equals("")) {
					result.message = "下载失败：未指定文件地址";
				} else if (downloadRef.dirFile == null) {
					result.message = "下载失败：未指定保存地址";
				} else if (!PhoneManage.isSdCardExit()) {
					result.message = "下载失败：SD卡未插入";
				} else {

					File dirFile = downloadRef.dirFile;
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}
					// 获取文件名
					String fileName = "";
					if (downloadRef.fileName != null
							&& !downloadRef.fileName.equals("")) {
						fileName = downloadRef.fileName;
					} else {
						// The extension is kept only when the last dot lies in the final nine
						// characters; for a 30-character URL with the dot at index 26, 26 > 20
						// holds.
						int position = downloadRef.fileUrl.lastIndexOf(".");
						if (position != -1
								&& position > downloadRef.fileUrl.length() - 10) {
							// 有文件扩展名的
							fileName = MD5.md5Encode(downloadRef.fileUrl)
									+ downloadRef.fileUrl.substring(position - 1);
						} else {
							// 无文件扩展名的
							fileName = MD5.md5Encode(downloadRef.fileUrl);
						}
					}
					saveFile = new File(dirFile, fileName);
					// An existing file counts as downloaded: its time is refreshed and success is
					// reported without any network access.
					if (saveFile.exists()) {
						// 文件存在
						// 记录时间
						saveFile.setLastModified(System.currentTimeMillis());
						result.filePath = saveFile.getAbsolutePath();
						result.resultCode = DownloadListener.SUCCESS;
						result.message = "下载成功,文件已下载";
					} else {
						Log.i("DownloadManager", "Download " + downloadRef.fileUrl
								+ " to file " + saveFile.getAbsolutePath());
						URL url = new URL(downloadRef.fileUrl);

						connection = (HttpURLConnection) url.openConnection();
						int filesize = connection.getContentLength();
						// A length of -1, sent when the server gives none, is also treated as a
						// missing file.
						if (filesize <= 0) {
							result.message = "下载失败：文件不存在";
						} else {
							// The space check passes whole megabytes plus 20, so a 5,242,880-byte
							// file passes 25.
							result.fileSize = filesize;
							// 判断空间是否足够
							if (!PhoneManage.isSdCardAvailableSizeEnough(filesize
									/ 1024 / 1024 + 20)) {
								// 储存空间不足
								result.message = "下载失败：SD卡内存不足";
							} else {

								InputStream inputStream = connection
										.getInputStream();
								if (inputStream == null) {
									result.message = "下载失败：无法下载文件";
								} else {

									// 构建相关流
									fileOutputStream = new FileOutputStream(
											saveFile);
									// 构建长度变量
									int len = 0;
									int downloadedLength = 0;
									// 构建缓存数组
									byte[] buffer = new byte[1024];
									int progress = 0;
									// 循环读取数据
									while ((len = inputStream.read(buffer)) != -1) {
										// 写入数据并计算总长度
										fileOutputStream.write(buffer, 0, len);

										downloadedLength += len;

									// Progress is posted only when the whole percentage rises, and
									// 100L keeps the product from overflowing int; 1024 of 2048
									// bytes gives 50.
									if (progress < (int) (downloadedLength * 100L / filesize)) {
										progress = (int) (downloadedLength * 100L / filesize);
										Message message = handler
												.obtainMessage(SHOW_PROGRESS,
														progress, 0);
										handler.sendMessage(message);
									}
									}

									// 循环结束
									// 刷新缓存区
									fileOutputStream.flush();
									fileOutputStream.close();

									inputStream.close();
									// 记录时间
									saveFile.setLastModified(System
											.currentTimeMillis());
									result.filePath = saveFile.getAbsolutePath();
									result.resultCode = DownloadListener.SUCCESS;
									result.message = "下载成功";
								}
							}
						}
						// closing connections
						connection.disconnect();
					}
				}

			} catch (MalformedURLException e) {
				result.message = "下载失败：文件不存在";
				e.printStackTrace();
			} catch (IOException e) {
				result.message = "下载失败：无法连接到网络";
				e.printStackTrace();
				// 关闭连接，删除没下完的文件，重新下载时不会当作已下载
				if (connection != null) {
					connection.disconnect();
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					saveFile.delete();
				}
			} finally {
				// 回调结果
				Message message = handler.obtainMessage();
				message.what = DOWNLOAD_OVER;
				message.obj = result;
				handler.sendMessage(message);
			}
		}

	}

	private final int SHOW_PROGRESS = 1;
	private final int DOWNLOAD_OVER = 2;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the creating thread's looper, so listener calls and the idle flag change happen
		// there rather than on the download thread.
		public void handleMessage(android.os.Message message) {
			switch (message.what) {
			case SHOW_PROGRESS:
				if (mListener != null)
					mListener.progress(message.arg1);
				break;
			case DOWNLOAD_OVER:
				if (mListener != null)
					mListener.result((DownloadResult) message.obj);
				isDownloaderIdle = true;
				sendDownloadRequest();
				break;
			default:
				break;
			}
		};
	};
}
