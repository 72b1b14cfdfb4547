/*
 * Runs the app's main screen once on a simulated device and reports what it shows. run sets up the
 * media player shadow and sends a sticky battery broadcast built by batteryIntent. It then
 * launches the screen, sends the battery state again and drains the main looper. After that it
 * prints the visible text views through printViews, the alarm views, sound, dialog, notifications
 * and speech, and draws the window into a PNG. The players list is the only state, filled by the
 * create listener while the screen runs.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import activities.MainLaunchActivity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The start: plays the phone's part for the app. The battery state comes from system properties
 * (level, status, plug, temp in tenths of a degree, voltage in mV, health) as the sticky
 * ACTION_BATTERY_CHANGED; the media player accepts any sound. It opens the main screen as the
 * launcher does, then prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    /**
     * Every MediaPlayer the app creates during the run, so the sound check can ask each one
     * whether it is playing.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives every data source a 3000 ms duration with no preparation delay, so setting any
        // path on a player succeeds and it can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Sent before the launch so the receiver the screen registers gets a battery state
        // straight away.
        app.sendStickyBroadcast(batteryIntent());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainLaunchActivity.class);
        MainLaunchActivity activity = Robolectric.buildActivity(MainLaunchActivity.class, launch).setup().get();
        // Robolectric hands the sticky intent to a receiver inside registerReceiver, before
        // onResume has read the settings; a phone delivers it afterwards, as it does each update.
        app.sendStickyBroadcast(batteryIntent());
        // Runs the work posted to the main looper, including delivery of the broadcast just sent,
        // before anything is read from the screen.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("=== Main screen: " + activity.getTitle());
        printViews(activity.getWindow().getDecorView(), "");
        // visible uses the result of findViewById without a null check, so both ids have to exist
        // in the main screen's layout.
        System.out.println("Stop button visible: " + visible(activity, com.bt.al.R.id.btMLStopAlarm));
        System.out.println("Alarm message visible: " + visible(activity, com.bt.al.R.id.tvUnPlugText));
        boolean playing = false;
        // True if any created player is playing; with no player created the result stays false.
        for (MediaPlayer player : players) {
            playing |= player.isPlaying();
        }
        System.out.println("Alarm sound playing: " + playing);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still showing is printed, so one dismissed during launch is left out.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // A non-null contentView marks a notification built with a custom layout rather than
            // the standard template.
            System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + (n.contentView != null ? " (custom view)" : ""));
        }
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        System.out.println("Last spoken: " + (tts == null ? null : shadowOf(tts).getLastSpokenText()));

        View root = activity.getWindow().getDecorView();
        // The decor view has its size from the layout done by setup and the idle above; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, whose target directory must already exist or the
        // FileOutputStream constructor throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Integer.getInteger returns the default when a property is missing or not a number. Any
     * status other than "full" or "charging" gives discharging, any plug other than "ac", "usb" or
     * "wireless" gives 0, which means on battery, and any health other than "overheat" or "cold"
     * gives good. For example -Dlevel=20 -Dplug=none sends level 20 of scale 100, still charging
     * and unplugged.
     */
    private static Intent batteryIntent() {
        String status = System.getProperty("status", "charging");
        String plug = System.getProperty("plug", "ac");
        String health = System.getProperty("health", "good");
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 85))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, "full".equals(status) ? BatteryManager.BATTERY_STATUS_FULL
                        : "charging".equals(status) ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, "ac".equals(plug) ? BatteryManager.BATTERY_PLUGGED_AC
                        : "usb".equals(plug) ? BatteryManager.BATTERY_PLUGGED_USB
                        : "wireless".equals(plug) ? BatteryManager.BATTERY_PLUGGED_WIRELESS : 0)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temp", 312))
                .putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("voltage", 4200))
                .putExtra(BatteryManager.EXTRA_HEALTH, "overheat".equals(health) ? BatteryManager.BATTERY_HEALTH_OVERHEAT
                        : "cold".equals(health) ? BatteryManager.BATTERY_HEALTH_COLD : BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    private static boolean visible(MainLaunchActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void printViews(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Views without an id (View.NO_ID is -1) print with an empty name before the colon.
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            // CompoundButton extends TextView, so switches and check boxes reach this branch and
            // get their checked state appended.
            String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : "";
            System.out.println(indent + name + ": " + ((TextView) view).getText() + state);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
