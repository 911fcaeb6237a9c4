/*
 * Starts the DirectTap ad service for an activity, printing and swallowing any exception.
 */
package eu.telridor.android.elementaljewels.thirdparties.metaps;

import android.app.Activity;

public class MetAps {

	public static void initMetApsServices(Activity activity) {
		
		try {
			MetApsDirectTap.init(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
	}
	
}
