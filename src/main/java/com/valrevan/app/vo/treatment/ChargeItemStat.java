/*
 * Adds no fields of its own; only the inherited code and message are present.
 */
package com.valrevan.app.vo.treatment;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 费用项目统计
 */
public class ChargeItemStat extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
