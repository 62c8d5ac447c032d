package com.brirora.cursoforextrading.fragment;

import android.os.Bundle;

import com.brirora.cursoforextrading.CourseVideoPlayerActivity;
import com.brirora.cursoforextrading.R;
import com.brirora.cursoforextrading.adapter.CourseAdapter;
import com.brirora.cursoforextrading.model.CourseModel;

import io.reactivex.Observable;

import java.util.ArrayList;

import unnamed.PageResult;
import unnamed.ListAdapter;
import unnamed.CourseApi;
import unnamed.AppLogger;

public class CourseHomeFragment extends CourseListFragment<CourseModel> {

    // Display list: section headers interleaved with the course entries
    private ArrayList<CourseModel> displayItems;
    private long targetId;
    private int currentIndex;
    private int uniqueCount = 0;
    private int seqNo = 0;
    // Section ids that already have a header in displayItems
    private ArrayList<Long> itemIds;

    @SuppressWarnings("rawtypes")
    @Override
    public ListAdapter createAdapter(ArrayList<CourseModel> items) {
        // The adapter is bound to displayItems, the list with headers, while clicks pass the plain
        // course list along with the model.
        ListAdapter adapter = new CourseAdapter(activity, displayItems);
        adapter.setOnItemClickListener((ListAdapter.OnItemClickListener<CourseModel>) model -> playModel(items, model));
        return adapter;
    }

    private boolean containsId(long sectionId, ArrayList<Long> itemIds) {
        for (long id : itemIds) {
            if (id == sectionId) return true;
        }
        return false;
    }

    @Override
    public void persistPage(ArrayList<CourseModel> entities, int requestedPage, boolean complete) {
        if (entities != null && entities.size() > 0) {

            // Page 0 rebuilds the display list and resets numbering; a later page only appends, so
            // section headers already added are not repeated.
            if (requestedPage == 0 || displayItems == null) {
                displayItems = new ArrayList<>();
                seqNo = 0;
                uniqueCount = 0;
                itemIds = new ArrayList<>();
            }
            for (CourseModel model : entities) {
                model.parseDuration();
                // Positions count only course entries, never headers, so seqNo - 1 is the entry's
                // index among courses; with 3 courses in the first section, the fourth gets
                // position 4 even though it sits after two headers in displayItems.
                model.setPosition(++seqNo);

                long sectionId = model.getSectionId();
                // Linear scan over the seen section ids; a section id returning on a later page
                // gets no second header.
                if (!containsId(sectionId, itemIds)) {
                    // First entry of a new section: insert a header item before it
                    uniqueCount++;
                    CourseModel section = new CourseModel(model.getSectionId(), model.getSectionName(), uniqueCount,
                            model.getType(), model.getResourceCount());
                    displayItems.add(section);
                    itemIds.add(sectionId);
                }
                displayItems.add(model);

                long modelId = model.getId();
                if (modelId == targetId && requestedPage == 0) {
                    model.setSelected(true);
                    // Kept as an index into the course list rather than displayItems, which is the index
                    // playNext steps through.
                    currentIndex = seqNo - 1;
                    // Persisting may run off the main thread, so starting playback of the target
                    // is posted to the UI thread.
                    activity.runOnUiThread(() -> showTargetModel(model));
                }
            }
            if (requestedPage == 0)
                insertPlaceholders(displayItems);
        }
        super.persistPage(entities, requestedPage, complete);
    }

    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
        // Zero when no target is given, so no entry is preselected unless one has id 0.
        targetId = args.getLong("target_id", 0);
    }

    public void selectModel(CourseModel model) {

        try {
            int size = items != null ? items.size() : 0;
            if (size > 0) {
                for (CourseModel courseModel : items) {
                    if (courseModel.isSelected()) {
                        courseModel.setSelected(false);
                        // Positions are looked up in displayItems because the adapter shows headers;
                        // indexOf gives -1 if the model is not in the display list.
                        notifyItemChanged(displayItems.indexOf(courseModel));
                        break;
                    }
                }
                model.setSelected(true);
                // Stays -1 if the model is not in items, so a following playNext(1) starts at
                // index 0.
                currentIndex = items.indexOf(model);
                notifyItemChanged(displayItems.indexOf(model));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void playModel(ArrayList items, CourseModel model) {
        if (activity instanceof CourseVideoPlayerActivity) {
            ((CourseVideoPlayerActivity) activity).saveProgressThen(null);
        }
        activity.onVideoChosen(items, model);
    }

    public void playNext(int delta) {
        try {
            int size = items != null ? items.size() : 0;
            if (size > 0) {
                // Wrap around at both ends of the list
                currentIndex += delta;
                // With delta -1 from the first entry the index becomes the last one; past the end
                // it becomes 0.
                if(currentIndex<0){
                    currentIndex = size-1;
                }
                if (currentIndex >= size) currentIndex = 0;
                CourseModel nextModel = items.get(currentIndex);
                AppLogger.debug("DCM", "=====>next video=" + nextModel.getTitle() + "==>mCurrentIndex=" + currentIndex);
                activity.onVideoChosen(items, nextModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void refreshModel(CourseModel model) {
        try {
            int size = displayItems != null ? displayItems.size() : 0;
            if (size > 0) {
                notifyItemChanged(displayItems.indexOf(model));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showTargetModel(CourseModel targetModel) {
        CourseVideoPlayerActivity videoPlayerActivity = (CourseVideoPlayerActivity) activity;
        videoPlayerActivity.playVideo(targetModel);
    }

    @Override
    public Observable<PageResult<CourseModel>> createRemoteSource() {
        return CourseApi.fetchCourses(activity, 0, pageSize);
    }

    @Override
    String getDataKey() {
        return "course";
    }

    @Override
    protected int getEmptyTitleResId() {
        return R.string.title_no_course;
    }

    @Override
    CourseModel createPlaceholderItem() {
        return new CourseModel(true);
    }

    @Override
    public Observable<PageResult<CourseModel>> createPageSource(int pageNo, int pageSize) {
        return CourseApi.fetchCourses(activity, pageNo, pageSize);
    }

    @Override
    public void setupViews() {
        setupSingleColumn(1);
    }
}
