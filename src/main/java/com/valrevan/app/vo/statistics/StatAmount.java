/*
 * A single labelled amount made of a type code, a display name and amount text, used as the
 * element type of CostStat's breakdown list.
 */
package com.valrevan.app.vo.statistics;

import com.valrevan.app.vo.base.BaseEntity;

/**
 *Description 统计金额
 */
public class StatAmount extends BaseEntity{

	private static final long serialVersionUID = 6444166946962976199L;
	
	private String stat_type;
	private String stat_name;
	/**
	 * Kept as text, so nothing here checks that it is numeric; summing entries needs parsing by
	 * the caller.
	 */
	private String stat_amount;
	
	public String getStat_type() {
		return stat_type;
	}
	public void setStat_type(String stat_type) {
		this.stat_type = stat_type;
	}
	public String getStat_name() {
		return stat_name;
	}
	public void setStat_name(String stat_name) {
		this.stat_name = stat_name;
	}
	public String getStat_amount() {
		return stat_amount;
	}
	public void setStat_amount(String stat_amount) {
		this.stat_amount = stat_amount;
	}
	
}
