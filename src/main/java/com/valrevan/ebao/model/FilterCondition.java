/*
 * Mutable holder for the filter choices selected on a list page: district, category, order and
 * treat filter. Each is a string that stays null until it is set.
 */
package com.valrevan.ebao.model;

/**
 * 列表页当前选中的筛选条件
 */
public class FilterCondition {

	private String district;
	private String category;
	private String order;
	private String treatFilter;

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getTreatFilter() {
		return treatFilter;
	}

	public void setTreatFilter(String treatFilter) {
		this.treatFilter = treatFilter;
	}

}
