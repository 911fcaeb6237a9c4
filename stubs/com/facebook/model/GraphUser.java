// Stand-in for the Facebook SDK 3.x GraphUser: the type only; the stand-in never delivers a user.
package com.facebook.model;

public interface GraphUser {
    String getId();

    String getName();
}
