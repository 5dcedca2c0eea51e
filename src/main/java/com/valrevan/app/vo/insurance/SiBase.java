/*
 * Holds three strings for one insurance type: its type code, its payment period and its handling
 * value. Each starts null and is stored and returned unchanged, with no check of codes or period
 * formats.
 */
package com.valrevan.app.vo.insurance;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 五险基数
 */
public class SiBase extends BaseEntity {

	/**
	 * 险种编号
	 */
	private String si_type;
	
	/**
	 * 缴费期
	 */
	private String si_payperiod;
	
	/**
	 * 经办
	 */
	private String si_handle;

	public String getSi_type() {
		return si_type;
	}

	public void setSi_type(String si_type) {
		this.si_type = si_type;
	}

	public String getSi_payperiod() {
		return si_payperiod;
	}

	public void setSi_payperiod(String si_payperiod) {
		this.si_payperiod = si_payperiod;
	}

	public String getSi_handle() {
		return si_handle;
	}

	public void setSi_handle(String si_handle) {
		this.si_handle = si_handle;
	}
}
