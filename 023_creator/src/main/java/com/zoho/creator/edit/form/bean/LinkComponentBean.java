/*
 * Holds the editable settings of a link field of a form on top of DelugeFormComponentBean: option
 * values, a map of renamed choices, sort, search, layout, a default value, handling of an 'others'
 * choice and a display type. Each property is a plain field with a getter and setter, except that
 * the options list only grows and the renamed-choices map is swapped whole. None of the int
 * settings is checked against a range.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class LinkComponentBean extends DelugeFormComponentBean {

	public LinkComponentBean(String displayName, String labelName) {
		super(displayName, labelName);
	}

	/**
	 * Has no initializer, so it starts at 0, while most other int settings here start at a set
	 * default.
	 */
	private int linkFieldType;

	public int getLinkFieldType() {
		return linkFieldType;
	}

	public void setLinkFieldType(int linkFieldType) {
		this.linkFieldType = linkFieldType;
	}

	private int linkFieldSelectType = 1;
	private String linkFieldModuleName;
	private Long moduleCompId;

	public int getLinkFieldSelectType() {
		return linkFieldSelectType;
	}

	public void setLinkFieldSelectType(int linkFieldSelectType) {
		this.linkFieldSelectType = linkFieldSelectType;
	}

	public String getLinkFieldModuleName() {
		return linkFieldModuleName;
	}

	public void setLinkFieldModuleName(String linkFieldModuleName) {
		this.linkFieldModuleName = linkFieldModuleName;
	}

	public Long getModuleCompId() {
		return moduleCompId;
	}

	public void setModuleCompId(Long moduleCompId) {
		this.moduleCompId = moduleCompId;
	}

	/**
	 * Created once and never replaced; the getter hands out this same list, so a caller that
	 * changes it changes the bean.
	 */
	private List<String> optionsList = new ArrayList<String>();

	public List<String> getLinkFieldOptions() {
		return optionsList;
	}

	/**
	 * Appends rather than replaces: calling it with [a, b] and then [c] leaves [a, b, c]. A null
	 * argument makes addAll throw NullPointerException.
	 */
	public void setLinkFieldOptions(List<String> options) {
		this.optionsList.addAll(options);
	}

	private HashMap<String, String> renamedChoicesMap = new HashMap<String, String>();

	public HashMap<String, String> getRenamedChoicesMap() {
		return renamedChoicesMap;
	}

	/**
	 * Keeps the caller's map itself in place of the empty default, so later changes to that map
	 * show through the getter; passing null makes getRenamedChoicesMap return null.
	 */
	public void setRenamedChoices(HashMap<String, String> renamedChoicesMap) throws JSONException {
		this.renamedChoicesMap = renamedChoicesMap;
	}

	private boolean sortEnabled = false;

	public boolean getSortEnabled() {
		return this.sortEnabled;
	}

	public void setSortEnabled(boolean sortEnabled) {
		this.sortEnabled = sortEnabled;
	}

	private int pickListSelectType = 6;

	public int getPickListSelectType() {
		return pickListSelectType;
	}

	public void setPickListSelectType(int selectType) {
		this.pickListSelectType = selectType;
	}

	private String defaultValue = null;

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	private int searchOption = 0;

	public int getSearchOption() {
		return searchOption;
	}

	public void setSearchOption(int searchOption) {
		this.searchOption = searchOption;
	}

	private int layout = 1;

	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	private int othersOption = 0;
	
	public int getOthersOption() {
		return othersOption;
	}

	public void setOthersOption(int othersOption) {
		this.othersOption = othersOption;
	}

	private int retainOthersOptValue = 0;
	
	public int getRetainOthersOptValue() {
		return retainOthersOptValue;
	}

	public void setRetainOthersOptValue(int retainOthersOptValue) {
		this.retainOthersOptValue = retainOthersOptValue;
	}

	private int displayType = 1100;

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
}
