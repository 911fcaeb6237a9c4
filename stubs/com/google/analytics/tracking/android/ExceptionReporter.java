// Stand-in for Google Analytics v2 ExceptionReporter: reports nothing and passes the exception on to the handler it wraps; the stand-ins never install it.
package com.google.analytics.tracking.android;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler original;

    public ExceptionReporter(Thread.UncaughtExceptionHandler original) {
        this.original = original;
    }

    public void setExceptionParser(ExceptionParser parser) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (original != null) {
            original.uncaughtException(thread, throwable);
        }
    }
}
