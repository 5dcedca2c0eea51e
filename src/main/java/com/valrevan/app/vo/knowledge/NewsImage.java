package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

public class NewsImage extends BaseEntity{

	private static final long serialVersionUID = 5211545486262452550L;
	private String page_id;
	private String page_num;
	private String word;
	private String image_id;
	private String news_id;
	/**
	 * url is a plain String and is not parsed here, so a malformed address is stored and returned
	 * as is.
	 */
	private String url;
	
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
	public String getNews_id() {
		return news_id;
	}
	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
