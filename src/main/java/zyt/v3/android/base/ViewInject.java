package zyt.v3.android.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入注解：标在 Activity 的字段上（静态字段也可以），
 * 由 AnnotateHelper.injectViews 在 setContentView 之后按 id 赋值。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /**
     * 控件的资源 id，如 R.id.btn_back
     */
    int id();
}
