/*
 * Wraps a list of PayTypeRank rows as one object; the list is neither copied nor sorted here, so
 * its order is exactly the order the caller supplied.
 */
package com.valrevan.app.vo.statistics;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

/**
 *Description 支付方式排行
 */
public class PayTypeRankListInfo extends BaseEntity{

	private static final long serialVersionUID = 4289281339772907277L;
	
	private List<PayTypeRank> payTypeRankList;

	public List<PayTypeRank> getPayTypeRankList() {
		return payTypeRankList;
	}

	public void setPayTypeRankList(List<PayTypeRank> payTypeRankList) {
		this.payTypeRankList = payTypeRankList;
	}
}
