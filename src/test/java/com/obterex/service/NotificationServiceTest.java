/*
 * Tests that the notification service turns the game's local-notification broadcast into a posted
 * notification whose tap opens the Unity launcher activity with the alarm's data. The @Before
 * method sets the service up before each test, so it exists before any alarm is sent. Each test
 * sends its broadcasts through alarm(), which runs the main looper so they are delivered, then
 * reads back every notification the shadow notification manager holds.
 */
package com.obterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerProxyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void startService() {
        Robolectric.setupService(NotificationService.class);
    }

    /** Sends the service the game's alarm, a second later than the last one, and gives the notifications posted. */
    private List<Notification> alarm(String data) {
        Intent alarm = new Intent("com.obterex.local.notification.action");
        alarm.putExtra("title", "Energy");
        alarm.putExtra("message", "Your energy is full");
        if (data != null) {
            alarm.putExtra("data", data);
        }
        application.sendBroadcast(alarm);
        // Runs the broadcast queued on the main looper and moves the clock on by a second, so that
        // two alarms in one test happen at different times.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far, not only this alarm's; the last test relies on
        // the first alarm's notification still being there.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void alarmPostsANotificationThatOpensTheGameWithItsData() {
        List<Notification> notifications = alarm("reward=5");
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);

        assertEquals("Energy", shadowOf(notification).getContentTitle());
        assertEquals("Your energy is full", shadowOf(notification).getContentText());
        // The expected small icon is the application's own icon, read from its application info.
        assertEquals(application.getApplicationInfo().icon, notification.icon);
        // The saved intent is the one the PendingIntent was built from, so the target activity and
        // extras can be checked without launching anything.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerProxyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("reward=5", opened.getStringExtra("data"));
    }

    @Test
    public void alarmWithoutDataOpensTheGameWithNoExtra() {
        Intent opened = shadowOf(alarm(null).get(0).contentIntent).getSavedIntent();

        assertEquals(UnityPlayerProxyActivity.class.getName(), opened.getComponent().getClassName());
        // With no data on the alarm, the opening intent must carry no "data" extra at all, not
        // even a null one.
        assertFalse(opened.hasExtra("data"));
    }

    @Test
    public void twoAlarmsOpenTheGameEachWithItsOwnData() {
        alarm("reward=5");
        Set<String> opened = new HashSet<String>();
        // The second call gives both notifications, because the manager keeps the first one.
        for (Notification notification : alarm("reward=9")) {
            opened.add(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("data"));
        }
        // Comparing sets fails if either reward is missing, for example when both notifications
        // carry "reward=9", so each notification must keep its own data.
        assertEquals(new HashSet<String>(Arrays.asList("reward=5", "reward=9")), opened);
    }
}
