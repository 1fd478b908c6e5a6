package com.external.maxwin.view;

/**
 * Callbacks of XListView: a pull-to-refresh released past the header, or a load-more at the end
 * of the list. id is the one given to setXListViewListener.
 */
public interface IXListViewListener {
	void onRefresh(int id);

	void onLoadMore(int id);
}
