/*
 * Runs the library end to end in Robolectric and prints results instead of asserting them. It
 * hides two images in the vault database and prints them ordered by size, then records and lists
 * one intruder row. It then saves a string setting and reads it back. Last, it fires the reminder
 * alarm by hand and prints the posted notification's title.
 */
package com.selrovex.calculocker.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.selrovex.calculocker.applock.utils.Hack;
import com.selrovex.calculocker.applock.utils.MediaDB;
import com.selrovex.calculocker.applock.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's example: what an app's screen does with the library, run in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        MediaDB db = new MediaDB(app);
        // The database is opened before any insert or query and closed once the database work is
        // done, the same pattern MediaDBTest follows.
        db.open();
        db.insertImage("small.jpg", "/vault/small.jpg", "/DCIM/small.jpg", 1200);
        db.insertImage("large.jpg", "/vault/large.jpg", "/DCIM/large.jpg", 9800);
        // Sizes 1200 and 9800 make this print the large image's vault path before the small one,
        // because sortList("size") puts the largest first.
        System.out.println("by size: " + db.sortList("size"));

        db.insertHackRow("/vault/intruder.jpg", "16 Dec 2026 22:40", "com.example.mail");
        for (Hack hack : db.getHacks()) {
            System.out.println("intruder: " + hack.getFilePath() + " | "
                    + hack.getTimeStampFriendly() + " | " + hack.getPackageName());
        }
        db.close();

        Utils.saveToUserDefaults(app, "email", "owner@example.com");
        System.out.println("setting: " + Utils.getFromUserDefaults(app, "email"));

        Utils.startNotificationService(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Robolectric does not fire alarms on its own, so the scheduled PendingIntent is sent here
        // by hand. Idling the main looper then runs onReceive, so the notification exists before
        // get(0) reads it.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        System.out.println("notification: " + posted.extras.getString(Notification.EXTRA_TITLE));
    }
}
