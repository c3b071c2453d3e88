/*
 * Names the shared-preferences file and the keys and fallback values used to read the tenant
 * ("Mandant") and the server URL.
 */
package net.lorlero.intrasell;

public class Prefs {

    public static final String PREFERENCES_INTRASELL_MOBILE = "IntraSell";

    public static final String MANDANT = "Mandant";
    public static final String MANDANT_DEFAULT = "Test";

    public static final String SERVER = "Server";
    public static final String SERVER_DEFAULT = "https://shop.vendor.example/API/IntraSellMobileController.aspx";

}
