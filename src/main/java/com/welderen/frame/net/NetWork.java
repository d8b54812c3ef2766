/*
 * Posts form-encoded key/value pairs to a fixed interface base plus an endpoint name and reads a
 * JSON reply. Post does the HTTP work and returns the body text, or null on any encoding,
 * transport, status or read error. doRequest and doRequestRet build the URL from one of the
 * endpoint constants, parse the reply and reduce it to the data string or the ret code. Requests
 * run synchronously on the calling thread, with a new client per call.
 */
package com.welderen.frame.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetWork {

	// 默认字符编码
	public static final String DEFAULT_HTTP_CHARSET = "UTF-8";

	// 登录
	public final static String Login = "Login.ashx";
	// 获取课程介绍列表
	public final static String GetCourseIntrList = "GetCourseIntrList.ashx";
	// 获取院长课堂
	public final static String GetDeanChatList = "GetDeanChatList.ashx";
	// 添加院长课堂讨论
	public final static String AddDeanChat = "AddDeanChat.ashx";
	// 获取学院风采、教师团队、明星学员
	public final static String GetAcademyInfo = "GetAcademyInfo.ashx";
	// 学院风采/教师团队详情
	public final static String GetAnaInfoList = "GetAnaInfoList.ashx";
	// 学院风采、教师团队、明星学员单条信息info
	public final static String GetAcademySilhouetteList = "GetAcademySilhouetteList.ashx";
	// 学员名录学生列表
	public final static String GetStudentList = "GetStudentList.ashx";
	// 获取学生风采
	public final static String GetStudentsFeelList = "GetStudentsFeelList.ashx";
	// 获取课程计划表
	public final static String GetCoursePlanList = "GetCoursePlanList.ashx";
	// 获取公告栏信息
	public final static String GetBulletinBoardList = "GetBulletinBoardList.ashx";
	// 添加修改住宿需求
	public final static String UpdateStayDemand = "UpdateStayDemand.ashx";
	// 获取行业资讯
	public final static String GetIndustryInfoList = "GetIndustryInfoList.ashx";
	// 获取城市信息
	public final static String GetAreaCityList = "GetAreaCityList.ashx";
	// 添加修改排课需求
	public final static String UpdateSchedule = "UpdateSchedule.ashx";
	// 获取学员课堂列表
	public final static String GetChatSectionList = "GetChatSectionList.ashx";
	// 获取联系我们信息
	public final static String GetContactUsList = "GetContactUsList.ashx";
	// 添加课程申请信息
	public final static String AddCourseApply = "AddCourseApply.ashx";
	// 获取课程申请信息
	public final static String GetCourseApply = "GetCourseApply.ashx";
	// 获取交友广场列表
	public final static String GetMakeFriendsList = "GetMakeFriendsList.ashx";
	// 添加交友广场信息
	public final static String AddMakeFriends = "AddMakeFriends.ashx";
	// 清除交友广场信息
	public final static String CleanMakeFriends = "CleanMakeFriends.ashx";
	// 添加用户微方位信息
	public final static String AddUserLocation = "AddUserLocation.ashx";
	// 删除用户微方位信息
	public final static String DelUserLocation = "DelUserLocation.ashx";
	// 搜索周边同学信息
	public final static String SearchLocalStudent = "SearchLocalStudent.ashx";
	// 摇一摇用户信息
	public final static String ShakeSearch = "ShakeSearch.ashx";
	// 添加好友关系
	public final static String AddFriends = "AddFriends.ashx";

	public static String TAG = "NetWork";

	/**
	 * Returns the "data" string only when the reply's ret is 1; an empty or null body, any other
	 * ret, a JSON error or a missing key all give an empty string, so callers cannot tell failure
	 * from empty data.
	 */
	public static String doRequest(String type, NameValuePair... nameValues) {
		String result = "";
		try {
			// The endpoint name is appended to a fixed base, so type is expected to be one of the
			// constants above, e.g. Login.
			String returnStr = Post("http://app.example:8080/Interface/" + type,
					nameValues);

			Log.i("TAG=====>>>>参数type为：", type);
			// TextUtils.isEmpty covers both the null that Post returns on failure and an empty
			// body.
			if (TextUtils.isEmpty(returnStr)) {
				Log.e(TAG, "getDataFromSer，获取到的数据为空");
			} else {
				System.out.println("returnStr " + returnStr);

				JSONObject json = new JSONObject(returnStr);
				int code = json.getInt("ret");
				if (code == 1) {
					result = json.getString("data");
				}

				Log.e(TAG, "result:" + result);
			}
		} catch (Exception e) {
			// Any exception, such as a JSONException from a non-JSON body, is logged and
			// swallowed, so the default result is returned.
			Log.i(TAG, "调用接口:getDataFromSer出错");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the reply's ret value as is, or 0 when the body is empty or not valid JSON, so a
	 * server ret of 0 cannot be told apart from failure.
	 */
	public static int doRequestRet(String type, NameValuePair... nameValues) {
		int ret = 0;
		try {
			String returnStr = Post("http://app.example:8080/Interface/" + type,
					nameValues);

			Log.i("TAG=====>>>>参数type为：", type);
			if (TextUtils.isEmpty(returnStr)) {
				Log.e(TAG, "getDataFromSer，获取到的数据为空");
			} else {
				System.out.println("returnStr " + returnStr);

				JSONObject json = new JSONObject(returnStr);
				ret = json.getInt("ret");

				Log.e(TAG, "ret:" + ret);
			}
		} catch (Exception e) {
			Log.i(TAG, "调用接口:getDataFromSer出错");
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sends nameValues as a URL-encoded form body in UTF-8 to path and returns the response body
	 * as a string; null means the form could not be encoded, the request failed, the status was
	 * not 200, or the body could not be read.
	 */
	public static String Post(String path, NameValuePair... nameValues) {
		// UrlEncodedFormEntity可以将键值对内容转换为HttpEntity
		UrlEncodedFormEntity form;

		// 先封装一个 List<NameValuePair> 表示请求参数
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		// A null varargs array sends an empty form; only parameter names are logged, not their
		// values.
		if (nameValues != null) {
			for (NameValuePair np : nameValues) {
				formparams.add(np);
				Log.i("=======params ", "name=" + np.getName());
			}
		}
		try {
			form = new UrlEncodedFormEntity(formparams, DEFAULT_HTTP_CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.i(TAG, "编码错误");
			return null;
		}
		HttpPost httpPost = new HttpPost(path);
		httpPost.setEntity(form);

		// response封装了服务器返回的响应数据
		HttpResponse response = null;

		// No timeouts are set on these params before the client is built from them.
		BasicHttpParams httpParams = new BasicHttpParams();

		// 设置客户端对象
		HttpClient client = new DefaultHttpClient(httpParams);

		try {
			// 客户端执行请求
			response = client.execute(httpPost);
		} catch (ClientProtocolException e) {
			Log.i("=====", "客户端异常");
			e.printStackTrace();
			return null;
		} catch (IOException e2) {
			Log.i("=====", "客户端异常");
			e2.printStackTrace();
			return null;
		}
		String responseBody = null;
		// Only exactly 200 counts as success; any other status, including other 2xx codes, returns
		// null without reading the body.
		if (response.getStatusLine().getStatusCode() != 200) {
			Log.e(TAG, "response.getStatusLine().getStatusCode():"
					+ response.getStatusLine().getStatusCode());
			return null;// 状态码不是返回内容
		} else {
			// httpentity装载服务端的响应数据
			HttpEntity httpentity = response.getEntity();
			// EntityUtils.toString decodes with the charset the entity declares, falling back to
			// ISO-8859-1 rather than DEFAULT_HTTP_CHARSET.
			try {
				// 将响应内容讲解成字符串
				responseBody = EntityUtils.toString(httpentity);
				Log.e(TAG, responseBody);
			} catch (ParseException e) {
				e.printStackTrace();
				Log.e(TAG, "类型转换出错");
				return null;
			} catch (IOException e1) {
				e1.printStackTrace();
				Log.i(TAG, "类型转换出错");
				return null;
			}
		}
		return responseBody;
	}
}
