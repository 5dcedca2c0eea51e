/*
 * Holds one named entry with a remark and a list of HandleSobSub children, making a two-level tree
 * that HandleSobListInfo collects. All values are plain strings stored as set, with no defaults.
 */
package com.valrevan.app.vo.assistant;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

/**
 * 保险经办明细
 */
public class HandleSob extends BaseEntity {
	
	private static final long serialVersionUID = 3780973139818725871L;
	
	// 名称
	private String sob_name;
	
	// 备注
	private String sob_remark;
	
	/**
	 * Starts null; the setter keeps the caller's list reference, so later edits to that list show
	 * through getSobList.
	 */
	private List<HandleSobSub> sobList;
	
	public String getSob_name() {
		return sob_name;
	}

	public void setSob_name(String sob_name) {
		this.sob_name = sob_name;
	}
	
	public String getSob_remark() {
		return sob_remark;
	}

	public void setSob_remark(String sob_remark) {
		this.sob_remark = sob_remark;
	}

	public List<HandleSobSub> getSobList() {
		return sobList;
	}

	public void setSobList(List<HandleSobSub> sobList) {
		this.sobList = sobList;
	}
	
}
