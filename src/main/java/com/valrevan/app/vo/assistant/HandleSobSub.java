/*
 * Leaf entry under HandleSob.sobList with the same name and remark strings as its parent but no
 * list of its own, so the nesting stops at two levels.
 */
package com.valrevan.app.vo.assistant;

import com.valrevan.app.vo.base.BaseEntity;

public class HandleSobSub extends BaseEntity {
	
	private static final long serialVersionUID = 7230786358829638171L;

	// 名称
	private String sob_name;
	
	// 备注
	private String sob_remark;
	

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
}
