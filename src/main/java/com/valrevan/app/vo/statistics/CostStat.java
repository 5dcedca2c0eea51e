/*
 * Holds one cost statistic: a type code, a total amount kept as text, and a list of StatAmount
 * entries, each with its own type, name and amount.
 */
package com.valrevan.app.vo.statistics;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

/**
 *Description 消费统计
 */
public class CostStat extends BaseEntity{

	/**
	 * If instances are serialized, changing this value makes objects written under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 3210295052267052009L;
	
	private String stat_type;
	private String total_amount;
	/**
	 * Stored and returned by reference with no copy, so edits made through the getter change this
	 * object's list; it is null until set.
	 */
	private List<StatAmount> statAmountList;
	
	public String getStat_type() {
		return stat_type;
	}
	public void setStat_type(String stat_type) {
		this.stat_type = stat_type;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	public List<StatAmount> getStatAmountList() {
		return statAmountList;
	}
	public void setStatAmountList(List<StatAmount> statAmountList) {
		this.statAmountList = statAmountList;
	} 
	
}
