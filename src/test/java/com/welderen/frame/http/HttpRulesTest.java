package com.welderen.frame.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welderen.frame.param.AddPostParam;
import com.welderen.frame.param.GetCommentParam;
import com.welderen.frame.param.GetForumListParam;
import com.welderen.hscollege.AppTest;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

/** frame.http: requests through NetWork.doPost/doGet and where their results arrive. */
public class HttpRulesTest extends AppTest {

	/** 记下结果和送达的线程 */
	static class Answer {
		volatile Integer code;
		String msg;
		boolean onMain;

		void set(int code, String msg) {
			this.msg = msg;
			onMain = Looper.myLooper() == Looper.getMainLooper();
			this.code = code;
		}

		Answer await() {
			waitFor(() -> code != null);
			return this;
		}

		TaskHandler handler() {
			return new TaskHandler() {
				public void result(int code, String resMsg) {
					set(code, resMsg);
				}
			};
		}

		TaskThreadHandler threadHandler() {
			return new TaskThreadHandler() {
				public void result(int code, String resMsg) {
					set(code, resMsg);
				}
			};
		}
	}

	private static Answer post(Parameter parameter) {
		Answer answer = new Answer();
		NetWork.doPost(parameter, answer.handler());
		return answer.await();
	}

	private static Answer get(Parameter parameter) {
		Answer answer = new Answer();
		NetWork.doGet(parameter, answer.handler());
		return answer.await();
	}

	/** 与应用自己的 frame.net.NetWork 读到的 data 相同 */
	private static void assertSameData(Answer answer, String type, String... pairs) {
		BasicNameValuePair[] params = new BasicNameValuePair[pairs.length / 2];
		for (int i = 0; i < params.length; i++) {
			params[i] = new BasicNameValuePair(pairs[2 * i], pairs[2 * i + 1]);
		}
		assertEquals(0, (int) answer.code);
		assertTrue(answer.onMain);
		assertEquals(JSON.parse(com.welderen.frame.net.NetWork.doRequest(type, params)),
				JSON.parseObject(answer.msg).get("data"));
	}

	@Test
	public void postFormAndGetQueryCarryTheirParameters() {
		assertSameData(post(new GetForumListParam("2", 1)), "GetForumPostsList.ashx", "typeid", "2", "page", "1");
		assertSameData(get(new GetCommentParam("7", 2)), "GetCommentList.ashx", "fpid", "7", "page", "2");
	}

	@Test
	public void multipartCarriesTextAndFile() throws Exception {
		// 类型9的帖子不出现在论坛的两个版块里
		File picture = new File("stubs/server/pics/post1.png");
		AddPostParam param = new AddPostParam("9", "4", "图文帖", "中文内容 & 符号");
		param.addImageFile(picture);
		Answer added = post(param);
		assertEquals(0, (int) added.code);
		String id = JSON.parseObject(added.msg).getString("data");

		Answer list = get(new GetForumListParam("9", 1));
		JSONObject found = null;
		for (Object post : JSON.parseObject(list.msg).getJSONArray("data")) {
			if (((JSONObject) post).getString("ID").equals(id)) {
				found = (JSONObject) post;
			}
		}
		assertEquals("图文帖", found.getString("FP_Title"));
		assertEquals("中文内容 & 符号", found.getString("FP_Content"));
		try (InputStream in = new URL(found.getString("FP_Picture")).openStream()) {
			assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void failuresGiveCodeAndMessage() throws Exception {
		Answer missing = post(new Parameter("http://app.example:8080/Interface/NoSuch.ashx"));
		assertEquals(404, (int) missing.code);
		assertEquals("请求失败，服务器返回：404", missing.msg);
		assertTrue(missing.onMain);

		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.close();
		// TaskThreadHandler 在请求线程上得到结果，不经主线程
		Answer unreachable = new Answer();
		NetWork.doGet(new Parameter("http://app.example:" + socket.getLocalPort() + "/Interface/Login.ashx"),
				unreachable.threadHandler());
		long end = System.currentTimeMillis() + 15000;
		while (unreachable.code == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(-1, (int) unreachable.code);
		assertTrue(unreachable.msg, unreachable.msg.startsWith("请求失败，请检查网络："));
		assertFalse(unreachable.onMain);
	}
}
