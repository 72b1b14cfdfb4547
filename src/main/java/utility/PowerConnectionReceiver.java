/*
 * Handles the power-connected broadcast in three steps. It records the charge start time in the
 * shared static field. It opens the main activity unless the app is already marked running or auto
 * launch is stored as false. It also plays a plug-in sound when that option is stored as true.
 */
package utility;

import activities.MainLaunchActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.bt.al.R;

import constants.EVariable;

import db.DAO;

public class PowerConnectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent batteryStatus) {

		// Charging starts now; PowerDisconnectionReceiver resets this on unplug.
		ApplicationUtility.chargeStartTime = System.currentTimeMillis();

		try {
			// Auto launch is treated as enabled unless it is explicitly set to false
			DAO dao = new DAO(context);
			String autoLaunchFlagval = "true";
			if (dao != null) {
				autoLaunchFlagval = dao.getVariableValue(EVariable.AUTO_LAUNCH);
			}
			if (!ApplicationUtility.getAppRunningStatus()) {
				// The condition reduces to "not equal to false, ignoring case", so a null, empty
				// or unrecognized stored value still launches.
				if ("true".equalsIgnoreCase(autoLaunchFlagval) || !"false".equalsIgnoreCase(autoLaunchFlagval)) {
					Intent intent = new Intent(context.getApplicationContext(), MainLaunchActivity.class);
					// A receiver has no activity task, so the new-task flag is needed to start an
					// activity from here.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}

			String plugInSoundFlag = dao.getVariableValue(EVariable.PLUG_IN_SOUND);
			if ("true".equalsIgnoreCase(plugInSoundFlag)) {
				Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.plug_in);
				// create returns null if the sound cannot be prepared, and the exception that
				// follows is swallowed. The completion listener releases the player once the sound
				// ends.
				MediaPlayer myTone = MediaPlayer.create(context, alarmSound);
				myTone.setOnCompletionListener(MediaPlayer::release);
				myTone.start();
			}

		} catch (Exception ex) {

		}
	}

}
