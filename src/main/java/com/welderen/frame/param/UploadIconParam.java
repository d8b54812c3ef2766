/*
 * Builds the picture upload request, sending userId under upid and the image file under pic.
 */
package com.welderen.frame.param;

import com.welderen.frame.http.Parameter;

import java.io.File;

public class UploadIconParam extends Parameter {

	public UploadIconParam(String userId, File imgFile) {
		super("http://app.example:8080/Interface/UploadPicture.ashx");
		setParam("upid", userId);
		setParam("pic", imgFile);
	}

}
