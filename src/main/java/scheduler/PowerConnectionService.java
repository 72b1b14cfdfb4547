/*
 * Started service that, on creation, launches the main launch activity if the app is not flagged
 * as running, and plays the plug-in sound if that setting is on. All the work is in onCreate, so
 * it runs once per service instance. Later startService calls that reach a live instance go only
 * to onStartCommand.
 */
package scheduler;

import activities.MainLaunchActivity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.bt.al.R;

import constants.EVariable;

import db.DAO;

import utility.ApplicationUtility;

/**
 * Service that launches the app and plays the plug-in sound when created.
 */
public class PowerConnectionService extends Service{


    /**
     * START_STICKY asks the system to recreate the service after it is killed. Recreation runs
     * onCreate again, which repeats the launch check and the sound.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Let it continue running until it is stopped.

        return START_STICKY;
    }


    /**
     * Returning null means no client can bind, so the service is used only in started mode.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        try {
            Log.d("CONNECT", " >>>>>>>>>> onReceive() ");
            DAO dao = new DAO(getApplicationContext());
            String autoLaunchFlagval = "true";
            if (dao != null) {
                autoLaunchFlagval = dao.getVariableValue(EVariable.AUTO_LAUNCH);
            }
            if (!ApplicationUtility.getAppRunningStatus()) {
                if ("true".equalsIgnoreCase(autoLaunchFlagval) || !"false".equalsIgnoreCase(autoLaunchFlagval)) {
                    Intent intent = new Intent(getApplicationContext(), MainLaunchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                }
            }

            String plugInSoundFlag = dao.getVariableValue(EVariable.PLUG_IN_SOUND);
            // Unlike the job service, the sound here does not check the running flag. No volume is
            // set, so the player keeps its default.
            if ("true".equalsIgnoreCase(plugInSoundFlag)) {
                Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName()
                        + "/" + R.raw.plug_in);
                MediaPlayer myTone = MediaPlayer.create(getApplicationContext(), alarmSound);
                myTone.setOnCompletionListener(MediaPlayer::release);
                myTone.start();
            }
        } catch (Exception e) {

        }

    }


}
