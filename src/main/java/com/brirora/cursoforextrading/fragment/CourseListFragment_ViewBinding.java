/*
 * Binds the course list fragment's views from an inflated layout into its fields, and clears those
 * fields again on unbind. The constructor assigns each field from a view id in the source view.
 * unbind() later nulls the same fields so the fragment holds no view references. Each instance
 * serves one bind/unbind cycle.
 */
package com.brirora.cursoforextrading.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirora.cursoforextrading.R;
import com.brirora.cursoforextrading.ypylibs.view.CircularProgressBar;
import com.brirora.cursoforextrading.ypylibs.view.YPYRecyclerView;


public class CourseListFragment_ViewBinding implements Unbinder {
  private CourseListFragment target;

  /**
   * Butterknife's findRequiredView helpers throw if the id is absent from the source layout or the
   * view has the wrong type, so every field except the footer must exist in the layout.
   */
  public CourseListFragment_ViewBinding(CourseListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_datas, "field 'mRecyclerView'", YPYRecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
    target.mTvInfoEmpty = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfoEmpty'", TextView.class);
    target.mLayoutEmptyStates = Utils.findRequiredView(source, R.id.layout_empty_state, "field 'mLayoutEmptyStates'");
    target.mTvSubInfoEmpty = Utils.findRequiredViewAsType(source, R.id.tv_sub_info, "field 'mTvSubInfoEmpty'", AppCompatTextView.class);
    target.mImgViewEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty_states, "field 'mImgViewEmpty'", AppCompatImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The footer uses plain findViewById, so it is optional: a layout without the loading footer
    // leaves mFooterView null instead of failing the bind.
    target.mFooterView = source.findViewById(R.id.loading_footer);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled. A
    // second unbind() call then sees null and throws instead of silently running again.
    CourseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mTvInfoEmpty = null;
    target.mLayoutEmptyStates = null;
    target.mTvSubInfoEmpty = null;
    target.mImgViewEmpty = null;
    target.mRefreshLayout = null;
    target.mFooterView = null;
  }
}
