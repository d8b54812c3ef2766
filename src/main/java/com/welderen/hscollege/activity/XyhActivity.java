/*
 * Shows a list of entries read from a bundled JSON asset and opens ContactActivity for the tapped
 * one. onCreateView sets up the title bar, attaches the inner adapter and has it load its rows
 * once. The adapter keeps those rows in its own list and draws each as a styled Button, and
 * onItemClick reads the row text back by position to send it on as the next screen's title.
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

public class XyhActivity extends ParentActivity implements AdapterView.OnItemClickListener {

    private MyAdapter mAdapter;
    private ListView listview;
    private TitleBar title_bar;

    @Override
    protected int setLayoutResID() {
        return R.layout.czxx_activity;
    }

    @Override
    protected void onCreateView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        listview = (ListView) findViewById(R.id.listview);

        title_bar.setTitle(R.string.xyh);
        title_bar.setLeftButtonToBackButton(this);

        mAdapter = new MyAdapter();
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);

        mAdapter.refresh();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ContactActivity.class);
        // The row text becomes the contact screen's "TITLE" extra; for a position outside the list
        // getItem yields null, so the extra is then null.
        intent.putExtra("TITLE", mAdapter.getItem(position));
        if (intent != null) {
            startActivity(intent);
        }
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * Row texts in display order; only refresh replaces them, and they stay empty if loading
         * fails.
         */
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because every row view this adapter creates is a Button with the same
            // styling, so a recycled view is reused as-is and only its text changes per position.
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
                // With focus and click turned off the tap reaches the ListView, which calls
                // onItemClick; a clickable Button would consume it.
                item.setFocusable(false);
                item.setClickable(false);

                Drawable right = mContext.getResources().getDrawable(R.drawable.item_arrow);
                // setCompoundDrawables needs bounds already set on the drawable, so the arrow is
                // given its minimum width and height.
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                item.setCompoundDrawables(null, null, right, null);
                item.setCompoundDrawablePadding(padding);
            }

            item.setText(getItem(position));
            return item;
        }



        /**
         * Reads the asset Content.txt, parses it as one JSON object and splits the string under
         * "xyh" on commas into rows. For example {"xyh":"A,B,C"} gives three rows A, B and C;
         * split drops trailing empty pieces, so "A,B," gives two, while "A,,B" keeps an empty
         * middle row.
         */
        private void refresh() {
            String[] list= null;
            boolean hasLoad = false;
            try {
                InputStream in = mContext.getAssets().open("Content.txt");
                // The buffer is sized from available() and filled by a single read call before
                // being decoded as UTF-8.
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                in.close();
                String result = new String(buffer, "UTF-8");
                JSONObject jsonObject = new JSONObject(result);
                list = jsonObject.getString("xyh").split(",");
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
