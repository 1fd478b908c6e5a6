/*
 * Feeds a list of type choices to an AdapterView as one text cell per item and highlights at most
 * one chosen row. Items are cast to ADVICE_TYPE or AFTER_SALES_TYPE according to the flag given at
 * construction, so the list must hold only that one type. Callers mark a row through selsect,
 * which stores the position and forces a rebind so that getView recolours every visible row.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.ADVICE_TYPE;
import com.braneza.gaibianjia.protocol.AFTER_SALES_TYPE;
import com.braneza.gaibianjia.protocol.PHOTO;

import java.util.ArrayList;

public class RepairTypeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList list;
	private ArrayList<PHOTO> photos;
	private LayoutInflater inflater;
	/**
	 * Picks the cast in getView: false reads ADVICE_TYPE items and true reads AFTER_SALES_TYPE
	 * items, so an element of the other type throws ClassCastException.
	 */
	private boolean isRepair = false;
	/**
	 * Highlighted position; -1 matches no row, so nothing is highlighted until selsect is called.
	 */
	private int isSelected = -1;

	public RepairTypeAdapter(Context context, ArrayList list, boolean isRepair) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.isRepair = isRepair;
	}

	public void selsect(int id) {
		isSelected = id;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.repair_type_item, null);
			holder = new ViewHolder();
			holder.mText = (TextView) convertView.findViewById(R.id.repair_type_item_text);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (!isRepair) {
			ADVICE_TYPE afterSalesType = (ADVICE_TYPE) list.get(position);
			holder.mText.setText(afterSalesType.name);
		} else {
			AFTER_SALES_TYPE afterSalesType = (AFTER_SALES_TYPE) list.get(position);
			holder.mText.setText(afterSalesType.name);
		}

		// Both branches set the colour and background because a recycled view may still carry the
		// other state.
		if (isSelected == position) {
			holder.mText.setTextColor(context.getResources().getColor(R.color.red_color));
			holder.mText.setBackgroundResource(R.drawable.ring_round_red);
		} else {
			holder.mText.setTextColor(context.getResources().getColor(R.color.black_color));
			holder.mText.setBackgroundResource(R.drawable.ring_round_gray);
		}

		return convertView;
	}

	class ViewHolder {
		private TextView mText;
	}
}
