/*
 * Field annotation, kept at runtime, that marks the primary-key property; column names a column
 * and defaults to an empty string.
 */
package com.jl.util.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 定义作为主键的属性
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Id {
    String column() default "";
}
