// Stand-in for androidx.browser.customtabs.CustomTabColorSchemeParams (AndroidX Browser custom tabs).
package myobfuscated;

public class TabColorParams {
    /** Null while no toolbar colour is set. */
    public Integer toolbarColor;
}
