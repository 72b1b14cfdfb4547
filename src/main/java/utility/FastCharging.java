/*
 * Switches device settings on request: Bluetooth on or off, Wi-Fi on or off, the ringer to normal,
 * and screen brightness to a manual value. Each method gets the needed system service or content
 * resolver through the passed activity and applies one change. Any exception is logged instead of
 * thrown, so callers get no signal of failure. The class holds no state between calls.
 */
package utility;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

public class FastCharging {

	private static final String CLASS = FastCharging.class.getSimpleName();

	/*
	 * Send true for ON and false for OFF.
	 */
	public void setBluetoothEnableDisable(boolean flag, Activity context) {
		try {
			Log.i(CLASS, "called setBluetoothEnableDisable()");
			// getDefaultAdapter returns null on a device without Bluetooth; the exception that
			// follows is caught and logged.
			final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (flag) {
				// Checking the current state first skips a redundant enable or disable request.
				if (!(mBluetoothAdapter.isEnabled())) {
					mBluetoothAdapter.enable();
				}
			} else {
				if (mBluetoothAdapter.isEnabled())
					mBluetoothAdapter.disable();
			}

		} catch (Exception ex) {
			Log.e(CLASS, "Error in setBluetoothEnableDisable. Reason: " + ex.getMessage());
		}
	}

	/*
	 * Send true for ON and false for OFF.
	 */
	public void setWIFI(boolean flag, Activity context) {

		Log.i(CLASS, "called setWIFI()");
		WifiManager wifiManager = null;
		try {
			wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(flag);
			Log.d(CLASS, "WIFI IS : " + flag);
		} catch (Exception ex) {
			Log.e(CLASS, "Error in setWIFI. Reason: " + ex.getMessage());
		}

	}

	/*
	 * To set ring mode on.
	 */
	public void setRingModeEnable(Activity context) {
		Log.i(CLASS, "called setRingModeEnable()");
		AudioManager audio = null;
		try {
			audio = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		} catch (Exception ex) {
			Log.e(CLASS, "Error in setRingModeEnable. Reason: " + ex.getMessage());
		}
	}

	/*
	 * To set brightness of the screen.
	 */
	public void setBrightness(int progress, Activity context) {
		Log.i(CLASS, "called setBrightness()");
		try {
			Log.d(CLASS, "Brightness: " + progress);
			ContentResolver cr = context.getApplicationContext().getContentResolver();
			// Brightness mode is switched to manual first, because under automatic mode the system
			// keeps adjusting the level written next. Writing system settings needs the permission
			// to modify them; without it the write throws and is logged.
			Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// The value is written as given; the platform reads screen brightness on a 0 to 255
			// scale.
			Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, progress);
		} catch (Exception ex) {
			Log.e(CLASS, "Error in setBrightness. Reason: " + ex.getMessage());
		}
	}
}
