/*
 * Runs the app's home screen: a two-tab pager holding a course list and a more-apps list, a
 * navigation drawer with links and settings, and a daily study reminder. Setup starts in
 * onSetupViews and goes through the action bar, the drawer and the tab bar. It then counts the
 * launch, loads banner ads and runs a startup check. On first run it also asks for a reminder
 * time. The chosen time is saved in preferences and becomes a daily alarm whose broadcast carries
 * a prebuilt notification. A background task stores the rounded percentage of finished cached
 * courses, which the notification receiver reads before posting. Back presses and the toolbar
 * navigation button share one order: the drawer closes first, then search, then any shown content.
 */
package com.brirora.cursoforextrading;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.ads.consent.ConsentInformation;
import com.google.android.material.navigation.NavigationView;
import com.brirora.cursoforextrading.fragment.CourseHomeFragment;
import com.brirora.cursoforextrading.fragment.CourseMoreAppFragment;
import com.brirora.cursoforextrading.model.CourseModel;
import com.brirora.cursoforextrading.ypylibs.fragment.YPYFragmentConfigModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AdsSdkManager;
import unnamed.AppConfigManager;
import unnamed.AppConfigModel;
import unnamed.CacheManager;
import unnamed.CachedCourse;
import unnamed.ThreadPool;
import unnamed.ImageLoader;
import unnamed.LinkUtils;
import unnamed.NetworkUtil;
import unnamed.PrefsUtil;
import unnamed.ScreenUtils;
import unnamed.TabPagerAdapter;

public class CourseMainActivity extends CourseTabBarActivity implements NavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.layout_bg)
    RelativeLayout mLayoutBackg;

    /**
     * Created in setupNavigationDrawer and null before that, which is why the configuration and
     * post-create callbacks check it.
     */
    private ActionBarDrawerToggle drawerToggle;

    private Drawable homeIndicatorDrawable;

    /**
     * Both this and reminderIntent are overwritten by every scheduleReminder call and hold only
     * the latest alarm.
     */
    private AlarmManager alarmManager;

    private PendingIntent reminderIntent;

    /**
     * The more-apps dialog currently on screen, or null once it is dismissed.
     */
    private Dialog moreAppsDialog;
    @Override
    protected TabPagerAdapter createPagerAdapter() {
        // Tabs are added in the same order as the fragments below, so tab 0 is the course list and
        // tab 1 the more-apps list.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_courses));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_more_apps));

        Bundle bundle = new Bundle();
        // Each fragment reads its config under the key configure_model; the two fragments get
        // builder ids 1 and 2.
        bundle.putParcelable("configure_model", YPYFragmentConfigModel.Builder.create(1).setViewType(0).setAllowRefresh(true).build());
        // Instantiated through the fragment manager's FragmentFactory, which relies on the
        // fragment's no-argument constructor.
        CourseHomeFragment fragmentOne = (CourseHomeFragment) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), CourseHomeFragment.class.getName());
        fragmentOne.setArguments(bundle);
        tabFragments.add(fragmentOne);

        Bundle bundle1 = new Bundle();
        bundle1.putParcelable("configure_model", YPYFragmentConfigModel.Builder.create(2).setAllowRefresh(true).build());
        CourseMoreAppFragment fragmentTwo = (CourseMoreAppFragment) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), CourseMoreAppFragment.class.getName());
        fragmentTwo.setArguments(bundle1);
        tabFragments.add(fragmentTwo);

        // tabFragments is inherited and filled above; the adapter pages through it in that order.
        return new TabPagerAdapter(getSupportFragmentManager(), tabFragments, mViewpager);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        AppConfigManager.clearCache();
        // The percent is recomputed on a background task, so it can finish after close() below
        // has started.
        updateReminderProgress(this);
        CacheManager.getInstance(this).close();
    }

    @Override
    public void setContentVisible(boolean show) {
        // Locks the drawer closed while content is shown, so the home button acts as back instead
        // of opening the drawer, and unlocks it when content hides.
        setDrawerLocked(show);
        super.setContentVisible(show);
    }

    /**
     * Returns true only when it closed an open drawer, which lets handleBackKey stop there; a null
     * layout or an exception gives false.
     */
    public boolean closeDrawer() {
        if (mDrawerLayout == null) {
            return false;
        }
        try {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean handleBackKey() {
        // An open drawer takes the press first, then search, and only then content navigation.
        if (closeDrawer()) {
            return true;
        }
        if (handleSearchBack()) {
            return true;
        }
        return handleBackNavigation();
    }

    /**
     * Stores the share of finished cached courses as a whole-number percent string;
     * CourseNotificationPublisher reads it and skips reminders once it reaches 100.
     */
    public void updateReminderProgress(final Context c) {
        try{
            // The task runs on AsyncTask's shared executor; the surrounding try only covers
            // submitting it, not errors raised inside run.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    List<CachedCourse> coursePojoList = CacheManager.getInstance(c).getCourses();
                    double newResult = coursePojoList.size();
                    int totalHented = 0;
                    for(int one=0; one<coursePojoList.size();one++){
                        if(coursePojoList.get(one).finished){
                            totalHented = totalHented + 1;
                        }
                    }
                    double dividing = totalHented;
                    // Example: 8 cached courses with 3 finished gives 3/8*100 = 37.5, rounded to
                    // 38 and saved as "38". With no courses, 0/0 is NaN and Math.round(NaN) is 0,
                    // so "0" is saved.
                    double totalPercentage = (dividing/newResult) * 100;
                    int result = (int)Math.round(totalPercentage);
                    PrefsUtil.setProgress(CourseMainActivity.this,""+result);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle stays null until setupNavigationDrawer has run.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_main, menu);
            // The route button is set up only when a cast manager exists; the menu is shown either
            // way because true is returned.
            if (castManager != null) {
                castManager.setUpRouteButton(menu, R.id.action_route_menu_item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean isDestroyed;

    @Override
    protected void onDestroy() {
        // Set before super so work posted back from background threads, such as the more-apps
        // dialog, can see it and skip a destroyed activity.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes for every item, and every item, unknown ids included, is reported as
        // handled.
        closeDrawer();
        switch (item.getItemId()) {

            case R.id.action_binance:

                showBinanceDialog();
                return true;

            case R.id.action_cotizaciones:
                this.startActivity(new Intent(CourseMainActivity.this, CotizacionesActivity.class));
                return true;

            case R.id.action_contact_us:

                contactUs();

                return true;

            case R.id.action_setting_ads:
                AdsSdkManager.getInstance().showConsentDialog(this, null, null);
                return true;
            case R.id.action_term_of_conditional:
                this.startActivity(new Intent(CourseMainActivity.this, TermsActivity.class));
                return true;
            case R.id.action_set_notification:
                showUpdateReminderDialog();
                return true;
            case R.id.action_privacy_policy:
                this.startActivity(new Intent(CourseMainActivity.this, PolicyActivity.class));
                return true;
            case R.id.action_rate_me:
                // Opens the store listing built from this app's package name.
                LinkUtils.openLink(CourseMainActivity.this, String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));
                return true;
            case R.id.action_share:
                shareApp();
                return true;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The home button opens the drawer only at the top level, with no stacked fragments,
            // and only while the drawer is closed; otherwise it behaves like back.
            if (fragments != null && fragments.size() == 0) {
                if (mDrawerLayout != null && !mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    return true;
                }
            }
            return handleBackKey();
        } else if (id == R.id.action_share) {
            shareApp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onSetupViews() {
        screenTitle = getString(R.string.title_home_screen);
        // Must be loaded before setupActionBar, whose setDrawerLocked(false) call shows this icon.
        homeIndicatorDrawable = getResources().getDrawable(R.drawable.ic_menu_white_24dp);
        setupActionBar();
        setupNavigationDrawer();

        setUseRateDialog(true);
        setUpTabBar();

        super.onSetupViews();

        // Counts launches and, while a network is available, may load the more-apps offer in the
        // background.
        trackAppOpenCount();

        setUpBannerAds();

        // Both outcomes of the startup check finish this activity.
        StartupChecker.check(this, new StartupChecker.Callback() {
            @Override
            public void onFinished() {
                finish();
            }

            @Override
            public void onCancelled() {
                finish();
            }
        });

        // The first-run reminder dialog appears only while no reminder time is saved.
        showReminderTimeDialog();
        updateReminderProgress(this);
    }

    public void setDrawerLocked(boolean drawerLocked) {
        // Without an action bar it returns early, leaving the drawer lock unchanged.
        if (getSupportActionBar() == null) {
            return;
        }
        // Locked keeps the drawer closed and shows the inherited homeIndicator; unlocked shows the
        // menu icon and lets the drawer open.
        if (drawerLocked) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            getSupportActionBar().setHomeAsUpIndicator(homeIndicator);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            getSupportActionBar().setHomeAsUpIndicator(homeIndicatorDrawable);
        }
    }

    @Override
    public void hideBanner() {
        if (bannerLayout != null) {
            if (bannerLayout.getVisibility() == View.VISIBLE) {
                bannerLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setupNavigationDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Because the drawer indicator is disabled below, toolbar navigation clicks reach this
        // listener instead of toggling the drawer, and onNavigationClick chooses between closing
        // search, opening the drawer or going back.
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick(v);
            }
        });

        NavigationView navigationView = mNavigationView;
        // Header view 0 must contain tv_version.
        View headerView = navigationView.getHeaderView(0);

        TextView mVersionTxt = (TextView) headerView.findViewById(R.id.tv_version);
        mVersionTxt.setText(String.format(getString(R.string.format_version), NetworkUtil.getVersionName(this)));

        // Hide button setting ads if user is not require consent.
        boolean isRequireConsent = ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown();

        // The ads consent item shows only when the consent SDK reports the location as in the EEA
        // or unknown.
        navigationView.getMenu().findItem(R.id.action_setting_ads).setVisible(isRequireConsent);

        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        drawerToggle.setDrawerIndicatorEnabled(false);
    }

    private void setupActionBar() {
        setupToolbarColorOnly(-1);
        setActionBarColor(0);
        setActionBarTitleRes(R.string.title_home_screen);

        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setDrawerLocked(false);
        }
    }

    private void trackAppOpenCount(){
        try {
            if (NetworkUtil.isNetworkAvailable(this)) {
                // The launch counter starts at 1 when missing and advances only while a network is
                // available.
                long userCount = PrefsUtil.getLong(this, "open_app", 1);
                // Every long is divisible by 1, so every positive count passes and each networked
                // launch loads the more-apps config.
                if (userCount > 0 && userCount % 1 == 0) {
                    // Load more apps.
                    ThreadPool.getInstance().diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreApps();
                        }
                    });
                }
                PrefsUtil.putLong(CourseMainActivity.this, "open_app", userCount + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showReminderTimeDialog() {

        // A non-empty saved time means the reminder is already set, so this dialog is skipped.
        if(PrefsUtil.getReminderTime(this).isEmpty()) {
            try {
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_reminder_time, mLayoutBackg, false);
                final Button timeButton = view.findViewById(R.id.rmd_time);

                // Along with cancelable(false) and the back-key listener below, this leaves the
                // positive button as the only way out, so a time must be picked.
                final MaterialDialog.Builder builder = createBaseDialogBuilder(R.string.define_time, R.string.title_confirm, 0);
                builder.cancelable(false);
                builder.titleGravity(GravityEnum.CENTER);
                builder.customView(view, true);

                builder.keyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true for back consumes the key, so back cannot close the
                        // dialog.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });

                timeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Used for open time picker dialog.
                        Calendar calendar = Calendar.getInstance();
                        // The picker opens at the current time in 12-hour view (the last argument
                        // false), but onTimeSet still receives hours from 0 to 23.
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        TimePickerDialog timePicker = new TimePickerDialog(CourseMainActivity.this, R.style.themeOnverlay_timePicker, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int sHour, int sMinute) {

                                // Add a 0 before the minutes if they are less than 10
                                if(sMinute < 10){
                                    // Example: picking 2:07 PM sets "14:07" and 9:30 AM sets
                                    // "9:30"; hours are never padded, and scheduleReminder splits
                                    // on the colon.
                                    timeButton.setText(sHour + ":0" + sMinute);
                                }else{
                                    timeButton.setText(sHour + ":" + sMinute);
                                }

                            }
                        }, hour, minute, false);
                        timePicker.show();

                    }
                });

                // onReminderTimeConfirmed checks the text and, if no time was picked, shows this
                // builder again.
                builder.onPositive((dialog, which) -> onReminderTimeConfirmed(timeButton, builder, dialog, which));
                builder.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void contactUs(){

        String[] recipients = {"support@example.com"};
        String[] recipientsCC = {""};
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setData(Uri.parse("mailto:"));
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, recipients);
        email.putExtra(Intent.EXTRA_CC, recipientsCC);
        email.putExtra(Intent.EXTRA_SUBJECT, "Asunto");
        email.putExtra(Intent.EXTRA_TEXT, "Escribe aquí tu mensaje");
        try {
            // The chooser lets the user pick a mail app; if no app can handle the intent, a toast
            // is shown instead.
            startActivity(Intent.createChooser(email, "Enviar email..."));
        }catch (ActivityNotFoundException e){
            Toast.makeText(this, "No tienes clientes de email instalados.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Schedules a daily repeating alarm at the given "H:mm" time, today or, once passed, tomorrow.
     * Every call uses request code 0 with FLAG_UPDATE_CURRENT, so the same PendingIntent is reused
     * with new extras, and setRepeating replaces the earlier alarm instead of adding one.
     */
    private void scheduleReminder(Notification notification, String time) {

        Intent notificationIntent = new Intent(this, CourseNotificationPublisher.class);
        // Gives an id from 2 to 999999: Math.random() near 0 yields 2 and near 1 yields 999999. It
        // is fixed when the alarm is scheduled, so every daily firing posts under the same id.
        int randomId = (int) (Math.random()*999998 + 2);
        notificationIntent.putExtra(CourseNotificationPublisher.EXTRA_NOTIFICATION_ID, randomId);
        notificationIntent.putExtra(CourseNotificationPublisher.EXTRA_NOTIFICATION, notification);
        reminderIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String [] separated = time.split(":");
        // Expects "H:mm"; text without two numeric parts around the colon throws here.
        int hour = Integer.parseInt(separated[0]);
        int minute = Integer.parseInt(separated[1]);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Example: at 20:00, "9:05" sets today 09:05:00, which has passed, so the first alarm is
        // tomorrow at 09:05.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // A time already passed today first fires tomorrow.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_YEAR, 1);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC does not wake the device.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, reminderIntent);
    }

    private void showUpdateReminderDialog() {

        try {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_reminder_time, mLayoutBackg, false);
            final Button timeButton = view.findViewById(R.id.rmd_time);

            // Unlike the first-run dialog this one has a cancel button, so the user can leave
            // without changing the reminder.
            final MaterialDialog.Builder builder = createBaseDialogBuilder(R.string.define_time, R.string.update, R.string.cancel);
            builder.cancelable(false);
            builder.titleGravity(GravityEnum.CENTER);
            builder.customView(view, true);
            builder.keyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    return i == KeyEvent.KEYCODE_BACK;
                }
            });

            // Prefilled with the saved time, so confirming without a change schedules the same
            // time again.
            timeButton.setText(PrefsUtil.getReminderTime(this));

            timeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Used for open time picker dialog.
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    TimePickerDialog timePicker = new TimePickerDialog(CourseMainActivity.this, R.style.themeOnverlay_timePicker, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int sHour, int sMinute) {

                            // Add a 0 before the minutes if they are less than 10
                            if(sMinute < 10){
                                timeButton.setText(sHour + ":0" + sMinute);
                            }else{
                                timeButton.setText(sHour + ":" + sMinute);
                            }

                        }
                    }, hour, minute, false);
                    timePicker.show();

                }
            });

            // onReminderTimeUpdated saves and reschedules only when the text holds a colon;
            // otherwise the tap does nothing.
            builder.onPositive((dialog, which) -> onReminderTimeUpdated(timeButton, dialog, which));

            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Notification createReminderNotification(String text) {

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Tapping the notification starts the splash screen in a new, cleared task.
        Intent intent = new Intent(this, CourseSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Create pending intent which will be triggered when the notification is clicked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE gives the explicit mutability flag that newer Android versions require
        // for PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, /* Request code */ 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Build notification.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default");
        builder.setContentTitle(getString(R.string.title_reminder));
        builder.setContentText(text);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);
        // This overrides the "default" channel given to the builder and must match the channel id
        // CourseNotificationPublisher creates on Android 8 and later.
        builder.setChannelId("10001");
        builder.setSound(soundUri);
        builder.setContentIntent(pendingIntent);

        return builder.build();
    }

    private boolean handleBackNavigation(){
        // Acts only while content is showing: with stacked fragments the press is consumed and the
        // content stays, otherwise the content is hidden. With nothing showing it returns false,
        // so the caller handles back.
        if(isContentShowing()) {
            if (fragments != null && fragments.size() > 0) {
                return true;
            }
            setContentVisible(false);
            return true;
        }

        return false;
    }

    private void onReminderTimeConfirmed(Button timeButton, final MaterialDialog.Builder builder, MaterialDialog dialog, DialogAction which){
        // A colon shows that a time was picked; without one the builder is shown again, so the
        // first-run prompt keeps coming back until a time is chosen.
        if (timeButton.getText().toString().indexOf(':') != -1) {
            // Save the reminder time to call it each day.
            PrefsUtil.setReminderTime(CourseMainActivity.this, timeButton.getText().toString());
            // The notification is built now and carried inside the alarm intent, so its text is
            // fixed when the alarm is scheduled.
            scheduleReminder(createReminderNotification(getString(R.string.body_reminder)), timeButton.getText().toString());
            dialog.dismiss();
        } else {
            builder.show();
        }
    }

    private void onReminderTimeUpdated(Button timeButton, MaterialDialog dialog, DialogAction which){
        if (timeButton.getText().toString().indexOf(':') != -1) {
            // Save the reminder time to call it each day.
            PrefsUtil.setReminderTime(CourseMainActivity.this, timeButton.getText().toString());
            scheduleReminder(createReminderNotification(getString(R.string.body_reminder)), timeButton.getText().toString());
            dialog.dismiss();
        }
    }

    private void onNavigationClick(View v){
        // An expanded search view is closed first and nothing else happens.
        if (searchView != null && !searchView.isIconified()) {
            closeSearchView();
            return;
        }
        // Same rule as the home item in onOptionsItemSelected: open the closed drawer at the top
        // level, otherwise go back.
        if (fragments != null && fragments.size() == 0) {
            if (mDrawerLayout != null && !mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.openDrawer(GravityCompat.START);
                return;
            }
        }
        handleBackKey();
    }

    @Override
    public void onVideoChosen(final ArrayList<CourseModel> inputArgs, final CourseModel model) {

        // Support for chromecast.
        if (castManager != null) {
            // While casting, the course goes to the cast session and no interstitial is shown.
            if (castManager.isConnected()) {
                super.onStartCast(model, 1);
                return;
            }
        }

        // Opening the course is deferred to the runnable handed to the inherited interstitial
        // helper.
        super.showInterstitialAd("song_count", 2, new Runnable() {
            @Override
            public void run() {
                onCourseOpened(inputArgs, model);
            }
        });

    }

    private void onCourseOpened(ArrayList<CourseModel> inputArgs, final CourseModel model){
        openVideoPlayer(inputArgs, model);
    }

    private void openVideoPlayer(ArrayList<CourseModel> inputArgs, CourseModel model) {

        Intent intent = new Intent(CourseMainActivity.this, CourseVideoPlayerActivity.class);
        // Only the course id is sent, under target_id; finish() below removes the home screen from
        // the back stack.
        intent.putExtra("target_id",model.getId());
        startActivity(intent);
        finish();

    }

    protected void showBinanceDialog(){
        try {
            // The buttons are looked up after show(), when the content view set here is in place.
            final Dialog dialog= new Dialog(this);
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_binance);
            // Width is the screen width minus 50 pixels; height wraps the content.
            dialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            // Back cancels the dialog, but touches outside it do not.
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();

            LinearLayout accept = dialog.findViewById(R.id.btn_accept);
            LinearLayout cancel = dialog.findViewById(R.id.btn_cancel);

            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View FirstView) {
                    try{
                        // Opens the registration page in a viewer app; if no activity handles the
                        // view intent, a chooser is tried instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://accounts.binance.com/es/register?ref=YOUR_REFERRAL_CODE")));
                    }catch(ActivityNotFoundException exception){
                        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://accounts.binance.com/es/register?ref=YOUR_REFERRAL_CODE")), null));
                    }

                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View View) {
                    dialog.cancel();
                }
            });

        }catch (Exception ex){
            ex.getMessage();
        }

    }

    private void loadMoreApps() {

        // fetchConfig runs on the caller's thread, here the disk IO thread, and only the UI work
        // is posted to the main thread.
        final AppConfigModel appConfigModel = AppConfigManager.fetchConfig(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMoreAppsIfNeeded(appConfigModel);
            }
        });
    }

    private void showMoreAppsIfNeeded(AppConfigModel appConfigModel) {
        try {
            // The activity may have been destroyed while the config loaded.
            if (isDestroyed) {
                return;
            }
            if (appConfigModel != null) {
                showMoreAppsDialog(appConfigModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMoreAppsDialog(AppConfigModel appConfigModel) {
        try {
            if (isDestroyed) {
                return;
            }
            // Nothing is shown unless the config is marked active.
            if (appConfigModel.isActive()) {
                View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_more_apps, null);

                moreAppsDialog = new Dialog(this);
                moreAppsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                moreAppsDialog.setContentView(dialogLayout);
                // Not cancelable and back is swallowed, so only the close and install buttons
                // remove it.
                moreAppsDialog.setCancelable(false);
                moreAppsDialog.setCanceledOnTouchOutside(false);
                moreAppsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Ignore all event back key.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });

                dialogLayout.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreAppsCloseClicked(v);
                    }
                });
                // Captured here so the click handler opens the link from this config.
                final String appLink = appConfigModel.getLink();
                dialogLayout.findViewById(R.id.btn_install_now).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onInstallClicked(appLink, v);
                    }
                });

                // Load app icon.
                AppCompatImageView appIcon = dialogLayout.findViewById(R.id.img_apps);
                String imgApp = appConfigModel.getImage();
                // Each run of whitespace becomes '+', so "my app icon.png" becomes
                // "my+app+icon.png"; null and empty values pass through unchanged.
                imgApp = TextUtils.isEmpty(imgApp)
                        ? imgApp
                        : imgApp.replaceAll("\\s+", "+").trim();
                ImageLoader.loadImage(this, appIcon, imgApp, R.drawable.background_transparent);

                // Show dialog.
                moreAppsDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMoreAppsCloseClicked(View v) {
        dismissMoreAppsDialog();
    }

    private void onInstallClicked(String appLink, View v) {
        // Go to app download.
        LinkUtils.openLink(this, appLink);

        // Dismiss this dialog after displaying download app.
        dismissMoreAppsDialog();
    }

    private void dismissMoreAppsDialog() {
        try {
            // Setting the field to null after dismissing makes repeat calls do nothing.
            if (moreAppsDialog != null) {
                moreAppsDialog.dismiss();
                moreAppsDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
