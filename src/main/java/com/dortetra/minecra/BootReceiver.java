/*
 * Each time this receiver gets a broadcast, it creates an AdController with a notification ad ID
 * and asks it to load a notification.
 */
package com.dortetra.minecra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		AdController mycontroller = new AdController(context, "YOUR_NOTIFICATION_AD_ID");
		mycontroller.loadNotification();

	}

}
