/*
 * Shows the battery's state (level as an arc or a bar, health, voltage, temperature and plug type)
 * and raises alarms from it. An inner receiver, registered in onResume for ACTION_BATTERY_CHANGED,
 * runs on every battery broadcast: while charging it checks the full, level and temperature
 * alarms, beeps and notifications, and while discharging it checks the low-battery alarm. Settings
 * are copied from the DAO into string fields by getAllSettings, which onResume calls and the
 * receiver then reads, so changes take effect after the next resume. Alarm sound lives in one
 * MediaPlayer or Ringtone field at a time, and the stop button and the alarm switch block replays
 * through two stop flags that onResume clears. onCreate must run first (layout, database, views,
 * speech engine); onDestroy unregisters the receiver, cancels the progress notification, stops
 * sound and shuts the speech engine down.
 */
package activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bt.al.R;

import constants.EApplicationConstants;
import constants.EVariable;

import db.DAO;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import scheduler.Util;

import utility.ApplicationUtility;
import utility.ArcProgress;
import utility.CircularProgressDrawable;
import utility.DeviceBootService;
import utility.FastCharging;
import utility.KillNotificationsService;
import utility.PermissionManager;
import utility.SquareAnimation;
import utility.Strings;

/**
 * Single screen of the app; it is its own click listener for the stop, settings and info buttons,
 * and its own animation listener with empty callbacks.
 */
public class MainLaunchActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {
    private static final String CLASS = MainLaunchActivity.class.getSimpleName();
    /**
     * Prefix of the level notifications; the trailing space gives texts such as "Battery Charged
     * 80%".
     */
    public static final String BATTERY_CHARGED = "Battery Charged ";
    private static final String PERCENTAGE = "%";
    /**
     * Stored settings are strings, so they are compared case-insensitively against this text
     * rather than parsed as booleans.
     */
    private static final String TRUE = "true";

    // ************** COMPONENTS/INSTANCES TAKEN FROM APPLICATION ****************//
    private ImageView ivDrawable;
    private ImageView usbImage;
    private ImageView powerImage;
    private ImageView wirelessImage;
    /**
     * Points at whichever of the three plug icons matches the current charger, so it can blink
     * with the status text; it stays null until a known plug type is seen.
     */
    private ImageView prevPlugType;
    /**
     * Loaded once on first use in animateChargingOnText and shared by the status text and the plug
     * icon.
     */
    private Animation blink = null;
    private TextView tvUnPlugText;

    /**
     * Reflects the stored BATTERY_FULL_ALARM_ON_OFF value; its listener writes every change back
     * and updates swBatteryAlarmFlag.
     */
    private Switch swFullBatteryAlarm;
    private TextView tvAlarmStatus;

    private AudioManager audioManager;

    // =======================================================================
    private Button ivSettings;

    private Button btCircle;
    private Button btMLStopAlarm;
    private TextView tvHealthVal;
    private TextView tvVoltageVal;
    private TextView tvTemperatureVal;
    private TextView tvAlarmLevel = null;
    private TextView tvChargingStatus = null;

    /**
     * Created in onCreate; the init callback sets a UK locale, and playSpeech sets the locale
     * again before each utterance from speechLanguage.
     */
    private TextToSpeech ttsp;
    // =======================================================================

    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Latest EXTRA_LEVEL from the receiver (0 when the extra is missing); showNotification also
     * overwrites it from batteryPercentage when it builds the first notification.
     */
    private int currentLevel = 0;
    /**
     * True for the CHARGING and FULL statuses; the stop button and the alarm switch use it to
     * decide which stop flag or action applies.
     */
    private boolean isCharging = false;

    /**
     * Each holds the stored "true"/other setting for a level notification at exactly 50, 70, 80,
     * 90 or 100 percent; the once-per-charge state lives in static flags of ApplicationUtility.
     */
    private String levelFiftyFlag;
    private String levelSeventyFlag;
    private String levelEightyFlag;
    private String levelNintyFlag;
    private String levelHundredFlag;

    /**
     * Stored settings for the elapsed-charging-time notifications at 30, 60, 90 and 120 minutes;
     * the once-per-charge state is kept in thirtyFlag through oneTwentyFlag.
     */
    private String minThirtyFlag;
    private String minSixtyFlag;
    private String minNintyFlag;
    private String minOneTwentyFlag;
    private String speechLanguage = "ENGLISH";
    /**
     * Target charge level as a percent string; getAllSettings replaces a missing, blank or "No"
     * value with "80", and the receiver parses it on each charging broadcast.
     */
    private String upChargingLevel = null;
    private String batteryFullAlarmFlag = null;
    /**
     * When "true", the charging alarm waits for a full battery instead of upChargingLevel.
     */
    private String defaultFullAlarmFlag = null;
    private String speechModeVal = null;
    private String silentModeVal = null;
    private String vibrateModeVal = null;
    private String showPercentage = null;
    private int percentageStart = 0;
    private String layoutType = "circle";
    private String continuousAlarmFlag = null;
    private String batteryLowAlarmFlag = null;


    /**
     * Compared for exact equality with the level while discharging, so the low alarm can start
     * only at that one percent; 30 is used when the stored value is missing or not a number.
     */
    private int batteryLowAlarmLevel = 30;



    /**
     * Set once in setContentView: true when BATTERY_MODE is empty or "CIRCLE", which selects the
     * arc layout; the receiver and onResume update the arc when true and the bar container
     * otherwise.
     */
    boolean circleFlag = false;
    /**
     * Mirrors the full-alarm switch; getAllSettings also reloads it from the stored
     * BATTERY_FULL_ALARM_ON_OFF value, so both paths must agree on "true"/"false" text.
     */
    private boolean swBatteryAlarmFlag = true;

    /**
     * Normalised by getAllSettings to a whole-number string; "100" stands in when the stored value
     * is "OFF" or cannot be parsed, and the receiver parses it on each charging broadcast.
     */
    private String batteryTempAlarmLevel = null;
    private String beepVoiceLevel = null;
    private String toHour = "0";
    private String fromHour = "0";

    /**
     * Hours of the do-not-disturb window on the 0 to 23 scale of Calendar.HOUR_OF_DAY, parsed from
     * the stored strings in getAllSettings.
     */
    private int toHourInt = 0;
    private int fromHourInt = 0;
    private String dndMode = "false";
    /**
     * Beep interval in percent: 5, 10, 20 or 25 from the stored setting, or -1 when beeps are off
     * or the value is not one of those.
     */
    private int beepVoicePercentage = -1;


    /**
     * Set when the low alarm starts so that the first charging broadcast afterwards stops it and
     * hides the stop button.
     */
    private boolean isBatteryLowAlarmPlaying = false;
    /**
     * Updated as a side effect of every batteryTemperature call; the receiver calls that method
     * before it compares the reading with batteryTempAlarmLevel.
     */
    private float tempInCelcius = 0;
    /**
     * Second way of sounding the alarm, used when the media player cannot be created or started;
     * it is created only while the field is null.
     */
    private Ringtone ringtone = null;
    private String batteryMode = "CIRCLE";
    private boolean isMsgDisp = false;

    /**
     * Looping player of the current alarm, or null when none has been created; stopAlarm releases
     * and clears it, and both alarm methods release any earlier one first.
     */
    private MediaPlayer myTone = null;
    /**
     * Set when the user stops a charging alarm or switches the alarm off; while set, speech and
     * playAlarm do nothing until onResume, the switch or the continuous-alarm branch clears it.
     */
    private boolean stopAlarmFlag = false;
    /**
     * Counterpart of stopAlarmFlag for the low-battery alarm, set by the stop button while not
     * charging.
     */
    private boolean lowStopAlarmFlag = false;
    /**
     * Ensures the bar's fill animation runs only on the first bar redraw of this activity
     * instance.
     */
    boolean hasApplaunched = false;

    ArcProgress arcProgress = null;

    /**
     * True once the plug icons show the current connection, so setConnectedPlugTypeImage runs once
     * per connection; its drop back to false on unplug triggers the disconnect alarm on Android O
     * and later.
     */
    boolean hasPlugTypeSetAfterConnected = false;

    /**
     * Per-instance flags that let each elapsed-time notification fire once per charge;
     * resetShowTimeFlag clears them on every non-charging broadcast.
     */
    boolean thirtyFlag = false;
    boolean sixtyFlag = false;
    boolean nintyFlag = false;
    boolean oneTwentyFlag = false;

    /**
     * Sends the user to the home screen without calling super, so Back does not finish this
     * activity and the receiver stays registered.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Last level at which a beep was played; 0 means no beep yet, so the first multiple always
     * beeps.
     */
    private int prevPlayBeepVoiceLevel = 0;

    /**
     * Registered in onResume on the application context for ACTION_BATTERY_CHANGED and
     * unregistered in onDestroy; every battery broadcast runs the whole status, notification and
     * alarm pass below.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        public final String LOCAL_TAG = MyBroadcastReceiver.class.getSimpleName();

        @Override
        public IBinder peekService(Context myContext, Intent service) {
            return super.peekService(myContext, service);
        }

        @Override
        public void onReceive(Context context, Intent batteryStatus) {
            try {
                currentLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

                // The arc is updated in place, while the bar container is emptied so a new
                // MyGraphview with the new level and color can be added further down.
                if (circleFlag) {
                    if (arcProgress == null) {
                        arcProgress = (ArcProgress) findViewById(R.id.arc_progress);
                    }
                    arcProgress.setProgress(currentLevel);
                } else {
                    if (rlBatterySymbol == null) {
                        rlBatterySymbol = (RelativeLayout) findViewById(R.id.rlBatterySymbol);
                    }
                    rlBatterySymbol.refreshDrawableState();
                    rlBatterySymbol.removeAllViews();
                }

                // A missing status gives -1, which counts as not charging.
                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

                // FULL counts as charging so a phone left plugged in at 100 percent stays on the
                // full-charge alarm path.
                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

                // Red is kept for 25 percent and below; the checks below give green above 50, blue
                // above 30 and orange above 25, so 28 is orange and 25 stays red.
                int color = Color.RED;

                if (isCharging) {

                    // The persistent progress notification appears only when the showPercentage
                    // setting is "true"; its text names the target, full charge or the
                    // upChargingLevel percent.
                    if (getNotificationFlag()) {
                        if (Boolean.parseBoolean(defaultFullAlarmFlag)) {
                            showNotification(currentLevel, " Alarm at Full Charged");
                        } else {
                            showNotification(currentLevel, " Alarm at " + upChargingLevel + "%");
                        }
                    }

                    // The first charging broadcast with startPercentage still 0 records the
                    // starting level; plugged in at 40 and now at 55, totalChargedPercentage
                    // becomes 15.
                    if (ApplicationUtility.startPercentage == 0) {
                        ApplicationUtility.startPercentage = currentLevel;
                    }
                    ApplicationUtility.totalChargedPercentage = (currentLevel - ApplicationUtility.startPercentage);
                    ApplicationUtility.endPercentage = currentLevel;

                    // Plug icons are set once per connection; until a known plug type is found the
                    // flag stays false and this runs again on the next broadcast.
                    if (hasPlugTypeSetAfterConnected == false) {
                        setConnectedPlugTypeImage(batteryStatus);
                    }

                } else {
                    // The disconnect alarm plays only on Android O and later and only when this
                    // broadcast ends a connection the icons had recorded.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (hasPlugTypeSetAfterConnected == true) {
                            ApplicationUtility.playDisconnectAlarm(getApplicationContext());
                        }
                    }
                    // Clearing the flag lets the next charging broadcast set the icons again and
                    // makes a later unplug play the disconnect alarm again.
                    hasPlugTypeSetAfterConnected = false;
                    tvChargingStatus.setText("Charging OFF");
                    tvChargingStatus.setTextColor(Color.LTGRAY);
                    cancelNotification();
                    usbImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_usb_off));
                    powerImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_power_off));
                    wirelessImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_wifi_tethering_off));
                    animateChargingOnText(isCharging);
                }

                // batteryTemperature also refreshes tempInCelcius, which the temperature checks
                // below read.
                tvHealthVal.setText(batteryHealth() + " ");
                tvVoltageVal.setText(batteryVoltage());
                tvTemperatureVal.setText(batteryTemperature() + " ");

                if (currentLevel > 50) {
                    color = getApplicationContext().getResources().getColor(R.color.lightgreen1);
                } else if (currentLevel > 30) {
                    color = getApplicationContext().getResources().getColor(R.color.googleblue);
                } else if (currentLevel > 25) {
                    color = getApplicationContext().getResources().getColor(R.color.Orange);
                }


                // A new bar view is added on every broadcast because the container was emptied at
                // the top of this method.
                if (circleFlag == false) {
                    graphview = new MyGraphview(getApplicationContext(), currentLevel, color);
                    rlBatterySymbol.addView(graphview);

                    // The fill animation plays only once, on the first bar drawn after launch.
                    if (hasApplaunched == false) {
                        if (graphview != null) {
                            SquareAnimation squareAnimation = new SquareAnimation(graphview, currentLevel);
                            squareAnimation.setDuration(1500);
                            graphview.startAnimation(squareAnimation);
                            hasApplaunched = true;
                        }
                    }
                }

                if (isCharging) {
                    // With from below to, hours in [from, to) are quiet, so 9 to 17 skips 9
                    // through 16; otherwise the window wraps midnight, so 22 to 6 skips 22, 23 and
                    // 0 through 5. The return skips all alarm and notification work for this
                    // broadcast.
                    if (dndMode != null && dndMode.equalsIgnoreCase(TRUE)) {
                        Calendar cal = Calendar.getInstance();
                        int sysCurrHr24Frmt = cal.get(Calendar.HOUR_OF_DAY);
                        Log.d("MLAC", "&&&&&&&&&  currentHourIn24Format: " + sysCurrHr24Frmt);
                        if (fromHourInt < toHourInt) {
                            if (sysCurrHr24Frmt >= fromHourInt && sysCurrHr24Frmt < toHourInt) {
                                Log.d("MLAC", "&&&&&&&&& No need to play alarm for this Hour");
                                return;
                            }
                        } else {
                            if (sysCurrHr24Frmt >= fromHourInt || sysCurrHr24Frmt < toHourInt) {
                                Log.d("MLAC", "&&&&&&&&&  Alarm will be played in this Hour");
                                return;
                            }
                        }
                    }

                    // Charging has resumed, so a low-battery alarm still sounding is stopped and
                    // its button hidden.
                    if (isBatteryLowAlarmPlaying) {
                        stopAlarm();
                        hideStopButtonAndMessage();
                        isBatteryLowAlarmPlaying = false;
                    }

                    // Both notification checks run on every charging broadcast; their flags keep
                    // each message to once per charge.
                    showLevelBasedNotification(currentLevel);
                    showTimeNotification();


                    boolean playAlarmFlag = false;
                    boolean isFullChargeSpeech = false;
                    String speechText = "";
                    // Full-charge mode: a FULL status or level 100 raises the full alarm; below
                    // that, a temperature at or over the limit raises a temperature alarm, for
                    // example 46.2 against a limit of 45.
                    if (defaultFullAlarmFlag != null && defaultFullAlarmFlag.equalsIgnoreCase(TRUE)) {

                        boolean fullyCharged = status == BatteryManager.BATTERY_STATUS_FULL;
                        playAlarmFlag = fullyCharged;

                        if (currentLevel < 100 && !fullyCharged) {

                            if (playAlarmFlag == false) {
                                // A null batteryTempAlarmLevel makes parseInt throw, and the outer
                                // catch ends this broadcast's handling.
                                if (tempInCelcius >= Integer.parseInt(batteryTempAlarmLevel)) {
                                    playAlarmFlag = true;
                                    isFullChargeSpeech = false;
                                    speechText = "Battery temperature is " + tempInCelcius + ". Please Unplug Charger.";
                                    tvUnPlugText.setText("Battery temperature is " + tempInCelcius);
                                }
                            }

                        } else {
                            playAlarmFlag = true;
                            isFullChargeSpeech = true;
                            speechText = "Battery Full Charged. Please Unplug Charger.";
                            tvUnPlugText.setText("Battery Full. Unplug Charger.");
                        }
                    } else {
                        // Level mode: with upChargingLevel "80", any level of 80 or more raises
                        // the alarm with the level in the text; below it only the temperature
                        // check can raise one.
                        if (currentLevel >= Integer.parseInt(upChargingLevel)) {
                            playAlarmFlag = true;
                            isFullChargeSpeech = true;
                            speechText = "Battery Charged " + currentLevel + "% Please Unplug Charger.";
                            tvUnPlugText.setText("Battery " + currentLevel + "% Unplug Charger");
                        } else {

                            if (tempInCelcius >= Integer.parseInt(batteryTempAlarmLevel)) {
                                playAlarmFlag = true;
                                isFullChargeSpeech = false;
                                speechText = "Battery temperature is " + tempInCelcius + ". Please Unplug Charger.";
                                tvUnPlugText.setText("Battery temperature is " + tempInCelcius);
                            }

                        }
                    }

                    // Beeps on every multiple of the interval; with 10, levels 70 and 80 beep, and
                    // playBeepVoice ignores repeated broadcasts at the same level.
                    if (beepVoicePercentage > 0) {

                        if (currentLevel % beepVoicePercentage == 0) {

                            playBeepVoice(currentLevel);
                        }
                    }


                    Log.d(CLASS, ">>>>>>>> swBatteryAlarmFlag: " + swBatteryAlarmFlag);

                    // An alarm needs both a condition from above and the full-alarm switch on; the
                    // temperature alarm is also gated by that switch.
                    if (playAlarmFlag == true && swBatteryAlarmFlag == true) {

                        // Speech runs only with speech mode on, no stop requested and the engine
                        // idle, so repeated broadcasts do not restart a sentence.
                        if (getSpeechMode()) {
                            if (!stopAlarmFlag) {
                                if (!ttsp.isSpeaking()) {
                                    playSpeech(speechText, isFullChargeSpeech);
                                }
                            }
                        }

                        // A new tone starts only when no player is looping, so a sounding alarm is
                        // left alone on later broadcasts.
                        if (myTone == null || !myTone.isPlaying()) {

                            // The ringer-mode settings can block the sound in silent or vibrate
                            // mode.
                            if (getVibrateOrVibrateSilentMode()) {
                                if (!stopAlarmFlag) {
                                    playAlarm();
                                    showStopButtonAndMessage();
                                    // Reloads every setting from the DAO after the alarm starts.
                                    getAllSettings();   // To refresh the Settings
                                } else if (stopAlarmFlag) {
                                    // With the repeat setting on, an alarm the user stopped starts
                                    // again on the next broadcast that still meets the condition.
                                    if (TRUE.equalsIgnoreCase(continuousAlarmFlag)) {
                                        // playAlarm() plays nothing while the stop flag is set.
                                        stopAlarmFlag = false;
                                        playAlarm();
                                        showStopButtonAndMessage();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Not charging: the time and level flags are cleared so the next charge can
                    // notify again.
                    resetShowTimeFlag();
                    resetLevelFlag();

                    // The low alarm needs the level to equal the setting exactly and the low-alarm
                    // setting to be "true"; at 30 against a setting of 30 it can start, and at 29
                    // the else branch stops it.
                    if (batteryLowAlarmLevel == currentLevel && Boolean.TRUE.toString().equalsIgnoreCase(batteryLowAlarmFlag)) {

                        if (myTone == null || !myTone.isPlaying()) {

                            if (getVibrateOrVibrateSilentMode()) {

                                // A low alarm the user stopped stays silent until onResume clears
                                // lowStopAlarmFlag.
                                if (lowStopAlarmFlag == false) {

                                    // Play Alarm or Speech
                                    prepareForBatteryLowAlarm();

                                }

                            }

                        }

                    } else {
                        stopAlarm();
                        hideStopButtonAndMessage();
                    }
                }

            } catch (Throwable ex) {
                // Any failure ends handling of this broadcast only; the next broadcast runs the
                // whole pass again.
                Log.e(CLASS, "Error while taking settings data from db. Reason:" + ex.getMessage());
            }
        }
    }

    /**
     * Sets isBatteryLowAlarmPlaying first so the charging branch can stop the alarm later; the
     * speech here does not check the speech-mode setting.
     */
    private void prepareForBatteryLowAlarm() {

        isBatteryLowAlarmPlaying = true;

        // Play Speech
        String msg = "Battery Low. Please Charge your Phone.";
        playSpeech(msg, false);

        // Play Alarm
        playLowBatteryAlarm();

        // Show Text Message
        tvUnPlugText.setText("Battery Low. Charge your Phone.");

        //  Show Stop Button
        showStopButtonAndMessage();
    }

    /**
     * Chooses the arc layout when BATTERY_MODE is empty or "CIRCLE" and the bar layout otherwise,
     * each with its own status bar color; any failure falls back to the bar layout.
     */
    private void setContentView() {
        try {
            DAO dao = new DAO(MainLaunchActivity.this);
            batteryMode = dao.getVariableValue(EVariable.BATTERY_MODE);
            if (Strings.isNullOrEmpty(batteryMode) || "CIRCLE".equalsIgnoreCase(batteryMode)) {
                circleFlag = true;
            }

            if (circleFlag) {
                setContentView(R.layout.main_launch_circle);
                ApplicationUtility.setStatusBarColorGray10(MainLaunchActivity.this);
            } else {
                setContentView(R.layout.main_launch);
                ApplicationUtility.setStatusBarColor(MainLaunchActivity.this);
            }
        } catch (Throwable e) {
            setContentView(R.layout.main_launch);
        }
    }

    /**
     * Bar container, present only in the bar layout; looked up in onResume or lazily by the
     * receiver.
     */
    private RelativeLayout rlBatterySymbol = null;
    private RelativeLayout rlBatteryCircleSymbol = null;
    private MyGraphview graphview = null;

    private MyBroadcastReceiver myBroadcastReceiver;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Android accepts window features only before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView();
        setTitle(ApplicationUtility.getAppTitle());
        ApplicationUtility.setAppRunningStatus(true);

        PermissionManager permissionManager = new PermissionManager();
        permissionManager.checkPermission_READ_EXTERNAL_STORAGE(this);
        permissionManager.checkPermission_WRITE_EXTERNAL_STORAGE(this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // Fixes the orientation so rotation does not recreate the activity and its state.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // Entry point where we check the database existance and create if not found.
        checkDatabaseExistance();

        ApplicationUtility.prepareInterstitialAd(this);

        usbImage = (ImageView) findViewById(R.id.usbOff);
        powerImage = (ImageView) findViewById(R.id.powerOff);
        wirelessImage = (ImageView) findViewById(R.id.wirelessOff);

        tvChargingStatus = (TextView) findViewById(R.id.tvChargingStatus);
        tvAlarmLevel = (TextView) findViewById(R.id.tvAlarmLevel);
        tvHealthVal = (TextView) findViewById(R.id.tvMLHealth);
        tvVoltageVal = (TextView) findViewById(R.id.tvMLVoltage);
        tvTemperatureVal = (TextView) findViewById(R.id.tvMLTemperature);
        tvUnPlugText = (TextView) findViewById(R.id.tvUnPlugText);


        btMLStopAlarm = (Button) findViewById(R.id.btMLStopAlarm);
        btMLStopAlarm.setOnClickListener(this);

        ivSettings = (Button) findViewById(R.id.ivMLSettings);
        ivSettings.setOnClickListener(this);

        prepareFullAlarmSwitch();

        View btInfoHelpAboutApp = findViewById(R.id.btInfoApp);
        btInfoHelpAboutApp.setOnClickListener(this);

        try {
            tvHealthVal.setText(batteryHealth() + " ");
            tvVoltageVal.setText(batteryVoltage());
            tvTemperatureVal.setText(batteryTemperature() + " ");
        } catch (Exception ex) {
            Log.d(CLASS, "Error in setting Battery Information. Reason:  " + ex.getMessage());
        }

        // The engine initialises asynchronously; until onInit reports success no locale is set.
        ttsp = new TextToSpeech(this.getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            ttsp.setLanguage(Locale.UK);
                        }
                    }
                });

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        percentageStart = batteryPercentage();

        try {
            // Starts DeviceBootService; a failure to start is ignored.
            Intent svc = new Intent(getApplicationContext(), DeviceBootService.class);
            getApplicationContext().startService(svc);
        } catch (Exception ignored) {
        }

        try {
            DAO dao = new DAO(MainLaunchActivity.this);
            // A missing or non-numeric stored level falls back to 30 in the catch.
            String batteryLowLevel = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_LEVEL);
            batteryLowAlarmLevel = Integer.parseInt(batteryLowLevel);
        } catch (Exception ex) {
            batteryLowAlarmLevel = 30;
        }


        // Only created here; registration happens in onResume, so no broadcast arrives before the
        // first resume.
        myBroadcastReceiver = new MyBroadcastReceiver();
        ApplicationUtility.setAppRunningStatus(true);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case PermissionManager.REQUEST_READ_EXTERNAL_STORAGE: {
                PermissionManager.checkPermissionDecision(grantResults[0], this);
                break;
            }
            case PermissionManager.REQUEST_WRITE_EXTERNAL_STORAGE: {
                PermissionManager.checkPermissionDecision(grantResults[0], this);
                break;
            }

            default:
                Toast.makeText(this, "Test", Toast.LENGTH_SHORT).show();
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Seeds BATTERY_FULL_ALARM_ON_OFF with "true" when absent, shows the stored state, then
     * installs the listener; setChecked comes before the listener so the initial state does not
     * fire it.
     */
    private void prepareFullAlarmSwitch() {
        tvAlarmStatus = (TextView) findViewById(R.id.tvAlarmStatus);
        swFullBatteryAlarm = (Switch) findViewById(R.id.swFullBatteryAlarm);
        final DAO dao = new DAO(MainLaunchActivity.this);
        String fullAlarmSwitchFlag = dao.getVariableValue(EVariable.BATTERY_FULL_ALARM_ON_OFF);
        if (Strings.isNullOrEmpty(fullAlarmSwitchFlag)) {
            dao.prepareAndFireInsertQuery(EVariable.BATTERY_FULL_ALARM_ON_OFF, Boolean.TRUE.toString());
            fullAlarmSwitchFlag = Boolean.TRUE.toString();
        }

        swFullBatteryAlarm.setChecked(Boolean.valueOf(fullAlarmSwitchFlag));

        if (Boolean.valueOf(fullAlarmSwitchFlag)) {
            tvAlarmStatus.setText("Play Alarm is ON");
        } else {
            tvAlarmStatus.setText("Play Alarm is OFF");
        }

        swFullBatteryAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is written back first, so getAllSettings reloads the same value on
                // the next resume.
                dao.prepareAndFireUpdateQuery(EVariable.BATTERY_FULL_ALARM_ON_OFF, String.valueOf(isChecked));
                swBatteryAlarmFlag = isChecked;
                if (isChecked) {
                    Toast.makeText(MainLaunchActivity.this, "Now, Play Alarm is set ON", Toast.LENGTH_LONG).show();
                    tvAlarmStatus.setText("Play Alarm is ON");
                } else {
                    tvAlarmStatus.setText("Play Alarm is OFF");
                    showAlarmOffDialog();
                }

                // Switching off while charging silences the alarm and sets the stop flag;
                // switching on at or above the target, for example level 85 with "80", clears the
                // flag before playAlarm, which otherwise would play nothing.
                if (isChecked == false) {
                    if (isCharging) {
                        stopAlarm();
                        hideStopButtonAndMessage();
                        stopAlarmFlag = true;
                    }
                } else {
                    if (isCharging) {
                        if (!Strings.isNullOrEmpty(upChargingLevel)) {
                            if (currentLevel >= Integer.parseInt(upChargingLevel)) {

                                stopAlarmFlag = false;
                                showStopButtonAndMessage();
                                playAlarm();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Two preference markers drive this: a first launch schedules the job, runs the create_tables
     * script, marks the database created and shows the help dialog; a later launch without the
     * table marker runs the script once more and sets that marker. A marker is written only after
     * its script has run, so a failure retries on the next launch.
     */
    private void checkDatabaseExistance() {
        try {

            if (!isDatabaseExist()) {

                Util.scheduleJob(this);

                Log.d(CLASS, "Creating Database and Respective tables by reading .sql files.");
                DAO dao = new DAO(MainLaunchActivity.this);

                if (dao != null) {
                    dao.openConnection();
                    InputStream sqlFile = getResources().openRawResource(R.raw.create_tables);
                    dao.readSQlFile(sqlFile);
                    dao.closeConnection();
                    SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("isDatabaseCreated", "yes");
                    editor.commit();
                    showHintDialog();
                }
            } else if (!isTableVerified()) {
                Log.d(CLASS, ">>>>>>>>> TABLES NOT VERIFIED");
                Log.d(CLASS, "IF isTableVerified() Start");
                DAO dao = new DAO(MainLaunchActivity.this);
                if (dao != null) {
                    dao.openConnection();
                    InputStream sqlFile = getResources().openRawResource(R.raw.create_tables);
                    dao.readSQlFile(sqlFile);
                    dao.closeConnection();
                    SharedPreferences settings = getSharedPreferences(EApplicationConstants.TABLE_EXISTANCE.getValue(), MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("IS_TABLE_EXIST", "yes");
                    editor.commit();
                }
                Log.d(CLASS, "IF isTableVerified() End");
            } else {
                Log.d(CLASS, ">>>>>>>>> TABLES VERIFIED");
            }
        } catch (Exception ex) {
            Log.d(CLASS, "Error checking database. Reason: " + ex.getMessage());
        }
    }

    /**
     * A missing key reads as "", so anything but "yes" means the database has not been created.
     */
    public boolean isDatabaseExist() {
        SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), MODE_PRIVATE);
        String dbExistance = settings.getString("isDatabaseCreated", "");
        return dbExistance.equalsIgnoreCase("yes");
    }

    /**
     * Same rule for the table marker, which lives in a separate preferences file.
     */
    public boolean isTableVerified() {
        Log.d(CLASS, "isTableVerified() start()");
        SharedPreferences settings = getSharedPreferences(EApplicationConstants.TABLE_EXISTANCE.getValue(), MODE_PRIVATE);
        String isTableExist = settings.getString("IS_TABLE_EXIST", "");
        Log.d(CLASS, "isTableVerified end()");
        return isTableExist.equalsIgnoreCase("yes");
    }

    /**
     * Two-button thank-you dialog; the negative button opens the address from
     * ApplicationUtility.getAppUrlOnly with ACTION_VIEW.
     */
    private void showConfirmationDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Thank You..");
        alertDialogBuilder.setMessage("This App will protect Battery from Overcharging and OverHeating.\nYou can set configuration from settings screen in App.\nNote: ALWAYS KEEP THIS APP AWAY OF TASK KILLER, RAM CLEANER AND ANTIVIRUS APPS.\nKEEP APP ALIVE/OPEN WHILE CHARGING.\nMI and OPPO users need to give auto start permission to this App in your Phone Settings > Permission Screen\nIf anytime (or after update) app behave improper then try to set the Alarm level, Alarm Tone, Auto Start on Charging and Volume again in the Settings of the App.\nFriend, After using this app if it is Useful then later on Rate this App.\nThank You.")
                .setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationUtility.getAppUrlOnly(getApplicationContext())));
                startActivity(browserIntent);
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The message offers a reminder five points below the low-alarm level, so a level of 30 reads
     * "Remind me at 25%".
     */
    private void showLowLevelSnoozeConfirmationDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Battery Low Alarm");
        alertDialogBuilder.setMessage("Remind me at " + (batteryLowAlarmLevel - 5) + "%").setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Copies every setting from the DAO into fields and refreshes the target label, the
     * do-not-disturb label and the progress notification. The outer catch swallows failures, so
     * fields read before a failure take new values and later ones keep their old values.
     */
    private void getAllSettings() {
        try {

            DAO dao = new DAO(MainLaunchActivity.this);
            speechLanguage = dao.getVariableValue(EVariable.SPEECH_LANGUAGE);
            if (speechLanguage == null || speechLanguage.trim().length() == 0) {
                // A missing language row is inserted as ENGLISH so later reads find a value.
                String upQuery = "INSERT INTO VARIABLE_DATA (VARIABLE, VARVALUE) VALUES ('" + EVariable.SPEECH_LANGUAGE.name() + "','ENGLISH');";
                dao.executeQuery(upQuery);
                speechLanguage = "ENGLISH";
            }
            upChargingLevel = dao.getVariableValue(EVariable.CHARGING_LEVEL);
            if (upChargingLevel == null || upChargingLevel.trim().length() == 0 || upChargingLevel.equalsIgnoreCase("No")) {
                upChargingLevel = "80";
            }

            defaultFullAlarmFlag = dao.getVariableValue(EVariable.DEFAULT_FULL_ALARM);
            // The label names either full charge or the target percent, matching the text the
            // notification uses.
            if (Boolean.parseBoolean(defaultFullAlarmFlag)) {
                tvAlarmLevel.setText("Alarm at Full Charged");
            } else {
                tvAlarmLevel.setText("Alarm Level " + upChargingLevel + "%");
            }

            silentModeVal = dao.getVariableValue(EVariable.VARIABLE5);
            vibrateModeVal = dao.getVariableValue(EVariable.VARIABLE6);
            speechModeVal = dao.getVariableValue(EVariable.SMS_TEXT);
            showPercentage = dao.getVariableValue(EVariable.MOBILE);

            // The progress notification shows only when the setting is "true" and the phone is
            // charging; otherwise it is cancelled.
            if (showPercentage != null && showPercentage.equalsIgnoreCase(TRUE)) {
                if (isCharging) {
                    if (Boolean.parseBoolean(defaultFullAlarmFlag)) {
                        showNotification(batteryPercentage(), " Alarm at Full Charged");
                    } else {
                        showNotification(batteryPercentage(), " Alarm at " + upChargingLevel + "%");
                    }
                } else {
                    cancelNotification();
                }
            } else {
                cancelNotification();
            }

            defaultFullAlarmFlag = dao.getVariableValue(EVariable.DEFAULT_FULL_ALARM);

            levelFiftyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_50_PER);
            levelSeventyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_70_PER);
            levelEightyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_80_PER);
            levelNintyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_90_PER);
            levelHundredFlag = dao.getVariableValue(EVariable.NOTIFY_AT_100_PER);

            minThirtyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_30_MIN);
            minSixtyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_60_MIN);
            minNintyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_90_MIN);
            minOneTwentyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_120_MIN);
            continuousAlarmFlag = dao.getVariableValue(EVariable.REPEAT_ALARM_FLAG);

            batteryLowAlarmFlag = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_ON_OFF);
            batteryFullAlarmFlag = dao.getVariableValue(EVariable.BATTERY_FULL_ALARM_ON_OFF);
            swBatteryAlarmFlag = Boolean.parseBoolean(batteryFullAlarmFlag);

            batteryTempAlarmLevel = dao.getVariableValue(EVariable.TEMPERATURE_ALARM_LEVEL);

            // "OFF" becomes "100"; any other value keeps its first space-separated token as a
            // whole number, so "45 C" becomes "45", and an unparsable token also becomes "100". A
            // null or empty value is left as it is.
            if (!Strings.isNullOrEmpty(batteryTempAlarmLevel)) {
                Log.d(CLASS, ">>>>>>>>1) batteryTempAlarmLevel: " + batteryTempAlarmLevel);
                if ("OFF".equalsIgnoreCase(batteryTempAlarmLevel)) {
                    batteryTempAlarmLevel = "100";
                } else {
                    try {
                        String[] vals = batteryTempAlarmLevel.split(" ");
                        if (vals != null && vals.length > 0) {
                            // take the leading number of the stored value
                            batteryTempAlarmLevel = String.valueOf(Integer.parseInt(vals[0].trim()));
                            Log.d(CLASS, ">>>>>>>>2) batteryTempAlarmLevel: " + batteryTempAlarmLevel);
                        } else {
                            batteryTempAlarmLevel = "100";
                        }
                    } catch (Exception ex) {
                        Log.d(CLASS, ">>>>>>>>ERROR:WHILE TAKING TEMPERATURE. REASON: " + ex.getMessage());
                        batteryTempAlarmLevel = "100";
                    }
                }
            }

            beepVoiceLevel = dao.getVariableValue(EVariable.BEEP_VOICE_LEVEL);

            // Only the four listed texts enable beeps; anything else, or no value, sets -1.
            if (!Strings.isNullOrEmpty(beepVoiceLevel)) {
                if (beepVoiceLevel.equalsIgnoreCase("5%")) {
                    beepVoicePercentage = 5;
                } else if (beepVoiceLevel.equalsIgnoreCase("10%")) {
                    beepVoicePercentage = 10;
                } else if (beepVoiceLevel.equalsIgnoreCase("20%")) {
                    beepVoicePercentage = 20;
                } else if (beepVoiceLevel.equalsIgnoreCase("25%")) {
                    beepVoicePercentage = 25;
                } else {
                    beepVoicePercentage = -1;
                }
            } else {
                beepVoicePercentage = -1;
            }

            // The inner catch keeps a bad hour value from aborting the rest; a failed parse leaves
            // the previous hours in place, and the label shows only when the mode is "true".
            try {
                dndMode = dao.getVariableValue(EVariable.DO_NOT_DISTURB_MODE);
                TextView dndModeLbl = (TextView) findViewById(R.id.tvDndHoursLbl);

                if (dndMode != null && dndMode.equalsIgnoreCase(TRUE)) {
                    dndModeLbl.setVisibility(View.VISIBLE);
                    fromHour = dao.getVariableValue(EVariable.FROM_HOURS);
                    fromHourInt = Integer.parseInt(fromHour);
                    toHour = dao.getVariableValue(EVariable.TO_HOURS);
                    toHourInt = Integer.parseInt(toHour);
                    dndModeLbl.setText(ApplicationUtility.getDndString(fromHour, toHour));
                } else {
                    dndModeLbl.setVisibility(View.GONE);
                }
            } catch (Exception ex1) {
            }

        } catch (Throwable tt) {

        }
    }

    /**
     * Cancels the progress notification by its id; mNotification stays set, so the next
     * showNotification posts it again through updateNotification.
     */
    public void cancelNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);
        } catch (Exception ex) {

        }
    }

    /**
     * Stops and unbinds the notification service when a connection is held, then cancels the
     * progress notification and clears the builder so the next showNotification builds a new one.
     */
    public void removeNotification() {

        try {
            if (mConnection != null) {
                stopService(new Intent(this,
                        KillNotificationsService.class));
                unbindService(mConnection);
                mConnection = null;
            }
        } catch (Throwable ex) {
            Log.e(CLASS, "Error while removing notification. Reason: " + ex.getMessage());
            mConnection = null;
        }

        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            mNotification = null;
        }
    }

    /**
     * Reads the sticky battery intent; EXTRA_TEMPERATURE is in tenths of a degree, so 312 becomes
     * 31.2 C and 88.16 F, returned as "31.20°C | 88.16°F". It also stores the Celsius value in
     * tempInCelcius.
     */
    public String batteryTemperature() {

        // Registering a null receiver only returns the last sticky ACTION_BATTERY_CHANGED intent;
        // nothing is left registered.
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        float celsius = temp / 10f;
        tempInCelcius = celsius;
        float fahrenheit = (((9 * celsius) / 5) + 32);

        StringBuilder celcAndFahr = new StringBuilder(String.format("%.02f", celsius));
        celcAndFahr.append((char) 0x00B0).append("C").append(" | " + String.format("%.02f", fahrenheit)).append((char) 0x00B0).append("F");
        return celcAndFahr.toString();
    }

    /**
     * Maps a BatteryManager health code to its label; codes not listed, including the 0 used when
     * the extra is missing, give " N/A".
     */
    private String getHealthString(int health) {

        String healthString;
        switch (health) {

            case BatteryManager.BATTERY_HEALTH_COLD:
                healthString = " Cold";
                break;

            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = " Over Heat";
                break;

            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                healthString = " N/A";
                break;

            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = " Good";
                break;

            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = " Dead";
                break;

            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = " Failure";
                break;

            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = "Over Voltage";
                break;

            default:
                healthString = " N/A";
        }
        return healthString;
    }

    /**
     * Returns EXTRA_LEVEL from the sticky intent as is, or 0 when the extra is missing.
     */
    public int batteryPercentage() {

        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    /**
     * EXTRA_VOLTAGE is in millivolts, so 4200 becomes " 4.2V ".
     */
    public String batteryVoltage() {

        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int millivolts = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        float volts = millivolts / 1000f;
        return " " + volts + "V ";
    }

    public String batteryHealth() {
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return getHealthString(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onClick(View view) {

        try {
            switch (view.getId()) {
                case R.id.btMLStopAlarm:
                    if (isCharging) {
                        stopAlarmFlag = true;
                    } else {
                        lowStopAlarmFlag = true;
                        SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("PREVIOUS_LEVEL", "" + currentLevel);
                        editor.commit();
                    }
                    stopAlarm();
                    hideStopButtonAndMessage();
                    break;
                case R.id.ivMLSettings:

                    ApplicationUtility.setAppRunningStatus(true);

                    ApplicationUtility.displayInterstitialAd();
                    Intent intent = new Intent(this, SettingsActivity.class);
                    startActivity(intent);
                    stopAlarm();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                    break;

                case R.id.btInfoApp:
                    showHintDialog();
                    break;
            }

        } catch (Throwable ex) {
            Log.e(CLASS, "Error while stoping Alarm. Reason: " + ex.getMessage());
        }
    }


    @Override
    public boolean showAssist(Bundle args) {
        return super.showAssist(args);
    }

    private void stopAlarm() {
        try {
            // Stops the media player if it is playing, otherwise the ringtone. One call stops only
            // one of them. The player is released and the field cleared, so the next alarm creates a
            // new one.
            if (myTone != null && myTone.isPlaying()) {
                myTone.stop();
                myTone.release();
                myTone = null;
            } else if (ringtone != null && ringtone.isPlaying()) {
                ringtone.stop();
                ringtone = null;
            }
        } catch (Throwable ex) {
            Log.e(CLASS, "Error in stopAlarm(). Reason: " + ex.getMessage());
        }
    }

    public void hideStopButtonAndMessage() {
        btMLStopAlarm.setVisibility(View.GONE);
        tvUnPlugText.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isChargingLocal = false;
        try {
            Intent intent = this.getApplicationContext().registerReceiver(myBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int statusLocal = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            isChargingLocal = statusLocal == BatteryManager.BATTERY_STATUS_CHARGING || statusLocal == BatteryManager.BATTERY_STATUS_FULL;

            applyFastChargingSettingsToSystem(isChargingLocal);

            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
            boolean wireLessCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;

            // Picks the plug icon that animateChargingOnText will blink; an unknown plug type
            // leaves the previous choice.
            if (acCharge) {
                prevPlugType = powerImage;
            } else if (usbCharge) {
                prevPlugType = usbImage;
            } else if (wireLessCharge) {
                prevPlugType = wirelessImage;
            }


            DAO dao = new DAO(MainLaunchActivity.this);


            batteryMode = dao.getVariableValue(EVariable.BATTERY_MODE);

            if (circleFlag) {
                arcProgress = (ArcProgress) findViewById(R.id.arc_progress);
                arcProgress.setProgress(currentLevel);
            } else {
                rlBatterySymbol = (RelativeLayout) findViewById(R.id.rlBatterySymbol);
                rlBatterySymbol.setVisibility(View.VISIBLE);
                // Placeholder bar at level 0 in the chart color until the first broadcast replaces
                // it.
                graphview = new MyGraphview(MainLaunchActivity.this, 0, getApplicationContext().getResources().getColor(R.color.chartgreen));
                rlBatterySymbol.addView(graphview);
            }
            getAllSettings();

            stopAlarmFlag = false;
            lowStopAlarmFlag = false;

        } catch (Throwable ex) {
            Log.e(CLASS, "Error in onResume(). Reason: " + ex.getMessage());
        }

        // Runs even when the block above failed, using the status from the sticky intent or false.
        animateChargingOnText(isChargingLocal);
        animateComponents();
    }

    /**
     * While charging, the status text and the current plug icon blink; otherwise both animations
     * are cleared. Any failure is ignored.
     */
    private void animateChargingOnText(boolean isChargingLocal) {
        try {

            if (blink == null) {
                blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
                blink.setAnimationListener(this);
            }

            if (isChargingLocal) {
                tvChargingStatus.startAnimation(blink);
                if (prevPlugType != null) {
                    prevPlugType.startAnimation(blink);
                }
            } else {
                tvChargingStatus.clearAnimation();
                prevPlugType.clearAnimation();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Starts the entry animations: bounce on the labels, fade on the bar and the circle image,
     * zoom on the arc; views absent from the current layout are skipped by the null checks.
     */
    private void animateComponents() {
        try {

            Animation bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
            bounce.setAnimationListener(this);
            tvAlarmLevel.startAnimation(bounce);

            if (rlBatterySymbol != null) {
                Animation anim = null;
                rlBatterySymbol.startAnimation(bounce);

                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                anim.setAnimationListener(this);
                rlBatterySymbol.startAnimation(anim);
            }

            if (ivDrawable != null) {
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                anim.setAnimationListener(this);
                ivDrawable.startAnimation(anim);
            }

            if (arcProgress != null) {
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                anim.setAnimationListener(this);
                arcProgress.startAnimation(anim);
            }

            tvTemperatureVal.startAnimation(bounce);
            tvHealthVal.startAnimation(bounce);
            tvVoltageVal.startAnimation(bounce);

        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!Util.isJobServiceOn(this)) {
                    Util.scheduleJob(this);
                }
            }
        } catch (Exception ex) {

        }

        try {
            getApplicationContext().unregisterReceiver(myBroadcastReceiver);
            cancelNotification();
            ApplicationUtility.setAppRunningStatus(false);
            stopAlarm();
            ttsp.shutdown();
            finish();
        } catch (Throwable ex) {
            Log.e(CLASS, "Error while unregister receiver. Reason: " + ex.getMessage());
            finish();
        }
    }

    /**
     * Full-charge messages are replaced by the user's SPEECH_TEXT when one is stored. The language
     * name picks a locale, with English for unknown or missing names, and QUEUE_FLUSH drops any
     * sentence still queued.
     */
    private void playSpeech(String resultText, boolean isForFullCharging) {

        try {

            if (isForFullCharging) {
                DAO dao = new DAO(this);
                String userSpeechText = dao.getVariableValue(EVariable.SPEECH_TEXT);
                if (!Strings.isNullOrEmpty(userSpeechText)) {
                    resultText = userSpeechText;
                }
            }

            if (speechLanguage != null && speechLanguage.equalsIgnoreCase("ENGLISH")) {
                ttsp.setLanguage(Locale.ENGLISH);
            } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("CHINESE")) {
                ttsp.setLanguage(Locale.CHINESE);
            } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("FRENCH")) {
                ttsp.setLanguage(Locale.FRENCH);
            } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("GERMAN")) {
                ttsp.setLanguage(Locale.GERMAN);
            } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("ITALIAN")) {
                ttsp.setLanguage(Locale.ITALIAN);
            } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("JAPANESE")) {
                ttsp.setLanguage(Locale.JAPANESE);
            } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("KOREAN")) {
                ttsp.setLanguage(Locale.KOREAN);
            } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("TAIWAN")) {
                ttsp.setLanguage(Locale.TAIWAN);
            } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("CANADA_FRENCH")) {
                ttsp.setLanguage(Locale.CANADA_FRENCH);
            } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("RUSSIAN")) {
                Locale locale = new Locale("ru");
                ttsp.setLanguage(locale);
            } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("SPANISH")) {
                Locale locale = new Locale("es");
                ttsp.setLanguage(locale);
            } else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("INDONESIAN")) {
                Locale locale = new Locale("ID");
                ttsp.setLanguage(locale);
            } else {
                ttsp.setLanguage(Locale.ENGLISH);
            }


            // The four-argument speak exists from Lollipop on; older versions use the
            // three-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsp.speak(resultText, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                ttsp.speak(resultText, TextToSpeech.QUEUE_FLUSH, null);
            }

        } catch (Exception ex) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @SuppressWarnings("deprecation")
    private void setConnectedPlugTypeImage(Intent batteryStatus) {
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        boolean wireLessCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        if (usbCharge) {
            prevPlugType = usbImage;
            usbImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_usb));
            powerImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_power_off));
            wirelessImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_wifi_tethering_off));

            hasPlugTypeSetAfterConnected = true;
        } else if (acCharge) {
            prevPlugType = powerImage;
            usbImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_usb_off));
            powerImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_power));
            wirelessImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_wifi_tethering_off));

            hasPlugTypeSetAfterConnected = true;
        } else if (wireLessCharge) {
            prevPlugType = wirelessImage;
            usbImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_usb_off));
            powerImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_power_off));
            wirelessImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_wifi_tethering));

            hasPlugTypeSetAfterConnected = true;
        }
        tvChargingStatus.setText("Charging ON");
        tvChargingStatus.setTextColor(Color.GREEN);
    }

    /**
     * Horizontal battery bar for the bar layout: a gray track, a colored fill in proportion to the
     * level and the percentage centered on top. A new instance is added for each broadcast rather
     * than updating one.
     */
    public class MyGraphview extends View {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint defaultGrayBatteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint batteryPercentagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int level;
        int color;

        public MyGraphview(Context context, int level, int color) {
            super(context);
            this.level = level;
            this.color = color;
            defaultGrayBatteryPaint.setColor(Color.GRAY);
            batteryPercentagePaint.setColor(Color.WHITE);
        }

        public void setLevel(int level) {
            this.level = level;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setColor(color);
            int sp_width = 0;
            Configuration configuration = getResources().getConfiguration();
            int screenWidthDp = configuration.screenWidthDp;
            int minuspadding = screenWidth * 14 / screenWidthDp;
            sp_width = screenWidth - minuspadding;

            final float filledWidth = (level * (sp_width)) / 100f;

            int height = rlBatterySymbol.getHeight();
            canvas.drawRect(0, 1, screenWidth, height, defaultGrayBatteryPaint);
            // At 100 the track paint takes the fill color, which affects later draws of this view.
            if (level == 100) {
                defaultGrayBatteryPaint.setColor(color);
            }
            String levelPerc = level + PERCENTAGE;

            batteryPercentagePaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawRect(0, 1, filledWidth, height, paint);

            // Text is half the bar's height and placed half its bounds height below the center, so
            // it sits vertically centered.
            batteryPercentagePaint.setTextSize(height / 2);
            batteryPercentagePaint.setTextAlign(Paint.Align.CENTER);
            batteryPercentagePaint.setTypeface(Typeface.DEFAULT_BOLD);
            batteryPercentagePaint.setColor(Color.WHITE);
            batteryPercentagePaint.setShadowLayer(5, 10, 10, Color.BLACK);

            Rect bounds = new Rect();
            batteryPercentagePaint.getTextBounds(levelPerc, 0, levelPerc.length(), bounds);
            int textHeight = bounds.height();
            canvas.drawText(levelPerc, canvas.getWidth() / 2, ((canvas.getHeight() / 2) + (textHeight / 2)), batteryPercentagePaint);
        }
    }

    public void showStopButtonAndMessage() {
        btMLStopAlarm.setVisibility(View.VISIBLE);
        tvUnPlugText.setVisibility(View.VISIBLE);
    }

    /**
     * These flags are static in ApplicationUtility, so level notifications stay suppressed across
     * activity instances until a non-charging broadcast clears them.
     */
    protected void resetLevelFlag() {
        ApplicationUtility.fiftyNotification = false;
        ApplicationUtility.seventyNotification = false;
        ApplicationUtility.eightyNotification = false;
        ApplicationUtility.nintyNotification = false;
        ApplicationUtility.hundredNotification = false;
    }

    /**
     * These flags belong to this instance, so a new activity instance also starts with them
     * cleared.
     */
    private void resetShowTimeFlag() {
        thirtyFlag = false;
        sixtyFlag = false;
        nintyFlag = false;
        oneTwentyFlag = false;
    }

    /**
     * Measures minutes since ApplicationUtility.chargeStartTime (skipped when null or 0) and sends
     * at most one milestone per call, checking the highest first. At 95 minutes with none sent,
     * the 90 step fires and the 60 step can fire on a later call; a milestone whose setting is not
     * "true" holds the chain at that step.
     */
    protected void showTimeNotification() {
        Long chargingStartTime = ApplicationUtility.chargeStartTime;

        if (chargingStartTime != null && chargingStartTime != 0) {

            Long elapseTime = (System.currentTimeMillis() - chargingStartTime);
            Long minutesTime = TimeUnit.MILLISECONDS.toMinutes(elapseTime);

            if (minutesTime >= 30) {
                if (minutesTime >= 120 && oneTwentyFlag == false) {
                    if (minOneTwentyFlag != null && minOneTwentyFlag.equalsIgnoreCase(TRUE)) {
                        notifyNow("Battery Charged for 120 Minutes.");
                        oneTwentyFlag = true;
                    }
                } else if (minutesTime >= 90 && nintyFlag == false) {
                    if (minNintyFlag != null && minNintyFlag.equalsIgnoreCase(TRUE)) {
                        notifyNow("Battery Charged for 90 Minutes.");
                        nintyFlag = true;
                    }
                } else if (minutesTime >= 60 && sixtyFlag == false) {
                    if (minSixtyFlag != null && minSixtyFlag.equalsIgnoreCase(TRUE)) {
                        notifyNow("Battery Charged for 60 Minutes.");
                        sixtyFlag = true;
                    }
                } else if (minutesTime >= 30 && thirtyFlag == false) {
                    if (minThirtyFlag != null && minThirtyFlag.equalsIgnoreCase(TRUE)) {
                        notifyNow("Battery Charged for 30 Minutes.");
                        thirtyFlag = true;
                    }
                }
            }
        }
    }

    /**
     * Needs the level to equal 50, 70, 80, 90 or 100 exactly, so a level skipped between
     * broadcasts gets no message; at most one is sent per call.
     */
    protected void showLevelBasedNotification(int batteryLevel) {

        try {
            if (levelFiftyFlag != null && levelFiftyFlag.trim().equalsIgnoreCase(TRUE)
                    && batteryLevel == 50 && ApplicationUtility.fiftyNotification == false) {
                String notifyMsg = BATTERY_CHARGED + batteryLevel + PERCENTAGE;
                notifyNow(notifyMsg);
                ApplicationUtility.fiftyNotification = true;
            } else if (levelSeventyFlag != null && levelSeventyFlag.trim().equalsIgnoreCase(TRUE)
                    && batteryLevel == 70 && ApplicationUtility.seventyNotification == false) {
                String notifyMsg = BATTERY_CHARGED + batteryLevel + PERCENTAGE;
                notifyNow(notifyMsg);
                ApplicationUtility.seventyNotification = true;
            } else if (levelEightyFlag != null && levelEightyFlag.trim().equalsIgnoreCase(TRUE)
                    && batteryLevel == 80 && ApplicationUtility.eightyNotification == false) {
                String notifyMsg = BATTERY_CHARGED + batteryLevel + PERCENTAGE;
                notifyNow(notifyMsg);
                ApplicationUtility.eightyNotification = true;
            } else if (levelNintyFlag != null && levelNintyFlag.trim().equalsIgnoreCase(TRUE)
                    && batteryLevel == 90 && ApplicationUtility.nintyNotification == false) {
                String notifyMsg = BATTERY_CHARGED + batteryLevel + PERCENTAGE;
                notifyNow(notifyMsg);
                ApplicationUtility.nintyNotification = true;
            } else if (levelHundredFlag != null && levelHundredFlag.trim().equalsIgnoreCase(TRUE)
                    && batteryLevel == 100 && ApplicationUtility.hundredNotification == false) {
                String notifyMsg = BATTERY_CHARGED + batteryLevel + PERCENTAGE;
                notifyNow(notifyMsg);
                ApplicationUtility.hundredNotification = true;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Id of the progress notification; notifyNow posts under other ids so its messages never
     * replace it.
     */
    private static final int NOTIFICATION_ID = 1919;

    /**
     * Posts an auto-cancelling notification with the default notification sound that reopens this
     * activity, then speaks the same text. Messages containing "minutes" in any case use one id
     * and all others another, so each kind replaces its own previous message.
     */
    private void notifyNow(String message) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, MainLaunchActivity.class);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.battery_charging_icon)
                .setContentTitle(message)
                .setSound(uri)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        mNotifyBuilder.mNumber = 90;
        int notifyCode = 9010;
        if (message.toLowerCase().contains(("Minutes").toLowerCase())) {
            notifyCode = 9090;
            notificationManager.notify(notifyCode, mNotifyBuilder.build());
        } else {
            notifyCode = 9010;
            notificationManager.notify(notifyCode, mNotifyBuilder.build());
        }
        playSpeech(message, false);
    }

    /**
     * Plays a 200 ms tone once per level; with a 10 percent interval, repeated broadcasts at 70
     * beep only the first time.
     */
    private void playBeepVoice(int currentLevel) {
        try {
            if (prevPlayBeepVoiceLevel == 0) {
                final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200); // 200 is duration in ms
                prevPlayBeepVoiceLevel = currentLevel;
            } else {
                if (prevPlayBeepVoiceLevel != currentLevel) {
                    final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                    toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200); // 200 is duration in ms
                    prevPlayBeepVoiceLevel = currentLevel;
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Builds the player from the VARIABLE4 tone, or the default alarm sound when that setting is
     * empty, "DEFAULT TONE" or "NO", and falls back to the default when creation throws. When no
     * player can start, the default alarm Ringtone is tried once while the field is null; then the
     * activity is brought to the front.
     */
    private void playAlarm() {
        try {
            // A player left from an earlier alarm is released before the new one replaces it.
            if (myTone != null) {
                myTone.release();
            }
            DAO dao = new DAO(this);
            String toneName = dao.getVariableValue(EVariable.VARIABLE4);
            if (toneName != null && toneName.length() > 0 && !toneName.equalsIgnoreCase("DEFAULT TONE") && !toneName.equalsIgnoreCase("NO")) {
                myTone = MediaPlayer.create(this, Uri.parse(toneName));
            } else {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                myTone = MediaPlayer.create(this, notification);
            }
        } catch (Throwable e) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            myTone = MediaPlayer.create(this, notification);
        }

        try {
            if (myTone != null && !myTone.isPlaying() && stopAlarmFlag == false) {
                myTone.start();
                myTone.setLooping(true);
            } else {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                if (ringtone == null) {
                    ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    if (ringtone != null && !ringtone.isPlaying() && stopAlarmFlag == false) {
                        ringtone.play();
                    }
                }
            }
            bringToFront();
        } catch (Throwable ex) {
            Log.e(CLASS, "Error. Reason: " + ex.getMessage());
        }
    }

    /**
     * Same flow as playAlarm with the BATTERY_LOW_ALARM_TONE setting and lowStopAlarmFlag.
     */
    private void playLowBatteryAlarm() {

        try {
            if (myTone != null) {
                myTone.release();
            }
            DAO dao = new DAO(this);
            String toneName = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE);
            if (toneName != null && toneName.length() > 0 && !toneName.equalsIgnoreCase("DEFAULT TONE") && !toneName.equalsIgnoreCase("NO")) {
                myTone = MediaPlayer.create(this, Uri.parse(toneName));
            } else {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                myTone = MediaPlayer.create(this, notification);
            }
        } catch (Throwable e) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            myTone = MediaPlayer.create(this, notification);
        }

        try {
            if (myTone != null && !myTone.isPlaying() && lowStopAlarmFlag == false) {
                myTone.start();
                myTone.setLooping(true);
            } else {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                if (ringtone == null) {
                    ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    if (ringtone != null && !ringtone.isPlaying() && lowStopAlarmFlag == false) {
                        ringtone.play();
                    }
                }
            }
            bringToFront();
        } catch (Throwable ex) {
            Log.e(CLASS, "Error. Reason: " + ex.getMessage());
        }
    }

    /**
     * Relaunches this activity so the alarm screen shows even when the user is elsewhere;
     * SINGLE_TOP reuses the instance already on top instead of stacking a new one.
     */
    public void bringToFront() {
        try {
            Intent intent = new Intent(this, MainLaunchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Throwable e) {

        }
    }

    /**
     * A setting of "false" blocks the alarm in its ringer mode: VARIABLE5 for silent and VARIABLE6
     * for vibrate. Any other value, including null, allows it, so with VARIABLE5 "false" a silent
     * phone returns false.
     */
    private boolean getVibrateOrVibrateSilentMode() {
        boolean playAlarmFlag = true;
        if (silentModeVal != null && silentModeVal.equalsIgnoreCase("false")) {
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                playAlarmFlag = false;
            }
        }
        // For vibrate
        if (playAlarmFlag == true && vibrateModeVal != null && vibrateModeVal.equalsIgnoreCase("false")) {
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                playAlarmFlag = false;
            }
        }
        return playAlarmFlag;
    }

    private boolean getSpeechMode() {
        return (speechModeVal != null && speechModeVal.equalsIgnoreCase(TRUE));
    }

    private boolean getNotificationFlag() {
        return (showPercentage != null && showPercentage.equalsIgnoreCase(TRUE));
    }

    /**
     * notificationManager and mNotification are both set when the progress notification is first
     * built; updateNotification relies on both.
     */
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder mNotification = null;
    ServiceConnection mConnection = null;

    /**
     * First call builds the notification with a custom view and a light color from the percentage:
     * 25 and below red, 26 to 50 yellow, above 50 green, so 40 gives yellow. Later calls only
     * update the text; setOnlyAlertOnce keeps updates silent.
     */
    private void showNotification(int percentage, String alarmAt) {
        try {
            if (mNotification == null) {
                currentLevel = batteryPercentage();

                RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.dynamic);
                remoteView.setProgressBar(R.id.dynamicProgressBar, 100, currentLevel, false);
                remoteView.setTextViewText(R.id.titleValue, "Battery " + currentLevel + "%,  " + alarmAt);
                remoteView.setTextViewText(R.id.tvNotificationApproxTime, batteryTemperature() + " , " + batteryVoltage());
                Intent intent = new Intent(this, MainLaunchActivity.class);
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
                int blinkColor = Color.GREEN;

                if (percentage > 25 && percentage <= 50) {
                    blinkColor = Color.YELLOW;
                } else if (percentage > 50 && percentage <= 75) {
                    blinkColor = Color.GREEN;
                } else if (percentage > 75) {
                    blinkColor = Color.GREEN;
                } else {
                    blinkColor = Color.RED;
                }

                mNotification =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.battery_charging_icon)
                                .setContentIntent(pIntent)
                                .setContent(remoteView)
                                .setOnlyAlertOnce(true)
                                .setLights(blinkColor, 700, 10000)
                                .setDefaults(Notification.DEFAULT_LIGHTS);

                mNotification.mNumber = percentage;

                notificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(NOTIFICATION_ID, mNotification.build());

            } else {
                updateNotification(alarmAt);
            }
        } catch (Throwable ex) {
            Log.e(CLASS, "Error in showNotification(). Reason: " + ex.getMessage());
        }
    }

    /**
     * Builds a fresh remote view each time from currentLevel and the latest temperature and
     * voltage, then posts the saved builder again.
     */
    private void updateNotification(String message) {

        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.dynamic);
        remoteView.setProgressBar(R.id.dynamicProgressBar, 100, currentLevel, false);
        remoteView.setTextViewText(R.id.titleValue, "Battery " + currentLevel + "%, " + message);
        remoteView.setTextViewText(R.id.tvNotificationApproxTime, batteryTemperature() + " , " + batteryVoltage());

        mNotification.setSmallIcon(R.drawable.battery_charging_icon);
        mNotification.setContent(remoteView);

        // Reusing NOTIFICATION_ID replaces the same entry. cancelNotification() cancels it by
        // that id.
        notificationManager.notify(NOTIFICATION_ID, mNotification.build());
    }


    /**
     * Runs only while charging. Bluetooth, Wi-Fi, ring mode and brightness treat a missing, blank
     * or "true" setting as on, while the black wallpaper needs an explicit "true"; any failure is
     * logged and the rest is skipped.
     */
    private void applyFastChargingSettingsToSystem(boolean isChargingLocal) {

        Log.i(CLASS, "applyFastChargingSettingsToSystem()");

        if (isChargingLocal) {
            try {

                DAO dao = new DAO(this);
                FastCharging fc = new FastCharging();

                //-------------------------------- BLUETOOTH Settings ------------------------------
                String bluetoothStatus = dao.getVariableValue(EVariable.BLUETOOTH_OFF);
                if (bluetoothStatus == null || bluetoothStatus.trim().length() == 0 || bluetoothStatus.trim().equalsIgnoreCase(TRUE)) {
                    fc.setBluetoothEnableDisable(false, this);
                }

                //-------------------------------- WIFI Settings ------------------------------
                String wifiStatus = dao.getVariableValue(EVariable.WIFI_OFF);
                if (wifiStatus == null || wifiStatus.trim().length() == 0 || wifiStatus.trim().equalsIgnoreCase(TRUE)) {
                    fc.setWIFI(false, this);
                }

                //-------------------------------- Vibration Settings ------------------------------
                String vibrationStatus = dao.getVariableValue(EVariable.VIBRATION_OFF);
                if (vibrationStatus == null || vibrationStatus.trim().length() == 0 || vibrationStatus.trim().equalsIgnoreCase(TRUE)) {
                    fc.setRingModeEnable(this);
                }

                //-------------------------------- Brightness Settings -------------------------------
                String brightnessStatus = dao.getVariableValue(EVariable.BRIGHTNESS_25);
                if (brightnessStatus == null || brightnessStatus.trim().length() == 0 || brightnessStatus.trim().equalsIgnoreCase(TRUE)) {
                    fc.setBrightness(38, this);
                }

                String blackWallpaperStatus = dao.getVariableValue(EVariable.BLACK_WALLPAPER);
                if ("true".equalsIgnoreCase(blackWallpaperStatus)) {
                    setBlackWallpaper(this);
                }

            } catch (Throwable ex) {
                Log.e(CLASS, "Error in applying battery saver status. Reason: " + ex.getMessage());
            }
        }
    }

    /**
     * Copies the raw image as a mutable bitmap and erases it to black, so the wallpaper is plain
     * black at the resource's size; the desired wallpaper size is three times the screen width by
     * its height.
     */
    private void setBlackWallpaper(Activity activity) {
        Bitmap bitmap = BitmapFactory.decodeStream(activity.getResources().openRawResource(R.raw.colorimage));

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Work out real screen size, as getMetrics will not always get it right.
        WindowManager w = activity.getWindowManager();
        Display d = w.getDefaultDisplay();
        d.getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
                heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
            } catch (Throwable ignored) {
            }
        }
        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                widthPixels = realSize.x;
                heightPixels = realSize.y;
            } catch (Throwable ignored) {
            }
        }

        try {
            Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            mutableBitmap.eraseColor(Color.parseColor("#000000"));
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
            wallpaperManager.setBitmap(mutableBitmap);
            wallpaperManager.suggestDesiredDimensions(widthPixels * 3, heightPixels);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * State of the circle drawing: the drawable and animation are created once and reused, and the
     * two levels let drawCircle redraw only when the level changes.
     */
    private CircularProgressDrawable drawable;
    int tempPrevLevel = 0;
    int tempCurrLevel = 0;
    private Animator currentAnimation;
    private AnimatorSet animation = null;

    /**
     * Skips work when the level equals the previous one. The progress factor uses integer math, so
     * 75 gives -270 and 33 gives -118; a running animation is cancelled before a new one starts.
     */
    protected void drawCircle(int currentLevel) {
        try {
            tempCurrLevel = currentLevel;
            if (tempCurrLevel != tempPrevLevel) {
                CircularProgressDrawable.PROGRESS_FACTOR = -(currentLevel * 360 / 100);   // invert sign
                CircularProgressDrawable.CURRENT_BATTERY_LEVEL = currentLevel;
                if (ivDrawable == null) {
                    ivDrawable = (ImageView) findViewById(R.id.iv_drawable);
                }
                if (drawable == null) {
                    drawable = new CircularProgressDrawable.Builder()
                            .setRingWidth(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
                            .setOutlineColor(getResources().getColor(android.R.color.darker_gray))
                            .setRingColor(getResources().getColor(android.R.color.holo_green_light))
                            .setCenterColor(getResources().getColor(R.color.googleblue))
                            .create();
                }
                ivDrawable.setImageDrawable(drawable);
                if (currentAnimation != null) {
                    currentAnimation.cancel();
                }
                currentAnimation = prepareStyle2Animation();
                if (currentAnimation != null) {
                    currentAnimation.start();
                }
                tempPrevLevel = tempCurrLevel;
            }
        } catch (Throwable tt) {

        }
    }

    /**
     * Reuses one AnimatorSet that runs the progress from 0 to 1 together with a red-to-green ring
     * color over 1500 ms; a failure returns the set as it is.
     */
    private Animator prepareStyle2Animation() {
        try {
            if (animation == null) {
                animation = new AnimatorSet();
            }
            final ObjectAnimator progressAnimation = ObjectAnimator.ofFloat(drawable, "progress", 0f, 1f);
            progressAnimation.setDuration(1500);
            progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            final ObjectAnimator colorAnimator = ObjectAnimator.ofInt(drawable,
                    "ringColor",
                    getResources().getColor(android.R.color.holo_red_dark),
                    getResources().getColor(android.R.color.holo_green_light));
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.setDuration(1500);
            animation.playTogether(progressAnimation, colorAnimator);
        } catch (Throwable tt) {

        }
        return animation;
    }

    /**
     * AnimationListener requires these callbacks; the animations set this activity as listener but
     * need no reaction.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Shown after the database is first created and from the info button; OK closes it, while the
     * other two buttons open the rating address from ApplicationUtility and a help video with
     * ACTION_VIEW.
     */
    private void showHintDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("HELP");
        alertDialogBuilder.setMessage("For Android version 8.0+ please open the app manually while charging the phone. (because sometimes Version 8.0+ does not allow app to open Automatically)" +
                "\n\nNote# Kindly set Auto start, Alarm Tone, PlugIn Sound and Volume Properly in settings. \nIf sometimes App behave improper then do set these settings Again.\n\n" +
                "1# Always Keep App away of Task Killer, Junk Cleaner and Antivirus Apps.\n\n" +
                "2# MI and OPPO users need to give auto start permission to this App in your Phone Settings > Permission Screen.\n\n" +
                "3# If anytime (or after update) app behave improper then do all setting again in the Settings of the App. If then also if you face issue, then ReInstall the app, It will not ask you for Payment again.\n\n" +
                "4# When alarm plays, you can stop it by Unplug Charger or Click Stop Alarm or Set the Alarm OFF or By set Higher Alarm Level.\n\n" +
                "Friend, After using the app, If you like it and if you feel it is useful then give your Comments and Rating. It encourage me to make it more and more Better.")
                .setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationUtility.getAppUrlOnly(getApplicationContext())));
                startActivity(browserIntent);
            }
        }).setNeutralButton("Help Video", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/zoHPvj_EGvk"));
                startActivity(videoIntent);
            }
        }).setIcon(R.drawable.latestlogo);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shown each time the user switches the full-battery alarm off from the switch.
     */
    private void showAlarmOffDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Important");
        alertDialogBuilder.setMessage("Next Time Remember to set this Alarm ON when you put your phone in Charging.").setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
