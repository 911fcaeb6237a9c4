/*
 * Sends Google Analytics screen views and events through EasyTracker and hooks a custom exception
 * parser into its crash reporter. start and stop bracket an activity's visible life, and start
 * also gives the tracker its context, which the register methods then use. Every method catches
 * any exception and only prints it, so a tracking failure never reaches the caller.
 */
package eu.telridor.android.elementaljewels.thirdparties.analytics;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;

import eu.telridor.android.elementaljewels.exceptions.LcsExceptionParser;

public class Analytics 
{
	public enum Screen
	{
		Stats,
		Help
	}
	

	public static void start(Activity activity)
	{
		try {
			//  Tracker config:
	        EasyTracker.getInstance().setContext(activity);
	        EasyTracker.getInstance().activityStart(activity);
	        
	        //AutoAnalytics exception handling
	        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
			
			// The parser is swapped only when EasyTracker's reporter is already the default
			// uncaught-exception handler; otherwise crash handling is left as it is.
			if( uncaughtExceptionHandler instanceof ExceptionReporter)
			{			
				ExceptionReporter exceptionReporter = (ExceptionReporter)uncaughtExceptionHandler;
				exceptionReporter.setExceptionParser(new LcsExceptionParser());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void stop(Activity activity)
	{
		try {
			EasyTracker.getInstance().activityStop(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void registerView(Screen screen)
	{
		// A null screen sends nothing.
		if( screen != null )
		{
			try {
				EasyTracker.getTracker().sendView(screen.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
	}
	
	
	public static void registerFacebook(String action)
	{
		try {
			EasyTracker.getTracker().sendEvent(
					"interaction_1.0.10", 
					"facebook",
					"facebook_"+action,
					1L); 
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
	}
	
	
	public static void registerLevel(int missionNr)
	{
		try {
			// Mission numbers below 10 get a leading zero so labels sort as text: 7 becomes
			// "missionNr_07", while 12 stays "missionNr_12".
			EasyTracker.getTracker().sendEvent(
					"gameplay_1.0.10", 
					"played_mission",
					"missionNr_"+((missionNr<10) ? "0"+missionNr : ""+missionNr),
					1L);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}	
	
	
	public static void registerError(String errorName, int missionNr)
	{
		try {
			// errorName follows "NPE_" as the event action, and the mission label is padded the
			// same way as in registerLevel.
			EasyTracker.getTracker().sendEvent(
					"errors_1.0.10", 
					"NPE_"+errorName,
					"missionNr_"+((missionNr<10) ? "0"+missionNr : ""+missionNr),
					1L);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}		
	

}
