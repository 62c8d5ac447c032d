/*
 * Fills the tab bar activity's tab layout and pager fields from the given root view, and clears
 * them on unbind; each construction pairs with one unbind.
 */
package com.brirora.cursoforextrading;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds the tab bar's views.
 */
public class CourseTabBarActivity_ViewBinding implements Unbinder {
  private CourseTabBarActivity target;

  public CourseTabBarActivity_ViewBinding(CourseTabBarActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseTabBarActivity target = this.target;
    // A second unbind fails loudly instead of clearing twice; target is nulled first so the
    // binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewpager = null;
  }
}
