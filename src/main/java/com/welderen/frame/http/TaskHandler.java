/*
 * Android Handler that turns each result Message back into result(code, message) on the thread
 * whose looper it was created on.
 */
package com.welderen.frame.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * 请求结果回调，result在创建它的线程（UI线程）上执行
 */
@SuppressLint("HandlerLeak")
public abstract class TaskHandler extends Handler {

	/**
	 * @param code
	 *            0：服务器返回200，resMsg为返回内容；其他：失败，resMsg为失败信息
	 */
	public abstract void result(int code, String resMsg);

	@Override
	public void handleMessage(Message msg) {
		result(msg.what, (String) msg.obj);
	}
}
