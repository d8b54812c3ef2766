/*
 * Lists cities with alphabetical group headers. The city name is shown on every row. A header with
 * the city's upper-cased pinyin is shown only on the first row of each section that the
 * SectionIndexer reports. The indexer must be supplied through setIndexer before the list is
 * drawn.
 */
package com.welderen.hscollege.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welderen.hscollege.R;
import com.welderen.hscollege.model.CityModel;

import java.util.List;

public class CityAdapter extends ArrayAdapter<CityModel>
{
	private int resource;
	private SectionIndexer mIndexer;
	private Context mContext;

	public CityAdapter(Context context, int textViewResourceId,
			List<CityModel> objects)
	{
		super(context, textViewResourceId, objects);
		// The id passed as textViewResourceId is kept and inflated as the whole row layout in
		// getView.
		resource = textViewResourceId;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Only a freshly inflated row gets a holder. A recycled row already carries one in its
		// tag.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resource, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.sort_key = (TextView) convertView.findViewById(R.id.sort_key);
			holder.sort_key_layout = (LinearLayout) convertView.findViewById(R.id.sort_key_layout);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		CityModel item = getItem(position);

		holder.name.setText(item.CityName);

		// A row is a section's first when the indexer maps its section back to this very position.
		// For example, if section 2 starts at position 5, row 5 shows its header and rows 6 onward
		// in that section hide it.
		int section = mIndexer.getSectionForPosition(position);
		if (position == mIndexer.getPositionForSection(section))
		{
			holder.sort_key.setText(item.PinYin.toUpperCase());
			holder.sort_key_layout.setVisibility(View.VISIBLE);
		} else
			holder.sort_key_layout.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public CityModel getItem(int position)
	{
		return super.getItem(position);
	}

	/**
	 * Must be called before the list is drawn, because getView calls mIndexer for every row
	 * without a null check.
	 */
	public void setIndexer(SectionIndexer indexer)
	{
		mIndexer = indexer;
	}

	private static class ViewHolder
	{
		TextView name;
		TextView sort_key;
		LinearLayout sort_key_layout;
	}
}
