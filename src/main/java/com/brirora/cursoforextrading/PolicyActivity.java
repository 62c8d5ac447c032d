package com.brirora.cursoforextrading;

import unnamed.CourseApi;

/**
 * Shows the privacy policy page of the app's content server.
 */
public class PolicyActivity extends WebPageActivity {
    @Override
    protected String getPageUrl() {
        return CourseApi.getBaseUrl() + "pages/policy.html";
    }

    @Override
    protected int getTitleResId() {
        return R.string.menu_privacy_policy;
    }
}
