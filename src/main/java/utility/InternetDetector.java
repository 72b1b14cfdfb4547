/*
 * Reports whether any network is connected, and loads banner ads into fixed AdView slots of an
 * activity's layout. The connectivity check uses the context held from construction, while each ad
 * method takes the activity whose layout holds the target view. The ad methods build the same
 * request and differ only in which view ID they fill. They swallow every exception, so a layout
 * lacking that view simply shows no ad.
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.bt.al.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class InternetDetector {

	private static final String CLASS = InternetDetector.class.getSimpleName();
	private Context context;

	public InternetDetector(Context context) {
		this.context = context;
	}

	public boolean isInternetConnectionAvailable() {
		ConnectivityManager connManager;
		boolean result = false;
		Log.i(CLASS, "Method called isInternetConnectionAvailable()");
		connManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			// Returns true as soon as any network reports CONNECTED. A null manager, a null array
			// or an empty array leaves the result false.
			NetworkInfo[] info = connManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					} else {
						result = false;
					}
				}
			}
		}
		return result;
	}

	public void displayAd(Activity activity) {
		try {
			// The request marks the emulator as a test device, so ads loaded there are test ads.
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("").build();
			AdView adView = (AdView) activity.findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	public void displayVideoAd(Activity activity) {
		try {
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("").build();
			// This loads into the same R.id.adView as displayAd.
			AdView adView = (AdView) activity.findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}
	public void displayAdHeader(Activity activity) {
		try {
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("").build();
			AdView adView = (AdView) activity.findViewById(R.id.adViewHeader);
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}
	public void displayAdFooter(Activity activity) {
		try {
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("").build();
			AdView adView = (AdView) activity.findViewById(R.id.adViewFooter);
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

}
