/*
 * Read-only value object for one agency record: id, name, address, phone and coordinates, plus the
 * inherited code and message.
 */
package com.valrevan.app.vo.assistant;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 经办机构
 */
public class Handle extends BaseEntity {

	private static final long serialVersionUID = 1L;

	protected String handle_id;
	protected String handle_name;
	protected String address;
	protected String phone1;
	/**
	 * Coordinates are kept as strings, so callers must parse them before any numeric use.
	 */
	protected String latitude;
	protected String longitude;

	public String getHandle_id() {
		return handle_id;
	}

	public String getHandle_name() {
		return handle_name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone1() {
		return phone1;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

}
