/*
 * Lists other apps in a two-column grid and opens an app's store page when one is tapped. It fills
 * in the hooks of the generic CourseListFragment: the adapter, the remote page sources, the
 * placeholder item and positions, the empty-state title and the data key. Both the first load and
 * later pages come from CourseApi.getMoreApps. Each page that is persisted also gets placeholder
 * items inserted into the same list.
 */
package com.brirora.cursoforextrading.fragment;

import android.text.TextUtils;

import com.brirora.cursoforextrading.R;
import com.brirora.cursoforextrading.adapter.AppAdapter;
import com.brirora.cursoforextrading.constants.ICourseAppConstants;
import com.brirora.cursoforextrading.model.MoreAppModel;

import io.reactivex.Observable;

import java.util.ArrayList;

import unnamed.LinkUtils;
import unnamed.ListAdapter;
import unnamed.PageResult;
import unnamed.CourseApi;

public class CourseMoreAppFragment extends CourseListFragment<MoreAppModel> {
  /**
   * Items without a package name are ignored. Otherwise the package name is put into a store
   * details URL, which LinkUtils opens from the hosting activity.
   */
  private void shareApp(MoreAppModel item) {
    if (!TextUtils.isEmpty(item.getPackageName())) {
      String shareString = String.format("https://play.google.com/store/apps/details?id=%1$s", item.getPackageName());
      LinkUtils.openLink(activity, shareString);
    }
  }

  @Override
  public ListAdapter createAdapter(ArrayList<MoreAppModel> items) {
    ListAdapter listAdapter = new AppAdapter(activity, items, itemWidth, 2);
    // The cast gives the method reference the MoreAppModel-typed listener interface, so the tap
    // handler receives the clicked item directly.
    listAdapter.setOnItemClickListener((ListAdapter.OnItemClickListener<MoreAppModel>) this::shareApp);

    return listAdapter;
  }

  @Override
  public void persistPage(ArrayList<MoreAppModel> list_datas, int offset, boolean should_save) {
    // The parent stores the page first, and then placeholders are inserted into that same list.
    // Inserting them earlier would change the data that the parent persists.
    super.persistPage(list_datas, offset, should_save);
    insertPlaceholders(list_datas);
  }

  @Override
  public Observable<PageResult<MoreAppModel>> createRemoteSource() {
    // The initial load always asks for page 0 using the fragment's pageSize field. Later pages
    // come through createPageSource.
    return CourseApi.getMoreApps(activity, 0, pageSize);
  }

  @Override
  public Observable<PageResult<MoreAppModel>> createPageSource(int page, int pageSize) {
    return CourseApi.getMoreApps(activity, page, pageSize);
  }

  @Override
  int[] getPlaceholderPositions() {
    return ICourseAppConstants.noItems;
  }

  @Override
  protected int getEmptyTitleResId() {
    return R.string.title_no_app;
  }

  @Override
  String getDataKey() {
    return "app";
  }

  @Override
  public void setupViews() {
    setupLayoutManager(2, 2);
  }

  @Override
  MoreAppModel createPlaceholderItem() {
    return new MoreAppModel(true);
  }
}
