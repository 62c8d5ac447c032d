/*
 * Runs a fixed setup order for every page: onCreate reads the arguments, onCreateView inflates
 * through the subclass and binds its views, and onViewCreated then calls setUpUI, so setUpUI can
 * rely on bound views and on configModel. The binding is released in onDestroyView while the
 * fragment object may live on, as in a pager. The flag setters and the empty hooks are for list
 * subclasses to override and drive.
 */
package com.brirora.cursoforextrading.ypylibs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirora.cursoforextrading.ypylibs.activity.YPYFragmentActivity;

/**
 * Base fragment: reads its config from the arguments, inflates and binds its layout, and keeps
 * the page-selected and loading flags its lists use.
 */
public abstract class YPYFragment extends Fragment {
    protected YPYFragmentConfigModel configModel;
    private Unbinder unbinder;
    private boolean pageSelected;
    private boolean loadingData;

    public abstract View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void setUpUI();

    public void onExtractData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when the arguments carry no config under this key.
            configModel = args.getParcelable("configure_model");
            readArguments(args);
        }
    }

    public void readArguments(Bundle args) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onExtractData(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = onInflateLayout(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so a later onDestroyView does not unbind a binding that is already cleared.
            unbinder = null;
        }
    }

    public boolean isPageSelected() {
        return pageSelected;
    }

    /** Told by the tab bar when this page becomes the selected one, or stops being it. */
    public void setPageSelected(boolean pageSelected) {
        this.pageSelected = pageSelected;
    }

    public void startLoadData() {
    }

    public boolean isLoadingData() {
        return loadingData;
    }

    public void setLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }

    /** Loads the data again, as a pull to refresh does. */
    public void refreshData() {
        // The loading flag is cleared first, so a startLoadData that checks isLoadingData will not
        // take the refresh for a duplicate load.
        setLoadingData(false);
        startLoadData();
    }

    /**
     * The defaults below describe a plain fragment: cache not skipped, never busy, Back not
     * handled.
     */
    public boolean isSkipCache() {
        return false;
    }

    public boolean isBusy() {
        return false;
    }

    public void notifyItemChanged(int index) {
    }

    public boolean handleBack() {
        return false;
    }

    public void onRemovedFromStack(YPYFragmentActivity activity) {
    }
}
