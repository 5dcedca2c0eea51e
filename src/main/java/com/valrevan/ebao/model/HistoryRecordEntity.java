/*
 * Entity for family mutual-aid transfer history, holding a list of transfer records. Each record
 * exposes direction, amount, relation code, name, ID number and date as strings, through getters
 * only.
 */
package com.valrevan.ebao.model;

import com.valrevan.app.vo.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 家庭共济划转历史
 */
public class HistoryRecordEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * getTransferList hands back this reference directly, so it is null if the field was never
	 * filled.
	 */
	private List<HistoryTransferListEntity> transferList;

	public List<HistoryTransferListEntity> getTransferList() {
		return transferList;
	}

	/**
	 * Nested record type; it is itself Serializable so it can travel inside the entity's list.
	 */
	public static class HistoryTransferListEntity implements Serializable {

		private static final long serialVersionUID = 1L;

		private String direction;	// 转出 / 转入
		private String amount;
		private String relation;	// 1子女 2配偶 3父母
		private String name;
		private String idno;
		private String transdate;

		public String getDirection() {
			return direction;
		}

		public String getAmount() {
			return amount;
		}

		public String getRelation() {
			return relation;
		}

		public String getName() {
			return name;
		}

		public String getIdno() {
			return idno;
		}

		public String getTransdate() {
			return transdate;
		}

	}

}
