// Stand-in for the Facebook Audience Network Ad type (no ad service is rebuilt).
package com.facebook.ads;

/** Any Audience Network ad. */
public interface Ad {
}
