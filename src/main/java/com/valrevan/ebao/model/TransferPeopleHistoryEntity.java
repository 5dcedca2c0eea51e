/*
 * Holds a list of transfer-history records, each record being a plain bean whose fields are set
 * and read through getters and setters. The outer class only wraps that list, which stays null
 * until setHistoryList is called.
 */
package com.valrevan.ebao.model;

import java.util.List;

public class TransferPeopleHistoryEntity {
	
	/**
	 * No default value, so getHistoryList returns null rather than an empty list when nothing was
	 * set.
	 */
	private List<History> historyList;

	public List<History> getHistoryList() {
		return historyList;
	}

	public void setHistoryList(List<History> historyList) {
		this.historyList = historyList;
	}

	/**
	 * Static nested class, so records can be created without an outer instance.
	 */
	public static class History{
		private int hid;
		private Object p_mi_code; //投保人社保号
		private String to_idno; //被划转人证件号码
		private String to_name; //被划转人姓名
		/**
		 * Several fields are declared as Object rather than a concrete type. A caller must check
		 * their runtime type before casting.
		 */
		private Object htype;
		private Object relation;
		private Object recordno;
		/**
		 * Kept as a double, so the transfer amount is subject to binary floating-point rounding.
		 */
		private double amount;  //划转金额
		private Object vercode; //验证码
		public int getHid() {
			return hid;
		}
		public void setHid(int hid) {
			this.hid = hid;
		}
		public Object getP_mi_code() {
			return p_mi_code;
		}
		public void setP_mi_code(Object p_mi_code) {
			this.p_mi_code = p_mi_code;
		}
		public String getTo_idno() {
			return to_idno;
		}
		public void setTo_idno(String to_idno) {
			this.to_idno = to_idno;
		}
		public String getTo_name() {
			return to_name;
		}
		public void setTo_name(String to_name) {
			this.to_name = to_name;
		}
		public Object getHtype() {
			return htype;
		}
		public void setHtype(Object htype) {
			this.htype = htype;
		}
		public Object getRelation() {
			return relation;
		}
		public void setRelation(Object relation) {
			this.relation = relation;
		}
		public Object getRecordno() {
			return recordno;
		}
		public void setRecordno(Object recordno) {
			this.recordno = recordno;
		}
		public double getAmount() {
			return amount;
		}
		public void setAmount(double amount) {
			this.amount = amount;
		}
		public Object getVercode() {
			return vercode;
		}
		public void setVercode(Object vercode) {
			this.vercode = vercode;
		}
		
		
		
	}
	
}
