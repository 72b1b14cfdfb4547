package utility;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by the main screen while its charging notification is shown; MainLaunchActivity's
 * removeNotification stops and unbinds it.
 */
public class KillNotificationsService extends Service {

	private final IBinder binder = new Binder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
