/*
 * Describes one person's status under one insurance type as strings, most of them in id and
 * display-text pairs such as si_status_id with si_status. Each half of a pair has its own setter
 * and nothing links them, so the code filling the object must set both from the same source or
 * they can disagree. Values are stored and returned unchanged, and any field not set reads as
 * null.
 */
package com.valrevan.app.vo.insurance;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 个人基本信息
 */
public class SiUserStatus extends BaseEntity {

	/**
	 * Matters only under Java serialization, where changing it stops earlier serialized forms of
	 * this class from being read.
	 */
	private static final long serialVersionUID = -2719122941633250534L;
	
	// 险种编号
	private String si_type;
	
	// 单位
	private String si_org;
	
	// 个人状态id
	private String si_status_id;
	
	// 个人状态
	private String si_status;
	
	// 缴费种类id
	private String mi_type_id;
	
	// 缴费种类
	private String mi_type;
	
	// 缴费基数
	private String pay_base;
	
	// 个人应缴
	private String personal_pay;
	
	// 享受待遇类别id
	private String enjoy_type_id;
	
	// 享受待遇类别
	private String enjoy_type;
	
	//享受待遇属性状态id
	private String enjoy_status_id;
	
	// 享受待遇属性状态
	private String enjoy_status;
	
	// 锁定原因
	private String lock_reason;
	
	// 锁定期限
	private String lock_limit;
	
	// 最后一次实缴年月
	private String last_paydate;

	public String getSi_status_id() {
		return si_status_id;
	}

	public void setSi_status_id(String si_status_id) {
		this.si_status_id = si_status_id;
	}

	public String getSi_status() {
		return si_status;
	}

	public void setSi_status(String si_status) {
		this.si_status = si_status;
	}
	
	public String getMi_type_id() {
		return mi_type_id;
	}

	public void setMi_type_id(String mi_type_id) {
		this.mi_type_id = mi_type_id;
	}

	public String getMi_type() {
		return mi_type;
	}

	public void setMi_type(String mi_type) {
		this.mi_type = mi_type;
	}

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

	/**
	 * Pay base and personal pay are separate strings; personal_pay is not derived from pay_base
	 * here.
	 */
	public String getPay_base() {
		return pay_base;
	}

	public void setPay_base(String pay_base) {
		this.pay_base = pay_base;
	}

	public String getPersonal_pay() {
		return personal_pay;
	}

	public void setPersonal_pay(String personal_pay) {
		this.personal_pay = personal_pay;
	}

	public String getEnjoy_type_id() {
		return enjoy_type_id;
	}

	public void setEnjoy_type_id(String enjoy_type_id) {
		this.enjoy_type_id = enjoy_type_id;
	}

	public String getEnjoy_type() {
		return enjoy_type;
	}

	public void setEnjoy_type(String enjoy_type) {
		this.enjoy_type = enjoy_type;
	}

	public String getEnjoy_status_id() {
		return enjoy_status_id;
	}

	public void setEnjoy_status_id(String enjoy_status_id) {
		this.enjoy_status_id = enjoy_status_id;
	}

	public String getEnjoy_status() {
		return enjoy_status;
	}

	public void setEnjoy_status(String enjoy_status) {
		this.enjoy_status = enjoy_status;
	}

	/**
	 * Lock reason and lock limit are independent strings; clearing one does not clear the other.
	 */
	public String getLock_reason() {
		return lock_reason;
	}

	public void setLock_reason(String lock_reason) {
		this.lock_reason = lock_reason;
	}

	public String getLock_limit() {
		return lock_limit;
	}

	public void setLock_limit(String lock_limit) {
		this.lock_limit = lock_limit;
	}

	/**
	 * Returns the last paid year-month exactly as stored. It is not parsed, so callers comparing
	 * dates must agree on its string format.
	 */
	public String getLast_paydate() {
		return last_paydate;
	}

	public void setLast_paydate(String last_paydate) {
		this.last_paydate = last_paydate;
	}

	
}
