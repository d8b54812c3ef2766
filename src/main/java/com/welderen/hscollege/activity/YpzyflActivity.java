/*
 * Shows a menu of entries read from a bundled JSON asset and opens a different screen depending on
 * which row is tapped. onCreateView wires the title bar, attaches the inner adapter and has it
 * load the rows once. The adapter draws each row as a styled Button, and onItemClick maps the row
 * position to the next activity.
 */
package com.welderen.hscollege.activity;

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
import android.widget.ListView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.frame.utils.DemenUtil;
import com.welderen.hscollege.R;
import com.welderen.hscollege.widget.TitleBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class YpzyflActivity extends ParentActivity implements AdapterView.OnItemClickListener {

    private MyAdapter mAdapter;
    private ListView listview;
    private TitleBar title_bar;

    @Override
    protected int setLayoutResID() {
        return R.layout.ypzyfl_activity;
    }

    @Override
    protected void onCreateView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        listview = (ListView) findViewById(R.id.listview);

        title_bar.setTitle(R.string.ypzyfl);
        title_bar.setLeftButtonToBackButton(this);

        mAdapter = new MyAdapter();
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);

        mAdapter.refresh();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;

        // Routing goes purely by position, so the order of the comma-separated entries in the
        // asset must match it: 0 opens the local result list, 1 the shake screen and 2 the remark
        // list, while any other position leaves intent null and nothing starts.
        switch (position) {
            case 0:
                intent = new Intent(this, YpzyflLocalResultActivity.class);
                // Positions 0 and 2 pass their row text on as the next screen's title; the shake
                // screen sets its own title instead.
                intent.putExtra("TITLE", mAdapter.getItem(position));
                break;
            case 1:
                intent = new Intent(this, YpzyflShakeActivity.class);
                break;
            case 2:
                intent = new Intent(this, YpzyflRemarkActivity.class);
                intent.putExtra("TITLE", mAdapter.getItem(position));
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    private class MyAdapter extends BaseAdapter {
        private ArrayList<String> mItemList = new ArrayList<String>();

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public String getItem(int position) {
            return (position >= 0 && position < getCount()) ? mItemList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are the same for every row, which is why onItemClick switches on position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because every view this adapter hands out is a Button; styling is
            // applied only when one is first created, and the text on every call.
            Button item = (Button) convertView;
            if (item == null) {
                item = new Button(mContext);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, DemenUtil.from(mContext).dipToPx(50));
                item.setLayoutParams(lp);
                item.setBackgroundResource(R.drawable.rectangle_button);
                item.setTextColor(Color.rgb(44, 44, 44));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setSingleLine(true);
                item.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                int padding = DemenUtil.from(mContext).dipToPx(10);
                item.setPadding(padding, 0, padding, 0);
                // Disabling focus and click lets the ListView take the tap and call onItemClick
                // instead of the Button consuming it.
                item.setFocusable(false);
                item.setClickable(false);

                Drawable right = mContext.getResources().getDrawable(R.drawable.item_arrow);
                // setCompoundDrawables draws only a drawable whose bounds are set, so the arrow's
                // minimum size is used as its bounds.
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                item.setCompoundDrawables(null, null, right, null);
                item.setCompoundDrawablePadding(padding);
            }

            item.setText(getItem(position));
            return item;
        }



        /**
         * Loads rows from the asset Content.txt. The whole stream is read into a buffer sized by
         * available(), decoded as UTF-8 and parsed as a JSON object, and the string under "ypzyfl"
         * is split on commas. A value such as "X,Y,Z" yields three rows, so position 1 would be Y.
         */
        private void refresh() {
            String[] list= null;
            boolean hasLoad = false;
            try {
                InputStream in = mContext.getAssets().open("Content.txt");
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                in.close();
                String result = new String(buffer, "UTF-8");
                JSONObject jsonObject = new JSONObject(result);
                list = jsonObject.getString("ypzyfl").split(",");
                if (list == null)
                    return;
                mItemList.clear();
                mItemList.addAll(Arrays.asList(list));
                this.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }  finally{
                if (hasLoad) {
                    mItemList.clear();
                    mItemList.addAll(Arrays.asList(list));
                    this.notifyDataSetChanged();
                }
            }

        }
    }
}
