/*
 * Checks the ringtone screen. A before-method registers a media provider with two audio files, and
 * open starts the screen for one alarm and waits for its list. row reads a row's text, and pick
 * clicks a row and then a dialog button. The tests cover listing and case-insensitive search,
 * playing a tone, setting a tone for only the named alarm, the default-tone box, and reaching the
 * screen from settings on a fresh install.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bt.al.R;

import constants.Constants;
import constants.EVariable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import phone.PhoneTest;

public class RingtoneActivityTest extends PhoneTest {

    /** The device's media store, with two audio files on external storage. */
    @Before
    public void mediaStore() {
        // Registered under the "media" authority, which the MediaStore URIs use, so the screen's
        // queries reach this provider.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The cursor takes the caller's projection while each row gives three values in
                // the order id, name, path, so the query must ask for exactly three columns in
                // that order; MatrixCursor.addRow throws when the counts differ.
                MatrixCursor cursor = new MatrixCursor(projection);
                // Any other URI gets an empty cursor with the same columns.
                if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                    cursor.addRow(new Object[] {1, "rooster.mp3", "/sdcard/Music/rooster.mp3"});
                    cursor.addRow(new Object[] {2, "bell's.ogg", "/sdcard/Music/bell's.ogg"});
                }
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private void storeOldTones() {
        store(EVariable.VARIABLE4, "/sdcard/Music/old.mp3");
        store(EVariable.BATTERY_LOW_ALARM_TONE, "/sdcard/Music/old.mp3");
    }

    private RingtoneActivity open(String toneFor) throws InterruptedException {
        return open(new Intent(app, RingtoneActivity.class).putExtra(Constants.TONE_FOR, toneFor));
    }

    private RingtoneActivity open(Intent intent) throws InterruptedException {
        RingtoneActivity screen = Robolectric.buildActivity(RingtoneActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.searchList);
        // The list is read off the main thread.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return screen;
    }

    private static String row(RingtoneActivity screen, int position) {
        ListView list = screen.findViewById(R.id.searchList);
        // getView with a null convertView builds a new row each call from the adapter's current
        // item at that position.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private static void pick(RingtoneActivity screen, int position, int button) {
        ListView list = screen.findViewById(R.id.searchList);
        // The click passes that row's own view, so whatever the row carries reaches the click
        // handler as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void listsAudioFilesFiltersThemAndSetStoresThePickedPathForTheNamedAlarm() throws Exception {
        storeOldTones();
        RingtoneActivity screen = open(Constants.SET_BATTERY_LOW_ALARM);
        ListView list = screen.findViewById(R.id.searchList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("rooster.mp3", row(screen, 0));

        EditText search = screen.findViewById(R.id.etSearchRingTone);
        // "BELL" matches "bell's.ogg", so the search ignores case; a blank search afterwards
        // leaves the one filtered row in place.
        search.setText("BELL");
        screen.findViewById(R.id.btSearch).performClick();
        assertEquals(1, list.getAdapter().getCount());
        search.setText(" ");
        screen.findViewById(R.id.btSearch).performClick();
        assertEquals(1, list.getAdapter().getCount());

        // After the filter, position 0 is bell's.ogg: the negative button starts playback with a
        // file URI that keeps the apostrophe, and the positive button stores the path for the low
        // alarm only.
        pick(screen, 0, DialogInterface.BUTTON_NEGATIVE);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("file:///sdcard/Music/bell's.ogg"), play.getData());
        pick(screen, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("/sdcard/Music/bell's.ogg", stored(EVariable.BATTERY_LOW_ALARM_TONE));
        assertEquals("/sdcard/Music/old.mp3", stored(EVariable.VARIABLE4));

        // A fresh screen for the full alarm is unfiltered, so position 0 is rooster.mp3 and its
        // path goes to VARIABLE4.
        pick(open(Constants.SET_BATTERY_FULL_ALARM), 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("/sdcard/Music/rooster.mp3", stored(EVariable.VARIABLE4));
    }

    @Test
    public void defaultToneBoxResetsTheToneOfTheNamedAlarmOnly() throws Exception {
        storeOldTones();
        ((CheckBox) open(Constants.SET_BATTERY_LOW_ALARM).findViewById(R.id.cbSetDefaultTone)).performClick();
        // Ticking the box stores DEFAULT_TONE for the alarm the screen was opened for and leaves
        // the other alarm's stored path as it was.
        assertEquals(Constants.DEFAULT_TONE, stored(EVariable.BATTERY_LOW_ALARM_TONE));
        assertEquals("/sdcard/Music/old.mp3", stored(EVariable.VARIABLE4));

        ((CheckBox) open(Constants.SET_BATTERY_FULL_ALARM).findViewById(R.id.cbSetDefaultTone)).performClick();
        assertEquals(Constants.DEFAULT_TONE, stored(EVariable.VARIABLE4));
    }

    @Test
    public void lowToneSetFromSettingsOnAFreshInstallIsStoredAndShown() throws Exception {
        // No tones are stored first, so this runs as a fresh install; the settings row starts the
        // ringtone screen with an intent that open then runs.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tvSetLowAlarmRingTone).performClick();
        pick(open(shadowOf(settings).getNextStartedActivity()), 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("/sdcard/Music/rooster.mp3", stored(EVariable.BATTERY_LOW_ALARM_TONE));

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView lowTone = settings.findViewById(R.id.tvSetLowAlarmRingTone);
        // The rebuilt settings screen shows only the file name of the stored path.
        assertEquals("Battery Low Tone: rooster.mp3", lowTone.getText().toString());
    }
}
