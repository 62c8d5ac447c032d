// Stand-in for com.firebase.jobdispatcher.Job (firebase-jobdispatcher, not served by any registry).
package com.firebase.jobdispatcher;

public final class Job implements JobParameters {
    final Class<? extends JobService> service;
    final String tag;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Checks only service and tag; the library's validator checks the whole job and throws
         * ValidationException.
         */
        public Job build() {
            if (service == null || tag == null) {
                throw new IllegalStateException("A job needs a service and a tag");
            }
            return new Job(this);
        }
    }
}
