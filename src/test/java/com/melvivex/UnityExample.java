/*
 * Plays Unity's part in one end-to-end run under Robolectric. A bare activity stands in as the
 * game, and the Braintree plugin is initialised and asked for a payment. Robolectric only records
 * started activities, so the payment screen and the drop-in are built by hand from the recorded
 * intents. Finally a local notification is posted and its texts are printed. Unity's replies
 * appear on standard output as the log lines UnitySendMessage writes.
 */
package com.melvivex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braintreepayments.api.DropInScreenActivity;
import com.melvivex.braintree.plugin.BraintreeActivity;
import com.melvivex.braintree.plugin.BraintreePlugin;
import com.melvivex.localnotification.LocalNotification;
import com.melvivex.localnotification.R;
import com.melvivex.localnotification.ResponseData;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays Unity's part (mvn -B test -Dtest=UnityExample) and prints what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, including each message logged for Unity, to the console
        // so the run can be read.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the plugin is used: the payment screen is later looked for among the
        // activities started from game.
        UnityPlayer.currentActivity = game;

        // The object and method names come back as the "BraintreeManager.OnBraintreeResponse: "
        // prefix of each logged reply.
        BraintreePlugin.Instance().InitBraintree("BraintreeManager", "OnBraintreeResponse", "{}");
        BraintreePlugin.Instance().RequestBraintreePayment("{\"txn_token\":\"example_client_token\"}");

        // What Android does next: it opens the payment screen, which opens the drop-in for a result.
        BraintreeActivity screen = Robolectric.buildActivity(BraintreeActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // The payment screen has already asked for the drop-in for a result during setup. Its
        // recorded intent is used to build the drop-in.
        ShadowActivity.IntentForResult dropIn = shadowOf(screen).getNextStartedActivityForResult();
        DropInScreenActivity dropInScreen = Robolectric.buildActivity(DropInScreenActivity.class, dropIn.intent).setup().get();
        // Hands the drop-in's result back to the payment screen as Android would. The
        // DropInScreenActivity here finishes at once with RESULT_CANCELED, so Unity gets a
        // cancelled reply.
        shadowOf(screen).receiveResult(dropIn.intent, shadowOf(dropInScreen).getResultCode(), shadowOf(dropInScreen).getResultIntent());
        // Runs the main-thread work posted so far before moving on to the notification.
        shadowOf(Looper.getMainLooper()).idle();

        new LocalNotification().createNotifAsyc(game,
                new ResponseData("{\"title\":\"Daily reward\",\"message\":\"Your chest is ready to open.\"}"));
        NotificationManager notificationManager = (NotificationManager) game.getSystemService(Activity.NOTIFICATION_SERVICE);
        // createNotifAsyc posts from another thread, so this polls every 10 ms until the first
        // notification appears, with no time limit.
        while (shadowOf(notificationManager).size() == 0) {
            Thread.sleep(10);
        }
        // Inflates the small RemoteViews into a throwaway FrameLayout so its two text views can be
        // read.
        View view = shadowOf(notificationManager).getAllNotifications().get(0).contentView.apply(game, new FrameLayout(game));
        System.out.println("Notification posted: " + ((TextView) view.findViewById(R.id.notify_title)).getText()
                + " / " + ((TextView) view.findViewById(R.id.notif_msg)).getText());
    }
}
