/*
 * One payment line of a charge: a pay type code with its display name and three amounts (total,
 * classb and self), all strings, used as the element of ChargeDetailListInfo's list.
 */
package com.valrevan.app.vo.treatment;

import com.valrevan.app.vo.base.BaseEntity;

/**
 *Description　收费支付详情Detail
 */
public class ChargeDetail extends BaseEntity{

	private String pay_type;
	private String pay_type_name;
	/**
	 * Nothing here ties total_pay to classb_pay and self_pay; any relation between the three
	 * amounts is whatever the producer filled in.
	 */
	private String total_pay;
	private String classb_pay;
	private String self_pay;
	
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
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
	
}
