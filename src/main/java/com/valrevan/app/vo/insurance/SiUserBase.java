/*
 * Basic details of an insured person, all held as strings with getters only: name, gender, nation,
 * birthday, registration nature, card numbers and ID number, plus the inherited code and message.
 */
package com.valrevan.app.vo.insurance;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 参保人基本信息
 */
public class SiUserBase extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String name;
	private String gender;
	private String nation;
	private String birthday;
	private String regist_nature;	// 户口性质
	private String si_no;	// 社保卡号
	private String zlb_no;
	private String id_no;	// 身份证号

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getNation() {
		return nation;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getRegist_nature() {
		return regist_nature;
	}

	public String getSi_no() {
		return si_no;
	}

	public String getZlb_no() {
		return zlb_no;
	}

	public String getId_no() {
		return id_no;
	}

}
