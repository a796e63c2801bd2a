// Stand-in for the Play in-app review manager, under its other name (see InAppReviewManager).
package myobfuscated;

public class ReviewClient extends InAppReviewManager {
    public ReviewClient(ReviewService service) { super(service); }
}
