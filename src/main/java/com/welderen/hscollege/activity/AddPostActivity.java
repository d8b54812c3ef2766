/*
 * Composes a post with a title, a body and an optional photo for the board named by the "typeid"
 * extra, then submits it. The photo follows one path: chooseImage starts a capture or gallery
 * pick, onActivityResult resolves it to mTempFile, and SaveImageProgress writes a JPEG copy to
 * mImageFile and shows a preview. addPost validates the fields, builds an AddPostParam from the
 * board id, the current user's id, the text and that copy, and sends it with NetWork.doPost. The
 * TaskHandler callback closes the screen on success or shows an error. isReuqest blocks a second
 * submission until that callback runs.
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
import com.welderen.frame.http.NetWork;
import com.welderen.frame.http.TaskHandler;
import com.welderen.frame.param.AddPostParam;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.BitmapUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.widget.TitleBar;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPostActivity extends ParentActivity implements View.OnClickListener {
	private TitleBar title_bar;
	private Button bt_image;
	private ImageView iv_image;
	private EditText et_title;
	private EditText et_content;
	private ImageButton bt_back;
	private ImageButton bt_edit;
	/**
	 * Board id from the launching Intent, passed unchanged into AddPostParam. It is null when the
	 * extra is absent.
	 */
	String typeid;

	// 上传图片
	private File mImageFile;
	private Bitmap mImgBitmap;
	/**
	 * Source for the next save: the camera's output path or the gallery file's path.
	 * SaveImageProgress clears it after decoding.
	 */
	private File mTempFile;
	private boolean isReuqest = false;
	/**
	 * True while SaveImageProgress runs. The image button is ignored meanwhile, so mTempFile
	 * cannot change under the background task.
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
		typeid = getIntent().getStringExtra("typeid");
		title_bar.setTitle(R.string.edit_post);
		title_bar.setLeftButtonToBackButton(this);
		bt_image.setOnClickListener(this);
		title_bar.setRightButton(R.drawable.ic_top_edit, this);
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("正在提交...");
	}

	@Override
	protected void onDestroy() {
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
							// The camera writes here because EXTRA_OUTPUT points at this
							// timestamped file, so the result Intent carries no image.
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
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case CODE_CAMERA:
			// mTempFile was already set before the capture started, so there is nothing to read
			// from the Intent.
			break;
		case CODE_ALBUM:
			try {
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the picked content Uri to a file path through the DATA column. A null
				// cursor or a missing column throws, which is caught below.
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
			// requestCode is passed so the task knows whether the source file is a temporary
			// camera file it may delete.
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
		// While a post is in flight, a repeated tap only brings the progress dialog back.
		if (isReuqest) {
			mProgressDialog.show();
		} else {
			String title = et_title.getText().toString().trim();
			String content = et_content.getText().toString().trim();

			// Fields are trimmed, so whitespace-only input counts as empty. The title is checked
			// before the body.
			if (title.equals("")) {
				Toast.makeText(mContext, "给帖子加个标题吧", Toast.LENGTH_SHORT).show();
			} else if (content.equals("")) {
				Toast.makeText(mContext, "怎么可以没有内容呢！", Toast.LENGTH_SHORT).show();
			} else {
				mProgressDialog.show();
				isReuqest = true;

				AddPostParam param = new AddPostParam(typeid, UserData.getInstance(mContext)
						.getId(), title, content);
				// An image is attached only if SaveImageProgress produced a copy. Otherwise the
				// post is text only.
				if (mImageFile != null) {
					param.addImageFile(mImageFile);
				}
				NetWork.doPost(param, new TaskHandler() {

					// Success needs both a code of 0 and a JSON "ret" of 1. For example, code 0
					// with {"ret":0} or with unparsable text falls back to the default failure
					// message. A non-zero code shows resMsg as the message.
					public void result(int code, String resMsg) {
						boolean success = false;
						String message = "帖子提交失败，请检查网络后重试";
						if (code == 0) {
							try {
								JSONObject json = new JSONObject(resMsg);
								int ret = json.getInt("ret");
								if (ret == 1) {
									success = true;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							message = resMsg;
						}
						mProgressDialog.dismiss();
						// Cleared on both outcomes so a failed post can be sent again.
						isReuqest = false;
						if (success) {
							Toast.makeText(mContext, "帖子已提交成功", Toast.LENGTH_LONG).show();
							AddPostActivity.this.finish();
						} else {
							Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}
	}

	private class SaveImageProgress extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Marks the save as running and frees the old preview before the new one is decoded.
			isCreateImgFile = true;
			recycleBmp();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			int type = params[0];
			if (mTempFile != null && mTempFile.exists()) {
				Bitmap bmp = BitmapUtil.getBitmapFromFile(mTempFile, -1);
				// Only a camera capture is deleted. A gallery pick is the user's own file and is
				// kept.
				if (type == CODE_CAMERA) {
					mTempFile.delete();
				}
				mTempFile = null;
				// At most one saved copy is kept: the previous copy is deleted before a new one is
				// named.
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
				iv_image.setImageResource(R.drawable.ic_edit_image);
				// Clearing the field keeps AddPostParam from attaching an image after a failed
				// save.
				mImageFile = null;
			}
			isCreateImgFile = false;
		}
	}
}
