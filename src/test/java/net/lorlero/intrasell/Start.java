/*
 * Shared test helpers plus a runnable start test that prints what the app shows. serve starts one
 * local HttpServer and writes its URL into the preferences. ring sends a ringing broadcast, and
 * awaitToasts pumps the main looper until three new toasts have appeared, then returns the latest
 * one. text reads any TextView, EditText included.
 */
package net.lorlero.intrasell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import server.IntraSellServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        serve(context);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Numbers come from the comma-separated "calls" system property; the empty default splits
        // to one empty string, which is skipped, so "-Dcalls=123,,456" rings only 123 and 456.
        for (String number : System.getProperty("calls", "").split(",")) {
            if (!number.isEmpty()) System.out.println("Toast: " + ring(context, number));
        }
        System.out.println(text(activity, R.id.text_home) + "\nMandant: " + text(activity, R.id.edit_mandant)
                + "\nProtokoll:" + text(activity, R.id.text_protocol));
        activity.findViewById(R.id.navigation_dashboard).performClick();
        System.out.println("Dashboard: " + text(activity, R.id.text_dashboard));
    }

    static String text(Activity pActivity, int pViewId) {
        // EditText extends TextView, so this also reads edit_mandant.
        return ((TextView) pActivity.findViewById(pViewId)).getText().toString();
    }

    static SharedPreferences prefs(Context pContext) {
        return pContext.getSharedPreferences(Prefs.PREFERENCES_INTRASELL_MOBILE, Context.MODE_PRIVATE);
    }

    private static HttpServer sServer;

    /** Points Prefs.SERVER at the stand-in, started once for the whole run. */
    static void serve(Context pContext) throws IOException {
        // Port 0 lets the system pick a free port, which is then read back through
        // getAddress().getPort() for the URL.
        if (sServer == null) sServer = IntraSellServer.start(0);
        prefs(pContext).edit().putString(Prefs.SERVER,
                "http://127.0.0.1:" + sServer.getAddress().getPort() + IntraSellServer.PATH).commit();
    }

    static String ring(Context pContext, String pNumber) throws InterruptedException {
        // Toasts are counted from this baseline, so earlier toasts from the same test are not
        // mistaken for this call's toasts.
        int shown = ShadowToast.shownToastCount();
        pContext.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, pNumber));
        return awaitToasts(shown);
    }

    /** Waits, bounded, for a call's three toasts and returns the last, the server's reply. */
    static String awaitToasts(int pShown) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 seconds; each round idles the main looper so that
        // toasts posted from other threads are shown. If the limit is reached, it returns whatever
        // toast came last.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() < pShown + 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
