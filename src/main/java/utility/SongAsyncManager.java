/*
 * Collects audio files from the media store off the UI thread and hands them to a listener.
 * onPreExecute shows a spinner on the given activity. doInBackground queries external audio and
 * then internal audio, appending each row to the response list as name plus "<>" plus path.
 * onPostExecute dismisses the spinner and passes that list to the listener on the UI thread. The
 * string result is always null; the list field carries the data.
 */
package utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;

public class SongAsyncManager extends AsyncTask<String, Integer, String> {

	private Activity currentActivity;

	/**
	 * Filled in the background and read in onPostExecute. If a query fails midway, the entries
	 * gathered so far are still delivered.
	 */
	private ArrayList<String> response = new ArrayList<String>();

	public ProgressDialog dialog;

	private OnTaskCompleted listener;

	ProgressDialog progDialog = null;

	/**
	 * Instances built here or with the no-argument constructor have no activity or listener. The
	 * query then fails, is caught, and no callback is made.
	 */
	public static SongAsyncManager getInstance() {
		return new SongAsyncManager();
	}

	public SongAsyncManager() {

	}

	public interface OnTaskCompleted {
		void onTaskCompleted(ArrayList<String> response);
	}

	// constructor
	public SongAsyncManager(Activity currentActivity, OnTaskCompleted listener) {
		Log.d("SAM", "Called cons");
		this.currentActivity = currentActivity;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.d("SAM", "Called preexe");
		if (this.currentActivity != null) {
			progDialog = new ProgressDialog(this.currentActivity);
			progDialog.setMessage("Loading..");
			progDialog.setIndeterminate(false);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setCancelable(true);
			progDialog.show();
		}

	}

	@Override
	protected void onPostExecute(String apiResult) {
		super.onPostExecute(apiResult);
		Log.d("SAM", "Called post exe");
		if (this.currentActivity != null && progDialog != null) {
			progDialog.dismiss();
		}
		if (listener != null) {
			listener.onTaskCompleted(response);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {

			// params[0] is read here, so execute must get at least one argument; otherwise the
			// task ends with an empty list.
			Log.d("SAM", ("Called doInBackground()" + params[0]));

			String[] projection = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.DATA };
			Uri audios = null;
			Cursor cur = null;
			// Reads external audio files first, then internal ones
			for (int i = 0; i < 2; i++) {
				if (i == 0) {
					audios = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

				} else if (i == 1) {
					audios = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;

				}
				// managedQuery ties the cursor to the activity's lifecycle, so it is not closed
				// here. A null cursor throws on moveToFirst and ends the scan.
				cur = currentActivity.managedQuery(audios, projection, null, null, null);

				if (cur.moveToFirst()) {
					int nameColumn = cur.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
					int pathColumn = cur.getColumnIndex(MediaStore.Audio.Media.DATA);
					do {
						String thisName = cur.getString(nameColumn);
						String thisPath = cur.getString(pathColumn);
						response.add(thisName + "<>" + thisPath);
					} while (cur.moveToNext());
				}
			}
		} catch (Exception e) {
			Log.d("SONG_ASYNC", "Could not read Audio Files");
		}
		return null;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

}
