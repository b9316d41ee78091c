/*
 * Stand-in for the Burstly ad SDK's ad view (no ad server, no ads): only the members the activity
 * calls. A precache reports didPrecacheAd to the listener from the main looper; a request is logged.
 */
package com.burstly.lib.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class BurstlyView extends View {
    private static final String TAG = "BurstlyView";
    private String publisherId;
    private String zoneId;
    private String viewId;
    private int sessionLife;
    private IBurstlyAdListener listener;

    public BurstlyView(Context context) {
        super(context);
    }

    public static void setLogLevel(int level) {}

    public void setPublisherId(String publisherId) { this.publisherId = publisherId; }

    public void setZoneId(String zoneId) { this.zoneId = zoneId; }

    public void setBurstlyViewId(String viewId) { this.viewId = viewId; }

    public void setDefaultSessionLife(int seconds) { sessionLife = seconds; }

    public void setBurstlyAdListener(IBurstlyAdListener listener) { this.listener = listener; }

    public void precacheAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) listener.didPrecacheAd(TAG);
            }
        });
    }

    public void sendRequestForAd() {
        Log.i(TAG, "request view=" + viewId + " zone=" + zoneId);
    }

    public void onShowActivity() {}

    public void onHideActivity() {}

    public void destroy() {}
}
