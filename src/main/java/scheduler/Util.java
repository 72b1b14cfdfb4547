/*
 * Schedules the single charging job that runs ChargingJobService, and checks whether that job is
 * pending. Both methods identify the job by JOB_ID.
 */
package scheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

public class Util {
    private static int JOB_ID = 5689;

    /***
     * Schedule the charging job with the JobScheduler.
     * @param context is required for creating the job and getting the scheduler.
     */
    public static void scheduleJob(Context context) {
        Log.d("UTIL", " >>>>>>>>>> scheduleJob() ");
        try {
            ComponentName serviceComponent = new ComponentName(context, ChargingJobService.class);
            // Scheduling again with the same ID replaces any pending job with that ID instead of
            // adding a second one.
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceComponent);
            builder.setMinimumLatency(1L);
            // A persisted job survives a reboot, and the constraints below still apply to it.
            builder.setPersisted(true);
            // The job waits until the device is charging. The 1 ms minimum latency lets it run as
            // soon as that holds.
            builder.setRequiresCharging(true);
            JobInfo jobInfo=builder.build();
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            int resultCode = jobScheduler.schedule(jobInfo);

            if (resultCode == JobScheduler.RESULT_SUCCESS) {
                Log.d("UTIL", " >>>>>>>>>> JOB SCHEDULED SUCCESSFULLY");
            } else {
                Log.d("UTIL", " >>>>>>>>>> JOB SCHEDULED FAILED TO SCHEDULED");
            }
        }catch (Exception ex){

        }

    }

    public static boolean isJobServiceOn(Context context) {

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        boolean hasBeenScheduled = false;

        // Stops at the first pending job whose ID matches. An empty list leaves the result false.
        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == JOB_ID) {
                hasBeenScheduled = true;
                break;
            }
        }

        return hasBeenScheduled;
    }
}
