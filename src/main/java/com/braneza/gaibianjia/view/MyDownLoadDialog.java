/*
 * Wraps a Dialog built from the download_dialog layout and exposes its message, progress bar,
 * progress text and cancel view as public fields. Callers update these fields and wire them up,
 * then use show and dismiss on the dialog.
 */
package com.braneza.gaibianjia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braneza.gaibianjia.R;

public class MyDownLoadDialog {
    public Dialog mDialog;
    public TextView dialog_message;
    public TextView cancel;
    public ProgressBar mProgressBar;
    public TextView mProgressText;

    public MyDownLoadDialog(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.download_dialog, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(layout);
        // A touch outside the dialog does not close it, so closing is left to dismiss or whatever
        // the caller wires to the cancel view.
        mDialog.setCanceledOnTouchOutside(false);
        dialog_message = (TextView) layout.findViewById(R.id.download_text);
        dialog_message.setText(message);
        mProgressBar = (ProgressBar) layout.findViewById(R.id.download_progress);
        mProgressText = (TextView) layout.findViewById(R.id.download_progress_text);
        cancel = (TextView) layout.findViewById(R.id.download_cancel);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
