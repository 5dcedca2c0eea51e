package com.valrevan.ebao.model;

/**
 * 列表页当前选中的筛选条件
 */
public class FilterCondition {

	private String district;
	private String category;
	private String order;
	private String cond6;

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

	public String getCond6() {
		return cond6;
	}

	public void setCond6(String cond6) {
		this.cond6 = cond6;
	}

}
