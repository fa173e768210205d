package com.selrovex.calculocker.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the receiver that serves the ad banner; ad services are not rebuilt here. Started
 * by the repeating alarm of Utils.startBannerService, it only logs that the alarm arrived.
 */
public class AddBackgroundData extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AddBackgroundData", "Banner alarm received");
    }
}
