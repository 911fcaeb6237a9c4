package eu.telridor.android.elementaljewels.thirdparties;

import android.content.Context;

public class Ads {

	/**
	 * returns true when an offer can be shown
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isOfferDisplayable(final Context context) {
		// Always true, so MetApsExchanger never skips showing an offer.
		return true;
	}
	
}
