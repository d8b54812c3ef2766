package com.welderen.frame.constant;

import com.welderen.frame.manage.PhoneManage;

/**
 * 常量
 * */
public class FrameConstants {
	/**
	 * 调试状态
	 */
	public static final boolean DEBUG = true;

	/**
	 * http请求服务器地址
	 */
	public static final String SERVER_IP = "http://app.server.example:8080";

	/**
	 * 网络请求默认字符集
	 */
	public static final String DEFAULT_HTTP_CHARSET = "UTF-8";

	/**
	 * 应用跟目录
	 */
	private static final String APP_DIR_ROOT_PATH = PhoneManage.getSdCardRootPath()
			+ "/HsCollege";
	/**
	 * 错误日志目录
	 */
	public static final String EXCEPTION_LOG_DIR_PATH = APP_DIR_ROOT_PATH
			+ "/errorLog/";
	/**
	 * 图片缓存目录
	 */
	public static final String IMAGE_CACHE_DIR_PATH = APP_DIR_ROOT_PATH
			+ "/cache/images/";

	/**
	 * 应用目录
	 */
	public static final String APP_DIR_PATH = PhoneManage.getSdCardRootPath()
			+ "/MJKD/";
	/**
	 * 应用缓存目录
	 */
	public static final String CACHE_FILE_DIR_PATH = APP_DIR_PATH + "cache/";
	/**
	 * 应用上传目录
	 */
	public static final String UPLOAD_FILE_DIR_PATH = APP_DIR_PATH + "upload/";
	/**
	 * 应用保存目录
	 */
	public static final String SAVE_FILE_DIR_PATH = APP_DIR_PATH + "save/";
	/**
	 * 应用视频下载目录
	 */
	public static final String VIDEO_DIR_PATH = APP_DIR_PATH
			+ "download/videos/";
	
	/**
	 * 应用下载缓存目录
	 */
	public static final String DOWNLOAD_TEMP_DIR_PATH = APP_DIR_PATH
			+ "download/temp/";

	/**
	 * 接口地址
	 */
	public static final String URL_EXTRA = SERVER_IP+"/Interface/";

}
