/*
 * Title bar that inflates a layout into itself, holding a title text and a left and a right image
 * button. The title view is looked up once at construction. The buttons are looked up and made
 * visible only when a set method first needs them. The cancel methods hide a button, clear its
 * image and listener, and null the field, so the next set call shows it again.
 * setLeftButtonToBackButton turns the left button into one that finishes the given activity.
 */
package com.welderen.hscollege.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;

/**
 * 标题栏
 * 
 */
public class TitleBar extends RelativeLayout {
	public static final int LEFT_BTN_ID = R.id.btn_bar_left;
	public static final int RIGHT_BTN_ID = R.id.btn_bar_right;

	private TextView tv_bar_title;
	private ImageButton btn_bar_left;
	private ImageButton btn_bar_right;
	
	/**
	 * Activity finished by the back button; each call to setLeftButtonToBackButton replaces it.
	 */
	private ParentActivity mActivity;

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TitleBar(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as root, the layout's children become children of this RelativeLayout, so
		// findViewById on this finds them.
		inflater.inflate(R.layout.widget_title_bar, this);

		tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);

	}

	public void setTitle(String title) {
		tv_bar_title.setText(title);
	}

	public void setTitle(int resId) {
		tv_bar_title.setText(resId);
	}

	public void setLeftButton(int resId, OnClickListener l) {
		// A null field means the button is hidden, either not yet shown or cancelled, so it is
		// looked up and made visible here.
		if (null == btn_bar_left) {
			btn_bar_left = (ImageButton) findViewById(R.id.btn_bar_left);
			btn_bar_left.setVisibility(View.VISIBLE);
		}
		btn_bar_left.setImageResource(resId);
		// A null listener keeps the one set before, so passing null changes only the image.
		if (null != l) {
			btn_bar_left.setOnClickListener(l);
		}
	}

	public void setRightButton(int resId, OnClickListener l) {
		if (null == btn_bar_right) {
			btn_bar_right = (ImageButton) findViewById(R.id.btn_bar_right);
			btn_bar_right.setVisibility(View.VISIBLE);
		}
		btn_bar_right.setImageResource(resId);
		if (null != l) {
			btn_bar_right.setOnClickListener(l);
		}
	}
	
	public void cancelLeftButton(){
		if(null != btn_bar_left){
			// INVISIBLE, not GONE, so the button still takes its space and the title does not
			// shift.
			btn_bar_left.setVisibility(View.INVISIBLE);
			btn_bar_left.setImageBitmap(null);
			btn_bar_left.setOnClickListener(null);
			// Setting the field to null is what lets the next set call make the button visible
			// again.
			btn_bar_left = null;
		}
	}
	
	public void cancelRightButton(){
		if(null != btn_bar_right){
			btn_bar_right.setVisibility(View.INVISIBLE);
			btn_bar_right.setImageBitmap(null);
			btn_bar_right.setOnClickListener(null);
			btn_bar_right = null;
		}
	}
	
	/**
	 * 将左上按钮变为返回按钮
	 * 
	 */
	public void setLeftButtonToBackButton(ParentActivity activity){
		mActivity = activity ;
		if(null == btn_bar_left){
			btn_bar_left = (ImageButton)findViewById(R.id.btn_bar_left);
			btn_bar_left.setVisibility(View.VISIBLE);
		}
		
		btn_bar_left.setImageResource(R.drawable.bt_title_bar_back);
		btn_bar_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the field at click time, so a null activity makes the click do nothing.
				if(mActivity != null){
					mActivity.finish();
				}
			}
		});
	}

}
