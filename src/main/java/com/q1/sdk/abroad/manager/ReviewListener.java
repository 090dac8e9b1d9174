/*
 * Two hooks: the review component is ready, and the review flow has completed.
 */
package com.q1.sdk.abroad.manager;

/**
 * The game's listener for in-app review events.
 */
public interface ReviewListener {
    void OnComplete();

    void onInitSuccess();
}
