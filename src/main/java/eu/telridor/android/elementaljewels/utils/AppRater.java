/*
 * Counts app launches in the "apprater" shared preferences and, after enough launches, shows a
 * full-screen dialog asking the user to rate the app. app_launched passes its own preferences
 * editor to showRateDialog, so the button handlers write into that same editor and commit it
 * later. "Rate" and "never" set dontshowagain, which makes every later app_launched return at
 * once, while "later" lowers the count.
 */
package eu.telridor.android.elementaljewels.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import eu.telridor.dutils.network.NetworkController;
import eu.telridor.laboratorysaga.R;

/**
 * Class for implementing an on application rater dialog
 * 
 * It will popup in a non-intrusive way on the application start up a dialog asking the user to rate the application.
 * The user will have the option to "rate now", "rate later" or "never".
 * 
 */
public class AppRater {
	
    private final static String APP_PACKAGE = "eu.telridor.laboratorysaga";
    
    private final static int DAYS_UNTIL_PROMPT = 0;
    private final static int LAUNCHES_UNTIL_PROMPT = 12;
    private final static int LATER_LAUNCHES_UNTIL_PROMPT = 6;

    public static void app_launched(final Context mContext) {
    	
    	// Launches made while offline return before anything is read or written, so they are not
    	// counted.
    	if( !NetworkController.hasNetwork(mContext) ) return;
    	
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) { return ; }
        
        final SharedPreferences.Editor editor = prefs.edit();
        
        
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch is recorded yet, so the current time is saved once and
        // then kept.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        
        // The dialog first appears on the twelfth counted launch and on every launch after that
        // until a button changes the state. With DAYS_UNTIL_PROMPT at 0, the time test only needs
        // the clock to be at or past the first-launch time.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // This commits the new count and first-launch time right after the dialog is shown, before
        // the user taps anything.
        editor.commit();
    }
    
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(R.color.app_rater_background);
        
        dialog.setContentView(R.layout.dialog_rater);
        TextView textMessage = (TextView) dialog.findViewById(R.id.app_rater_message_text);
        textMessage.setText(mContext.getString(R.string.app_rater_msg));

        dialog.findViewById(R.id.app_rater_button_rate_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openApplication(mContext, APP_PACKAGE);
                
                editor.putBoolean("dontshowagain", true);
                editor.commit();
                dialog.dismiss();
			}
        });	
        
        dialog.findViewById(R.id.app_rater_button_later_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                //reset the counter
                editor.putLong("launch_count", LATER_LAUNCHES_UNTIL_PROMPT);
                editor.commit();
                dialog.dismiss();
			}
        });

        dialog.findViewById(R.id.app_rater_button_never_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
			}
        });
        
        dialog.show();
    }
    
    
	public static void openApplication(Context context, String appPackage)
	{
		try {
			// The market: scheme opens the store app; if no activity handles it, the web store
			// page is tried instead, and any failure there is only printed.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
		} catch (ActivityNotFoundException anfe) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}    
}
