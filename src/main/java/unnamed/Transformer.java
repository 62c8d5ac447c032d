package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * Allows transformation of resources of one type to resources of another type.
 *
 * @param <Z> The type of the input resource.
 * @param <R> The type of the transformed resource.
 */
public interface Transformer<Z, R> {

  /**
   * Returns a resource of type R built from toTransform under options.
   */
  Resource<R> transform(Resource<Z> toTransform, Options options);
}
