/*
 * Holds a row of the apps table with its description and package name, and toModel copies all five
 * fields into a new MoreAppModel.
 */
package unnamed;

import com.brirora.cursoforextrading.model.MoreAppModel;
import com.brirora.cursoforextrading.ypylibs.model.AbstractModel;

/**
 * A row of the apps table (entity RMAppModel).
 */
public class CachedApp extends CachedModel {
    public String description;
    public String packageName;

    public CachedApp(long id, String name, String img) {
        super(id, name, img);
    }

    @Override
    public AbstractModel toModel() {
        MoreAppModel model = new MoreAppModel(id, name, img);
        model.setDescription(description);
        model.setPackageName(packageName);
        return model;
    }
}
