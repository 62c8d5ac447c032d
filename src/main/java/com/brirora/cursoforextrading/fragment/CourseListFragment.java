/*
 * Drives a paged, cached RecyclerView list whose subclasses supply the adapter, the first-page
 * source and the next-page source. A load reads a local list, then loadPageObservable chooses
 * between a remote fetch, the cache manager's copy or the local list itself. cacheLoadedResult
 * saves the outcome on an io thread, and setListData or an empty-state message shows it on the
 * main thread. onLoadNextPage appends later pages to the shared items list. Paging state is kept
 * in the recycler's current page and allow-add flag, and in hasMorePages, which persistPage
 * refreshes from the cache manager.
 */
package com.brirora.cursoforextrading.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brirora.cursoforextrading.CourseFragmentActivity;
import com.brirora.cursoforextrading.R;
import com.brirora.cursoforextrading.adapter.CourseAdapter;
import com.brirora.cursoforextrading.constants.ICourseAppConstants;
import com.brirora.cursoforextrading.ypylibs.fragment.YPYFragment;
import com.brirora.cursoforextrading.ypylibs.model.AbstractModel;
import com.brirora.cursoforextrading.ypylibs.view.CircularProgressBar;
import com.brirora.cursoforextrading.ypylibs.view.YPYRecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.CacheManager;
import unnamed.PageResult;
import unnamed.ListAdapter;
import unnamed.NetworkUtil;
import unnamed.AppLogger;

/**
 * T is bounded by AbstractModel, so every non-null item answers isPlaceholder(); the subclass
 * decides layout in setupViews and item views in createAdapter.
 */
public abstract class CourseListFragment<T extends AbstractModel> extends YPYFragment implements ICourseAppConstants, YPYRecyclerView.OnDBListViewListener {

    @BindView(R.id.progressBar1)
    CircularProgressBar mProgressBar;
    @BindView(R.id.list_datas)
    YPYRecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_empty_state)
    View mLayoutEmptyStates;
    @BindView(R.id.img_empty_states)
    AppCompatImageView mImgViewEmpty;
    @BindView(R.id.tv_info)
    TextView mTvInfoEmpty;
    @BindView(R.id.tv_sub_info)
    AppCompatTextView mTvSubInfoEmpty;
    @BindView(R.id.loading_footer)
    View mFooterView;

    protected CourseFragmentActivity activity;
    /**
     * Set first in onDestroy so that results arriving after destruction are dropped by
     * setListData.
     */
    private boolean destroyed;

    private CacheManager cacheManager;
    /**
     * One list is shared by the adapter, setListData and next-page appends, so replacing or
     * clearing it must happen with the adapter detached.
     */
    protected ArrayList<T> items;
    private ListAdapter adapter;
    /**
     * When non-null, adapter positions are one ahead of list indexes; notifyItemChanged adds that
     * offset.
     */
    View headerView;

    private boolean pagingEnabled;
    /**
     * Written only by persistPage from the cache manager's finished flag, and read by canLoadMore
     * only while caching is enabled.
     */
    private boolean hasMorePages;
    private boolean useCache;
    private boolean retainData;
    private boolean allowEmptyList;
    private boolean autoLoad;
    /**
     * The defaults here hold only until onExtractData copies values from configModel, which it
     * does only when configModel is non-null.
     */
    private int dataType = -1;
    private boolean refreshEnabled = true;
    /**
     * A response with at least this many items counts as a full page, which is what lets another
     * page be requested.
     */
    int pageSize = 200;
    /**
     * Zero means no page limit; a negative value blocks every further page, since neither branch
     * of the paging test then holds.
     */
    private int maxPages = 10;
    private boolean cacheOnEmpty;
    private boolean forceRefresh;
    /**
     * Derived in setupLayoutManager from the screen width, the margins and the column count.
     */
    int itemWidth;
    public abstract ListAdapter createAdapter(ArrayList<T> items);
    /**
     * Returns null here, so insertPlaceholders inserts null entries unless a subclass overrides
     * this.
     */
    T createPlaceholderItem() {
        return null;
    }

    private int getLayoutResId() {
        return R.layout.fragment_recyclerview;
    }

    private int getSubInfoResId() {
        return 0;
    }

    private int getEmptyImageResId() {
        return R.drawable.ic_empty_state;
    }

    private int getDataType() {
        return dataType;
    }

    /**
     * getDataKey returns null in this class, so caching stays off unless a subclass supplies a
     * non-empty key and the data type is not zero.
     */
    private boolean isCacheEnabled() {
        return getDataType() != 0 && !TextUtils.isEmpty(getDataKey());
    }

    public abstract Observable<PageResult<T>> createRemoteSource();

    /**
     * Returning null, as here, turns onLoadNextPage into a no-op; paging subclasses override it.
     */
    public Observable<PageResult<T>> createPageSource(int offset, int limit) {
        return null;
    }

    int[] getPlaceholderPositions() {
        return ICourseAppConstants.PLACEHOLDER_POSITIONS;
    }

    // Unified pagination helper
    private boolean canLoadMore(int returnedCount) {
        // The page count comes from the whole returned list, not from the recycler's page index.
        // With pageSize 200 and maxPages 10, 200 items give pages 1, which is under 10, and 200 >=
        // 200, so another page is allowed; 150 items fail the size test.
        int pages = (int) Math.floor((float) returnedCount / pageSize);
        boolean result = (maxPages > 0 && pages < maxPages) || maxPages == 0;
        result = returnedCount >= pageSize && result;
        // With caching on, the cache manager can also stop paging through hasMorePages even when
        // the list is full.
        if (isCacheEnabled()) result = result && hasMorePages;
        return result;
    }

    private void checkAllItemsLoaded() {
        if (items != null && items.size() > 0) {
            int i = 0;
            for (T item : items) {
                if (item instanceof AbstractModel) {
                    if (((AbstractModel) item).isPlaceholder()) {
                        i++;
                    }
                    if (i == ICourseAppConstants.PLACEHOLDER_POSITIONS.length) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onExtractData(Bundle savedInstanceState) {
        super.onExtractData(savedInstanceState);
        // Every paging, caching and refresh flag in this class is copied in one place, so the
        // setup and load steps below only read these fields.
        if (configModel != null) {
            dataType = configModel.getDataType();
            useCache = configModel.isUseCache();
            pagingEnabled = configModel.isPagingEnabled();
            autoLoad = configModel.isAutoLoad();
            refreshEnabled = configModel.isRefreshEnabled();
            allowEmptyList = configModel.isAllowEmptyList();
            retainData = configModel.isRetainData();
            pageSize = configModel.getPageSize();
            maxPages = configModel.getMaxPages();
            cacheOnEmpty = configModel.isCacheOnEmpty();
            forceRefresh = configModel.isForceRefresh();
        }
    }

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        return view;
    }

    @Override
    public void setUpUI() {
        // activity must be set before any other step, because setupViews, the cache manager and
        // the load path all use it.
        activity = (CourseFragmentActivity) getActivity();
        mRefreshLayout.setOnRefreshListener(() -> onRefreshRequested());
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mRefreshLayout.setEnabled(refreshEnabled);
        mImgViewEmpty.setImageResource(getEmptyImageResId());
        // Layout setup runs before the paging listener is attached and before the first load, so
        // the first page lands in a configured recycler.
        setupViews();
        if (pagingEnabled) {
            mRecyclerView.setOnDBListViewListener(this);
        }
        // cacheManager stays null whenever caching is disabled, and every cache call below checks
        // for that.
        if (isCacheEnabled()) cacheManager = CacheManager.getInstance(activity);
        // When autoLoad is set, the first load waits until isPageSelected() holds; otherwise it
        // starts at once.
        if (!autoLoad || isPageSelected()) startLoadData();
    }

    public abstract void setupViews();

    void setupSingleColumn(int dividerType) {
        setupLayoutManager(dividerType, 1);
    }

    /**
     * Any failure in here is printed and swallowed, which leaves the recycler without a layout
     * manager rather than crashing setup.
     */
    void setupLayoutManager(int dividerType, final int spanSize) {
        try {
            if (mRecyclerView == null) return;
            int margin = getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
            int smallMargin = getResources().getDimensionPixelOffset(R.dimen.small_margin);
            float totalWidth = activity.getScreenWidth();
            // Each column gets an equal share of the width left after one margin per gap, edges
            // included. With a 1080 width, a 16 margin and 2 columns: (1080 - 16*3) / 2 = 516.
            itemWidth = (int) ((totalWidth - margin * (1 + spanSize)) / (float) spanSize);
            if (dividerType == 1) {
                activity.setupLinearLayout(mRecyclerView, null);
            } else if (dividerType == 2) {
                Drawable div = null;
                try {
                    div = AppCompatResources.getDrawable(activity, R.drawable.alpha_divider_large_verti);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.setupGridLayout(mRecyclerView, spanSize, div, null);
                // setupGridLayout is expected to install a GridLayoutManager; requireNonNull makes
                // a missing one throw here, where the outer catch prints it.
                GridLayoutManager glm = (GridLayoutManager) mRecyclerView.getLayoutManager();
                Objects.requireNonNull(glm);
                // Placeholder and header rows, and view type 1, span the full row; every other
                // type takes a single column.
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                        if (adapter != null) {
                            int viewType = adapter.getItemViewType(position);
                            // These view types take the full row
                            switch (viewType) {
                                case CourseAdapter.TYPE_PLACEHOLDER:
                                case CourseAdapter.TYPE_HEADER:
                                case 1:
                                    return spanSize;
                                default:
                                    return 1;
                            }
                        }
                        return 1;
                    }
                });
            }
            // Only non-linear layouts get the extra side and top padding.
            if (dividerType != 1) {
                mRecyclerView.setPaddingRelative(smallMargin, margin, smallMargin, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshData() {
        // A refresh is ignored while the full-screen progress bar shows, so a first load is never
        // restarted halfway.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        super.refreshData();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        try {
            // When data is retained, the list and adapter outlive the fragment and are left
            // untouched.
            if (!retainData) {
                if (mRefreshLayout != null) {
                    checkAllItemsLoaded();
                    mRefreshLayout.setRefreshing(false);
                    mRefreshLayout.setEnabled(false);
                }
                // The adapter is detached before the list is cleared, for the same reason as in
                // setListData.
                if (mRecyclerView != null) mRecyclerView.setAdapter(null);
                if (items != null) {
                    items.clear();
                    items = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // When offline, read from the cache manager; otherwise from the activity's data manager
    private ArrayList<T> loadCachedItems() {
        // cacheManager is non-null only when caching is enabled, so without caching this always
        // reads the activity's data manager, online or not.
        if (!NetworkUtil.isOnline(activity) && cacheManager != null) {
            return (ArrayList<T>) cacheManager.getCachedModels(getDataType(), getDataKey());
        } else {
            return fetchCachedList(dataType);
        }
    }

    /**
     * Unlike loadCachedItems, this ignores network state and returns null when caching is off.
     */
    private ArrayList<T> getRoomCache() {
        return cacheManager != null ? (ArrayList<T>) cacheManager.getCachedModels(getDataType(), getDataKey()) : null;
    }

    String getDataKey() {
        return null;
    }

    private ArrayList<T> fetchCachedList(int dataType) {
        ArrayList<T> data = (ArrayList<T>) activity.dataManager.getListData(dataType);
        // A null list means the data type was never read into memory; it is read once, then
        // fetched again.
        if (data == null) {
            activity.dataManager.readListData(activity, dataType);
            data = (ArrayList<T>) activity.dataManager.getListData(dataType);
        }
        return data;
    }

    private boolean isCacheExpired() {
        // 2000L is the expiry threshold, in hours, passed to the cache manager.
        return cacheManager != null && cacheManager.isExpired(getDataType(), getDataKey(), 2000L);
    }

    /**
     * Runs on the io thread inside loadData, before the result reaches the main thread, so writes
     * never block the UI.
     */
    private void cacheLoadedResult(PageResult<T> result) throws Exception {
        if (result == null) return;
        if (result.isSuccess()) {
            // A successful first page is also kept in the activity's data manager under a positive
            // data type when useCache is set.
            if (useCache && dataType > 0) {
                activity.dataManager.saveListData(dataType, result.getData());
            }
        } else {
            // A failed or non-success result with no items is given the locally cached list, so
            // onNext can still show something when cacheOnEmpty is set.
            if (cacheOnEmpty) {
                ArrayList<T> cachedItems = result.getData();
                if (cachedItems == null || cachedItems.size() == 0) {
                    cachedItems = loadCachedItems(); // Fall back to cached items when the result has none
                    result.setData(cachedItems);
                }
            }
        }
        // The first load always persists as page 0, which makes persistPage rewrite the cache
        // instead of adding to it.
        persistPage(result.getData(), 0, result.isSuccess());
    }

    private Observable<ArrayList<T>> createListObservable(boolean refresh) {
        try {
            // The emitter body runs only when subscribed, which happens on the io thread in
            // loadData.
            return Observable.create(emitter -> emitList(refresh, emitter));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void emitList(boolean refresh, ObservableEmitter<ArrayList<T>> emitter) throws Exception {
        ArrayList<T> loaded = null;
        try {
            // A cached list is read only for retained data or a non-refresh load with a positive
            // data type and useCache; otherwise an empty list is emitted.
            if (retainData || (!refresh && useCache && dataType > 0)) loaded = loadCachedItems();
            // Exactly one list is always emitted, never null, so the flatMap in loadData runs once
            // per load.
            emitter.onNext(loaded != null ? loaded : new ArrayList<>());
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    private ObservableSource<PageResult<T>> loadPageObservable(boolean refresh, boolean showProgress, ArrayList<T> localItems) throws Exception {
        // The local count decides whether a first load with a progress bar still needs the
        // network.
        int cachedCount = localItems != null ? localItems.size() : 0;
        Observable<PageResult<T>> remote = null;
        // Retained data never triggers a remote fetch. Otherwise, being online plus any one of a
        // missing local list, a refresh, an empty list shown with progress, or forceRefresh sends
        // the load on.
        if (!retainData && (localItems == null || refresh || (showProgress && cachedCount == 0) || forceRefresh)
                && NetworkUtil.isOnline(activity)) {
            // While the cache is fresh and a pull-to-refresh is not running, the cached list
            // stands in for the network call. It is wrapped as a result with code 204.
            if (isCacheEnabled() && !isCacheExpired() && !isSkipCache()
                    && (mRefreshLayout == null || !mRefreshLayout.isRefreshing())) {
                ArrayList<T> cachedRoomItems = getRoomCache();
                if (cachedRoomItems != null && cachedRoomItems.size() > 0) {
                    PageResult<T> pager = new PageResult<>(cachedRoomItems, PageResult.CODE_CACHED, "Get From Cache ROOM");
                    // The data is set again after construction, mirroring the fallback path below.
                    pager.setData(cachedRoomItems);
                    remote = Observable.just(pager);
                } else {
                    remote = createRemoteSource();
                }
            } else {
                remote = createRemoteSource();
            }
        }
        // No source was chosen, so the local list is wrapped as a result with code 1: offline
        // without retained data shows the lost-connection text, otherwise the empty title.
        if (remote == null) {
            int resId = !NetworkUtil.isOnline(activity) && !retainData
                    ? R.string.info_lose_internet : getEmptyTitleResId();
            PageResult<T> pager = new PageResult<>(1, activity.getString(resId));
            pager.setData(localItems);
            remote = Observable.just(pager);
        }
        // Whichever source was picked is subscribed on the io thread, including the cached and
        // local wrappers.
        return remote.subscribeOn(Schedulers.io());
    }

    private void onPageLoaded(int offset, PageResult<T> pager) throws Exception {
        // Failed pages are neither cached nor used to update the cache's finished flag.
        if (pager == null || !pager.isSuccess()) return;
        if (cacheManager != null && isCacheEnabled()) {
            ArrayList<T> paged = pager.isSuccess() ? pager.getData() : null;
            int returnedCount = paged != null ? paged.size() : 0;
            // The same full-page rule as in canLoadMore, but tested against the recycler's current
            // page instead of a page count derived from the size.
            boolean isLoadOkNumberItem = returnedCount >= pageSize;
            boolean isAllowLoadPage = isLoadOkNumberItem && ((maxPages > 0 &&
                    mRecyclerView.getCurrentPage() < maxPages) ||
                    maxPages == 0);
            AppLogger.debug("DCM",
                    "=========>isLoadOkNumberItem="
                            + isLoadOkNumberItem
                            + "==>isAllowLoadPage="
                            + isAllowLoadPage);
            // The flag stored here is what persistPage later reads back into hasMorePages.
            cacheManager.setCacheFinished(getDataType(), getDataKey(), isAllowLoadPage);
        }
        // The offset is passed as the page number, so only a zero offset, from an empty list,
        // rewrites the cache; any other offset adds to it.
        persistPage(pager.getData(), offset, true);
    }

    private void showLoading(boolean refresh, boolean showProgress) {
        // A refresh rewinds the recycler's paging so the next page counts from the start.
        if (refresh) mRecyclerView.resetPage(false);
        if (showProgress) {
            mRecyclerView.setVisibility(View.GONE);
            setProgressVisible(true);
        }
        loadData(refresh, showProgress);
    }

    private void onRefreshRequested() {
        if (activity == null || mProgressBar == null) return;
        // A running first load wins over pull-to-refresh, so the spinner is stopped and the
        // request dropped.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        // Likewise, while a next page is loading, as the visible footer shows, a refresh is
        // refused so the two loads never both replace and append the list.
        if (pagingEnabled && mFooterView != null && mFooterView.getVisibility() == View.VISIBLE) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        showLoading(true, false);
    }

    private void setProgressVisible(boolean visible) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Hiding the bar does not bring the list back; setListData makes the recycler visible
            // again when there is data.
            if (visible) {
                mRecyclerView.setVisibility(View.GONE);
                mLayoutEmptyStates.setVisibility(View.GONE);
            }
        }
    }

    private void showEmptyStringRes(int strRes) {
        if (activity != null) showEmptyMessage(activity.getString(strRes));
    }

    private void showEmptyMessage(String message) {
        if (mLayoutEmptyStates != null) {
            mTvInfoEmpty.setText(message);
            // With no adapter yet, the empty-state layout carries the message; once a list is
            // shown, it stays and the message goes to a toast instead.
            if (adapter == null) {
                mLayoutEmptyStates.setVisibility(View.VISIBLE);
            } else {
                mLayoutEmptyStates.setVisibility(View.GONE);
                activity.showToast(message);
            }
        }
    }

    protected int getEmptyTitleResId() {
        return R.string.title_no_data;
    }

    /**
     * Chains the local read, the source choice, caching on the io thread and display on the main
     * thread; a null observable ends the load silently.
     */
    private void loadData(boolean refresh, boolean showProgress) {
        Observable<ArrayList<T>> sourceList = createListObservable(refresh);
        if (sourceList == null) return;
        Disposable task = sourceList
                .flatMap(localItems -> loadPageObservable(refresh, showProgress, localItems))
                .doOnNext(this::cacheLoadedResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PageResult<T>>() {
                    @Override
                    public void onNext(PageResult<T> pager) {
                        try {
                            setProgressVisible(false);
                            if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                            if (pager != null) {
                                // Results passing isOk() go straight to the list; the rest fall
                                // through to the message handling below.
                                if (pager.isOk()) {
                                    setListData(pager.getData());
                                    return;
                                }
                                // With cacheOnEmpty or retained data, a failed result still
                                // carries a list from cacheLoadedResult or the local read, so it
                                // is shown instead of an error.
                                if (!cacheOnEmpty && !retainData) {
                                    String message = pager.getMessage();
                                    if (!TextUtils.isEmpty(message)) {
                                        showEmptyMessage(message);
                                        return;
                                    }
                                    // With no server message, connectivity picks between the
                                    // lost-connection and the server-error text.
                                    int resId = !NetworkUtil.isOnline(activity) ? R.string.info_lose_internet : R.string.info_server_error;
                                    showEmptyStringRes(resId);
                                    return;
                                }
                                // Set list data from the cached fallback
                                setListData(pager.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        try {
                            t.printStackTrace();
                            setProgressVisible(false);
                            if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                            // Errors fall back to whatever loadCachedItems finds, which may be
                            // null and then leads to the empty state.
                            setListData(loadCachedItems());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // The task joins the activity's subscription container only when one exists; otherwise
        // nothing holds it.
        if (activity.subscription != null) activity.subscription.add(task);
    }

    private void updateEmptyState() {
        if (mLayoutEmptyStates == null) return;
        // A null list and an empty one are treated alike.
        boolean hasData = items != null && items.size() > 0;
        mLayoutEmptyStates.setVisibility(hasData ? View.GONE : View.VISIBLE);
        if (!hasData) {
            mTvInfoEmpty.setText(getEmptyTitleResId());
            if (getSubInfoResId() != 0) mTvSubInfoEmpty.setText(getSubInfoResId());
        }
    }

    private void setListData(ArrayList<T> data) {
        // Results that arrive after onDestroy are dropped.
        if (destroyed) return;
        // The adapter is detached before the old list is cleared so it never binds from an emptied
        // list. A list that is handed in again is kept.
        mRecyclerView.setAdapter(null);
        if (!retainData) {
            // The old list is cleared only when it is a different object, because clearing the
            // incoming list would empty the new data too.
            if (items != null && items != data) {
                items.clear();
                items = null;
            }
        }
        items = data;
        int size = items != null ? items.size() : 0;
        // An empty but non-null list gets an adapter only when allowEmptyList is set; otherwise
        // the recycler keeps its old visibility and the empty state appears.
        if (size > 0 || (allowEmptyList && items != null)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter = createAdapter(data);
            if (adapter != null) mRecyclerView.setAdapter(adapter);

            if (pagingEnabled) {
                // The first page is judged on its size alone, so a list shorter than pageSize
                // turns off further paging.
                boolean allowAddPage = canLoadMore(size);
                mRecyclerView.setAllowAddPage(allowAddPage);
                if (allowAddPage) {
                    // The page counter advances only when paging stays allowed, so it tracks
                    // loaded pages up to maxPages.
                    int currentPage = mRecyclerView.getCurrentPage() + 1;
                    mRecyclerView.setCurrentPage(currentPage);
                }
            }
        }
        // With allowEmptyList, the empty-state layout is never shown from here.
        if (!allowEmptyList) updateEmptyState();
    }

    /**
     * Writes happen only with data, caching enabled and a successful network result not skipped by
     * isSkipCache(); a failure only refreshes hasMorePages.
     */
    public void persistPage(final ArrayList<T> data, int currentPage, boolean isNetworkSuccess) {
        if (data != null && data.size() > 0 && isCacheEnabled()) {
            if (isNetworkSuccess && cacheManager != null && !isSkipCache()) {
                // Page 0 goes through cacheModels and then reads back the finished flag; later
                // pages go through saveModels and leave hasMorePages as it was.
                if (currentPage == 0) {
                    cacheManager.cacheModels(getDataType(), getDataKey(), data);
                    hasMorePages = cacheManager.isCacheFinished(getDataType(), getDataKey());
                    return;
                }
                cacheManager.saveModels(getDataType(), getDataKey(), data);
            } else if (!isNetworkSuccess && cacheManager != null) {
                hasMorePages = cacheManager.isCacheFinished(getDataType(), getDataKey());
            }
        }
    }

    @Override
    public void onLoadNextPage() {
        // Paging next page logic
        if (activity == null || activity.subscription == null || mRecyclerView == null) return;
        // Offline, the footer and spinner are cleared and setStartAddingPage(false) is called, so
        // a later scroll can try again.
        if (!NetworkUtil.isOnline(activity)) {
            hideFooterView();
            mRefreshLayout.setRefreshing(false);
            activity.showToastRes(R.string.info_lose_internet);
            mRecyclerView.setStartAddingPage(false);
            return;
        }

        // Fetch next page source
        int offset = items != null ? items.size() : 0;
        // The offset is the current list size, so each request starts right after the last item
        // held.
        Observable<PageResult<T>> old = createPageSource(offset, pageSize);
        if (old != null) {
            Disposable task =
                    old.doOnNext(pager -> this.onPageLoaded(offset, pager))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<PageResult<T>>() {
                                @Override
                                public void onNext(PageResult<T> pager) {
                                    try {
                                        // Failed or null results count as zero items, which turns
                                        // paging off below.
                                        ArrayList<T> paged = pager != null && pager.isSuccess() ? pager.getData() : null;
                                        int returnedCount = paged != null ? paged.size() : 0;
                                        boolean isLoadOkNumberItem = returnedCount >= pageSize;
                                        hideFooterView();
                                        // This runs after onPageLoaded, so the cache's flag and
                                        // this recycler flag come from the same full-page test.
                                        boolean allowLoadPage = isLoadOkNumberItem && ((maxPages > 0 &&
                                                mRecyclerView.getCurrentPage() < maxPages) ||
                                                maxPages == 0);
                                        // Update paging info
                                        mRecyclerView.setAllowAddPage(allowLoadPage);
                                        if (allowLoadPage) {
                                            int currentPage = mRecyclerView.getCurrentPage() + 1;
                                            mRecyclerView.setCurrentPage(currentPage);
                                        }
                                        // Append the new page to the list
                                        if (returnedCount > 0) {
                                            // The page is appended in place, so the adapter built
                                            // in setListData sees it without being replaced.
                                            items.addAll(paged);
                                            if (adapter != null) adapter.notifyDataSetChanged();
                                        }
                                        // Cleared on every outcome, including errors below, so a
                                        // later scroll can request again.
                                        mRecyclerView.setStartAddingPage(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // Errors only reset the footer and the paging flag; the list
                                    // already shown is kept.
                                    hideFooterView();
                                    mRecyclerView.setStartAddingPage(false);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
            if (activity.subscription != null) activity.subscription.add(task);
        }
    }

    @Override
    public boolean isBusy() {
        // A visible progress bar or a moving list both count as busy before the parent's own check
        // runs.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (isRecyclerScrolling()) return true;
        return super.isBusy();
    }

    private boolean isRecyclerScrolling() {
        try {
            if (mRecyclerView != null) {
                // Dragging and settling both count as scrolling; only the idle state does not.
                return mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void hideFooterView() {
        if (mFooterView != null) mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void showFooterView() {
        if (mFooterView != null) mFooterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void startLoadData() {
        super.startLoadData();
        // Guards against a second load while one is flagged as running, or before setUpUI has set
        // the activity.
        if (activity == null || isLoadingData()) return;
        // The first load always shows the progress bar and is not a refresh, so it may be served
        // from cache.
        setLoadingData(true);
        showLoading(false, true);
    }

    @Override
    public void notifyItemChanged(int index) {
        super.notifyItemChanged(index);
        if (adapter != null) {
            // A header takes adapter position 0, so list index 0 maps to position 1.
            if (headerView != null) {
                adapter.notifyItemChanged(index + 1);
            } else {
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Placeholders are added only online and only where the list is long enough. itemsCount is
     * read once before any insert, so with 5 items and a position of 4, 5 >= 5 inserts at index 4,
     * and later positions are still checked against 5.
     */
    void insertPlaceholders(ArrayList<T> list) {
        try {
            if (list == null || list.size() <= 0 || activity == null) return;
            int itemsCount = list.size();
            if (!NetworkUtil.isOnline(activity)) return;
            for (int position : getPlaceholderPositions()) {
                if (itemsCount >= position + 1) {
                    T n = createPlaceholderItem();
                    try {
                        // A failed insert is printed and skipped, so the remaining positions are
                        // still tried.
                        list.add(position, n);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
