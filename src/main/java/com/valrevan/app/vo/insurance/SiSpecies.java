/*
 * Records a person's enrollment in one insurance type as five codes: type, organization, personal
 * type, personal state and payment state. All are strings held as set, so nothing here checks them
 * against a dictionary such as DictInfo or keeps the state and payment state consistent.
 */
package com.valrevan.app.vo.insurance;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 五险种类
 */
public class SiSpecies extends BaseEntity {
	
	/**
	 * 险种编号
	 */
	private String si_type;
	
	/**
	 * 单位编号或医疗失业
	 */
	private String si_org;
	
	/**
	 * 个人类型
	 */
	private String si_ptype;
	
	/**
	 * 个人状态
	 */
	private String si_state;
	
	/**
	 * 缴费状态
	 */
	private String si_paystate;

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

	public String getSi_ptype() {
		return si_ptype;
	}

	public void setSi_ptype(String si_ptype) {
		this.si_ptype = si_ptype;
	}

	public String getSi_state() {
		return si_state;
	}

	public void setSi_state(String si_state) {
		this.si_state = si_state;
	}

	public String getSi_paystate() {
		return si_paystate;
	}

	public void setSi_paystate(String si_paystate) {
		this.si_paystate = si_paystate;
	}
	
	
}
