/*
 * Value object for one pharmacy, read by DrugStoreAdapter for its name, address and phone text
 * views.
 */
package com.valrevan.app.vo.assistant;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 定点药店
 */
public class Pharmacy extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String pharm_name;
	private String addr;
	private String phone1;

	public String getPharm_name() {
		return pharm_name;
	}

	public String getAddr() {
		return addr;
	}

	public String getPhone1() {
		return phone1;
	}

}
