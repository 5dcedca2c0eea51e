/*
 * One filing record of the insured person: record type id, begin and end time, location, hospital
 * and doctor, all read-only strings.
 */
package com.valrevan.app.vo.insurance;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 参保人备案记录
 */
public class SiUserRecord extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String record_type_id;
	/**
	 * Begin and end times are plain strings; nothing here checks that the end comes after the
	 * begin.
	 */
	private String begin_time;
	private String end_time;
	private String location;
	private String hosp;
	private String doctor;

	public String getRecord_type_id() {
		return record_type_id;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getLocation() {
		return location;
	}

	public String getHosp() {
		return hosp;
	}

	public String getDoctor() {
		return doctor;
	}

}
