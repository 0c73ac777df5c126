/*
 * Stand-in for the KProgressHUD progress dialog, under the short names that the app's code calls:
 * a_4 its dialog, g the show delay in ms, h_3 the handler of a delayed show, i the finished flag.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.LinearLayout;
import android.widget.TextView;

public class f {
    public a a_4;
    public int g = 0;
    public Handler h_3;
    public boolean i;

    public f(Context context) {
        a_4 = new a(context);
    }

    public f a(b style) {
        return this;
    }

    /** The styles of the HUD; a is the spinning wheel. */
    public enum b {
        a
    }

    /** The HUD's dialog: a wheel above the label e, shown in d_3 once the dialog is created. */
    public static class a extends Dialog {
        public String e;
        public TextView d_3;

        a(Context context) {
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
            d_3 = new TextView(getContext());
            d_3.setText(e);
            layout.addView(d_3);
            setContentView(layout);
        }
    }
}
