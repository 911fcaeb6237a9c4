/*
 * Application subclass that keeps the login state and the current Facebook GraphUser in memory,
 * next to app-wide constants and two key strings handed out through static getters. The two fields
 * stay consistent because logging out through setLoggedIn also drops the stored user.
 */
package eu.telridor.android.elementaljewels;

import android.app.Application;
import android.os.Build;

import com.facebook.model.GraphUser;

public class EJApp extends Application {
	public static final String TAG = "EJApp";
	public static final boolean DEBUG = false;
	public static final int SDK_VERSION = Build.VERSION.SDK_INT;
	public static final String VERSION = "1.0.10";

	public static final int LEVELS_PER_STAGE = 78;

	private static final String LOGGED_IN_KEY = "logged_in";
	private static final String CURRENT_FB_USER_KEY = "current_fb_user";

	private GraphUser currentFBUser;
	private boolean loggedIn = false;

	public static void print(String text) {
	}

	public GraphUser getCurrentFBUser() {
		return currentFBUser;
	}

	public void setCurrentFBUser(GraphUser currentFBUser) {
		this.currentFBUser = currentFBUser;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Passing false clears the current user as well; passing true leaves any previously set user
	 * untouched.
	 */
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
		if (!loggedIn) {
			setCurrentFBUser(null);
		}
	}

	public static String getLoggedInKey() {
		return LOGGED_IN_KEY;
	}

	public static String getCurrentFbUserKey() {
		return CURRENT_FB_USER_KEY;
	}
}
