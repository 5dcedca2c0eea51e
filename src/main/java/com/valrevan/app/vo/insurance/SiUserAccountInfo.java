/*
 * Holds an account summary split into the current year and earlier years, each with a total and an
 * accumulated paid-out figure, under a statistics year. The values are strings stored as given. No
 * difference or sum across fields or years is computed here, so callers needing one must parse the
 * strings themselves.
 */
package com.valrevan.app.vo.insurance;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 社保用户账户信息
 */
public class SiUserAccountInfo extends BaseEntity {
	
	/**
	 * Matters only under Java serialization, where changing it stops earlier serialized forms of
	 * this class from being read.
	 */
	private static final long serialVersionUID = 3130700325452467119L;

	// 统计年度
	private String account_year;
	
	// 本年度总额
	private String thisyear_total;
	
	// 本年度累计发放
	private String thisyear_accum;
	
	// 以前年度总额
	private String overyear_total;
	
	// 以前年度累计发放
	private String overyear_accum;
	

	public String getAccount_year() {
		return account_year;
	}

	public void setAccount_year(String account_year) {
		this.account_year = account_year;
	}
	
	public String getThisyear_total() {
		return thisyear_total;
	}

	public void setThisyear_total(String thisyear_total) {
		this.thisyear_total = thisyear_total;
	}

	public String getThisyear_accum() {
		return thisyear_accum;
	}

	public void setThisyear_accum(String thisyear_accum) {
		this.thisyear_accum = thisyear_accum;
	}

	public String getOveryear_total() {
		return overyear_total;
	}

	public void setOveryear_total(String overyear_total) {
		this.overyear_total = overyear_total;
	}

	public String getOveryear_accum() {
		return overyear_accum;
	}

	public void setOveryear_accum(String overyear_accum) {
		this.overyear_accum = overyear_accum;
	}
	

}
