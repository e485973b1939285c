/*
 * Fills fields marked @InjectView by calling the target's public findViewById(int) with the id
 * from each annotation. It uses reflection.
 */
package dorvovan.multiple.compte.util.inject;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ViewInjector {

  /**
   * 让所有带@InjectView注解且为null的成员被初始化
   * 通过调用findViewById(...) 实例化
   *
   * @param target 有View成员的class 和 使用@InjectView的成员
   */
  public static void injectViews(final Object target) {

    try {
      //获取通过findViewById(...) 调用的方法
      final Method find =
          target.getClass().getMethod("findViewById", new Class[]{Integer.TYPE});

      //所有成员有@InjectView
      for (Field field : target.getClass().getDeclaredFields()) {
        field.setAccessible(true); //  允许访问私有成员
        //这个成员有注释
        if (field.isAnnotationPresent(InjectView.class)
            && field.get(target) == null) {
          //拿到id并初始化
          final InjectView annotation = field.getAnnotation(InjectView.class);
          final View view =
              (View) find.invoke(target, annotation.viewId());
          field.set(target, view);
        }
      }
    } catch (Exception e) {
      // Any reflection failure, such as a missing method, is rethrown unchecked.
      throw new RuntimeException(e);
    }
  }
}
