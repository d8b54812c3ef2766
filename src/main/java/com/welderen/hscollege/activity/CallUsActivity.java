/*
 * Shows a fixed contact list as one button per row and acts on a tapped row by its position: row 1
 * opens a web address, row 2 starts an email, and every other row places a phone call. The adapter
 * fills its eight entries in its constructor, so onCreateView can read the count right away and
 * size the list view to fit all rows. The 50dp row height in getView and the height formula here
 * must stay in step.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.CallUsModel;
import com.welderen.hscollege.widget.MyProgressDialog;
import com.welderen.hscollege.widget.TitleBar;

import java.util.ArrayList;

public class CallUsActivity extends ParentActivity implements AdapterView.OnItemClickListener{
	private ListView listview;
	private 	CallUsAdapter mAdapter;
	MyProgressDialog progressDialog;
	private boolean isRequest = false;
	private TitleBar title_bar;
	@Override
	protected int setLayoutResID() {
		return R.layout.call_us_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		listview = (ListView) findViewById(R.id.listview);
		
		title_bar.setTitle(R.string.call_us);
		title_bar.setLeftButtonToBackButton(this);
		mAdapter = new CallUsAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		int count = mAdapter.getCount();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listview.getLayoutParams();
		// Item rows plus one pixel per divider
		params.height = ((count-1) + DemenUtil.from(mContext).dipToPx(50)*count);
		listview.setLayoutParams(params);
		
	}
	
	
	
	/**
	 * Rows come from a list built once in the constructor; its order matters, since onItemClick
	 * picks the action by index.
	 */
	public class CallUsAdapter extends BaseAdapter{
		private ArrayList<CallUsModel> mItemList = new ArrayList<CallUsModel>();
		public CallUsAdapter(){
			mItemList.add(new CallUsModel("深圳总部电话", "0755-00000001"));
			mItemList.add(new CallUsModel("网址", "http://www.campus.example"));
			mItemList.add(new CallUsModel("邮箱", "info@campus.example"));
			
			mItemList.add(new CallUsModel("北京分公司", "010-00000002"));
			mItemList.add(new CallUsModel("成都分公司", "028-00000003"));
			mItemList.add(new CallUsModel("长沙分公司", "0731-00000004"));
			mItemList.add(new CallUsModel("示例理财机构", "0755-00000005"));
			mItemList.add(new CallUsModel("技术服务电话", "400-000-0000"));
		}

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public CallUsModel getItem(int position) {
			if(position>=0 && position < getCount()){
				return mItemList.get(position);
			}
			// Returns null for an index outside the list; onItemClick checks for that before
			// acting.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are told apart by position only.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Button button = null;
			// Only this adapter's own Buttons come back as convertView, so the cast in the else
			// branch holds and a reused row only needs its text reset.
			if(convertView == null){
				button = new Button(mContext);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DemenUtil.from(mContext).dipToPx(50));
				button.setLayoutParams(params);
				button.setBackgroundResource(R.drawable.rectangle_button);
				button.setTextColor(Color.rgb(0x2c, 0x2c, 0x2c));
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				button.setSingleLine(true);
				button.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				int px10 = DemenUtil.from(mContext).dipToPx(10);
				button.setPadding(px10, 0, px10, 0);
				// A focusable or clickable child would take the touch, and the ListView's item
				// click would never fire.
				button.setFocusable(false);
				button.setClickable(false);
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_arrow);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
				// set to its minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				button.setCompoundDrawables(null, null, drawable, null);
				button.setCompoundDrawablePadding(px10);
				button.setEllipsize(TextUtils.TruncateAt.END);
			}else {
				button = (Button) convertView;
			}
			
			CallUsModel model = getItem(position);
			button.setText(model.CU_Name+" : "+model.CU_Contact);
			return button;
		}
	
		
		
		
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		CallUsModel model = mAdapter.getItem(position);
		if(model != null){
			// Indexes follow the constructor order: 1 is the web address entry and 2 is the email
			// entry; moving either entry changes what its row does.
			if(position==1){
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(model.CU_Contact));
				startActivity(intent);
			}else if(position==2){
				// Only this branch catches a failed start, showing a toast that asks the user to
				// set up a mail client by hand.
				try {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("mailto:" + model.CU_Contact)); 
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mContext, "无法打开邮箱客户端,请手动配置邮箱", Toast.LENGTH_SHORT).show();
						}
			}else{
				// ACTION_CALL dials at once rather than opening the dialer, and needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:"+model.CU_Contact));
				startActivity(intent);
			}
		}
	}
}
