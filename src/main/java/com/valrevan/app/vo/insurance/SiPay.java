/*
 * Holds one year-month row with a separate base for each of five insurance types, one field per
 * type rather than a type code as in SiBase or SiPayMonth. All six values are strings stored
 * unchanged, so empty or non-numeric bases are not rejected, and any arithmetic must parse them
 * first. Fields left unset read as null.
 */
package com.valrevan.app.vo.insurance;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 各险缴费基数
 */
public class SiPay extends BaseEntity {
	
	/**
	 * 缴费年月
	 */
	private String sipay_yearmonth;
	
	/**
	 * 养老基数
	 */
	private String sipay_ei;
	
	/**
	 * 医疗基数
	 */
	private String sipay_mi;
	
	/**
	 * 失业基数
	 */
	private String sipay_ui;
	
	/**
	 * 工伤基数
	 */
	private String sipay_ai;
	
	/**
	 * 生育基数
	 */
	private String sipay_bi;

	public String getSipay_yearmonth() {
		return sipay_yearmonth;
	}

	public void setSipay_yearmonth(String sipay_yearmonth) {
		this.sipay_yearmonth = sipay_yearmonth;
	}

	public String getSipay_ei() {
		return sipay_ei;
	}

	public void setSipay_ei(String sipay_ei) {
		this.sipay_ei = sipay_ei;
	}

	public String getSipay_mi() {
		return sipay_mi;
	}

	public void setSipay_mi(String sipay_mi) {
		this.sipay_mi = sipay_mi;
	}

	public String getSipay_ui() {
		return sipay_ui;
	}

	public void setSipay_ui(String sipay_ui) {
		this.sipay_ui = sipay_ui;
	}

	public String getSipay_ai() {
		return sipay_ai;
	}

	public void setSipay_ai(String sipay_ai) {
		this.sipay_ai = sipay_ai;
	}

	public String getSipay_bi() {
		return sipay_bi;
	}

	public void setSipay_bi(String sipay_bi) {
		this.sipay_bi = sipay_bi;
	}

	
}
