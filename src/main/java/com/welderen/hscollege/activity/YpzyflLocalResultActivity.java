/*
 * Shows a list from YpzyflLocalResultAdapter under a header with back, city and settings controls,
 * and opens a business card for the tapped entry. onCreateView finds the views and attaches the
 * adapter. onResume then shows the current city from UserData and reloads the adapter each time
 * the screen comes back, such as after the city or position screens opened from onClick.
 */
package com.welderen.hscollege.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.adapter.YpzyflLocalResultAdapter;
import com.welderen.hscollege.data.UserData;

public class YpzyflLocalResultActivity extends ParentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private YpzyflLocalResultAdapter mAdapter;
    private ListView listview;
    ImageView ivBack;
    TextView ivCity;
    ImageView ivSet;

    @Override
    protected int setLayoutResID() {
        return R.layout.ypzyfl_local_result_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ivCity.setText(UserData.getInstance(mContext).getCity());
        mAdapter.refresh();
    }

    @Override
    protected void onCreateView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        ivCity = (TextView) findViewById(R.id.ivCity);
        ivCity.setOnClickListener(this);

        ivSet = (ImageView) findViewById(R.id.ivSet);
        ivSet.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.listview);

        mAdapter = new YpzyflLocalResultAdapter(this);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivCity:
                startActivity(new Intent(this,CityActivity.class));
                break;
            case R.id.ivSet:
                startActivity(new Intent(this, SetPositionActivity.class));
                break;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BusinessCardActivity.class);
        // Only the selected item's Student field is passed on as "MODEL", not the whole item.
        intent.putExtra("MODEL", mAdapter.getItem(position).Student);
        startActivity(intent);
    }

}
