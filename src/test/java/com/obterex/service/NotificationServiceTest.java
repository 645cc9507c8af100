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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /** Starts the service, sends it the game's alarm and gives the notification posted. */
    private Notification alarm(String data) {
        Robolectric.setupService(NotificationService.class);
        Intent alarm = new Intent("com.obterex.local.notification.action");
        alarm.putExtra("title", "Energy");
        alarm.putExtra("message", "Your energy is full");
        if (data != null) {
            alarm.putExtra("data", data);
        }
        application.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void alarmPostsANotificationThatOpensTheGameWithItsData() {
        Notification notification = alarm("reward=5");

        assertEquals("Energy", shadowOf(notification).getContentTitle());
        assertEquals("Your energy is full", shadowOf(notification).getContentText());
        assertEquals(application.getApplicationInfo().icon, notification.icon);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerProxyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("reward=5", opened.getStringExtra("data"));
    }

    @Test
    public void alarmWithoutDataOpensTheGameWithNoExtra() {
        Intent opened = shadowOf(alarm(null).contentIntent).getSavedIntent();

        assertEquals(UnityPlayerProxyActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.hasExtra("data"));
    }
}
