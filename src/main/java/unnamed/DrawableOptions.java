package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableOptions extends com.bumptech.glide.g<DrawableOptions, Drawable> {
  /**
   * Each step returns the result of the next call, so the options chain.
   */
  public static DrawableOptions fromResource(int id) {
    return new DrawableOptions().setResource(id);
  }

  public DrawableOptions setResource(int id) {
    TransitionFactory.Builder builder = new TransitionFactory.Builder(id);
    return setBuilder(builder);
  }

  public DrawableOptions setBuilder(TransitionFactory.Builder builder) {
    return setTransform(builder.build());
  }

  public DrawableOptions setTransform(TransitionFactory transformation) {
    return d(transformation);
  }
}
