/*
 * One row pairing a settlement date and treat type with its treat cost, all as strings;
 * TreatTypeRankListInfo holds a list of these rows.
 */
package com.valrevan.app.vo.statistics;

import com.valrevan.app.vo.base.BaseEntity;

/**
 *Description 就医类型排行
 */
public class TreatTypeRank extends BaseEntity{

	private static final long serialVersionUID = 5449952828932197033L;
	
	private String settlement_date;
	private String treat_type;
	/**
	 * A null or non-numeric value passes through unchanged, because the setter stores whatever it
	 * is given.
	 */
	private String treat_cost;
	public String getSettlement_date() {
		return settlement_date;
	}
	public void setSettlement_date(String settlement_date) {
		this.settlement_date = settlement_date;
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
	
}
