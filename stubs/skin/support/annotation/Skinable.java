/*
 * Stand-in for Android-skin-support's Skinable annotation (skin.support), which no registry
 * serves. Marks an activity whose layouts the skin manager's inflaters take part in.
 */
package skin.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Skinable {
}
