/*
 * Requests the city list through NetWork.doRequest on a background task, replaces the rows in the
 * local city database with it, and shows it in a list with a sticky letter header and a touch
 * strip for jumping by letter. onPostExecute builds the adapter from the parsed list and an
 * AlphabetIndexer from a cursor over the database, then wires the list and strip listeners only if
 * there is at least one city, so both listeners can rely on adapter and indexer being set. Tapping
 * a city saves its name through UserData and closes the screen.
 */
package com.welderen.hscollege.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.net.NetWork;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.CityAdapter;
import com.welderen.hscollege.data.CityDatabase;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.CityModel;
import com.welderen.hscollege.widget.MyProgressDialog;
import com.welderen.hscollege.widget.TitleBar;

import java.util.List;

public class CityActivity extends ParentActivity {
	ProgressDialog progress;
	/** 标题栏 */
	private TitleBar title_bar;
	private boolean isRequest = false;
	private CityAdapter adapter;
	private ListView cityListView;
	private Button alphabetButton;
	private TextView sectionToastText;
	private RelativeLayout sectionToastLayout;
	private LinearLayout titleLayout;
	private TextView tvTitle;
	private AlphabetIndexer indexer;
	/**
	 * '#' plus A to Z, 27 characters; section indexes from the indexer and from the touch strip
	 * both index into this string.
	 */
	private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * -1 matches no real position, so the first onScroll call always sets the header text.
	 */
	private int lastFirstVisibleItem = -1;
	String title;
	MyProgressDialog progressDialog;
	@Override
	protected int setLayoutResID() {
		return R.layout.city_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setTitle("切换城市");
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		sectionToastLayout = (RelativeLayout) findViewById(R.id.section_toast_layout);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		sectionToastText = (TextView) findViewById(R.id.section_toast_text);
		alphabetButton = (Button) findViewById(R.id.alphabetButton);
		cityListView = (ListView) findViewById(R.id.contacts_list_view);

		new NetTask().execute();

	}

	class NetTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			isRequest = true;
			return NetWork.doRequest("GetAreaCityList.ashx");
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty response leaves the screen without a list, but the dialog is still
			// dismissed below.
			if (!result.equals("")) {

				List<CityModel> list = JSON.parseArray(result, CityModel.class);
				CityDatabase cityDb = new CityDatabase(mContext);
				// 删除
				cityDb.delall();
				// 插入
				for (CityModel city : list) {
					cityDb.insert(city);
				}

				Cursor cursor = cityDb.select();
				startManagingCursor(cursor);
				adapter = new CityAdapter(CityActivity.this, R.layout.item_contact, list);
				// The indexer reads initial letters from cursor column 3 while the adapter shows
				// the parsed list, so the cursor rows must be in the same sorted order as that
				// list for section positions to land on the right rows.
				indexer = new AlphabetIndexer(cursor, 3,alphabet);
				adapter.setIndexer(indexer);

				if (list.size() > 0) {
					setupCityListView();
					setAlpabetListener();
				}

			}
			isRequest = false;
			// The dialog shown in onPreExecute is dismissed on both paths.
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();
			super.onPreExecute();
		}
	}

	private void setupCityListView() {
		cityListView.setAdapter(adapter);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						UserData.getInstance(mContext).setCity(adapter.getItem(position).CityName);//保存城市到本地
						finish();
					}
				});
		
		cityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,int scrollState) {
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
						int section = indexer.getSectionForPosition(firstVisibleItem);
						int nextSecPosition = indexer.getPositionForSection(section + 1);
						// Entering a new first row resets any push-up offset and shows the letter
						// of that row's section.
						if (firstVisibleItem != lastFirstVisibleItem) {
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
							params.topMargin = 0;
							titleLayout.setLayoutParams(params);
							tvTitle.setText(String.valueOf(alphabet.charAt(section)));
						}
						// When the next section starts at the second visible row, the header is
						// pushed up by how far the first row's bottom sits above the header
						// height: a 60px header over a row ending at 40px gets topMargin -20.
						if (nextSecPosition == firstVisibleItem + 1) {
							View childView = view.getChildAt(0);
							if (childView != null) {
								int titleHeight = titleLayout.getHeight();
								int bottom = childView.getBottom();
								ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
								if (bottom < titleHeight) {
									float pushedDistance = bottom - titleHeight;
									params.topMargin = (int) pushedDistance;
									titleLayout.setLayoutParams(params);
								} else {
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
						// Dividing by 0.037037037 is multiplying by 27, splitting the strip into
						// 27 equal bands; a touch at y=500 on a 1000px strip gives 13.5, cut to
						// 13, which is 'M'. The clamp keeps drags above or below the strip on '#'
						// or 'Z'.
						int sectionIndex = (int) (y / alphabetHeight / 0.037037037F);
						if (sectionIndex < 0) {
							sectionIndex = 0;
						} else if (sectionIndex > 26) {
							sectionIndex = 26;
						}
						String sectionLetter = String.valueOf(alphabet.charAt(sectionIndex));
						int position = indexer.getPositionForSection(sectionIndex);
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							alphabetButton.setBackgroundResource(R.drawable.a_z_click);
							sectionToastLayout.setVisibility(View.VISIBLE);
							sectionToastText.setText(sectionLetter);
							cityListView.setSelection(position);
							break;
						case MotionEvent.ACTION_MOVE:
							sectionToastText.setText(sectionLetter);
							cityListView.setSelection(position);
							break;
						// Up, cancel and any other action hide the letter toast and restore the
						// strip's normal background.
						default:
							alphabetButton.setBackgroundResource(R.drawable.a_z);
							sectionToastLayout.setVisibility(View.GONE);
						}
						// Consuming every event keeps the move and up events coming to this
						// listener.
						return true;
					}
				});
	}

	/**
	 * Returns the upper-cased first character when it is A to Z and '#' otherwise; an empty string
	 * makes substring throw.
	 */
	private String getSortKey(String sortKeyString) {
		String key = sortKeyString.substring(0, 1).toUpperCase();
		if (key.matches("[A-Z]")) {
			return key;
		} else {
			return "#";
		}
	}
}
