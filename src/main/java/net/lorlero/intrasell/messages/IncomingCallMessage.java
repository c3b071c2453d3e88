/*
 * Handles one detected call: it logs the call to the shared protocol text, reads the tenant from
 * preferences and passes the number to IntraSellClient. A null number does nothing, and any
 * exception ends up as an "Error:" line in the protocol and a toast.
 */
package net.lorlero.intrasell.messages;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import net.lorlero.intrasell.Prefs;
import net.lorlero.intrasell.api.IntraSellClient;
import net.lorlero.intrasell.model.IntraSellMobileModel;

public class IncomingCallMessage {

    private String callerId;

    public IncomingCallMessage(String callerId) {
        this.callerId = callerId;
    }

    public void process(Context pContext) {
        try {
            if(callerId!=null) {
                showInMainActivity("Anruf von '" + callerId + "' erkannt.");
                String mandant = getPref(pContext, Prefs.MANDANT);
                // This call only queues the request, so the success text below appears before the
                // server has answered; the server's reply comes later in its own toast.
                new IntraSellClient().postCallerId(pContext, mandant, callerId);
                String txt = "IntraSell für Mandant " + mandant + " wurde erfolgreich für Anruf von '" + callerId + "' benachrichtigt.";
                showInMainActivity(txt);
                Toast.makeText(pContext, txt, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            String txt = "Error: "+e.getMessage();
            showInMainActivity(txt);
            Toast.makeText(pContext, txt, Toast.LENGTH_LONG).show();
        }
    }

    public String getPref(Context pContext, String pStringPreferenceID) {
        SharedPreferences shared = pContext.getSharedPreferences(Prefs.PREFERENCES_INTRASELL_MOBILE, Context.MODE_PRIVATE);
        // Any missing key falls back to the tenant default, whichever key was requested.
        return (shared.getString(pStringPreferenceID, Prefs.MANDANT_DEFAULT));
    }

    public void showInMainActivity(String pText) {
        IntraSellMobileModel.appendText(pText);
    }
}
