/*
 * Class annotation, kept at runtime, that gives an entity's table name; name has no default and
 * must always be supplied.
 */
package com.jl.util.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对实体Bean进行表名定义
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Table {
	String name();
}
