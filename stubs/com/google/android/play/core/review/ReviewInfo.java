// Stand-in for Play's in-app review request (a store service, served only as an AAR).
package com.google.android.play.core.review;

public class ReviewInfo {
    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
