// Stand-in for the ad network's SDK, which can't be had: it logs each ad request and shows no ad.
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

public class AdController {
    private static final String TAG = "AdController";
    private final String adId;

    public AdController(Context context, String adId) {
        this.adId = adId;
    }

    public void loadNotification() {
        Log.i(TAG, "notification ad " + adId);
    }

    public void loadIcon() {
        Log.i(TAG, "icon ad " + adId);
    }
}
