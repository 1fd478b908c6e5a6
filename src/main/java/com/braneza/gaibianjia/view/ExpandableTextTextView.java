package com.braneza.gaibianjia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * Text that shows its first lines collapsed and the whole text after a tap (a tap again collapses
 * it); the state of each list position is kept in the caller's SparseBooleanArray (true =
 * collapsed), so a recycled row shows its own record's state.
 */
public class ExpandableTextTextView extends TextView {

	private static final int COLLAPSED_LINES = 3;

	public ExpandableTextTextView(Context context) {
		super(context);
	}

	public ExpandableTextTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableTextTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setConvertText(final SparseBooleanArray collapsedStatus, final int position, String text) {
		setText(text);
		setMaxLines(collapsedStatus.get(position, true) ? COLLAPSED_LINES : Integer.MAX_VALUE);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean collapse = !collapsedStatus.get(position, true);
				collapsedStatus.put(position, collapse);
				setMaxLines(collapse ? COLLAPSED_LINES : Integer.MAX_VALUE);
			}
		});
	}
}
