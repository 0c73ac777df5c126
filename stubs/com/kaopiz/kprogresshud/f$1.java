/*
 * Stand-in for KProgressHUD's delayed show, under the name that the app's code calls: shows the
 * HUD's dialog unless the HUD has finished meanwhile.
 */
package com.kaopiz.kprogresshud;

public final class f$1 implements Runnable {
    private final f hud;

    public f$1(f hud) {
        this.hud = hud;
    }

    @Override
    public void run() {
        if (!hud.i) {
            hud.a_4.show();
        }
    }
}
