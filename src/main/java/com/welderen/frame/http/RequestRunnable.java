/*
 * Runs one HTTP call on whatever thread executes it. createRequest turns the Parameter into a GET
 * or POST, a fresh client sends it, and the outcome is folded into a code and a message. Code 0
 * means status 200 with the body as text, a positive code is any other HTTP status, and -1 means
 * an exception was thrown. Each constructor sets exactly one of the two callbacks. The TaskHandler
 * gets a Message on its own thread, while TaskThreadHandler.result runs directly on the request
 * thread.
 */
package com.welderen.frame.http;

import android.util.Log;

import com.welderen.frame.constant.FrameConstants;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 执行一次http请求，结果交给TaskHandler（创建它的线程）或TaskThreadHandler（请求线程）
 */
public class RequestRunnable implements Runnable {

	private static final String TAG = "RequestRunnable";

	// 请求方式
	static final int METHOD_POST = 10;
	/**
	 * Any method value other than METHOD_GET is sent as POST.
	 */
	static final int METHOD_GET = 11;

	// 请求失败（无服务器状态码）
	private static final int CODE_ERROR = -1;

	private Parameter mParameter;
	private TaskHandler mHandler;
	private TaskThreadHandler mThreadHandler;
	private int mMethod;

	public RequestRunnable(Parameter parameter, TaskHandler handler, int method) {
		mParameter = parameter;
		mHandler = handler;
		mMethod = method;
	}

	public RequestRunnable(Parameter parameter, TaskThreadHandler handler, int method) {
		mParameter = parameter;
		mThreadHandler = handler;
		mMethod = method;
	}

	@Override
	public void run() {
		int code;
		String resMsg;
		// A new client is made per run and shut down in finally, so no connections outlive the
		// call; the body therefore has to be read inside the try.
		HttpClient client = new DefaultHttpClient(new BasicHttpParams());
		try {
			HttpResponse response = client.execute(createRequest());
			int statusCode = response.getStatusLine().getStatusCode();
			// Only exactly 200 counts as success; a 204 or 302 comes back as code 204 or 302 with
			// a failure message.
			if (statusCode == 200) {
				code = 0;
				resMsg = EntityUtils.toString(response.getEntity(), FrameConstants.DEFAULT_HTTP_CHARSET);
			} else {
				code = statusCode;
				resMsg = "请求失败，服务器返回：" + statusCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = CODE_ERROR;
			resMsg = "请求失败，请检查网络：" + e.getMessage();
		} finally {
			client.getConnectionManager().shutdown();
		}
		Log.i(TAG, mParameter.url + " code:" + code + " " + resMsg);

		// 回调结果
		if (mHandler != null) {
			// what carries the code and obj the message, which TaskHandler.handleMessage unpacks;
			// if neither callback is set, the result is only logged.
			mHandler.sendMessage(mHandler.obtainMessage(code, resMsg));
		} else if (mThreadHandler != null) {
			mThreadHandler.result(code, resMsg);
		}
	}

	private HttpUriRequest createRequest() throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : mParameter.params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		if (mMethod == METHOD_GET) {
			// 参数拼接到地址后
			String url = mParameter.url;
			if (!pairs.isEmpty()) {
				// For example, params a=1 and b=2 give url?a=1&b=2, with each pair encoded in the
				// default charset.
				url += "?" + URLEncodedUtils.format(pairs, FrameConstants.DEFAULT_HTTP_CHARSET);
			}
			return new HttpGet(url);
		}

		HttpPost post = new HttpPost(mParameter.url);
		if (mParameter.files.isEmpty()) {
			// 表单提交
			post.setEntity(new UrlEncodedFormEntity(pairs, FrameConstants.DEFAULT_HTTP_CHARSET));
		} else {
			// 有文件时以multipart/form-data提交
			Charset charset = Charset.forName(FrameConstants.DEFAULT_HTTP_CHARSET);
			ContentType textType = ContentType.create("text/plain", charset);
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setCharset(charset);
			for (NameValuePair pair : pairs) {
				builder.addTextBody(pair.getName(), pair.getValue(), textType);
			}
			for (Map.Entry<String, File> entry : mParameter.files.entrySet()) {
				builder.addBinaryBody(entry.getKey(), entry.getValue());
			}
			post.setEntity(builder.build());
		}
		return post;
	}
}
