/*
 * Holds one filter option as a display name paired with the value submitted for it.
 */
package com.valrevan.ebao.model;

/**
 * 筛选项：显示名称与提交的值
 */
public class ConditionType {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
