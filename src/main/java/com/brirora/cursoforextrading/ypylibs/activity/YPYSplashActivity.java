/*
 * Provides an abstract splash activity that inflates the subclass layout, binds its views with
 * ButterKnife and, on the first resume, checks Google Play services before calling
 * onActivityReady. A resolvable services error shows the Play services dialog and clears the
 * checked flag, so the check runs again on a later resume. An unresolvable error shows a toast and
 * closes the activity. onKeyDown swallows back, and handleBackKey here finishes the activity
 * instead of walking the fragment stack.
 */
package com.brirora.cursoforextrading.ypylibs.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.brirora.cursoforextrading.R;

public abstract class YPYSplashActivity extends YPYFragmentActivity {

    /**
     * Set this to false before onResume to skip the automatic services check.
     */
    public boolean autoCheckPlayServices = true;

    private Unbinder unbinder;

    /**
     * Stops onResume from checking again; only a resolvable error clears it.
     */
    private boolean playServicesChecked;

    private void checkPlayServices() {
        int errorCode;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();

        try {
            errorCode = googleAPI.isGooglePlayServicesAvailable(this);
            if (errorCode == ConnectionResult.SUCCESS) {
                onPlayServicesReady();
            } else if (googleAPI.isUserResolvableError(errorCode)) {
                playServicesChecked = false;
                // The error dialog gets request code 1000; the flag cleared above makes returning
                // to this activity run a fresh check.
                googleAPI.showErrorDialogFragment(this, errorCode, 1000);
            } else {
                showToast(googleAPI.getErrorString(errorCode));
                handleBackKey();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPlayServicesReady() {
        onActivityReady();
    }

    public abstract void onActivityReady();

    public abstract int getLayoutResId();

    public void onPermissionDenied() {
        showToastRes(R.string.info_permission_denied);
        handleBackKey();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        applyRtlLayout();
    }

    @Override
    public boolean handleBackKey() {
        // closes the activity instead of going back through fragments
        onExitCleanup();
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 1001 are handled: a full grant continues to
        // onActivityReady, while anything else, or an exception, ends in onPermissionDenied.
        if (requestCode == 1001) {
            try {
                if (allPermissionsGranted(grantResults)) {
                    onPlayServicesReady();
                } else {
                    onPermissionDenied();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onPermissionDenied();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!playServicesChecked && autoCheckPlayServices) {
            playServicesChecked = true;
            checkPlayServices();
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Binding happens on every call, so bound views are ready right after the call in
        // onCreate; onDestroy unbinds them before super runs.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and ignored, so the back key cannot leave the splash screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
