/*
 * Combines summary fields with the month-by-month EiRemuneration list. Nothing here computes
 * receive_total or receive_cumuyearmonth from the list entries, so the summary and the list agree
 * only if the code that fills the object keeps them in step.
 */
package com.valrevan.app.vo.insurance;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

/**
 * 失业金情况信息
 */
public class EiRemunerationInfo extends BaseEntity {
	
	private String receive_cumuyearmonth;
	
	private String receive_state;
	
	private String receive_total;
	
	/**
	 * Null until set; the setter keeps the caller's list reference rather than copying it.
	 */
	private List<EiRemuneration> eiRemunerationList;

	public String getReceive_cumuyearmonth() {
		return receive_cumuyearmonth;
	}

	public void setReceive_cumuyearmonth(String receive_cumuyearmonth) {
		this.receive_cumuyearmonth = receive_cumuyearmonth;
	}

	public String getReceive_state() {
		return receive_state;
	}

	public void setReceive_state(String receive_state) {
		this.receive_state = receive_state;
	}

	public String getReceive_total() {
		return receive_total;
	}

	public void setReceive_total(String receive_total) {
		this.receive_total = receive_total;
	}

	public List<EiRemuneration> getEiRemunerationList() {
		return eiRemunerationList;
	}

	public void setEiRemunerationList(List<EiRemuneration> eiRemunerationList) {
		this.eiRemunerationList = eiRemunerationList;
	}
	
	
}
