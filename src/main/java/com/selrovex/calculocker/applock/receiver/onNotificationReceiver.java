/*
 * Each alarm broadcast makes sure the reminder channel exists and then posts a lock reminder with
 * fixed title and text on that channel.
 */
package com.selrovex.calculocker.applock.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Started by the repeating alarm of Utils.startNotificationService. Posts the reminder under one
 * fixed id, so each alarm replaces the last reminder.
 */
public class onNotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminder";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created on every broadcast because the notification must name a channel
        // that exists. Creating a channel whose id already exists does not add a second one.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders",
                NotificationManager.IMPORTANCE_DEFAULT));

        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle("App Lock")
                .setContentText("Your apps and vault are protected.")
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
