/*
 * Runs a tabbed screen. A subclass fills tabFragments and supplies the pager adapter, then calls
 * setUpTabBar once the tab views are bound. The pager and tab layout are linked both ways, and
 * each page change tells every YPYFragment tab whether it is now the selected page. A connectivity
 * listener remembers a lost connection and, on the first reconnect after it, asks every attached
 * tab to refresh.
 */
package com.brirora.cursoforextrading;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brirora.cursoforextrading.ypylibs.fragment.YPYFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import unnamed.TabPagerAdapter;

/**
 * A screen of tabs, each a fragment in a pager, with a content container that can be shown
 * above them. The tabs reload when the network comes back.
 */
public abstract class CourseTabBarActivity extends CourseFragmentActivity {
    TabLayout mTabLayout;
    ViewPager mViewpager;

    protected ArrayList<Fragment> tabFragments = new ArrayList<>();
    protected String screenTitle;
    /**
     * Set when connectivity drops and cleared on the next reconnect, so a reload happens once per
     * outage rather than on every connected report.
     */
    private boolean wasOffline;

    protected abstract TabPagerAdapter createPagerAdapter();

    @Override
    public void onSetupViews() {
        setContentContainerById(R.id.container, false);
        super.onSetupViews();
        registerConnectivityListener(isConnected -> {
            if (!isConnected) {
                wasOffline = true;
            } else if (wasOffline) {
                wasOffline = false;
                onReloadData();
            }
        });
    }

    public void setUpTabBar() {
        mViewpager.setAdapter(createPagerAdapter());
        // Keeps every tab alive off screen, so a tab's loaded list survives swiping away; with
        // three tabs the limit is 3.
        mViewpager.setOffscreenPageLimit(tabFragments.size());
        mViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                for (int i = 0; i < tabFragments.size(); i++) {
                    if (tabFragments.get(i) instanceof YPYFragment) {
                        ((YPYFragment) tabFragments.get(i)).setPageSelected(i == position);
                    }
                }
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewpager));
    }

    public void onReloadData() {
        for (Fragment fragment : tabFragments) {
            // Tabs not yet attached to the activity are skipped, so only tabs with a live view are
            // asked to reload.
            if (fragment instanceof YPYFragment && fragment.isAdded()) {
                ((YPYFragment) fragment).refreshData();
            }
        }
    }

    public void setContentVisible(boolean show) {
        if (contentContainer != null) {
            contentContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (!show) {
            // Hiding the content puts the screen's own title back over the tabs.
            setActionBarTitle(screenTitle);
        }
    }

    public boolean isContentShowing() {
        return contentContainer != null && contentContainer.getVisibility() == View.VISIBLE;
    }

    public boolean handleSearchBack() {
        if (searchView != null && !searchView.isIconified()) {
            closeSearchView();
            return true;
        }
        return false;
    }
}
