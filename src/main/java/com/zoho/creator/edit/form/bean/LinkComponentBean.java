/*
 * Holds the editor settings of a link-style form field: type and select mode, options and renamed
 * choices, layout and search flags, and annotation and AR model settings. Most members are plain
 * getters and setters. The option list is appended to rather than replaced, and the AR set options
 * are parsed from JSON text on first read and then cached.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LinkComponentBean extends DelugeFormComponentBean{
	
	
	public LinkComponentBean(String defaultDisplayName, String defaultLabelName) {
		super(defaultDisplayName, defaultLabelName);
	}

	private int linkFieldType;
	public int getLinkFieldType() {
		return linkFieldType;
	}
	public void setLinkFieldType(int linkFieldType) {
		this.linkFieldType = linkFieldType;
	}
	private int linkFieldSelectType = 1;

	public int getLinkFieldSelectType() {
		return linkFieldSelectType;
	}
	public void setLinkFieldSelectType(int linkFieldSelectType) {
		this.linkFieldSelectType = linkFieldSelectType;
	}
	private String linkFieldModuleName;
	
	public String getLinkFieldModuleName() {
		return linkFieldModuleName;
	}
	public void setLinkFieldModuleName(String linkFieldModuleName) {
		this.linkFieldModuleName = linkFieldModuleName;
	}
	private Long moduleCompId;
	
	public Long getModuleCompId() {
		return moduleCompId;
	}
	public void setModuleCompId(Long moduleCompId) {
		this.moduleCompId = moduleCompId;
	}
	
	/**
	 * One list for the bean's whole life; the getter hands out this same list, so changes a caller
	 * makes to it show up here.
	 */
	private List<String> optionsList = new ArrayList<>();
	
	public List<String> getLinkFieldOptions() {
		return optionsList;
	}
	/**
	 * Appends to the current options instead of replacing them, so setting the same list twice
	 * leaves every entry there twice; a null argument throws from addAll.
	 */
	public void setLinkFieldOptions(List<String> optionsList) {
		this.optionsList.addAll(optionsList);
	}

	/**
	 * Same as setLinkFieldOptions: the options are appended to the existing list.
	 */
	public void addLinkFieldOptions(List<String> optionsList) {
		setLinkFieldOptions(optionsList);
	}
	private HashMap<String, String> renamedChoicesMap = new HashMap<String, String>();
	
	public HashMap<String, String> getRenamedChoicesMap() {
		return renamedChoicesMap;
	}
	/**
	 * Keeps the given map itself rather than a copy, so later changes the caller makes to it show
	 * up here; null is stored as is.
	 */
	public void setRenamedChoices(HashMap<String, String> renamedChoicesMap) throws JSONException {
		
		this.renamedChoicesMap =renamedChoicesMap;
	}
	
	private boolean sortEnabled = false;
	public boolean getSortEnabled() {
		return sortEnabled;
	}

	public void setSortEnabled(boolean sortEnabled) {
		this.sortEnabled = sortEnabled;
	}
	
	private int pickListSelectType = 6;

	public int getPickListSelectType() {
		return pickListSelectType;
	}
	public void setPickListSelectType(int pickListSelectType) {
		this.pickListSelectType = pickListSelectType;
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

	private int displayType=1100;
	public int getDisplayType() {
		return displayType;
	}
	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
	private boolean isAnnotate = true;
	public boolean isAnnotate(){//Whether the field is annotatable.
		return isAnnotate;
	}
	public void setIsAnnotate(boolean isAnnotate) {
		this.isAnnotate = isAnnotate;
	}
	private String arModelSets = null;
	/**
	 * Cache for getARSetOptions. It stays filled after setArModelSets changes the text, so clear
	 * it with setARSetOptions(null) to have the text parsed again.
	 */
	private String[] arSetOptions;
	public String getArModelSets(){
		return arModelSets;
	}
	public void setArModelSets(String arModelSets){
		this.arModelSets = arModelSets;
	}
	/**
	 * 
	 * @return String array of the AR set options, parsed once from the AR model sets.
	 */
	public String[] getARSetOptions() {
		// A cached array is returned unchanged, even an empty one built while arModelSets was
		// null.
		if(arSetOptions != null) {
			return arSetOptions;
		}if(this.getArModelSets() != null) {
			// For example, the text ["chair","lamp"] becomes the array {chair, lamp} in the same
			// order.
			JSONArray arr = new JSONArray(this.getArModelSets());
			arSetOptions = new String[arr.length()];
			for(int i=0;i<arr.length();i++) {
				arSetOptions[i] = arr.getString(i);
			}
		}
		else {
			// No model text yields an empty array, so every path leaves arSetOptions non-null and
			// the method never returns null.
			arSetOptions = new String[]{};
		}
		return arSetOptions;
	}
	/**
	 * @param arSetOptions String[] of ar model options.
	 */
	public void setARSetOptions(String[] arSetOptions) {
		this.arSetOptions = arSetOptions;
	}
	
	private String annotationLabelName=null;
	public String getAnnotationLabelName(){//To get the annotation label name.
		return annotationLabelName;
	}
	public void setAnnotationLabelName(String annotationLabelName) {
		this.annotationLabelName = annotationLabelName;
	}
	
	private String annotationColumnName=null;
	public String getAnnotationColumnName(){//To get the annotation column name.
		return annotationColumnName;
	}
	public void setAnnotationColumnName(String annotationColumnName) {
		this.annotationColumnName = annotationColumnName;
	}

}
