/*
 * Pairs summary amounts with a list of ChargeDetail lines: the outer pay_type_name, total_pay,
 * classb_pay and self_pay sit beside the list and are not computed from it.
 */
package com.valrevan.app.vo.treatment;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

/**
 *Description　收费支付详情
 */
public class ChargeDetailListInfo extends BaseEntity{

	/**
	 * This level has only the name, with no pay_type code; the per-line codes live in each
	 * ChargeDetail.
	 */
	private String pay_type_name;
	private String total_pay;
	private String classb_pay;
	private String self_pay;
	/**
	 * Stored by reference; changing the lines does not update the summary fields, which must be
	 * set separately to stay consistent.
	 */
	private List<ChargeDetail>  chargeDetailList;
	
	public String getPay_type_name() {
		return pay_type_name;
	}
	public void setPay_type_name(String pay_type_name) {
		this.pay_type_name = pay_type_name;
	}
	public String getTotal_pay() {
		return total_pay;
	}
	public void setTotal_pay(String total_pay) {
		this.total_pay = total_pay;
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
	public List<ChargeDetail> getChargeDetailList() {
		return chargeDetailList;
	}
	public void setChargeDetailList(List<ChargeDetail> chargeDetailList) {
		this.chargeDetailList = chargeDetailList;
	}
	
}
