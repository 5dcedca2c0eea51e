/*
 * Holds a total cost, a total record count and a list of ChargeItemStat entries, with the count
 * and the amount both kept as strings.
 */
package com.valrevan.app.vo.treatment;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

/**
 *Description　就诊-收费-费用清单-费用项目统计InfoObject
 */
public class ChargeItemStatInfo extends BaseEntity{

	private String total_cost; 	// Y	String		总费用
	/**
	 * This value is not derived from chargeItemStatList's size, and nothing here checks that the
	 * two agree.
	 */
	private String total_record;// Y	String		总记录数
	private List<ChargeItemStat> chargeItemStatList;
	
	public String getTotal_cost() {
		return total_cost;
	}
	public void setTotal_cost(String total_cost) {
		this.total_cost = total_cost;
	}
	public String getTotal_record() {
		return total_record;
	}
	public void setTotal_record(String total_record) {
		this.total_record = total_record;
	}
	public List<ChargeItemStat> getChargeItemStatList() {
		return chargeItemStatList;
	}
	public void setChargeItemStatList(List<ChargeItemStat> chargeItemStatList) {
		this.chargeItemStatList = chargeItemStatList;
	} 
	
}
