/*
 * Shows the signed-in user's stored profile, lets the user edit name, company or job through one
 * shared text dialog, replace the avatar, change the password or log out. The avatar path runs
 * chooseIcon, then the camera or gallery, then onActivityResult, then tailor for cropping, then
 * UploadUserIcon to write the cropped bitmap to a JPEG, then uploadIcon to post it and store the
 * returned URL under "ICON". mTempFile and mIconBitmap carry the image between these steps.
 * modifyType, modifyContent and isRequest link modifyInfo to updateInfo and its network callback.
 * On failure, both flows redraw from the values kept in UserData.
 */
package com.welderen.hscollege.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welderen.frame.constant.FrameConstants;
import com.welderen.frame.http.NetWork;
import com.welderen.frame.http.TaskHandler;
import com.welderen.frame.manage.ActsManager;
import com.welderen.frame.param.ModifyInfoParam;
import com.welderen.frame.param.UploadIconParam;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.BitmapUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.widget.MyProgressDialog;
import com.welderen.hscollege.widget.TitleBar;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：我的资料
 */
public class MyInfoActivity extends ParentActivity implements View.OnClickListener {

	private TitleBar title_bar;
	private Button bt_loginout;// 登出
	private Button bt_name;// 姓名
	private Button bt_company;// 公司
	private Button bt_job;// 职务
	private Button bt_industry;// 行业
	private Button bt_area;// 地区
	private Button bt_tel;// 手机
	private Button bt_icon;// 头像
	private Button bt_modify_pwd;// 修改密码
	
	private ImageView iv_user_icon;
	
    /**
     * Request codes that let onActivityResult tell the camera, gallery and crop results apart.
     */
    private static final int CODE_CAMERA = 100; // 拍照
    private static final int CODE_ALBUM = 101; // 相册选择
    private static final int CODE_TAILOR = 102; // 裁减

    /**
     * Holds the camera capture first and is then replaced by the JPEG written from the cropped
     * bitmap; the upload sends this file and deletes it on success.
     */
    private File mTempFile; // 用于存储图片的临时文件
    /**
     * The cropped avatar currently shown; recycleBmp releases it before a replacement and on
     * destroy.
     */
    private Bitmap mIconBitmap;
    private MyProgressDialog mProgressDialog;
    
    /**
     * Created lazily on first edit and reused for all three fields; et_content is the text field
     * inside it.
     */
    private AlertDialog mModifyDialog;
    private TextView et_content;

	@Override
	protected int setLayoutResID() {
		return R.layout.my_info_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		bt_loginout = (Button) findViewById(R.id.bt_loginout);
		bt_name = (Button) findViewById(R.id.bt_name);
		bt_company = (Button) findViewById(R.id.bt_company);
		bt_job = (Button) findViewById(R.id.bt_job);
		bt_industry = (Button) findViewById(R.id.bt_industry);
		bt_area = (Button) findViewById(R.id.bt_area);
		bt_tel = (Button) findViewById(R.id.bt_tel);
		bt_icon = (Button) findViewById(R.id.bt_icon);
		bt_modify_pwd = (Button) findViewById(R.id.bt_modify_pwd);

		iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);

		title_bar.setTitle(R.string.my_info);
		title_bar.setLeftButtonToBackButton(this);

		mProgressDialog = new MyProgressDialog(mContext);
		
		// Profile values are read once here, so each button shows its label plus the stored value
		// until an edit succeeds.
		UserData user = UserData.getInstance(mContext);
		bt_name.setText("姓名：" + user.getString("NAME"));
		bt_company.setText("公司：" + user.getString("COMPANY"));
		bt_job.setText("职务：" + user.getString("JOB"));
		bt_industry.setText("行业：" + user.getString("INDUSTRY"));
		bt_area.setText("地区：" + user.getString("AREA"));
		bt_tel.setText("电话：" + user.getString("PHONE"));

		mImageCache.displayImage(iv_user_icon,user.getString("ICON"), R.drawable.default_user_icon);

		// Industry, area and phone get no listener here, so those buttons only display their
		// values.
		bt_modify_pwd.setOnClickListener(this);
		bt_loginout.setOnClickListener(this);
		bt_icon.setOnClickListener(this);
		bt_name.setOnClickListener(this);
		bt_company.setOnClickListener(this);
		bt_job.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_icon:
			chooseIcon();
			break;
		case R.id.bt_name:
			// Codes 0, 1 and 2 stand for name, company and job; modifyInfo, updateInfo and the
			// request callback all switch on these same numbers.
			modifyInfo(0);
			break;
		case R.id.bt_company:
			modifyInfo(1);
			break;
		case R.id.bt_job:
			modifyInfo(2);
			break;
		case R.id.bt_modify_pwd:
			startActivity(new Intent(this, ModifyPasswordActivity.class));
			break;
		case R.id.bt_loginout:
			logout();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the cropped bitmap before the activity is torn down.
		recycleBmp();
		super.onDestroy();
	}
	
	/**
	 * The negative button labelled exit does the logout: it clears stored user data, closes
	 * activities through ActsManager, then opens StartActivity. The positive button labelled
	 * cancel just closes the dialog.
	 */
	private void logout() {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("您确定要退出当前账号？")
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserData.getInstance(mContext).cleanData();
						ActsManager.getInstance().exit(mContext);
						
						Intent intent = new Intent(mContext, StartActivity.class);
						startActivity(intent);
					}
				}) // -按钮
				.setPositiveButton("取消", null).create();
		dialog.show();
	}

    /**
     * 选择头像
     */
	private void chooseIcon() {
		String[] items = new String[] { "拍照", "相册", "取消" };
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0: {// 打开相机
							// Timestamped file under the upload directory; the camera writes the
							// photo here and returns no bitmap ("return-data" false), so the
							// result handler reads this path.
							mTempFile = new File(FrameConstants.UPLOAD_FILE_DIR_PATH + System.currentTimeMillis() + ".jpg");

							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
							intent.putExtra("return-data", false);
							startActivityForResult(intent, CODE_CAMERA);
							break;
						}
						case 1: {// 打开相册
							// The picked image comes back as a Uri in the result intent's data.
							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							startActivityForResult(intent, CODE_ALBUM);
							break;
						}
						default:
							break;
						}
					}
				}).create();
		dialog.show();
	}
	
    /**
     * 裁减图片
     */
    private void tailor(Uri uri) {
        // Asks for a 1:1 crop scaled to 120x120 and returned inline ("return-data" true), so the
        // result carries a Bitmap in the "data" extra rather than a file.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_TAILOR);
    }

    private void recycleBmp(){
    	// The view is cleared before recycling so it never draws a recycled bitmap; the field is
    	// nulled in either case.
    	if(mIconBitmap != null){
    		iv_user_icon.setImageBitmap(null);
        	mIconBitmap.recycle();
    	}
    	
    	mIconBitmap = null;
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // -回调成功
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case CODE_CAMERA:// -拍照回调
                // Crops the file the camera wrote to, using the path chosen in chooseIcon.
                tailor(Uri.fromFile(mTempFile));
                break;
            case CODE_ALBUM:// -选择的回调
                tailor(data.getData());
                break;
            case CODE_TAILOR:// -裁减图片的回调
                // Frees the previous cropped bitmap before taking the new one.
                recycleBmp();
                
                mIconBitmap = (Bitmap) data.getParcelableExtra("data");
                iv_user_icon.setImageBitmap(mIconBitmap);
                
                // The new bitmap is already shown; writing the file and uploading run next, and
                // both failure paths restore the stored avatar.
                new UploadUserIcon().execute();//保存图片
                break;
            default:
                break;
            }
        }
	}

	/**
	 * 上传头像
	 */
	private void uploadIcon() {
		mProgressDialog.setMessage("正在上传...");
		mProgressDialog.show();
		// Called only after UploadUserIcon has written mTempFile, and sends it with the stored
		// user ID.
		UploadIconParam param = new UploadIconParam(UserData.getInstance(mContext).getString("ID"), mTempFile);
		NetWork.doPost(param, new TaskHandler() {
			@Override
			public void result(int code, String resMsg) {
				boolean flag = false;
				// Success needs transport code 0 and "ret" equal to 1; then "data" holds the new
				// image URL. A JSON parse error is treated as failure.
				if (code == 0) {
					try {
						JSONObject json = new JSONObject(resMsg);
						int ret = json.getInt("ret");
						if (ret == 1) {
							String imgUrl = json.getString("data");
							UserData.getInstance(mContext).save("ICON", imgUrl);
							flag = true;
							if (mTempFile != null && mTempFile.exists()) {
								mTempFile.delete();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (!flag) {
					iv_user_icon.setTag(null);
					// Redraws the previously stored URL, passing -1 where onCreateView passed the
					// default drawable.
					mImageCache.displayImage(iv_user_icon,UserData.getInstance(mContext).getString("ICON"), -1);// 显示原来的
					Toast.makeText(mContext, "头像上传失败，请选择后重试", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, "头像修改成功", Toast.LENGTH_LONG).show();
				}
				mProgressDialog.dismiss();
			}
		});
	}
	
	/**
	 * Turns mIconBitmap into an upload file off the main thread, then starts or abandons the
	 * upload on the main thread.
	 */
	private class UploadUserIcon extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// Deletes the earlier file, such as the camera capture, then writes the bitmap as JPEG
			// at quality 90 into a fresh timestamped file; the Boolean result reports whether the
			// write succeeded.
			if (mTempFile != null && mTempFile.exists()) {
				mTempFile.delete();
			}
			mTempFile = new File(FrameConstants.UPLOAD_FILE_DIR_PATH + System.currentTimeMillis() + ".jpg");
			return BitmapUtil.saveBitmapToImageFile(mContext, Bitmap.CompressFormat.JPEG, mIconBitmap, mTempFile, 90);
		}
		
		 @Override  
         protected void onPostExecute(Boolean result) {  
			 if(result){
				 uploadIcon();
			 }else{
    			// If the write fails, the cropped bitmap is dropped and the stored avatar is shown
    			// again without any upload.
    			recycleBmp();
				iv_user_icon.setTag(null);
				mImageCache.displayImage(iv_user_icon,UserData.getInstance(mContext).getString("ICON"), -1);// 显示原来的
				Toast.makeText(mContext, "头像上传失败，请选择后重试", Toast.LENGTH_LONG).show();
			 }
         }  
		
	}
	
	/**
	 * The positive button calls updateInfo, which reads et_content. That field is assigned here,
	 * so this dialog must exist before any edit is made.
	 */
	private AlertDialog createModifyDialog(){
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.view_alertdialog_edittext, null);
		et_content = (TextView) v.findViewById(R.id.et_content);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(v);
        builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				updateInfo();
			}
        }).setNegativeButton("取消", null);

		return builder.create();
	}
	
	/**
	 * Which field is being edited; the request callback reads it again after the response, so it
	 * must not change while a request is pending.
	 */
	private int modifyType;
	/**
	 * True from the moment a modification is posted until its callback finishes; while it is set,
	 * modifyInfo opens no dialog.
	 */
	private boolean isRequest = false;
	private String modifyContent;

	/**
	 * Clears any earlier input and sets the title for the field; a type outside 0 to 2 keeps the
	 * previous title.
	 */
	private void modifyInfo(int type){
		if(isRequest) return;//-正在请求
		
		modifyType = type;
		
		if(mModifyDialog == null){
			mModifyDialog = createModifyDialog();
		}
		et_content.setText("");
		switch(type){
		case 0:
			mModifyDialog.setTitle("修改姓名");
			break;
		case 1:
			mModifyDialog.setTitle("修改公司");
			break;
		case 2:
			mModifyDialog.setTitle("修改职务");
			break;
		}
		mModifyDialog.show();
	}

    private void updateInfo() {
    	// Trimmed before the empty check, so input made only of spaces counts as empty and sends
    	// nothing.
    	modifyContent = et_content.getText().toString().trim(); 
    	ModifyInfoParam param = null;

    	switch(modifyType){
    	case 0:
    		 if(modifyContent.equals("")){
    			 Toast.makeText(mContext, "您没有填写姓名", Toast.LENGTH_LONG).show();
    		 }else{
    			 // The value goes in the argument slot for its field and the other two are null,
    			 // for example type 1 with input "  Acme " sends only the company "Acme".
    			 param = new ModifyInfoParam(mContext, modifyContent, null, null);
    		 }
    		 break;
    	case 1:
   		 if(modifyContent.equals("")){
   			 Toast.makeText(mContext, "您没有填写公司", Toast.LENGTH_LONG).show();
   		 }else{
   			 param = new ModifyInfoParam(mContext, null, modifyContent, null);
   		 }
   		 break;
    	case 2:
   		 if(modifyContent.equals("")){
   			 Toast.makeText(mContext, "您没有填写职务", Toast.LENGTH_LONG).show();
   		 }else{
   			 param = new ModifyInfoParam(mContext, null, null, modifyContent);
   		 }
   		 break;
    	}
    	
    	// A null param means validation failed; no progress dialog or request is started.
    	if(param != null){
    		mProgressDialog.setMessage("正在修改...");
    		mProgressDialog.show();
    		isRequest = true;
    		NetWork.doPost(param, new TaskHandler() {
				@Override
				public void result(int code, String resMsg) {
					mProgressDialog.dismiss();
					
					boolean flag = false;
					if (code == 0) {
						try {
							JSONObject json = new JSONObject(resMsg);
							int ret = json.getInt("ret");
							// Only a "ret" of 1 updates both the button text and the stored value
							// for the edited field.
							if (ret == 1) {
								switch(modifyType){
								case 0:
									bt_name.setText("姓名：" + modifyContent);
									UserData.getInstance(mContext).save("NAME", modifyContent);
									break;
								case 1:
									bt_company.setText("公司：" + modifyContent);
									UserData.getInstance(mContext).save("COMPANY", modifyContent);
									break;
								case 2:
									bt_job.setText("职务：" + modifyContent);
									UserData.getInstance(mContext).save("JOB", modifyContent);
									break;
								}
								flag = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (!flag) {
						Toast.makeText(mContext, "信息修改失败，请重试", Toast.LENGTH_LONG).show();
						
						// On failure the button is reset from the stored value, so it always shows
						// what UserData holds.
						switch(modifyType){
						case 0:
							bt_name.setText("姓名：" + UserData.getInstance(mContext).getString("NAME"));
							break;
						case 1:
							bt_company.setText("公司：" + UserData.getInstance(mContext).getString("COMPANY"));
							break;
						case 2:
							bt_job.setText("职务：" + UserData.getInstance(mContext).getString("JOB"));
							break;
						}
					} else {
						Toast.makeText(mContext, "信息修改成功", Toast.LENGTH_LONG).show();
					}
					
					// Cleared on every outcome of the callback, allowing the next edit.
					isRequest = false;
				}
			});
    	}
    }
}
