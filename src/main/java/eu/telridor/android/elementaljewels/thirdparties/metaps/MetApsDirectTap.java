/*
 * Builds DirectTap icon and banner ad views and places them in a layout the caller supplies, after
 * init has started the service with the app key. Each show method checks the network first. When
 * offline it empties the layout. When online it builds a view and replaces whatever the layout
 * held, so these calls leave at most one ad view in a layout.
 */
package eu.telridor.android.elementaljewels.thirdparties.metaps;

import android.app.Activity;
import android.view.ViewGroup;

import com.directtap.DirectTap;
import com.directtap.DirectTapBanner;
import com.directtap.DirectTapIcon;

import eu.telridor.android.elementaljewels.EJApp;
import eu.telridor.dutils.network.NetworkController;

public class MetApsDirectTap {

	private final static String KEY = "YOUR_DIRECTTAP_APP_ID";
	
	public static void init(Activity activity) {
		
		try {
			new DirectTap.Starter(activity, KEY)
		     .setTestMode(false)
		     .start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public static void showIcons(Activity activity, ViewGroup layout, 
			int screenHeigth, int screenWidth, int iconsSize) {
		
		try {
			
			if( !NetworkController.hasNetwork(activity) ) {
				if (layout != null) layout.removeAllViews();
			} else {		
				
				EJApp.print(screenWidth+"x"+screenHeigth+" | iconSize="+iconsSize);
				
				int iconSize = iconsSize;
				int iconNum = 4;

				// Wide screens override the caller's size: width 720 gives iconsSize and 4 icons,
				// while width 800 gives 110 and 5 icons.
				if( screenWidth >= 800 ) {
					iconSize = 110;
					iconNum = 5;
				}
				
				DirectTapIcon icon = new DirectTap.Icon(activity) 
		                 .setIconSize(iconSize)
		                 .setIconNumber(iconNum)
		                 .setIconOrientation(0) 
		                 .build(); 
				
				// With a null layout the icon is still built but never attached.
				if( icon != null && layout != null ) {
					layout.removeAllViews();
					layout.addView(icon);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}	
	
	
	public static void showBanner(Activity activity, ViewGroup layout, int screenHeigth) {
		
		try {
		
			if( !NetworkController.hasNetwork(activity) ) {
				if (layout != null) layout.removeAllViews();
			} else {		
				DirectTapBanner banner;
				// Heights above 480 get the large banner, and exactly 480 gets the standard one;
				// both stretch to the screen width.
				if( screenHeigth > 480 ) { 		
					 banner = new DirectTap.LargeBanner(activity) 
		                         .setBannerFitScreenWidth(true) 
		                         .build();
				} else {
					 banner = new DirectTap.Banner(activity) 
		                         .setBannerFitScreenWidth(true) 
		                         .build();					
				}
				
				if( banner != null && layout != null ) {
					layout.removeAllViews();
					layout.addView(banner);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}	
	
}
