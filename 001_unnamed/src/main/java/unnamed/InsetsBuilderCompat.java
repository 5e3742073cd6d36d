/*
 * Builds platform WindowInsets through a WindowInsets.Builder, which is seeded from an existing
 * InsetsCompat's platform insets when there are any. Each edge callback writes one kind of inset
 * into that builder. createHelper then builds the insets and copies the regions and rects onto the
 * result.
 */
package unnamed;

import android.view.WindowInsets;

public class InsetsBuilderCompat extends InsetsCache {
  public final WindowInsets.Builder builder;

  public InsetsBuilderCompat() {
    builder = WindowInsetsHelper2.newBuilder();
  }

  public InsetsBuilderCompat(InsetsCompat insetsCompat) {
    super(insetsCompat);
    WindowInsets insets = insetsCompat.getPlatformInsets();
    // Null platform insets fall back to an empty builder instead of failing.
    builder = insets != null ? WindowInsetsHelper2.newBuilderFrom(insets) : WindowInsetsHelper2.newBuilder();
  }

  @Override
  public void onRightEdge(ContentItem edge) {
    WindowInsetsHelper2.applyMandatoryGestureInsets(builder, edge.getInsets());
  }

  @Override
  public void setOtherEdges(ContentItem edge) {
    PlatformApi.setStableInsets(builder, edge.getInsets());
  }

  @Override
  public void onTopEdge(ContentItem edge) {
    PlatformApi.setSystemGestureInsets(builder, edge.getInsets());
  }

  @Override
  public void setHorizontal(ContentItem edge) {
    PlatformApi.setSystemWindowInsets(builder, edge.getInsets());
  }

  @Override
  public void onBottomEdge(ContentItem edge) {
    WindowInsetsHelper2.applyTappableInsets(builder, edge.getInsets());
  }

  @Override
  public InsetsCompat createHelper() {
    // The builder is built only after apply(), so any inset set during apply() reaches the built
    // insets.
    this.apply();
    InsetsCompat compat = InsetsCompat.create(null, builder.build());
    ContentItem[] regions = this.regions;
    InsetsImpl impl = compat.impl;
    impl.setRegions(regions);
    impl.setRoot(null);
    impl.setPrimaryRects(this.primaryRects);
    impl.setSecondaryRects(this.secondaryRects);
    return compat;
  }
}
