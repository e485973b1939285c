/*
 * Stand-in for the Appnext ad service's callback of the same name (an ad service, not rebuilt
 * here).
 */
package com.appnext.core.callbacks;

public interface OnAdError {

    void adError(String error);
}
