/*
 * Adapts an Android WindowInsetsAnimation to InsetsAnimationBase. The base constructor receives
 * zero and null values, and every overridden accessor, as well as setFraction, forwards to the
 * wrapped platform object, where the state lives.
 */
package unnamed;

import android.view.WindowInsetsAnimation;

public final class PlatformInsetsAnimation extends InsetsAnimationBase
{
    public final WindowInsetsAnimation animation;

    public PlatformInsetsAnimation(WindowInsetsAnimation animation)
    {
        super(0, null, 0L);
        this.animation = animation;
    }

    @Override
    public final float getAlpha()
    {
        return animation.getAlpha();
    }

    @Override
    public final long getDurationMillis()
    {
        return animation.getDurationMillis();
    }

    @Override
    public final float getInterpolatedFraction()
    {
        return animation.getInterpolatedFraction();
    }

    @Override
    public final int getTypeMask()
    {
        return animation.getTypeMask();
    }

    @Override
    public final void setFraction(float f)
    {
        animation.setFraction(f);
    }
}
