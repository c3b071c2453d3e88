/*
 * Screens calls for the system: the call's handle string is shown as a toast and passed to
 * IncomingCallMessage, and the call is then allowed with an empty CallResponse.
 */
package net.lorlero.intrasell.phone;

import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.widget.Toast;

import androidx.annotation.NonNull;

import net.lorlero.intrasell.messages.IncomingCallMessage;

public class IntraSellCallScreeningService extends CallScreeningService {

    /**
     * Runs for each call the system screens, and lets the call through.
     */
    @Override
    public void onScreenCall(@NonNull Call.Details pCallDetails) {
        try {
            String number = pCallDetails.getHandle().toString();
            Toast.makeText(this,"IntraSellCallScreeningService: Ringing State Number is '"+number+"'", Toast.LENGTH_LONG).show();

            // Use the business component
            IncomingCallMessage message = new IncomingCallMessage(number);
            message.process(getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits after the try block, so the system still gets a response when the handle is
        // null or processing throws.
        respondToCall(pCallDetails, new CallResponse.Builder().build());
    }

}
