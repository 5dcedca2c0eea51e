/*
 * Wraps a list of VisitRecord objects; under JavaBeans naming the property is vistRecordList,
 * taken from the getter and setter, so renaming them changes that key.
 */
package com.valrevan.app.vo.treatment;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

/**
 *Description　就医记录列表
 */
public class VisitRecordListInfo extends BaseEntity{

	private static final long serialVersionUID = 860733357115702376L;
	
	private List<VisitRecord> vistRecordList;

	public List<VisitRecord> getVistRecordList() {
		return vistRecordList;
	}

	public void setVistRecordList(List<VisitRecord> vistRecordList) {
		this.vistRecordList = vistRecordList;
	}
	
}
