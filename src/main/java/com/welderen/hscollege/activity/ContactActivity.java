/*
 * Shows a fixed contact list with a sticky section header and an A-Z touch index. The contacts'
 * pinyin values are copied into a MatrixCursor whose row order matches the adapter's list. An
 * AlphabetIndexer over that cursor maps between list positions and the 27 sections of alphabet.
 * The scroll listener uses the indexer to label and push the header, and the index button's touch
 * listener uses it to jump the list. Both depend on the list already being sorted by pinyin.
 */
package com.welderen.hscollege.activity;

import android.database.MatrixCursor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.ContactAdapter;
import com.welderen.hscollege.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 校友会分会通讯录：按拼音首字母分组的联系人列表，右侧A-Z索引。联系人在代码中给出，已按拼音首字母排序。
 */
public class ContactActivity extends ParentActivity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView ivCity;
	private ContactAdapter adapter;
	private ListView contactsListView;
	private Button alphabetButton;
	private TextView sectionToastText;
	private RelativeLayout sectionToastLayout;
	private LinearLayout titleLayout;
	private TextView tvTitle;
	private AlphabetIndexer indexer;
	/** '#'是第0组，放不以字母开头的拼音 */
	private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * First visible row seen by the previous onScroll call; it starts at -1 so the first call
	 * always sets the header.
	 */
	private int lastFirstVisibleItem = -1;

	@Override
	protected int setLayoutResID() {
		return R.layout.contact_activity;
	}

	@Override
	protected void onCreateView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		ivCity = (TextView) findViewById(R.id.ivCity);
		ivCity.setText(getIntent().getStringExtra("TITLE"));

		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		sectionToastLayout = (RelativeLayout) findViewById(R.id.section_toast_layout);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		sectionToastText = (TextView) findViewById(R.id.section_toast_text);
		alphabetButton = (Button) findViewById(R.id.alphabetButton);
		contactsListView = (ListView) findViewById(R.id.contacts_list_view);

		List<ContactModel> list = getContacts();
		// AlphabetIndexer读游标的拼音列，行序与列表一致
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "pinyin" });
		for (int i = 0; i < list.size(); i++) {
			cursor.addRow(new Object[] { i, list.get(i).pinyin });
		}
		// Column 1 is the pinyin column; section i is the i-th character of alphabet, so section 0
		// is '#'.
		indexer = new AlphabetIndexer(cursor, 1, alphabet);
		adapter = new ContactAdapter(this, R.layout.item_contact, list);
		adapter.setIndexer(indexer);

		setupContactsListView();
		setAlpabetListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		default:
			break;
		}
	}

	private List<ContactModel> getContacts() {
		List<ContactModel> list = new ArrayList<ContactModel>();
		list.add(new ContactModel("1", "安志明", "000-00000101", "示例贸易有限公司", R.drawable.temp_icon1, "会长", "", "A"));
		list.add(new ContactModel("2", "白雪松", "000-00000102", "示例科技有限公司", R.drawable.temp_icon2, "副会长", "", "B"));
		list.add(new ContactModel("3", "曹文博", "000-00000103", "示例置业有限公司", R.drawable.temp_icon3, "秘书长", "", "C"));
		list.add(new ContactModel("4", "陈思远", "000-00000104", "示例餐饮管理有限公司", R.drawable.temp_icon4, "理事", "", "C"));
		list.add(new ContactModel("5", "方若华", "000-00000105", "示例服饰有限公司", R.drawable.temp_icon5, "理事", "", "F"));
		list.add(new ContactModel("6", "黄启东", "000-00000106", "示例物流有限公司", R.drawable.temp_icon6, "理事", "", "H"));
		list.add(new ContactModel("7", "李明轩", "000-00000107", "示例文化传媒有限公司", R.drawable.temp_icon7, "会员", "", "L"));
		list.add(new ContactModel("8", "刘雨桐", "000-00000108", "示例医疗器械有限公司", R.drawable.temp_icon8, "会员", "", "L"));
		list.add(new ContactModel("9", "宋嘉禾", "000-00000109", "示例农业发展有限公司", R.drawable.temp_icon9, "会员", "", "S"));
		list.add(new ContactModel("10", "王子谦", "000-00000110", "示例建筑工程有限公司", R.drawable.temp_icon10, "会员", "", "W"));
		list.add(new ContactModel("11", "许清扬", "000-00000111", "示例投资管理有限公司", R.drawable.temp_icon11, "会员", "", "X"));
		list.add(new ContactModel("12", "周书航", "000-00000112", "示例教育咨询有限公司", R.drawable.temp_icon12, "会员", "", "Z"));
		return list;
	}

	private void setupContactsListView() {
		contactsListView.setAdapter(adapter);
		contactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// section is the group of the top row, and nextSecPosition is the first row of the
				// following group. For example, with the top row at position 3 (a C contact),
				// section is 3 and nextSecPosition is 4, the first F row, because D and E are
				// empty.
				int section = indexer.getSectionForPosition(firstVisibleItem);
				int nextSecPosition = indexer.getPositionForSection(section + 1);
				// 顶部的分组标题随第一个可见行更新
				if (firstVisibleItem != lastFirstVisibleItem) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
					params.topMargin = 0;
					titleLayout.setLayoutParams(params);
					tvTitle.setText(String.valueOf(alphabet.charAt(section)));
				}
				// 下一组即将到顶时把标题推上去
				if (nextSecPosition == firstVisibleItem + 1) {
					View childView = view.getChildAt(0);
					if (childView != null) {
						int titleHeight = titleLayout.getHeight();
						int bottom = childView.getBottom();
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
						if (bottom < titleHeight) {
							// The negative margin slides the header up by the overlap: with a 60px
							// header and the row's bottom at 20px, topMargin becomes -40.
							float pushedDistance = bottom - titleHeight;
							params.topMargin = (int) pushedDistance;
							titleLayout.setLayoutParams(params);
						} else {
							// Once the row's bottom clears the header height, the margin is
							// restored, and params are set only if it actually changed.
							if (params.topMargin != 0) {
								params.topMargin = 0;
								titleLayout.setLayoutParams(params);
							}
						}
					}
				}
				lastFirstVisibleItem = firstVisibleItem;
			}
		});
	}

	private void setAlpabetListener() {
		alphabetButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float alphabetHeight = alphabetButton.getHeight();
				float y = event.getY();
				// 按触点在索引条上的位置算出第几个字母(共27个)
				int sectionIndex = (int) (y / alphabetHeight / 0.037037037F);
				// A drag can leave the button, giving y below zero or past its height, so the
				// index is clamped to 0..26.
				if (sectionIndex < 0) {
					sectionIndex = 0;
				} else if (sectionIndex > 26) {
					sectionIndex = 26;
				}
				String sectionLetter = String.valueOf(alphabet.charAt(sectionIndex));
				// A section with no contacts resolves to the first row after that letter, so
				// touching D jumps to the first F contact.
				int position = indexer.getPositionForSection(sectionIndex);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					alphabetButton.setBackgroundResource(R.drawable.a_z_click);
					sectionToastLayout.setVisibility(View.VISIBLE);
					sectionToastText.setText(sectionLetter);
					contactsListView.setSelection(position);
					break;
				case MotionEvent.ACTION_MOVE:
					sectionToastText.setText(sectionLetter);
					contactsListView.setSelection(position);
					break;
				// Up, cancel and any other action restore the idle background and hide the letter
				// bubble.
				default:
					alphabetButton.setBackgroundResource(R.drawable.a_z);
					sectionToastLayout.setVisibility(View.GONE);
				}
				// Returning true consumes the gesture, so the button keeps receiving MOVE and UP
				// events.
				return true;
			}
		});
	}
}
