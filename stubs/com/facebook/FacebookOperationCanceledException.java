// Stand-in for the Facebook SDK 3.x FacebookOperationCanceledException: only its type is tested; the stand-ins never raise it.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
