// Stand-in for the Facebook SDK 3.x Response: carries only the error of a request that could not reach Facebook.
package com.facebook;

public class Response {

    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
