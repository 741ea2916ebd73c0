/*
 * Holds the option values written to a select field's rows, with defaults used when nothing is
 * set: unsorted, select type 1, no default value, search option 0, layout 1, others options 0 and
 * display type -1. Only selectType and displayType have setters here, so the other values keep
 * these defaults.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class SelectComponentBean extends DelugeFormComponentBean {
	
	private boolean sortEnabled = false;
	private int selectType = 1;
	private String defaultValue = null;
	private int searchOption = 0;
	private int layout = 1;
	private int othersOption = 0;
	private int retainOthersOptValue = 0;
	private int displayType = -1;
	
	public SelectComponentBean(String defaultDisplayName, String defaultLabelName) {
		super(defaultDisplayName, defaultLabelName);
	}
	
	public boolean isSortEnabled(){
		return sortEnabled;
	}

	@Override
	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public int getSearchOption() {
		return searchOption;
	}

	public int getLayout() {
		return layout;
	}

	public int getOthersOption() {
		return othersOption;
	}

	public int getRetainOthersOptValue() {
		return retainOthersOptValue;
	}

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
}
