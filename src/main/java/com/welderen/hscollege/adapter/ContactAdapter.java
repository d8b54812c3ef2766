/*
 * Lists contacts with alphabetical group headers. Each row shows the contact's name, and the first
 * row of each section from the SectionIndexer also shows a header with the contact's upper-cased
 * pinyin. setIndexer must be called before the list is drawn.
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
import com.welderen.hscollege.model.ContactModel;

import java.util.List;

public class ContactAdapter extends ArrayAdapter<ContactModel>
{
	private int resource;
	private SectionIndexer mIndexer;
	private Context mContext;

	public ContactAdapter(Context context, int textViewResourceId,
			List<ContactModel> objects)
	{
		super(context, textViewResourceId, objects);
		// This id is inflated in getView as the layout of the whole row.
		resource = textViewResourceId;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row is inflated with no parent, and a ViewHolder is stored in its tag so that
			// recycled rows skip the findViewById calls.
			convertView = inflater.inflate(resource, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.sort_key = (TextView) convertView.findViewById(R.id.sort_key);
			holder.sort_key_layout = (LinearLayout) convertView.findViewById(R.id.sort_key_layout);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		final ContactModel item = getItem(position);

		holder.name.setText(item.name);
		
		// The header appears only when this position is where the indexer says its section starts.
		// For example, if the "Z" section starts at position 12, row 12 shows its header and the
		// rows after it in that section hide it.
		int section = mIndexer.getSectionForPosition(position);
		if (position == mIndexer.getPositionForSection(section))
		{
			// The header shows the whole pinyin upper-cased, so a pinyin of "zhang" shows as
			// "ZHANG".
			holder.sort_key.setText(item.pinyin.toUpperCase());
			holder.sort_key_layout.setVisibility(View.VISIBLE);
		} else
			holder.sort_key_layout.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public ContactModel getItem(int position)
	{
		return super.getItem(position);
	}

	/**
	 * getView calls the indexer for every row, so it has to be set before rows are drawn.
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
