/*
 * Supplies a PullListView with ShareModel entries and renders each as a row from the same
 * item_post layout and view ids the posts adapter uses. The constructor seeds the list with two
 * entries. Rows are recycled through a ViewHolder stored in the view's tag. Each row shows author,
 * time and the plain title, with no highlighted prefix. refresh only tells the list view its
 * refresh has finished and does not reload the list.
 */
package com.welderen.hscollege.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welderen.hscollege.R;
import com.welderen.hscollege.model.ShareModel;
import com.welderen.hscollege.widget.PullListView;

import java.util.ArrayList;

public class ShareAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ShareModel> mShareList;

	private boolean isRequest = false;
	private int total = 1;
	private int page = 1;

	private String sid;

	private PullListView mListView;

	public ShareAdapter(Context c, String sid, final PullListView listView) {
		this.mContext = c;
		this.sid = sid;
		mListView = listView;

		mShareList = new ArrayList<ShareModel>();
		
		// With these two seeded entries, getCount is 2 and isListEmpty is false once construction
		// ends.
		mShareList.add(new ShareModel("悟道有感","　　半年多来，“学习靠聚成”，是我个人在企业内部、朋友之间经常说的一句话。在此，我要感谢聚成，感谢聚成上海片区的王子涵兄弟，感谢聚成的吴建峰兄弟。正是子涵的善意和执着将我这个不学之徒的心渐渐引导向着聚成靠拢，直到吴建峰在CCTV的节目感染并打动了我，让我整个人无法不沉迷于聚成的文化氛围里。\n　　我的心得来自于华商书院八期的开学典礼。还记得2008年9月20日，华商八期开学典礼在道家圣地青城山脚下如期举行——不奢华、不避弃、有始根，“无为而不争”！一群来自祖国不同地方的学员被深深的吸引，不同的年龄长次、高矮胖瘦、普通平常的同学们在一间课堂里，好象原始荒芜年代朴实的先民凿洞穴以居。日出而作、日落而息，接受太阳、雨露、大自然诡异玄妙的洗礼。\n　　赵立新教授用简朴的言语在短短的几天时间里，将深而繁复的中国文化之精要——“道”家思想阐述得淋漓尽至，学兄们静气凝神以听。草莽的头脑和心境里渗透了清净的空气，犹如落霞朝露的诞生之始弥久。\n　　中华儿女，在人类走向世界大同的道路上，肩负着一个使命，面临着各种各样的艰辛和灾难，也惟有具备优秀文化的民族才能够抵御和坦然承受。“无名，天地之始；有名，万物之母。”人之所以为人，是大同、是大爱、是大善，使聚成。\n　　《团结就是力量》、《朋友》是华商八期“龙之队”的梦想体现，《模仿》更彰显了华商八期兄弟们的才情和与众不同，有着无为、不争的精神。\n　　我心所得来自聚成、来自华商书院八期、来自赵教授对道家思想的阐述和同学兄们的分享。最后口占短诗《悟道》一首，谨作结尾：\n　　道始千年无时空，青羊宫外有玄门。\n　　黄老杨朱本百家，朝闻夕归是人生。","2013/12/22","孙浩然",""));
		mShareList.add(new ShareModel("相聚南海","同窗的缘分让我们相聚南海\n海风轻拂着张张笑脸\n海浪也想参加我们的聚会\n争先恐后地爬上海滩\n南边的兄妹是这样热情\n周到的安排让我们尽开笑颜\n海上之旅惬意无比\n同学们的情谊如大海高山\n这里曾有一位伟人\n拼着性命发出惊天的呐喊：\n人生自古谁无死，留取丹心照汗青\n那是不屈人生最好的表白\n我们学习、我们奋斗、我们拼搏、我们奋勇直前\n为的是我们的祖国、我们的同胞、我们的子孙和谐发展飞龙在天！","2013/12/22","林雅琴",""));
		

	}

	/**
	 * 列表是否为空
	 */
	public boolean isListEmpty() {
		return mShareList.isEmpty();
	}


	@Override
	public int getCount() {
		return mShareList.size();

	}

	@Override
	public ShareModel getItem(int position) {
		// Positions outside 0 to getCount()-1 return null rather than throwing.
		if (position >= 0 && position < getCount()) {
			return mShareList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflation and the three view lookups happen only for a new row. A recycled row
			// reuses the holder saved in its tag, so both paths reach the binding code with a
			// filled holder.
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
			// Assumes an in-range position, because a null from getItem would fail on the next
			// line.
			ShareModel model = getItem(position);
			holder.tv_name.setText(model.authorName);
			holder.tv_time.setText(model.time);
			holder.tv_title.setText(model.title);
			return convertView;
	}

	private static class ViewHolder {
		TextView tv_name;
		TextView tv_title;
		TextView tv_time;
	}

	public void refresh() {


		// Ends the list view's refresh indicator. mShareList stays unchanged.
		mListView.completeRefresh();
	}

	public void loadmore() {
	}

}
