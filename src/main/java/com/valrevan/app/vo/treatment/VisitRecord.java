/*
 * Carries a single visit record as string fields: identifiers, settlement details, the
 * institution, inpatient dates, accumulated payment figures and how the cost is split between
 * payers. It has no logic beyond getters and setters, so every rule on these values belongs to
 * whoever fills or reads it. VisitRecordListInfo carries a list of these records.
 */
package com.valrevan.app.vo.treatment;

import com.valrevan.app.vo.base.BaseEntity;

/**
 *Description 就医记录
 */
public class VisitRecord extends BaseEntity{
	
	/**
	 * If instances are serialized, keep this value when adding fields so that objects written
	 * earlier still deserialize; changing it makes those objects unreadable.
	 */
	private static final long serialVersionUID = -8464782430068149467L;
	
	/**
	 * Every value here, including ids, dates and amounts, is a String, so leading zeros and the
	 * producer's formatting are kept exactly and no parse error can happen in this class.
	 */
	private String treat_id;
	private String settlement_date;
	/**
	 * The code and its display text are stored side by side; setting one never updates the other,
	 * so callers must set both to keep them matching.
	 */
	private String treat_type_id;
	private String treat_type;
	/**
	 * Same pairing as the treat type: ent_mi_code and ent_name are independent fields.
	 */
	private String ent_mi_code;
	private String ent_name;
	private String amount;
	/**
	 * Another code and text pair with no link enforced between the two fields.
	 */
	private String settlement_type_id;
	private String settlement_type;
	/**
	 * A flag held as text; any value is accepted, so its allowed values are whatever producers and
	 * consumers agree on.
	 */
	private String is_financepay;
	/**
	 * Tier id and tier text are likewise set independently.
	 */
	private String hosp_tier_id;
	private String hosp_tier;
	/**
	 * Both dates are free text, so nothing checks that disch_date comes after entr_date or that
	 * either is present for a given visit.
	 */
	private String entr_date;//入院日期
	private String disch_date;//出院日期   
	/**
	 * A count kept as a string; arithmetic on it needs parsing by the caller, which fails on null
	 * or non-numeric text.
	 */
	private String entr_times;//就诊次数
	/**
	 * These two accumulated figures are stored as given and never recalculated from other records.
	 */
	private String thistimeago_accum_payline;//本次就诊之前起付线累计支付
	private String thisentrago_accum_pay;//本次住院之前超起付线累计支付
	/**
	 * The amounts from here down to persaccount_pay are independent fields: nothing checks, for
	 * example, that cash_pay plus fund_pay plus persaccount_pay equals amount, so consumers that
	 * need that total must compute and verify it themselves.
	 */
	private String pay_cost;//基本医保费用总额
	private String classb_pay;//B类费用支付
	private String self_pay;//自费费用支付
	private String pay_line;//支付超起付线费用 
	/**
	 * Two separate personal-account figures by year; persaccount_pay below is another independent
	 * field, not computed from them.
	 */
	private String thisyear_persaccountpay;//本年度个人帐户支付
	private String overyear_persaccountpay;//以前年度个人帐户支付
	private String cash_pay;//现金支付
	private String fund_pay;//统筹基金支付
	private String persaccount_pay;//个人帐户支付 
	
	/**
	 * Accessor names mirror the underscored fields, so under JavaBeans naming the properties are
	 * treat_id, settlement_date and so on; renaming a getter or setter changes the property name
	 * that mappers see.
	 */
	public String getTreat_id() {
		return treat_id;
	}

	public void setTreat_id(String treat_id) {
		this.treat_id = treat_id;
	}

	public String getSettlement_date() {
		return settlement_date;
	}

	public void setSettlement_date(String settlement_date) {
		this.settlement_date = settlement_date;
	}

	public String getTreat_type_id() {
		return treat_type_id;
	}

	public void setTreat_type_id(String treat_type_id) {
		this.treat_type_id = treat_type_id;
	}

	public String getTreat_type() {
		return treat_type;
	}

	public void setTreat_type(String treat_type) {
		this.treat_type = treat_type;
	}

	public String getEnt_mi_code() {
		return ent_mi_code;
	}

	public void setEnt_mi_code(String ent_mi_code) {
		this.ent_mi_code = ent_mi_code;
	}

	public String getEnt_name() {
		return ent_name;
	}

	public void setEnt_name(String ent_name) {
		this.ent_name = ent_name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSettlement_type_id() {
		return settlement_type_id;
	}

	public void setSettlement_type_id(String settlement_type_id) {
		this.settlement_type_id = settlement_type_id;
	}

	public String getSettlement_type() {
		return settlement_type;
	}

	public void setSettlement_type(String settlement_type) {
		this.settlement_type = settlement_type;
	}

	public String getIs_financepay() {
		return is_financepay;
	}

	public void setIs_financepay(String is_financepay) {
		this.is_financepay = is_financepay;
	}

	public String getHosp_tier_id() {
		return hosp_tier_id;
	}

	public void setHosp_tier_id(String hosp_tier_id) {
		this.hosp_tier_id = hosp_tier_id;
	}

	public String getHosp_tier() {
		return hosp_tier;
	}

	public void setHosp_tier(String hosp_tier) {
		this.hosp_tier = hosp_tier;
	}

	public String getEntr_date() {
		return entr_date;
	}

	public void setEntr_date(String entr_date) {
		this.entr_date = entr_date;
	}

	public String getDisch_date() {
		return disch_date;
	}

	public void setDisch_date(String disch_date) {
		this.disch_date = disch_date;
	}

	public String getEntr_times() {
		return entr_times;
	}

	public void setEntr_times(String entr_times) {
		this.entr_times = entr_times;
	}

	public String getThistimeago_accum_payline() {
		return thistimeago_accum_payline;
	}

	public void setThistimeago_accum_payline(String thistimeago_accum_payline) {
		this.thistimeago_accum_payline = thistimeago_accum_payline;
	}

	public String getThisentrago_accum_pay() {
		return thisentrago_accum_pay;
	}

	public void setThisentrago_accum_pay(String thisentrago_accum_pay) {
		this.thisentrago_accum_pay = thisentrago_accum_pay;
	}

	public String getPay_cost() {
		return pay_cost;
	}

	public void setPay_cost(String pay_cost) {
		this.pay_cost = pay_cost;
	}

	public String getClassb_pay() {
		return classb_pay;
	}

	public void setClassb_pay(String classb_pay) {
		this.classb_pay = classb_pay;
	}

	public String getSelf_pay() {
		return self_pay;
	}

	public void setSelf_pay(String self_pay) {
		this.self_pay = self_pay;
	}

	public String getPay_line() {
		return pay_line;
	}

	public void setPay_line(String pay_line) {
		this.pay_line = pay_line;
	}

	public String getThisyear_persaccountpay() {
		return thisyear_persaccountpay;
	}

	public void setThisyear_persaccountpay(String thisyear_persaccountpay) {
		this.thisyear_persaccountpay = thisyear_persaccountpay;
	}

	public String getOveryear_persaccountpay() {
		return overyear_persaccountpay;
	}

	public void setOveryear_persaccountpay(String overyear_persaccountpay) {
		this.overyear_persaccountpay = overyear_persaccountpay;
	}

	public String getCash_pay() {
		return cash_pay;
	}

	public void setCash_pay(String cash_pay) {
		this.cash_pay = cash_pay;
	}

	public String getFund_pay() {
		return fund_pay;
	}

	public void setFund_pay(String fund_pay) {
		this.fund_pay = fund_pay;
	}

	public String getPersaccount_pay() {
		return persaccount_pay;
	}

	public void setPersaccount_pay(String persaccount_pay) {
		this.persaccount_pay = persaccount_pay;
	}
	
}
