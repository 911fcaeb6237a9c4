// Stand-in for the DirectTap ad SDK: contacts no server; the builders return empty, hidden views.
package com.directtap;

import android.app.Activity;

public final class DirectTap {

    private DirectTap() {
    }

    public static class Starter {

        public Starter(Activity activity, String appId) {
        }

        public Starter setTestMode(boolean testMode) {
            return this;
        }

        public void start() {
        }
    }

    public static class Icon {

        private final Activity activity;

        public Icon(Activity activity) {
            this.activity = activity;
        }

        /**
         * This stub drops the size, number and orientation given to these setters, so build never
         * uses them, unlike the SDK builder, which applies them to the icon it builds.
         */
        public Icon setIconSize(int size) {
            return this;
        }

        public Icon setIconNumber(int number) {
            return this;
        }

        public Icon setIconOrientation(int orientation) {
            return this;
        }

        public DirectTapIcon build() {
            return new DirectTapIcon(activity);
        }
    }

    public static class Banner {

        private final Activity activity;

        public Banner(Activity activity) {
            this.activity = activity;
        }

        public Banner setBannerFitScreenWidth(boolean fit) {
            return this;
        }

        public DirectTapBanner build() {
            return new DirectTapBanner(activity);
        }
    }

    public static class LargeBanner {

        private final Activity activity;

        public LargeBanner(Activity activity) {
            this.activity = activity;
        }

        public LargeBanner setBannerFitScreenWidth(boolean fit) {
            return this;
        }

        public DirectTapBanner build() {
            return new DirectTapBanner(activity);
        }
    }
}
