/*
 * Stand-in for a Facebook Graph response (see Session): only its error, null on success.
 */
package com.facebook;

public class Response {
    private final String error;

    Response(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
