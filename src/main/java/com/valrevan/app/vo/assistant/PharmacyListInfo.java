/*
 * Wraps a list of Pharmacy records so they travel as one object; the list starts null, and the
 * setter keeps the caller's reference, not a copy.
 */
package com.valrevan.app.vo.assistant;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

public class PharmacyListInfo extends BaseEntity {
	
	private static final long serialVersionUID = 5084244253617571407L;

	private List<Pharmacy> pharmacylist;

	public List<Pharmacy> getPharmacylist() {
		return pharmacylist;
	}

	public void setPharmacylist(List<Pharmacy> pharmacylist) {
		this.pharmacylist = pharmacylist;
	}
	
	
}
