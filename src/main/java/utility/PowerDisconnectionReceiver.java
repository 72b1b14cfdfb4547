/*
 * On power disconnection, plays the unplug sound when that option is stored as true, then resets
 * the shared charge start time that PowerConnectionReceiver sets.
 */
package utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.bt.al.R;

import constants.EVariable;

import db.DAO;

public class PowerDisconnectionReceiver extends BroadcastReceiver {

	private static final String UN_PLUG = "UN_PLUG";

	@Override
	public void onReceive(Context context, Intent batteryStatus) {

		Log.d("DISCONNECT", ">>>>>>>>>>>>>>> onReceive() ApplicationUtility.getAppRunningStatus(): " + ApplicationUtility.getAppRunningStatus());

		try {

			DAO dao = new DAO(context);
			String plugOutSoundFlag = dao.getVariableValue(EVariable.PLUG_OUT_SOUND);
			if ("true".equalsIgnoreCase(plugOutSoundFlag)) {
				Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.plug_out);
				MediaPlayer myTone = MediaPlayer.create(context, alarmSound);
				myTone.setOnCompletionListener(MediaPlayer::release);
				myTone.start();
			}

		} catch (Exception ex) {

		}

		// The reset sits outside the try, so it happens even when reading the flag or playing the
		// sound fails.
		ApplicationUtility.chargeStartTime = 0L;
	}

}
