/*
 * Binds CourseMainActivity's navigation view, drawer layout and background layout from the
 * inflated view, after the parent binding has bound its own views, and clears them again on
 * unbind. Each lookup is required, so a missing or wrongly typed view fails when binding.
 */
package com.brirora.cursoforextrading;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import butterknife.internal.Utils;

public class CourseMainActivity_ViewBinding extends CourseTabBarActivity_ViewBinding {
  private CourseMainActivity target;

  public CourseMainActivity_ViewBinding(CourseMainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mLayoutBackg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBackg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CourseMainActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationView = null;
    target.mDrawerLayout = null;
    target.mLayoutBackg = null;

    super.unbind();
  }
}
