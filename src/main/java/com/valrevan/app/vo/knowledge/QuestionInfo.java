/*
 * Response wrapper for a list of Question items beside the inherited code and message.
 */
package com.valrevan.app.vo.knowledge;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

public class QuestionInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Question> questionlist;

	public List<Question> getQuestionlist() {
		return questionlist;
	}

}
