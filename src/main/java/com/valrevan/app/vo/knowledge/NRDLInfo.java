package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

public class NRDLInfo extends BaseEntity{

	private static final long serialVersionUID = -7641631600381116415L;
	private List<NRDL> nRDLlist;

	/**
	 * The accessor keeps the lowercase n, so the bean property name is nRDLlist.
	 */
	public List<NRDL> getnRDLlist() {
		return nRDLlist;
	}
	public void setnRDLlist(List<NRDL> nRDLlist) {
		this.nRDLlist = nRDLlist;
	}
	
	
}
