/*
 * Stand-in for Google's App Indexing Action: a viewed page's type, title and addresses.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {
    private Action() {
    }

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
