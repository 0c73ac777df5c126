/*
 * Stand-in for the Google Mobile Ads request, under the short names that the app's code calls:
 * builder c_2.a, whose a(String) adds a test device and a() builds. No ad service is reached.
 */
package com.google.android.gms.ads;

public class c_2 {
    public static class a {
        public a a(String testDevice) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
