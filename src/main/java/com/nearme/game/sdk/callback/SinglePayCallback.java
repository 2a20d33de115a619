/*
 * Adds nothing to ApiCallback; it only types the single-pay callback.
 */
package com.nearme.game.sdk.callback;

public interface SinglePayCallback extends ApiCallback {
}
