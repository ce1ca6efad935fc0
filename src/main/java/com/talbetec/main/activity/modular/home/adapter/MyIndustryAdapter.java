/*
 * Binds industry entries into rows that show each entry's description, a right-hand divider and a
 * tap hook. getItemView reuses row views through a ViewHolder kept in the view tag. A tap on the
 * label passes the entry's dictionary value char to the ItemOnClickListener given to
 * setmItemOnClickListener, so that setter must be called before the first tap.
 */
package com.talbetec.main.activity.modular.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseAdapterHelper;
import com.talbetec.main.activity.modular.home.model.LocationbusinessBean;

import java.util.List;

public class MyIndustryAdapter extends BaseAdapterHelper<LocationbusinessBean> {
	private ItemOnClickListener mItemOnClickListener;

	public MyIndustryAdapter(Context context, List<LocationbusinessBean> data)
	{
		super(context, data);
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent, final List<LocationbusinessBean> list, LayoutInflater inflater) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_industry, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.te_industry.setText(list.get(position).getDescription());
		// The divider is hidden after the last entry and after every third entry. With 7 entries,
		// positions 2 and 5 satisfy (position + 1) % 3 == 0 and position 6 is last, so only those
		// three rows lose it.
		if (position == list.size() - 1) {
			viewHolder.view_right.setVisibility(View.GONE);
		} else if ((position + 1) % 3 == 0) {
			viewHolder.view_right.setVisibility(View.GONE);
		}else {
			viewHolder.view_right.setVisibility(View.VISIBLE);
		}
		viewHolder.te_industry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String valuechar= list.get(position).getDictionaryValueChar();
				mItemOnClickListener.itemOnClickListener(v,valuechar);
			}
		});

		return convertView;
	}
	class ViewHolder {
		private TextView te_industry;
		private View view_right;
		public ViewHolder(View v) {
			te_industry = (TextView) v.findViewById(R.id.te_industry);
			view_right = v.findViewById(R.id.view_right);
		}
	}

	public void setmItemOnClickListener(ItemOnClickListener l){
		this.mItemOnClickListener=l;
	}
	public interface ItemOnClickListener{
		void itemOnClickListener(View v, String valuechar);
	}
}
