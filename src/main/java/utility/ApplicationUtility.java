/*
 * Holds process-wide static helpers and state shared across the app. It keeps the running flag
 * that the charging receiver, job and service read before launching, plus charge-tracking
 * counters, notification flags and an audio list that its setter replaces wholesale. Other helpers
 * build store-listing text and intents for rating and sharing, play the plug-out tone, colour the
 * status bar, format a do-not-disturb range, and prepare and show an interstitial ad.
 * prepareInterstitialAd must run before displayInterstitialAd has anything to show. All static
 * fields last only as long as the process and start from their declared defaults.
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;

import com.bt.al.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import constants.EVariable;

import db.DAO;

import java.util.ArrayList;

/**
 * This is Utility class used for this application.
 */

public class ApplicationUtility {

    /**
     * Set only by prepareInterstitialAd. Until then it stays null, which displayInterstitialAd
     * checks before showing.
     */
    private static InterstitialAd interstitialAd;   
    public ApplicationUtility(){}
    public static final String UTILITY="UTILITY";
    public final static String TAG = ApplicationUtility.class.getSimpleName();
    /**
     * These public statics are read and written directly. Each starts at zero or false whenever
     * the process starts.
     */
    public static Long chargeStartTime=0l;
    public static int previousLevel;
    public static int totalChargedPercentage=0;
    public static Long appStartTime=0l;
    public static int startPercentage=0;
    public static int endPercentage=0;
    public static boolean fiftyNotification=false;
    public static boolean seventyNotification=false;
    public static boolean eightyNotification=false;
    public static boolean nintyNotification=false;
    public static boolean hundredNotification=false;

    /**
     * The setter stores the given list itself, and the getter returns that same object. Changes
     * made through either reference are seen by every caller.
     */
    private static ArrayList<String> audioList=new ArrayList<>();
    /**
     * Builds the store listing address by appending this app's package name, so it follows the
     * installed package.
     */
    public static String getAppUrlOnly(Context context){
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
    public static String getAddFreeAppUrlOnly(){
        return "https://play.google.com/store/apps/details?id=com.example.bocw";
    }
    public static void setAudiosList(ArrayList<String> argAudioList){
        audioList=argAudioList;
    }
    public static ArrayList<String> getAudiosList(){
        return audioList;
    }

    public static String getAppUrlWithMsg(Context context){
        return "\nBest app to Protect Battery Overcharging. Save Battery Save Energy.\nDownload : https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\nSmall Stylish and very Useful.";

    }

    public static String getAppSubject(){
        return "Battery Full Alarm";

    }

    public static void rateApp(Activity activity){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getAppUrlOnly(activity)));
        activity.startActivity(browserIntent);
    }

    public static void shareApp(Activity activity){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getAppSubject());
        sharingIntent.putExtra(Intent.EXTRA_TEXT,getAppUrlWithMsg(activity));
        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    /**
     * The charging receiver, job and service read this before starting MainLaunchActivity; true
     * makes them skip the launch.
     */
    private static boolean isAppRunning=false;

    public static boolean getAppRunningStatus(){
        return isAppRunning;
    }
    public static void setAppRunningStatus(boolean flag){
        isAppRunning=flag;
    }
    /**
     * Get Common Application Title for showing everywhere.
     * @return
     */
    public static CharSequence getAppTitle(){
        return "Battery Alarm";
    }

    /**
     * This method actually plays ALERT sound
     */
    public static boolean playDisconnectAlarm(Context context){
        try {
            DAO dao=new DAO(context);
            String plugOutSoundFlag= dao.getVariableValue(EVariable.PLUG_OUT_SOUND);
            // Only a value equal to "true" ignoring case plays the tone. Null or any other value
            // stays silent.
            if(("true".equalsIgnoreCase(plugOutSoundFlag))){
                Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.plug_out);
                MediaPlayer myTone = MediaPlayer.create(context, alarmSound);
                myTone.setVolume(1.0F, 1.0F);
                myTone.setOnCompletionListener(MediaPlayer::release);
                myTone.start();
            }
        }catch (Exception ex){
            Log.d(TAG,"Failed to play low alarm. Reason: "+ex.getMessage());
        }
        // Returns true in every case, including when reading the setting or playing the tone
        // failed.
        return true;
    }

    /**
     * To Set Status Bar Color: requires ANDROID LOLLIPOP 5>
     */
    public static void setStatusBarColor(Activity context){
        try{
            // Window.setStatusBarColor exists only from Lollipop on, so older devices get no
            // change. Any exception is swallowed.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = context.getWindow(); // in Activity's onCreate() for instance
                w.setStatusBarColor( ContextCompat.getColor(context,R.color.xpblack));
            }
        }catch (Exception ex){

        }
    }
    public static void setStatusBarColorGray10(Activity context){
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = context.getWindow(); // in Activity's onCreate() for instance
                w.setStatusBarColor( ContextCompat.getColor(context,R.color.gray10));
            }
        }catch (Exception ex){

        }
    }

    /**
     * Turns two hour-of-day strings into a 12-hour sentence. For "13" and "7" the result is "No
     * Alarm between: 1:00 PM to 7:00 AM"; "12" shows as "12:00 Noon" and "0" as "0:00 AM". A
     * non-numeric hour throws NumberFormatException from Integer.parseInt to the caller.
     */
    public static String getDndString(String fromHour, String toHour){
        // The value stays 12 only in the Noon branch; the other branches overwrite it.
        int fromDisp=12;
        String fromAP;
        if(Integer.parseInt(fromHour)>12){
            fromAP="PM";
            fromDisp=Integer.parseInt(fromHour)-12;
        }else if(Integer.parseInt(fromHour)<12){
            fromAP="AM";
            fromDisp=Integer.parseInt(fromHour);
        }else{
            fromAP="Noon";
        }

        int toDisp=12;
        String toAP;
        if(Integer.parseInt(toHour)>12){
            toAP="PM";
            toDisp=Integer.parseInt(toHour)-12;
        }else if(Integer.parseInt(toHour)<12){
            toAP="AM";
            toDisp=Integer.parseInt(toHour);
        }else{
            toAP="Noon";
        }
        return "No Alarm between: " + fromDisp + ":00 " + fromAP + " to "+toDisp+":00 " +toAP;
    }

    public static void prepareInterstitialAd(Context activity){
        try {

            // Create a new ad with a unique ID and set its listener.
            interstitialAd=new InterstitialAd(activity);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            // Each callback only calls the superclass, so load results and closing cause no action
            // here.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

            // Load the ad with an AdRequest
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator.
                    .addTestDevice("")
                    .build();
            // Loading is asynchronous, and isLoaded becomes true only later; displayInterstitialAd
            // relies on that check.
            interstitialAd.loadAd(adRequest);

        }catch (Exception ex){
            Log.d("UTILITY","Error while preparing interstitial add. Reason: "+ex.getMessage());
        }

    }

    /**
     * App prepares Interstitial ads in App Background. So just Display it.
     */
    public static void displayInterstitialAd(){
        try{
            // A call made before the load completes, or before prepareInterstitialAd has run, only
            // logs and returns.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }else{
                Log.d("UTILITY","interstitial loaded: "+interstitialAd);
            }
        }catch (Exception ex){

        }
    }

}
