/*
 * Groups two enums: the game modes and the lifecycle states a game passes through.
 */
package eu.telridor.android.elementaljewels.system;

public class Config {

    public enum Mode {
        CAMPAIGN, NORMAL, TIME, INFINITE
    }

    public enum State {
        NOT_STARTED, STARTED, PAUSED, FINISHED
    }
}
