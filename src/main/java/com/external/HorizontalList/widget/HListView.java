/*
 * Holds one horizontal LinearLayout as the scroll view's single child and refills it in
 * populate(), which runs on setAdapter and whenever the registered observer hears a change or
 * invalidation. Each refill offers the previous child at the same index to getView for reuse and
 * gives each new child a click listener that calls performItemClick with its position.
 */
package com.external.HorizontalList.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal list: lays out every item of its adapter side by side in a scrolling row, rebuilds
 * the row when the adapter's data changes and reports item taps with their position.
 */
public class HListView extends AdapterView<ListAdapter> {
	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first so its later changes no longer rebuild this row.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		populate();
	}

	private void populate() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// Children are copied out before removeAllViews so old child i can be handed to getView as
		// convertView; with a null adapter count is 0 and the row is simply emptied.
		View[] old = new View[mRow.getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = mRow.getChildAt(i);
		}
		mRow.removeAllViews();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, mRow);
			final int position = i;
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, mAdapter.getItemId(position));
				}
			});
			mRow.addView(child);
		}
	}
}
