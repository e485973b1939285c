package dorvovan.multiple.compte.dualspace.custom;

/**
 * both callbacks are empty, so attaching this changes nothing about the animation
 */
final class ResetAnimatorListener implements com.a.a.a_2.a_3
{
  final BaseAnimator builder;

  ResetAnimatorListener(BaseAnimator baseAnimator)
  {
    builder = baseAnimator;
  }

  @Override
  public final void a(com.a.a.a_2 animator)
  {
  }

  @Override
  public final void b(com.a.a.a_2 animator)
  {
  }
}
