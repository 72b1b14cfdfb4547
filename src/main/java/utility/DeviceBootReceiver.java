/*
 * Restores background work after boot. It starts DeviceBootService unless the DEVICE_BOOT_FLAG
 * setting turns it off, then schedules the charging job through Util.
 */
package utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import constants.EVariable;

import db.DAO;

import scheduler.Util;

public class DeviceBootReceiver extends BroadcastReceiver {
    /**
     * This method Starts the Background Service When Device Is Booted.
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            DAO dao=new DAO(context);
            String deviceBootFlag="true";
            if(dao != null){
                deviceBootFlag = dao.getVariableValue(EVariable.DEVICE_BOOT_FLAG);
            }

            // Only a stored "false", ignoring case, skips the service. Null or any other value
            // starts it.
            if(("true".equalsIgnoreCase(deviceBootFlag) || (!"false".equalsIgnoreCase(deviceBootFlag)))) {
                Intent serviceIntent = new Intent(context.getApplicationContext(), DeviceBootService.class);
                context.startService(serviceIntent);
            }
            // Runs whatever the flag says, so the charging job is scheduled on every boot that
            // reaches this line.
            Util.scheduleJob(context);
        }catch (Exception ex){

        }

    }


}
