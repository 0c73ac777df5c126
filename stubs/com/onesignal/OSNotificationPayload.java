/*
 * Stand-in for OneSignal's notification payload: the extra data that the sender attached.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
