/*
 * Shows a fixed list of news entries built into the screen, each drawn as a one-line row with a
 * right arrow, and opens a detail screen for the tapped entry. onCreateView wires the title bar
 * and attaches the inner adapter to the list. onItemClick maps the clicked row back to a NewsModel
 * through that adapter and hands it to NewsViewActivity, together with the TITLE extra this screen
 * received.
 */
package com.welderen.hscollege.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.NewsModel;
import com.welderen.hscollege.widget.PullListView;
import com.welderen.hscollege.widget.TitleBar;

import java.util.ArrayList;

public class NewsActivity extends ParentActivity implements
        AdapterView.OnItemClickListener {
    private String id;
    private PullListView lv;
    private ProgressDialog mProgressDialog;
    private int type = -1;
    String title;
    private TitleBar title_bar;
    private TextView tv_title;
    private boolean hasRightEdit = false;
    private boolean isRequest = false;

    @Override
    protected int setLayoutResID() {
        return R.layout.list_activity;
    }

    private MyAdapter mAdapter;

    /**
     * Reads the caption from the TITLE extra and keeps it in title, so each opened entry shows the
     * same caption.
     */
    @Override
    protected void onCreateView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        lv = (PullListView) findViewById(R.id.lv);
        title = getIntent().getStringExtra("TITLE");
        title_bar.setTitle(title);
        title_bar.setLeftButtonToBackButton(this);
        mAdapter = new MyAdapter();
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);
    }

    /**
     * List positions run one ahead of adapter indexes, so one is subtracted. Position 0 becomes
     * -1, for which getItem returns null and nothing opens, while position 1 opens the first
     * entry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        NewsModel model = mAdapter.getItem(position - 1);
        if (model != null) {
            Intent i = new Intent(this, NewsViewActivity.class);
            i.putExtra("TITLE", title);
            // The whole model goes in as an extra, which NewsViewActivity reads back as a
            // Serializable under the same MODEL key.
            i.putExtra("MODEL", model);
            startActivity(i);
        }
    }

    /**
     * Keeps its items in a private list that only the constructor fills, so the count stays at
     * three and rows differ only in their text.
     */
    private class MyAdapter extends BaseAdapter {
        private ArrayList<NewsModel> mItemList = new ArrayList<NewsModel>();

        public MyAdapter() {
            mItemList.add(new NewsModel(
                    "【北京校友会】时代机遇，经济转型，拥抱中国梦",
                    "活动时间：2013.12.17-2013.12.18\n\n主办单位：中国人民大学国学院 华商书院 聚成股份公司\n\n活动规模：3000人\n\n活动介绍：\n\n      在大国崛起的征程上，中华民族正以不可阻挡的力量，走向复兴。\n\n      在改革开放的大潮中，中国人民正以坚定不移的步伐，奔向繁荣。\n\n      十八大以来，如果要为中国的发展寻找一些关键词，机遇、转型都郝然在列；如果要为中国的未来寻找一条新路径，那就是中国梦；\n\n      金融改革、上海自贸区、李克强经济学，中国梦的蓝本次第展现，为我们带来了前所未有的时代机遇，也为我们呈现了日益加快的经济转型。\n\n      这是我们共同经历的时代，这是我们共同期待的未来；\n\n      这是我们共同凝聚的力量，这是我们共同描绘的图景。\n\n      在此背景下的中国企业，我们正面临着怎样的机遇？我们将经历怎样的转型？我们怎样跟上这个时代？我们怎样把梦想汇入中国梦？\n\n   “时代机遇·经济转型 拥抱中国梦”——华商书院2013—2014年（第七届）年度论坛定于12月17—18日在上海隆重举行，邀请著名经济学家、企业领袖与3000多名优秀企业家共同聚焦于当下中国的时代机遇与经济转型，用我们共同的力量与愿景，谋势发展，拥抱中国梦。\n",
                    "2013/12/22 10:21:24", ""));
            mItemList.add(new NewsModel(
                    "【成都校友会】成都校友会年会邀请",
                    "内容啊啊啊啊",
                    "2013/12/22 10:21:24", ""));
            mItemList.add(new NewsModel(
                    "【上海校友会】上海地区华商校友聚会",
                    "内容啊啊啊啊",
                    "2013/12/22 10:21:24", ""));
        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        /**
         * Out-of-range positions give null instead of throwing: with three items, both 3 and -1
         * return null, and the click handler relies on this.
         */
        @Override
        public NewsModel getItem(int position) {
            return position >= 0 && position < getCount() ? mItemList
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new Button is styled once when no recycled view is passed in. A recycled view already
         * carries that styling, so only its text is replaced.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Button btn;
            if (convertView == null) {
                btn = new Button(mContext);
                // Rows are as wide as the list and 50 dp tall, converted to pixels for this
                // display.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, DemenUtil.from(
                                mContext).dipToPx(50));
                btn.setLayoutParams(params);
                btn.setBackgroundResource(R.drawable.rectangle_button);
                btn.setTextColor(Color.rgb(44, 44, 44));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                btn.setSingleLine(true);
                btn.setGravity(Gravity.CENTER_VERTICAL
                        | Gravity.LEFT);
                int padding = DemenUtil.from(mContext)
                        .dipToPx(10);
                btn.setPadding(padding, 0, padding, 0);
                // With focus and clicks turned off, the touch reaches the list row, so onItemClick
                // fires instead of the button taking the tap.
                btn.setFocusable(false);
                btn.setClickable(false);
                Drawable right = mContext.getResources().getDrawable(
                        R.drawable.item_arrow);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the arrow
                // gets its minimum size here.
                right.setBounds(0, 0, right.getMinimumWidth(),
                        right.getMinimumHeight());
                btn.setCompoundDrawables(null, null, right, null);
                btn.setCompoundDrawablePadding(padding);
            } else {
                btn = (Button) convertView;
            }
            btn.setText(getItem(position).title);
            return btn;
        }
    }

    private void checkUserRight() {
    }
}
