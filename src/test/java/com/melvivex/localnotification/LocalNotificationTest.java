/*
 * Checks, under Robolectric, the notifications LocalNotification posts for given ResponseData. It
 * covers their layouts, texts, colours and icons, how images loaded from basePath change them, and
 * how a tap reopens the game. setUp writes an 8-by-8 PNG named img.png into a temporary folder and
 * keeps that folder's file URI as basePath. Tests then name images relative to that path, read the
 * posted notification from the shadow NotificationManager and inflate its RemoteViews to inspect
 * them.
 */
package com.melvivex.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    /**
     * A shown bitmap of this width is taken to be the image loaded from the test folder.
     */
    private static final int IMAGE_SIZE = 8;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private NotificationManager notificationManager;
    private String basePath;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // File.toURI ends an existing directory's URI with a slash, so an image name such as
        // img.png can follow it directly.
        basePath = folder.getRoot().toURI().toString();
        // Nothing is drawn, so the image is plain black. Only img.png is written; missing.png
        // never exists.
        ImageIO.write(new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), "img.png"));
    }

    private Notification post(String json) throws Exception {
        // The notification must already be posted when CreateLocalNotification returns, and
        // exactly one may exist.
        new LocalNotification().CreateLocalNotification(context, new ResponseData(json));
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private View apply(RemoteViews views) {
        // Inflates a RemoteViews into a throwaway parent so its views can be looked up by id.
        return views.apply(context, new FrameLayout(context));
    }

    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    private static int imageResource(View root, int id) {
        // The resource id the ImageView's drawable was created from, which tells which bundled
        // icon was set.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean showsDownloadedImage(View root, int id) {
        Drawable drawable = ((ImageView) root.findViewById(id)).getDrawable();
        // A BitmapDrawable 8 pixels wide counts as the loaded file.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == IMAGE_SIZE;
    }

    @Test
    public void titleAndMessageShowInBlackWithThePlaceholderIcons() throws Exception {
        // With no image keys, the notification uses the plain look: black text, notification_icon,
        // and the text-only big layout with its own ids.
        Notification notification = post("{\"title\":\"Reward\",\"message\":\"Come back\"}");

        assertEquals(R.drawable.statusbar_icon, notification.getSmallIcon().getResId());
        View small = apply(notification.contentView);
        assertEquals("Reward", text(small, R.id.notify_title).getText().toString());
        assertEquals("Come back", text(small, R.id.notif_msg).getText().toString());
        assertEquals(Color.BLACK, text(small, R.id.notify_title).getCurrentTextColor());
        assertEquals(R.drawable.notification_icon, imageResource(small, R.id.notif_icon));

        assertEquals(R.layout.text_big_notification_layout, notification.bigContentView.getLayoutId());
        View big = apply(notification.bigContentView);
        assertEquals("Reward", text(big, R.id.notify_title_big).getText().toString());
        assertEquals("Come back", text(big, R.id.notif_msg_big1).getText().toString());
        assertEquals(Color.BLACK, text(big, R.id.notify_title_big).getCurrentTextColor());
    }

    @Test
    public void largeAndIconImagesShowInThePictureLayout() throws Exception {
        // Both the large and the icon image point at the written file. The big view must then
        // switch to big_notification_layout, with bitmaps in both image views.
        Notification notification = post("{\"title\":\"Reward\",\"message\":\"Come back\",\"basePath\":\""
                + basePath + "\",\"largeImgUrl\":\"img.png\",\"iconUrl\":\"img.png\"}");

        assertEquals(R.layout.big_notification_layout, notification.bigContentView.getLayoutId());
        View big = apply(notification.bigContentView);
        assertTrue(showsDownloadedImage(big, R.id.big_notif_bg));
        assertTrue(showsDownloadedImage(big, R.id.notif_icon_big));
        // In the picture layout the message sits in notif_msg_big, while the text layout uses
        // notif_msg_big1.
        assertEquals("Come back", text(big, R.id.notif_msg_big).getText().toString());
        assertTrue(showsDownloadedImage(apply(notification.contentView), R.id.notif_icon));
    }

    @Test
    public void backgroundImageMakesTheTextsTransparent() throws Exception {
        // A background image alone turns both texts transparent and swaps in
        // notification_icon_transparent. The big view shows the same image in big_small_notif_bg.
        Notification notification = post("{\"title\":\"Reward\",\"message\":\"Come back\",\"basePath\":\""
                + basePath + "\",\"bgImgUrl\":\"img.png\"}");

        View small = apply(notification.contentView);
        assertTrue(showsDownloadedImage(small, R.id.small_notif_bg));
        assertEquals(Color.TRANSPARENT, text(small, R.id.notify_title).getCurrentTextColor());
        assertEquals(Color.TRANSPARENT, text(small, R.id.notif_msg).getCurrentTextColor());
        assertEquals(R.drawable.notification_icon_transparent, imageResource(small, R.id.notif_icon));
        View big = apply(notification.bigContentView);
        assertTrue(showsDownloadedImage(big, R.id.big_small_notif_bg));
        assertEquals(Color.TRANSPARENT, text(big, R.id.notify_title_big).getCurrentTextColor());
    }

    @Test
    public void unreadableImagesFallBackToTheTextLayout() throws Exception {
        // Neither file exists, so loading fails. The notification must then look as if no image
        // keys were given: text layout and black title.
        Notification notification = post("{\"title\":\"Reward\",\"message\":\"Come back\",\"basePath\":\""
                + basePath + "\",\"largeImgUrl\":\"missing.png\",\"bgImgUrl\":\"missing.png\"}");

        assertEquals(R.layout.text_big_notification_layout, notification.bigContentView.getLayoutId());
        assertEquals(Color.BLACK, text(apply(notification.contentView), R.id.notify_title).getCurrentTextColor());
    }

    @Test
    public void createNotifAsycPostsFromItsThread() throws Exception {
        // createNotifAsyc returns before posting, so this polls every 10 ms for up to 10 seconds,
        // then requires one notification.
        new LocalNotification().createNotifAsyc(context, new ResponseData("{\"title\":\"Reward\"}"));

        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(notificationManager).size() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(1, shadowOf(notificationManager).size());
    }

    @Test
    public void tapOpensTheGameWithTheResponseData() throws Exception {
        // Registers a launcher activity for the app's package. Without it,
        // getLaunchIntentForPackage in the receiver would return null and nothing would be
        // started.
        ComponentName game = new ComponentName(context.getPackageName(), "com.unity3d.player.UnityPlayerActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(game, launcher);
        // The extra must reach the game unchanged, so the expected string is ToJson's exact
        // output.
        String json = new ResponseData("{\"title\":\"Reward\",\"message\":\"Come back\"}").ToJson();
        Notification notification = post(json);

        // The tap's PendingIntent targets the receiver activity. Building that activity runs
        // onCreate, which copies ResponseData into the launch intent, starts it and finishes.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LocalNotificationReceiverActivity.class.getName(), tap.getComponent().getClassName());
        Activity receiver = Robolectric.buildActivity(LocalNotificationReceiverActivity.class, tap).setup().get();

        Intent opened = shadowOf(receiver).getNextStartedActivity();
        assertEquals(game, opened.getComponent());
        assertEquals(json, opened.getStringExtra("ResponseData"));
        assertTrue(receiver.isFinishing());
    }
}
