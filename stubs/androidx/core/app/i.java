/*
 * Each builder method passes its argument unchanged to one framework Notification.Builder setter,
 * and a() with no arguments builds the notification.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * Stand-in for AndroidX's notification compat class (not served here). Its builder e_2 hands each
 * call on to the framework's Notification.Builder.
 */
public class i {

    public static class e_2 {

        private final Notification.Builder mBuilder;

        public e_2(Context context, String channelId) {
            mBuilder = new Notification.Builder(context, channelId);
        }

        public void a(boolean autoCancel) {
            mBuilder.setAutoCancel(autoCancel);
        }

        public void a(Uri sound) {
            mBuilder.setSound(sound);
        }

        public void a(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
        }

        public void e(int icon) {
            mBuilder.setSmallIcon(icon);
        }

        public void a(RemoteViews contentView) {
            mBuilder.setCustomContentView(contentView);
        }

        public void b(RemoteViews contentView) {
            mBuilder.setCustomBigContentView(contentView);
        }

        public void b(CharSequence title) {
            mBuilder.setContentTitle(title);
        }

        public void a(CharSequence text) {
            mBuilder.setContentText(text);
        }

        public Notification a() {
            return mBuilder.build();
        }
    }
}
