package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Builds cross-fade transition options for drawables. Each setter wraps its argument one step
 * further, from an int to a DrawableCrossFadeFactory builder to the built factory. The chain ends
 * in transition, which stores that factory on these options and returns them for chaining.
 */
public final class DrawableOptions extends com.bumptech.glide.TransitionOptions<DrawableOptions, Drawable> {
  public static DrawableOptions fromResource(int id) {
    return new DrawableOptions().setResource(id);
  }

  public DrawableOptions setResource(int id) {
    DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder(id);
    return setBuilder(builder);
  }

  public DrawableOptions setBuilder(DrawableCrossFadeFactory.Builder builder) {
    return setTransform(builder.build());
  }

  public DrawableOptions setTransform(DrawableCrossFadeFactory transformation) {
    return transition(transformation);
  }
}
