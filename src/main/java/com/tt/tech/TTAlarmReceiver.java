/*
 * Handles alarm broadcasts by asking the expansion downloader library to start TTDownloaderService
 * when a download still needs it.
 */
package com.tt.tech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class TTAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent,
                    TTDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only printed, so the broadcast ends without starting the
            // service.
            e.printStackTrace();
        }
    }
}
