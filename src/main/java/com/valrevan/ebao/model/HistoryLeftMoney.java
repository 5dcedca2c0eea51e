/*
 * Entity for one person's account balance record, with name, ID number, phone and amount kept as
 * strings. It defines only getters, with no setters or constructor.
 */
package com.valrevan.ebao.model;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 本人历年账户余额
 */
public class HistoryLeftMoney extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String name;
	private String idno;
	private String siphone;
	private String amount;

	public String getName() {
		return name;
	}

	public String getIdno() {
		return idno;
	}

	public String getSiphone() {
		return siphone;
	}

	public String getAmount() {
		return amount;
	}

}
