package com.lanviria.hotel.utility.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to inject a filed which hold an view.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {

    /**
     *
     * @return The resource ID of the view to look up.
     */
    int id();

    /**
     *
     * @return The injection type; a field is only injected when this matches the requested type.
     */
    int type() default 0;
}
