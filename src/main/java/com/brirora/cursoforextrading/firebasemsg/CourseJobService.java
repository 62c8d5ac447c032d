/*
 * Job target scheduled by the messaging service; onStartJob returning false reports the work as
 * already finished, and onStopJob returning false asks for no retry.
 */
package com.brirora.cursoforextrading.firebasemsg;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class CourseJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
