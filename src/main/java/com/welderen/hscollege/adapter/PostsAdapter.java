/*
 * Backs a PullListView with a list of PostModel entries and renders each one as an item_post row
 * showing author, time and title. The constructor seeds the list with one post. getView reuses
 * recycled rows through a ViewHolder stored in the row's tag. Posts flagged isEssence get a red
 * prefix on their title. doJson can replace the whole list with entries parsed from a JSONArray,
 * while refresh only ends the list view's refresh state.
 */
package com.welderen.hscollege.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welderen.hscollege.R;
import com.welderen.hscollege.model.PostModel;
import com.welderen.hscollege.widget.PullListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PostsAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PostModel> mPostList;

	private boolean isRequest = false;
	private int total = 1;
	private int page = 1;

	private String sid;

	private PullListView mListView;

	/**
	 * The list view is kept so refresh can signal completion to it. The list starts with one
	 * built-in post, so isListEmpty is false and getCount is 1 right after construction.
	 */
	public PostsAdapter(Context c, String sid, final PullListView listView) {
		this.mContext = c;
		this.sid = sid;
		mListView = listView;

		mPostList = new ArrayList<PostModel>();
		
		mPostList.add(new PostModel("倾听岁月的脚步", "华商书院商界领袖博学班十五期\u00a0 陈志远\n\n"
				+ "孩提时代，\n我担水砍柴，顽皮捣蛋：\n那些年，\n也弄些“少年不识愁滋味，\n为赋新词强说愁”的吟唱。\n\n" + "青葱年华，\n"
				+ "我把玩粉笔，耕耘黑板：\n那些年，\n理解“春蚕到死丝方尽，\n蜡炬成灰泪始干”的意涵。\n\n" + "而立之年，\n"
				+ "我当经理，驰骋职场：\n那些年，\n感受“人面不知何处去，\n桃花依旧笑春风”的变幻。\n\n" + "不惑之年，\n"
				+ "我开始“衣带渐宽终不悔”的创业闯荡：\n这些年，\n充满“山重水复疑无路，\n柳暗花明又一村”的蹒跚。\n\n" + "待些年，\n"
				+ "我将步入“夕阳无限好”的时光：\n那时候，\n会有“时人不识余心乐，\n将谓偷闲学少年”的乐章。\n\n"
				+ "倾听岁月的脚步，\n这一生，我都在购买保险，存储善良：\n对父母储存孝心；对儿女储存慈养；\n对妻子储存爱情；对朋友储存衷肠；\n"
				+ "对员工储存关切；对客户储存坦荡。\n\n" + "倾听岁月的脚步，\n" + "我明白了：\n只有无数的小爱，才能聚起无边的大爱；\n"
				+ "只有诚信和勤勉，才能为理想插上飞翔的翅膀。\n\n" + "倾听岁月的脚步，\n" + "参加华商书院的学习，\n" + "为我们，\n"
				+ "修心————\n修天地之心，民族之心；\n企业之心，个人之心；\n\n" + "开智————\n" + "为天地立心，为生民立命；\n"
				+ "为往圣继绝学，为万世开太平。", "2013/12/22 10:21:24", "陈志远", true));
	}

	/**
	 * 列表是否为空
	 */
	public boolean isListEmpty() {
		return mPostList.isEmpty();
	}


	@Override
	public int getCount() {
		return mPostList.size();

	}

	@Override
	public PostModel getItem(int position) {
		// An out-of-range position, such as -1 or getCount(), yields null instead of an
		// IndexOutOfBoundsException.
		if (position >= 0 && position < getCount()) {
			return mPostList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// three TextViews are looked up once. A recycled row gets its holder back from the tag
		// instead.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_post, null);
			holder = new ViewHolder();

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Relies on the list view asking only for positions below getCount(), because getItem
		// returns null otherwise.
		PostModel model = getItem(position);
		holder.tv_name.setText(model.authorName);
		holder.tv_time.setText(model.time);
		
		if(model.isEssence){
			/** 设置前景色 */
			SpannableStringBuilder ssb = new SpannableStringBuilder("【精华】" + model.title);
			// The span covers indices 0 to 4, which are exactly the four characters of the 【精华】
			// prefix. For a title "X", only the prefix turns red and "X" keeps the default colour.
			// The exclusive flags keep text inserted at either edge from taking the colour.
			ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_title.setText(ssb);
		}else{
			holder.tv_title.setText(model.title);
		}
		
		return convertView;
	}

	/**
	 * Caches the row's TextViews so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView tv_name;
		TextView tv_title;
		TextView tv_time;
	}

	public void refresh() {


		// Only ends the pull-to-refresh state. mPostList is not reloaded, and notifyDataSetChanged
		// is not called.
		mListView.completeRefresh();
	}

	public void loadmore() {
	}

	private void doJson(JSONArray data) throws JSONException {



		// Every element is parsed into a separate list first, so a JSONException partway through
		// the array leaves mPostList as it was.
		ArrayList<PostModel> list = new ArrayList<PostModel>();

		for (int i = 0; i < data.length(); i++) {
			PostModel model = new PostModel(data.getJSONObject(i));
			list.add(model);
		}


		// The old contents are replaced rather than appended to. An empty array therefore leaves
		// the list empty, and callers must notify the list view themselves.
		mPostList.clear();
		mPostList.addAll(list);
	}

}
