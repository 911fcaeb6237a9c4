// Stand-in for the Facebook SDK 3.x Request: no Graph API call; the "me" request answers on the main looper with no user.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    private final GraphUserCallback callback;

    private Request(GraphUserCallback callback) {
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onCompleted(null, new Response(new FacebookRequestError())));
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }
}
