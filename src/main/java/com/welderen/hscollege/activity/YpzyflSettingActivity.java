/*
 * Shows a single-choice list of status options read from a bundled JSON asset and marks the chosen
 * row with a check icon. The index in selected is the shared state. onItemClick updates it and
 * asks the adapter to redraw, and getView compares each position against it to decide which row
 * gets the icon. The choice is held only in this field; nothing here stores it or returns it.
 */
package com.welderen.hscollege.activity;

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

public class YpzyflSettingActivity extends ParentActivity implements AdapterView.OnItemClickListener {

    private MyAdapter mAdapter;
    private ListView listview;
    private TitleBar title_bar;
    /**
     * Index of the marked row; starting at 0 means the first option is marked before any tap.
     */
    private int selected = 0;

    @Override
    protected int setLayoutResID() {
        return R.layout.ypzyfl_setting_activity;
    }

    @Override
    protected void onCreateView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        listview = (ListView) findViewById(R.id.listview);

        title_bar.setLeftButtonToBackButton(this);
        title_bar.setTitle(R.string.set_my_status);

        mAdapter = new MyAdapter();
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);

        mAdapter.refresh();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
        // Redrawing all rows moves the icon: the old row is drawn without it and the new one with
        // it.
        mAdapter.notifyDataSetChanged();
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Button item = (Button) convertView;
            // Only layout and styling are done for new buttons; the icon is set outside this block
            // because a recycled view may still carry the icon from another row.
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
                // Focus and click are off so the ListView handles the tap and calls onItemClick.
                item.setFocusable(false);
                item.setClickable(false);
                item.setCompoundDrawablePadding(padding);
            }

            Drawable right = null;
            // For example, with selected at 2, rows 0 and 1 get a null drawable, which clears any
            // icon, and row 2 gets the check with bounds set so setCompoundDrawables can draw it.
            if (selected == position) {
                right = mContext.getResources().getDrawable(R.drawable.ic_setting_selected);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            }

            item.setCompoundDrawables(null, null, right, null);
            item.setText(getItem(position));
            return item;
        }



        /**
         * Fills the options from the comma-separated string under "ypzyfl_setting" in the asset
         * Content.txt, which is read whole into a buffer sized by available() and parsed as UTF-8
         * JSON; "A,B" gives two options.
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
                list = jsonObject.getString("ypzyfl_setting").split(",");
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
