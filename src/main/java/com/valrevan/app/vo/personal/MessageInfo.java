/*
 * Response wrapper for a list of Message items beside the inherited code and message.
 */
package com.valrevan.app.vo.personal;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

public class MessageInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Message> messageList;

	public List<Message> getMessageList() {
		return messageList;
	}

}
