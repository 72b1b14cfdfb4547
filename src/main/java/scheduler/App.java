package scheduler;

import activities.MainLaunchActivity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.bt.al.R;

import constants.EVariable;

import db.DAO;

import utility.ApplicationUtility;

/**
 * <h1>App</h1>
 * <p>Application class declared in the manifest.</p>
 * On Android O and later it registers a listener for battery status changes
 * when the application is created.
 */
public class App extends Application {

    private final static String TAG = App.class.getSimpleName();

    /**
     * On Android O and later the battery status listener is registered here at runtime
     * instead of being declared in the manifest.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, " 1#) App.onCreate() :");
        // ACTION_BATTERY_CHANGED is a sticky broadcast that can only be received by a receiver
        // registered in code. Registering it also delivers the current battery status at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MyBroadcastReceiver myBroadcastReceiver = new MyBroadcastReceiver();
            // No reference to the receiver is kept, so it cannot be unregistered later. It lives
            // as long as the process.
            getApplicationContext().registerReceiver(myBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }


    /*
    // Private inner Broadcast Receiver defined to capture Intent.ACTION_BATTERY_CHANGED
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        // Whether the last broadcast reported charging.
        private boolean charging = false;

        @Override
        public IBinder peekService(Context myContext, Intent service) {
            return super.peekService(myContext, service);
        }

        @Override
        public void onReceive(Context context, Intent batteryStatus) {
            // The outer catch logs any database or playback failure and ends the call.
            try {
                boolean wasCharging = charging;
                try {
            /*
                To determine whether the device is currently charging, check EXTRA_STATUS,
                which is either BATTERY_STATUS_CHARGING or BATTERY_STATUS_FULL while charging.
             */
                    int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    Log.d(TAG, " ###### onReceive>>>>()status :" + status);
                    // A missing EXTRA_STATUS reads as -1 and counts as not charging. This
                    // broadcast repeats on every level change, so each one while charging passes
                    // this check.
                    boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                            status == BatteryManager.BATTERY_STATUS_FULL);
                    charging = isCharging;
                    Log.d(TAG," >>>>>>>>>> onReceive() : "+isCharging);
                    if (!isCharging) {
                        return;
                    }

                    // The running flag is process-wide and starts false in a new process, so it
                    // only blocks the launch while the app has set it.
                    if (ApplicationUtility.getAppRunningStatus()) {
                        return;
                    }
                }catch (Exception ex){
                    // If the intent cannot be read, nothing is launched and no sound plays.
                    return;
                }

                Log.d(TAG," >>>>>>>>>> onReceive() ");
            /*
             * Here The Main application is not Running, So Launch Application
             */
                DAO dao=new DAO(getApplicationContext());
                String autoLaunchFlagval="true";
                if(dao != null) {
                    autoLaunchFlagval= dao.getVariableValue(EVariable.AUTO_LAUNCH);
                    Log.d(TAG,"IF >>>>>>>>>> autoLaunchFlagval: "+autoLaunchFlagval);
                }else{
                    Log.d(TAG,"ELSE >>>>>>>>>> autoLaunchFlagval: "+autoLaunchFlagval);
                }

                if (!ApplicationUtility.getAppRunningStatus()) {
                    // Any value other than "false" (ignoring case) launches the app, including
                    // null or an unknown string. For example, null gives
                    // !"false".equalsIgnoreCase(null) == true, which launches.
                    if("true".equalsIgnoreCase(autoLaunchFlagval) || !"false".equalsIgnoreCase(autoLaunchFlagval)) {

                        Intent intent = new Intent(getApplicationContext(), MainLaunchActivity.class);
                        // Since this is not started from an Activity, FLAG_ACTIVITY_NEW_TASK is required.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    }else if("false".equalsIgnoreCase(autoLaunchFlagval)){
                        Log.d(TAG," >>>>>>>>>> Not Starting App: autoLaunchFlagval: "+autoLaunchFlagval);
                    }

                } else {
                    Log.d(TAG, " >>>>>>>>>> Not Starting App: It is already Running");
                }

            /*
             * Sound for charging start
             */
                String plugInSoundFlag=dao.getVariableValue(EVariable.PLUG_IN_SOUND);
                // The sound needs exactly "true" (ignoring case), so null stays silent, the
                // opposite default to auto-launch. It plays only when charging has just started,
                // not on each level change. The running flag is read again here, after
                // startActivity.
                if("true".equalsIgnoreCase(plugInSoundFlag)&&!wasCharging&&(!ApplicationUtility.getAppRunningStatus())) {
                    Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName()
                            + "/" + R.raw.plug_in);
                    // MediaPlayer.create returns null when it fails, and the calls below then
                    // throw into the outer catch.
                    MediaPlayer myTone = MediaPlayer.create(getApplicationContext(), alarmSound);
                    myTone.setVolume(1.0F, 1.0F);
                    myTone.setOnCompletionListener(MediaPlayer::release);
                    myTone.start();
                }

            }catch (Exception ex){
                Log.e(TAG, "Error while launching the app or playing the plug-in sound. Reason: " + ex.getMessage());
            }
        }

    }

}
