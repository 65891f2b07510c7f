/*
 * Stand-in for the Facebook login SDK's session states (see Session).
 */
package com.facebook;

public enum SessionState {
    OPENED, CLOSED_LOGIN_FAILED
}
