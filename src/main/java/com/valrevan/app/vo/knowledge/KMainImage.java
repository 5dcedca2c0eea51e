package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

public class KMainImage extends BaseEntity{

	private static final long serialVersionUID = -3048711771548032836L;
	private String page_id;
	/**
	 * page_num is a String, so ordering pages by number needs parsing. Compared as text, "10"
	 * comes before "2".
	 */
	private String page_num;
	private String word;
	private String image_id;
	private String doc_type_id;
	private String doc_id;
	
	public String getPage_id() {
		return page_id;
	}
	public void setPage_id(String page_id) {
		this.page_id = page_id;
	}
	public String getPage_num() {
		return page_num;
	}
	public void setPage_num(String page_num) {
		this.page_num = page_num;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getImage_id() {
		return image_id;
	}
	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}
	public String getDoc_type_id() {
		return doc_type_id;
	}
	public void setDoc_type_id(String doc_type_id) {
		this.doc_type_id = doc_type_id;
	}
	public String getDoc_id() {
		return doc_id;
	}
	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}
	
	
}
