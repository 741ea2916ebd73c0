package com.zoho.creator.page.bean;

import com.zoho.workengine.parser.symbolTable.SymbolTable;

import org.antlr.runtime.tree.CommonTree;

/**
 * Mutable holder for preset data, with no validation. Fields are package-private, so code in this
 * package can read them directly. appBean has no accessor here.
 */
public class PresetDSBean {
	Long appId;
	/**
	 * isUpdate starts false; appBean and criteriaTree start null until they are set.
	 */
	Boolean isUpdate=false;
	SymbolTable appBean=null;
	String appLinkName;
	String linkName;
	String presetName;
	String aggFunc;
	String formLinkName;
	String fieldLinkName;
	Long presetId;
	CommonTree criteriaTree=null;
	
	public Boolean getIsUpdate() {
		return isUpdate;
	}
	public void setIsUpdate(Boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	public Long getAppId() {
		return appId;
	}
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	public String getAppLinkName() {
		return appLinkName;
	}
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	public String getPresetName() {
		return presetName;
	}
	public String getLinkName() {
		return linkName;
	}
	/**
	 * The value stored in presetName is the display name. The link name is kept separately in
	 * linkName.
	 */
	public void setPresetName(String presetDisplayName) {
		this.presetName = presetDisplayName;
	}
	public void setLinkName(String presetLinkName) {
		this.linkName = presetLinkName;
	}
	/**
	 * @return the presetId
	 */
	public Long getPresetId() {
		return presetId;
	}
	/**
	 * @param presetId the presetId to set
	 */
	public void setPresetId(Long presetId) {
		this.presetId = presetId;
	}
	/**
	 * @return the aggFunc
	 */
	public String getAggFunc() {
		return aggFunc;
	}
	/**
	 * @param aggFunc the aggFunc to set
	 */
	public void setAggFunc(String aggFunc) {
		this.aggFunc = aggFunc;
	}
	/**
	 * @return the formLinkName
	 */
	public String getFormLinkName() {
		return formLinkName;
	}
	/**
	 * @param formLinkName the formLinkName to set
	 */
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}
	/**
	 * @return the fieldLinkName
	 */
	public String getFieldLinkName() {
		return fieldLinkName;
	}
	/**
	 * @param fieldLinkName the fieldLinkName to set
	 */
	public void setFieldLinkName(String fieldLinkName) {
		this.fieldLinkName = fieldLinkName;
	}
	/**
	 * @return the criteriaTree
	 */
	public CommonTree getCriteriaTree() {
		return criteriaTree;
	}
	/**
	 * @param criteriaTree the criteriaTree to set
	 */
	public void setCriteriaTree(CommonTree criteriaTree) {
		this.criteriaTree = criteriaTree;
	}
	/**
	 * The application symbol table the preset was read with, typed as the caller expects it.
	 */
	@SuppressWarnings("unchecked")
	public <T extends SymbolTable> T getAppBean() {
		return (T) appBean;
	}
	public void setAppBean(SymbolTable appBean) {
		this.appBean = appBean;
	}
	
	
}
