// Stand-in for the Play in-app review service connection: there is no Play service to bind.
package myobfuscated;

import android.content.Context;

public class ReviewServiceClient {

    public ReviewServiceClient(Context context) {
    }
}
