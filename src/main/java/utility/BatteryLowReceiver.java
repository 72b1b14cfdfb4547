/*
 * Warns of low battery when that setting is on, by speaking a warning and posting a notification.
 * onReceive reads ALERT_WHEN_BATTERY_LOW through DAO and does not read the broadcast's extras. It
 * starts a text-to-speech engine whose init callback later calls playSpeech, and it posts the
 * notification straight away, so the notification usually appears before the speech. The ttsp and
 * mNotificationManager fields carry the engine and the manager from onReceive to those helpers.
 */
package utility;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bt.al.R;

import constants.EVariable;

import db.DAO;

import java.util.Locale;

/**
 * Speaks a warning and shows a notification when the battery is low.
 */
public class BatteryLowReceiver extends BroadcastReceiver {
    /**
     * Assigned in onReceive and read inside the init listener and in playSpeech. The listener
     * reads this field, not a local variable.
     */
    TextToSpeech ttsp;
    private NotificationManager mNotificationManager;
    /**
     * Because the ID is fixed, a later alert replaces the earlier notification rather than adding
     * another.
     */
    private int LOW_BATTERY_NOTIFICATION_ID = 1234567890;


    public void onReceive(Context context, Intent batteryStatus) {

        try {
            DAO dao=new DAO(context);

            String batteryLowFlagval=dao.getVariableValue(EVariable.ALERT_WHEN_BATTERY_LOW);
            // Needs exactly "true" ignoring case, so a null setting sends no alert.
            if(("true".equalsIgnoreCase(batteryLowFlagval))){
                // The engine initialises asynchronously, so onInit runs after this method has
                // moved on. When it succeeds, it sets Locale.UK and then speaks the warning.
                ttsp = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            ttsp.setLanguage(Locale.UK);
                            playSpeech(context);
                        }
                    }
                });

                // Must be set before showNotification, which uses it without a null check.
                mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                showNotification(context);
            }

        } catch (Exception ex) {
            Log.e("BATTERY_LOW", "Error while alerting low battery. Reason: " + ex.getMessage());
        }
    }
    private void playSpeech(Context context){
        String speechLanguage;
        DAO dao=new DAO(context);
        // Maps the stored language name, compared ignoring case, to a Locale, replacing the UK
        // locale set in onInit. Null or an unknown name such as "SPANISH" falls back to English.
        speechLanguage=dao.getVariableValue(EVariable.SPEECH_LANGUAGE);
        if(speechLanguage!=null&& speechLanguage.equalsIgnoreCase("ENGLISH")){
            ttsp.setLanguage(Locale.ENGLISH);
        }else if(speechLanguage!=null&& speechLanguage.equalsIgnoreCase("CHINESE")){
            ttsp.setLanguage(Locale.CHINESE);
        }else if(speechLanguage!=null&& speechLanguage.equalsIgnoreCase("FRENCH")){
            ttsp.setLanguage(Locale.FRENCH);
        }else if(speechLanguage!=null&& speechLanguage.equalsIgnoreCase("GERMAN")){
            ttsp.setLanguage(Locale.GERMAN);
        }else if(speechLanguage!=null&& speechLanguage.equalsIgnoreCase("ITALIAN")){
            ttsp.setLanguage(Locale.ITALIAN);
        }else if(speechLanguage!=null&& speechLanguage.equalsIgnoreCase("JAPANESE")){
            ttsp.setLanguage(Locale.JAPANESE);
        }else if(speechLanguage!=null&& speechLanguage.equalsIgnoreCase("KOREAN")){
            ttsp.setLanguage(Locale.KOREAN);
        }else if(speechLanguage!=null&& speechLanguage.equalsIgnoreCase("TAIWAN")){
            ttsp.setLanguage(Locale.TAIWAN);
        }else if(speechLanguage!=null&& speechLanguage.equalsIgnoreCase("CANADA_FRENCH")){
            ttsp.setLanguage(Locale.CANADA_FRENCH);
        }else{
            ttsp.setLanguage(Locale.ENGLISH);
        }
        // Skips speaking while the engine is already talking. Otherwise QUEUE_FLUSH drops anything
        // queued and speaks at once.
        if(!ttsp.isSpeaking()){
            ttsp.speak("Battery Low Please charge your Phone", TextToSpeech.QUEUE_FLUSH, null);
        }

    }


    private void showNotification(Context context) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.battery_low_alert)
                        .setContentTitle("BATTERY LOW")
                        .setContentText("Its time to charge your Phone")
                        .setSound(soundUri);

        // Auto-cancel removes the notification when the user taps it. The default notification
        // sound set above plays when it is posted.
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(LOW_BATTERY_NOTIFICATION_ID, mBuilder.build());

    }
}
