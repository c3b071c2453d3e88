/*
 * Sends a detected caller number to the configured IntraSell server as an HTTP GET through a
 * Volley queue, and shows the server's reply or error as a toast. The number is stripped of its
 * URI prefix, plus signs and spaces, then placed with the tenant into the query string of the
 * stored server URL.
 */
package net.lorlero.intrasell.api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import net.lorlero.intrasell.Prefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class IntraSellClient {

    /**
     * Created on the first call from that call's context and reused for all later requests.
     */
    private static RequestQueue queue;

    public void postCallerId(Context context, String mandant, String callerID) throws UnsupportedEncodingException {
        if (callerID != null) {
            // For example "tel:+43 660 123" becomes "43660123"; a null ID skips this cleanup and
            // later appears as "null" in the command.
            callerID = callerID.replace("tel:","");
            callerID = callerID.replace("+","");
            callerID = callerID.replace(" ","");
        }
        if (queue == null) queue = Volley.newRequestQueue(context);

        // The placeholders are appended first and then replaced with the URL-encoded tenant and
        // command, so the ';' separators in the command are escaped too.
        String url = context.getSharedPreferences(Prefs.PREFERENCES_INTRASELL_MOBILE, Context.MODE_PRIVATE)
                .getString(Prefs.SERVER, Prefs.SERVER_DEFAULT)
                .concat("?mandant=$mandant&command=$command")
                .replace("$mandant", URLEncoder.encode(String.valueOf(mandant), "utf8"))
                .replace("$command", URLEncoder.encode("ring;IntraSellMobile;" + callerID, "utf8"));

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    // Display the response.
                    System.out.println("Response is: "+ response);
                    Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                }, error -> {
                    // Display the error.
                    String msg = "IntraSell Server hat ein Fehler gemeldet: " + error.getMessage();
                    System.out.println(msg);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                });

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }


}
