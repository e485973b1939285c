package dorvovan.multiple.compte.dualspace.custom;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * base for view animations: start resets the view's transform, lets the subclass set up the
 * animator, then runs it
 */
public abstract class BaseAnimator
{
  protected com.a.a.c animator;
  protected long duration = 200L;
  private Interpolator interpolator;
  private BaseAnimator.AnimationListener listener;
  private long delay;
  public abstract void applyTo(View view);

  public BaseAnimator()
  {
    animator = new com.a.a.c();
  }

  public final BaseAnimator setInterpolator(Interpolator interpolator)
  {
    this.interpolator = interpolator;
    return this;
  }

  /**
   * alpha and scale go back to 1 and rotation and translation to 0, so each run starts from the
   * same state
   */
  public final void start(View view)
  {
    if (com.a.c.a.a_2.a)
      com.a.c.a.a_2.a(view).a(1.0F);
    else
      view.setAlpha(1.0F);

    if (com.a.c.a.a_2.a)
      com.a.c.a.a_2.a(view).g(1.0F);
    else
      view.setScaleX(1.0F);

    if (com.a.c.a.a_2.a)
      com.a.c.a.a_2.a(view).h(1.0F);
    else
      view.setScaleY(1.0F);

    com.a.c.a_2.a(view, 0.0F);

    if (com.a.c.a.a_2.a)
      com.a.c.a.a_2.a(view).j(0.0F);
    else
      view.setTranslationY(0.0F);

    if (com.a.c.a.a_2.a)
      com.a.c.a.a_2.a(view).d(0.0F);
    else
      view.setRotation(0.0F);

    if (com.a.c.a.a_2.a)
      com.a.c.a.a_2.a(view).f(0.0F);
    else
      view.setRotationY(0.0F);

    if (com.a.c.a.a_2.a)
      com.a.c.a.a_2.a(view).e(0.0F);
    else
      view.setRotationX(0.0F);

    // the subclass adds its animation after the reset, before duration, interpolator and delay are
    // applied
    applyTo(view);
    animator.c(duration);

    if (interpolator != null)
      animator.a(interpolator);

    // delay is applied only when positive
    if (delay > 0L)
      animator.b(delay);

    if (listener != null)
      animator.a(new ResetAnimatorListener(BaseAnimator.this));

    animator.a(view);
    animator.a();
  }

  public interface AnimationListener {

  }
}
