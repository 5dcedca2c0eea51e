/*
 * Wraps a list of TreatTypeRank rows; the getter and setter share one reference, so the list is
 * null until set and caller edits are seen by every holder of this object.
 */
package com.valrevan.app.vo.statistics;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

/**
 *Description 就医类型排行
 */
public class TreatTypeRankListInfo extends BaseEntity{

	private static final long serialVersionUID = -2788630685678479416L;
	
	private List<TreatTypeRank> treatTypeRankList;

	public List<TreatTypeRank> getTreatTypeRankList() {
		return treatTypeRankList;
	}

	public void setTreatTypeRankList(List<TreatTypeRank> treatTypeRankList) {
		this.treatTypeRankList = treatTypeRankList;
	} 
	
}
