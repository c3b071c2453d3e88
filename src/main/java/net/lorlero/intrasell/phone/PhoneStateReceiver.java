/*
 * Reacts to phone-state broadcasts. On ringing it passes the incoming number to
 * IncomingCallMessage, while off-hook and idle only show a short toast. Any exception, including
 * one from a missing state extra, is caught and printed inside onReceive.
 */
package net.lorlero.intrasell.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import net.lorlero.intrasell.messages.IncomingCallMessage;

public class PhoneStateReceiver extends BroadcastReceiver {

    public PhoneStateReceiver() {
    }

    @Override
    public void onReceive(Context pContext, Intent pIntent) {
        try {

            System.out.println("Receiver start");

            String state = pIntent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // The number extra can be absent; it is then null, and process does nothing with it.
            String incomingNumber = pIntent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Toast.makeText(pContext,"PhoneStateReceiver: Ringing State Number is '"+incomingNumber+"'", Toast.LENGTH_LONG).show();

                // Use the business component
                IncomingCallMessage message = new IncomingCallMessage(incomingNumber);
                message.process(pContext.getApplicationContext());
            }
            // The three checks are independent, but any given state matches at most one of them.
            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                Toast.makeText(pContext,"PhoneStateReceiver: Call Received State", Toast.LENGTH_SHORT).show();
            }
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Toast.makeText(pContext,"PhoneStateReceiver: Call Idle State",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
