/*
 * Bundles the parts of one person's payment details into a single object: one SiUserBase, one
 * SiUserStatus, a list of SiUserRecord entries and one SiUserOther. Each part is null until its
 * setter runs. Setters keep the given references, so a part may be shared with other holders.
 */
package com.valrevan.app.vo.insurance;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

/**
 * 个人缴费信息
 */
public class SiUserDetailInfo extends BaseEntity {
	
	private static final long serialVersionUID = 2881651570561213207L;
	
	private SiUserBase siUserBase;
	
	private SiUserStatus siUserStatus;

	/**
	 * The list is not copied; changes made through the caller's reference show up here.
	 */
	private List<SiUserRecord> siUserRecordList;
	
	private SiUserOther siUserOther;

	public SiUserBase getSiUserBase() {
		return siUserBase;
	}

	public void setSiUserBase(SiUserBase siUserBase) {
		this.siUserBase = siUserBase;
	}

	public SiUserStatus getSiUserStatus() {
		return siUserStatus;
	}

	public void setSiUserStatus(SiUserStatus siUserStatus) {
		this.siUserStatus = siUserStatus;
	}

	public List<SiUserRecord> getSiUserRecordList() {
		return siUserRecordList;
	}

	public void setSiUserRecordList(List<SiUserRecord> siUserRecordList) {
		this.siUserRecordList = siUserRecordList;
	}

	public SiUserOther getSiUserOther() {
		return siUserOther;
	}

	public void setSiUserOther(SiUserOther siUserOther) {
		this.siUserOther = siUserOther;
	}
	
}
