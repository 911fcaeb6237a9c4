// Stand-in for Google Analytics v2 ExceptionParser: the interface only.
package com.google.analytics.tracking.android;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
