/*
 * Upload reply carrying one file_id string beside the inherited code and message.
 */
package com.valrevan.ebao.account.entity;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 图片上传应答
 */
public class ImageEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String file_id;

	public String getFile_id() {
		return file_id;
	}

}
