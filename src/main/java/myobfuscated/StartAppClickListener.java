package myobfuscated;

import android.view.View;

/** Forwards a click on the exit dialog's StartApp button to the ad template it registered. */
public class StartAppClickListener implements View.OnClickListener {
    private final View templateView;

    public StartAppClickListener(View templateView) {
        this.templateView = templateView;
    }

    @Override
    public void onClick(View v) {
        templateView.performClick();
    }
}
