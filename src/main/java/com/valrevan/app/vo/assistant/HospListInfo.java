/*
 * Wraps a list of Hosp records; the list is null until set and is shared by reference with whoever
 * passed it in.
 */
package com.valrevan.app.vo.assistant;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

public class HospListInfo extends BaseEntity {
	
	private static final long serialVersionUID = -2640967731438364925L;

	private List<Hosp> hosplist;

	public List<Hosp> getHosplist() {
		return hosplist;
	}

	public void setHosplist(List<Hosp> hosplist) {
		this.hosplist = hosplist;
	}

}
