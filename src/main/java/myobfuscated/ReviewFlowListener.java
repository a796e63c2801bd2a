package myobfuscated;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/** Notes the end of a review flow; the flow itself reports no result to the app. */
public class ReviewFlowListener implements OnCompleteListener<Void> {
    public final Activity activity;

    public ReviewFlowListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        Log.d("Review", activity.getLocalClassName() + ": review flow finished");
    }
}
