/*
 * Lists the memo entries saved locally for the current user, one code-built Button per row showing
 * S_RealName. refresh() reads synchronously on the calling thread. It queries
 * RemarkDatabase.findAll with the user id from UserData, replaces the list, shows a toast when
 * nothing comes back, and notifies the view. There is no network request, so no in-flight flag is
 * kept.
 */
package com.welderen.hscollege.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Toast;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.superclass.ParentAdapter;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.data.RemarkDatabase;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 备忘录列表
 * 
 */
public class YpzyflRemarkAdapter extends ParentAdapter {
	
	private ArrayList<UserModel> mItemList = new ArrayList<>();

	public YpzyflRemarkAdapter(ParentActivity context) {
		super(context, null);
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public UserModel getItem(int position) {
		return (position >= 0 && position < getCount()) ? mItemList
				.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button btn;
		// Only a null convertView triggers building a new row; any other is cast to Button.
		if (null == convertView) {
			btn = new Button(mContext);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					DemenUtil.from(mContext).dipToPx(50));
			btn.setLayoutParams(lp);
			btn.setBackgroundResource(R.drawable.item_button);
			btn.setTextColor(Color.rgb(44, 44, 44));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			btn.setSingleLine(true);
			btn.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			int padding = DemenUtil.from(mContext).dipToPx(10);
			btn.setPadding(padding, 0, padding, 0);
			btn.setFocusable(false);
			// Focus and click are turned off so the list item click fires for the row instead of
			// the Button taking it.
			btn.setClickable(false);
			Drawable rightDra=mContext.getResources().getDrawable(R.drawable.item_arrow);
			rightDra.setBounds(0, 0, rightDra.getMinimumWidth(),
						rightDra.getMinimumHeight());
			btn.setCompoundDrawables(null, null, rightDra, null);
			btn.setCompoundDrawablePadding(padding);
		} else {
			btn = (Button) convertView;
		}
		UserModel item = getItem(position);
		btn.setText(item.S_RealName);
		return btn;
	}

	@Override
	public void refresh() {
		RemarkDatabase rdb = new RemarkDatabase(mContext);
		// Clearing first means a null or empty query result leaves the list empty rather than
		// stale.
		mItemList.clear();
		List<UserModel> rem = rdb.findAll(UserData.getInstance(mContext)
				.getId());
		if (rem != null && rem.size() > 0) {
			mItemList.addAll(rem);
		} else {
			Toast.makeText(mContext, "暂无备忘录", Toast.LENGTH_SHORT).show();
		}
		// Called on both branches so the view drops old rows even when nothing was found.
		notifyDataSetChanged();
	}

	@Override
	public void loadMore() {
		
	}
}
