/*
 * One row holding a settlement date, ent_name, treat type, treat cost and pay amount, all as plain
 * strings; PayTypeRankListInfo carries a list of these rows.
 */
package com.valrevan.app.vo.statistics;

import com.valrevan.app.vo.base.BaseEntity;

/**
 *Description 支付方式排行
 */
public class PayTypeRank extends BaseEntity{

	private static final long serialVersionUID = 144779786907039933L;
	
	/**
	 * Dates and money are strings, so no parsing, format or range check happens here; any ordering
	 * of rows is up to whoever fills the list.
	 */
	private String settlement_date;
	private String ent_name;
	private String treat_type;
	private String treat_cost;
	private String pay_amount;
	
	/**
	 * The accessor names keep the underscores, so JavaBeans-based mappers expose this property as
	 * settlement_date; renaming these methods changes that key.
	 */
	public String getSettlement_date() {
		return settlement_date;
	}
	public void setSettlement_date(String settlement_date) {
		this.settlement_date = settlement_date;
	}
	public String getEnt_name() {
		return ent_name;
	}
	public void setEnt_name(String ent_name) {
		this.ent_name = ent_name;
	}
	public String getTreat_type() {
		return treat_type;
	}
	public void setTreat_type(String treat_type) {
		this.treat_type = treat_type;
	}
	public String getTreat_cost() {
		return treat_cost;
	}
	public void setTreat_cost(String treat_cost) {
		this.treat_cost = treat_cost;
	}
	public String getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}
	
	
}
