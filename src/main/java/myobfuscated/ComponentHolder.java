package myobfuscated;

import androidx.annotation.MyApplication;

import da.cloud.storage.R;

/** Builds the AppComponent against the base address of the string resource base_url. */
public class ComponentHolder {
    private static final ComponentHolder INSTANCE = new ComponentHolder();

    public static ComponentHolder getInstance() {
        return INSTANCE;
    }

    public AppComponent getComponent() {
        return new AppComponent(MyApplication.getInstance().getString(R.string.base_url));
    }

    public AppComponent build() {
        return getComponent();
    }
}
