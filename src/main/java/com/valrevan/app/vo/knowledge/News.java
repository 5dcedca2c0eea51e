/*
 * Single news response carrying one string, read by getHtml_title, beside the inherited code and
 * message.
 */
package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 新闻详情
 */
public class News extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String html_title;	// 详情页地址

	public String getHtml_title() {
		return html_title;
	}

}
