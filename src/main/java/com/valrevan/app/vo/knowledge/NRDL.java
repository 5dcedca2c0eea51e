package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

public class NRDL extends BaseEntity{

	private static final long serialVersionUID = -8148939873208049916L;
	private String doc_id;
	private String mi_cat_type_id;
	/**
	 * mi_item_code and mi_item_name are separate fields, so setting one never updates the other.
	 * Keeping the two consistent is up to whoever fills the record.
	 */
	private String mi_item_code;
	private String mi_item_name;
	private String drug_form;
	private String ab_name;
	private String remark;
	private String prod_name;
	private String store_type;
	/**
	 * is_store is a String, not a boolean, so any text or null is stored as given. Readers must
	 * not assume a two-valued flag.
	 */
	private String is_store;
	
	public String getDoc_id() {
		return doc_id;
	}
	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}
	public String getMi_cat_type_id() {
		return mi_cat_type_id;
	}
	public void setMi_cat_type_id(String mi_cat_type_id) {
		this.mi_cat_type_id = mi_cat_type_id;
	}
	public String getMi_item_code() {
		return mi_item_code;
	}
	public void setMi_item_code(String mi_item_code) {
		this.mi_item_code = mi_item_code;
	}
	public String getMi_item_name() {
		return mi_item_name;
	}
	public void setMi_item_name(String mi_item_name) {
		this.mi_item_name = mi_item_name;
	}
	public String getDrug_form() {
		return drug_form;
	}
	public void setDrug_form(String drug_form) {
		this.drug_form = drug_form;
	}
	public String getAb_name() {
		return ab_name;
	}
	public void setAb_name(String ab_name) {
		this.ab_name = ab_name;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getProd_name() {
		return prod_name;
	}
	public void setProd_name(String prod_name) {
		this.prod_name = prod_name;
	}
	public String getStore_type() {
		return store_type;
	}
	public void setStore_type(String store_type) {
		this.store_type = store_type;
	}
	public String getIs_store() {
		return is_store;
	}
	public void setIs_store(String is_store) {
		this.is_store = is_store;
	}
	
	
	
}
