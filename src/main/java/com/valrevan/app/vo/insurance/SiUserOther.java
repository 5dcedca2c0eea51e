/*
 * Contact details of the insured person: phone numbers, mailing address, SMS flag and email, all
 * strings with getters only.
 */
package com.valrevan.app.vo.insurance;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 联系方式
 */
public class SiUserOther extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String tel_no;
	private String phone_no;
	private String comm_addr;
	/**
	 * The SMS flag is a plain string; no allowed values are checked here.
	 */
	private String sms_opensign;
	private String email;

	public String getTel_no() {
		return tel_no;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public String getComm_addr() {
		return comm_addr;
	}

	public String getSms_opensign() {
		return sms_opensign;
	}

	public String getEmail() {
		return email;
	}

}
