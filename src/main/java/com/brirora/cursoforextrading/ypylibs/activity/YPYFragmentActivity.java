/*
 * Provides an abstract activity base that brings together a toolbar, a progress dialog, Material
 * confirmation dialogs, RecyclerView layouts, a connectivity broadcast receiver and a hand-kept
 * list of fragments. onCreate must run first: it builds the progress dialog, the tinted home
 * indicator, the screen width and the DisposableManager that later calls and onDestroy rely on.
 * Fragments added through addFragmentInternal are appended to the fragments list, whose tags are
 * saved in onSaveInstanceState and rebuilt by restoreFragmentTags after initFragmentStack. A back
 * key first closes an open search view, then handleBackKey lets the stacked YPYFragments consume
 * it, and only after that is an exit confirmation or the rate dialog shown. Subclasses adjust this
 * flow by overriding createPresenter, handleBackKey, onRtlApplied and onExitCleanup.
 */
package com.brirora.cursoforextrading.ypylibs.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirora.cursoforextrading.R;
import com.brirora.cursoforextrading.ypylibs.fragment.YPYFragment;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.ButtonCallback;
import unnamed.DisplaySizeUtil;
import unnamed.DisposableManager;
import unnamed.DividerDecoration;
import unnamed.NetworkUtil;
import unnamed.Presenter;
import unnamed.ScreenUtils;
import unnamed.VersionUtil;

/**
 * Subclasses must call initFragmentStack before using any fragment stack method, because fragments
 * stays null until then and every stack method quietly does nothing while it is null.
 */
public abstract class YPYFragmentActivity extends AppCompatActivity {

    /**
     * Back or forward arrow picked in onCreate by layout direction, tinted with the toolbar
     * foreground colour and installed as the up indicator by enableHomeUp.
     */
    public Drawable homeIndicator;
    /**
     * Stays null unless a subclass overrides createPresenter and calls initPresenter; it is
     * destroyed in onDestroy.
     */
    public Presenter presenter;
    /**
     * Default toolbar foreground colour, read from resources in onCreate and used when
     * setupToolbar receives -1 as its foreground colour.
     */
    public int iconColor;
    /**
     * Created in onCreate with the io scheduler and the main-thread scheduler, and released in
     * onDestroy.
     */
    public DisposableManager subscription;
    /**
     * Ordered stack with the oldest entry first; the last element is treated as the top.
     */
    public ArrayList<Fragment> fragments;
    /**
     * When this is set and expanded, a back press collapses it before any other back handling.
     */
    public SearchView searchView;
    public ViewGroup contentContainer;
    private Dialog progressDialog;
    /**
     * Stays 0 if DisplaySizeUtil does not return a two-element array.
     */
    private int screenWidth;
    /**
     * Decides what an unconsumed back key shows: false gives the exit confirmation, true gives the
     * rate dialog.
     */
    private boolean useRateDialog;
    private ConnectivityListener connectivityListener;
    /**
     * Non-null from the first registerConnectivityListener call until onDestroy;
     * connectivityListener only receives results while it is registered.
     */
    private ConnectivityReceiver connectivityReceiver;

    /**
     * Runs subclass cleanup before finish, so the cleanup happens while the activity is still
     * alive; used as the positive action of the exit confirmation.
     */
    private void exitApp() {
        onExitCleanup();
        finish();
    }


    /**
     * Shows a custom dialog with rate, share and decline actions; any exception while building it
     * is caught, and the back key then shows nothing.
     */
    private void showRateDialog() {

        //--------------------------------   Rate Us Custom DIALOG  --------------------------------------//

        try {
            final Dialog dialog = new Dialog(YPYFragmentActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_exit1);
            // Width is 50 less than the value ScreenUtils reports, and height follows the content.
            dialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.setCancelable(true);
            // The back key can cancel the dialog but a touch outside cannot; cancelling closes
            // only the dialog and leaves the activity open.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();


            LinearLayout rateus = dialog.findViewById(R.id.rateus);
            LinearLayout share = dialog.findViewById(R.id.shareapp);
            LinearLayout nothanks = dialog.findViewById(R.id.nothnks);


            rateus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        // The market: scheme targets the store app; if no activity handles it,
                        // ActivityNotFoundException falls back to the store web page for the same
                        // package. The dialog stays open in both cases.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        // The message is the share_text string, a blank line, the store link and
                        // another blank line.
                        String sAux = getString(R.string.share_text) + "\n\n";
                        sAux += "https://play.google.com/store/apps/details?id=com.brirora.cursoforextrading" + "\n\n";
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                        startActivity(Intent.createChooser(sharingIntent, "choose one"));
                        // The dialog is dismissed only after the chooser has started; if an
                        // exception is thrown first, it stays open.
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            });

            nothanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining closes the dialog and then the activity, unlike cancelling with
                    // back, which leaves the activity running.
                    dialog.cancel();
                    finish();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Paints the colour over the drawable's pixels with SRC_ATOP, using BlendModeColorFilter where
     * VersionUtil reports support and the PorterDuff form otherwise.
     */
    private void setTint(Drawable drawable, int color) {
        if (VersionUtil.supportsBlendModeFilter()) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Builds the dialog once, from onCreate. It cannot be cancelled, and its key listener marks
     * the back key as handled, so back cannot dismiss it while it is showing. If creating the
     * Dialog throws, progressDialog stays null and the show and hide methods do nothing.
     */
    private void initProgressDialog() {
        try {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            //showing custom view for progress dialog
            progressDialog.setContentView(R.layout.item_progress_bar);
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener((dialogInterface, index, event) -> {
                return isBackKeyEvent(dialogInterface, index, event);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks each YPYFragment in list order, oldest first, to handle back, and stops at the first
     * one that returns true; fragments of other types are skipped. A null or empty stack gives
     * false.
     */
    public boolean hasActiveFragment() {
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof YPYFragment) {
                    if (((YPYFragment) fragment).handleBack()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when the array is non-empty and every entry is PERMISSION_GRANTED; null or empty
     * input gives false, and {GRANTED, DENIED} gives false at the second entry.
     */
    public boolean allPermissionsGranted(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0) {
            for (int permission : grantResults) {
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the stack from tags saved in onSaveInstanceState; initFragmentStack must run first,
     * or nothing is restored. A tag no longer found is skipped.
     */
    public void restoreFragmentTags(Bundle savedInstanceState) {
        // Each fragment that is found is appended in its saved order, after anything already in
        // the list.
        if (savedInstanceState != null && fragments != null) {
            ArrayList<String> fragmentTags = savedInstanceState.getStringArrayList("key_fragment_tags");
            if (fragmentTags != null && fragmentTags.size() > 0) {
                for (String tag : fragmentTags) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment != null) fragments.add(fragment);
                }
            }
        }
    }

    public boolean hasPermissions(String[] permissions) {
        return NetworkUtil.hasPermissions(this, permissions);
    }

    /**
     * Forces right-to-left on the decor view only when NetworkUtil.isRtl() is true, then lets
     * subclasses react through onRtlApplied; it never switches back to left-to-right.
     */
    public void applyRtlLayout() {
        try {
            if (NetworkUtil.isRtl()) {
                getWindow().getDecorView();
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                onRtlApplied();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first registration takes effect: while a receiver exists, later calls return early
     * and their listener is ignored. The receiver listens for CONNECTIVITY_ACTION and is
     * unregistered in onDestroy.
     */
    public void registerConnectivityListener(final ConnectivityListener connectivityListener) {
        if (connectivityReceiver != null) {
            return;
        }
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        this.connectivityListener = connectivityListener;
    }

    public void hideActionBarShadow() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setActionBarTitleRes(int resId) {
        setActionBarTitle(getResources().getString(resId));
    }

    public void setUseRateDialog(boolean useRateDialog) {
        this.useRateDialog = useRateDialog;
    }

    /**
     * The argument goes straight into ColorDrawable, so callers must pass a resolved colour int
     * rather than a resource id.
     */
    public void setActionBarColor(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(resId));
        }
    }

    /**
     * With a presenter, container visibility is handed to it along with autoHide; without one, the
     * container is hidden at once and autoHide is not used.
     */
    public void setContentContainer(ViewGroup container, boolean autoHide) {
        contentContainer = container;
        if (presenter != null) {
            presenter.setContainer(container, autoHide);
        } else {
            hideContent();
        }
    }

    public void setContentContainerById(int containerResId, boolean autoHide) {
        setContentContainer((ViewGroup) findViewById(containerResId), autoHide);
    }

    public void setupToolbarColorOnly(int actionBarColorResId) {
        setupToolbar(actionBarColorResId, -1, false);
    }

    public void setupToolbarWithHomeUp(int actionBarColorResId, boolean addHomeUp) {
        setupToolbar(actionBarColorResId, -1, addHomeUp);
    }

    /**
     * Does nothing if the layout has no view with the id my_toolbar. A foreground colour of -1
     * falls back to iconColor, which then colours the title, the overflow icon and the shared home
     * indicator.
     */
    public void setupToolbar(int actionBarColorResId, int foregroundColorId, boolean addHomeUp) {
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
            // -1 skips setting the background; any other colour, opaque ones included, is set.
            if (actionBarColorResId != -1) {
                setActionBarColor(actionBarColorResId);
            }

            // The overflow icon is loaded fresh and tinted before it is set on the toolbar.
            Drawable menuIcon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_more_vert_white_24dp);
            int iconColorId = iconColor;
            if (foregroundColorId != -1) {
                iconColorId = foregroundColorId;
            }
            myToolbar.setTitleTextColor(iconColorId);

            if (menuIcon != null) {
                setTint(menuIcon, iconColorId);
                myToolbar.setOverflowIcon(menuIcon);
            }

            // Retinting homeIndicator here changes the same drawable that enableHomeUp installs,
            // so the up arrow matches the title colour.
            if (homeIndicator != null) {
                setTint(homeIndicator, iconColorId);
            }

            if (addHomeUp) {
                enableHomeUp();
            }
        }
    }

    /**
     * Acts only when VersionUtil reports bar colour support and useTransparent is true: both
     * system bars become transparent and the layout extends beneath them. Passing false leaves the
     * window as it is and does not undo an earlier call.
     */
    public void setTransparentStatusBar(boolean useTransparent) {
        try {
            if (VersionUtil.supportsBarColors() && useTransparent) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null drawable skips that decoration, and the header divider is added before the cell
     * divider. setHasFixedSize assumes that item changes do not change the RecyclerView's own
     * size.
     */
    public void setupGridLayout(RecyclerView recyclerView, int spanCount, Drawable headerDivider, Drawable cellDivider) {
        recyclerView.setHasFixedSize(true);
        final GridLayoutManager gridLayout = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(gridLayout);

        if (headerDivider != null) {
            recyclerView.addItemDecoration(new DividerDecoration(this, 1, headerDivider));
        }
        if (cellDivider != null) {
            recyclerView.addItemDecoration(new DividerDecoration(this, 0, cellDivider));
        }
    }

    /**
     * Lays rows out vertically with an optional divider; a null divider adds no decoration.
     */
    public void setupLinearLayout(RecyclerView recyclerView, Drawable rowDivider) {
        if (rowDivider != null) {
            recyclerView.addItemDecoration(new DividerDecoration(this, 1, rowDivider));
        }
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayout);
    }

    /**
     * Default back handling, true only when a stacked YPYFragment consumed the event. Both
     * onKeyDown and the toolbar home button call it, so overriding it changes both.
     */
    public boolean handleBackKey() {
        return hasActiveFragment();
    }

    /**
     * Needs a support action bar, so it only has an effect after setSupportActionBar; otherwise it
     * does nothing.
     */
    public void enableHomeUp() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            if (homeIndicator != null) {
                getSupportActionBar().setHomeAsUpIndicator(homeIndicator);
            }
        }
    }

    /**
     * Sets the message and shows the dialog only if it is not already showing, so repeated calls
     * just update the text. Does nothing when the dialog or its tv_message view is missing.
     */
    public void showProgressMessage(final String message) {
        if (progressDialog != null) {
            TextView progressMsg = progressDialog.findViewById(R.id.tv_message);
            if (progressMsg != null) {
                progressMsg.setText(message);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * Exit confirmation with no icon; Yes runs exitApp, and No only closes the dialog because the
     * cancel action is null.
     */
    public void confirmExit() {
        createConfirmDialog(-1, R.string.title_confirm, R.string.title_yes, R.string.title_no, getString(R.string.info_close_app), this::exitApp, null).show();
    }

    public void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void onRtlApplied() {
    }

    /**
     * Returns null by default; override it and call initPresenter to get a presenter.
     */
    public Presenter createPresenter() {
        return null;
    }

    public void initPresenter() {
        presenter = createPresenter();
    }

    public void initFragmentStack() {
        fragments = new ArrayList<>();
    }

    /**
     * Synchronized with popFragment; a null fragment or a stack that was never initialised is
     * ignored.
     */
    public synchronized void addFragmentToStack(Fragment fragment) {
        if (fragment != null && fragments != null) {
            fragments.add(fragment);
        }
    }

    /**
     * Removes the last-added fragment from the list only and leaves the FragmentManager untouched.
     * Returns true only when that fragment is a YPYFragment, which is then told through
     * onRemovedFromStack; any other fragment is still removed, but false is returned.
     */
    public synchronized boolean popFragment() {
        if (fragments != null && fragments.size() > 0) {
            int lastIndex = fragments.size();
            Fragment topFragment = fragments.remove(lastIndex - 1);
            if (topFragment != null && topFragment instanceof YPYFragment) {
                ((YPYFragment) topFragment).onRemovedFromStack(this);
                return true;
            }
        }
        return false;
    }

    private static void onDialogPositive(final ButtonCallback callback, MaterialDialog dialog, DialogAction which) {
        if (callback != null) {
            callback.onAction();
        }
    }

    private static void onDialogNegative(ButtonCallback cancelAction, MaterialDialog dialog, DialogAction which) {
        if (cancelAction != null) {
            cancelAction.onAction();
        }
    }

    /**
     * Serves as the progress dialog's key listener: returning true for the back key marks it
     * handled so back does not close the dialog, and all other keys pass through.
     */
    private static boolean isBackKeyEvent(DialogInterface dialogInterface, int index, KeyEvent event) {
        return index == KeyEvent.KEYCODE_BACK;
    }


    /**
     * Colours and fonts come from app resources; a resource id of 0 leaves that button out, and
     * autoDismiss closes the dialog after any button press.
     */
    public MaterialDialog.Builder createBaseDialogBuilder(int titleResId, int positiveResId, int negativeResId) {
        MaterialDialog.Builder baseBuilder = new MaterialDialog.Builder(this);
        baseBuilder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));
        baseBuilder.title(titleResId);
        baseBuilder.titleColor(getResources().getColor(R.color.dialog_color_accent));
        baseBuilder.contentColor(getResources().getColor(R.color.dialog_color_text));
        baseBuilder.buttonRippleColor(getResources().getColor(R.color.dialog_color_hint_text));
        baseBuilder.typeface(ResourcesCompat.getFont(this, R.font.app_font_medium), ResourcesCompat.getFont(this, R.font.app_font_normal));
        baseBuilder.positiveColor(getResources().getColor(R.color.dialog_color_accent));
        if (positiveResId != 0) {
            baseBuilder.positiveText(positiveResId);
        }
        if (negativeResId != 0) {
            baseBuilder.negativeText(negativeResId);
        }
        baseBuilder.negativeColor(getResources().getColor(R.color.dialog_color_secondary_text));
        baseBuilder.autoDismiss(true);
        return baseBuilder;
    }

    /**
     * An icon of -1 means no icon. Each button runs its callback only when the callback is
     * non-null, and autoDismiss closes the dialog either way. The caller must call show() on the
     * returned builder.
     */
    public MaterialDialog.Builder createConfirmDialog(int icon, int titleResId, int positiveResId, int negativeResId, String message, ButtonCallback okAction, ButtonCallback cancelAction) {

        MaterialDialog.Builder builder = createBaseDialogBuilder(titleResId, positiveResId, negativeResId);
        if (icon != -1) {
            builder.iconRes(icon);
        }
        builder.content(message);
        builder.autoDismiss(true);
        builder.onPositive((dialog, which) -> {
            onDialogPositive(okAction, dialog, which);
        });
        builder.onNegative((dialog, which) -> {
            onDialogNegative(cancelAction, dialog, which);
        });
        return builder;
    }

    /**
     * A back press routed here first collapses an open search view; otherwise the framework
     * default runs, without the fragment or exit handling found in onKeyDown.
     */
    @Override
    public void onBackPressed() {
        if (searchView != null && !searchView.isIconified()) {
            closeSearchView();
        } else {
            super.onBackPressed();
        }
    }

    public void showProgress() {
        showProgressRes(R.string.info_loading);
    }

    public void showProgressRes(int msgResId) {
        showProgressMessage(getString(msgResId));
    }

    public void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToastRes(int messageId) {
        showToast(getString(messageId));
    }

    /**
     * Returns null for a null or empty stack, or when the top entry is not a YPYFragment; entries
     * further down are never checked.
     */
    public String getTopFragmentTag() {
        String fragmentTag = null;
        int fragmentSize = fragments != null ? fragments.size() : 0;
        if (fragmentSize > 0) {
            Fragment topFragment = fragments.get(fragmentSize - 1);
            if (topFragment instanceof YPYFragment) {
                fragmentTag = topFragment.getTag();
            }
        }
        return fragmentTag;
    }

    /**
     * Creates the fragment from its class name through the FragmentFactory, gives it argBundle,
     * pushes it onto the stack and adds it under targetTag. In the same transaction it hides the
     * fragment found by hideFragmentId and the one found by hideFragmentTag. Any exception is
     * printed and the transaction is not committed.
     */
    public void addFragmentInternal(
            String targetTag,
            int containerId,
            String fragmentClassName,
            int hideFragmentId,
            String hideFragmentTag,
            Bundle argBundle) {
        try {

            // Example: if the tag "detail" is taken and three fragments are stacked, the new tag
            // becomes "detail4"; with no stack, the current time in milliseconds is appended
            // instead.
            if (!TextUtils.isEmpty(targetTag) && getSupportFragmentManager().findFragmentByTag(targetTag) != null) {
                //There is a fragment with the same class tag, add a different tag
                targetTag = targetTag + (fragments != null ? fragments.size() + 1 : System.currentTimeMillis());
            }
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            // instantiate throws if the class cannot be loaded or created, and that exception ends
            // in the catch below.
            Fragment targetFragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentClassName);
            targetFragment.setArguments(argBundle);
            addFragmentToStack(targetFragment);
            tx.add(containerId, targetFragment, targetTag);
            if (hideFragmentId != 0) {
                Fragment hideFragment = getSupportFragmentManager().findFragmentById(hideFragmentId);
                if (hideFragment != null) {
                    tx.hide(hideFragment);
                }
            }
            if (!TextUtils.isEmpty(hideFragmentTag)) {
                Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(hideFragmentTag);
                if (hideFragment != null) {
                    tx.hide(hideFragment);
                }
            }
            // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing,
            // but the change can be lost if the state is later restored.
            tx.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void addFragment(String targetFragmentTag, int containerId, String fragmentClassName, int hideFragmentId, Bundle argBundle) {
        addFragmentInternal(targetFragmentTag, containerId, fragmentClassName, hideFragmentId, null, argBundle);
    }

    public void addFragmentHidingTag(String targetFragmentTag, int containerId, String fragmentClassName, String hideFragmentTag, Bundle argBundle) {
        addFragmentInternal(targetFragmentTag, containerId, fragmentClassName, 0, hideFragmentTag, argBundle);
    }

    /**
     * Clears the query without submitting it, collapses the view and hides the keyboard; does
     * nothing if the view is already iconified.
     */
    public void closeSearchView() {
        if (searchView != null && !searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
            NetworkUtil.hideKeyboard(this, searchView);
        }
    }

    public void hideContent() {
        if (contentContainer != null) {
            contentContainer.setVisibility(View.GONE);
        }
    }

    public void onExitCleanup() {
    }

    /**
     * The progress dialog, icon colour, home indicator, screen width and subscription set here are
     * used by the other helpers, so subclasses must call super.onCreate before using them.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Requests a 32-bit RGBA surface for the window.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // One call sets both the always-hidden keyboard state and the resize mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initProgressDialog();

        iconColor = getResources().getColor(R.color.icon_action_bar_color);
        // Uses the next arrow in right-to-left layouts and the back arrow otherwise; both are
        // tinted to iconColor.
        homeIndicator = getResources().getDrawable(NetworkUtil.isRtl() ? R.drawable.ic_arrow_next_white_24dp : R.drawable.ic_arrow_back_white_24dp);
        setTint(homeIndicator, iconColor);
        int[] size = DisplaySizeUtil.getScreenSize(this);
        // Only the first of the two values is used, as the width; any other result leaves
        // screenWidth at 0.
        if (size != null && size.length == 2) {
            screenWidth = size[0];
        }
        subscription = new DisposableManager(Schedulers.io(), AndroidSchedulers.mainThread());

    }

    /**
     * Releases the subscriptions, destroys the presenter and unregisters the receiver; setting
     * connectivityReceiver to null prevents a second unregister.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.release();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * Back key order: close an open search view, otherwise let handleBackKey consume the key,
     * otherwise show the exit confirmation or, when useRateDialog is set, the rate dialog. Back is
     * always reported as handled, so the framework never finishes the activity on its own here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchView != null && !searchView.isIconified()) {
                closeSearchView();
                return true;
            }

            if (handleBackKey()) {
                return true;
            }

            if (!useRateDialog) {
                confirmExit();
            } else {
                showRateDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button gets the same fragment handling as the back key but no exit dialog
        // fallback; if nothing consumes it, false is returned.
        if (item.getItemId() == android.R.id.home) {
            return handleBackKey();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Tags are saved in stack order so restoreFragmentTags can rebuild the stack; a null or
        // empty stack saves nothing, and a fragment added without a tag stores null.
        super.onSaveInstanceState(outState);
        if (fragments != null && fragments.size() > 0) {
            ArrayList<String> fragmentTags = new ArrayList<>();
            for (Fragment fragment : fragments) {
                fragmentTags.add(fragment.getTag());
            }
            outState.putStringArrayList("key_fragment_tags", fragmentTags);
        }
    }

    /**
     * Each broadcast queries NetworkUtil.isOnline again and passes the result to the current
     * listener, if there is one.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (connectivityListener != null) {
                connectivityListener.onConnectivityChanged(NetworkUtil.isOnline(YPYFragmentActivity.this));
            }
        }
    }

    /**
     * Receives the online state every time a connectivity broadcast arrives.
     */
    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
