package com.brirora.cursoforextrading;

import android.Manifest;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.brirora.cursoforextrading.ypylibs.activity.YPYSplashActivity;

/**
 * The launcher: once Play services are ready, asks for the notifications permission where the
 * platform needs it, then opens the main screen.
 */
public class CourseSplashActivity extends YPYSplashActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onActivityReady() {
        String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasPermissions(permissions)) {
            // Answered by YPYSplashActivity, which calls onActivityReady again once granted.
            ActivityCompat.requestPermissions(this, permissions, 1001);
            return;
        }
        startActivity(new Intent(this, CourseMainActivity.class));
        finish();
    }
}
