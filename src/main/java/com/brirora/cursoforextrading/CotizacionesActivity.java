package com.brirora.cursoforextrading;

import unnamed.CourseApi;

/**
 * Shows the market quotes page of the app's content server.
 */
public class CotizacionesActivity extends WebPageActivity {
    @Override
    protected String getPageUrl() {
        return CourseApi.getBaseUrl() + "pages/cotizaciones.html";
    }

    @Override
    protected int getTitleResId() {
        return R.string.menu_cotizaciones;
    }
}
