/*
 * Holds one request's address plus ordered text and file fields; RequestRunnable reads these
 * package-private fields directly to build its GET or POST.
 */
package com.welderen.frame.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：请求地址、字符串参数和文件参数，由RequestRunnable发送
 */
public class Parameter {

	// 请求地址
	String url;

	// 字符串参数
	Map<String, String> params = new LinkedHashMap<String, String>();

	// 文件参数，有文件时以multipart/form-data提交
	Map<String, File> files = new LinkedHashMap<String, File>();

	public Parameter(String url) {
		this.url = url;
	}

	public void setParam(String name, String value) {
		// Reusing a name replaces the earlier value but keeps its original position.
		params.put(name, value);
	}

	public void setParam(String name, File file) {
		files.put(name, file);
	}
}
