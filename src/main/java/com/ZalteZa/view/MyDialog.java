/*
 * Builds its whole layout in code. A white rounded panel at least 270 dp wide holds the centred
 * message, a thin rule, and a row of two equal-width text buttons split by a 1 px divider. The
 * buttons are public fields with no listeners, so a tap does nothing, and does not dismiss the
 * dialog, until the caller sets one.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: the message with "取消" (negative) and "确定" (positive); the caller sets
 * their click listeners.
 */
public class MyDialog extends Dialog {

	public TextView positive;
	public TextView negative;

	public MyDialog(Context context, String message) {
		super(context);
		// This must come before setContentView, because a window feature can't be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float dp = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(6 * dp);
		root.setBackgroundDrawable(bg);
		root.setMinimumWidth((int) (270 * dp));

		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(0xff333333);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		text.setGravity(Gravity.CENTER);
		int pad = (int) (24 * dp);
		text.setPadding(pad, pad, pad, pad);
		root.addView(text);

		View line = new View(context);
		line.setBackgroundColor(0xffdddddd);
		// The height is 1 raw pixel, not dp, so the rule stays a hairline at every density.
		root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		negative = button(context, "取消", 0xff666666);
		positive = button(context, "确定", 0xffff6600);
		// Width 0 with weight 1 on both buttons makes them share the row's leftover width equally;
		// each is 44 dp tall.
		buttons.addView(negative, new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
		View divider = new View(context);
		divider.setBackgroundColor(0xffdddddd);
		buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
		buttons.addView(positive, new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
		root.addView(buttons);

		setContentView(root);
		if (getWindow() != null) {
			// A transparent window background lets only the rounded white panel show, not the
			// default dialog frame behind its corners.
			getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
		}
	}

	private static TextView button(Context context, String label, int color) {
		TextView b = new TextView(context);
		b.setText(label);
		b.setTextColor(color);
		b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		b.setGravity(Gravity.CENTER);
		return b;
	}
}
