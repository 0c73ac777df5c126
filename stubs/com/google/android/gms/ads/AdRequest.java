/*
 * Stand-in for the Google Mobile Ads AdRequest; the same request as c_2 under its long name.
 */
package com.google.android.gms.ads;

public class AdRequest extends c_2 {
    public static class Builder extends c_2.a {
        @Override
        public Builder a(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
