/*
 * Shows the message list for one chat section, whose id arrives as the "csid" extra, and lets the
 * user send text with an optional image. NetTask fetches the list from GetDeanChatList.ashx, and
 * MyAdapter renders each message with a right or left layout chosen by DC_MType. An image picked
 * from the camera or album goes through onActivityResult to SaveImageProgress, which re-encodes it
 * as a JPEG into mImageFile and shows a preview. Sending posts the text and that file through
 * NetWork.doPost, and a ret of 1 triggers a refresh that clears the input and the attachment. The
 * flags isSending, isRequest and isCreateImgFile stop a send, a fetch or an image save from
 * overlapping with another of its kind.
 */
package com.welderen.hscollege.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welderen.frame.constant.FrameConstants;
import com.welderen.frame.http.NetWork;
import com.welderen.frame.http.TaskHandler;
import com.welderen.frame.param.AddChatParam;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.BitmapUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.GyzllModel;
import com.welderen.hscollege.widget.MyProgressDialog;
import com.welderen.hscollege.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BjzmGyzllActivity extends ParentActivity implements
		View.OnClickListener {
	private TitleBar title_bar;

	private ListView listview;

	private EditText et_msg;
	private ImageView iv_image;
	private Button bt_send;

	private MyAdapter mAdapter;
	/**
	 * Section id from the launching intent; it is sent with both the list fetch and every posted
	 * message.
	 */
	String csid;
	/**
	 * Set by refresh on the UI thread and cleared in NetTask.onPostExecute, so a second refresh
	 * while a fetch is running, for example from the title bar button, is ignored.
	 */
	private boolean isRequest = false;

	@Override
	protected int setLayoutResID() {
		return R.layout.gyzll_activity;
	}

	private boolean isSending = false;

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		listview = (ListView) findViewById(R.id.listview);

		et_msg = (EditText) findViewById(R.id.et_msg);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		bt_send = (Button) findViewById(R.id.bt_send);
		bt_send.setOnClickListener(this);
		iv_image.setOnClickListener(this);
		Intent intent = getIntent();
		csid = intent.getStringExtra("csid");
		title_bar.setTitle(intent.getStringExtra("TITLE"));
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setRightButton(R.drawable.ic_refresh, this);
		mAdapter = new MyAdapter();
		listview.setAdapter(mAdapter);
		// Created before the first refresh because NetTask.onPreExecute shows it straight away.
		progressDialog = new MyProgressDialog(mContext);
		mAdapter.refresh();
	}

	MyProgressDialog progressDialog;

	/**
	 * 回收图片，销毁Activity时调用
	 */
	@Override
	protected void onDestroy() {
		// 若存在改图片文件，则删除
		if (mImageFile != null && mImageFile.exists()) {
			mImageFile.delete();
		}
		mImageFile = null;

		// 回收Bitmap
		recycleBmp();

		super.onDestroy();
	}

	/**
	 * 图片控件重置，删除临时存储的图片
	 */
	private void imgReset() {
		// 若存在改图片文件，则删除
		if (mImageFile != null && mImageFile.exists()) {
			mImageFile.delete();
		}
		// A null mImageFile is what tells the send branch in onClick that no image is attached.
		mImageFile = null;

		// 回收Bitmap
		recycleBmp();

		// 重置图片控件
		iv_image.setImageResource(R.drawable.ic_img_add);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Right title bar button, registered through setRightButton in onCreateView.
		case R.id.btn_bar_right: {
			mAdapter.refresh();
		}
			break;
		case R.id.iv_image: {
			// While SaveImageProgress is writing, taps on the image are ignored so a second pick
			// cannot replace mTempFile in the middle of a save.
			if (!isCreateImgFile) {
				chooseImage();
			}
		}
			break;
		case R.id.bt_send: {
			String msg = et_msg.getText().toString();

			// Sends when the text is not blank or an image is attached; "  " alone does nothing,
			// but "  " with an image posts the image with the untrimmed text.
			if (!msg.trim().equals("") || mImageFile != null) {
				if (isSending)
					return;

				progressDialog.show();

				isSending = true;

				AddChatParam param = new AddChatParam(mContext,
						UserData.getInstance(mContext).getId(), csid, msg);
				if (mImageFile != null) {
					param.addImageFile(mImageFile);
				}

				NetWork.doPost(param, new TaskHandler() {

					@Override
					public void result(int code, String resMsg) {
						// Shown when the request returns code 0 but the reply is not ret 1 or is
						// not valid JSON; a non-zero code shows the network layer's own resMsg
						// instead.
						String message = "提交失败，请检查网络后重试";
						boolean success = false;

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

						progressDialog.dismiss();
						// Cleared on every outcome, so a failed send never blocks later sends.
						isSending = false;

						if (success) {
							// On failure the text and image stay in place so the user can retry;
							// on success the refresh clears them.
							mAdapter.refresh();
						} else {
							Toast.makeText(mContext, message,
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}
			break;
		}
	}

	private Bitmap mImgBitmap;

	/**
	 * The re-encoded JPEG that the next send attaches. mTempFile below is the raw source: the
	 * camera output file or the album path.
	 */
	private File mImageFile;
	private File mTempFile;
	/** 从系统相机反馈的标示 */
	private static final int CODE_CAMERA = 100;
	/** 从系统相册返回的标示 */
	private static final int CODE_ALBUM = 101;

	/**
	 * 图片选择
	 */
	private void chooseImage() {

		AlertDialog dialog = new AlertDialog.Builder(BjzmGyzllActivity.this)
				.setTitle("选择图片").setItems(new String[] { "拍照", "相册", "取消" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								switch (which) {
								case 0:
									// The camera writes into a new file named by timestamp through
									// EXTRA_OUTPUT, so onActivityResult finds the photo in
									// mTempFile and not in the returned intent.
									mTempFile = new File(
											FrameConstants.UPLOAD_FILE_DIR_PATH
													+ System
															.currentTimeMillis()
													+ ".jpg");

									Intent captureIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);

									captureIntent.putExtra(
											MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(mTempFile));

									captureIntent.putExtra("return-data", false);

									startActivityForResult(captureIntent,
											CODE_CAMERA);
									break;
								case 1:
									Intent pickIntent = new Intent(
											Intent.ACTION_PICK, null);
									pickIntent
											.setDataAndType(
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
													"image/*");
									startActivityForResult(pickIntent,
											CODE_ALBUM);
									break;
								default:
									break;
								}
							}
						}).create();

		dialog.show();

	}

	private boolean isCreateImgFile = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick leaves the current attachment untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_CAMERA:
				// 拍照的图片已写入mTempFile
				break;
			case CODE_ALBUM:
				try {
					// Resolves the picked content Uri to a file path through the DATA column; any
					// exception, such as a null intent or an empty cursor, shows a toast and nulls
					// mTempFile so no save task starts.
					String[] proj = { MediaStore.Images.Media.DATA };

					// 查询多媒体数据库
					Cursor actualimagecursor = managedQuery(data.getData(),
							proj, null, null, null);
					// 获得用户选择的图片的索引值
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					actualimagecursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String img_path = actualimagecursor
							.getString(actual_image_column_index);

					mTempFile = new File(img_path);

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "所选择的的图片不存在或已删除",
							Toast.LENGTH_SHORT).show();
					mTempFile = null;
				}

				break;
			default:
				// Unknown request codes return here before any save task is started.
				return;
			}

			// 生产保存图片文件的异步任务类
			if (mTempFile != null) {
				new SaveImageProgress().execute(requestCode);
			}
		}
	}

	/**
	 * Takes the request code so it can tell a camera temp file, which is deleted, from an album
	 * original, which is kept.
	 */
	private class SaveImageProgress extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Set on the UI thread before the background work, so image taps stay blocked for the
			// whole save.
			isCreateImgFile = true;
			// 异步任务开始执行时尝试回收图片资源
			recycleBmp();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			int type = params[0];

			if (mTempFile != null && mTempFile.exists()) {
				// 从文件中获取Bitmap对象
				Bitmap bmp = BitmapUtil.getBitmapFromFile(mTempFile, -1);

				if (type == CODE_CAMERA) {
					// Only the camera file was created by this screen; the album file belongs to
					// the gallery and is left in place.
					mTempFile.delete();
				}

				mTempFile = null;

				// The previous attachment file is deleted before the new one is written, so only
				// one attachment is kept at a time.
				if (mImageFile != null && mImageFile.exists()) {
					mImageFile.delete();
				}
				mImageFile = null;

				if (bmp != null) {
					mImageFile = new File(
							FrameConstants.UPLOAD_FILE_DIR_PATH
									+ System.currentTimeMillis() + ".jpg");

					// Re-encodes as JPEG at quality 90; the saved flag becomes the task result
					// that onPostExecute checks.
					boolean saved = BitmapUtil.saveBitmapToImageFile(
							getApplicationContext(), Bitmap.CompressFormat.JPEG, bmp,
							mImageFile, 90); // 保存图片文件
					bmp.recycle();
					// 手动回收Bitmap资源，加快内存释放
					System.gc();

					return saved;
				}

			}

			// Reached when the source file is missing or cannot be decoded; onPostExecute then
			// reports the failure.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// The preview is decoded again from the saved file and kept in mImgBitmap so
				// recycleBmp can release it later.
				mImgBitmap = BitmapUtil.getBitmapFromFile(mImageFile, 40000);
				iv_image.setImageBitmap(mImgBitmap);

			} else {
				Toast.makeText(mContext, "图片选择失败", Toast.LENGTH_SHORT).show();
				iv_image.setImageResource(R.drawable.ic_edit_image);
				// After a failure no attachment remains, so a send posts text only.
				mImageFile = null;
			}

			isCreateImgFile = false;
		}
	}

	/**
	 * 回收Bitmap资源
	 */
	private void recycleBmp() {
		if (mImgBitmap != null) {
			// The bitmap is detached from the view before it is recycled, so the ImageView never
			// draws a recycled bitmap.
			iv_image.setImageBitmap(null);
			mImgBitmap.recycle();
		}
		mImgBitmap = null;
	}

	private class ViewHolder {
		ImageView iv_user_icon;
		TextView tv_msg;
		ImageView iv_pic;
	}

	private class MyAdapter extends BaseAdapter {

		public MyAdapter() {

		}

		private ArrayList<GyzllModel> mItemList = new ArrayList<GyzllModel>();

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public GyzllModel getItem(int position) {
			return position >= 0 && position < getCount() ? mItemList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the list has no stable ids.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final GyzllModel model = getItem(position);

			// convertView is not reused because the inflated layout differs from row to row with
			// DC_MType.
			ViewHolder holder = new ViewHolder();

			// DC_MType "1" selects item_chat_right and the current user's icon from UserData; any
			// other value uses item_chat_left and leaves the icon as the layout sets it.
			convertView = LayoutInflater.from(mContext).inflate(
					model.DC_MType.equals("1") ? R.layout.item_chat_right
							: R.layout.item_chat_left, null);
			holder.iv_user_icon = (ImageView) convertView
					.findViewById(R.id.iv_user_icon);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);

			if (model.DC_MType.equals("1")) {
				mImageCache.displayImage(holder.iv_user_icon, UserData
						.getInstance(mContext).getString("ICON"),
						R.drawable.default_user_icon);
			}
			// The picture view is shown only for a non-empty DC_Picture and is loaded through
			// ImageLoader; otherwise it is GONE and takes no space.
			if (model.DC_Picture != null && !model.DC_Picture.equals("")) {
				holder.iv_pic.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(model.DC_Picture,
						holder.iv_pic);
			} else {
				holder.iv_pic.setVisibility(View.GONE);
			}
			holder.tv_msg.setText(model.DC_Msg);
			return convertView;
		}

		private void refresh() {
			if (!isRequest) {
				isRequest = true;
				new NetTask().execute();
			}
		}

		class NetTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {
				isRequest = true;
				return com.welderen.frame.net.NetWork.doRequest("GetDeanChatList.ashx",
						new BasicNameValuePair("userid", UserData
								.getInstance(mContext).getId()),
						new BasicNameValuePair("csid", csid));
			}

			@Override
			protected void onPostExecute(String result) {
				isRequest = false;
				progressDialog.dismiss();
				// An empty reply leaves the list, the typed text and the attachment as they were;
				// a non-empty reply replaces the whole list with the parsed JSON array.
				if (!result.equals("")) {
					mItemList.clear();
					mItemList.addAll(JSON
							.parseArray(result, GyzllModel.class));

					// Runs after every non-empty reload, including a manual refresh, so any unsent
					// text and image are discarded at that point.
					et_msg.setText(null);
					// 图片控件重置
					imgReset();
					notifyDataSetChanged();
					// Scrolls to the last row so the end of the conversation is in view.
					listview.setSelection(listview.getCount() - 1);
				}

				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
				progressDialog.show();
				super.onPreExecute();
			}

		}

	}
}
