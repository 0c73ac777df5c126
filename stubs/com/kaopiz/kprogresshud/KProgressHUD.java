/*
 * Stand-in for the KProgressHUD progress dialog: a spinning wheel above a label, in a dialog that
 * show() opens and dismiss() closes.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a framework Dialog that shows a spinner over the label; onCreate reads the label once, so
 * set it before the first show.
 */
public class KProgressHUD {
    private final ProgressDialog progressDialog;

    public KProgressHUD(Context context) {
        progressDialog = new ProgressDialog(context);
    }

    /** The styles of the HUD; only the spinning wheel is drawn. */
    public enum Style {
        SPIN_INDETERMINATE
    }

    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String label) {
        progressDialog.label = label;
        return this;
    }

    public KProgressHUD setCancellable(boolean isCancellable) {
        progressDialog.setCancelable(isCancellable);
        return this;
    }

    public KProgressHUD show() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private static class ProgressDialog extends Dialog {
        String label;

        ProgressDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(48, 48, 48, 48);
            layout.addView(new ProgressBar(getContext()));
            TextView labelText = new TextView(getContext());
            labelText.setText(label);
            layout.addView(labelText);
            setContentView(layout);
        }
    }
}
