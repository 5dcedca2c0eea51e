/*
 * Holds one row of word data as plain strings. Each field is read and written through a matching
 * getter and setter, with no checks or conversion.
 */
package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

public class HotWord extends BaseEntity {
	
	private static final long serialVersionUID = -2463986301788028181L;
	private String search_id;
	private String word;
	private String doc_type_id;
	private String sub_type_id;
	/**
	 * cnt is kept as a String, so counting or ranking by it needs parsing first. Compared as text,
	 * "10" sorts before "9".
	 */
	private String cnt;
	
	public String getSearch_id() {
		return search_id;
	}
	public void setSearch_id(String search_id) {
		this.search_id = search_id;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getDoc_type_id() {
		return doc_type_id;
	}
	public void setDoc_type_id(String doc_type_id) {
		this.doc_type_id = doc_type_id;
	}
	public String getSub_type_id() {
		return sub_type_id;
	}
	public void setSub_type_id(String sub_type_id) {
		this.sub_type_id = sub_type_id;
	}
	public String getCnt() {
		return cnt;
	}
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
	
	
}
