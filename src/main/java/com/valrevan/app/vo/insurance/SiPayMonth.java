/*
 * Describes one month's contribution for one insurance type: the base, the employer and personal
 * figures, the handling value and the organization. The class only stores these strings and does
 * not derive the two figures from the base. Any calculation, and its rounding, happens wherever
 * the object is filled. Unset fields read as null.
 */
package com.valrevan.app.vo.insurance;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 社保月缴费情况
 */
public class SiPayMonth extends BaseEntity {
	
	/**
	 * 基数
	 */
	private String base;
	
	/**
	 * 单位比例
	 */
	private String org_amount;
	
	/**
	 * 个人比例
	 */
	private String person_amount;
	
	/**
	 * 经办
	 */
	private String si_handle;
	
	/**
	 * 险种编号
	 */
	private String si_type;
	
	/**
	 * 单位
	 */
	private String si_org;

	public String getSi_type() {
		return si_type;
	}

	public void setSi_type(String si_type) {
		this.si_type = si_type;
	}

	public String getSi_org() {
		return si_org;
	}

	public void setSi_org(String si_org) {
		this.si_org = si_org;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public String getOrg_amount() {
		return org_amount;
	}

	public void setOrg_amount(String org_amount) {
		this.org_amount = org_amount;
	}

	public String getPerson_amount() {
		return person_amount;
	}

	public void setPerson_amount(String person_amount) {
		this.person_amount = person_amount;
	}

	public String getSi_handle() {
		return si_handle;
	}

	public void setSi_handle(String si_handle) {
		this.si_handle = si_handle;
	}
	
}
