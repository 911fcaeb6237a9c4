// Stand-in for the Facebook SDK 3.x FacebookException: the error the stand-ins report instead of talking to Facebook.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
