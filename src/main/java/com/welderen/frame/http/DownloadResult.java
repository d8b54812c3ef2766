/*
 * Plain holder of a download's outcome code, message, saved path and size.
 */
package com.welderen.frame.http;

public class DownloadResult {
	public int resultCode;

	public String fileUrl;

	public String message;

	public String filePath;

	public int fileSize;
}
