/*
 * Builds in code a translucent black rounded box, padded 20 dp, with a spinner above a white
 * message. A touch outside leaves it showing, so whoever shows it must also dismiss it.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A waiting dialog: a spinner over a short message; it can't be cancelled by a touch outside.
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, String message) {
		super(context);
		// This must come before setContentView, because a window feature can't be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float dp = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		int pad = (int) (20 * dp);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xcc000000);
		bg.setCornerRadius(8 * dp);
		root.setBackgroundDrawable(bg);
		root.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		text.setPadding(0, (int) (10 * dp), 0, 0);
		root.addView(text);
		setContentView(root);
		// Only outside touches are turned off; the Back key can still cancel the dialog.
		setCanceledOnTouchOutside(false);
		if (getWindow() != null) {
			// A transparent window background lets the rounded dark box show on its own, without
			// the default dialog frame.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
}
