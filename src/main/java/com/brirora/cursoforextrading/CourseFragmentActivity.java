package com.brirora.cursoforextrading;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirora.cursoforextrading.model.CourseModel;
import com.brirora.cursoforextrading.ypylibs.activity.YPYFragmentActivity;
import com.brirora.cursoforextrading.ypylibs.fragment.YPYFragmentConfigModel;
import com.google.android.gms.cast.MediaInfo;

import java.util.ArrayList;

import unnamed.AdManager;
import unnamed.CastHelper;
import unnamed.ListDataManager;
import unnamed.PrefsUtil;

/**
 * Base of the app's screens: sets the layout and binds its views, then lets the screen set itself
 * up. It holds the list data, casting, the banner and the counted interstitial step, sharing, the
 * fullscreen layout and the resume after a pause.
 */
public abstract class CourseFragmentActivity extends YPYFragmentActivity {
    public ListDataManager dataManager;
    public CastHelper castManager;
    protected ViewGroup bannerLayout;
    protected ViewGroup viewContainer;
    protected boolean isPaused;
    private AdManager adManager;
    private Unbinder unbinder;

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        initFragmentStack();
        dataManager = new ListDataManager();
        castManager = CastHelper.getInstance(this);
        bannerLayout = viewContainer = findViewById(R.id.layout_ads);
        if (castManager != null) {
            castManager.setSessionCallback(this::onFullScreenChanged);
        }
        onSetupViews();
    }

    /** Sets up the toolbar with the given background colour, and the Up button when asked. */
    public void onInitialize(int actionBarColor, boolean homeUp) {
        setupToolbarWithHomeUp(actionBarColor, homeUp);
    }

    /** Adds a list fragment to the screen's container with its config. */
    public void addFragment(String tag, String fragmentClassName, Bundle args, YPYFragmentConfigModel.Builder config) {
        args.putParcelable("configure_model", config.build());
        addFragmentInternal(tag, R.id.container, fragmentClassName, 0, null, args);
    }

    /**
     * Lays the screen out again for its orientation: landscape hides the toolbar, the status bar
     * and the banner, portrait shows them.
     */
    public void refreshLayout() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (getSupportActionBar() != null) {
            if (landscape) {
                getSupportActionBar().hide();
            } else {
                getSupportActionBar().show();
            }
        }
        if (landscape) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (viewContainer != null) {
            viewContainer.setVisibility(landscape ? View.GONE : View.VISIBLE);
        }
        getWindow().getDecorView().requestLayout();
    }

    /** Called with true when a Cast session starts or resumes, false when it ends. */
    public void onFullScreenChanged(boolean casting) {
    }

    public void onSetupViews() {
        onSetupContent();
    }

    public void onSetupContent() {
    }

    public AdManager createAdRequest() {
        return new AdManager(this);
    }

    public void setUpBannerAds() {
        adManager = createAdRequest();
        adManager.loadBanner(bannerLayout, this::hideBanner);
    }

    public void hideBanner() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the step under counterKey; every "every"-th time an interstitial is offered first.
     * next always runs, after the interstitial closes or at once when there is none.
     */
    public void showInterstitialAd(String counterKey, int every, Runnable next) {
        long count = PrefsUtil.getLong(this, counterKey, 0) + 1;
        PrefsUtil.putLong(this, counterKey, count);
        if (every > 0 && count % every == 0) {
            if (adManager == null) {
                adManager = createAdRequest();
            }
            adManager.showInterstitial(next);
        } else {
            next.run();
        }
    }

    /** Plays the course on the connected Cast device. */
    public void onStartCast(CourseModel model, int autoplay) {
        if (castManager == null || !castManager.isConnected()) {
            return;
        }
        MediaInfo mediaInfo = model.buildMediaInfo(this, null);
        if (mediaInfo != null && castManager.getRemoteMediaClient() != null) {
            castManager.getRemoteMediaClient().load(mediaInfo, autoplay == 1);
        }
    }

    /** A course was chosen in a list; each screen decides what opens. */
    public void onVideoChosen(ArrayList<CourseModel> list, CourseModel model) {
    }

    public void onShareModel(CourseModel model) {
        String link = !TextUtils.isEmpty(model.getLink()) ? model.getLink()
                : "https://play.google.com/store/apps/details?id=" + getPackageName();
        share(model.getTitle(), model.getTitle() + "\n\n" + link);
    }

    public void shareApp() {
        share(getString(R.string.app_name), getString(R.string.share_text) + "\n\n"
                + "https://play.google.com/store/apps/details?id=" + getPackageName());
    }

    void share(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPaused) {
            isPaused = false;
            onResumeContent();
        }
    }

    /** Called when the screen comes back after a pause. */
    public void onResumeContent() {
    }

    @Override
    protected void onDestroy() {
        if (castManager != null) {
            castManager.setSessionCallback(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
