package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

public class Question extends BaseEntity {
	
	
	private static final long serialVersionUID = 4257002651362458109L;
	private String doc_q_id;
	/**
	 * orig_q_code sits beside doc_q_id, so one record can carry two identifiers. This class never
	 * compares them or keeps them in step.
	 */
	private String orig_q_code;
	private String q_type_id;
	private String q_serv_type_id;
	private String tm_user_id;
	private String title;
	private String q_content;
	private String q_time;
	/**
	 * qr_stat_id is a free String, so status values are not restricted here. Whoever sets it must
	 * keep to the values readers expect.
	 */
	private String qr_stat_id;
	private String p_name;
	/**
	 * email, p_id_no and phone are stored and returned verbatim. Any format checking or masking
	 * has to happen in the code that sets or reads them.
	 */
	private String email;
	private String p_id_no;
	private String phone;
	
	/**
	 * The reply fields start here and are set independently of the question. r_time is never
	 * compared with q_time, so a reply time earlier than the question time is accepted.
	 */
	private String r_content;
	private String r_time;
	private String pub_org;
	private String html_title;
	
	public String getDoc_q_id() {
		return doc_q_id;
	}
	public void setDoc_q_id(String doc_q_id) {
		this.doc_q_id = doc_q_id;
	}
	public String getOrig_q_code() {
		return orig_q_code;
	}
	public void setOrig_q_code(String orig_q_code) {
		this.orig_q_code = orig_q_code;
	}
	public String getQ_type_id() {
		return q_type_id;
	}
	public void setQ_type_id(String q_type_id) {
		this.q_type_id = q_type_id;
	}
	public String getTm_user_id() {
		return tm_user_id;
	}
	public void setTm_user_id(String tm_user_id) {
		this.tm_user_id = tm_user_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getQ_content() {
		return q_content;
	}
	public void setQ_content(String q_content) {
		this.q_content = q_content;
	}
	public String getP_name() {
		return p_name;
	}
	public void setP_name(String p_name) {
		this.p_name = p_name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getP_id_no() {
		return p_id_no;
	}
	public void setP_id_no(String p_id_no) {
		this.p_id_no = p_id_no;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getQ_time() {
		return q_time;
	}
	public void setQ_time(String q_time) {
		this.q_time = q_time;
	}
	public String getQr_stat_id() {
		return qr_stat_id;
	}
	public void setQr_stat_id(String qr_stat_id) {
		this.qr_stat_id = qr_stat_id;
	}
	public String getQ_serv_type_id() {
		return q_serv_type_id;
	}
	public void setQ_serv_type_id(String q_serv_type_id) {
		this.q_serv_type_id = q_serv_type_id;
	}
	public String getR_content() {
		return r_content;
	}
	public void setR_content(String r_content) {
		this.r_content = r_content;
	}
	public String getR_time() {
		return r_time;
	}
	public void setR_time(String r_time) {
		this.r_time = r_time;
	}
	public String getPub_org() {
		return pub_org;
	}
	public void setPub_org(String pub_org) {
		this.pub_org = pub_org;
	}
	public String getHtml_title() {
		return html_title;
	}
	public void setHtml_title(String html_title) {
		this.html_title = html_title;
	}
	
	
}
