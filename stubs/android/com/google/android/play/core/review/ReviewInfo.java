// Stand-in for the Play in-app review ReviewInfo: a token that a review request hands out.
package com.google.android.play.core.review;

public class ReviewInfo {
}
