package com.ZalteZa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter of the framework: a row is made by createCellView, its holder by createCellHolder
 * (kept as the view's tag) and filled by bindData.
 */
public abstract class BeeBaseAdapter extends BaseAdapter {

	public Context mContext;
	public LayoutInflater mInflater;
	public List dataList;

	public BeeBaseAdapter(Context c, List dataList) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		this.dataList = dataList;
	}

	/** The views of one row, kept as the row's tag. */
	public class BeeCellHolder {
		public int position;
	}

	protected abstract BeeCellHolder createCellHolder(View cellView);

	protected abstract View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h);

	public abstract View createCellView();

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		BeeCellHolder holder = null;
		if (cellView == null) {
			cellView = createCellView();
			holder = createCellHolder(cellView);
			if (holder != null) {
				cellView.setTag(holder);
			}
		}
		if (holder == null && cellView.getTag() instanceof BeeCellHolder) {
			holder = (BeeCellHolder) cellView.getTag();
		}
		if (holder != null) {
			holder.position = position;
		}
		View bound = bindData(position, cellView, parent, holder);
		return bound != null ? bound : cellView;
	}
}
