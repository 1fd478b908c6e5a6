/*
 * Binds PRODUCT_CATEGORY items to shop list cells through the BeeBaseAdapter holder pattern and
 * shows each category name. The row at mCurrentSelectedPosition is drawn white with red text and a
 * border drawable, and all other rows are grey. Setting that field triggers no redraw, so callers
 * must refresh the list themselves.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PRODUCT_CATEGORY;

import java.util.ArrayList;

public class ShopListAdapter extends BeeBaseAdapter {
	public class DepartmentHolder extends BeeCellHolder {
		public TextView catagory_name;
	}
	
	/**
	 * Public and read on every bind; it defaults to the first row.
	 */
	public int mCurrentSelectedPosition = 0;
	
	public ShopListAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
	}
	
	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		DepartmentHolder holder = new DepartmentHolder();
		
		holder.catagory_name = (TextView)cell.findViewById(R.id.catagory_name);
		
		return holder;
	}

	@Override
	protected View bindData(int position, View cell, ViewGroup parent, BeeCellHolder cellHolder) {
		PRODUCT_CATEGORY item = (PRODUCT_CATEGORY)dataList.get(position);
		
		DepartmentHolder holder = (DepartmentHolder)cellHolder;
		
		holder.catagory_name.setText(item.name);
		
		if (position == mCurrentSelectedPosition)
		{
			cell.setBackgroundColor(Color.parseColor("#FFFFFF"));
			holder.catagory_name.setTextColor(Color.parseColor("#ff604f"));
			// The selected first row gets border_1 and any other selected row gets border_2, so
			// the drawable depends on where the selection sits.
			if(mCurrentSelectedPosition==0){
				
				holder.catagory_name.setBackgroundResource(R.drawable.border_1);
			}
			else{
			holder.catagory_name.setBackgroundResource(R.drawable.border_2);
			}
		}
		else
		{
			// Unselected rows reset colour and background explicitly so that a recycled cell drops
			// the highlight.
			cell.setBackgroundColor(Color.parseColor("#f5f5f5"));
			holder.catagory_name.setTextColor(Color.parseColor("#3e3535"));
			holder.catagory_name.setBackgroundDrawable(null);
		}
		
		return cell;
	}

	@Override
	public View createCellView() {
		View cell = mInflater.inflate(R.layout.shop_list_cell, null);
		return cell;
	}
}
