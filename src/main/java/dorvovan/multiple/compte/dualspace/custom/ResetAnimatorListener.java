/*
 * BaseAnimator.start attaches this to its AnimatorSet whenever that animator's listener field is
 * set; it keeps the BaseAnimator that created it in builder.
 */
package dorvovan.multiple.compte.dualspace.custom;

import com.nineoldandroids.animation.Animator;

/**
 * all callbacks are empty, so attaching this changes nothing about the animation
 */
final class ResetAnimatorListener implements Animator.AnimatorListener
{
  final BaseAnimator builder;

  ResetAnimatorListener(BaseAnimator baseAnimator)
  {
    builder = baseAnimator;
  }

  @Override
  public final void onAnimationStart(Animator animator)
  {
  }

  @Override
  public final void onAnimationEnd(Animator animator)
  {
  }

  @Override
  public final void onAnimationCancel(Animator animator)
  {
  }

  @Override
  public final void onAnimationRepeat(Animator animator)
  {
  }
}
