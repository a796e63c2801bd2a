// Stand-in for androidx.browser.customtabs.CustomTabsIntent (second name of BrowserTabIntent).
package myobfuscated;

import android.content.Intent;

public class CustomTabLauncher extends BrowserTabIntent {
    public CustomTabLauncher(Intent intent) {
        super(intent);
    }

    public static class Builder extends BrowserTabIntent.Builder {
        @Override
        public CustomTabLauncher build() {
            return new CustomTabLauncher(buildIntent());
        }
    }
}
