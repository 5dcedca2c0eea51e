/*
 * Wraps a list of CostStat objects as one payload; the setter keeps the caller's list itself, so
 * later changes to that list show through the getter.
 */
package com.valrevan.app.vo.statistics;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

/**
 *Description 消费统计
 */
public class CostStatListInfo extends BaseEntity{

	private static final long serialVersionUID = -3679112841518281519L;
	
	private List<CostStat> costStatList;

	public List<CostStat> getCostStatList() {
		return costStatList;
	}

	public void setCostStatList(List<CostStat> costStatList) {
		this.costStatList = costStatList;
	}
	
}
