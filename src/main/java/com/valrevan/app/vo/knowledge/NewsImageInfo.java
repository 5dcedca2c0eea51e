package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

public class NewsImageInfo extends BaseEntity{

	private static final long serialVersionUID = 7848873775690846819L;
	/**
	 * The setter keeps the passed list itself, so later changes by the caller show through the
	 * getter.
	 */
	private List<NewsImage> newsImagelist;

	public List<NewsImage> getNewsImagelist() {
		return newsImagelist;
	}

	public void setNewsImagelist(List<NewsImage> newsImagelist) {
		this.newsImagelist = newsImagelist;
	}
	
	
}
