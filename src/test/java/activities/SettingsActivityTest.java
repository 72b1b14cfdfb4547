/*
 * Drives the settings screen under Robolectric, using the phone state that PhoneTest supplies.
 * Each test stores the setting rows it needs, reports a charging battery and opens the screen. It
 * then works switches, seek bars, spinners and dialogs and checks the settings table, labels,
 * notifications, dialogs and started intents. Battery reports come before openSettings, because
 * the screen reads the battery details while it opens. Many tests open the screen a second time to
 * prove that stored rows are read back into the widgets.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bt.al.R;

import constants.Constants;
import constants.EVariable;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import phone.PhoneTest;

public class SettingsActivityTest extends PhoneTest {

    /**
     * Runs the activity through its whole start-up lifecycle, then idles the main looper so that
     * posted work has finished before any view or row is read.
     */
    private SettingsActivity openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return settings;
    }

    /**
     * Reads a label's shown text by view id; the id must belong to a TextView or the cast fails.
     */
    private static String text(SettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * setProgress alone fires only the progress callback, which updates the label. Calling
     * onStopTrackingTouch, as a finger lift would, is what makes the screen store the value.
     */
    private static void release(SettingsActivity settings, int id, int progress) {
        SeekBar bar = settings.findViewById(id);
        bar.setProgress(progress);
        settings.onStopTrackingTouch(bar);
    }

    /**
     * Spinner selection callbacks are posted rather than run at once, so the looper is idled
     * before the caller reads the stored row.
     */
    private static void select(SettingsActivity settings, int id, int position) {
        ((Spinner) settings.findViewById(id)).setSelection(position);
        idle();
    }

    /**
     * Reads the newest dialog only, so it must follow right after the click that shows the dialog
     * under test.
     */
    private static String lastDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void opensWithTheStoredSettingsDefaultsAndTheBatteryInformation() {
        // Only these two rows are stored before opening. PLUG_IN_SOUND reading FALSE and
        // TEMPERATURE_ALARM_LEVEL reading OFF afterwards are the defaults that opening the screen
        // writes itself.
        store(EVariable.AUTO_LAUNCH, "true");
        store(EVariable.DEVICE_BOOT_FLAG, "false");
        charging(60);
        SettingsActivity settings = openSettings();

        assertTrue(((CompoundButton) settings.findViewById(R.id.swAutoLounch)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.swReboot)).isChecked());
        assertEquals("FALSE", stored(EVariable.PLUG_IN_SOUND));
        assertEquals("OFF", stored(EVariable.TEMPERATURE_ALARM_LEVEL));
        // The values come from PhoneTest's sticky battery intent. Voltage 4200 mV shows as 4.2V.
        // Temperature 312 tenths shows as 31.20°C, and 31.2 × 9 / 5 + 32 gives 88.16°F.
        assertEquals("Good", text(settings, R.id.btHealthVal));
        assertEquals("Li-ion ", text(settings, R.id.btTechnologyVal));
        assertEquals("4.2V ", text(settings, R.id.btVoltageVal));
        assertEquals("31.20°C | 88.16°F", text(settings, R.id.btTemperatureVal));
    }

    @Test
    public void levelBarsLabelWhileDraggingStoreOnReleaseAndAreReadBack() {
        charging(60);
        SettingsActivity settings = openSettings();
        ((SeekBar) settings.findViewById(R.id.sbUpLevel)).setProgress(40);
        assertEquals("Battery Full Alarm Level is 90%", text(settings, R.id.tvUpLevel));
        // Still empty, because dragging without a release stores nothing.
        assertEquals("", stored(EVariable.CHARGING_LEVEL));
        release(settings, R.id.sbUpLevel, 40);
        // The low bar has no offset: position 15 shows and stores 15%.
        release(settings, R.id.sbLowLevel, 15);
        assertEquals("Battery Low Alarm Level is 15%", text(settings, R.id.tvLowLevel));
        assertEquals("90", stored(EVariable.CHARGING_LEVEL));
        assertEquals("15", stored(EVariable.BATTERY_LOW_ALARM_LEVEL));

        settings = openSettings();
        assertEquals(40, ((SeekBar) settings.findViewById(R.id.sbUpLevel)).getProgress());
        assertEquals(15, ((SeekBar) settings.findViewById(R.id.sbLowLevel)).getProgress());
    }

    @Test
    public void volumeIsSetStoredAndReappliedWhenSettingsOpen() {
        charging(60);
        // STREAM_MUSIC is the stream the volume bar controls. Its value is stored in VARIABLE3.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        release(openSettings(), R.id.sbVolumeLevel, 5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("5", stored(EVariable.VARIABLE3));

        // The volume is moved to 2 outside the screen. Reopening sets it back to the stored 5, so
        // the stored row wins over the current system volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        SettingsActivity settings = openSettings();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(5, ((SeekBar) settings.findViewById(R.id.sbVolumeLevel)).getProgress());
    }

    @Test
    public void switchesAreStoredAndReadBackWhenSettingsReopen() {
        // ids and rows pair up by index. The row name is used as the assertion message, so a
        // failure names the row.
        int[] ids = {R.id.swBatteryLowAlarm, R.id.swShowPercentage, R.id.swSpeechMode, R.id.swSilentMode,
                R.id.swVibrateMode, R.id.swBatteryLow, R.id.swAutoLounch, R.id.swPlugInSound,
                R.id.swPlugOutSound, R.id.swRepeatAlarm, R.id.swReboot};
        EVariable[] rows = {EVariable.BATTERY_LOW_ALARM_ON_OFF, EVariable.MOBILE, EVariable.SMS_TEXT,
                EVariable.VARIABLE5, EVariable.VARIABLE6, EVariable.ALERT_WHEN_BATTERY_LOW, EVariable.AUTO_LAUNCH,
                EVariable.PLUG_IN_SOUND, EVariable.PLUG_OUT_SOUND, EVariable.REPEAT_ALARM_FLAG,
                EVariable.DEVICE_BOOT_FLAG};
        charging(60);
        SettingsActivity settings = openSettings();
        boolean[] toggled = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            CompoundButton button = settings.findViewById(ids[i]);
            // Each switch is flipped from whatever the screen showed, so the test holds whatever
            // the defaults are. The row must hold String.valueOf's lower-case "true" or "false".
            toggled[i] = !button.isChecked();
            button.setChecked(toggled[i]);
            assertEquals(rows[i].name(), String.valueOf(toggled[i]), stored(rows[i]));
        }
        settings = openSettings();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(rows[i].name(), toggled[i], ((CompoundButton) settings.findViewById(ids[i])).isChecked());
        }
    }

    @Test
    public void actualFullChargeWarnsAndDisablesTheLevelBar() {
        charging(60);
        SettingsActivity settings = openSettings();
        ((CompoundButton) settings.findViewById(R.id.swDefaultFull)).setChecked(true);
        assertEquals("true", stored(EVariable.DEFAULT_FULL_ALARM));
        assertEquals("Full Charge Alarm is ON", lastDialogTitle());
        assertFalse(settings.findViewById(R.id.sbUpLevel).isEnabled());
    }

    @Test
    public void statusBarPercentagePostsTheLevelIconAndCancelsIt() {
        // Level 57 must pick drawable index57, so the icon is chosen by the exact battery level.
        charging(57);
        SettingsActivity settings = openSettings();
        CompoundButton percentage = settings.findViewById(R.id.swBatteryPercentage);
        percentage.setChecked(true);
        Notification ongoing = notification(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID);
        assertEquals(R.drawable.index57, ongoing.getSmallIcon().getResId());
        // FLAG_ONGOING_EVENT keeps the percentage icon from being swiped away. Unchecking the
        // switch cancels it, so the lookup by id returns null.
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("true", stored(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR));

        percentage.setChecked(false);
        assertNull(notification(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID));
    }

    @Test
    public void spinnersStoreLanguageModeTemperatureAndBeepLevelAndAPickBackToTheOpeningValue() {
        charging(60);
        // These rows make the screen open with SQUARE, 40 °C and 20% already selected. That lets
        // the second half pick back to the opening values.
        store(EVariable.BATTERY_MODE, "SQUARE");
        store(EVariable.TEMPERATURE_ALARM_LEVEL, "40 °C");
        store(EVariable.BEEP_VOICE_LEVEL, "20%");
        SettingsActivity settings = openSettings();
        // Positions map to stored values. Language position 2 is FRENCH, mode 0 is CIRCLE,
        // temperature 5 is "35 °C" and beep 2 is "10%".
        select(settings, R.id.spSpeechLanguage, 2);
        select(settings, R.id.spBatteryMode, 0);
        select(settings, R.id.spTemperatureAlarmLevel, 5);
        select(settings, R.id.spBeepVoicePerct, 2);

        assertEquals("FRENCH", stored(EVariable.SPEECH_LANGUAGE));
        assertEquals("CIRCLE", stored(EVariable.BATTERY_MODE));
        assertEquals("35 °C", stored(EVariable.TEMPERATURE_ALARM_LEVEL));
        assertEquals("10%", stored(EVariable.BEEP_VOICE_LEVEL));
        assertEquals("It will play Beep Voice at every 10% Charging", text(settings, R.id.tvBeepVoiceHelp));

        // Picking the positions the screen opened with must store them again. A selection equal to
        // the opening one is therefore not skipped as unchanged.
        select(settings, R.id.spBatteryMode, 1);
        select(settings, R.id.spTemperatureAlarmLevel, 10);
        select(settings, R.id.spBeepVoicePerct, 3);
        assertEquals("SQUARE", stored(EVariable.BATTERY_MODE));
        assertEquals("40 °C", stored(EVariable.TEMPERATURE_ALARM_LEVEL));
        assertEquals("20%", stored(EVariable.BEEP_VOICE_LEVEL));
        SettingsActivity reopened = openSettings();
        assertEquals(1, ((Spinner) reopened.findViewById(R.id.spBatteryMode)).getSelectedItemPosition());
        assertEquals(10, ((Spinner) reopened.findViewById(R.id.spTemperatureAlarmLevel)).getSelectedItemPosition());
        assertEquals("It will play Beep Voice at every 20% Charging", text(reopened, R.id.tvBeepVoiceHelp));
    }

    @Test
    public void doNotDisturbHoursAreStoredAndEqualHoursAreRefusedAndRolledBack() {
        charging(60);
        SettingsActivity settings = openSettings();
        // The hour pickers stay hidden until the do-not-disturb switch is on.
        assertEquals(View.GONE, settings.findViewById(R.id.llDndHours).getVisibility());
        ((CompoundButton) settings.findViewById(R.id.swDoNotDisturbHours)).setChecked(true);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llDndHours).getVisibility());
        assertEquals("true", stored(EVariable.DO_NOT_DISTURB_MODE));

        select(settings, R.id.spFromHours, 22);
        // From position 22 stores "22" but To position 5 stores "6". The To spinner's positions
        // are one below the hour they stand for, and the hint reads 10:00 PM to 6:00 AM.
        select(settings, R.id.spToHours, 5);
        assertEquals("22", stored(EVariable.FROM_HOURS));
        assertEquals("6", stored(EVariable.TO_HOURS));
        assertTrue(text(settings, R.id.tvDndHint).startsWith("No Alarm between: 10:00 PM to 6:00 AM"));

        // From position 6 equals the stored To hour 6. The screen refuses it with a toast, keeps
        // "22" in the row and moves the spinner back to position 22.
        select(settings, R.id.spFromHours, 6);
        assertEquals("Select different Hours", ShadowToast.getTextOfLatestToast());
        assertEquals("22", stored(EVariable.FROM_HOURS));
        assertEquals(22, ((Spinner) settings.findViewById(R.id.spFromHours)).getSelectedItemPosition());
    }

    @Test
    public void checkBoxesAreStoredAndReadBack() {
        int[] ids = {R.id.cbFifty, R.id.cbSeventy, R.id.cbEighty, R.id.cbNinty, R.id.cbHundred,
                R.id.cbMinThirty, R.id.cbMinsixty, R.id.cbMinNinty, R.id.cbMinOneTwenty,
                R.id.cbTurnOffBluetooth, R.id.cbTurnOffWifi, R.id.cbTurnOffVibration, R.id.cbBrightness40,
                R.id.cbBlackWallpaper};
        EVariable[] rows = {EVariable.NOTIFY_AT_50_PER, EVariable.NOTIFY_AT_70_PER, EVariable.NOTIFY_AT_80_PER,
                EVariable.NOTIFY_AT_90_PER, EVariable.NOTIFY_AT_100_PER, EVariable.NOTIFY_AT_30_MIN,
                EVariable.NOTIFY_AT_60_MIN, EVariable.NOTIFY_AT_90_MIN, EVariable.NOTIFY_AT_120_MIN,
                EVariable.BLUETOOTH_OFF, EVariable.WIFI_OFF, EVariable.VIBRATION_OFF, EVariable.BRIGHTNESS_25,
                EVariable.BLACK_WALLPAPER};
        charging(60);
        SettingsActivity settings = openSettings();
        for (int i = 0; i < ids.length; i++) {
            // A fresh table reads "false" for every one of these rows before its box is checked,
            // and "true" right after.
            assertEquals(rows[i].name(), "false", stored(rows[i]));
            ((CompoundButton) settings.findViewById(ids[i])).setChecked(true);
            assertEquals(rows[i].name(), "true", stored(rows[i]));
        }
        settings = openSettings();
        for (int id : ids) {
            assertTrue(((CompoundButton) settings.findViewById(id)).isChecked());
        }
    }

    /**
     * A click on the label opens a dialog whose view is the text field. The text is typed, the
     * positive button is pressed, and the looper is idled so the handler's work lands.
     */
    private static void enterSpeechText(SettingsActivity settings, String text) {
        settings.findViewById(R.id.tvSetCustomSpeech).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void customSpeechTextIsStoredQuotesAndAllUpToFiftyCharactersAndTestSpeechSpeaksIt() {
        charging(60);
        SettingsActivity settings = openSettings();
        // The apostrophe is kept as typed in both the stored row and the label.
        enterSpeechText(settings, "It's charged");
        assertEquals("It's charged", stored(EVariable.SPEECH_TEXT));
        assertEquals("It's charged", text(settings, R.id.tvCustomSpeechTextVal));

        // Blank input shows the default-text toast, and 51 characters are refused with a toast.
        // After both, the row still holds the earlier text.
        enterSpeechText(settings, "  ");
        assertEquals("Speech text set to Default", ShadowToast.getTextOfLatestToast());
        enterSpeechText(settings, "x".repeat(51));
        assertEquals("You can set max 50 characters only", ShadowToast.getTextOfLatestToast());
        assertEquals("It's charged", stored(EVariable.SPEECH_TEXT));

        // Language position 3 makes the test speech use Locale.GERMAN, and the stored custom text
        // is what is spoken.
        select(settings, R.id.spSpeechLanguage, 3);
        settings.findViewById(R.id.tvTestSpeech).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("It's charged", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.GERMAN, shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void toneLabelsShowTheStoredFileNameAndOpenTheRingtoneScreenForTheirAlarm() {
        // VARIABLE4 holds the full-alarm tone path. The label shows only the file name, cut to its
        // first 29 characters plus "..". No low tone is stored, so that label shows DEFAULT TONE.
        store(EVariable.VARIABLE4, "/sdcard/Music/a_very_long_name_for_a_ringtone_file.mp3");
        charging(60);
        SettingsActivity settings = openSettings();
        assertEquals("Battery Full Tone: a_very_long_name_for_a_ringto..", text(settings, R.id.tvSetRingTone));
        assertEquals("Battery Low Tone: DEFAULT TONE", text(settings, R.id.tvSetLowAlarmRingTone));

        // Both labels start RingtoneActivity. Only the TONE_FOR extra tells it which alarm the
        // chosen tone is for.
        settings.findViewById(R.id.tvSetRingTone).performClick();
        Intent full = shadowOf(settings).getNextStartedActivity();
        assertEquals(RingtoneActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(Constants.SET_BATTERY_FULL_ALARM, full.getStringExtra(Constants.TONE_FOR));
        settings.findViewById(R.id.tvSetLowAlarmRingTone).performClick();
        Intent low = shadowOf(settings).getNextStartedActivity();
        assertEquals(Constants.SET_BATTERY_LOW_ALARM, low.getStringExtra(Constants.TONE_FOR));
    }

    @Test
    public void helpButtonsOpenTheirDialogsAndLinksAndBackReturnsToTheMainScreen() {
        charging(60);
        SettingsActivity settings = openSettings();
        // The layout still holds an adView, even though no ad is loaded.
        assertNotNull(settings.findViewById(R.id.adView));
        settings.findViewById(R.id.btHowToUse).performClick();
        assertEquals("How to Use", lastDialogTitle());
        settings.findViewById(R.id.btHelpUs).performClick();
        assertEquals("Appreciation", lastDialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The Appreciation dialog's positive button starts an intent whose EXTRA_INTENT is the
        // ACTION_SEND share. The email button wraps a message/rfc822 intent the same way.
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        settings.findViewById(R.id.btThanksEmail).performClick();
        Intent email = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        settings.findViewById(R.id.btHelpVideo).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.btDownloadWithoutAddApp).performClick();
        // The download button opens a store page URL, which the test recognises by its details?id=
        // query.
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().contains("details?id="));
        settings.findViewById(R.id.btBatteryUsageStatistics).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(settings).getNextStartedActivity().getAction());

        // Back does not just close the screen. It starts MainLaunchActivity and finishes the
        // settings activity.
        settings.onBackPressed();
        assertEquals(MainLaunchActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
