// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (firebase-jobdispatcher, not served by
// any registry): instead of handing the job to Google Play services, it starts the job's service.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    int schedule(Job job) {
        Intent intent = new Intent(context, job.service).putExtra(JobService.EXTRA_TAG, job.tag);
        return context.startService(intent) == null ? FirebaseJobDispatcher.SCHEDULE_RESULT_UNKNOWN_ERROR
                : FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }
}
