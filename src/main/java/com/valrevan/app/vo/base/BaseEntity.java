/*
 * Subclasses inherit these two read-only fields; Serializable lets subclass instances travel in
 * Intent extras or a Bundle.
 */
package com.valrevan.app.vo.base;

import java.io.Serializable;

/**
 * 所有接口返回对象的基类：code 为 0 表示成功，message 为服务端提示
 */
public class BaseEntity implements Serializable {

	private int code;

	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
