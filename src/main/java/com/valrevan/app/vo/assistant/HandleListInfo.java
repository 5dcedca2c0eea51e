/*
 * Response wrapper holding a list of Handle records beside the inherited code and message.
 */
package com.valrevan.app.vo.assistant;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

public class HandleListInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Handle> handleList;

	public List<Handle> getHandleList() {
		return handleList;
	}

}
