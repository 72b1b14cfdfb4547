/*
 * Runs as a JobScheduler job that starts the main launch activity and plays the plug-in sound once
 * the device is charging. onStartJob does all its work synchronously: it reads the AUTO_LAUNCH and
 * PLUG_IN_SOUND settings through DAO, checks the process-wide running flag in ApplicationUtility,
 * and then reports the job finished. Util.scheduleJob schedules the job with a charging
 * requirement.
 */
package scheduler;

import activities.MainLaunchActivity;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.bt.al.R;

import constants.EVariable;

import db.DAO;

import utility.ApplicationUtility;

/**
 * Job run while the device is charging: launches the app and plays the plug-in sound.
 */
public class ChargingJobService extends JobService {

    private final static String TAG = ChargingJobService.class.getSimpleName();


    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, " >>>>>>>>>> onStartJob() ");
        try {
            Log.d(TAG, " >>>>>>>>>> onReceive() ");
            DAO dao = new DAO(getApplicationContext());
            String autoLaunchFlagval = "true";
            if (dao != null) {
                autoLaunchFlagval = dao.getVariableValue(EVariable.AUTO_LAUNCH);
                Log.d(TAG, "IF >>>>>>>>>> autoLaunchFlagval: " + autoLaunchFlagval);
            } else {
                Log.d(TAG, "ELSE >>>>>>>>>> autoLaunchFlagval: " + autoLaunchFlagval);
            }
            if (!ApplicationUtility.getAppRunningStatus()) {
                // The launch happens unless the stored value equals "false" ignoring case. A null
                // value or an unrecognised one such as "yes" also launches; only "false", in any
                // case, stops it.
                if ("true".equalsIgnoreCase(autoLaunchFlagval) || !"false".equalsIgnoreCase(autoLaunchFlagval)) {
                    Intent intent = new Intent(getApplicationContext(), MainLaunchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } else if ("false".equalsIgnoreCase(autoLaunchFlagval)) {
                    Log.d(TAG, " >>>>>>>>>> Not Starting App: autoLaunchFlagval: " + autoLaunchFlagval);
                }

            } else {
                Log.d(TAG, " >>>>>>>>>> Not Starting App: It is already Running");
            }

            // Unlike the launch, the sound needs exactly "true" ignoring case, so a null value
            // stays silent. The running flag is read again here, after startActivity.
            String plugInSoundFlag = dao.getVariableValue(EVariable.PLUG_IN_SOUND);
            if ("true".equalsIgnoreCase(plugInSoundFlag) && (!ApplicationUtility.getAppRunningStatus())) {
                Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName()
                        + "/" + R.raw.plug_in);
                MediaPlayer myTone = MediaPlayer.create(getApplicationContext(), alarmSound);
                myTone.setVolume(1.0F, 1.0F);
                // Releasing on completion frees the player once the tone ends. No reference to the
                // player is kept past this method.
                myTone.setOnCompletionListener(MediaPlayer::release);
                myTone.start();
            }


        } catch (Exception ex) {
            /**
             * Nothing much should be done, here by us.
             */
        }

        // The work is done by now, so returning false tells JobScheduler the job has finished.
        // It is returned even when the try block failed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, " >>>>>>>>>> onStopJob() ");
        // Returning true asks JobScheduler to reschedule the job when the system stops it early.
        return true;
    }
}
