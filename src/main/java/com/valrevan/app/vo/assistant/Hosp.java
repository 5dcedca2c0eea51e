/*
 * Carries one hospital record as flat string fields, with getters and setters that store and
 * return values unchanged; HospListInfo gathers these records into a list. No field has a default,
 * so any value not set reads as null. Flag-like fields such as is_selfpay are strings rather than
 * booleans.
 */
package com.valrevan.app.vo.assistant;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 医院基本信息
 */
public class Hosp extends BaseEntity {
	
	/**
	 * Matters only under Java serialization, where changing it stops earlier serialized forms of
	 * this class from being read.
	 */
	private static final long serialVersionUID = -2520616947644842370L;
	
	private String hosp_name;
	
	private String level;
	
	private String hosp_id;
	
	private String image;
	
	private String addr;
	
	private String phone1;
	
	/**
	 * Held as a single string despite the plural name; nothing here splits or checks it, so
	 * callers must agree on its format.
	 */
	private String treat_range_ids;
	
	private String is_selfpay;	//是否定点自费医院
	
	private String is_healthobject;	//是否属于保健对象医院
	

	public String getHosp_name() {
		return hosp_name;
	}

	public void setHosp_name(String hosp_name) {
		this.hosp_name = hosp_name;
	}
	
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
	
	public String getHosp_id() {
		return hosp_id;
	}

	public void setHosp_id(String hosp_id) {
		this.hosp_id = hosp_id;
	}
	
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
	
	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public String getTreat_range_ids() {
		return treat_range_ids;
	}

	public void setTreat_range_ids(String treat_range_ids) {
		this.treat_range_ids = treat_range_ids;
	}

	public String getIs_selfpay() {
		return is_selfpay;
	}

	public void setIs_selfpay(String is_selfpay) {
		this.is_selfpay = is_selfpay;
	}


	public String getIs_healthobject() {
		return is_healthobject;
	}

	public void setIs_healthobject(String is_healthobject) {
		this.is_healthobject = is_healthobject;
	}
	
}
