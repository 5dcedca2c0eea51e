/*
 * Response wrapper for a list of Knowledge items plus the inherited code and message; the list
 * stays null if never set.
 */
package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

public class KnowledgeInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Knowledge> knowledgelist;

	public List<Knowledge> getKnowledgelist() {
		return knowledgelist;
	}

}
