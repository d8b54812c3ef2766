/*
 * Builds a compound button by inflating its layout into this RelativeLayout. When the
 * MainActButton_icon attribute names a resource, that image is set on the inner ImageView.
 */
package com.welderen.hscollege.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welderen.hscollege.R;

public class MainActButton extends RelativeLayout {
	private ImageView imageview;

	public MainActButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public MainActButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MainActButton(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_main_activity_button, this);

		imageview = (ImageView) findViewById(R.id.imageview);

		// With the one-argument constructor attrs is null, so no icon is found and the layout's
		// own image is kept.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainActButton);
		// A value of -1 means the attribute was not set, and the layout's own image stays.
		int picId = a.getResourceId(R.styleable.MainActButton_icon, -1);
		if (picId != -1) {
			imageview.setImageResource(picId);
		}
		// The TypedArray is recycled once the icon is read, as the platform requires, and must not
		// be read after this.
		a.recycle();
	}

}
