/*
 * Holds a row of the courses table, filled by CacheJoinDao_Impl.getCourses, and toModel copies
 * every column into a new CourseModel through its setters.
 */
package unnamed;

import com.brirora.cursoforextrading.model.CourseModel;
import com.brirora.cursoforextrading.ypylibs.model.AbstractModel;

/**
 * A row of the courses table (entity RMCourseModel).
 */
public class CachedCourse extends CachedModel {
    public long duration;
    public long progress;
    public long sectionId;
    public String sectionName;
    public String link;
    /**
     * Read from the is_finish column, where any nonzero value becomes true.
     */
    public boolean finished;
    public String courseType;
    public long resourceCount;

    public CachedCourse(long id, String name, String img) {
        super(id, name, img);
    }

    @Override
    public AbstractModel toModel() {
        CourseModel model = new CourseModel(id, name, img);
        model.setDurationMs(duration);
        model.setProgress(progress);
        model.setLink(link);
        model.setSectionName(sectionName);
        model.setSectionId(sectionId);
        // The finished column becomes the model's downloaded flag.
        model.setDownloaded(finished);
        // Rows migrated from version 1 have no type; CourseModel compares it with "F".
        model.setType(courseType == null ? "" : courseType);
        model.setResourceCount(resourceCount);
        return model;
    }
}
