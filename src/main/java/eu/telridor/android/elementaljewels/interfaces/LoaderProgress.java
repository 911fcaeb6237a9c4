/*
 * Callback interface whose single method, updateProgress, takes no arguments and returns nothing.
 */
package eu.telridor.android.elementaljewels.interfaces;

public interface LoaderProgress {

    public void updateProgress();
}
