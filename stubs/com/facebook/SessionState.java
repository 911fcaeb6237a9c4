// Stand-in for the Facebook SDK 3.x SessionState: only the states the stand-in Session reaches or the game tests.
package com.facebook;

public enum SessionState {
    CREATED, CREATED_TOKEN_LOADED, CLOSED_LOGIN_FAILED, CLOSED
}
