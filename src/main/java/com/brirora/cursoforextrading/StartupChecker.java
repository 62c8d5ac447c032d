package com.brirora.cursoforextrading;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * The store's required-update gate: when the store offers an immediate update, its flow runs,
 * and the callback hears whether it finished or was cancelled. With no update, or no store, it
 * reports nothing.
 */
public class StartupChecker {

    public interface Callback {
        void onFinished();

        void onCancelled();
    }

    public static void check(Activity activity, Callback callback) {
        check(activity, AppUpdateManagerFactory.create(activity), callback);
    }

    public static void check(Activity activity, AppUpdateManager manager, Callback callback) {
        manager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                manager.startUpdateFlow(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
                        .addOnSuccessListener(result -> {
                            if (result == Activity.RESULT_OK) {
                                callback.onFinished();
                            } else {
                                callback.onCancelled();
                            }
                        });
            }
        });
    }
}
