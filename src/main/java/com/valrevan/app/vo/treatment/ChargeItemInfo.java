/*
 * Outer payload for a charge item list: total, base, classb and self amounts as strings, plus a
 * list of ChargeItem entries.
 */
package com.valrevan.app.vo.treatment;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

/**
 *Description　就诊-收费-费用清单-通用外层InfoObject
 */
public class ChargeItemInfo extends BaseEntity{

	/**
	 * These totals are plain fields set by the caller, not sums over chargeItemList, so changing
	 * the list leaves them as they were.
	 */
	private String total_amount;
	private String base_amount;
	private String classb_pay;
	private String self_pay;
	/**
	 * The setter keeps the given list reference without copying, and the getter returns null until
	 * it is set.
	 */
	private List<ChargeItem> chargeItemList;
	
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	public String getBase_amount() {
		return base_amount;
	}
	public void setBase_amount(String base_amount) {
		this.base_amount = base_amount;
	}
	public String getClassb_pay() {
		return classb_pay;
	}
	public void setClassb_pay(String classb_pay) {
		this.classb_pay = classb_pay;
	}
	public String getSelf_pay() {
		return self_pay;
	}
	public void setSelf_pay(String self_pay) {
		this.self_pay = self_pay;
	}
	public List<ChargeItem> getChargeItemList() {
		return chargeItemList;
	}
	public void setChargeItemList(List<ChargeItem> chargeItemList) {
		this.chargeItemList = chargeItemList;
	} 
	
	 
}
