/*
 * Carries a list fragment's settings through its argument bundle as a parcel. The Builder starts
 * from the field defaults, with refresh on, 200 per page, up to 10 pages and the cache fallback
 * on, and changes only the view type, refresh, search, menu id and Back; every other field keeps
 * its default. The parcel holds five ints and then a ten-flag array, and the private parcel
 * constructor reads them back in that same order.
 */
package com.brirora.cursoforextrading.ypylibs.fragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a list fragment loads and shows its data, handed to it in its arguments as
 * "configure_model". The data type is the fragment's id: 1 is the course list, 2 the more apps.
 */
public class YPYFragmentConfigModel implements Parcelable {
    private int dataType;
    private int viewType;
    private boolean refreshEnabled = true;
    private boolean showSearch;
    private int idMenu;
    private boolean showBack;
    private boolean useCache;
    private boolean pagingEnabled;
    private boolean autoLoad;
    private boolean allowEmptyList;
    private boolean retainData;
    /**
     * Kept by every built model, since the Builder has no setters for the page size or page count.
     */
    private int pageSize = 200;
    private int maxPages = 10;
    // Offline or on a failed load, the list stored in the cache database is shown.
    private boolean cacheOnEmpty = true;
    private boolean forceRefresh;

    private YPYFragmentConfigModel() {
    }

    private YPYFragmentConfigModel(Parcel in) {
        dataType = in.readInt();
        viewType = in.readInt();
        idMenu = in.readInt();
        pageSize = in.readInt();
        maxPages = in.readInt();
        // The array must have the length that was written, ten, because readBooleanArray fills
        // this array and needs the sizes to match; a flag added on one side must be added at the
        // same index on the other.
        boolean[] flags = new boolean[10];
        in.readBooleanArray(flags);
        refreshEnabled = flags[0];
        showSearch = flags[1];
        showBack = flags[2];
        useCache = flags[3];
        pagingEnabled = flags[4];
        autoLoad = flags[5];
        allowEmptyList = flags[6];
        retainData = flags[7];
        cacheOnEmpty = flags[8];
        forceRefresh = flags[9];
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(dataType);
        out.writeInt(viewType);
        out.writeInt(idMenu);
        out.writeInt(pageSize);
        out.writeInt(maxPages);
        // The order here fixes the indexes, with refreshEnabled as flag 0 and forceRefresh as flag
        // 9, matching the reads in the parcel constructor.
        out.writeBooleanArray(new boolean[] {refreshEnabled, showSearch, showBack, useCache, pagingEnabled,
                autoLoad, allowEmptyList, retainData, cacheOnEmpty, forceRefresh});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets args.getParcelable rebuild the model when the fragment is recreated from its saved
     * arguments.
     */
    public static final Creator<YPYFragmentConfigModel> CREATOR = new Creator<YPYFragmentConfigModel>() {
        @Override
        public YPYFragmentConfigModel createFromParcel(Parcel in) {
            return new YPYFragmentConfigModel(in);
        }

        @Override
        public YPYFragmentConfigModel[] newArray(int size) {
            return new YPYFragmentConfigModel[size];
        }
    };

    public int getDataType() {
        return dataType;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isAllowEmptyList() {
        return allowEmptyList;
    }

    public boolean isRetainData() {
        return retainData;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getMaxPages() {
        return maxPages;
    }

    public boolean isCacheOnEmpty() {
        return cacheOnEmpty;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public static class Builder {
        /**
         * build hands out this one instance, so calling a setter after build changes the model
         * already returned.
         */
        private final YPYFragmentConfigModel model = new YPYFragmentConfigModel();

        public static Builder create(int id) {
            Builder builder = new Builder();
            // The id sets only the data type; every other field keeps its default until a setter
            // changes it.
            builder.model.dataType = id;
            return builder;
        }

        public Builder setViewType(int viewType) {
            model.viewType = viewType;
            return this;
        }

        public Builder setAllowRefresh(boolean allowRefresh) {
            model.refreshEnabled = allowRefresh;
            return this;
        }

        public Builder setShowSearch(boolean showSearch) {
            model.showSearch = showSearch;
            return this;
        }

        public Builder setIdMenu(int idMenu) {
            model.idMenu = idMenu;
            return this;
        }

        public Builder setShowBack(boolean showBack) {
            model.showBack = showBack;
            return this;
        }

        public YPYFragmentConfigModel build() {
            return model;
        }
    }
}
