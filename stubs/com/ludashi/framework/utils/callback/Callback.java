/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils.callback;

/** A result handed back to the caller; what it returns is up to the implementation. */
public interface Callback {
    Object onResponse(Object data);
}
