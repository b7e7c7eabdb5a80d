/*
 * Builds and posts one notification with custom layouts from a ResponseData.
 * CreateLocalNotification looks up drawables by name and downloads up to three optional images
 * from the base path plus each relative URL. It then fills a collapsed and an expanded RemoteViews
 * with those images, the title and the message before posting. The PendingIntent it builds targets
 * LocalNotificationReceiverActivity and carries the ResponseData as JSON. The downloads run on the
 * calling thread, so createNotifAsyc wraps the whole build in a new thread.
 */
package com.melvivex.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.i;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

public class LocalNotification {

    public static final String NOTIFICATION_CHANNEL_ID = "10001";

    public void CreateLocalNotification(Context context, ResponseData responseData) {
        // Drawables
        int statusBarIconId = context.getResources().getIdentifier("statusbar_icon", "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, which is why each later use
        // checks for a positive id.
        int notificationIconId = context.getResources().getIdentifier("notification_icon", "drawable", context.getPackageName());

        Intent intent = new Intent(context, LocalNotificationReceiverActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // ResponseData
        intent.putExtra("ResponseData", responseData.ToJson());
        // A fresh action on each call makes each Intent differ under filterEquals. That way
        // getActivity, with its fixed request code 0, does not match an earlier PendingIntent that
        // holds an old ResponseData extra.
        intent.setAction(Long.toString(System.currentTimeMillis()));

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        i.e_2 builder = new i.e_2(context, NOTIFICATION_CHANNEL_ID);

        builder.a(true);
        builder.a(defaultSoundUri);
        builder.a(pendingIntent);

        Bitmap largeImageBitmap = null;
        Bitmap bgImageBitmap = null;
        Bitmap iconImageBitmap = null;

        // Load Img
        if (statusBarIconId > 0) {
            builder.e(statusBarIconId);
        }

        if (responseData.getLargeImgUrl() != null) {
            try {
                // The URL joins the base path and the relative path as plain strings, so any
                // separator between them must already be in one of them.
                URL largeImageUrl = new URL(responseData.getBasePath() + responseData.getLargeImgUrl());
                try (InputStream in = largeImageUrl.openConnection().getInputStream()) {
                    largeImageBitmap = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                // Any IOException, including a malformed URL, leaves the bitmap null so the
                // layouts fall back below. decodeStream also returns null for data it cannot
                // decode.
                largeImageBitmap = null;
            }
        }

        if (responseData.getBgImgUrl() != null) {
            try {
                URL bgImageUrl = new URL(responseData.getBasePath() + responseData.getBgImgUrl());
                try (InputStream in = bgImageUrl.openConnection().getInputStream()) {
                    bgImageBitmap = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                bgImageBitmap = null;
            }
        }

        if (responseData.getIconUrl() != null) {
            try {
                URL iconImageUrl = new URL(responseData.getBasePath() + responseData.getIconUrl());
                try (InputStream in = iconImageUrl.openConnection().getInputStream()) {
                    iconImageBitmap = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                iconImageBitmap = null;
            }
        } else if (bgImageBitmap != null) {
            // With a background image but no icon URL, the transparent icon variant is used. If
            // that drawable is missing, the id becomes 0 and no icon resource is set.
            notificationIconId = context.getResources().getIdentifier("notification_icon_transparent", "drawable", context.getPackageName());
        }

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);

        // When a background image is present, the title and message are made transparent, so only
        // the image shows while the text stays in the views.
        if (bgImageBitmap != null) {
            contentView.setImageViewBitmap(R.id.small_notif_bg, bgImageBitmap);
            contentView.setTextColor(R.id.notify_title, Color.TRANSPARENT);
            contentView.setTextColor(R.id.notif_msg, Color.TRANSPARENT);
        } else {
            contentView.setTextColor(R.id.notify_title, Color.BLACK);
            contentView.setTextColor(R.id.notif_msg, Color.BLACK);
        }

        // Icon priority is the downloaded bitmap first, then the drawable resource; otherwise the
        // view keeps what the layout defines.
        if (iconImageBitmap != null) {
            contentView.setImageViewBitmap(R.id.notif_icon, iconImageBitmap);
        } else if (notificationIconId > 0) {
            contentView.setImageViewResource(R.id.notif_icon, notificationIconId);
        }

        if (responseData.getTitle() != null) {
            contentView.setTextViewText(R.id.notify_title, responseData.getTitle());
        }

        if (responseData.getMessage() != null) {
            contentView.setTextViewText(R.id.notif_msg, responseData.getMessage());
        }

        RemoteViews contentViewBig;

        // The expanded view shows the large image when one was downloaded, and otherwise uses a
        // text-only layout with the message.
        if (largeImageBitmap != null) {
            contentViewBig = new RemoteViews(context.getPackageName(), R.layout.big_notification_layout);
            contentViewBig.setImageViewBitmap(R.id.big_notif_bg, largeImageBitmap);
            if (responseData.getMessage() != null) {
                contentViewBig.setTextViewText(R.id.notif_msg_big, responseData.getMessage());
            }
        } else {
            contentViewBig = new RemoteViews(context.getPackageName(), R.layout.text_big_notification_layout);
            // Unlike the other text setters, this one runs even when the message is null.
            contentViewBig.setTextViewText(R.id.notif_msg_big1, responseData.getMessage());
        }

        if (bgImageBitmap != null) {
            contentViewBig.setImageViewBitmap(R.id.big_small_notif_bg, bgImageBitmap);
            contentViewBig.setTextColor(R.id.notify_title_big, Color.TRANSPARENT);
            contentViewBig.setTextColor(R.id.notif_msg_big, Color.TRANSPARENT);
        } else {
            contentViewBig.setTextColor(R.id.notify_title_big, Color.BLACK);
            contentViewBig.setTextColor(R.id.notif_msg_big, Color.BLACK);
        }

        if (iconImageBitmap != null) {
            contentViewBig.setImageViewBitmap(R.id.notif_icon_big, iconImageBitmap);
        } else if (notificationIconId > 0) {
            contentViewBig.setImageViewResource(R.id.notif_icon_big, notificationIconId);
        }

        if (responseData.getTitle() != null) {
            contentViewBig.setTextViewText(R.id.notify_title_big, responseData.getTitle());
        }

        // On API 16 and above the builder gets the two RemoteViews. On older versions it gets only
        // the title and message text, plus the status bar icon again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.a(contentView);
            builder.b(contentViewBig);
        } else {
            builder.b(responseData.getTitle());
            builder.a(responseData.getMessage());
            if (statusBarIconId > 0) {
                builder.e(statusBarIconId);
            }
        }
        Notification notification = builder.a();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is a random number from 0 to 999, so two notifications can share an id, and the
        // later one then replaces the earlier.
        notificationManager.notify(new Random().nextInt(1000), notification);
    }

    /**
     * Runs the blocking downloads off the caller's thread. The thread is not kept, so the caller
     * learns of neither completion nor failure.
     */
    public void createNotifAsyc(final Context context, final ResponseData responseData) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                new LocalNotification().CreateLocalNotification(context, responseData);
            }
        });
        t.start();
    }
}
