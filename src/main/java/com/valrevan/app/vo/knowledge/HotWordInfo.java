package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

public class HotWordInfo extends BaseEntity{

	private static final long serialVersionUID = 1244476847869444263L;
	/**
	 * Holds the caller's list reference as given, with no copy; null until set.
	 */
	private List<HotWord> hotWordlist;

	public List<HotWord> getHotWordlist() {
		return hotWordlist;
	}

	public void setHotWordlist(List<HotWord> hotWordlist) {
		this.hotWordlist = hotWordlist;
	}
	
	
}
