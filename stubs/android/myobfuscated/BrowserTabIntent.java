// Stand-in for androidx.browser.customtabs.CustomTabsIntent (AndroidX Browser custom tabs): a plain VIEW intent.
package myobfuscated;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class BrowserTabIntent {
    public final Intent intent;

    public BrowserTabIntent(Intent intent) {
        this.intent = intent;
    }

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }

    public static class Builder {
        public final Intent intent = new Intent(Intent.ACTION_VIEW);
        public final TabColorParams colors = new TabColorParams();

        public void setToolbarColor(int color) {
            colors.toolbarColor = color;
        }

        /** Adds the (empty) session and allows instant apps. */
        public void setDefaultOptions() {
            Bundle session = new Bundle();
            BundleUtil.putBinder(session, "android.support.customtabs.extra.SESSION", null);
            intent.putExtras(session);
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        }

        public void prepare() { setDefaultOptions(); }

        public void setShareOptions() {
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        }

        public void applyDefaults() { setShareOptions(); }

        /** The VIEW intent with the toolbar colour, if one was set. */
        protected Intent buildIntent() {
            if (colors.toolbarColor != null) {
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", colors.toolbarColor.intValue());
            }
            return intent;
        }

        public BrowserTabIntent build() {
            return new BrowserTabIntent(buildIntent());
        }
    }
}
