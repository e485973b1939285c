package dorvovan.multiple.compte.util.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义注释，指定注释一个View 可以通过ViewInjector初始化它
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface InjectView {

  /**
   * @return view的id
   */
  int viewId();

}
