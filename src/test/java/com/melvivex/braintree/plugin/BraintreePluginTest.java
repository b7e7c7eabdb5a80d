/*
 * Checks, under Robolectric, the JSON replies the Braintree plugin sends Unity for init, payment
 * requests and each outcome of the payment screen. Replies are read from the log lines that
 * UnitySendMessage writes under the tag Unity. The newest line is taken, its object-and-method
 * prefix is stripped, and the rest is parsed. Before each test, setUp makes a fresh host activity,
 * publishes it through UnityPlayer.currentActivity and re-initialises the plugin with the names
 * "Shop" and "OnBraintree".
 */
package com.melvivex.braintree.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.braintreepayments.api.DropInScreenActivity;
import com.braintreepayments.api.Nonce;
import com.braintreepayments.api.PaymentMethod;
import com.braintreepayments.api.R;
import com.braintreepayments.api.h9.DrawableResources;
import com.braintreepayments.api.o4;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BraintreePluginTest {

    /**
     * Matches the "objectName.methodName: " form in which UnitySendMessage logs, built from the
     * names passed in setUp.
     */
    private static final String PREFIX = "Shop.OnBraintree: ";

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
        // This init already sends a reply, which the first test checks before making any call of
        // its own.
        BraintreePlugin.Instance().InitBraintree("Shop", "OnBraintree", "{}");
    }

    private static List<ShadowLog.LogItem> unityMessages() {
        return ShadowLog.getLogsForTag("Unity");
    }

    private static JSONObject lastResponse() throws JSONException {
        List<ShadowLog.LogItem> messages = unityMessages();
        // Only the newest log entry is read, so each check must come right after the call it is
        // about, with no other reply in between.
        String msg = messages.get(messages.size() - 1).msg;
        // The log text doubles as the failure message, so a wrong prefix shows the whole entry.
        assertTrue(msg, msg.startsWith(PREFIX));
        return new JSONObject(msg.substring(PREFIX.length()));
    }

    private static void assertResponse(int method, int code, String message) throws JSONException {
        JSONObject response = lastResponse();
        assertEquals(method, response.getInt("method"));
        assertEquals(code, response.getInt("code"));
        // optString with a null default gives null when the key is absent, so passing a null
        // message asserts that the reply has none.
        assertEquals(message, response.optString("message", null));
    }

    @Test
    public void initAnswersItsCallbackAndRejectsBadJson() throws JSONException {
        // This is the reply from setUp's init: method 1, code 200 and no message.
        assertResponse(1, 200, null);

        BraintreePlugin.Instance().InitBraintree("Shop", "OnBraintree", "not json");
        // The expected message is whatever org.json itself says about the same bad text. This
        // keeps the test independent of the parser's wording.
        String parserMessage = null;
        try {
            new JSONObject("not json");
        } catch (JSONException e) {
            parserMessage = e.getMessage();
        }
        assertResponse(1, 800, parserMessage);

        // An empty object name or a null method name must make init send nothing, so the number of
        // logged replies has to stay the same.
        int sent = unityMessages().size();
        BraintreePlugin.Instance().InitBraintree("", "OnBraintree", "{}");
        BraintreePlugin.Instance().InitBraintree("Shop", null, "{}");
        assertEquals(sent, unityMessages().size());
    }

    @Test
    public void requestStartsThePaymentScreenWithTheToken() {
        BraintreePlugin.Instance().RequestBraintreePayment("{\"txn_token\":\"tok_123\"}");

        // Robolectric records started activities instead of launching them. The recorded intent
        // must target BraintreeActivity and carry the token under txn_token.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(BraintreeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tok_123", started.getStringExtra("txn_token"));
    }

    @Test
    public void requestWithEmptyOrMissingTokenAnswersAnError() throws JSONException {
        // An empty token gives method 3 and code 803 with no message.
        BraintreePlugin.Instance().RequestBraintreePayment("{\"txn_token\":\"\"}");
        assertResponse(3, 803, null);

        // A missing key gives code 800 with some message. Only the message's presence is checked,
        // not its wording.
        BraintreePlugin.Instance().RequestBraintreePayment("{}");
        assertEquals(800, lastResponse().getInt("code"));
        assertTrue(lastResponse().has("message"));
    }

    /**
     * Builds the payment screen from an intent shaped like the plugin's and runs it through setup,
     * which is where the screen starts the drop-in.
     */
    private ActivityController<BraintreeActivity> openPaymentScreen() {
        Intent intent = new Intent(game, BraintreeActivity.class).putExtra("txn_token", "tok_123");
        return Robolectric.buildActivity(BraintreeActivity.class, intent).setup();
    }

    @Test
    public void dropInAnswerReachesUnityAndClosesTheScreen() throws JSONException {
        ActivityController<BraintreeActivity> controller = openPaymentScreen();
        BraintreeActivity screen = controller.get();

        ShadowActivity.IntentForResult dropIn = shadowOf(screen).getNextStartedActivityForResult();
        // The screen asks for the drop-in with request code 200.
        assertEquals(200, dropIn.requestCode);
        assertEquals(DropInScreenActivity.class.getName(), dropIn.intent.getComponent().getClassName());

        DropInScreenActivity dropInScreen = Robolectric.buildActivity(DropInScreenActivity.class, dropIn.intent).setup().get();
        // The drop-in finishes at once as a cancel. Its result goes back to the screen, which must
        // reply code 800 with "The user canceled.".
        shadowOf(screen).receiveResult(dropIn.intent, shadowOf(dropInScreen).getResultCode(), shadowOf(dropInScreen).getResultIntent());
        assertResponse(3, 800, "The user canceled.");

        // Pending main-thread work runs first, and only then must the screen be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Destroying the screen after it has already answered must not send a second reply.
        int sent = unityMessages().size();
        controller.pause().stop().destroy();
        assertEquals(sent, unityMessages().size());
    }

    @Test
    public void screenDestroyedWithoutResultAnswersCancelledOnce() throws JSONException {
        int sent = unityMessages().size();
        // Destroyed without ever receiving a result, the screen must send exactly one cancelled
        // reply.
        openPaymentScreen().pause().stop().destroy();

        assertEquals(sent + 1, unityMessages().size());
        assertResponse(3, 800, "The user canceled.");
    }

    @Test
    public void paidResultReachesUnityWithThePurchase() throws JSONException {
        BraintreeActivity screen = openPaymentScreen().get();
        ShadowActivity.IntentForResult dropIn = shadowOf(screen).getNextStartedActivityForResult();
        // A VISA result with a description and a default nonce, put under the extra key the screen
        // reads on RESULT_OK.
        o4 result = new o4("ending in 11", new Nonce("nonce_abc", true), PaymentMethod.VISA);
        Intent data = new Intent().putExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT", result);

        shadowOf(screen).receiveResult(dropIn.intent, Activity.RESULT_OK, data);

        JSONObject response = lastResponse();
        assertEquals(200, response.getInt("code"));
        // The first purchase must carry the method name as both type and canonical_name, the
        // description, the nonce token and default flag, and VISA's three resource ids. The key
        // names, vaulted_dawable among them, must match exactly.
        JSONObject purchase = response.getJSONArray("purchases").getJSONObject(0);
        assertEquals("VISA", purchase.getString("type"));
        assertEquals("ending in 11", purchase.getString("description"));
        assertEquals("nonce_abc", purchase.getString("token"));
        assertTrue(purchase.getBoolean("isdefault"));
        assertEquals("VISA", purchase.getString("canonical_name"));
        assertEquals(DrawableResources.bt_ic_visa, purchase.getInt("drawable"));
        assertEquals(R.string.payment_method_visa, purchase.getInt("localized_name"));
        assertEquals(DrawableResources.bt_ic_vaulted_visa, purchase.getInt("vaulted_dawable"));
    }

    @Test
    public void errorResultReachesUnityWithItsMessage() throws JSONException {
        BraintreeActivity screen = openPaymentScreen().get();
        ShadowActivity.IntentForResult dropIn = shadowOf(screen).getNextStartedActivityForResult();
        // An exception under the error extra, returned with RESULT_FIRST_USER, must reach Unity as
        // code 800 carrying the exception's message.
        Intent data = new Intent().putExtra("com.braintreepayments.api.dropin.EXTRA_ERROR", new Exception("Card declined"));

        shadowOf(screen).receiveResult(dropIn.intent, Activity.RESULT_FIRST_USER, data);

        assertResponse(3, 800, "Card declined");
    }
}
