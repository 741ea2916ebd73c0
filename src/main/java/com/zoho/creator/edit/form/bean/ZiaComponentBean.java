/*
 * Stores a type code, a base field name and a base field id for a field, each as a boxed value
 * that starts null.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class ZiaComponentBean extends DelugeFormComponentBean {
	
	private Integer ziaType;
	private String baseField;
	private Long baseFieldId;

	public ZiaComponentBean(String defaultDisplayName,String defaultLabelName) {
		super(defaultDisplayName,defaultLabelName);
	}

	/**
	 * These accessors override the superclass ones and keep their values in this class's own
	 * fields; baseFieldId has no override.
	 */
	@Override
	public Integer getZiaType() {
		return ziaType;
	}

	@Override
	public void setZiaType(Integer ziaType) {
		this.ziaType = ziaType;
	}

	@Override
	public String getBaseField() {
		return baseField;
	}

	@Override
	public void setBaseField(String baseField) {
		this.baseField = baseField;
	}

	public Long getBaseFieldId() {
		return baseFieldId;
	}

	public void setBaseFieldId(Long baseFieldId) {
		this.baseFieldId = baseFieldId;
	}

}
