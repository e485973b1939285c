/*
 * Base for view animations built on a nineoldandroids AnimatorSet. start resets the view's alpha,
 * scale, translation and rotations to their identity values and then lets the subclass fill
 * animator in applyTo. It then applies the duration, interpolator, delay and listener, targets the
 * view and starts the set.
 */
package dorvovan.multiple.compte.dualspace.custom;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

public abstract class BaseAnimator
{
  protected AnimatorSet animator;
  /**
   * In milliseconds; passed to the set on every start.
   */
  protected long duration = 200L;
  private Interpolator interpolator;
  private BaseAnimator.AnimationListener listener;
  private long delay;
  public abstract void applyTo(View view);

  public BaseAnimator()
  {
    animator = new AnimatorSet();
  }

  public final BaseAnimator setInterpolator(Interpolator interpolator)
  {
    this.interpolator = interpolator;
    return this;
  }

  public final void start(View view)
  {
    // AnimatorProxy.NEEDS_PROXY is true on platforms without native view properties, where the
    // proxy wrapper applies them instead.
    if (AnimatorProxy.NEEDS_PROXY)
      AnimatorProxy.wrap(view).setAlpha(1.0F);
    else
      view.setAlpha(1.0F);

    if (AnimatorProxy.NEEDS_PROXY)
      AnimatorProxy.wrap(view).setScaleX(1.0F);
    else
      view.setScaleX(1.0F);

    if (AnimatorProxy.NEEDS_PROXY)
      AnimatorProxy.wrap(view).setScaleY(1.0F);
    else
      view.setScaleY(1.0F);

    // ViewHelper does the same proxy check itself.
    ViewHelper.setTranslationX(view, 0.0F);

    if (AnimatorProxy.NEEDS_PROXY)
      AnimatorProxy.wrap(view).setTranslationY(0.0F);
    else
      view.setTranslationY(0.0F);

    if (AnimatorProxy.NEEDS_PROXY)
      AnimatorProxy.wrap(view).setRotation(0.0F);
    else
      view.setRotation(0.0F);

    if (AnimatorProxy.NEEDS_PROXY)
      AnimatorProxy.wrap(view).setRotationY(0.0F);
    else
      view.setRotationY(0.0F);

    if (AnimatorProxy.NEEDS_PROXY)
      AnimatorProxy.wrap(view).setRotationX(0.0F);
    else
      view.setRotationX(0.0F);

    // The reset comes first so that subclass animations begin from a neutral view.
    applyTo(view);
    animator.setDuration(duration);

    if (interpolator != null)
      animator.setInterpolator(interpolator);

    // A delay of zero or less leaves the set's own start delay unchanged.
    if (delay > 0L)
      animator.setStartDelay(delay);

    if (listener != null)
      animator.addListener(new ResetAnimatorListener(BaseAnimator.this));

    animator.setTarget(view);
    animator.start();
  }

  public interface AnimationListener {

  }
}
