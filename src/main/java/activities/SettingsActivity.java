/*
 * Shows and edits the settings of a battery charge alarm, keeping each setting as a named string
 * value in a table reached through DAO. On the first run onCreate builds the tables from a raw SQL
 * resource. It then calls one loader per setting: the loader finds its widgets, reads the stored
 * value, usually inserts a default when none exists, restores the widget and attaches a listener
 * that writes later changes back. Switches and check boxes store "true" or "false", seek bars
 * store charge levels or stream volume, and spinners store the label that was picked. The shared
 * dao field is set in onCreate and replaced by several loaders, and each listener that uses the
 * field reads it only when it fires. Battery figures come from the sticky battery broadcast, and a
 * TextToSpeech engine speaks the stored text in the stored language.
 */
package activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bt.al.R;

import constants.Constants;
import constants.EApplicationConstants;
import constants.EVariable;

import db.DAO;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import utility.ApplicationUtility;
import utility.InternetDetector;
import utility.Strings;

/**
 * Serves as the click, seek bar and check box listener for many widgets at once, so onClick,
 * onStopTrackingTouch and onCheckedChanged tell their sources apart by view id. Switches and
 * spinners get their own anonymous listeners instead.
 */
public class SettingsActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,CompoundButton.OnCheckedChangeListener {

    /**
     * Default written for the five fast-charging check boxes and the status bar percentage flag
     * when their stored value is missing or blank.
     */
    private static final String FALSE = "false";
    /**
     * Placeholder written for each missing history value; a stored charge date equal to it hides
     * the whole history block.
     */
    private static final String DASH = "-";
    /**
     * Public defaults for other classes; the loaders below use the same two numbers, 30 and 80, as
     * literals rather than these constants.
     */
    public static final int DEFAULT_BATTERY_LOW_ALARM_LEVEL = 30;
    public static final int DEFAULT_CHARGING_LEVEL = 80;
    /**
     * Log tag taken from the class name.
     */
    private static final String CLASS = SettingsActivity.class.getSimpleName();
    /**
     * Shared DAO for listeners and loaders that name the field. onCreate creates it, and the
     * status bar, repeat and reboot loaders each replace it with a new instance. Any listener that
     * uses the field therefore uses whatever instance the field holds when the listener fires.
     */
    private DAO dao = null;
    /**
     * Stored full-alarm level as text, such as "80". The seek bar shows it with FIFTY taken off.
     */
    private String upChargingLevel = null;
    /**
     * Name of the speech language, checked against the spinner labels. onCreate and playSpeech
     * reload it from storage.
     */
    private String speechLanguage = "ENGLISH";
    private Switch swBatteryLowAlarm, swVibrate = null, swSilent = null, swSpeech = null, swShowPercentage = null,
            swDefaultFull = null, swPlugIn = null, swPlugOut = null, swAlertBatteryLow, swAutoLaunch,swReboot;

    private String speechModeVal = null, silentModeVal = null, vibrateModeVal = null, showPercentage = null, doNotDisturbMode = null;
    private Button btVoltageVal = null, btTemperatureVal = null, btHealthVal = null, btTechnologyVal = null,
            btHelpUs, btThanksEmail;
    private String defaultFullAlarm = null;
    private SeekBar sbUpLevel, sbLowLevel, sbVolumeLevel;
    private AudioManager audioManager;
    /**
     * Offset between sbUpLevel progress and the percentage shown. Progress 0..50 stands for
     * 50..100%, so progress 30 means 80%.
     */
    private int FIFTY = 50;
    private TextView tvUpLevel, tvLowLevel, tvSetRingTone = null, tvSetLowAlarmRingTone = null, customTextView,tvSetSpeechText;
    private Spinner spSpeechLanguage,spBeepVoiceLevel,spBatteryMode,spTemperatureAlarmLevel;
    private Button btDownloadWithoutAddApp;
    boolean purchaseButtonClick = false;
    private InternetDetector internet;


    private TextToSpeech ttsp;

    private CheckBox cbBluetooth,cbWifi,cbVibration,cbBrightness,cbBlackWallpaper;

    private int selectedHours = 0;
    private String clickedHours = "";
    /**
     * Spinner positions of the do-not-disturb hours that were last accepted. When a selection is
     * rejected, the spinner is set back to the matching one of these positions.
     */
    int fromIndex, toIndex;

    public void onResume() {
        super.onResume();
        // Reloads both tone labels each time the screen comes to the front, so they show whatever
        // is stored at that moment.
        try{
            setTonetoView();
        }catch (Throwable ex){
            Log.e(CLASS, "Error in onResumt(). Reason: "+ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        try{
            Intent intent = new Intent(SettingsActivity.this, MainLaunchActivity.class);
            startActivity(intent);
            finish();
        }catch (Throwable e){

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the speech engine. If onCreate failed before the engine was built, ttsp is
        // still null and the catch logs the resulting exception.
        try {
            ttsp.shutdown();
            finish();
        } catch (Throwable ex) {
            Log.e(CLASS, "Error while unregister receiver. Reason: " + ex.getMessage());
            finish();
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.settings);
        setTitle(ApplicationUtility.getAppTitle());
        ApplicationUtility.setAppRunningStatus(true);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Fixes the orientation for this screen so it is not rotated by the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        tvSetRingTone = (TextView) findViewById(R.id.tvSetRingTone);
        tvSetRingTone.setOnClickListener(this);

        tvSetLowAlarmRingTone = (TextView) findViewById(R.id.tvSetLowAlarmRingTone);
        tvSetLowAlarmRingTone.setOnClickListener(this);

        tvLowLevel = (TextView) findViewById(R.id.tvLowLevel);
        sbLowLevel = (SeekBar) findViewById(R.id.sbLowLevel);
        sbLowLevel.setOnSeekBarChangeListener(this);
        // The low-alarm bar uses its progress directly as a percentage, so its range is 0..49%.
        sbLowLevel.setMax(49);

        tvUpLevel = (TextView) findViewById(R.id.tvUpLevel);
        sbUpLevel = (SeekBar) findViewById(R.id.sbUpLevel);
        sbUpLevel.setOnSeekBarChangeListener(this);
        // The full-alarm bar runs from 0 to 50 and is shown with FIFTY added, giving 50..100%.
        sbUpLevel.setMax(FIFTY);
        sbVolumeLevel = (SeekBar) findViewById(R.id.sbVolumeLevel);
        sbVolumeLevel.setOnSeekBarChangeListener(this);

        audioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
        // The volume bar is scaled to the music stream's own maximum and starts at that maximum.
        // getVolumeSettings later replaces this with the stored value.
        sbVolumeLevel.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbVolumeLevel.setProgress(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        customTextView = (TextView) findViewById(R.id.tvCustomSpeechTextVal);

        btHelpUs = (Button) findViewById(R.id.btHelpUs);
        btHelpUs.setOnClickListener(this);

        btThanksEmail = (Button) findViewById(R.id.btThanksEmail);
        btThanksEmail.setOnClickListener(this);

        // The custom speech label, its value view and the test label all route through onClick.
        // The first two open the same dialog.
        findViewById(R.id.tvCustomSpeechTextVal).setOnClickListener(this);
        findViewById(R.id.tvSetCustomSpeech).setOnClickListener(this);
        findViewById(R.id.tvTestSpeech).setOnClickListener(this);

        Button btHowToUse = (Button) findViewById(R.id.btHowToUse);
        btHowToUse.setOnClickListener(this);

        // Check if DB is exit or not
        try {
            // Runs only when the preference flag is not "yes". It creates the tables from the raw
            // SQL file with a short-lived DAO that is opened and closed around the load.
            if (!isDatabaseExist()) {
                Log.d(CLASS, "Creating Database and Respective tables by reading .sql files.");
                DAO dao = new DAO(SettingsActivity.this);
                dao.openConnection();
                InputStream sqlFile = getResources().openRawResource(R.raw.create_tables);
                // Read the sql file and create required tables
                dao.readSQlFile(sqlFile);
                dao.closeConnection();

                // The flag is written only after the SQL has been read. If loading throws, the
                // catch skips this step and the next launch tries again.
                SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(),
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                editor.putString("isDatabaseCreated", "yes");
                editor.commit();
                // The welcome dialog appears only on the run that created the tables.
                showConfirmationDialog();
            }
        } catch (Throwable ex) {
            Log.d(CLASS, "Error checking database. Reason: " + ex.getMessage());
        }

        // The field must be set here, before the loaders below: several of them call the field
        // directly and have no guard of their own.
        dao = new DAO(this);
        speechLanguage = dao.getVariableValue(EVariable.SPEECH_LANGUAGE);
        // A blank or missing language is stored as ENGLISH, so the spinner and playSpeech find a
        // known name.
        if (speechLanguage == null || speechLanguage.trim().length() == 0) {
            dao.prepareAndFireInsertQuery(EVariable.SPEECH_LANGUAGE, "ENGLISH");
            speechLanguage = "ENGLISH";
        }

        btDownloadWithoutAddApp = (Button) findViewById(R.id.btDownloadWithoutAddApp);
        btDownloadWithoutAddApp.setOnClickListener(this);

        Button btHelpVideo = (Button) findViewById(R.id.btHelpVideo);
        btHelpVideo.setOnClickListener(this);
        ApplicationUtility.setAppRunningStatus(true);
        // A single catch covers every loader in this block. A throw in any of them leaves the
        // later settings unloaded and their widgets unwired.
        try{
            setTonetoView();
            // Get Charging Level
            getChargingLevelSettings();
            getBatteryLowAlarmFlagSettings();
            // Get Volume
            getVolumeSettings();
            // Get Show Percentage Settings
            getShowPercentageSettings();
            // Get Speech in Alarm Settings
            getSpeechAlarmSettings();
            // Get Alarm in Silent mode Settings
            getSilentModeAlarmSettings();
            // Get Alarm in Vibrate mode Settings
            getVibrateModeAlarmSettings();
            // Get Default Full Alarm
            getDefaultAlarmSettings();
            // Get Notify at Charging Level
            getNotifyAtLevelSettings();
            // Get Notify after time charging
            getNotifyAtTimeSettings();
            // Get Battery Information
            getBatteryInformation();
            // more feature activity
            moreSettingsActivity();
            // Plugin/Plugout sound
            getPlugSoundFlagSettings();
            // Battery Mode
            getBatteryModeSettings();
            // Set Battery Temperautre Alarm
            getBatteryTemperatureLevel();
            // Get Variable Beep Voice Level
            getBeepVoiceLevel();
            // Set Do not disturb Hours
            getDoNotDisturbHours();
        }catch (Throwable e){

        }

        // The engine starts asynchronously. onInit picks the UK locale only if initialisation did
        // not report ERROR, and playSpeech sets the stored language again before each utterance
        // anyway.
        ttsp = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    ttsp.setLanguage(Locale.UK);
                }
            }
        });

        // These loaders run outside the shared try, so a failure in the block above does not keep
        // them from running.
        getRebootAlarmSettings();
        getRepeatAlarmSettings();
        getBatteryPercentageInStatusBarSettings();
        getFastChargingSettings();
        getCustomSpeechTextSettings();

        ApplicationUtility.setStatusBarColor(this);
        // Shows the ad views through InternetDetector once all settings are loaded.
        internet = new InternetDetector(this);
        internet.displayAd(this);
        internet.displayAdHeader(this);
        internet.displayAdFooter(this);
    }


    /**
     * Shows the ad layout and prepares an interstitial ad only when a connection is reported;
     * otherwise it hides the layout. Failures are logged.
     */
    private void prepareInterstitialAds(){
        try{
            RelativeLayout addLayout = (RelativeLayout) findViewById(R.id.addLayout);
            if(internet.isInternetConnectionAvailable()){
                addLayout.setVisibility(View.VISIBLE);
                internet.displayAd(this);
                // Prepare Interstitial ads
                ApplicationUtility.prepareInterstitialAd(this);
            }else{
                addLayout.setVisibility(View.GONE);
            }
        }catch (Throwable ex){
            Log.d(CLASS,"Error checking Internet connection. Reason:: "+ex.getMessage());
        }
    }

    /**
     * Restores the five fast-charging check boxes. Each one gets the activity as its listener
     * before setChecked, so restoring a true value calls onCheckedChanged, which writes the same
     * value back.
     */
    private void getFastChargingSettings(){
        try{
            cbBluetooth = (CheckBox) findViewById(R.id.cbTurnOffBluetooth);
            cbBluetooth.setOnCheckedChangeListener(this);

            cbWifi = (CheckBox) findViewById(R.id.cbTurnOffWifi);
            cbWifi.setOnCheckedChangeListener(this);

            cbVibration = (CheckBox) findViewById(R.id.cbTurnOffVibration);
            cbVibration.setOnCheckedChangeListener(this);

            cbBrightness = (CheckBox) findViewById(R.id.cbBrightness40);
            cbBrightness.setOnCheckedChangeListener(this);

            cbBlackWallpaper = (CheckBox) findViewById(R.id.cbBlackWallpaper);
            cbBlackWallpaper.setOnCheckedChangeListener(this);

            // Each value that is missing or blank is stored as "false" here, so the table has a
            // row for each box before any change is made.
            DAO dao = new DAO(this);
            // Bluetooth Status
            String bluetoothStatus = dao.getVariableValue(EVariable.BLUETOOTH_OFF);
            if(bluetoothStatus == null || bluetoothStatus.trim().length() == 0){
                dao.prepareAndFireInsertQuery(EVariable.BLUETOOTH_OFF, FALSE);
                bluetoothStatus = FALSE;
            }
            // WiFi Status
            String wifiStatus = dao.getVariableValue(EVariable.WIFI_OFF);
            if(wifiStatus == null || wifiStatus.trim().length() == 0){
                dao.prepareAndFireInsertQuery(EVariable.WIFI_OFF, FALSE);
                wifiStatus = FALSE;
            }
            // Vibration Status
            String vibrationStatus = dao.getVariableValue(EVariable.VIBRATION_OFF);
            if(vibrationStatus == null || vibrationStatus.trim().length() == 0){
                dao.prepareAndFireInsertQuery(EVariable.VIBRATION_OFF, FALSE);
                vibrationStatus = FALSE;
            }

            // BRIGHTNESS 25 Status
            String brightnessStatus = dao.getVariableValue(EVariable.BRIGHTNESS_25);
            if(brightnessStatus == null || brightnessStatus.trim().length() == 0){
                dao.prepareAndFireInsertQuery(EVariable.BRIGHTNESS_25, FALSE);
                brightnessStatus = FALSE;
            }

            // Wall Paper
            String blackWallpaperStatus = dao.getVariableValue(EVariable.BLACK_WALLPAPER);
            if(blackWallpaperStatus == null || blackWallpaperStatus.trim().length() == 0){
                dao.prepareAndFireInsertQuery(EVariable.BLACK_WALLPAPER, FALSE);
                blackWallpaperStatus = FALSE;
            }

            // Boolean.valueOf is true only for "true" in any letter case. For example "TRUE" ticks
            // a box, while "yes" or "1" leaves it clear.
            cbBluetooth.setChecked(Boolean.valueOf(bluetoothStatus));
            cbWifi.setChecked(Boolean.valueOf(wifiStatus));
            cbVibration.setChecked(Boolean.valueOf(vibrationStatus));
            cbBrightness.setChecked(Boolean.valueOf(brightnessStatus));
            cbBlackWallpaper.setChecked(Boolean.valueOf(blackWallpaperStatus));
        }catch (Throwable e){

        }
    }

    private void getBatteryPercentageInStatusBarSettings(){
        try{
            Switch swBatteryPercentage = (Switch)findViewById(R.id.swBatteryPercentage);
            // The listener is attached before setChecked. A stored "true" therefore fires it
            // during restore, which writes "true" again and posts the status bar notification
            // again.
            swBatteryPercentage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                    dao.prepareAndFireUpdateQuery(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR, String.valueOf(isChecked));
                    showBatteryPercentage(isChecked);
                }
            });
            dao = new DAO(this);
            String batteryPercentageFlag = dao.getVariableValue(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR);
            // The inserted default is not copied into the local value. It stays null,
            // parseBoolean(null) gives false, and the switch starts off.
            if(batteryPercentageFlag == null || batteryPercentageFlag.trim().length() == 0){
                dao.prepareAndFireInsertQuery(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR, FALSE);
            }
            swBatteryPercentage.setChecked(Boolean.parseBoolean(batteryPercentageFlag));
        }catch (Throwable e){

        }
    }

    /**
     * True posts the ongoing battery notification. False cancels it by the same fixed id, so only
     * one such notification exists at a time.
     */
    private void showBatteryPercentage(boolean flag) {
        try{
            if (flag) {
                showBatteryPercentage();
            }else{
                // Cancel the notification
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID);
            }
        }catch (Throwable e){
            
        }
    }

    private void showBatteryPercentage() {
        try{
            // Registering with a null receiver returns the last sticky battery intent without
            // subscribing to updates.
            Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // Temperature arrives in tenths of a degree, so 312 becomes 31.2 and is shown as
            // "31.20" followed by the degree sign.
            float celsius = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
            StringBuilder celsiusText = new StringBuilder(String.format("%.02f", celsius));
            celsiusText.append((char) 0x00B0).append("C"); // °C
            String temperature = celsiusText.toString();
            // Voltage arrives in millivolts, so 4123 becomes 4.123 and is shown as " 4.123V ".
            float volts = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f;
            String voltage = " " + volts + "V ";
            int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The small icon is looked up by name from the level, so level 57 looks for a drawable
            // named "index57". getIdentifier gives 0 when no drawable has that name.
            int drawable = getResources().getIdentifier("index" + currentLevel, "drawable", getPackageName());
            // An ongoing notification that does not auto-cancel stays until
            // showBatteryPercentage(false) cancels its id.
            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this).setSmallIcon(drawable)
                    .setContentTitle("Temperature: " + temperature).setContentText("Voltage: " + voltage).setOngoing(true)
                    .setAutoCancel(false);
            notificationManager.notify(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID, mNotifyBuilder.build());
        }catch (Throwable ex){
            Log.d(CLASS, ">>>>>>>>>> CALLED showBatteryPercentage() error: "+ex.getMessage());
        }

    }

    private void getRepeatAlarmSettings(){
        // Restores the repeat-alarm switch. A missing value is stored as "true", so repeating is
        // on by default.
        Switch swRepeatAlarm = (Switch)findViewById(R.id.swRepeatAlarm);

        // The listener is attached before setChecked and uses the field dao. That field is
        // replaced a few lines below, before setChecked can fire the listener.
        swRepeatAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                dao.prepareAndFireUpdateQuery(EVariable.REPEAT_ALARM_FLAG, String.valueOf(isChecked));
            }
        });
        dao = new DAO(this);
        String repeatAlarmFlag = dao.getVariableValue(EVariable.REPEAT_ALARM_FLAG);
        if(repeatAlarmFlag == null || repeatAlarmFlag.trim().length() == 0){
            dao.prepareAndFireInsertQuery(EVariable.REPEAT_ALARM_FLAG, "true");
            repeatAlarmFlag = "true";
        }
        swRepeatAlarm.setChecked(Boolean.parseBoolean(repeatAlarmFlag));
    }

    private void getRebootAlarmSettings(){
        try{
            // Restores the reboot switch the same way as the repeat switch, with "true" as the
            // default.
            swReboot = (Switch)findViewById(R.id.swReboot);
            swReboot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                    dao.prepareAndFireUpdateQuery(EVariable.DEVICE_BOOT_FLAG, String.valueOf(isChecked));
                }
            });
            dao = new DAO(this);
            String deviceBootFlag = dao.getVariableValue(EVariable.DEVICE_BOOT_FLAG);
            if(deviceBootFlag == null || deviceBootFlag.trim().length() == 0){
                dao.prepareAndFireInsertQuery(EVariable.DEVICE_BOOT_FLAG, "true");
                deviceBootFlag = "true";
            }
            swReboot.setChecked(Boolean.parseBoolean(deviceBootFlag));
        }catch (Throwable e){

        }
    }


    /**
     * Fills the low-alarm tone label. A missing, blank or "No" value counts as unset and is stored
     * as "DEFAULT TONE".
     */
    private void getBatteryLowAlarmToneName(){
        try{
            DAO dao = new DAO(this);
            String batteryLowAlarmVal = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE);
            Log.d(CLASS, "1lowChargingLevel>>>> "+batteryLowAlarmVal);
            if (batteryLowAlarmVal == null || batteryLowAlarmVal.trim().length() == 0
                    || batteryLowAlarmVal.equalsIgnoreCase("No")) {
                dao.prepareAndFireInsertQuery(EVariable.BATTERY_LOW_ALARM_TONE, "DEFAULT TONE");
                tvSetLowAlarmRingTone.setText("DEFAULT TONE");
            }else{
                tvSetLowAlarmRingTone.setText(batteryLowAlarmVal);
            }
        }catch (Exception e){

        }
    }

    private void getChargingLevelSettings() {
        try{
            // Loads both alarm levels in separate try blocks, so a failure with the full level
            // still lets the low level load.
            DAO dao = new DAO(this);
            upChargingLevel = dao.getVariableValue(EVariable.CHARGING_LEVEL);
            if (upChargingLevel == null || upChargingLevel.trim().length() == 0
                    || upChargingLevel.equalsIgnoreCase("No")) {
                // The default of 80 is only shown. Nothing is written back, so the stored value
                // stays missing until the bar is moved.
                upChargingLevel = "80";
            }
            try {
                // The stored percent is turned into progress, so "85" gives 35. Text that is not a
                // number falls back to 80, which is progress 30. SeekBar clamps out-of-range
                // values, so "45" gives progress 0, shown as 50%.
                sbUpLevel.setProgress(Integer.parseInt(upChargingLevel) - FIFTY);
            } catch (NumberFormatException e) {
                sbUpLevel.setProgress(80 - FIFTY);
            }
        }catch (Throwable e){

        }
        try{
            DAO dao = new DAO(this);
            String lowChargingLevel = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_LEVEL);
            Log.d(CLASS, "1lowChargingLevel>>>> "+lowChargingLevel);
            if (lowChargingLevel == null || lowChargingLevel.trim().length() == 0
                    || lowChargingLevel.equalsIgnoreCase("No")) {
                // Unlike the full level, a missing low level is written back as "30".
                lowChargingLevel = "30";
                dao.prepareAndFireInsertQuery(EVariable.BATTERY_LOW_ALARM_LEVEL, lowChargingLevel);
            }
            Log.d(CLASS, "2lowChargingLevel>>>> "+lowChargingLevel);
            try {
                // The stored percent is used as progress directly, so "30" gives 30. Values above
                // 49 are clamped to the bar's maximum.
                sbLowLevel.setProgress(Integer.parseInt(lowChargingLevel));
            } catch (NumberFormatException e) {
                Log.d(CLASS, "exception lowChargingLevel>>>> 30");
                sbLowLevel.setProgress(30);
            }
        }catch (Exception e){
            Log.d(CLASS, "exception2 lowChargingLevel>>>> 30");
            sbLowLevel.setProgress(30);
        }
    }

    private void getBatteryLowAlarmFlagSettings(){
          // Uses the field dao with no try of its own, so a failure here reaches onCreate's shared
          // catch.
          String batteryLowAlarmFlag = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_ON_OFF);

        swBatteryLowAlarm = (Switch) findViewById(R.id.swBatteryLowAlarm);
        swBatteryLowAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dao.prepareAndFireUpdateQuery(EVariable.BATTERY_LOW_ALARM_ON_OFF, String.valueOf(isChecked));
             }
        });
        // A missing value is stored as "FALSE". The case-blind check below reads it back as off,
        // and only "true" in any case turns the switch on.
        if (batteryLowAlarmFlag == null || batteryLowAlarmFlag.trim().length() == 0) {
            dao.prepareAndFireInsertQuery(EVariable.BATTERY_LOW_ALARM_ON_OFF, "FALSE");
            swBatteryLowAlarm.setChecked(false);
        } else{
            if ("true".equalsIgnoreCase(batteryLowAlarmFlag)) {
                swBatteryLowAlarm.setChecked(true);
            } else {
                swBatteryLowAlarm.setChecked(false);
            }
        }
    }

    private void getVolumeSettings() {
        // Get Variable Volume
        try{
            // Restores the alarm volume bar. When no stored value exists, progress is set to 11
            // and nothing is written.
            DAO dao = new DAO(this);
            String volumeLevel = dao.getVariableValue(EVariable.VARIABLE3);
            if (volumeLevel == null || volumeLevel.trim().length() == 0 || volumeLevel.equalsIgnoreCase("No")) {
                sbVolumeLevel.setProgress(11);
            } else{
                try {
                    // A stored level such as "9" sets the bar to 9 and the music stream to 9. Flag
                    // 0 means no volume panel and no sound are shown. A value that is not a number
                    // falls back to progress 11.
                    sbVolumeLevel.setProgress(Integer.parseInt(volumeLevel));
                    int sysVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (sysVolume <= Integer.parseInt(volumeLevel)) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(volumeLevel), 0);
                    }else{
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(volumeLevel), 0);
                    }
                } catch (NumberFormatException e) {
                    sbVolumeLevel.setProgress(11);
                }
            }
        }catch (Throwable e){

        }
    }

    private void getHistoryInfo(){
        // Loads the last-charge history, writing DASH for each missing value so every key has a
        // row.
        try{
            // Charged date
            String chargedDate = dao.getVariableValue(EVariable.HISTORY_CHARGED_DATE);
            Log.d("SETTINGS_ACTIVITY", " >>>>>>>>>>>>>>> chargedDate: "+chargedDate);
            if(chargedDate == null || chargedDate.trim().length() == 0){
                dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_DATE, DASH);
                chargedDate = DASH;
            }
            // Charged Total Time
            String chargedTime = dao.getVariableValue(EVariable.HISTORY_CHARGED_TIME);
            if(chargedTime == null || chargedTime.trim().length() == 0){
                dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_TIME, DASH);
                chargedTime = DASH;
            }
            // Charged Percentage
            String chargedPercentage = dao.getVariableValue(EVariable.HISTORY_CHARGED_PERCENTAGE);
            if(chargedPercentage == null || chargedPercentage.trim().length() == 0){
                dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_PERCENTAGE, DASH);
                chargedPercentage = DASH;
            }
            // Charged Started Level Percentage
            String chargedStartPercentage = dao.getVariableValue(EVariable.HISTORY_CHARGED_START_PERCENTAGE);
            if(chargedStartPercentage == null || chargedStartPercentage.trim().length() == 0){
                dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_START_PERCENTAGE, DASH);
                chargedStartPercentage = DASH;
            }
            // Charged End Level Percentage
            String chargedEndPercentage = dao.getVariableValue(EVariable.HISTORY_CHARGED_END_PERCENTAGE);
            if(chargedEndPercentage == null || chargedEndPercentage.trim().length() == 0){
                dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_END_PERCENTAGE, DASH);
                chargedEndPercentage = DASH;
            }

            // The block is filled only when a real charge date exists. The three percentages get a
            // "%" suffix, for example "42% ".
            if(chargedDate != null && !chargedDate.trim().equalsIgnoreCase(DASH)){
                TextView tvLastChargedDate = (TextView)findViewById(R.id.tvLastChargedDate);
                TextView tvLastChargedTotalTime = (TextView)findViewById(R.id.tvLastChargedTotalTime);
                TextView tvLastChargedPercentage = (TextView)findViewById(R.id.tvLastChargePercentage);
                TextView tvLastChargedStartLevel = (TextView)findViewById(R.id.tvLastChargedStartLevel);
                TextView tvLastChargedEndLevel = (TextView)findViewById(R.id.tvLastChargedEndLevel);

                tvLastChargedDate.setText(chargedDate+" ");
                tvLastChargedTotalTime.setText(chargedTime);

                tvLastChargedStartLevel.setText(chargedStartPercentage+"% ");
                tvLastChargedEndLevel.setText(chargedEndPercentage+"% ");
                tvLastChargedPercentage.setText(chargedPercentage+"% ");
            }else{
                // With no recorded charge, the whole history container is hidden instead of
                // showing dashes.
                LinearLayout llHistory = (LinearLayout)findViewById(R.id.histotyContainer);
                llHistory.setVisibility(View.GONE);
            }
        }catch (Throwable ex){
            Log.e(CLASS, "Error while getting History Information. Reason: "+ex.getMessage());
        }

    }

    private void getNotifyAtTimeSettings(){
        // Restores the four "notify after charging for" boxes: 30, 60, 90 and 120 minutes. Each is
        // wired to the activity's onCheckedChanged and gets "false" stored when missing. The box
        // is ticked only for "true" in any case.
        try{
            CheckBox cbMinThirty = (CheckBox) findViewById(R.id.cbMinThirty);
            // The listener is set before setChecked, so restoring a ticked box writes "true" again
            // through onCheckedChanged.
            cbMinThirty.setOnCheckedChangeListener(this);

            String minThirtyNoti = dao.getVariableValue(EVariable.NOTIFY_AT_30_MIN);
            if (minThirtyNoti == null || minThirtyNoti.trim().length() == 0) {
                minThirtyNoti = "false";
                dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_30_MIN, minThirtyNoti);
            }
            if (minThirtyNoti != null && minThirtyNoti.equalsIgnoreCase("true")) {
                cbMinThirty.setChecked(true);
            } else {
                cbMinThirty.setChecked(false);
            }

            CheckBox cbMinsixty = (CheckBox) findViewById(R.id.cbMinsixty);
            cbMinsixty.setOnCheckedChangeListener(this);
            String minSixtyNoti = dao.getVariableValue(EVariable.NOTIFY_AT_60_MIN);
            if (minSixtyNoti == null || minSixtyNoti.trim().length() == 0) {
                minSixtyNoti = "false";
                dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_60_MIN, minSixtyNoti);
            }
            if (minSixtyNoti != null && minSixtyNoti.equalsIgnoreCase("true")) {
                cbMinsixty.setChecked(true);
            } else {
                cbMinsixty.setChecked(false);
            }

            CheckBox cbMinNinty = (CheckBox) findViewById(R.id.cbMinNinty);
            cbMinNinty.setOnCheckedChangeListener(this);
            String minNintyNoti = dao.getVariableValue(EVariable.NOTIFY_AT_90_MIN);
            if (minNintyNoti == null || minNintyNoti.trim().length() == 0) {
                minNintyNoti = "false";
                dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_90_MIN, minNintyNoti);
            }
            if (minNintyNoti != null && minNintyNoti.equalsIgnoreCase("true")) {
                cbMinNinty.setChecked(true);
            } else {
                cbMinNinty.setChecked(false);
            }

            CheckBox cbMinOneTwenty = (CheckBox) findViewById(R.id.cbMinOneTwenty);
            cbMinOneTwenty.setOnCheckedChangeListener(this);
            String minOneTwentyNoti = dao.getVariableValue(EVariable.NOTIFY_AT_120_MIN);
            if (minOneTwentyNoti == null || minOneTwentyNoti.trim().length() == 0) {
                minOneTwentyNoti = "false";
                dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_120_MIN, minOneTwentyNoti);
            }
            if (minOneTwentyNoti != null && minOneTwentyNoti.equalsIgnoreCase("true")) {
                cbMinOneTwenty.setChecked(true);
            } else {
                cbMinOneTwenty.setChecked(false);
            }
        }catch (Throwable e){

        }
    }

    private void getNotifyAtLevelSettings(){
        // Restores the five "notify when charging reaches" boxes, 50, 70, 80, 90 and 100 percent,
        // with the same default, listener and restore rules as the time-based boxes.
        try{
            CheckBox cbFifty = (CheckBox) findViewById(R.id.cbFifty);
            cbFifty.setOnCheckedChangeListener(this);

            String fiftyNoti = dao.getVariableValue(EVariable.NOTIFY_AT_50_PER);
            if (fiftyNoti == null || fiftyNoti.trim().length() == 0) {
                fiftyNoti = "false";
                dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_50_PER, fiftyNoti);
            }
            if (fiftyNoti != null && fiftyNoti.equalsIgnoreCase("true")) {
                cbFifty.setChecked(true);
            } else {
                cbFifty.setChecked(false);
            }

            CheckBox cbSeventy = (CheckBox) findViewById(R.id.cbSeventy);
            cbSeventy.setOnCheckedChangeListener(this);
            String seventyNoti = dao.getVariableValue(EVariable.NOTIFY_AT_70_PER);
            if (seventyNoti == null || seventyNoti.trim().length() == 0) {
                seventyNoti = "false";
                dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_70_PER, seventyNoti);
            }
            if (seventyNoti != null && seventyNoti.equalsIgnoreCase("true")) {
                cbSeventy.setChecked(true);
            } else {
                cbSeventy.setChecked(false);
            }

            CheckBox cbEighty = (CheckBox) findViewById(R.id.cbEighty);
            cbEighty.setOnCheckedChangeListener(this);
            String eightyNoti = dao.getVariableValue(EVariable.NOTIFY_AT_80_PER);
            if (eightyNoti == null || eightyNoti.trim().length() == 0) {
                eightyNoti = "false";
                dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_80_PER, eightyNoti);
            }
            if (eightyNoti != null && eightyNoti.equalsIgnoreCase("true")) {
                cbEighty.setChecked(true);
            } else {
                cbEighty.setChecked(false);
            }

            CheckBox cbNinty = (CheckBox) findViewById(R.id.cbNinty);
            cbNinty.setOnCheckedChangeListener(this);
            String nintyNoti = dao.getVariableValue(EVariable.NOTIFY_AT_90_PER);
            if (nintyNoti == null || nintyNoti.trim().length() == 0) {
                nintyNoti = "false";
                dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_90_PER, nintyNoti);
            }
            if (nintyNoti != null && nintyNoti.equalsIgnoreCase("true")) {
                cbNinty.setChecked(true);
            } else {
                cbNinty.setChecked(false);
            }

            CheckBox cbHundred = (CheckBox) findViewById(R.id.cbHundred);
            cbHundred.setOnCheckedChangeListener(this);
            String hundredNoti = dao.getVariableValue(EVariable.NOTIFY_AT_100_PER);
            if (hundredNoti == null || hundredNoti.trim().length() == 0) {
                hundredNoti = "false";
                dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_100_PER, hundredNoti);
            }
            if (hundredNoti != null && hundredNoti.equalsIgnoreCase("true")) {
                cbHundred.setChecked(true);
            } else {
                cbHundred.setChecked(false);
            }
        }catch (Throwable e){

        }
    }

    private void getBatteryInformation() {
        // Fills four read-only buttons once, when the screen is created. The values are not
        // refreshed while the screen stays open.
        btHealthVal = (Button) findViewById(R.id.btHealthVal);
        btTechnologyVal = (Button) findViewById(R.id.btTechnologyVal);
        btVoltageVal = (Button) findViewById(R.id.btVoltageVal);
        btTemperatureVal = (Button) findViewById(R.id.btTemperatureVal);

        btHealthVal.setText(batteryHealth());
        btVoltageVal.setText(batteryVoltage());
        btTemperatureVal.setText(batteryTemperature());
        btTechnologyVal.setText(batteryTechnology() + " ");

    }
    private void getVibrateModeAlarmSettings(){
        // Restores the vibrate-mode switch. A missing or blank value counts as on, and nothing is
        // inserted.
        try{
            swVibrate = (Switch) findViewById(R.id.swVibrateMode);
            swVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps vibrateModeVal in step with the switch while writing the new state.
                    vibrateModeVal = String.valueOf(isChecked);
                    dao.prepareAndFireUpdateQuery(EVariable.VARIABLE6, String.valueOf(isChecked));
                }
            });

            vibrateModeVal = dao.getVariableValue(EVariable.VARIABLE6);
            if (vibrateModeVal != null && vibrateModeVal.equalsIgnoreCase("true")) {
                swVibrate.setChecked(true);
            } else if (vibrateModeVal == null || vibrateModeVal.trim().length() == 0) {
                swVibrate.setChecked(true);
            } else {
                swVibrate.setChecked(false);
            }
        }catch (Throwable e){

        }

    }
    private void getSilentModeAlarmSettings(){
        // Restores the silent-mode switch. As with vibrate mode, a missing value means on.
        try{
            swSilent = (Switch) findViewById(R.id.swSilentMode);
            swSilent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    silentModeVal = String.valueOf(isChecked);
                    dao.prepareAndFireUpdateQuery(EVariable.VARIABLE5, String.valueOf(isChecked));
                }
            });

            silentModeVal = dao.getVariableValue(EVariable.VARIABLE5);
            if (silentModeVal != null && silentModeVal.equalsIgnoreCase("true")) {
                swSilent.setChecked(true);
            } else if (silentModeVal == null || silentModeVal.trim().length() == 0) {
                swSilent.setChecked(true);
            } else {
                swSilent.setChecked(false);
            }
        }catch (Throwable e){

        }
    }

    private void getSpeechAlarmSettings(){
        // Restores the speech-with-alarm switch, whose state is stored under SMS_TEXT. A missing
        // value means on.
        try{
            swSpeech = (Switch) findViewById(R.id.swSpeechMode);
            swSpeech.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    speechModeVal = String.valueOf(isChecked);
                    dao.prepareAndFireUpdateQuery(EVariable.SMS_TEXT, String.valueOf(isChecked));
                }
            });

            speechModeVal = dao.getVariableValue(EVariable.SMS_TEXT);
            if (speechModeVal != null && speechModeVal.equalsIgnoreCase("true")) {
                swSpeech.setChecked(true);
            } else if (speechModeVal == null || speechModeVal.trim().length() == 0) {
                swSpeech.setChecked(true);
            } else {
                swSpeech.setChecked(false);
            }
        }catch (Throwable e){

        }
    }

    private void getShowPercentageSettings(){
        // Restores the show-percentage switch, stored under MOBILE. Unlike the switches above, a
        // missing value means off, and only "true" turns it on.
        try{
            swShowPercentage = (Switch) findViewById(R.id.swShowPercentage);
            swShowPercentage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    showPercentage = String.valueOf(isChecked);
                    dao.prepareAndFireUpdateQuery(EVariable.MOBILE, String.valueOf(isChecked));
                }
            });

            showPercentage = dao.getVariableValue(EVariable.MOBILE);
            if (showPercentage != null && showPercentage.equalsIgnoreCase("true")) {
                swShowPercentage.setChecked(true);
            } else {
                swShowPercentage.setChecked(false);
            }
        }catch (Throwable e){

        }
    }
    private void getDefaultAlarmSettings() {
        try{
            // The stored value is loaded into the field before the listener is attached. That way,
            // restoring a stored "true" does not count as a fresh switch-on and does not open the
            // warning.
            defaultFullAlarm = dao.getVariableValue(EVariable.DEFAULT_FULL_ALARM);
            if (defaultFullAlarm == null || defaultFullAlarm.trim().length() == 0) {
                defaultFullAlarm = "false";
                dao.prepareAndFireInsertQuery(EVariable.DEFAULT_FULL_ALARM, defaultFullAlarm);
            }

            swDefaultFull = (Switch) findViewById(R.id.swDefaultFull);
            swDefaultFull.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    dao.prepareAndFireUpdateQuery(EVariable.DEFAULT_FULL_ALARM, String.valueOf(isChecked));
                    // The warning appears only on a change from a state that was not "true" to on.
                    // The level bar is disabled while the full-charge alarm is on.
                    if (isChecked && defaultFullAlarm != null && !defaultFullAlarm.equalsIgnoreCase("true")) {
                        showWarningDialog();
                        sbUpLevel.setEnabled(false);
                    } else if (!isChecked) {
                        sbUpLevel.setEnabled(true);
                        Toast.makeText(SettingsActivity.this, "Now Alarm will play at Set Charging Level.", Toast.LENGTH_LONG)
                                .show();
                    }
                    // Updated after the checks above, so the next toggle is compared with this
                    // state.
                    defaultFullAlarm = String.valueOf(isChecked);
                }
            });

            if (defaultFullAlarm != null && defaultFullAlarm.equalsIgnoreCase("true")) {
                swDefaultFull.setChecked(true);
                sbUpLevel.setEnabled(false);
            } else {
                swDefaultFull.setChecked(false);
                sbUpLevel.setEnabled(true);
            }
        }catch (Throwable e){

        }
    }

    private void showWarningDialog(){
        // Shows a dialog that explains the full-charge alarm. OK only closes it; the switch state
        // has already been saved.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Full Charge Alarm is ON");
        alertDialogBuilder
                .setMessage("Note: 'Actual Full charge Alarm ON' is not recommended. \n\n'Actual full charge Alarm ON' will Play alarm when Phone Battery Charged Full.\nIt takes few minutes more after 100% charged.\nNote: It will Ignore the set 'Charging level for Alarm'.")
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void showHowToUseDialog() {
        // Shows the fixed help text in a dialog that can be cancelled and has a single OK button.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("How to Use");
        alertDialogBuilder
                .setMessage("Always Keep this app away of Task Killer, RAM cleaner and Antivirus Apps.\nKeep app alive/open while charging.\n\nIf Autostart set ON then for many Android 8.0+ devices app Open Automatically. Unfortunately for some devices app does not open Automatically then for those devices user need to open app Manually while charging.\n\nUsing 'Battery Full Alarm Level' you can set the Battery Charging Level for Alarm.\n\nUsing 'Battery Low Alarm Level' you can set the Battery Low Level for Alarm.\n\nUsing 'Battery Low Alarm ON/OFF' you can set the Battery Low Alarm ON/OFF.\n\nIn 'Set Alarm Volume' you can Set the volume for Alarm.\n\nIn 'Set Tone' you can set the Alarm Tone.\n\nIn 'Speech Language' you can set the Language for the Speech Alarm.\n\n'Speech With Alarm' will play the speech with Alarm.\n\n'Alarm in Silent mode' play alarm in silent mode.\n\n'Alarm in Vibrate mode' play alarm in vibrate mode.\n\n'Show Battery Percentage in Status Bar' displays battery percentage in notification area, as well as on lock screen.\n\n'Actual full Charge Alarm' play alarm when mobile charged fully. Full charge alarm play few minutes after 100% charged.\n\n'Alert When Battery Low' display notification when batter is below 15%.\n\n'Auto launch app when charging' start the app automatically when device is put in charging.\n\n'Plug-In & Unplug' play sound when device Plug-in and Unplug from charging.\n\n'Notify with Speech when charging is' notify you when charging reached to selected level box.\n\n'Notify with Speech after charging for' notify you when your device charged for the selected time box.\n")
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    @Nullable
    @Override
    public String getCallingPackage() {
        return super.getCallingPackage();
    }

    @Override
    public boolean showAssist(Bundle args) {
        return super.showAssist(args);
    }

    //batteryMode
    private void getBatteryModeSettings() {
       try{

           // Offers two shapes. A stored label picks the spinner position, matched without regard
           // to case.
           spBatteryMode = (Spinner) findViewById(R.id.spBatteryMode);
           final List<String> modeList = new ArrayList<String>();
           modeList.add("CIRCLE");
           modeList.add("SQUARE");
           ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                   android.R.layout.simple_spinner_dropdown_item, modeList);
           spBatteryMode.setAdapter(adapter);
           final DAO dao = new DAO(getApplicationContext());
           String savedMode = dao.getVariableValue(EVariable.BATTERY_MODE);
           // After the insert, savedMode is still empty, so the loop below matches nothing. The
           // spinner stays on position 0, which is CIRCLE, the same default.
           if(Strings.isNullOrEmpty(savedMode)){
               dao.prepareAndFireInsertQuery(EVariable.BATTERY_MODE, "CIRCLE");
           }
           // Save or select from DB

           int index = -1;
           for(String mode : modeList){
               index++;
               if(mode.equalsIgnoreCase(savedMode)) {
                   spBatteryMode.setSelection(index);
                   break;
               }
           }
           // A spinner delivers onItemSelected once after layout with its current selection.
           // Comparing with the value stored now keeps that first callback from rewriting an
           // unchanged value.
           spBatteryMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                   String mode = modeList.get(position);
                   if (!mode.equalsIgnoreCase(dao.getVariableValue(EVariable.BATTERY_MODE))) {
                       dao.prepareAndFireUpdateQuery(EVariable.BATTERY_MODE, mode);
                   }
               }

               @Override
               public void onNothingSelected(AdapterView<?> parent) {

               }
           });
       }catch (Throwable e){

       }
    }

    //BATTERY Temperature

    private void getBatteryTemperatureLevel() {

        try{
            // The list has 16 labels: "OFF", then "31 °C" through "45 °C". The stored value is the
            // label itself, so a saved "38 °C" selects position 8.
            spTemperatureAlarmLevel = (Spinner) findViewById(R.id.spTemperatureAlarmLevel);
            final List<String> modeList = new ArrayList<String>();
            modeList.add("OFF");
            String degree = "\u00B0";
            for (int i = 31; i <= 45; i++) {
                modeList.add(i + " " + degree + "C");
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, modeList);
            spTemperatureAlarmLevel.setAdapter(adapter);
            final DAO dao = new DAO(getApplicationContext());
            String savedTempLevel = dao.getVariableValue(EVariable.TEMPERATURE_ALARM_LEVEL);
            // A missing level is stored as "OFF". Position 0 is also "OFF", so the spinner already
            // shows it.
            if (Strings.isNullOrEmpty(savedTempLevel)) {
                dao.prepareAndFireInsertQuery(EVariable.TEMPERATURE_ALARM_LEVEL, "OFF");
            }

            int index = -1;
            for (String tempLevel : modeList) {
                index++;
                if (tempLevel.equalsIgnoreCase(savedTempLevel)) {
                    spTemperatureAlarmLevel.setSelection(index);
                    break;
                }
            }
            // As with the battery mode spinner, it writes only when the picked label differs from
            // the stored one. This keeps the first callback after layout from rewriting an
            // unchanged value.
            spTemperatureAlarmLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String mode = modeList.get(position);
                    if (!mode.equalsIgnoreCase(dao.getVariableValue(EVariable.TEMPERATURE_ALARM_LEVEL))) {
                        dao.prepareAndFireUpdateQuery(EVariable.TEMPERATURE_ALARM_LEVEL, mode);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }catch (Throwable e){

        }
    }

    /**
     * Restores the beep-voice spinner (OFF, 5%, 10%, 20%, 25%) and keeps a help line in step with
     * it. A saved "10%" shows "It will play Beep Voice at every 10% Charging". A missing value is
     * stored as "OFF" and shows "Beep Voice is OFF".
     */
    private void getBeepVoiceLevel() {

        try{

            // Print Help
            final TextView tvBeepVoiceHelp = (TextView) findViewById(R.id.tvBeepVoiceHelp);
            spBeepVoiceLevel = (Spinner) findViewById(R.id.spBeepVoicePerct);
            final List<String> modeList = new ArrayList<String>();
            modeList.add("OFF");
            modeList.add("5%");
            modeList.add("10%");
            modeList.add("20%");
            modeList.add("25%");

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, modeList);
            spBeepVoiceLevel.setAdapter(adapter);
            final DAO dao = new DAO(getApplicationContext());
            String savedBeepLevel = dao.getVariableValue(EVariable.BEEP_VOICE_LEVEL);
            if (Strings.isNullOrEmpty(savedBeepLevel)) {
                dao.prepareAndFireInsertQuery(EVariable.BEEP_VOICE_LEVEL, "OFF");
                tvBeepVoiceHelp.setText("Beep Voice is OFF");
            }else if ("OFF".equalsIgnoreCase(savedBeepLevel)) {
                tvBeepVoiceHelp.setText("Beep Voice is OFF");
            }  else{
                tvBeepVoiceHelp.setText("It will play Beep Voice at every "+savedBeepLevel+" Charging");
            }

            int index = -1;
            for (String level : modeList) {
                index++;
                if (level.equalsIgnoreCase(savedBeepLevel)) {
                    spBeepVoiceLevel.setSelection(index);
                    break;
                }
            }
            spBeepVoiceLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The write is skipped when the label equals the stored value. The help text
                    // is still rewritten on every selection, including the first one after layout.
                    String mode = modeList.get(position);
                    if (!mode.equalsIgnoreCase(dao.getVariableValue(EVariable.BEEP_VOICE_LEVEL))) {
                        dao.prepareAndFireUpdateQuery(EVariable.BEEP_VOICE_LEVEL, mode);
                    }
                    // Change Text too
                    TextView tvBeepVoiceHelp = (TextView) findViewById(R.id.tvBeepVoiceHelp);
                    if ("OFF".equalsIgnoreCase(mode)) {
                        tvBeepVoiceHelp.setText("Beep Voice is OFF");
                    }  else{
                        tvBeepVoiceHelp.setText("It will play Beep Voice at every "+mode+" Charging");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }catch (Throwable e){

        }
    }

    private void moreSettingsActivity() {
        try{
            // Restores the speech language spinner from twelve names. playSpeech turns each name
            // into a Locale, so each label here needs a matching branch there.
            spSpeechLanguage = (Spinner) findViewById(R.id.spSpeechLanguage);
            final List<String> languageList = new ArrayList<String>();
            languageList.add("ENGLISH");
            languageList.add("CHINESE");
            languageList.add("FRENCH");
            languageList.add("GERMAN");
            languageList.add("ITALIAN");
            languageList.add("JAPANESE");
            languageList.add("KOREAN");
            languageList.add("TAIWAN");
            languageList.add("CANADA_FRENCH");
            languageList.add("RUSSIAN");
            languageList.add("SPANISH");
            languageList.add("INDONESIAN");

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, languageList);
            spSpeechLanguage.setAdapter(adapter);
            final DAO dao = new DAO(getApplicationContext());
            // Save or select from DB
            String savedLanguage = dao.getVariableValue(EVariable.SPEECH_LANGUAGE);
            int index = -1;
            for(String lang : languageList){
                index++;
                if(lang.equalsIgnoreCase(savedLanguage)) {
                    spSpeechLanguage.setSelection(index);
                    break;
                }
            }

            // Unlike the other spinners, this one writes on every selection without comparing. The
            // first callback after layout therefore writes the current name again.
            spSpeechLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String languageName = languageList.get(position);
                    dao.prepareAndFireUpdateQuery(EVariable.SPEECH_LANGUAGE, languageName);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

            swAlertBatteryLow = (Switch) findViewById(R.id.swBatteryLow);

            swAutoLaunch = (Switch) findViewById(R.id.swAutoLounch);

            swAlertBatteryLow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    dao.prepareAndFireUpdateQuery(EVariable.ALERT_WHEN_BATTERY_LOW, String.valueOf(isChecked));
                }
            });

            swAutoLaunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    dao.prepareAndFireUpdateQuery(EVariable.AUTO_LAUNCH, String.valueOf(isChecked));
                }
            });

            // Opens the system's power usage summary screen.
            Button btBatteryUsageStatistics = (Button)findViewById(R.id.btBatteryUsageStatistics);
            btBatteryUsageStatistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    startActivity(intentBatteryUsage);
                }
            });

            // A missing battery-low alert value is stored as "FALSE", and only "true" in any case
            // turns the switch on.
            String batteryLowFlagval = dao.getVariableValue(EVariable.ALERT_WHEN_BATTERY_LOW);
            if (batteryLowFlagval == null || batteryLowFlagval.trim().length() == 0) {
                dao.prepareAndFireInsertQuery(EVariable.ALERT_WHEN_BATTERY_LOW, "FALSE");
                swAlertBatteryLow.setChecked(false);
            } else {
                if ("true".equalsIgnoreCase(batteryLowFlagval)) {
                    swAlertBatteryLow.setChecked(true);
                } else {
                    swAlertBatteryLow.setChecked(false);
                }
            }

            String autoLaunchFlagval = dao.getVariableValue(EVariable.AUTO_LAUNCH);
            Log.d("SETTINGS", "######autoLaunchFlagval: "+autoLaunchFlagval);
            if (autoLaunchFlagval == null || autoLaunchFlagval.trim().length() == 0) {
                dao.prepareAndFireInsertQuery(EVariable.AUTO_LAUNCH, "false");
                swAutoLaunch.setChecked(false);
            } else {
                // The auto-launch switch uses the opposite rule: any stored value other than
                // "false", such as "TRUE" or "yes", turns it on.
                if ("false".equalsIgnoreCase(autoLaunchFlagval)) {
                    swAutoLaunch.setChecked(false);
                } else {
                    swAutoLaunch.setChecked(true);
                }
            }

        }catch (Throwable e){

        }
    }

    private void getPlugSoundFlagSettings(){
        // Restores the plug-in and unplug sound switches through the field dao, with no try of its
        // own. Each switch gets "FALSE" when missing, and only "true" in any case counts as on.
        String plugInSoundFlag = dao.getVariableValue(EVariable.PLUG_IN_SOUND);

        swPlugIn = (Switch) findViewById(R.id.swPlugInSound);
        swPlugIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dao.prepareAndFireUpdateQuery(EVariable.PLUG_IN_SOUND, String.valueOf(isChecked));
            }
        });
        if (plugInSoundFlag == null || plugInSoundFlag.trim().length() == 0) {
            dao.prepareAndFireInsertQuery(EVariable.PLUG_IN_SOUND, "FALSE");
            swPlugIn.setChecked(false);
        } else{
            if ("true".equalsIgnoreCase(plugInSoundFlag)) {
                swPlugIn.setChecked(true);
            } else {
                swPlugIn.setChecked(false);
            }
        }

        String plugOutSoundFlag = dao.getVariableValue(EVariable.PLUG_OUT_SOUND);
        swPlugOut = (Switch) findViewById(R.id.swPlugOutSound);
        swPlugOut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dao.prepareAndFireUpdateQuery(EVariable.PLUG_OUT_SOUND, String.valueOf(isChecked));
            }
        });
        if (plugOutSoundFlag == null || plugOutSoundFlag.trim().length() == 0) {
            dao.prepareAndFireInsertQuery(EVariable.PLUG_OUT_SOUND, "FALSE");
            swPlugOut.setChecked(false);
        } else {
            if ("true".equalsIgnoreCase(plugOutSoundFlag)) {
                swPlugOut.setChecked(true);
            } else {
                swPlugOut.setChecked(false);
            }
        }
    }

    private void setRingModeEnable(){
        Log.i(CLASS, "called setRingModeEnable()");
        try{
            // Sets the ringer back to normal mode. Failures are logged.
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Enable ring tone again
            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }catch (Throwable ex){
            Log.e(CLASS, "Error in setRingModeEnable. Reason: "+ex.getMessage());
        }

    }
    private void setBrightness(int progress) {
        Log.i(CLASS, "called setBrightness()");
        try{
            // Brightness mode is set to manual before the level is written, so automatic mode does
            // not override it. Settings.System brightness runs from 0 to 255. Exceptions, such as
            // a missing permission to write system settings, are logged.
            ContentResolver cr = getApplicationContext().getContentResolver();
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, progress);
        }catch (Throwable ex){
            Log.e(CLASS, "Error in setBrightness. Reason: "+ex.getMessage());
        }

    }

    private void appreciateDialog(){
        // Shows a dialog with a share button, which sends the share chooser, and a rate button,
        // which opens the app URL from ApplicationUtility.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Appreciation");
        alertDialogBuilder
                .setMessage("Hi, Friend\nTo appreciate my work just share the app with at least two person."
                        +"\n\nYou can send me your Feedback and Suggestions. I would like to work upon your Suggestions."
                        +"\n\nalso appreciate my work by giving your Comment and Five star rating for this app"
                        +"\n\nYour appreciation Encourage me for making the app more and more better."
                        +"\nThanks")
                .setCancelable(true)
                .setPositiveButton("Share App",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        shareApp();
                    }
                })
                .setNegativeButton("Rate App",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationUtility.getAppUrlOnly(getApplicationContext())));
                        startActivity(browserIntent);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    private void showConfirmationDialog(){
        // Shows the welcome dialog on first run. Cancel closes it; the other button opens the app
        // page for rating.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Thank You..");
        alertDialogBuilder
                .setMessage("App will play set alarm tone when charging reach to set Charging level."+
                        "\nIt will protect Battery Overcharging."+
                        "\nIt will keep Battery Health Better."+
                        "\nEnjoy the Free app. Have a good day."+
                        "\n\nand yes friend your rating and comment encouraging us a lot."+
                        "\nThanks in advanced for your Ratings.")
                .setCancelable(true)
                .setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Rate App",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationUtility.getAppUrlOnly(getApplicationContext())));
                        startActivity(browserIntent);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // The buttons are styled only after show(), because AlertDialog creates them at that point
        // and getButton returns null before it.
        Button yes = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        yes.setBackgroundDrawable(getResources().getDrawable(R.color.xprarkgray));
        yes.setTextColor(Color.WHITE);
        Button no = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        no.setBackgroundDrawable(getResources().getDrawable(R.color.xprarkgray));
        no.setTextColor(Color.WHITE);
    }
    // Check SQLite exists or not
    public boolean isDatabaseExist() {
        // A missing key reads as the empty default, so the check is true only once "yes" has been
        // stored, compared without regard to case.
        SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), MODE_PRIVATE);
        String created = settings.getString("isDatabaseCreated", "");
        return created.equalsIgnoreCase("yes");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    public void shareApp(){
        // Sends plain text through a chooser, with the subject and message taken from
        // ApplicationUtility.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ApplicationUtility.getAppSubject());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, ApplicationUtility.getAppUrlWithMsg(getApplicationContext()));
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public void sendEmail(){
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{ "feedback@example.com"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Thanks for Battery Full Alarm App");
        // The body names this package so a reply can be matched to the app that sent it.
        email.putExtra(Intent.EXTRA_TEXT, "Pkg: "+getPackageName()+"\nThanks");
        //need this to prompts email client only
        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }

    /**
     * Static so any activity can open the page; it sends a VIEW intent for a fixed web address.
     */
    public static void likeUsOnFacebook(Activity activity){
        Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.facebook.com/sample-app-page"));
        activity.startActivity(facebookAppIntent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item unhandled here.
        return false;
    }

    @Override
    public void onClick(View view) {
        try{
            // Dispatches clicks by view id. Ids with no case do nothing, and any exception thrown
            // while starting an activity is swallowed.
            switch (view.getId()) {
                case R.id.tvSetRingTone:
                    // The tone picker learns which alarm it is choosing for from the TONE_FOR
                    // extra. The two tone labels differ only in that value.
                    Intent intent = new Intent(SettingsActivity.this, RingtoneActivity.class);
                    intent.putExtra(Constants.TONE_FOR, Constants.SET_BATTERY_FULL_ALARM);
                    startActivity(intent);
                    break;
                // Both the label and the value view fall through to the same dialog.
                case R.id.tvSetCustomSpeech:
                case R.id.tvCustomSpeechTextVal:
                    showSetCustomSpeechDialog();
                    break;
                case R.id.tvTestSpeech:
                    testSpeechText();
                    break;
                case R.id.tvSetLowAlarmRingTone:
                    Intent intentLowAlarm = new Intent(SettingsActivity.this, RingtoneActivity.class);
                    intentLowAlarm.putExtra(Constants.TONE_FOR, Constants.SET_BATTERY_LOW_ALARM);
                    startActivity(intentLowAlarm);
                    break;
                case R.id.btHowToUse:
                    showHowToUseDialog();
                    break;
                case R.id.btHelpUs:
                    appreciateDialog();
                    break;
                case R.id.btThanksEmail:
                    sendEmail();
                    break;
                case R.id.btHelpVideo:
                    Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/example-video"));
                    startActivity(videoIntent);
                    break;
                case R.id.btDownloadWithoutAddApp:
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationUtility.getAddFreeAppUrlOnly()));
                    startActivity(browserIntent);
                    break;
            }
        }catch (Throwable e){

        }

    }

    private void testSpeechText(){
        try{
            // Speaks the stored speech text, not any text left unsaved in the dialog.
            String speechText = dao.getVariableValue(EVariable.SPEECH_TEXT);
            playSpeech(speechText);
        }catch (Exception e){

        }
    }
    private void playSpeech(String resultText){
        try{
            // The language is reloaded on every call, so a language picked in the spinner takes
            // effect on the next test without reopening the screen.
            speechLanguage = dao.getVariableValue(EVariable.SPEECH_LANGUAGE);
            // A missing name falls back to ENGLISH, and any name not listed below also ends in
            // English.
            if(Strings.isNullOrEmpty(speechLanguage)){
                speechLanguage = "ENGLISH";
            }
            if(speechLanguage != null && speechLanguage.equalsIgnoreCase("ENGLISH")){
                ttsp.setLanguage(Locale.ENGLISH);
            }else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("CHINESE")){
                ttsp.setLanguage(Locale.CHINESE);
            }else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("FRENCH")){
                ttsp.setLanguage(Locale.FRENCH);
            }else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("GERMAN")){
                ttsp.setLanguage(Locale.GERMAN);
            }else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("ITALIAN")){
                ttsp.setLanguage(Locale.ITALIAN);
            }else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("JAPANESE")){
                ttsp.setLanguage(Locale.JAPANESE);
            }else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("KOREAN")){
                ttsp.setLanguage(Locale.KOREAN);
            }else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("TAIWAN")){
                ttsp.setLanguage(Locale.TAIWAN);
            }else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("CANADA_FRENCH")){
                ttsp.setLanguage(Locale.CANADA_FRENCH);
            }else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("RUSSIAN")){
                // Languages with no Locale constant are built from their language codes.
                Locale locale = new Locale("ru");
                ttsp.setLanguage(locale);
            }else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("SPANISH")){
                Locale locale = new Locale("es");
                ttsp.setLanguage(locale);
            }else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("INDONESIAN")){
                Locale locale = new Locale("ID");
                ttsp.setLanguage(locale);
            }else{
                ttsp.setLanguage(Locale.ENGLISH);
            }
            // From Lollipop on, the four-argument speak is used, which takes a Bundle and an
            // utterance id. Older versions use the three-argument form. QUEUE_FLUSH drops any
            // speech still queued.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                ttsp.speak(resultText, TextToSpeech.QUEUE_FLUSH, null, null);
            }else{
                ttsp.speak(resultText, TextToSpeech.QUEUE_FLUSH, null);
            }
        }catch (Exception e){

        }
    }

    private void setTonetoView(){
        String toneName = null;
        try{
            // Builds the full-alarm label from VARIABLE4. Missing, "NO" or "DEFAULT TONE" all show
            // "DEFAULT TONE".
            toneName = dao.getVariableValue(EVariable.VARIABLE4);
            if (toneName == null || toneName.trim().length() == 0 || toneName.equalsIgnoreCase("NO")
                    || toneName.equalsIgnoreCase("DEFAULT TONE")) {
                toneName = "DEFAULT TONE";
                dao.prepareAndFireInsertQuery(EVariable.BATTERY_LOW_ALARM_TONE, "DEFAULT TONE");
            } else {
                // Only the part after the last "/" is kept, so a stored path ending in
                // "/alarm.mp3" shows "alarm.mp3".
                String[] nameArray = toneName.split("/");
                if (nameArray != null && nameArray.length > 0) {
                    toneName = nameArray[nameArray.length - 1];
                }
                // Names longer than 29 characters keep their first 29 characters and get "..". A
                // 35-character name becomes 31 characters.
                if (toneName.length() > 29) {
                    toneName = toneName.substring(0, 29);
                    toneName = toneName + "..";
                }
            }
            tvSetRingTone.setText("Battery Full Tone: "+toneName);
        }catch (Throwable ex){
            Log.e(CLASS, "Error in setTonetoView(). Reason: "+ex.getMessage());
        }
        // Low battery alarm info
        try{
            // The low-alarm label follows the same rules, but nothing is written for a missing
            // value in this branch.
            String lowAlarmTone = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE);
            if(lowAlarmTone == null || lowAlarmTone.trim().length() == 0
                    || lowAlarmTone.equalsIgnoreCase("NO") || lowAlarmTone.equalsIgnoreCase("DEFAULT TONE")){
                lowAlarmTone = "DEFAULT TONE";
            }else{
                String[] nameArray = lowAlarmTone.split("/");
                if (nameArray != null && nameArray.length > 0) {
                    lowAlarmTone = nameArray[nameArray.length - 1];
                }
                if (lowAlarmTone.length() > 29) {
                    lowAlarmTone = lowAlarmTone.substring(0, 29);
                    lowAlarmTone = lowAlarmTone + "..";
                }
            }
            tvSetLowAlarmRingTone.setText("Battery Low Tone: "+lowAlarmTone);
        }catch (Throwable ex){
            Log.e(CLASS, "Error while setting low battery alarm tone. Reason: "+ex.getMessage());
        }
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        // Fires for setProgress calls as well as for dragging. This is how restoring the stored
        // levels fills the two labels. No value is stored here.
        if (sb.getId() == R.id.sbUpLevel) {
            tvUpLevel.setText("Battery Full Alarm Level is " + (sb.getProgress() + FIFTY)+"%");
        } else if (sb.getId() == R.id.sbLowLevel) {
            tvLowLevel.setText("Battery Low Alarm Level is " + (sb.getProgress())+"%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
        Log.d(CLASS, "Method called: onStopTrackingTouch");
        try{
            // Values are saved only when the drag ends, so the table is not written on every step.
            if (sb.getId() == R.id.sbUpLevel) {
                // The full level is saved as progress plus FIFTY, so progress 30 is stored as "80"
                // under CHARGING_LEVEL.
                int chargingLevel = (sbUpLevel.getProgress() + FIFTY);
                tvUpLevel.setText("Battery Full Alarm Level is " + (chargingLevel)+"%");
                String upQuery = "UPDATE VARIABLE_DATA SET VARVALUE = '" + chargingLevel
                        + "' where VARIABLE='" + EVariable.CHARGING_LEVEL.name() + "';";
                DAO dao = new DAO(this);
                dao.executeQuery(upQuery);
            } else if (sb.getId() == R.id.sbLowLevel) {
                // The low level is saved as the progress itself, from 0 to 49.
                int chargingLevel = (sbLowLevel.getProgress());
                tvLowLevel.setText("Battery Low Alarm Level is " + (chargingLevel)+"%");
                String upQuery = "UPDATE VARIABLE_DATA SET VARVALUE = '" + chargingLevel
                        + "' where VARIABLE='" + EVariable.BATTERY_LOW_ALARM_LEVEL.name() + "';";
                DAO dao = new DAO(this);
                dao.executeQuery(upQuery);
            } else if (sb.getId() == R.id.sbVolumeLevel) {
                // The volume is applied to the music stream at once and stored under VARIABLE3,
                // the key getVolumeSettings reads back.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sbVolumeLevel.getProgress(), 0);
                dao.prepareAndFireUpdateQuery(EVariable.VARIABLE3, String.valueOf(sbVolumeLevel.getProgress()));
                Log.d(CLASS, "sbVolumeLevel.getProgress(): " + sbVolumeLevel.getProgress());
            }
        }catch (Throwable ex){
            Log.e(CLASS, "Error in on stop tracking. Reason: "+ex.getMessage());
        }

    }

    public String batteryTemperature() {
        // Each battery reading takes the sticky battery intent once per call. A temperature of 312
        // tenths gives 31.2 °C and 31.2×9/5+32 = 88.16 °F, shown as "31.20°C | 88.16°F".
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        float celsius = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        float fahrenheit = (celsius * 9 / 5) + 32;
        StringBuilder celcAndFahr = new StringBuilder(String.format("%.02f", celsius));
        celcAndFahr.append((char) 0x00B0).append("C | ");
        celcAndFahr.append(String.format("%.02f", fahrenheit)).append((char) 0x00B0).append("F");
        return celcAndFahr.toString();
    }
    public int batteryPercentage() {
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Returns EXTRA_LEVEL as it is, without dividing by EXTRA_SCALE. A missing extra gives 0.
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }
    public String batteryVoltage() {
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Millivolts become volts, so 4123 gives "4.123V ".
        float volts = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f;
        return volts + "V ";
    }
    public String batteryHealth() {
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        return getHealthString(health);
    }

    public String batteryTechnology() {
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        // A missing or blank technology name shows "N/A".
        if (technology == null || technology.trim().length() == 0) {
            technology = "N/A";
        }
        return technology;
    }

    private void vibratePhone() {
        // Vibrates once for 500 milliseconds.
        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
    }

    private String getHealthString(int health) {
        String healthString;
        // Maps the BatteryManager health codes to labels. Unknown and unlisted codes, including a
        // missing extra read as 0, give "N/A".
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                healthString = "N/A";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = "Good";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = "Over Heat";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = "Dead";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = "Over Voltage";
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = "Failure";
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                healthString = "Cold";
                break;
            default:
                healthString = "N/A";
                break;
        }
        return healthString;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try{
            EVariable evariable = null;
            // Maps each fast-charging and notify check box to its stored key. A view with no case
            // leaves the key null, and nothing is written.
            switch(buttonView.getId()){
                case R.id.cbTurnOffBluetooth:
                    evariable = EVariable.BLUETOOTH_OFF;
                    break;
                case R.id.cbTurnOffWifi:
                    evariable = EVariable.WIFI_OFF;
                    break;
                case R.id.cbTurnOffVibration:
                    evariable = EVariable.VIBRATION_OFF;
                    break;
                case R.id.cbBrightness40:
                    evariable = EVariable.BRIGHTNESS_25;
                    break;
                case R.id.cbBlackWallpaper:
                    evariable = EVariable.BLACK_WALLPAPER;
                    break;
                // When Charging reach to
                case R.id.cbFifty:
                    evariable = EVariable.NOTIFY_AT_50_PER;
                    break;
                case R.id.cbSeventy:
                    evariable = EVariable.NOTIFY_AT_70_PER;
                    break;
                case R.id.cbEighty:
                    evariable = EVariable.NOTIFY_AT_80_PER;
                    break;
                case R.id.cbNinty:
                    evariable = EVariable.NOTIFY_AT_90_PER;
                    break;
                case R.id.cbHundred:
                    evariable = EVariable.NOTIFY_AT_100_PER;
                    break;
                // After charging for
                case R.id.cbMinThirty:
                    evariable = EVariable.NOTIFY_AT_30_MIN;
                    break;
                case R.id.cbMinsixty:
                    evariable = EVariable.NOTIFY_AT_60_MIN;
                    break;
                case R.id.cbMinNinty:
                    evariable = EVariable.NOTIFY_AT_90_MIN;
                    break;
                case R.id.cbMinOneTwenty:
                    evariable = EVariable.NOTIFY_AT_120_MIN;
                    break;
            }
            if(evariable != null){
                dao.prepareAndFireUpdateQuery(evariable, Boolean.toString(isChecked));
            }
        }catch (Throwable e){
            // Any failure while saving shows a short toast rather than reverting the box.
            Toast.makeText(this, "Sorry! Try Again", Toast.LENGTH_SHORT).show();
        }
    }
    private void showSetCustomSpeechDialog() {
        // Asks for a new speech text in a dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Set Speech Text");

        // Set an EditText view to get user input
        final EditText input = new EditText(this);
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                DAO dao = new DAO(getApplicationContext());
                String userSpeechText = input.getText().toString();
                // Blank input only shows a toast and leaves the stored text as it is. Input longer
                // than 50 characters after trimming is rejected, so 51 characters fail. Anything
                // else is stored untrimmed and shown in the label.
                if (userSpeechText == null || userSpeechText.trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Speech text set to Default", Toast.LENGTH_SHORT).show();
                }else if (userSpeechText.trim().length() > 50) {
                    Toast.makeText(getApplicationContext(), "You can set max 50 characters only", Toast.LENGTH_SHORT).show();
                }else {
                    dao.prepareAndFireUpdateQuery(EVariable.SPEECH_TEXT, userSpeechText);
                    customTextView.setText(userSpeechText);
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }

    public void getCustomSpeechTextSettings(){
        try{
            DAO dao = new DAO(getApplicationContext());
            // A missing speech text is stored as a default sentence, so the test button and the
            // label always have text once this has run.
            String speechTextVal = dao.getVariableValue(EVariable.SPEECH_TEXT);
            if (speechTextVal == null || speechTextVal.trim().length() == 0) {
                speechTextVal = "Mobile is Charged. Unplug Charger.";
                dao.prepareAndFireInsertQuery(EVariable.SPEECH_TEXT, speechTextVal);
            }
            customTextView.setText(speechTextVal);
        }catch (Exception e){

        }
    }

    public void getDoNotDisturbHours(){
        try{
            // Restores the do-not-disturb switch and its two hour spinners. A local final dao is
            // captured by the listeners, so replacing the field does not affect them.
            final DAO dao = new DAO(getApplicationContext());

            String dndMode = dao.getVariableValue(EVariable.DO_NOT_DISTURB_MODE);
            final TextView tvDndHint = (TextView) findViewById(R.id.tvDndHint);
            if (dndMode == null || dndMode.trim().length() == 0) {
                dndMode = "false";
                dao.prepareAndFireInsertQuery(EVariable.DO_NOT_DISTURB_MODE, dndMode);
            }
            final LinearLayout llDndHours = (LinearLayout) findViewById(R.id.llDndHours);
            final Switch swDoNotDisturbHours = (Switch) findViewById(R.id.swDoNotDisturbHours);
            // Read again after the possible insert, so the branches below see the stored text.
            dndMode = dao.getVariableValue(EVariable.DO_NOT_DISTURB_MODE);
            // A stored "true" ticks the switch and leaves the hours row as the layout defines it.
            // Any other non-empty value turns the switch off and hides both the row and the hint.
            if (dndMode != null && dndMode.equalsIgnoreCase("true")) {
                swDoNotDisturbHours.setChecked(true);
            } else if (dndMode != null && dndMode.trim().length() != 0) {
                swDoNotDisturbHours.setChecked(false);
                llDndHours.setVisibility(View.GONE);
                tvDndHint.setVisibility(View.GONE);
            } else {
                swDoNotDisturbHours.setChecked(true);
                llDndHours.setVisibility(View.VISIBLE);
                tvDndHint.setVisibility(View.VISIBLE);
            }

            // The listener is attached after the switch is restored, so loading does not write the
            // value back. Later toggles show or hide the hours and store the new state.
            swDoNotDisturbHours.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    doNotDisturbMode = String.valueOf(isChecked);
                    if(isChecked){
                        llDndHours.setVisibility(View.VISIBLE);
                        tvDndHint.setVisibility(View.VISIBLE);
                    }else{
                        llDndHours.setVisibility(View.GONE);
                        tvDndHint.setVisibility(View.GONE);
                    }
                    dao.prepareAndFireUpdateQuery(EVariable.DO_NOT_DISTURB_MODE, String.valueOf(isChecked));
                }
            });

            final Spinner spFromHours = (Spinner)findViewById(R.id.spFromHours);
            final Spinner spToHours = (Spinner)findViewById(R.id.spToHours);
            // Missing hours are stored as "0". That is a valid "from" label, but it is outside the
            // "to" list, which starts at 1.
            String fromHoursVal = dao.getVariableValue(EVariable.FROM_HOURS);
            if(fromHoursVal == null || fromHoursVal.trim().length() == 0){
                fromHoursVal = "0";
                dao.prepareAndFireInsertQuery(EVariable.FROM_HOURS, fromHoursVal);
            }

            String toHoursVal = dao.getVariableValue(EVariable.TO_HOURS);
            if(toHoursVal == null || toHoursVal.trim().length() == 0){
                toHoursVal = "0";
                dao.prepareAndFireInsertQuery(EVariable.TO_HOURS, toHoursVal);
            }

            // Set text
            setDndHint(fromHoursVal, toHoursVal);

            // "From" offers hours 0..23 and "to" offers 1..24, so a saved "to" of "24" selects
            // position 23.
            final List<String> fromHoursList = new ArrayList<String>();
            for(int i = 0; i < 24; i++){
                fromHoursList.add(String.valueOf(i));
            }

            final List<String> toHoursList = new ArrayList<String>();
            for(int i = 1; i <= 24; i++){
                toHoursList.add(String.valueOf(i));
            }
            ArrayAdapter<String> fromHoursadapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, fromHoursList);
            ArrayAdapter<String> toHoursadapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, toHoursList);
            spFromHours.setAdapter(fromHoursadapter);
            spToHours.setAdapter(toHoursadapter);
            // Save or select from DB
            String savedToHours = dao.getVariableValue(EVariable.TO_HOURS);
            String savedFromHours = dao.getVariableValue(EVariable.FROM_HOURS);
            int index = -1;
            // There is no break, so every label is checked and the matching one selects its
            // position.
            for(String hour : fromHoursList){
                index++;
                if(hour.equalsIgnoreCase(savedFromHours)) {
                    spFromHours.setSelection(index);
                }
            }

            fromIndex = index;

            index = -1;
            for(String hour : toHoursList){
                index++;
                if(hour.equalsIgnoreCase(savedToHours)) {
                    spToHours.setSelection(index);
                }
            }
            toIndex = index;

            spFromHours.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        String selectedFromHourVal = fromHoursList.get(position);
                        // Compares the new "from" with the stored "to". A sum of 0 happens only
                        // when both are 0, and that pair is allowed. For example, from 5 with to 5
                        // is rejected and the spinner goes back to fromIndex, while from 5 with to
                        // 6 is saved.
                        String toHourVal = dao.getVariableValue(EVariable.TO_HOURS);
                        if(selectedFromHourVal != null && toHourVal != null){
                            int selectFromValInt = Integer.parseInt(selectedFromHourVal);
                            int toHourValInt = Integer.parseInt(toHourVal);
                            if((toHourValInt + selectFromValInt) > 0){
                                if(toHourValInt == selectFromValInt){
                                    Toast.makeText(SettingsActivity.this, "Select different Hours", Toast.LENGTH_SHORT).show();
                                    spFromHours.setSelection(fromIndex);
                                    return;
                                }
                            }
                        }
                        dao.prepareAndFireUpdateQuery(EVariable.FROM_HOURS, selectedFromHourVal);
                        // Records the accepted position so the next rejection can return to it,
                        // then updates the hint.
                        fromIndex = position;
                        // Set Hint too
                        setDndHint(selectedFromHourVal, toHourVal);

                    }catch (Exception e){

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spToHours.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        String selectedToHourVal = toHoursList.get(position);
                        // Mirrors the "from" check: a "to" equal to the stored "from" is rejected
                        // and the spinner goes back to toIndex.
                        String fromHourVal = dao.getVariableValue(EVariable.FROM_HOURS);
                        if(selectedToHourVal != null && fromHourVal != null){
                            int selectToValInt = Integer.parseInt(selectedToHourVal);
                            int fromHourValInt = Integer.parseInt(fromHourVal);
                            if((fromHourValInt + selectToValInt) > 0){
                                if(fromHourValInt == selectToValInt){
                                    Toast.makeText(SettingsActivity.this, "Select different Hours", Toast.LENGTH_SHORT).show();
                                    spToHours.setSelection(toIndex);
                                    return;
                                }
                            }
                        }
                        dao.prepareAndFireUpdateQuery(EVariable.TO_HOURS, selectedToHourVal);
                        toIndex = position;
                        // Set Hint too
                        setDndHint(fromHourVal, selectedToHourVal);
                    }catch (Exception e){

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }catch (Exception e){

        }
    }

    public void setDndHint(String fromHour, String toHour){
        // The hour range wording comes from ApplicationUtility.getDndString, followed by a fixed
        // warning that alarms stay silent during those hours.
        TextView tvDndHint = (TextView) findViewById(R.id.tvDndHint);
        tvDndHint.setText(ApplicationUtility.getDndString(fromHour, toHour)+"\nBecareful while setting Hours. App will not play alarm in this Hours");
    }

    private int openNumberPicker(){
        Spinner hoursSpinner = new Spinner(this, Spinner.MODE_DIALOG);

        return 0;
    }
}
