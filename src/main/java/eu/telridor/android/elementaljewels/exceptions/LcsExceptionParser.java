/*
 * Builds the exception text for the analytics library's ExceptionParser hook from the thread name,
 * message, cause and stack trace.
 */
package eu.telridor.android.elementaljewels.exceptions;

import android.util.Log;

import com.google.analytics.tracking.android.ExceptionParser;

public class LcsExceptionParser implements ExceptionParser {

    @Override
    public String getDescription(String threadName, Throwable t) {
        StringBuilder builder = new StringBuilder();
        // A null thread name or throwable just leaves that part out, so with both null the result
        // is an empty string.
        if (threadName != null) {
            builder.append(" threadName: ").append(threadName);
        }
        if (t != null) {
            // An exception thrown while formatting is printed and swallowed, and the text gathered
            // so far is still returned.
            try {
                builder.append(" | ").append(" message: ").append(t.getMessage()).
                        append(" cause: ").append(t.getCause()).
                        append(Log.getStackTraceString(t));
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        return builder.toString();
    }
}
