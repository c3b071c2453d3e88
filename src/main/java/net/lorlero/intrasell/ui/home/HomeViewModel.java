/*
 * Each time it is constructed, it writes the intro text into the shared static LiveData in
 * IntraSellMobileModel and then exposes that LiveData. Every instance therefore returns the same
 * object, holding whatever the most recently constructed instance wrote.
 */
package net.lorlero.intrasell.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import net.lorlero.intrasell.model.IntraSellMobileModel;

public class HomeViewModel extends ViewModel {

    public HomeViewModel() {
        String intro = "Release 18.10.2021\n";
        intro+="Willkommen bei IntraSell Mobile. Mit dieser App werden Anrufe erkannt und an IntraSell.NET weitergeleitet.\n";
        intro+="Diese App benötigt Berechtigung für das Telefon. Unten Einstellungen->App Berechtigungen->Telefon eine Freigabe für IntraSell erteilen.";
        IntraSellMobileModel.mIntro.setValue(intro);
    }

    public LiveData<String> getText() {
        return IntraSellMobileModel.mIntro;
    }

}
