package com.brirora.cursoforextrading;

/**
 * Shows a course document, the one at the "link" it is opened with.
 */
public class ReadViewActivity extends WebPageActivity {
    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("link");
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }
}
