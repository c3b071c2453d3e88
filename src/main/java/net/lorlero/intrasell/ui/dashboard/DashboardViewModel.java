/*
 * Provides a fixed placeholder text, set once in the constructor and exposed read-only as
 * LiveData.
 */
package net.lorlero.intrasell.ui.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DashboardViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public DashboardViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Dein Dashboard ist noch leer.");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
