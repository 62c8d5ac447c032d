/*
 * Plays the lessons of one course. Video lessons stream through an ExoMedia VideoView that uses
 * the app's own controls, and lessons of type "F" swap the video panel for a document card that
 * opens a reader. The list fragment tagged TAG_FR_LIST_PLAYING drives navigation: onVideoChosen,
 * selectListItem and the refresh methods all reach it by that tag, and playback lands in
 * playVideo. The playback position is written to CacheManager on a disk-IO thread when the user
 * moves to another lesson or leaves, and it is restored by a seek after the video is prepared.
 * Four Handlers run the delayed work: a progress tick each second, hiding the controls after 2.5
 * s, and unlocking the orientation after 3 s. While a cast session is connected, play commands go
 * to the RemoteMediaClient instead of the local view.
 */
package com.brirora.cursoforextrading;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.nmp.manager.window.WindowInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.brirora.cursoforextrading.fragment.CourseHomeFragment;
import com.brirora.cursoforextrading.fragment.MoreTabFragment;
import com.brirora.cursoforextrading.model.CourseModel;
import com.brirora.cursoforextrading.model.imgloader.GlideOptions;
import com.brirora.cursoforextrading.ypylibs.fragment.YPYFragmentConfigModel;
import com.brirora.cursoforextrading.ypylibs.view.CircularProgressBar;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;

import java.util.ArrayList;

import unnamed.AdManager;
import unnamed.AppLogger;
import unnamed.CacheManager;
import unnamed.MediaUtils;
import unnamed.CastHelper;
import unnamed.DisplayUtil;
import unnamed.NetworkUtil;
import unnamed.PrefsUtil;
import unnamed.ThreadPool;

public class CourseVideoPlayerActivity extends CourseFragmentActivity implements View.OnClickListener {

    /**
     * Lesson now on screen, either video or document. The save-progress, mark-watched, cast, share
     * and retry paths all read it.
     */
    private CourseModel currentModel;
    /**
     * Set only in handleConfigurationChange, and true exactly when the new orientation is
     * landscape. toggleFullScreen reads it to pick the opposite orientation, and handleBackKey
     * reads it to rotate back instead of leaving.
     */
    private boolean isFullScreen;
    /**
     * Raised when fullscreen mode begins and consumed when it ends, which triggers one
     * playVideo(currentModel) reload from the saved position.
     */
    private boolean resumeAfterCast;
    /**
     * Whether the last setPlaybackState call came from the user. onResumeContent skips auto-resume
     * when it is true, so a video the user paused stays paused after returning to the app.
     */
    private boolean keepPlaying;

    /**
     * True from onVideoPrepared until an error, completion or a new load. It gates seeking, the
     * progress tick loop and saving of progress.
     */
    private boolean isVideoReady;
    /**
     * Means "paused while it had been playing". onPause sets it, and setPlaybackState stores the
     * opposite of the requested state. togglePlayPause resumes local playback only when it is
     * true.
     */
    private boolean wasPlaying;
    /**
     * Id read from the "target_id" extra. The value 0, which is also the default when the extra is
     * absent, makes onSetupContent leave the screen. The id is passed on to the list fragment.
     */
    public long targetId;

    // ===== UI =====
    @BindView(R.id.btn_play) AppCompatImageView mBtnPlay;
    @BindView(R.id.btn_full_screen) AppCompatImageView mBtnFullScreen;
    @BindView(R.id.img_chrome_cast) AppCompatImageView mImgChromeCast;
    @BindView(R.id.tv_current_time) TextView mTvCurrentTime;
    @BindView(R.id.tv_duration) TextView mTvDuration;
    @BindView(R.id.layout_seek_control) RelativeLayout mLayoutSeekControl;
    @BindView(R.id.seek_bar) IndicatorSeekBar mSeekBar;
    @BindView(R.id.video_view) com.devbrackets.android.exomedia.ui.widget.VideoView mVideoView;
    @BindView(R.id.layout_total_control) RelativeLayout mLayoutTotalControl;
    @BindView(R.id.layout_video) RelativeLayout mLayoutVideo;
    @BindView(R.id.progress_bar) CircularProgressBar mProgressBar;
    @BindView(R.id.tab_layout) TabLayout mTabLayout;
    /**
     * Shown for tab 0 and hidden for tab 1 by showTabContent.
     */
    @BindView(R.id.container) FrameLayout mLayoutContainer;
    /**
     * Hosts MoreTabFragment and is shown only for tab 1.
     */
    @BindView(R.id.frame_moretab) FrameLayout frame_moretab;

    // ===== Cast reconnection =====
    private CastHelper castHelper;

    // ===== Handlers =====
    private Handler progressHandler    = new Handler();
    /**
     * Carries only the pending hideControls call. It is cleared before each reschedule, so only
     * the latest 2.5 s timer fires.
     */
    private Handler controlsHandler    = new Handler();
    private Handler hideHandler        = new Handler();
    /**
     * Holds the single pending reset to sensor orientation. Clearing it first keeps rapid toggles
     * from stacking resets.
     */
    private Handler orientationHandler = new Handler();

    // Document
    @BindView(R.id.lny_document)
    RelativeLayout lnyDocument;
    @BindView(R.id.btn_open_document)
    MaterialButton btnOpendocument;
    @BindView(R.id.bnt_next_doc)
    Button bnt_next_doc;



    @BindView(R.id.lny_withoutvwpg)
    LinearLayout lny_withoutvwpg;


    @BindView(R.id.tv_name_document)
    TextView tvNameDocument;

    /**
     * Link of the document lesson last shown. openDocumentReader passes it as the "link" extra.
     */
    private String documentUrl = "";
    /**
     * Title of the document lesson last chosen. It is set in playVideo for "F" lessons and written
     * to tvNameDocument during setup.
     */
    private String documentTitle = "";

    @Override
    public int getLayoutResId() { return R.layout.activity_video_player; }

    @Override
    public AdManager createAdRequest() {

        // The base class may return null. In that case no ad unit is set, and the null is passed
        // through to the caller.
        AdManager adManager = super.createAdRequest();

        if (adManager!=null)
            adManager.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        return adManager;

    }
    @Override
    public void onSetupContent() {
        // The steps run in a fixed order. The target id is checked first, so a missing id exits
        // through handleBackKey before any listener is wired. The list fragment is added before
        // the seek bar, overlay, video and tab listeners.
        super.onSetupContent();

        Intent intent = getIntent();
        if (intent != null) {
            targetId = intent.getLongExtra("target_id", 0);
        }
        if (targetId == 0) {
            handleBackKey();
            return;
        }

        // Resets the same "play_count" preference key that onVideoChosen hands to
        // showInterstitialAd, so that count starts from zero each time this screen opens.
        PrefsUtil.putLong(this, "play_count", 0);
        onInitialize(0, true);
        addPlayingListFragment();

        mSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override public void onStartTrackingTouch(IndicatorSeekBar seekBar) {}
            @Override public void onSeeking(com.warkiz.widget.SeekParams seekParams) {}
            @Override public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                try {
                    if (!isVideoReady) return;
                    long duration = mVideoView.getDuration();
                    if (duration > 0) {
                        // The seek bar runs from 0 to 100, so its progress is a percentage. For
                        // example, progress 40 on a 300000 ms video gives 40 * 300000 / 100 =
                        // 120000 ms, and the result is cast to int.
                        int seekPos = (int) (seekBar.getProgress() * duration / 100f);
                        mVideoView.seekTo(seekPos);
                    } else {
                        // When the duration is unknown (0 or less), the bar snaps back to 0
                        // instead of seeking.
                        mSeekBar.setProgress(0);
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        enableHomeUp();
        // The img_fake overlay consumes every touch by returning true. Each touch shows the
        // controls, and the 2.5 s auto-hide is re-armed only when no cast device is connected, so
        // the controls stay up while casting.
        findViewById(R.id.img_fake).setOnTouchListener((v, event) -> {
            setControlsVisible(true);
            if (castManager == null || !castManager.isConnected()) {
                scheduleControlsHide();
            }
            return true;
        });

        setupVideoListeners();
        setupTabs();

        tvNameDocument.setText(documentTitle);
        bnt_next_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the list forward by one lesson, like btn_next, but without saving progress
                // first.
                selectListItem(1);
            }
        });
    }

    // ================================================================
    // SETUP
    // ================================================================

    private void addPlayingListFragment() {
        // The bundle carries targetId under "target_id". The fragment's tag must match the lookups
        // in onVideoChosen, selectListItem and refreshListFragment.
        Bundle bundle = new Bundle();
        bundle.putLong("target_id", targetId);
        YPYFragmentConfigModel.Builder configModel = YPYFragmentConfigModel.Builder
                .create(1)
                .setShowSearch(false)
                .setIdMenu(0)
                .setShowBack(true);
        addFragment("TAG_FR_LIST_PLAYING", CourseHomeFragment.class.getName(), bundle, configModel);
    }

    private void setupVideoListeners() {
        // Routes the prepared, error and completion events into this activity's readiness state.
        // FIT_CENTER keeps the whole frame visible inside the panel.
        mVideoView.setOnPreparedListener(this::onVideoPrepared);
        mVideoView.setOnErrorListener(this::onVideoError);
        mVideoView.setOnCompletionListener(this::onVideoCompleted);
        mVideoView.setScaleType(ScaleType.FIT_CENTER);
        // The app drives its own controls: ExoMedia 5 adds its default ones unless told not to.
        mVideoView.setVideoControls(null);
    }

    // ================================================================
    // PLAY
    // ================================================================

    public void playVideo(CourseModel model) {
        // The guards run in order: an empty link, then no network. Each one shows a toast and
        // leaves the screen. Document lessons pass through both guards too.
        String url = model.getLink();
        if (TextUtils.isEmpty(url)) {
            showToastRes(R.string.info_play_video_error);
            handleBackKey();
            return;
        }

        if (!NetworkUtil.isConnected(this)) {
            showToastRes(R.string.info_lose_internet);
            handleBackKey();
            return;
        }

        // Document lessons stop here. They become currentModel but never reach the player, and
        // their title is kept for the document panel.
        if (model.getType().equals("F")) {
            // Documents are shown in the document panel instead of the player
            currentModel = model;
            documentTitle = model.getTitle();
            showDocument(model);
            return;
        }

        // Switches the top area back from the document card to the video panel.
        mLayoutVideo.setVisibility(View.VISIBLE);
        lnyDocument.setVisibility(View.GONE);
        // This is called before the spinner is shown, because setControlsVisible does nothing
        // while the progress bar is visible.
        setControlsVisible(false);
        currentModel = model;
        setActionBarTitle(!TextUtils.isEmpty(model.getTitle())
                ? model.getTitle() : getString(R.string.app_name));

        // Check if casting
        if (castManager != null && castManager.isConnected()) {
            // While connected, the local view is not loaded at all. The lesson goes to the cast
            // device, and the cast artwork fills the player.
            loadThumbnail();
            setProgressVisible(false);
            setControlsVisible(false);
            onStartCast(model, 1);
            return;
        }

        // Cancels any tick or delayed seekAndPlay left from the previous video, so none of them
        // acts on the new one. Clearing isVideoReady also ends the tick loop.
        progressHandler.removeCallbacksAndMessages(null);
        mBtnPlay.setImageResource(R.drawable.ic_play_circle_outline_24dp);
        isVideoReady = false;

        // While this spinner shows, togglePlayPause, selectListItem and setControlsVisible return
        // early, until onVideoPrepared or onVideoError hides it.
        setProgressVisible(true);
        mTvDuration.setText("00:00");
        mTvCurrentTime.setText("00:00");
        mSeekBar.setProgress(0);

        try {
            // Stops the previous stream only if it is still playing.
            if (mVideoView.isPlaying()) {
                mVideoView.stop();
            }
        } catch (Exception e) { e.printStackTrace(); }

        try {
            // Loading is asynchronous. The outcome arrives through the listeners set in
            // setupVideoListeners. A link that cannot be loaded leaves the screen.
            mVideoView.setMedia(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
            handleBackKey();
        }
    }

    private void loadThumbnail() {
        // Returns if the cast image view is not bound. Otherwise it loads a fixed remote picture
        // at 200 dp, with high priority and a transparent placeholder.
        if (mImgChromeCast == null) return;
        GlideOptions options = new GlideOptions()
                .dontAnimate()
                .placeholder(R.drawable.background_transparent)
                .priority(Priority.HIGH);

        Glide.with(this)
                .load("https://www.diygenius.com/wp-content/uploads/2015/06/android-apps-for-learning.jpg")
                .apply(options)
                .override(DisplayUtil.dpToPx(200))
                .into(mImgChromeCast);
    }

    // ================================================================
    // CALLBACKS
    // ================================================================

    private void onVideoPrepared() {
        // The stream is ready, so the pause icon and the auto-hide timer are set before the window
        // info picks how playback starts.
        try {
            isVideoReady = true;
            mBtnPlay.setImageResource(R.drawable.ic_pause_circle_outline_24dp);
            scheduleControlsHide();

            WindowInfo windowInfo = mVideoView.getWindowInfo();
            if (windowInfo != null) {
                // A dynamic window is a live stream. Seeking is turned off and the live label
                // replaces the clock. Because the seek bar is then disabled, saveProgressThen
                // skips saving for live streams.
                boolean isDynamic = windowInfo.getCurrentWindow().isDynamic;
                mSeekBar.setEnabled(!isDynamic);
                mTvCurrentTime.setText(isDynamic ? getString(R.string.title_live) : "00:00");
                mTvCurrentTime.setTextColor(getResources().getColor(
                        isDynamic ? R.color.color_reset : R.color.play_color_text));
                mTvDuration.setText("00:00");

                // There are three cases. A live stream starts at once and gets no progress tick,
                // so its labels stay put. A saved position strictly between 0 and the duration
                // resumes through seekAndPlay: for example, 90000 of 600000 resumes at 1:30.
                // Otherwise, including a position of 0 or at least the duration, playback starts
                // from the beginning with ticks.
                if (isDynamic) {
                    setProgressVisible(false);
                    mVideoView.start();
                } else if (currentModel != null
                        && currentModel.getProgress() > 0
                        && currentModel.getProgress() < mVideoView.getDuration()) {
                    long saved = currentModel.getProgress();
                    // The saved value is copied into a local variable, so the delayed seek uses
                    // the position read at prepare time. The 200 ms delay runs on progressHandler,
                    // so playVideo cancels it if another lesson loads first.
                    progressHandler.postDelayed(() -> seekAndPlay(saved), 200);
                } else {
                    setProgressVisible(false);
                    mVideoView.start();
                    scheduleProgressTick();
                }
            } else {
                // Missing window info is treated as a failed load: the screen leaves with an error
                // toast.
                isVideoReady = false;
                showToastRes(R.string.info_play_video_error);
                handleBackKey();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    private boolean onVideoError(Exception e) {
        // Resetting to not-ready makes the next play tap reload the lesson through playVideo
        // instead of resuming.
        try {
            setProgressVisible(false);
            mBtnPlay.setImageResource(R.drawable.ic_play_circle_outline_24dp);
            isVideoReady = false;
            showPlayErrorDialog();
        } catch (Exception ex) { ex.printStackTrace(); }
        return false;
    }

    private void seekAndPlay(long position) {
        // The labels and bar are updated to the target position right away, instead of waiting for
        // the first tick one second later.
        mVideoView.seekTo(position);
        updateTimeDisplay(position);
        setProgressVisible(false);
        mVideoView.start();
        scheduleProgressTick();
    }

    private void onVideoCompleted() {
        // After completion the bar is pinned at 100 and the lesson is marked watched, which resets
        // its stored progress to 0. Then the list advances one item.
        try {
            mBtnPlay.setImageResource(R.drawable.ic_play_circle_outline_24dp);
            isVideoReady = false;
            controlsHandler.removeCallbacksAndMessages(null);
            mSeekBar.setProgress(100);

            markCurrentVideoChecked();

            // Move to the next video
            selectListItem(1);
        } catch (Exception e) { e.printStackTrace(); }
    }


    // ================================================================
    // ERROR
    // ================================================================

    private void showPlayErrorDialog() {
        // A single-button OK dialog that shows the playback error text.
        MaterialDialog.Builder d = createBaseDialogBuilder(R.string.title_info, R.string.title_ok, 0);
        d.content(R.string.info_play_video_error);
        d.show();
    }

    // ================================================================
    // CLICKS (@OnClick handles this automatically via ButterKnife)
    // ================================================================

    @Override
    @OnClick({R.id.btn_play, R.id.btn_full_screen, R.id.btn_forward, R.id.btn_replay, R.id.btn_prev, R.id.btn_next})
    public void onClick(View view) {
        // Prev and next save the position without a callback. The switch happens at once, and
        // because saveProgressThen captures the lesson first, the old lesson's position is the one
        // stored.
        switch (view.getId()) {
            case R.id.btn_play:
                togglePlayPause(true);
                break;
            case R.id.btn_full_screen:
                toggleFullScreen();
                break;
            case R.id.btn_forward:
                // Steps forward or back by 15 s. See seekBy.
                seekBy(1);
                break;
            case R.id.btn_replay:
                seekBy(-1);
                break;
            case R.id.btn_prev:
                saveProgressThen(null);
                selectListItem(-1);
                break;
            case R.id.btn_next:
                saveProgressThen(null);
                selectListItem(1);
                break;
        }
    }

    // ================================================================
    // PLAY / PAUSE
    // ================================================================

    private void togglePlayPause(boolean byUser) {
        // The checks run in order. Casting goes to the remote player. A visible spinner makes the
        // tap do nothing. A lesson not yet ready is reloaded from scratch. A playing video is
        // paused. A paused video with wasPlaying set resumes. Any other state does nothing.
        try {
            if (castManager != null && castManager.isConnected()) {
                toggleRemotePlayback();
                return;
            }

            if (mProgressBar.getVisibility() == View.VISIBLE) return;

            if (!isVideoReady) {
                playVideo(currentModel);
            } else if (mVideoView.isPlaying()) {
                setPlaybackState(false, byUser);
            } else if (wasPlaying) {
                setPlaybackState(true, false);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void toggleRemotePlayback() {
        // With an active helper session, it toggles remote playback. Without one, casting of
        // currentModel starts again.
        try {
            CastHelper helper = CastHelper.getInstance(this);
            if (castManager != null && currentModel != null) {
                RemoteMediaClient rmc = castManager.getRemoteMediaClient();
                if (helper.getSession() != null) {
                    rmc.togglePlayback();
                } else {
                    onStartCast(currentModel, 1);
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void setPlaybackState(boolean play, boolean userAction) {
        // Pausing leaves wasPlaying true, which is the condition togglePlayPause needs to resume.
        // keepPlaying records whether the user caused the change, for onResumeContent.
        wasPlaying = !play;
        keepPlaying = userAction;
        if (play) {
            mVideoView.start();
            scheduleControlsHide();
        } else {
            // Pausing cancels the hide timer and shows the controls, so they stay on screen while
            // paused.
            controlsHandler.removeCallbacksAndMessages(null);
            setControlsVisible(true);
            mVideoView.pause();
        }
        mBtnPlay.setImageResource(play
                ? R.drawable.ic_pause_circle_outline_24dp
                : R.drawable.ic_play_circle_outline_24dp);
    }

    private void scheduleProgressTick() {
        // One-second loop. updateProgressTick re-posts itself only while isVideoReady is true.
        progressHandler.postDelayed(() -> updateProgressTick(), 1000);
    }

    private void updateProgressTick() {
        try {
            if (!isVideoReady) return;
            updateTimeDisplay(mVideoView.getCurrentPosition());
            scheduleProgressTick();
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void updateTimeDisplay(long position) {
        // Bar percentage = position / duration * 100, truncated. For example, 45000 of 180000
        // gives 25. It is skipped when the duration is 0 or less, so there is no division by zero.
        mTvCurrentTime.setText(MediaUtils.formatDuration(position));
        long duration = mVideoView.getDuration();
        mTvDuration.setText(MediaUtils.formatDuration(duration));
        if (duration > 0) {
            mSeekBar.setProgress((int) ((float) position / duration * 100));
        }
    }

    /**
     * Moves by dir * 15 s, then clamps. A result below 0 becomes 0. A result past the end becomes
     * one second before the end: for example, 290000 forward on 300000 gives 305000, which becomes
     * 299000. A result exactly equal to the duration is kept.
     */
    private void seekBy(int dir) {
        try {
            if (!isVideoReady) return;
            long pos = mVideoView.getCurrentPosition();
            long duration = mVideoView.getDuration();
            long newPos = pos + (dir * 15000L);
            if (newPos <= 0) newPos = 0;
            if (newPos > duration) newPos = duration - 1000;
            AppLogger.log("DCM", "===>seek to=" + newPos + "==>duration=" + duration);
            mVideoView.seekTo(newPos);
        } catch (Exception e) { e.printStackTrace(); }
    }

    // ================================================================
    // CONTROLS VISIBILITY
    // ================================================================

    private void scheduleControlsHide() {
        // Cancels first, so each touch restarts the full 2500 ms instead of queueing several
        // hides.
        controlsHandler.removeCallbacksAndMessages(null);
        controlsHandler.postDelayed(this::hideControls, 2500);
    }

    private void hideControls() {
        setControlsVisible(false);
    }

    private void setControlsVisible(boolean visible) {
        // Showing and hiding are both ignored while the spinner is visible. When both change, the
        // spinner must be hidden first, as syncRemoteState does.
        try {
            // Keep controls hidden while loading
            if (mProgressBar.getVisibility() == View.VISIBLE) return;
            mLayoutTotalControl.setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void setProgressVisible(boolean visible) {
        try {
            mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) { e.printStackTrace(); }
    }

    // ================================================================
    // FULLSCREEN
    // ================================================================

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        // Fullscreen mode hides the local seek controls and shows the cast artwork. It is handled
        // as a handoff: the position is saved, local playback pauses, and onCastSessionReady runs
        // 300 ms later.
        super.onFullScreenChanged(fullScreen);
        try {
            mBtnFullScreen.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
            mLayoutSeekControl.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
            mImgChromeCast.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
            findViewById(R.id.btn_replay).setVisibility(fullScreen ? View.GONE : View.VISIBLE);
            findViewById(R.id.btn_forward).setVisibility(fullScreen ? View.GONE : View.VISIBLE);

            if (fullScreen) {
                // Entering fullscreen saves the position and marks the video to be reloaded
                // from it with playVideo once fullscreen ends.
                saveProgressThen(null);
                resumeAfterCast = true;
                loadThumbnail();
                if (mVideoView.isPlaying()) {
                    setPlaybackState(false, false);
                }
                progressHandler.postDelayed(this::onCastSessionReady, 300);
            } else {
                // Leaving fullscreen clears progressHandler. This drops a pending
                // onCastSessionReady and any tick before the reload below. Then the cast listener
                // is detached.
                progressHandler.removeCallbacksAndMessages(null);

                if (resumeAfterCast) {
                    playVideo(currentModel);
                    resumeAfterCast = false;
                }

                if (castHelper != null) {
                    castHelper.setListener(null);
                    castHelper = null;
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void toggleFullScreen() {
        // Forces the opposite orientation to the current one. isFullScreen itself changes only
        // when the configuration change arrives. The reset 3 s later returns control to the
        // sensor, so the device can rotate again.
        try {
            setRequestedOrientation(
                    isFullScreen
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            scheduleOrientationReset();
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void scheduleOrientationReset() {
        orientationHandler.removeCallbacksAndMessages(null);
        orientationHandler.postDelayed(
                () -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR),
                3000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new configuration is handed to handleConfigurationChange, which resizes the video
        // panel.
        super.onConfigurationChanged(newConfig);
        handleConfigurationChange(newConfig);
    }

    private void handleConfigurationChange(Configuration newConfig) {
        // Clears the base class's viewContainer. Landscape makes the video fill its parent, and
        // portrait gives it the fixed portrait height. Other orientations only update the flag and
        // the icon. The orientation lock is rescheduled in every case.
        if (newConfig == null) return;
        try {
            isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

            if (viewContainer.getChildCount() > 0) {
                viewContainer.removeAllViews();
            }

            mBtnFullScreen.setImageResource(isFullScreen
                    ? R.drawable.ic_fullscreen_exit_24dp
                    : R.drawable.ic_fullscreen_24dp);

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mLayoutVideo.setLayoutParams(lp);
                refreshLayout();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.video_height_portrait_mode));
                mLayoutVideo.setLayoutParams(lp);
                refreshLayout();
            }

            scheduleOrientationReset();
        } catch (Exception e) { e.printStackTrace(); }
    }

    // ================================================================
    // CAST
    // ================================================================

    private void onCastSessionReady() {
        // The helper listener is attached only once, so later cast state changes call
        // syncRemoteState. Without a connection, the pause made on entering fullscreen left
        // wasPlaying true, so togglePlayPause(false) resumes local playback if the video was
        // ready.
        if (castHelper == null) {
            castHelper = CastHelper.getInstance(this);
            castHelper.setListener(this::syncRemoteState);
        }
        setControlsVisible(true);
        if (currentModel != null) {
            togglePlayPause(false);
            syncRemoteState();
        }
    }

    private void syncRemoteState() {
        try {
            // Maps the remote player state onto the spinner, the controls and the play icon. The
            // spinner is always set before the controls, because setControlsVisible ignores calls
            // while the spinner shows.
            if (mBtnPlay == null || castManager == null) return;

            RemoteMediaClient rmc = castManager.getRemoteMediaClient();
            if (rmc == null) {
                mBtnPlay.setImageResource(R.drawable.ic_play_circle_outline_24dp);
                return;
            }

            int state = rmc.getPlayerState();
            switch (state) {
                case MediaStatus.PLAYER_STATE_PLAYING:
                    setProgressVisible(false);
                    setControlsVisible(true);
                    scheduleControlsHide();
                    mBtnPlay.setImageResource(R.drawable.ic_pause_circle_outline_24dp);
                    break;
                case MediaStatus.PLAYER_STATE_BUFFERING:
                case MediaStatus.PLAYER_STATE_LOADING:
                    setProgressVisible(true);
                    setControlsVisible(false);
                    mBtnPlay.setImageResource(R.drawable.ic_play_circle_outline_24dp);
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    setProgressVisible(false);
                    setControlsVisible(true);
                    scheduleControlsHide();
                    mBtnPlay.setImageResource(R.drawable.ic_play_circle_outline_24dp);
                    break;
                // Idle or any unknown state hides both the spinner and the controls.
                default:
                    setProgressVisible(false);
                    setControlsVisible(false);
                    mBtnPlay.setImageResource(R.drawable.ic_play_circle_outline_24dp);
                    break;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    // ================================================================
    // VIDEO SELECTED
    // ================================================================

    @Override
    public void onVideoChosen(ArrayList<CourseModel> list, CourseModel item) {
        // Choosing the lesson already current does nothing, judged by CourseModel.equals. The list
        // highlight is updated before the ad. Playback waits until showInterstitialAd runs
        // playModel as its callback.
        if (currentModel != null && currentModel.equals(item)) return;

        CourseHomeFragment f = (CourseHomeFragment)
                getSupportFragmentManager().findFragmentByTag("TAG_FR_LIST_PLAYING");
        if (f != null) f.selectModel(item);

        showInterstitialAd("play_count", 1, () -> playModel(item));
    }

    private void playModel(CourseModel model) {
        playVideo(model);
    }

    public void openDocumentReader() {
        // Opening a document counts it as watched. The reader gets documentUrl under "link".
        markCurrentVideoChecked();
        Intent intent = new Intent(CourseVideoPlayerActivity.this, ReadViewActivity.class);
        intent.putExtra("link",documentUrl);
        startActivity(intent);
    }

    public void showDocument(CourseModel item) {
        // Shows the document card in place of the player. The video view is stopped
        // unconditionally, after the stop-if-playing check.
        mProgressBar.setVisibility(View.GONE);
        mLayoutVideo.setVisibility(View.GONE);

        lnyDocument.setVisibility(View.VISIBLE);
        documentUrl = item.getLink();
        tvNameDocument.setText(item.getTitle());
        btnOpendocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocumentReader();
            }
        });

        try {
            if (mVideoView.isPlaying()) {
                mVideoView.stop();
            }
            mVideoView.stop();

        } catch (Exception e) { e.printStackTrace(); }
    }

    public void setupTabs() {
        // The lessons tab is selected as it is added, before the listener exists, so
        // showTabContent is not called for it and this method does not set the first visibility of
        // the two frames. MoreTabFragment is placed into frame_moretab once.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        ViewCompat.setElevation(mTabLayout, 0);
        mTabLayout.addTab(mTabLayout.newTab()
                .setText(getApplicationContext().getString(R.string.lessons)), true);
        mTabLayout.addTab(mTabLayout.newTab()
                .setText(getApplicationContext().getString(R.string.more)));

        MoreTabFragment moreTabFragment = new MoreTabFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_moretab, moreTabFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();

        mTabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabContent(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    private void showTabContent(int position) {
        // Position 0 shows the lesson list, and position 1 shows the More frame. Other positions
        // are ignored.
        switch (position) {
            case 0:
                mLayoutContainer.setVisibility(View.VISIBLE);
                frame_moretab.setVisibility(View.GONE);
                break;
            case 1:
                mLayoutContainer.setVisibility(View.GONE);
                frame_moretab.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void selectListItem(int direction) {
        // Ignored while the spinner shows, so repeated next or previous taps during loading are
        // dropped. The fragment's playNext picks the neighbouring lesson.
        try {
            if (mProgressBar.getVisibility() == View.VISIBLE) return;
            CourseHomeFragment f = (CourseHomeFragment)
                    getSupportFragmentManager().findFragmentByTag("TAG_FR_LIST_PLAYING");
            if (f != null) f.playNext(direction);
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void markCurrentVideoChecked() {
        // Lessons with an id of 0 or less are skipped. The model is captured first, so a lesson
        // change before the disk thread runs does not redirect the write.
        if (currentModel == null || currentModel.getId() <= 0) return;
        CourseModel model = currentModel;
        ThreadPool.getInstance().diskIO().execute(() -> markVideoChecked(model));
    }

    private void markVideoChecked(CourseModel currentModel) {
        // Runs on the disk-IO thread. The cache stores position 0 with the flag true, and the
        // in-memory model mirrors this. The list refresh is posted back to the UI thread.
        try {
            AppLogger.log("DCM", "======>updateCheckedVideo=" + currentModel.getTitle()
                    + "===>id=" + currentModel.getId());
            CacheManager.getInstance(this)
                    .saveProgress(currentModel.getId(), 0, true);
            currentModel.setDownloaded(true);
            currentModel.setProgress(0);
            runOnUiThread(() -> refreshListFragment(currentModel));
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void refreshListFragment(CourseModel currentModel) {
        // Redraws only the given lesson's row, if the list fragment is attached.
        CourseHomeFragment f = (CourseHomeFragment)
                getSupportFragmentManager().findFragmentByTag("TAG_FR_LIST_PLAYING");
        if (f != null) f.refreshModel(currentModel);
    }

    // ================================================================
    // BACK / EXIT
    // ================================================================

    @Override
    public boolean handleBackKey() {
        // In fullscreen, back rotates to portrait instead of leaving. Otherwise the position is
        // saved before returning to the main screen.
        if (isFullScreen) { toggleFullScreen(); return true; }
        saveProgressThen(() -> returnToMainActivity());
        return true;
    }

    private void returnToMainActivity() {
        try {
            // Closes the progress dialog that saveProgressThen opened for this callback, then
            // replaces this screen with the main activity.
            hideProgress();
            startActivity(new Intent(this, CourseMainActivity.class));
            finish();
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void saveProgressThen(final Runnable callback) {
        // Nothing is saved without a lesson, with an id of 0 or less, before the video is ready,
        // or for a live stream, whose seek bar is disabled. In those cases the callback runs at
        // once, on the calling thread.
        if (currentModel == null || currentModel.getId() <= 0 || !isVideoReady
                || !mSeekBar.isEnabled()) {
            if (callback != null) callback.run();
            return;
        }
        final CourseModel model = currentModel;
        long pos = currentModel.getProgress();
        // Falls back to the stored progress if the player cannot report its position.
        try { pos = mVideoView.getCurrentPosition(); }
        catch (Exception e) { e.printStackTrace(); }
        final long position = pos;
        // A blocking progress indicator is shown only when a callback will follow, such as leaving
        // the screen, so the user waits for the save.
        if (callback != null) showProgress();
        ThreadPool.getInstance().diskIO().execute(
                () -> saveProgressAndRun(model, position, callback));
    }

    private void saveProgressAndRun(CourseModel model, long position, Runnable callback) {
        // Writes the position and the existing watched flag on the disk thread, then posts the
        // list refresh and the callback to the UI thread.
        try {
            CacheManager.getInstance(CourseVideoPlayerActivity.this)
                    .saveProgress(model.getId(), position, model.isDownloaded());
            model.setProgress(position);
            runOnUiThread(() -> refreshListAndRun(model, callback));
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void refreshListAndRun(CourseModel model, Runnable callback) {
        // The list row is refreshed before the callback, so it shows the saved progress first.
        refreshListFragment(model);
        if (callback != null) callback.run();
    }

    // ================================================================
    // MENU
    // ================================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cast route button is attached to its menu item only when a cast manager exists. The
        // menu is always shown.
        try {
            getMenuInflater().inflate(R.menu.menu_player, menu);
            if (castManager != null) {
                castManager.setUpRouteButton(menu, R.id.action_route_menu_item);
            }
        } catch (Exception e) { e.printStackTrace(); }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing needs a current lesson. Every item still goes to the base class.
        if (item.getItemId() == R.id.action_share && currentModel != null) {
            onShareModel(currentModel);
        }
        return super.onOptionsItemSelected(item);
    }

    // ================================================================
    // LIFECYCLE
    // ================================================================

    @Override
    protected void onPause() {
        // isPaused belongs to the base class. wasPlaying records that the system, not the user,
        // paused a playing video, so onResumeContent can restart it.
        super.onPause();
        isPaused = true;
        try {
            if (mVideoView.isPlaying()) {
                wasPlaying = true;
                mVideoView.pause();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onResumeContent() {
        super.onResumeContent();
        try {
            // Restarts only a video that was paused by leaving the app. After a user pause
            // keepPlaying is true, so the video stays paused.
            if (wasPlaying && !keepPlaying) {
                wasPlaying = false;
                mVideoView.start();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    protected void onDestroy() {
        // The cast listener is detached and all four handlers are cleared, so no delayed runnable
        // touches the views after destruction. The player is stopped before the base class tears
        // down.
        if (castHelper != null) {
            castHelper.setListener(null);
            castHelper = null;
        }
        orientationHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        controlsHandler.removeCallbacksAndMessages(null);
        try { mVideoView.stop(); } catch (Exception e) { e.printStackTrace(); }
        super.onDestroy();
    }
}
