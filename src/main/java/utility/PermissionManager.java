/*
 * Checks storage permissions and asks for them when they are missing. Below API level 23 (M),
 * permissions are granted at install, so both checks return true at once. From M on, a missing
 * permission triggers the runtime request and the check returns false. The user's answer arrives
 * later in the activity's permission-result callback under the matching request code, where
 * checkPermissionDecision can show a toast on denial.
 */
package utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class PermissionManager {

    /**
     * Request codes tag each runtime request, so the result callback can tell read and write
     * answers apart.
     */
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 321;
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 123;

    public boolean checkPermission_READ_EXTERNAL_STORAGE(Context context) {
        boolean granted = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // The context is cast to Activity. Any other context makes the cast throw; the
                    // exception is swallowed and the method returns false without asking.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_READ_EXTERNAL_STORAGE);

                } else {
                    granted = true;
                }

            } else {
                granted = true;
            }
            return granted;

        } catch (Exception ignore) {
        }
        return granted;
    }

    public boolean checkPermission_WRITE_EXTERNAL_STORAGE(Context context) {
        boolean granted = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_EXTERNAL_STORAGE);

                } else {
                    granted = true;
                }

            } else {
                granted = true;
            }
            return granted;

        } catch (Exception ignore) {
        }
        return granted;
    }

    /**
     * Only a denial produces feedback; a granted result does nothing here.
     */
    public static void checkPermissionDecision(int grantResult, Activity activity) {
        if (grantResult != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "Storage Access Permission is Required", Toast.LENGTH_SHORT).show();
        }
    }
}
