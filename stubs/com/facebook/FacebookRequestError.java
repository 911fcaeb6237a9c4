// Stand-in for the Facebook SDK 3.x FacebookRequestError: marks a request that failed because no session is open.
package com.facebook;

public class FacebookRequestError {
}
