/*
 * Wires the player activity's nineteen view fields from the root view and routes six buttons'
 * clicks to the activity's onClick. Each view is looked up by id and type as a required view, so
 * the layout and these fields must stay in step or the lookup fails. unbind undoes both halves:
 * the fields are nulled and the click listeners removed, leaving the activity holding no views
 * once its layout is gone.
 */
package com.brirora.cursoforextrading;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirora.cursoforextrading.ypylibs.view.CircularProgressBar;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Binds the player's views and hands the clicks on its six controls to onClick.
 */
public class CourseVideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Both arrays are sized from this list, so adding an id here is enough to route that view's
   * clicks to onClick and detach it on unbind.
   */
  private static final int[] CLICK_IDS = {R.id.btn_play, R.id.btn_full_screen, R.id.btn_forward,
      R.id.btn_replay, R.id.btn_prev, R.id.btn_next};

  private CourseVideoPlayerActivity target;
  /**
   * Holds each clickable view so unbind can detach the listener set on it; slot i belongs to
   * CLICK_IDS[i].
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  public CourseVideoPlayerActivity_ViewBinding(final CourseVideoPlayerActivity target, View source) {
    this.target = target;

    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mBtnPlay'", AppCompatImageView.class);
    target.mBtnFullScreen = Utils.findRequiredViewAsType(source, R.id.btn_full_screen, "field 'mBtnFullScreen'", AppCompatImageView.class);
    target.mImgChromeCast = Utils.findRequiredViewAsType(source, R.id.img_chrome_cast, "field 'mImgChromeCast'", AppCompatImageView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mLayoutSeekControl = Utils.findRequiredViewAsType(source, R.id.layout_seek_control, "field 'mLayoutSeekControl'", RelativeLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", IndicatorSeekBar.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.mLayoutTotalControl = Utils.findRequiredViewAsType(source, R.id.layout_total_control, "field 'mLayoutTotalControl'", RelativeLayout.class);
    target.mLayoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mLayoutVideo'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CircularProgressBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLayoutContainer'", FrameLayout.class);
    target.frame_moretab = Utils.findRequiredViewAsType(source, R.id.frame_moretab, "field 'frame_moretab'", FrameLayout.class);
    target.lnyDocument = Utils.findRequiredViewAsType(source, R.id.lny_document, "field 'lnyDocument'", RelativeLayout.class);
    target.btnOpendocument = Utils.findRequiredViewAsType(source, R.id.btn_open_document, "field 'btnOpendocument'", MaterialButton.class);
    target.bnt_next_doc = Utils.findRequiredViewAsType(source, R.id.bnt_next_doc, "field 'bnt_next_doc'", Button.class);
    target.lny_withoutvwpg = Utils.findRequiredViewAsType(source, R.id.lny_withoutvwpg, "field 'lny_withoutvwpg'", LinearLayout.class);
    target.tvNameDocument = Utils.findRequiredViewAsType(source, R.id.tv_name_document, "field 'tvNameDocument'", TextView.class);

    // Each button gets its own listener that forwards the tapped view itself to onClick. The
    // debouncing base ignores further taps until its re-enable step has run on the main thread, so
    // a rapid double tap reaches onClick once.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    CourseVideoPlayerActivity target = this.target;
    // Guards against a second unbind, when the fields below are already null and the click views
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected once the layout is torn down, even if the
    // activity object outlives it.
    target.mBtnPlay = null;
    target.mBtnFullScreen = null;
    target.mImgChromeCast = null;
    target.mTvCurrentTime = null;
    target.mTvDuration = null;
    target.mLayoutSeekControl = null;
    target.mSeekBar = null;
    target.mVideoView = null;
    target.mLayoutTotalControl = null;
    target.mLayoutVideo = null;
    target.mProgressBar = null;
    target.mTabLayout = null;
    target.mLayoutContainer = null;
    target.frame_moretab = null;
    target.lnyDocument = null;
    target.btnOpendocument = null;
    target.bnt_next_doc = null;
    target.lny_withoutvwpg = null;
    target.tvNameDocument = null;

    // Listeners are removed before the slots are cleared, so a view that lingers no longer
    // forwards taps to the activity.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
