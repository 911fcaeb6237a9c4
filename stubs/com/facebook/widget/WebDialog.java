// Stand-in for the Facebook SDK 3.x WebDialog: shows no web page; show() reports a FacebookException to the listener.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {

    private final OnCompleteListener listener;

    private WebDialog(Context context, OnCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Shows no window here, unlike Android's Dialog.show; it only hands the listener a
     * FacebookException.
     */
    @Override
    public void show() {
        if (listener != null) {
            listener.onComplete(null, new FacebookException("Facebook is not available"));
        }
    }

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {

        private final Context context;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, listener);
        }
    }
}
