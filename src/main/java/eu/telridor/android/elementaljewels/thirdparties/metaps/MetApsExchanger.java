/*
 * Starts the Metaps exchanger with an API key and shows its full-screen and end-screen
 * interstitial offers. Both show methods first check Ads.isOfferDisplayable, which returns true
 * for any context. They then build a listener and call the exchanger, printing and dropping any
 * exception.
 */
package eu.telridor.android.elementaljewels.thirdparties.metaps;

import android.app.Activity;

import com.metaps.Exchanger;
import com.metaps.ExchangerListener;

import eu.telridor.android.elementaljewels.thirdparties.Ads;

public class MetApsExchanger {

	private final static String KEY = "YOUR_METAPS_API_KEY";
	

	
	public static void init(Activity activity) {
		
		try {
			// MetApsのAPIキーと有料アプリ・無料アプリの区別をセットする
	        Exchanger.start(activity, KEY, 1, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	public static void showFullScreen(Activity activity) {
		
		if( Ads.isOfferDisplayable(activity) )
		{		
			// Every callback here does nothing, and onShowNotPossible returns false, so no code in
			// this class reacts to the ad waiting, opening, closing or failing to show.
			ExchangerListener exchangerListener = new ExchangerListener() {
			  @Override
			  public void onStartWaiting(Activity activity) {
			    // ユーザーがインタースティシャル広告の起動を待っている間に呼び出されるコールバック
			  }
			 
			  @Override
			  public void onShow(Activity activity) {
			    // インタースティシャル広告が開いたときに呼び出されるコールバック
			  }
			 
			  @Override
			  public void onDismiss(Activity activity, int dismissType) {
			    // インタースティシャル広告が閉じた時に呼び出されるコールバック
			  }
			 
			  @Override
			  public boolean onShowNotPossible(Activity activity, int errorType) {
			    // 広告の表示不可時に呼び出されるコールバック
				return false;
			  }
			};

			// 広告枠の表示
			try {
				Exchanger.showFullScreen(activity, exchangerListener, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	public static void showEndScreen(Activity activity) {

		if( Ads.isOfferDisplayable(activity) )
		{		
			// This is the same do-nothing listener as in showFullScreen, built anew on each call;
			// a change to ad handling has to be made in both copies.
			ExchangerListener exchangerListener = new ExchangerListener() {
			  @Override
			  public void onStartWaiting(Activity activity) {
			    // ユーザーがインタースティシャル広告の起動を待っている間に呼び出されるコールバック
			  }

			  @Override
			  public void onShow(Activity activity) {
			    // インタースティシャル広告が開いたときに呼び出されるコールバック
			  }
			 
			  @Override
			  public void onDismiss(Activity activity, int dismissType) {
			    // インタースティシャル広告が閉じた時に呼び出されるコールバック
			  }
			 
			  @Override
			  public boolean onShowNotPossible(Activity activity, int errorType) {
			    // 広告の表示不可時に呼び出されるコールバック
				return false;
			  }
			};

			// 広告枠の表示
			try {
				// The only difference from showFullScreen is the call to showFinishScreen.
				Exchanger.showFinishScreen(activity, exchangerListener, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}	
	
	
}
