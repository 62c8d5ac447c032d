package unnamed;

import com.brirora.cursoforextrading.ypylibs.model.AbstractModel;

/**
 * A model as stored in the cache database: the id, name and image columns that every stored row
 * has, and the conversion back to the list model.
 */
public abstract class CachedModel {
    public long id;
    public String name;
    public String img;

    public CachedModel(long id, String name, String img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    public abstract AbstractModel toModel();
}
