/*
 * Runs as a started service that listens for a local broadcast and turns each one into a system
 * notification that reopens the app. onCreate registers the receiver under a package-specific
 * permission and onDestroy unregisters it, so notifications are posted only while the service is
 * alive. The receiver reads a title, a message and an optional data string from the broadcast
 * extras. It builds a launch intent carrying that data and passes a notification built by
 * createNotification to the notification manager.
 */
package com.obterex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationService extends Service {
    /** 震动时间，默认500毫秒 */
    private final long[] VIBRATE_TIME = { 500 };
    
    /**
     * Builds the notification the builder way on API level 19 and above and the field-based legacy
     * way below it. Both paths use the default notification sound, the current time, auto-cancel
     * so that a tap dismisses it, and the DEFAULT_ALL defaults.
     */
    private Notification createNotification(Context context, int iconId, PendingIntent intent, String title, String content)
    {
        Notification notification;
        
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= 19)
        {
            Notification.Builder builder = new Notification.Builder(context);            
            builder.setSmallIcon(iconId);            
            
            builder.setSound(uri);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setContentIntent(intent);
            builder.setAutoCancel(true);
            builder.setVibrate(VIBRATE_TIME);
            builder.setDefaults(Notification.DEFAULT_ALL);
            
            notification = builder.build();
        }
        else
        {
            notification = new Notification();
            notification.icon = iconId;
            notification.when = System.currentTimeMillis();
            notification.sound = uri;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_ALL;
            
            notification.setLatestEventInfo(context, title, content, intent);
        }        
        
        return notification;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Falls back to an empty bundle so the lookups below return null when the broadcast
            // had no extras.
            Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            
            try {
                // Returns without notifying unless the Unity proxy activity class can be loaded in
                // this app.
                context.getClassLoader().loadClass("com.unity3d.player.UnityPlayerProxyActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
            
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo;
            
            try {
                appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }
            
            // The app's own launch activity, which a tap on the notification starts.
            Intent launchIntent = pm.getLaunchIntentForPackage(appInfo.packageName);
            
            // The data extra must be a String when present; it is copied onto the launch intent so
            // the reopened app can read it.
            String extraData = (String)bundle.get("data");
            if (extraData != null) {
                launchIntent.putExtra("data", extraData);
            }
            
            // The current time cut to its low 32 bits serves as both the PendingIntent request
            // code and the notification id. Broadcasts in different milliseconds therefore get
            // separate notifications instead of replacing one another.
            int id = (int)System.currentTimeMillis();
            // FLAG_ONE_SHOT lets this pending intent fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, launchIntent, PendingIntent.FLAG_ONE_SHOT);
            NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Log.d("Obterex", "Notification Triger Time=" + sdf.format(new Date()));
            
            Notification notification = createNotification(context, appInfo.icon, pendingIntent, (String)bundle.get("title"), (String)bundle.get("message"));
            
            nm.notify(id, notification);
        }
    };
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        Log.d("Obterex", "onCreate NotificationService !");
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obterex.local.notification.action");
        
        // Only senders holding the package-prefixed permission can deliver this action; for
        // package com.example.game the required permission is
        // com.example.game.permission.LOCAL_NOTIFICATION.
        registerReceiver(receiver, filter, getPackageName() + ".permission.LOCAL_NOTIFICATION", null);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        Log.d("Obterex", "onDestroy NotificationService !");
        
        // Pairs with the registration in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(receiver);
    }    
}
