// Stand-in for the Facebook SDK 3.x Session: no Facebook service here, so a session never opens and every login attempt fails at once with CLOSED_LOGIN_FAILED.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Session {

    private static Session activeSession;

    private final List<StatusCallback> callbacks = new ArrayList<>();
    private SessionState state = SessionState.CREATED;

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public static Session restoreSession(Context context, Object tokenCachingStrategy,
            StatusCallback callback, Bundle bundle) {
        return null;
    }

    public static void saveSession(Session session, Bundle bundle) {
    }

    /**
     * allowLoginUI is ignored here, while the Facebook SDK uses it to decide whether a login
     * screen may show; this stub fails the open at once.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        final Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public SessionState getState() {
        return state;
    }

    /**
     * Always false in this stub, while the Facebook SDK returns true once a session reaches an
     * opened state.
     */
    public boolean isOpened() {
        return false;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    public void openForRead(OpenRequest request) {
        addCallback(request.callback);
        setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Facebook is not available"));
    }

    public void closeAndClearTokenInformation() {
        setState(SessionState.CLOSED, null);
    }

    public void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        for (StatusCallback callback : new ArrayList<>(callbacks)) {
            callback.call(this, newState, exception);
        }
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {

        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
