/*
 * Field annotation, kept at runtime, that maps a property to a column; both column and
 * defaultValue default to an empty string.
 */
package com.jl.util.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义实体属性标签所对应的字段
 *
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Property {
	String column() default "";

	/** 设置默认值 */
	String defaultValue() default "";
}
