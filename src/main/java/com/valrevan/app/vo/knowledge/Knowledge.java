package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

public class Knowledge extends BaseEntity {
	
	private static final long serialVersionUID = 4974554045572582792L;
	private String doc_ss_id;
	private String title;
	private String content;
	/**
	 * pub_time is a String, so no date format is enforced here. Sorting it compares characters,
	 * not points in time.
	 */
	private String pub_time;
	private String remark;
	private String html_title;
	private String store_type;
	/**
	 * is_store is a String rather than a boolean, so any text or null is accepted. Callers must
	 * agree on the values they compare it against.
	 */
	private String is_store;
	private String doc_label_id;
	
	public String getDoc_ss_id() {
		return doc_ss_id;
	}
	public void setDoc_ss_id(String doc_ss_id) {
		this.doc_ss_id = doc_ss_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPub_time() {
		return pub_time;
	}
	public void setPub_time(String pub_time) {
		this.pub_time = pub_time;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getHtml_title() {
		return html_title;
	}
	public void setHtml_title(String html_title) {
		this.html_title = html_title;
	}
	public String getStore_type() {
		return store_type;
	}
	public void setStore_type(String store_type) {
		this.store_type = store_type;
	}
	public String getIs_store() {
		return is_store;
	}
	public void setIs_store(String is_store) {
		this.is_store = is_store;
	}
	public String getDoc_label_id() {
		return doc_label_id;
	}
	public void setDoc_label_id(String doc_label_id) {
		this.doc_label_id = doc_label_id;
	}
	
	
	
}
