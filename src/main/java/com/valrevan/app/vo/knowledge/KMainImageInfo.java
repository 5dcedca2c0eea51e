package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

public class KMainImageInfo extends BaseEntity{

	private static final long serialVersionUID = -5970950791790899934L;
	private List<KMainImage> kMainImagelist;

	/**
	 * The accessor keeps the lowercase k, so the bean property name is kMainImagelist.
	 */
	public List<KMainImage> getkMainImagelist() {
		return kMainImagelist;
	}
	public void setkMainImagelist(List<KMainImage> kMainImagelist) {
		this.kMainImagelist = kMainImagelist;
	}
	
	
}
