/*
 * Holds app-wide LiveData for the intro text and for a call protocol that appendText extends line
 * by line.
 */
package net.lorlero.intrasell.model;

import androidx.lifecycle.MutableLiveData;

public class IntraSellMobileModel {

    public static MutableLiveData<String> mIntro = new MutableLiveData<>();
    public static MutableLiveData<String> mProtocol = new MutableLiveData<>();

    private static void clear() {
        // Protocol text that starts with "Release" is discarded, and a null value becomes "", so
        // the first append yields "\n" followed by the text.
        if(mProtocol!=null&&mProtocol.getValue()!=null&&mProtocol.getValue().startsWith("Release")) mProtocol.setValue("");
        if(mProtocol.getValue()==null) mProtocol.setValue("");
    }

    public static void appendText(String pText) {
        clear();
        String s = mProtocol.getValue();
        s+="\n"+pText;
        mProtocol.setValue(s);
    }
}
