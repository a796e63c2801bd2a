// Stand-in for androidx.browser.customtabs.CustomTabColorSchemeParams (second name of TabColorParams).
package myobfuscated;

public class CustomTabsOptions extends TabColorParams {
}
