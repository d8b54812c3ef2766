/*
 * Shows the classroom album as a four-column grid, and lets the user add an image from the camera
 * or the gallery. Tapping the last grid cell or the title's right button opens a chooser. The
 * camera writes straight to mTempFile. A gallery pick is turned into a file path through a
 * MediaStore query. onActivityResult then starts SaveImageProgress, which decodes the source,
 * deletes a camera temp file and any earlier output, and re-encodes it as a JPEG into mImageFile.
 * isCreateImgFile is true while that task runs.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.welderen.frame.constant.FrameConstants;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.BitmapUtil;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.AlbumAdapter;
import com.welderen.hscollege.widget.TitleBar;

import java.io.File;

public class AlbumRoomActivity extends ParentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	//Component==================================================================
	private TitleBar title_bar;
	private GridView gridview;
	private ProgressDialog mProgressDialog;

	//Instance====================================================================
	private AlbumAdapter mAdapter;
	private int mAlbumPhotoSize;
	
	/**
	 * Holds the source image for the next save: the camera output target, or the resolved gallery
	 * file. The save task sets it back to null once it has decoded the file.
	 */
	private File mTempFile;
	/**
	 * Holds the re-encoded JPEG written by the save task. Each new save deletes the earlier file,
	 * so at most one of these files is kept.
	 */
	private File mImageFile;
	private boolean isReuqest = false;
	/**
	 * Set in onPreExecute and cleared in onPostExecute. While it is true, the title's right button
	 * does nothing.
	 */
	private boolean isCreateImgFile = false;
	/**
	 * Filled in onPostExecute from the saved JPEG after a successful save.
	 */
	private Bitmap mImgBitmap;

	//Const===================================================================
	private static final int CODE_CAMERA = 100;
	private static final int CODE_ALBUM = 101;
	private static final int COLUNMN_NUMBER = 4;

	@Override
	protected int setLayoutResID() {
		return R.layout.college_album_activity;
	}
	
	@Override
	protected void onCreateView() {
		title_bar = (TitleBar)findViewById(R.id.title_bar);
		gridview = (GridView)findViewById(R.id.gridview);
		
		initView();
		mAdapter = new AlbumAdapter(this, mAlbumPhotoSize);
		gridview.setAdapter(mAdapter);
		mAdapter.refresh();
		gridview.setOnItemClickListener(this);
		
		title_bar.setTitle(R.string.room_album);
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setRightButton(R.drawable.ic_top_edit, this);
	}
	
	private void initView() {
		DemenUtil demen = DemenUtil.from(this);
		mAlbumPhotoSize = (demen.getWidthPx() - demen.dipToPx(25)) / COLUNMN_NUMBER;
		gridview.setColumnWidth(mAlbumPhotoSize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last adapter position opens the image chooser rather than the viewer, so the grid's
		// final cell works as the add entry.
		if(position == (parent.getCount() - 1)) {
			chooseImage();
		} else {
			Intent intent = new Intent(this, PhotoActivity.class);
			PhotoActivity.list = mAdapter.getList();
			intent.putExtra("TYPE", position);
			intent.putExtra("TITLE", "课堂相册");
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_bar_right:
			// Taps are ignored while a save is still running.
			if(!isCreateImgFile) {
				chooseImage();
			}
			break;
		}
	}
	
	private void chooseImage() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("选择图片")
				.setItems(new String[] {"拍照", "相册", "取消"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch(which) {
						case 0:
							// The name comes from the current time in milliseconds. Because
							// EXTRA_OUTPUT points here, the camera app writes the full photo to
							// this file.
							mTempFile = new File(FrameConstants.UPLOAD_FILE_DIR_PATH + System.currentTimeMillis() + ".jpg");
					        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
			                captureIntent.putExtra("return-data", false);
					        startActivityForResult(captureIntent, CODE_CAMERA);
							break;
						case 1:
							Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
					        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					        startActivityForResult(pickIntent, CODE_ALBUM);
							break;
						}
					}
				})
				.create();
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored completely.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CODE_CAMERA:
				// Nothing more is needed here: the photo is already at mTempFile because of
				// EXTRA_OUTPUT.
				break;
			case CODE_ALBUM:
				try {
				   String[] proj = { MediaStore.Images.Media.DATA };
				   // Turns the picked content Uri into a file path through the DATA column. Any
				   // failure, such as null data or a missing row, ends in the catch, which clears
				   // mTempFile so no save is started.
				   Cursor actualimagecursor = managedQuery(data.getData(),proj,null,null,null);
		           int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		           actualimagecursor.moveToFirst();
		           String img_path = actualimagecursor.getString(actual_image_column_index);
		           mTempFile = new File(img_path);
				} catch (Exception e) {
				    Toast.makeText(getApplicationContext(), "所选择的的图片不存在或已删除", Toast.LENGTH_SHORT).show();
				    mTempFile = null;
				}
				break;
			default:
				// Unknown request codes return here, before the save check, so no task starts for
				// them.
				return;
			}
			if(mTempFile != null) {
				// requestCode is passed so the task can tell whether the source is a camera temp
				// file it should delete.
				new SaveImageProgress().execute(requestCode);
			}
		}
    }
	
	private class SaveImageProgress extends AsyncTask<Integer, Void, Boolean> {
		
		@Override
		protected void onPreExecute() {
			isCreateImgFile = true;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			int type = params[0];
			if(mTempFile != null && mTempFile.exists()) {
				// From here on, the decoded bitmap is the only copy the task needs, so the source
				// reference can be dropped.
				Bitmap bmp = BitmapUtil.getBitmapFromFile(mTempFile, -1);
				
				/** 原文件使用过了，应删除 **/
				if(type == CODE_CAMERA) {
					// Only the camera temp file is deleted. A gallery file is left where it is.
					mTempFile.delete();
				}
				mTempFile = null;
				
				/** 删除之前的旧图片 **/
				if(mImageFile != null && mImageFile.exists()) {
					mImageFile.delete();
				}
				mImageFile = null;
				
				if(bmp != null) {
					mImageFile = new File(FrameConstants.UPLOAD_FILE_DIR_PATH + System.currentTimeMillis() + ".jpg");
					boolean saved = BitmapUtil.saveBitmapToImageFile(getApplicationContext(), Bitmap.CompressFormat.JPEG, bmp, mImageFile, 90);
					// The bitmap is recycled once it has been written. onPostExecute reloads the
					// result from the file rather than using this object.
					bmp.recycle();
					System.gc();
					return saved;
				}
			}
			// Returns false when there is no source file, the file does not exist, or decoding
			// returned null.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result) {
				mImgBitmap = BitmapUtil.getBitmapFromFile(mImageFile, 40000);
			} else {
				// On failure the user sees a toast, and mImageFile is cleared so no stale path is
				// left.
				Toast.makeText(mContext, "图片选择失败", Toast.LENGTH_SHORT).show();
				mImageFile = null;
			}
			// Clearing the flag here, on the UI thread, makes the title button work again.
			isCreateImgFile = false;
		}
	}
}
