package com.valrevan.ebao.model;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 划转相关请求的应答，只有 code 与 message
 */
public class translatorInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
