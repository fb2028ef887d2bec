/*
 * Sends the boot-completed broadcast inside a Robolectric app and checks the log under the
 * AdController tag: the broadcast must lead to exactly one ad request, and it must be the
 * notification ad.
 */
package com.dortetra.minecra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    @Test
    public void bootBroadcastAsksForOneNotificationAd() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Robolectric queues broadcasts on the main looper, so it must be run idle before anything
        // has been logged.
        shadowOf(Looper.getMainLooper()).idle();
        // A count of one rules out an icon-ad request or a duplicate request.
        assertEquals(1, ShadowLog.getLogsForTag("AdController").size());
        assertEquals("notification ad YOUR_NOTIFICATION_AD_ID", ShadowLog.getLogsForTag("AdController").get(0).msg);
    }
}
