/*
 * Lists audio tones, lets the user filter them by text, and saves the chosen tone's file path, or
 * a default-tone marker, into the VARIABLE_DATA table. A SongAsyncManager loads the tone names and
 * passes them to the listener, which fills both the list view and audioList; the search button
 * then filters audioList. Tapping a row stores its tag in path, and a dialog either saves that
 * path through DAO or opens it in an audio viewer. Writes go to the BATTERY_LOW_ALARM_TONE row
 * when toneFor matches SET_BATTERY_LOW_ALARM, and to the VARIABLE4 row otherwise.
 */
package activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bt.al.R;

import constants.Constants;
import constants.EVariable;

import db.DAO;

import java.util.ArrayList;
import java.util.List;

import utility.ApplicationUtility;
import utility.ReportAdapter;
import utility.SongAsyncManager;

public class RingtoneActivity extends Activity implements 
																AdapterView.OnItemClickListener, View.OnClickListener {

private ListView searchList;
private TextView etSearchRingTone ;
private Button btSearch;
private CheckBox cbSetDefaultTone;
/**
 * Holds the full loaded set so every search filters all tones, not the results of the previous
 * search.
 */
private ArrayList<String> audioList = new ArrayList<String>();
/**
 * Replaced in onCreate by the TONE_FOR extra, which may be null; a null value never equals
 * SET_BATTERY_LOW_ALARM, so writes then go to the VARIABLE4 row.
 */
private String toneFor = Constants.SET_BATTERY_FULL_ALARM;

SongAsyncManager.OnTaskCompleted listener = new SongAsyncManager.OnTaskCompleted() {
	
	@Override
	public void onTaskCompleted(ArrayList<String> response) {
		Log.d("LISTENER","Called onTaskCompleted()");
		// A null or empty response leaves the current list and audioList unchanged, and any error
		// while building the adapter is dropped.
		if(response != null) {
			try{
				if(response.size() > 0) {
					// keep the loaded tones so the search can filter them
					audioList.clear();
					audioList.addAll(response);
					String[] names = response.toArray(new String[response.size()]);
					ReportAdapter adapter = new ReportAdapter(getApplicationContext(), names);
					searchList.setAdapter(adapter);
				}
			}catch(Throwable e) {
			}
		}
	}
};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		try{
			setContentView(R.layout.search);
			setTitle(ApplicationUtility.getAppTitle());
			// The action bar styling has its own try block, so a missing action bar does not stop
			// the views below from being wired.
			try {
				ActionBar bar = getActionBar();
				bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2E3638")));
				bar.setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + ApplicationUtility.getAppTitle() + "</font>"));
			}catch(Exception e) {}
			
			Intent intent = getIntent();
			toneFor = intent.getStringExtra(Constants.TONE_FOR);
			SongAsyncManager loader = new SongAsyncManager(RingtoneActivity.this,listener);
			loader.execute("Test");
			searchList = (ListView)findViewById(R.id.searchList);
			etSearchRingTone= (TextView)findViewById(R.id.etSearchRingTone);
			btSearch= (Button)findViewById(R.id.btSearch);
			cbSetDefaultTone = (CheckBox) findViewById(R.id.cbSetDefaultTone); 
			cbSetDefaultTone.setOnClickListener(this);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			btSearch.setOnClickListener(this);
			searchList.setOnItemClickListener(this);
		}catch(Throwable e) {
			Log.d("RT", "Error in onCreate. Reason: " + e.getMessage());
		}
	}

	
	/**
	 * The name is only shown as the dialog message; SET and PLAY both act on the path field that
	 * onItemClick set just before.
	 */
	private void setOrPlayRingtone(String name) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Set alarm Tone");
		alert.setMessage(name);
		alert.setPositiveButton("SET",new DialogInterface.OnClickListener() {
	   	  
	    	  public void onClick(DialogInterface dialog, int whichButton) {
	    	    try{
	    	    	DAO dao = new DAO(getApplicationContext());
	    	    	// quotes in the file path are doubled for the SQL literal
	    	    	String safePath = path.replace("'", "''");
	    	    	String upQuery = null;
					// Picks the row from toneFor the same way the default-tone checkbox does, so
					// both controls write to the same alarm's row.
					if (Constants.SET_BATTERY_LOW_ALARM.equalsIgnoreCase(toneFor)) {
						upQuery = "UPDATE VARIABLE_DATA SET VARVALUE = '"+ safePath+ "' where VARIABLE='"+ EVariable.BATTERY_LOW_ALARM_TONE.name()+ "';";
					} else {
						upQuery = "UPDATE VARIABLE_DATA SET VARVALUE = '"+ safePath+ "' where VARIABLE='"+ EVariable.VARIABLE4.name()+ "';";
					}
					dao.executeQuery(upQuery);
					Toast.makeText(getApplicationContext(), "Alarm tone Set Succesfully",Toast.LENGTH_SHORT).show();
					cbSetDefaultTone.setChecked(false);
					finish();
	    	    }catch(Throwable e) {
	    	    }
	    	}
	    	});
	    	alert.setNegativeButton("PLAY", new DialogInterface.OnClickListener() {
	    	  public void onClick(DialogInterface dialog, int whichButton) {
	    	    playRingtone();
	    	}
	    	});
	    	alert.show();

	}
	private void playRingtone() {
		try{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + path), "audio/*");
			startActivity(intent);
		}catch(Throwable e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		Log.d("RT", "clicked");
		try{
			// Rows without a tag are ignored; the tag supplies the file path and the row text
			// supplies the title.
			if(view.getTag() != null) {
				path = view.getTag().toString();
				String val = (String) searchList.getItemAtPosition(position);
				// The row text is split on "<>" and the first part is shown, so "Beep<>x" gives
				// the title "Beep"; text without "<>" is shown whole.
				String[] valArray = val.split("<>");
				if(valArray != null && valArray.length > 0) {
					setOrPlayRingtone(valArray[0]);
				}
			}
		}catch(Throwable ex) {
			Log.d("RT", "Error in OnItemClick. Reason: " + ex.getMessage());
		}
	}
	/**
	 * Shared by onItemClick and the dialog callbacks; it stays empty until a row is tapped.
	 */
	String path = "";
	
	@Override
	public void onClick(View v) {
		try {
			if(v.getId() == R.id.btSearch) {
				String searchString = etSearchRingTone.getText().toString();
				// A blank search leaves the current list as it is. Matching is a case-insensitive
				// substring test, so "bell" matches "Church Bell.mp3".
				if(searchString != null && searchString.trim().length() > 0) {
					List<String> matches = new ArrayList<String>();
					for(String audio : audioList) {
						if(audio.toLowerCase().contains(searchString.toLowerCase())) {
							matches.add(audio);
						}
					}
					String[] names = matches.toArray(new String[matches.size()]);
					ReportAdapter adapter = new ReportAdapter(getApplicationContext(), names);
					searchList.setAdapter(adapter);
				}
			}else if(v.getId() == R.id.cbSetDefaultTone) {
				// Checking writes the default tone to the row of the alarm named by toneFor, as SET
				// does. Unchecking only shows a message and changes no stored value.
				if(cbSetDefaultTone.isChecked()) {
					DAO dao = new DAO(getApplicationContext());
					EVariable toneRow = Constants.SET_BATTERY_LOW_ALARM.equalsIgnoreCase(toneFor) ? EVariable.BATTERY_LOW_ALARM_TONE : EVariable.VARIABLE4;
					// Stores the same text as Constants.DEFAULT_TONE in place of a file path.
					String upQuery = "UPDATE VARIABLE_DATA SET VARVALUE = 'DEFAULT TONE' where VARIABLE='"+toneRow.name()+"';";
					dao.executeQuery(upQuery);
					Toast.makeText(getApplicationContext(), "Default tone Set Succesfully",Toast.LENGTH_SHORT).show();
					finish();
				}else {
					Toast.makeText(getApplicationContext(), "Default tone Removed",Toast.LENGTH_SHORT).show();
				}
			}
		}catch(Throwable ex) {
			Log.d("RT", "Error in onClick. Reason: " + ex.getMessage());
		}
	}

}
