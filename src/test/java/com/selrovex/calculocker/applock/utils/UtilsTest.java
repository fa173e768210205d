/*
 * Tests Utils under Robolectric: key-based string and integer settings, email validation, and the
 * two repeating alarms. Each alarm's type, interval and target receiver are read through
 * Robolectric's alarm manager shadow. The reminder test fires its alarm by hand to see the
 * notification, and the banner test checks that cancelling removes only the banner alarm.
 */
package com.selrovex.calculocker.applock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.selrovex.calculocker.applock.receiver.AddBackgroundData;
import com.selrovex.calculocker.applock.receiver.onNotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the receiver class the PendingIntent would start, so alarms can be matched to
     * receivers without depending on list order.
     */
    private static String target(PendingIntent operation) {
        return shadowOf(operation).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void savesStringAndIntSettings() {
        // An unset string key reads as an empty string rather than null, and an unset integer key
        // reads as 0.
        assertEquals("", Utils.getFromUserDefaults(app, "pin"));
        Utils.saveToUserDefaults(app, "pin", "1234");
        assertEquals("1234", Utils.getFromUserDefaults(app, "pin"));

        assertEquals(0, Utils.getIntegerFromUserDefaults(app, "theme"));
        // The integer savers and getters are interchangeable: a value written by either saver is
        // read back by either getter.
        Utils.saveToUserDefaults1(app, "theme", 3);
        assertEquals(3, Utils.getIntegerFromUserDefaults(app, "theme"));
        Utils.saveIntegerToUserDefaults(app, "theme", 5);
        assertEquals(5, Utils.getFromUserDefaults1(app, "theme"));
    }

    @Test
    public void checksEmailAddresses() {
        assertTrue(Utils.isValidEmailAddress("owner@example.com"));
        // An address with nothing after the at sign is rejected.
        assertFalse(Utils.isValidEmailAddress("owner@"));
    }

    @Test
    public void reminderAlarmPostsTheNotification() {
        Utils.startNotificationService(app);

        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(104_400_000L, alarm.getIntervalMs());
        assertEquals(onNotificationReceiver.class.getName(), target(alarm.operation));

        // The alarm is sent twice and one notification is then expected, which shows the second
        // post replaced the first. Idling after each send runs onReceive on the main looper.
        for (int i = 0; i < 2; i++) {
            try {
                alarm.operation.send();
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        NotificationManager manager =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("App Lock", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void bannerAlarmStartsAndCancelsAlone() {
        Utils.startNotificationService(app);
        Utils.startBannerService(app);
        // The two services schedule separate alarms, so scheduling the banner does not replace the
        // reminder alarm.
        assertEquals(2, alarms().getScheduledAlarms().size());

        ScheduledAlarm banner = null;
        // The banner alarm is found by its target class, because the order of the scheduled alarms
        // is not assumed.
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (target(alarm.operation).equals(AddBackgroundData.class.getName())) {
                banner = alarm;
            }
        }
        assertEquals(AlarmManager.RTC_WAKEUP, banner.getType());
        assertEquals(186_400_000L, banner.getIntervalMs());

        // Only the reminder alarm must remain, so cancelling matches the banner's PendingIntent
        // alone.
        Utils.cancelBannerService(app);
        List<ScheduledAlarm> left = alarms().getScheduledAlarms();
        assertEquals(1, left.size());
        assertEquals(onNotificationReceiver.class.getName(), target(left.get(0).operation));
    }
}
