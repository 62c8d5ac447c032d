package com.brirora.cursoforextrading.firebasemsg;

import com.firebase.jobdispatcher.JobService;

import unnamed.JobParameters;

/**
 * Both overrides return false unconditionally and hold no state.
 */
public class CourseJobService extends JobService {

    @Override
    public boolean c(JobParameters job) {
        return false;
    }

    @Override
    public boolean d(JobParameters job) {
        return false;
    }
}
