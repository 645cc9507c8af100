/*
 * Drives the account SDK the way a Unity game's scripts would, then shows a local notification.
 * The game's activity is set up before any wrapper call, because the account code shows its
 * dialogs on the current activity and reads its preferences from it. After each step (open
 * session, login, bind, closing the user center, logout) the next queued GameObject message is
 * printed. The notification part broadcasts an intent with title, message and data extras, runs
 * the main looper, and prints each notification that was posted.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obterex.passport.PassportServer;
import com.obterex.sdk.account.R;
import com.obterex.sdk.unity3d.ObterexAccountWrapper;
import com.obterex.sdk.unity3d.UnityMessages;
import com.obterex.service.NotificationService;
import com.unity3d.player.UnityPlayerProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK as a Unity game uses it: this class plays Unity's part only (the game's activity and its
 * C# scripts' calls) against the passport stand-in, and prints what the GameObject "Player" receives.
 * Run it with: mvn test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        PassportServer passport = PassportServer.start(application);
        Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup();
        UnityMessages messages = new UnityMessages();

        ObterexAccountWrapper.setGameObject("Player");
        ObterexAccountWrapper.openSession();
        System.out.println(messages.next());
        // In the tests, index 0 logs in an express account and index 2 names the facebook type.
        ObterexAccountWrapper.login(0);
        System.out.println(messages.next());
        ObterexAccountWrapper.bind(2);
        System.out.println(messages.next());
        ObterexAccountWrapper.showUserCenter();
        // The close button calls onCloseUserCenter before dismissing, and that call produces the
        // message printed next.
        ShadowDialog.getLatestDialog().findViewById(R.id.fp__account_close_button).performClick();
        System.out.println(messages.next());
        ObterexAccountWrapper.logout();
        System.out.println(messages.next());
        passport.stop();

        Robolectric.setupService(NotificationService.class);
        Intent alarm = new Intent("com.obterex.local.notification.action");
        alarm.putExtra("title", "Energy");
        alarm.putExtra("message", "Your energy is full");
        alarm.putExtra("data", "reward=5");
        application.sendBroadcast(alarm);
        // The broadcast is only delivered when the main looper runs, so notifications are read
        // after it goes idle.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // The data extra is read from the intent that the notification's content PendingIntent
            // would launch.
            System.out.println("Notification: " + shadowOf(notification).getContentTitle() + " / "
                + shadowOf(notification).getContentText() + ", opens the game with data="
                + shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("data"));
        }
    }
}
