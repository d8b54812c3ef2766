/*
 * Shows a row of small radio buttons, one per segment, that mark a position; used only as an
 * indicator, since the buttons cannot be clicked. initSelectionView builds 2 to 6 buttons whose
 * ids equal their index, and setSelectedPosition then checks the button with that id. A count of 1
 * means no segments and no children.
 */
package com.welderen.hscollege.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;

public class SelectionView extends RadioGroup {
	
	private LayoutParams mParams;
	/**
	 * Kept equal to the number of child buttons, or 1 when there are none.
	 */
	private int mSelectionCount = 1;//默认是不可见，即长度为1，无分段
	
	public SelectionView(Context context, AttributeSet attrs){
		super(context , attrs);
		init(context , attrs);
	}
	
	public SelectionView(Context context){
		super(context);
		init(context , null);
	}

	private void init(Context context, AttributeSet attrs) {
		int size = DemenUtil.from(context).dipToPx(15);
		// One shared 15 dp square layout, used by every button built later.
		mParams = new LayoutParams(size , size);
	}
	
	//获取当前段数
	public int getSelectionCount(){
		return mSelectionCount;
	}
	
	/**
	 * 初始化大小 ， 如果之前创建过， 会重新初始化自己
	 * @param size 段数，须在 2 到 6 之间
	 * @return 是否重新创建了子元素
	 */
	public boolean initSelectionView(int size){
		boolean rebuilt = false;
		
		// Asking for the current count again, e.g. 4 then 4, returns false and keeps the checked
		// button.
		if(size == mSelectionCount){
			return rebuilt;//段数未变，不做处理
		}
		
		removeAllViews();//去掉之前的界面
		
		// Sizes such as 0 or 7 leave the group empty, reset the count to 1 and return false.
		if(size <= 1 || size > 6){
			mSelectionCount = 1;//子元素已去掉，回到无分段
			return rebuilt;//选择项目最多只能有6个
		}else{
			rebuilt = true;
		}
		
		mSelectionCount = size;
		removeAllViews();//去掉之前的子元素
		
		for(int i = 0 ; i < size ; i++){
			RadioButton rbt = new RadioButton(getContext());
			rbt.setLayoutParams(mParams);
			// The id is the index, so check(position) selects the button at that position.
			rbt.setId(i);
			rbt.setClickable(false);
			rbt.setBackgroundColor(Color.TRANSPARENT);
			rbt.setButtonDrawable(R.drawable.selectionview_radiobutton);
			addView(rbt);
		}
		
		return rebuilt;
	}
	
	//设置已选择位置
	public void setSelectedPosition(int position){
		if(position < 0 || position >= mSelectionCount){
			return ;
		}
		else{
			check(position);
		}
	}
	
}
