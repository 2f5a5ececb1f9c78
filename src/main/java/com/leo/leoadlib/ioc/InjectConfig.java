/*
 * Runtime-retained annotation on fields or methods naming a class, a method on it and that
 * method's parameter type names, read by reflection.
 */
package com.leo.leoadlib.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface InjectConfig {
    String classPath() default "";

    String methodPath() default "";

    // Parameter type names separated by ';', each loaded with Class.forName.
    String paramsList() default "";
}
