// Stand-in for Play Core's ReviewInfo (com.google.android.play:review): the ticket for one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
