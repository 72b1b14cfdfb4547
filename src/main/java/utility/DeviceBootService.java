/*
 * Keeps a sticky background service listening to battery-change broadcasts and reacts to each one
 * in two stages. While the shared app-running flag is false, it opens the main activity in two
 * cases: a charging battery nears the stored target level, or a discharging battery reaches the
 * stored low-alarm level. It then sets the flag so later broadcasts do not launch again. Apart
 * from that flag, it refreshes an ongoing notification showing level, temperature and voltage when
 * that option is stored as true. The last level seen while unplugged is kept in shared
 * preferences, so the low alarm fires once each time that level is reached.
 */
package utility;

import activities.MainLaunchActivity;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import constants.Constants;
import constants.EApplicationConstants;
import constants.EVariable;

import db.DAO;

public class DeviceBootService extends Service {

	private static final String MODULE = "DeviceBootService";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, so battery
		// monitoring resumes without the app being reopened.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so no binder is offered.
		return null;
	}

	@Override
	public void onCreate() {
		// The receiver is registered here and removed in onDestroy, so battery changes are
		// observed only while the service exists.
		registerReceiver(batteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * Broadcast receiver which captures BATTERY_CHANGED change
	 * */
	BroadcastReceiver batteryBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Once the app is marked running, the launch logic is skipped, which prevents
				// repeated launches on the frequent battery broadcasts.
				boolean appRunningFlag = ApplicationUtility.getAppRunningStatus();
				if (!appRunningFlag) {
					int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
					// A full battery still on the charger counts as charging, so the target check
					// keeps running at 100%.
					boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
							|| status == BatteryManager.BATTERY_STATUS_FULL;
					DAO dao = new DAO(getApplicationContext());
					if (isCharging) {
						int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
						String setLevel = dao.getVariableValue(EVariable.CHARGING_LEVEL);
						// Defaults to 80 when no charging level is stored. A stored value that is
						// not a number throws in parseInt, and the outer catch then drops the
						// whole broadcast, including the notification update.
						int setIntLevel = 80;
						if (setLevel != null && setLevel.trim().length() != 0) {
							setIntLevel = Integer.parseInt(setLevel);
						}
						// Launches once the level is within two points of the target or past it.
						// With target 80, level 78 gives 2 and launches, level 77 gives 3 and
						// waits, and level 85 gives -5 and launches.
						if ((setIntLevel - currentLevel) <= 2) {
							Intent mainActivityIntent = new Intent(getApplicationContext(), MainLaunchActivity.class);
							mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getApplicationContext().startActivity(mainActivityIntent);
							ApplicationUtility.setAppRunningStatus(true);
						}
					} else { // When un plugged
						int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

						String lowAlarmLevel = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_LEVEL);
						int lowBatteryAlarmLevelInt = 0;
						// Missing, blank or unparsable alarm levels all fall back to 30, unlike
						// the charging branch, where a bad value aborts the handler.
						try {
							if (lowAlarmLevel != null && lowAlarmLevel.trim().length() != 0) {
								lowBatteryAlarmLevelInt = Integer.parseInt(lowAlarmLevel);
							} else {
								lowBatteryAlarmLevelInt = 30;
							}
						} catch (Exception e) {
							lowBatteryAlarmLevelInt = 30;
						}

						SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						// The stored previous level defaults to "0", so the first check compares
						// against zero.
						String previousLevelStr = settings.getString(PREVIOUS_LEVEL, "0");
						// The alarm needs an exact match, and the comparison with the stored level
						// blocks repeats. With alarm 30, a move from 31 to 30 stores "30" and
						// launches, while a second broadcast at 30 finds "30" stored and does
						// nothing. A drop from 31 straight to 29 never matches.
						if (currentLevel == lowBatteryAlarmLevelInt && !previousLevelStr.equalsIgnoreCase("" + currentLevel)) {
							editor.putString(PREVIOUS_LEVEL, "" + currentLevel);
							// commit writes synchronously, so the level is recorded before the
							// activity starts and is visible to the next broadcast.
							editor.commit();
							String batteryLowAlarmFlag = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_ON_OFF);
							// Application is launched only when the low battery alarm is switched on
							if (Boolean.TRUE.toString().equalsIgnoreCase(batteryLowAlarmFlag)) {
								Intent mainActivityIntent = new Intent(getApplicationContext(), MainLaunchActivity.class);
								mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getApplicationContext().startActivity(mainActivityIntent);
								ApplicationUtility.setAppRunningStatus(true);
							}
						} else {
							// Keeping the stored level current re-arms the alarm: after 30, the
							// level must move to another value before a later 30 can fire again.
							if (!previousLevelStr.equalsIgnoreCase("" + currentLevel)) {
								editor.putString(PREVIOUS_LEVEL, "" + currentLevel);
								editor.commit();
							}
						}

					}
				}

				// This part runs whether or not the app is marked running, so the notification
				// keeps updating while the app is open.
				DAO dao = new DAO(getApplicationContext());
				String showBatteryPercentageFlag = "";
				if (dao != null) {
					showBatteryPercentageFlag = dao.getVariableValue(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR);
				}
				// Displaying Battery Percentage in status bar
				if ("true".equalsIgnoreCase(showBatteryPercentageFlag)) {
					int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

					// The extra is in tenths of a degree Celsius: 315 becomes 31.5 and is shown as
					// "31.50°C".
					float celsius = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
					StringBuilder celsiusText = new StringBuilder(String.format("%.02f", celsius));
					celsiusText.append("°C");

					// The extra is in millivolts: 4200 becomes 4.2, giving the text " 4.2V ".
					float volts = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f;

					String voltage = " " + volts + "V ";
					showBatteryPercentage(currentLevel, celsiusText.toString(), voltage);
				}
			} catch (Throwable t) {
			}
		}
	};

	/**
	 * Shared-preferences key for the last battery level seen while unplugged, stored as a string.
	 */
	public static final String PREVIOUS_LEVEL = "PREVIOUS_LEVEL";

	/**
	 * Showing battery percentage in notification.
	 * */
	private void showBatteryPercentage(int currentLevel, String temperature, String voltage) {
		try {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The small icon is a drawable named "index" plus the level, so level 57 needs a
			// resource named index57. getIdentifier returns 0 when no such drawable exists.
			int drawable = getResources().getIdentifier("index" + currentLevel, "drawable", getPackageName());

			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this).setSmallIcon(drawable)
					.setContentTitle("Temperature: " + temperature).setContentText("Voltage: " + voltage).setOngoing(true).setAutoCancel(false);
			// A fixed notification ID makes each call replace the earlier notification instead of
			// adding another, and setOngoing keeps it from being swiped away.
			notificationManager.notify(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID, mNotifyBuilder.build());
		} catch (Throwable t) {
		}
	}

	/**
	 * This method is invoked on destroying the service
	 */
	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			if (batteryBroadcastReceiver != null) {
				unregisterReceiver(batteryBroadcastReceiver);
			}
		} catch (Throwable t) {
		}
	}
}
