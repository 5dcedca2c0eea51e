/*
 * Field annotation, kept at runtime, that marks a many-to-one relation field; its optional column
 * name defaults to an empty string.
 */
package com.jl.util.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 定义Bean实体“多对一”关系字段
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ManyToOne {
	String column() default "";
}
