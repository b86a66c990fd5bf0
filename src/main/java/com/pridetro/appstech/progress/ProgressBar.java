/*
 * Wraps one Dialog with no title bar and the layout_progress view. Callers show it before a
 * request and hide it in each reply path.
 */
package com.pridetro.appstech.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.pridetro.appstech.R;

/**
 * A wait dialog showing layout_progress.
 */
public class ProgressBar {

    private final Dialog dialog;

    /**
     * cancelable decides whether the back key can dismiss the dialog while a request runs.
     */
    public ProgressBar(Context context, boolean cancelable) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_progress);
        dialog.setCancelable(cancelable);
    }

    /**
     * show and dismiss act on the same dialog, so one instance can be shown again after it is
     * hidden.
     */
    public void showProgressDialog() {
        dialog.show();
    }

    public void hideProgressDialog() {
        dialog.dismiss();
    }
}
