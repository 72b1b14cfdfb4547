package phone;

import static org.robolectric.Shadows.shadowOf;

import activities.MainLaunchActivity;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.bt.al.R;

import constants.EVariable;

import db.DAO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import utility.ApplicationUtility;

/** Plays the phone's part for the tests: the battery, the media player, the stored settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final List<MediaPlayer> players = new ArrayList<>();
    private Intent battery;

    @Before
    public void phone() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The app keeps these in statics, which outlive one test in the same class loader.
        ApplicationUtility.setAppRunningStatus(false);
        ApplicationUtility.chargeStartTime = 0L;
        ApplicationUtility.eightyNotification = false;
    }

    protected void battery(int level, int status, int plug, int temperature) {
        battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plug)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        app.sendStickyBroadcast(battery);
        idle();
    }

    protected void charging(int level) {
        battery(level, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 312);
    }

    protected void unplugged(int level) {
        battery(level, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 312);
    }

    /** Opens the main screen as the launcher does, with the battery as it is. */
    protected ActivityController<MainLaunchActivity> openMain() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainLaunchActivity.class);
        ActivityController<MainLaunchActivity> controller =
                Robolectric.buildActivity(MainLaunchActivity.class, launch).setup();
        // Robolectric hands the sticky intent over inside registerReceiver, before onResume has
        // read the settings; a phone delivers it afterwards, as it does each update.
        app.sendStickyBroadcast(battery);
        idle();
        return controller;
    }

    /** A setting as the settings screen leaves it, in the table that the app's SQL file makes. */
    protected void store(EVariable variable, String value) {
        DAO dao = new DAO(app);
        dao.openConnection();
        dao.readSQlFile(app.getResources().openRawResource(R.raw.create_tables));
        dao.closeConnection();
        dao.prepareAndFireInsertQuery(variable, value);
        dao.prepareAndFireUpdateQuery(variable, value);
    }

    protected String stored(EVariable variable) {
        return new DAO(app).getVariableValue(variable);
    }

    /** What a playing media player plays, or null when none plays. */
    protected String sound() {
        for (MediaPlayer player : players) {
            if (player.isPlaying()) {
                return String.valueOf(shadowOf(player).getSourceUri());
            }
        }
        return null;
    }

    protected boolean playing() {
        return sound() != null;
    }

    protected String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    protected Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
