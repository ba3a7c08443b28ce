/*
 * Stand-in for the push client of Google Play services under the short name that
 * GcmIntentService calls; no registry serves it. a(Context) gives the client, and a(Intent) gives
 * a received push's message type: the intent's "message_type" extra, or "gcm" for a plain message.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class a {
    private static a instance;

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public String a(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : "gcm";
    }
}
