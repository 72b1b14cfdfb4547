/*
 * Checks how the app reacts to system events without opening any screen directly. The events are
 * battery-changed and power broadcasts, battery low, boot completed, the boot service, the
 * scheduled charging job and the power connection service. Each test stores the rows it depends
 * on, then fires the event through PhoneTest's battery helpers, a plain broadcast or by creating a
 * service. It then checks the next started activity, the media player's source, spoken text,
 * notifications and the static charge clock in ApplicationUtility, which PhoneTest resets before
 * each test.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activities.MainLaunchActivity;

import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.bt.al.R;

import constants.Constants;
import constants.EVariable;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import phone.PhoneTest;

import scheduler.ChargingJobService;
import scheduler.PowerConnectionService;
import scheduler.Util;

public class SystemEntryPointsTest extends PhoneTest {

    /**
     * These are the sources the plug sounds play from. The first test checks that these two ids
     * are the plug_in and plug_out raw resources.
     */
    private static final String PLUG_IN = "android.resource://com.bt.al/2131165188";
    private static final String PLUG_OUT = "android.resource://com.bt.al/2131165187";

    /**
     * An activity started from outside an activity needs FLAG_ACTIVITY_NEW_TASK, so the flag is
     * checked along with the target class.
     */
    private void assertMainScreenOpened() {
        Intent launch = nextStarted();
        assertEquals(MainLaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Idling the looper lets every registered receiver finish before the test checks anything.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void applicationOpensTheMainScreenWhenChargingStartsAndPlaysThePlugInSound() {
        store(EVariable.PLUG_IN_SOUND, "true");
        charging(60);
        assertMainScreenOpened();
        assertEquals(PLUG_IN, sound());
        assertEquals("plug_in", app.getResources().getResourceEntryName(2131165188));
        assertEquals(R.raw.plug_out, 2131165187);
        // The sound lasts 3 s; its player is released once it has played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // END means the player was released once the 3 s sound had played.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void applicationPlaysThePlugInSoundOnlyWhenChargingStarts() {
        store(EVariable.PLUG_IN_SOUND, "true");
        // Auto launch is off so that only the sound is tested.
        store(EVariable.AUTO_LAUNCH, "false");
        charging(60);
        assertEquals(PLUG_IN, sound());
        // A second charging report while already charging creates no new player. Going through an
        // unplugged report first creates a second one, so the sound marks a change to charging and
        // not each report.
        charging(61);
        assertEquals(1, players.size());

        unplugged(61);
        charging(61);
        assertEquals(2, players.size());
    }

    @Test
    public void powerConnectedOpensTheMainScreenPlaysThePlugInSoundAndStartsTheChargeClock() {
        store(EVariable.PLUG_IN_SOUND, "true");
        long before = System.currentTimeMillis();
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertMainScreenOpened();
        assertEquals(PLUG_IN, sound());
        // The charge clock is set to the time of the broadcast, so it is no earlier than the time
        // read just before it.
        assertTrue(ApplicationUtility.chargeStartTime >= before);
    }

    @Test
    public void autoLaunchIsOffOnlyForFalseInAnyCase() {
        // Upper-case "FALSE" turns auto launch off, but "no" still opens the screen. Only the word
        // false, in any case, disables it.
        store(EVariable.AUTO_LAUNCH, "FALSE");
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertNull(nextStarted());
        store(EVariable.AUTO_LAUNCH, "no");
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertMainScreenOpened();
    }

    @Test
    public void powerDisconnectedPlaysThePlugOutSoundAndResetsTheChargeClock() {
        store(EVariable.PLUG_OUT_SOUND, "true");
        ApplicationUtility.chargeStartTime = 123L;
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals(PLUG_OUT, sound());
        // Unplugging clears the clock back to 0 from the 123 set above.
        assertEquals(0L, (long) ApplicationUtility.chargeStartTime);
    }

    @Test
    public void batteryLowSpeaksAndNotifiesOnlyWhenItsAlertIsOn() {
        store(EVariable.ALERT_WHEN_BATTERY_LOW, "FALSE");
        broadcast(Intent.ACTION_BATTERY_LOW);
        // With the alert row off, nothing is posted under the battery-low notification id.
        assertNull(notification(1234567890));

        store(EVariable.ALERT_WHEN_BATTERY_LOW, "true");
        broadcast(Intent.ACTION_BATTERY_LOW);
        // The warning waits for the speech engine to be ready.
        assertNull(spoken());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test fires the speech engine's init callback with SUCCESS by hand, and only then is
        // the warning spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Battery Low Please charge your Phone", spoken());
        assertEquals("BATTERY LOW", notification(1234567890).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void bootStartsTheBootServiceUnlessTurnedOffAndAlwaysSchedulesTheJob() {
        store(EVariable.DEVICE_BOOT_FLAG, "false");
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        // With the boot flag off, no service starts, but the charging job is scheduled all the
        // same.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(Util.isJobServiceOn(app));

        store(EVariable.DEVICE_BOOT_FLAG, "true");
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(DeviceBootService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootServiceOpensTheMainScreenNearTheLevelAndAtTheLowLevelAndKeepsThePercentage() {
        store(EVariable.CHARGING_LEVEL, "80");
        store(EVariable.BATTERY_LOW_ALARM_ON_OFF, "true");
        store(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR, "true");
        // The application's own battery listener also opens the screen; this test is the service's.
        store(EVariable.AUTO_LAUNCH, "false");
        // The service registers its own battery listener when created. The charging reports below
        // reach it.
        Robolectric.buildService(DeviceBootService.class).create();
        // With level 80 stored, 77 does not open the screen and 78 does, two below the stored
        // level. The percentage icon still follows the level at 77.
        charging(77);
        assertNull(nextStarted());
        assertEquals(R.drawable.index77, notification(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID).getSmallIcon().getResId());
        charging(78);
        assertMainScreenOpened();
        assertTrue(ApplicationUtility.getAppRunningStatus());

        // The running flag is cleared before the low-level half so that its launch can be seen.
        // With no low level stored, 31 opens nothing and 30 opens the screen.
        ApplicationUtility.setAppRunningStatus(false);
        unplugged(31);
        assertNull(nextStarted());
        unplugged(30);
        assertMainScreenOpened();
    }

    @Test
    public void chargingJobIsScheduledOnChargingAndOpensTheMainScreenWithThePlugInSound() {
        // The scheduled job requires charging and runs in ChargingJobService. The test reads it
        // back from the scheduler's pending jobs.
        Util.scheduleJob(app);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertTrue(job.isRequireCharging());
        assertEquals(ChargingJobService.class.getName(), job.getService().getClassName());
        assertTrue(Util.isJobServiceOn(app));

        store(EVariable.PLUG_IN_SOUND, "true");
        // The work is done when onStartJob returns, so the job is not left running.
        assertFalse(Robolectric.buildService(ChargingJobService.class).create().get().onStartJob(null));
        assertMainScreenOpened();
        assertEquals(PLUG_IN, sound());
    }

    @Test
    public void powerConnectionServiceOpensTheMainScreenWithThePlugInSound() {
        store(EVariable.PLUG_IN_SOUND, "true");
        // Creating the service is enough: its start-up opens the main screen and plays the plug-in
        // sound.
        Robolectric.buildService(PowerConnectionService.class).create();
        assertMainScreenOpened();
        assertEquals(PLUG_IN, sound());
    }
}
