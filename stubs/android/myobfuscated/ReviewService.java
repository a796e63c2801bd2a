// Stand-in for the Play in-app review service connection, under its other name (see ReviewServiceClient).
package myobfuscated;

import android.content.Context;

public class ReviewService extends ReviewServiceClient {
    public ReviewService(Context context) { super(context); }
}
