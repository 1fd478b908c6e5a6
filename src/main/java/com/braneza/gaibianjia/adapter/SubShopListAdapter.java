/*
 * Binds PRODUCT_CATEGORY items into cells that show a name and an icon loaded asynchronously by
 * Universal Image Loader. The icon size is fixed once per holder, when createCellHolder runs, and
 * is not recomputed on each bind.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PRODUCT_CATEGORY;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SubShopListAdapter extends BeeBaseAdapter {
	public class DepartmentHolder extends BeeCellHolder {
		protected TextView catagory_name;
		protected ImageView img;
		protected LinearLayout layout;
	}
	
	public SubShopListAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
	}
	
	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		DepartmentHolder holder = new DepartmentHolder();
		
		holder.catagory_name = (TextView)cell.findViewById(R.id.name);
		holder.img = (ImageView) cell.findViewById(R.id.img);
		holder.layout = (LinearLayout)cell.findViewById(R.id.layout);
		
		// Makes the image a square one third of the screen width left after 172dp. For example, on
		// a 1080px screen where dip2px turns 172dp into 516px, each side is (1080 - 516) / 3 =
		// 188px.
		ViewGroup.LayoutParams para = holder.img.getLayoutParams();
		para.width =  (Utils.getDeviceWith(mContext) - Utils.dip2px(mContext, 172.0F))/3;
		para.height = para.width;
		
		holder.img.setLayoutParams(para);
		return holder;
	}

	@Override
	protected View bindData(int position, View cell, ViewGroup parent, BeeCellHolder cellHolder) {
		PRODUCT_CATEGORY item = (PRODUCT_CATEGORY)dataList.get(position);
		
		DepartmentHolder holder = (DepartmentHolder)cellHolder;
		
		holder.catagory_name.setText(item.name);
		
		// item.icon must be non-null; its large URL is loaded with the app-wide options_prodouct
		// display options.
		ImageLoader.getInstance().displayImage(item.icon.large, holder.img, ZalteZaApp.options_prodouct);

		return cell;
	}

	@Override
	public View createCellView() {
		View cell = mInflater.inflate(R.layout.sub_shop_list_cell, null);
		return cell;
	}
}
