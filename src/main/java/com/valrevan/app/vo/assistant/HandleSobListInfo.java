/*
 * Wraps a list of HandleSob entries as one object; the list starts null, and the setter and getter
 * share the caller's reference rather than a copy.
 */
package com.valrevan.app.vo.assistant;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

public class HandleSobListInfo extends BaseEntity {
	
	private static final long serialVersionUID = 4546449009671057418L;

	private List<HandleSob> handleSobList;

	public List<HandleSob> getHandleSobList() {
		return handleSobList;
	}

	public void setHandleSobList(List<HandleSob> handleSobList) {
		this.handleSobList = handleSobList;
	}

}
