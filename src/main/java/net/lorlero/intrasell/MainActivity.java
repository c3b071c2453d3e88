/*
 * Shows three observed texts (a home intro, a dashboard text and the shared call protocol) in
 * their views, keeps an editable mandant in private shared preferences, and switches between the
 * home and dashboard views with two navigation buttons. show() attaches each text to its view and
 * records the observer so that onDestroy can detach it. The mandant is read once in onCreate and
 * written back on every pause.
 */
package net.lorlero.intrasell;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import net.lorlero.intrasell.model.IntraSellMobileModel;
import net.lorlero.intrasell.ui.dashboard.DashboardViewModel;
import net.lorlero.intrasell.ui.home.HomeViewModel;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {

    /**
     * Holds one observer per LiveData, which is the entry onDestroy removes; showing the same
     * LiveData twice would keep only the later observer here.
     */
    private final Map<LiveData<String>, Observer<String>> mObservers = new HashMap<>();
    private SharedPreferences mPrefs;
    private EditText mMandant;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.activity_main);
        show(new HomeViewModel().getText(), R.id.text_home);
        show(new DashboardViewModel().getText(), R.id.text_dashboard);
        // mProtocol is a static field of the model, so it outlives this activity and must not keep
        // the activity's TextView after destruction.
        show(IntraSellMobileModel.mProtocol, R.id.text_protocol);

        mPrefs = getSharedPreferences(Prefs.PREFERENCES_INTRASELL_MOBILE, MODE_PRIVATE);
        mMandant = findViewById(R.id.edit_mandant);
        // Falls back to MANDANT_DEFAULT until a value has been saved by onPause.
        mMandant.setText(mPrefs.getString(Prefs.MANDANT, Prefs.MANDANT_DEFAULT));

        // One listener serves both buttons: the home button shows the home container and hides the
        // dashboard text, and any other clicked id does the reverse.
        View.OnClickListener navigation = pView -> {
            boolean home = pView.getId() == R.id.navigation_home;
            findViewById(R.id.home).setVisibility(home ? View.VISIBLE : View.GONE);
            findViewById(R.id.text_dashboard).setVisibility(home ? View.GONE : View.VISIBLE);
        };
        findViewById(R.id.navigation_home).setOnClickListener(navigation);
        findViewById(R.id.navigation_dashboard).setOnClickListener(navigation);
    }

    private void show(LiveData<String> pText, int pViewId) {
        Observer<String> observer = ((TextView) findViewById(pViewId))::setText;
        // observeForever is not bound to the activity lifecycle, so the observer stays attached
        // until it is removed explicitly.
        pText.observeForever(observer);
        mObservers.put(pText, observer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so a later onCreate reads the latest text; apply() writes in the
        // background.
        mPrefs.edit().putString(Prefs.MANDANT, mMandant.getText().toString()).apply();
    }

    @Override
    protected void onDestroy() {
        // Detaches every recorded observer so that no LiveData keeps a reference to this
        // activity's views.
        mObservers.forEach(LiveData::removeObserver);
        super.onDestroy();
    }
}
