/*
 * Checks the main screen's behaviour against simulated battery states. Each test first stores
 * settings and sets device state, then opens the screen through the inherited helpers. It then
 * sends further battery updates and asserts on the alarm sound, visible views and texts,
 * notifications, spoken text, tones and system settings. The three private helpers read a view's
 * text, its visibility and the resource its background came from. The do-not-disturb test changes
 * the JVM's default time zone and puts it back at the end.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bt.al.R;

import constants.EVariable;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToneGenerator;

import phone.PhoneTest;

import scheduler.Util;

import utility.ApplicationUtility;

public class MainLaunchActivityTest extends PhoneTest {

    private static String text(MainLaunchActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static boolean shown(MainLaunchActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int iconOf(MainLaunchActivity main, int id) {
        // getCreatedFromResId gives the drawable resource the background was loaded from, so the
        // icon can be compared with an R.mipmap id.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstStartCreatesTheTableSchedulesTheJobAndShowsHelpInCircleMode() {
        charging(60);
        MainLaunchActivity main = openMain().get();

        assertEquals("", stored(EVariable.CHARGING_LEVEL));
        assertTrue(Util.isJobServiceOn(app));
        assertEquals("HELP", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Without a BATTERY_MODE setting the circle view is in the layout; the square mode test
        // checks that it is absent there.
        assertNotNull(main.findViewById(R.id.arc_progress));
    }

    @Test
    public void squareModeShowsTheLiveBatteryAsAColouredBarWithPlugIcons() {
        store(EVariable.BATTERY_MODE, "SQUARE");
        battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 312);
        MainLaunchActivity main = openMain().get();

        assertNull(main.findViewById(R.id.arc_progress));
        RelativeLayout bar = main.findViewById(R.id.rlBatterySymbol);
        MainLaunchActivity.MyGraphview graph = (MainLaunchActivity.MyGraphview) bar.getChildAt(0);
        // level and color are read straight from the fields of the bar's first child, the view
        // that draws the bar.
        assertEquals(40, graph.level);
        assertEquals(app.getColor(R.color.googleblue), graph.color);
        // onDraw scales the level to the screen width less 14 dp, so the bar spans that much.
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels - Math.round(14 * screen.density), bar.getWidth());
        assertEquals("Charging ON", text(main, R.id.tvChargingStatus));
        assertEquals(R.mipmap.ic_action_usb, iconOf(main, R.id.usbOff));
        assertEquals(R.mipmap.ic_action_power_off, iconOf(main, R.id.powerOff));
        assertEquals(" Good ", text(main, R.id.tvMLHealth));
        assertEquals(" 4.2V ", text(main, R.id.tvMLVoltage));
        // The temperature argument of 312 is in tenths, 31.2 °C, and 31.2 × 9 / 5 + 32 = 88.16 °F.
        assertEquals("31.20°C | 88.16°F ", text(main, R.id.tvMLTemperature));

        unplugged(20);
        // Fetched again after the update so the assertion reads the view the bar holds now.
        graph = (MainLaunchActivity.MyGraphview) bar.getChildAt(0);
        // At 20 and unplugged the bar is red, where at 40 while charging it was blue.
        assertEquals(Color.RED, graph.color);
        assertEquals("Charging OFF", text(main, R.id.tvChargingStatus));
        assertEquals(R.mipmap.ic_action_usb_off, iconOf(main, R.id.usbOff));
    }

    @Test
    public void fullChargeAlarmPlaysAtTheSetLevelAndNotBelow() {
        store(EVariable.CHARGING_LEVEL, "90");
        charging(89);
        MainLaunchActivity main = openMain().get();
        // 89 is one below the stored level of 90, so nothing sounds and the stop button stays
        // hidden; at 90 itself the alarm starts, so the level counts as reached at equality.
        assertFalse(playing());
        assertFalse(shown(main, R.id.btMLStopAlarm));

        charging(90);
        assertTrue(playing());
        assertTrue(shown(main, R.id.btMLStopAlarm));
        assertEquals("Battery 90% Unplug Charger", text(main, R.id.tvUnPlugText));
    }

    @Test
    public void actualFullChargeWaitsForFullAndPlaysTheChosenToneWithTheSpeechText() {
        store(EVariable.DEFAULT_FULL_ALARM, "true");
        store(EVariable.VARIABLE4, "/sdcard/Music/wake.mp3");
        store(EVariable.SMS_TEXT, "true");
        store(EVariable.SPEECH_TEXT, "Unplug me");
        charging(99);
        MainLaunchActivity main = openMain().get();
        assertFalse(playing());

        // At 99 while only charging the alarm waits; the same 99 with status full starts it,
        // playing the tone stored under VARIABLE4 and speaking the SPEECH_TEXT value.
        battery(99, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 312);
        assertTrue(playing());
        assertEquals("/sdcard/Music/wake.mp3", sound());
        assertEquals("Battery Full. Unplug Charger.", text(main, R.id.tvUnPlugText));
        assertEquals("Unplug me", spoken());
    }

    @Test
    public void silentAndVibrateSettingsKeepTheAlarmQuietInThoseRingerModes() {
        store(EVariable.VARIABLE5, "false");
        store(EVariable.VARIABLE6, "false");
        // Stored as false so the VIBRATION_OFF saver, which the savers test shows switching
        // vibrate to normal, leaves the ringer modes set here alone.
        store(EVariable.VIBRATION_OFF, "false");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        charging(85);
        openMain();
        // Silent and then vibrate stay quiet with both settings false; only the normal ringer mode
        // lets the alarm play.
        assertFalse(playing());

        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        charging(86);
        assertFalse(playing());

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        charging(87);
        assertTrue(playing());
    }

    @Test
    public void stopButtonSilencesTheAlarmUntilTheScreenReturns() {
        charging(85);
        MainLaunchActivity main = openMain().get();
        main.findViewById(R.id.btMLStopAlarm).performClick();
        assertFalse(playing());
        assertFalse(shown(main, R.id.btMLStopAlarm));
        assertFalse(shown(main, R.id.tvUnPlugText));
        // After stop, a new battery update does not restart the alarm while the screen stays open;
        // REPEAT_ALARM_FLAG in the next test changes that.
        charging(86);
        assertFalse(playing());
    }

    @Test
    public void repeatAlarmSoundsAgainAfterStop() {
        store(EVariable.REPEAT_ALARM_FLAG, "true");
        charging(85);
        MainLaunchActivity main = openMain().get();
        main.findViewById(R.id.btMLStopAlarm).performClick();
        charging(86);
        assertTrue(playing());
    }

    @Test
    public void fullAlarmSwitchIsStoredAndSilencesOrPlays() {
        charging(85);
        MainLaunchActivity main = openMain().get();
        Switch fullAlarm = main.findViewById(R.id.swFullBatteryAlarm);

        // Unticking stores "false" and stops the playing alarm at once, and a later update stays
        // quiet; ticking again stores "true" and restarts it without a new battery update.
        fullAlarm.setChecked(false);
        assertEquals("false", stored(EVariable.BATTERY_FULL_ALARM_ON_OFF));
        assertFalse(playing());
        assertEquals("Play Alarm is OFF", text(main, R.id.tvAlarmStatus));
        charging(86);
        assertFalse(playing());

        fullAlarm.setChecked(true);
        assertEquals("true", stored(EVariable.BATTERY_FULL_ALARM_ON_OFF));
        assertTrue(playing());
    }

    @Test
    public void temperatureAlarmPlaysWhileChargingAtTheStoredTemperature() {
        store(EVariable.TEMPERATURE_ALARM_LEVEL, "40 °C");
        // 395 tenths is 39.5 °C, below the stored 40 °C, so nothing plays; 405 is 40.5 °C, which
        // plays and shows the degrees with one decimal.
        battery(60, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 395);
        MainLaunchActivity main = openMain().get();
        assertFalse(playing());

        battery(60, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 405);
        assertTrue(playing());
        assertEquals("Battery temperature is 40.5", text(main, R.id.tvUnPlugText));
    }

    @Test
    public void lowBatteryAlarmPlaysUnpluggedAtExactlyTheLowLevelAndStopStoresTheLevel() {
        store(EVariable.BATTERY_LOW_ALARM_ON_OFF, "true");
        store(EVariable.BATTERY_LOW_ALARM_LEVEL, "20");
        // Unplugged at 21, one above the stored low level of 20, stays quiet; at 20 the alarm
        // plays, shows one message and speaks another.
        unplugged(21);
        MainLaunchActivity main = openMain().get();
        assertFalse(playing());

        unplugged(20);
        assertTrue(playing());
        assertEquals("Battery Low. Charge your Phone.", text(main, R.id.tvUnPlugText));
        assertEquals("Battery Low. Please Charge your Phone.", spoken());

        main.findViewById(R.id.btMLStopAlarm).performClick();
        assertFalse(playing());
        // Stopping the low alarm stores the level it sounded at under PREVIOUS_LEVEL in the
        // BFAConfig preferences.
        assertEquals("20", app.getSharedPreferences("BFAConfig", Context.MODE_PRIVATE).getString("PREVIOUS_LEVEL", null));
    }

    @Test
    public void chargingNoticesAtATickedLevelAndAfterATickedTimeAreSpoken() {
        // A charging level of 95 keeps the full-charge level above the 79 to 81 used here.
        store(EVariable.CHARGING_LEVEL, "95");
        store(EVariable.NOTIFY_AT_80_PER, "true");
        store(EVariable.NOTIFY_AT_30_MIN, "true");
        charging(79);
        openMain();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        charging(80);
        assertEquals("Battery Charged 80%", notification(9010).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Battery Charged 80%", spoken());
        // At 80 only notice 9010 is posted; 9090, the time notice, is absent until the charge has
        // run past 30 minutes.
        assertNull(notification(9090));

        // The device has been charging for 31 minutes.
        ApplicationUtility.chargeStartTime -= TimeUnit.MINUTES.toMillis(31);
        // 31 minutes is past the ticked 30, so the update at 81 posts and speaks notice 9090.
        charging(81);
        assertEquals("Battery Charged for 30 Minutes.", notification(9090).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Battery Charged for 30 Minutes.", spoken());
    }

    @Test
    public void beepsAtEveryStepOfTheBeepLevelWhileCharging() {
        store(EVariable.BEEP_VOICE_LEVEL, "10%");
        store(EVariable.TEMPERATURE_ALARM_LEVEL, "OFF");
        charging(65);
        openMain();
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
        // With a beep level of 10%, 65 plays no tone, 70 plays one, and 75, between steps, adds
        // none.
        charging(70);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        charging(75);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void showPercentagePostsTheChargingNotificationWithItsProgressBar() {
        store(EVariable.MOBILE, "true");
        charging(60);
        openMain();
        charging(61);
        Notification charging = notification(1919);
        // Notification 1919 uses the R.layout.dynamic custom view; after unplugging at the same
        // level 61 it is cancelled.
        assertEquals(R.layout.dynamic, charging.contentView.getLayoutId());

        unplugged(61);
        assertNull(notification(1919));
    }

    @Test
    public void batterySaversApplyOnResumeWhileCharging() throws Exception {
        for (EVariable saver : new EVariable[] {EVariable.BLUETOOTH_OFF, EVariable.WIFI_OFF,
                EVariable.VIBRATION_OFF, EVariable.BRIGHTNESS_25, EVariable.BLACK_WALLPAPER}) {
            store(saver, "true");
        }
        // Bluetooth and Wi-Fi on and the ringer on vibrate give each saver something to change;
        // opening the screen while charging turns the radios off and the ringer to normal.
        BluetoothAdapter.getDefaultAdapter().enable();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        charging(60);
        openMain();

        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(wifi.isWifiEnabled());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(38, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void infoShowsHelpSettingsOpensSettingsAndBackGoesHome() {
        charging(60);
        ActivityController<MainLaunchActivity> controller = openMain();
        MainLaunchActivity main = controller.get();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        main.findViewById(R.id.btInfoApp).performClick();
        assertEquals("HELP", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        main.findViewById(R.id.ivMLSettings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening settings finishes the main screen, and destroying it then shuts down its
        // text-to-speech engine.
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    /** Local time is set to half past the given hour by the default time zone, which Calendar reads. */
    private static void hourOfDay(int hour) {
        // Milliseconds since midnight UTC; adding the offset makes local time hour:30. For example
        // at 20:00 UTC with hour 6 the offset is 6.5 h − 20 h = −13.5 h, and 20:00 − 13.5 h is
        // 06:30. A day in milliseconds, 86,400,000, fits the int cast.
        long utcTimeOfDay = System.currentTimeMillis() % TimeUnit.DAYS.toMillis(1);
        // Half past leaves up to 30 minutes before the local hour changes while the test runs.
        long offset = TimeUnit.HOURS.toMillis(hour) + TimeUnit.MINUTES.toMillis(30) - utcTimeOfDay;
        TimeZone.setDefault(new java.util.SimpleTimeZone((int) offset, "test"));
    }

    @Test
    public void doNotDisturbHoursSilenceTheAlarmInSameDayAndOvernightWindows() {
        TimeZone real = TimeZone.getDefault();
        try {
            store(EVariable.DO_NOT_DISTURB_MODE, "true");
            store(EVariable.FROM_HOURS, "22");
            store(EVariable.TO_HOURS, "6");
            charging(85);
            // 23:30 is inside the overnight window 22 to 6, so nothing plays; at 6:30 the window
            // has ended and the alarm plays, so the end hour itself lies outside.
            hourOfDay(23);
            ActivityController<MainLaunchActivity> controller = openMain();
            assertEquals("No Alarm between: 10:00 PM to 6:00 AM", text(controller.get(), R.id.tvDndHoursLbl));
            assertFalse(playing());
            hourOfDay(6);
            charging(86);
            assertTrue(playing());

            controller.get().findViewById(R.id.btMLStopAlarm).performClick();
            store(EVariable.FROM_HOURS, "9");
            store(EVariable.TO_HOURS, "17");
            // Stop silences until the screen returns, so pause and resume both re-arm the alarm
            // and bring the new 9 to 17 window into use.
            controller.pause().resume();
            hourOfDay(16);
            charging(87);
            // 16:30 lies in the same-day window 9 to 17; 17:30 is past it and plays.
            assertFalse(playing());
            hourOfDay(17);
            charging(88);
            assertTrue(playing());
        } finally {
            TimeZone.setDefault(real);
        }
    }

    @Test
    public void theSqlFileRunsAgainOnTheSecondStartAndKeepsTheSettings() {
        charging(60);
        // The first run is destroyed and CHARGING_LEVEL changed to 95 before a second start, which
        // must keep that value while the table flag stays "yes".
        openMain().pause().stop().destroy();
        store(EVariable.CHARGING_LEVEL, "95");

        openMain();
        assertEquals("95", stored(EVariable.CHARGING_LEVEL));
        assertEquals("yes", app.getSharedPreferences("TABLE_EXISTANCE", Context.MODE_PRIVATE).getString("IS_TABLE_EXIST", null));
    }
}
