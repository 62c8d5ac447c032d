package com.brirora.cursoforextrading;

import unnamed.CourseApi;

/**
 * Shows the terms of use page of the app's content server.
 */
public class TermsActivity extends WebPageActivity {
    @Override
    protected String getPageUrl() {
        return CourseApi.getBaseUrl() + "pages/terms.html";
    }

    @Override
    protected int getTitleResId() {
        return R.string.menu_terms;
    }
}
