package com.melvivex.localnotification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The notification tap's target: opens the game with the notification's ResponseData and closes.
 */
public class LocalNotificationReceiverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null) {
            launchIntent.putExtra("ResponseData", getIntent().getStringExtra("ResponseData"));
            startActivity(launchIntent);
        }
        finish();
    }
}
