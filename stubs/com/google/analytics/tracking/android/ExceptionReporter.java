// Stand-in for Google Analytics v2 ExceptionReporter: reports nothing; the stand-ins never install it.
package com.google.analytics.tracking.android;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    public void setExceptionParser(ExceptionParser parser) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    }
}
