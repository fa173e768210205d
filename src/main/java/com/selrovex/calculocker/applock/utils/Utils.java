/*
 * Provides static helpers for an email format check, string and int preference storage, and
 * repeating alarms that broadcast to two receivers. Each preference call fetches the file by name
 * again and commits synchronously. The alarm helpers build their PendingIntent from the receiver
 * class with request code 0, so a start and a cancel for the same receiver refer to one alarm.
 */
package com.selrovex.calculocker.applock.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Patterns;

import com.selrovex.calculocker.applock.receiver.AddBackgroundData;
import com.selrovex.calculocker.applock.receiver.onNotificationReceiver;

import java.util.Calendar;

/**
 * All preference helpers share the "ApplockPreferences" file in private mode. Int and string
 * values share one key space.
 */
public class Utils {
    /**
     * email must be non-null; the whole string has to fit Android's EMAIL_ADDRESS pattern, not
     * just a part of it.
     */
    public static boolean isValidEmailAddress(String email) {

        return Patterns.EMAIL_ADDRESS.matcher(email).matches();

    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);


        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit blocks until the value is written, so a read right after this call sees it.
        editor.commit();
    }

    public static String getFromUserDefaults(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        // Returns "" when the key is missing; a key holding an int makes getString throw
        // ClassCastException.
        return sharedPref.getString(key, "");
    }

    /**
     * Same effect as saveIntegerToUserDefaults.
     */
    public static void saveToUserDefaults1(Context context, String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);


        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getFromUserDefaults1(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        Log.d("Utils", "Get:" + key);
        // Returns 0 when the key is missing, so a stored 0 and an absent key read the same; a key
        // holding a string makes getInt throw ClassCastException.
        return sharedPref.getInt(key, 0);
    }

    public static void saveIntegerToUserDefaults(Context context, String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);


        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntegerFromUserDefaults(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        Log.d("Utils", "Get:" + key);
        return sharedPref.getInt(key, 0);
    }

    public static void startNotificationService(Context mContext) {
        // Same receiver, request code 0 and flags 0 on each call, so a repeat call gets the
        // existing PendingIntent and setRepeating replaces the earlier alarm instead of adding
        // another.
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(mContext, 0, new Intent(mContext, onNotificationReceiver.class), 0);

        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 29 × 3600 × 1000 = 104,400,000 ms, which is 29 hours and fits in an int.
        int interval = 29 * 3600 * 1000;

        // The first trigger is the current time, so the broadcast fires right away and then once
        // every interval; RTC_WAKEUP wakes the device for it.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, mAlarmSender);
    }

    public static void startBannerService(Context mContext) {
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(mContext, 0, new Intent(mContext, AddBackgroundData.class), 0);

        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The interval is in milliseconds and, like the first trigger, it is passed to
        // setRepeating as it stands.
        int interval = 186400000;

        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, mAlarmSender);
    }

    public static void cancelBannerService(Context mContext) {
        // Cancel only finds the alarm because this PendingIntent matches the one from
        // startBannerService: same receiver class and request code 0.
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(mContext, 0, new Intent(mContext, AddBackgroundData.class), 0);

        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        am.cancel(mAlarmSender);
    }
}
