/*
 * Edits a note with a title, a body and an optional photo taken with the camera or picked from the
 * gallery. chooseImage starts the capture or pick, and onActivityResult resolves the result to
 * mTempFile. SaveImageProgress then decodes that file in the background, writes a fresh JPEG copy
 * to mImageFile and shows a preview in iv_image. mImageFile and mImgBitmap are shared across these
 * steps and released in onDestroy. addPost checks the title and body and marks a submission as
 * running.
 */
package com.welderen.hscollege.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.welderen.frame.constant.FrameConstants;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.BitmapUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.widget.TitleBar;

import java.io.File;

public class AddNoteActivity extends ParentActivity implements View.OnClickListener {
	private TitleBar title_bar;
	private Button bt_image;
	private ImageView iv_image;
	private EditText et_title;
	private EditText et_content;
	private ImageButton bt_back;
	private ImageButton bt_edit;

	// 上传图片
	private File mImageFile;
	/**
	 * Preview bitmap shown in iv_image. recycleBmp detaches it from the view before recycling it.
	 */
	private Bitmap mImgBitmap;
	/**
	 * Source image for the next save: the path the camera was told to write, or the gallery file's
	 * path. SaveImageProgress clears it after reading.
	 */
	private File mTempFile;
	private boolean isReuqest = false;
	/**
	 * True while SaveImageProgress runs. onClick ignores the image button meanwhile, so a second
	 * pick cannot replace mTempFile mid-save.
	 */
	private boolean isCreateImgFile = false;
	private ProgressDialog mProgressDialog;

	private static final int CODE_CAMERA = 100;
	private static final int CODE_ALBUM = 101;

	@Override
	protected int setLayoutResID() {
		return R.layout.add_post_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		bt_image = (Button) findViewById(R.id.bt_image);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		et_content = (EditText) findViewById(R.id.et_content);
		et_title = (EditText) findViewById(R.id.et_title);
		title_bar.setTitle(R.string.edit_note);
		title_bar.setLeftButtonToBackButton(this);
		bt_image.setOnClickListener(this);
		title_bar.setRightButton(R.drawable.ic_top_edit, this);
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("正在提交...");
	}

	@Override
	protected void onDestroy() {
		// The JPEG copy is created by this screen, so it is removed when the screen is destroyed.
		if (mImageFile != null && mImageFile.exists()) {
			mImageFile.delete();
		}
		mImageFile = null;
		recycleBmp();
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_image:
			if (!isCreateImgFile) {
				chooseImage();
			}
			break;
		case R.id.btn_bar_right:
			addPost();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择图片
	 */
	private void chooseImage() {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择图片")
				.setItems(new String[] { "拍照", "相册", "取消" }, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int which) {
						switch (which) {
						case 0:
							// Timestamped name in the upload directory. Because EXTRA_OUTPUT
							// points here, the camera writes its photo to this file rather than
							// returning it in the result Intent.
							mTempFile = new File(FrameConstants.UPLOAD_FILE_DIR_PATH
									+ System.currentTimeMillis() + ".jpg");
							Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
							captureIntent.putExtra("return-data", false);
							startActivityForResult(captureIntent, CODE_CAMERA);
							break;
						case 1:
							Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
							pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(pickIntent, CODE_ALBUM);
							break;
						default:
							break;
						}
					}
				}).create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture leaves the current image untouched.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case CODE_CAMERA:
			// Nothing to read from the Intent, because mTempFile already names the file the camera
			// wrote.
			break;
		case CODE_ALBUM:
			try {
				String[] proj = { MediaStore.Images.Media.DATA };
				// Reads the DATA column of the picked content Uri to get a file path. Any failure
				// here, such as a null cursor or a missing column, is caught below and leaves no
				// source chosen.
				Cursor actualimagecursor = managedQuery(data.getData(), proj, null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor.getString(actual_image_column_index);
				mTempFile = new File(img_path);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "所选择的的图片不存在或已删除", Toast.LENGTH_SHORT)
						.show();
				mTempFile = null;
			}
			break;
		default:
			return;
		}
		if (mTempFile != null) {
			new SaveImageProgress().execute(requestCode);
		}
	}

	private void recycleBmp() {
		if (mImgBitmap != null) {
			iv_image.setImageBitmap(null);
			mImgBitmap.recycle();
		}
		mImgBitmap = null;
	}

	private void addPost() {
		// While a submission is marked as running, a repeated tap only shows the dialog again.
		if (isReuqest) {
			mProgressDialog.show();
		} else {
			String title = et_title.getText().toString().trim();
			String content = et_content.getText().toString().trim();

			// Both fields are trimmed, so text made only of spaces counts as empty. The title is
			// checked before the body.
			if (title.equals("")) {
				Toast.makeText(mContext, "加个标题吧", Toast.LENGTH_SHORT).show();
			} else if (content.equals("")) {
				Toast.makeText(mContext, "怎么可以没有内容呢！", Toast.LENGTH_SHORT).show();
			} else {
				mProgressDialog.show();
				isReuqest = true;

			}
		}
	}

	private class SaveImageProgress extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background work. The old preview is freed now
			// because a new one will replace it.
			isCreateImgFile = true;
			recycleBmp();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			int type = params[0];
			if (mTempFile != null && mTempFile.exists()) {
				Bitmap bmp = BitmapUtil.getBitmapFromFile(mTempFile, -1);
				// Only the camera's temporary file is deleted. A gallery pick points at the user's
				// own photo, which is kept.
				if (type == CODE_CAMERA) {
					mTempFile.delete();
				}
				mTempFile = null;
				// At most one saved copy is kept: the previous one is deleted before the new file
				// is named.
				if (mImageFile != null && mImageFile.exists()) {
					mImageFile.delete();
				}
				mImageFile = null;
				if (bmp != null) {
					mImageFile = new File(FrameConstants.UPLOAD_FILE_DIR_PATH
							+ System.currentTimeMillis() + ".jpg");
					boolean saved = BitmapUtil.saveBitmapToImageFile(getApplicationContext(),
							Bitmap.CompressFormat.JPEG, bmp, mImageFile, 90);
					bmp.recycle();
					System.gc();
					return saved;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				mImgBitmap = BitmapUtil.getBitmapFromFile(mImageFile, 40000);
				iv_image.setImageBitmap(mImgBitmap);
			} else {
				Toast.makeText(mContext, "图片选择失败", Toast.LENGTH_SHORT).show();
				// On failure the placeholder icon returns and mImageFile is cleared, so no image
				// counts as chosen.
				iv_image.setImageResource(R.drawable.ic_edit_image);
				mImageFile = null;
			}
			isCreateImgFile = false;
		}
	}
}
