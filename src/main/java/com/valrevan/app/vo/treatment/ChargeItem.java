/*
 * Adds no fields of its own; only the inherited code and message are present.
 */
package com.valrevan.app.vo.treatment;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 费用清单项目
 */
public class ChargeItem extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
