// Stand-in for the Play in-app review manager: requests succeed, launches finish without UI.
package myobfuscated;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.Task;

public class InAppReviewManager {

    public InAppReviewManager(ReviewServiceClient client) {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo());
    }

    /** Shows no review dialog; the task just completes. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(null);
    }
}
