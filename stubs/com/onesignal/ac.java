/*
 * Stand-in for OneSignal's opened-notification result, under the short names that the app's code
 * calls: the notification a, its payload d and the payload's extra data f.
 */
package com.onesignal;

import org.json.JSONObject;

public class ac {
    public final Notification a = new Notification();

    public ac(JSONObject additionalData) {
        a.d.f = additionalData;
    }

    public static class Notification {
        public final Payload d = new Payload();
    }

    public static class Payload {
        public JSONObject f;
    }
}
