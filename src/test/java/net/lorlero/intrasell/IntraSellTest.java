/*
 * Robolectric tests for MainActivity, the ringing phone-state broadcast, the call screening
 * service and IntraSellMobileModel.appendText, all run against the local HTTP server that
 * Start.serve points Prefs.SERVER at. Server replies come back as toasts, so the tests read them
 * with Start.ring or Start.awaitToasts. Because the protocol is a static LiveData, tests check it
 * only by its ending or by comparing it with a snapshot, never by its full text.
 */
package net.lorlero.intrasell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import net.lorlero.intrasell.model.IntraSellMobileModel;
import net.lorlero.intrasell.phone.IntraSellCallScreeningService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IntraSellTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // Runs before each test, so every test sees the server URL in the preferences.
        Start.serve(mContext);
    }

    private MainActivity start() {
        // setup() drives the activity through create, start and resume, so onCreate has filled
        // every view before the test reads it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsIntro() {
        assertTrue(Start.text(start(), R.id.text_home).startsWith("Release 18.10.2021\n"));
    }

    @Test
    public void navigationSwitchesBetweenHomeAndDashboard() {
        MainActivity activity = start();
        View home = activity.findViewById(R.id.home);
        // The dashboard click must hide the home container; clicking home then shows it again.
        activity.findViewById(R.id.navigation_dashboard).performClick();
        assertEquals("Dein Dashboard ist noch leer.", Start.text(activity, R.id.text_dashboard));
        assertEquals(View.GONE, home.getVisibility());
        activity.findViewById(R.id.navigation_home).performClick();
        assertEquals(View.VISIBLE, home.getVisibility());
    }

    @Test
    public void mandantIsStoredOnPauseAndShownAtNextStart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.edit_mandant)).setText("Lorlero");
        // Pausing triggers onPause, which saves the mandant; the second start() builds a fresh
        // activity that must read it back into the field.
        controller.pause();
        assertEquals("Lorlero", Start.prefs(mContext).getString(Prefs.MANDANT, null));
        assertEquals("Lorlero", Start.text(start(), R.id.edit_mandant));
    }

    @Test
    public void ringingBroadcastReachesProtocolAndServer() throws Exception {
        // commit() writes synchronously, so the mandant is already stored when the broadcast is
        // handled.
        Start.prefs(mContext).edit().putString(Prefs.MANDANT, "Lorlero").commit();
        String reply = Start.ring(mContext, "+49 170 1234567");
        // The protocol keeps the number as dialled, while the reply shows that the server received
        // it as 491701234567, with the plus sign and the spaces gone.
        assertTrue(IntraSellMobileModel.mProtocol.getValue().endsWith("\nAnruf von '+49 170 1234567' erkannt."
                + "\nIntraSell für Mandant Lorlero wurde erfolgreich für Anruf von '+49 170 1234567' benachrichtigt."));
        assertEquals("Mandant Lorlero: Anruf von 491701234567 gemeldet.", reply);
    }

    @Test
    public void screeningServiceReachesServer() throws Exception {
        // No mandant is written in this test, so the reply's "Test" is what the service reads when
        // the preference is not set by the test.
        IntraSellCallScreeningService service = Robolectric.buildService(IntraSellCallScreeningService.class).create().get();
        service.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:030 1234")).build());
        // A baseline of 0 means awaitToasts waits for this call's three toasts from the start of
        // the test.
        assertEquals("Mandant Test: Anruf von 0301234 gemeldet.", Start.awaitToasts(0));
        // The screening response must allow the call and not block it.
        assertFalse(shadowOf(service).getLastRespondToCallInput().get().getCallResponse().getDisallowCall());
    }

    @Test
    public void serverErrorShowsErrorToast() throws Exception {
        // With an empty mandant the server rejects the request, and the app shows its error toast.
        Start.prefs(mContext).edit().putString(Prefs.MANDANT, "").commit();
        assertTrue(Start.ring(mContext, "123").startsWith("IntraSell Server hat ein Fehler gemeldet: "));
    }

    @Test
    public void broadcastWithoutStateAddsNothing() {
        String protocol = IntraSellMobileModel.mProtocol.getValue();
        // Without EXTRA_STATE the broadcast is not a ringing call, so the protocol must stay
        // unchanged; idling the main looper delivers the broadcast before the comparison.
        mContext.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "123"));
        ShadowLooper.idleMainLooper();
        assertEquals(protocol, IntraSellMobileModel.mProtocol.getValue());
    }

    @Test
    public void appendTextStartsFreshOnNullAndReleaseText() {
        // appendText treats both null and the bare release text as empty, so each append yields
        // "\n" plus the new text instead of adding to the old value.
        IntraSellMobileModel.mProtocol.setValue(null);
        IntraSellMobileModel.appendText("Eins");
        assertEquals("\nEins", IntraSellMobileModel.mProtocol.getValue());
        IntraSellMobileModel.mProtocol.setValue("Release 18.10.2021");
        IntraSellMobileModel.appendText("Zwei");
        assertEquals("\nZwei", IntraSellMobileModel.mProtocol.getValue());
    }
}
