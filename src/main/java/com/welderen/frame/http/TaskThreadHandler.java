package com.welderen.frame.http;

/**
 * 请求结果回调，result在请求线程上执行
 */
public abstract class TaskThreadHandler {

	/**
	 * @param code
	 *            0：服务器返回200，resMsg为返回内容；其他：失败，resMsg为失败信息
	 */
	public abstract void result(int code, String resMsg);
}
