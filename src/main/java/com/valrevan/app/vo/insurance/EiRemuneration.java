/*
 * One entry of a receipt history: a year-month and the amount received then. Both are kept as
 * strings without parsing, so any format passes through unchanged; EiRemunerationInfo holds a list
 * of these entries.
 */
package com.valrevan.app.vo.insurance;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 失业金情况
 */
public class EiRemuneration extends BaseEntity {
	private String receive_yearmonth;
	
	private String receive_amount;

	public String getReceive_yearmonth() {
		return receive_yearmonth;
	}

	public void setReceive_yearmonth(String receive_yearmonth) {
		this.receive_yearmonth = receive_yearmonth;
	}

	public String getReceive_amount() {
		return receive_amount;
	}

	public void setReceive_amount(String receive_amount) {
		this.receive_amount = receive_amount;
	}

}
