// Stand-in for the StartApp Ad base type (no ad service is rebuilt).
package com.startapp.sdk.adsbase;

/** Any StartApp ad; passed back to its AdEventListener. */
public abstract class Ad {
}
