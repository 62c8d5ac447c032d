// Stand-in for com.firebase.jobdispatcher.JobParameters (firebase-jobdispatcher, not served by any
// registry): what a JobService is told about the job it runs.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}
