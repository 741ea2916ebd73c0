/*
 * Holds the request values for a page action on top of LiveContext: link name, key, version,
 * preview flag, criteria and filter data, ids, search text, digest and scope. Every accessor
 * stores or returns its field as is, with no validation or conversion, so each value can be null
 * until set.
 */
package com.zoho.creator.live.action;

public class PageContext extends LiveContext{
    private String pageLinkName;
	/**
	 * The accessors are named getPrivateKey and setPrivateKey, so the bean property is privateKey
	 * even though this field is spelled privatekey.
	 */
	private String privatekey;
	private String versionId;
	/**
	 * A Boolean rather than a boolean, so it can be null as well as true or false, and callers
	 * must handle null.
	 */
	private Boolean isPreview;
	/**
	 * This field has package access, unlike the others, so classes in this package can read or
	 * write it without the accessors.
	 */
	String imageName; 
	private Long criteriaFileId; 
	private String delugeCriteria;
	private String quickFilterIds; 
	
	private Long formId;
	private Long appId;
	private String searchString;
	private String digestValue;
	private String scopeName;
		
	public String getPageLinkName() {
		return pageLinkName;
	}
	public void setPageLinkName(String pageLinkName) {
		this.pageLinkName = pageLinkName;
	}
	public String getPrivateKey() {
		return privatekey;
	}
	public void setPrivateKey(String privatekey) {
		this.privatekey = privatekey;
	}
	public String getVersionId() {
		return versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public Boolean getIsPreview() {
		return isPreview;
	}
	public void setIsPreview(Boolean isPreview) {
		this.isPreview = isPreview;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public Long getCriteriaFileId() {
		return criteriaFileId;
	}
	public void setCriteriaFileId(Long criteriaFileId) {
		this.criteriaFileId = criteriaFileId;
	}
	public String getDelugeCriteria() {
		return delugeCriteria;
	}
	public void setDelugeCriteria(String delugeCriteria) {
		this.delugeCriteria = delugeCriteria;
	}
	public String getQuickFilterIds() {
		return quickFilterIds;
	}
	public void setQuickFilterIds(String quickFilterIds) {
		this.quickFilterIds = quickFilterIds;
	}
	
	public Long getFormId() {
		return formId;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public Long getAppId() {
		return appId;
	}
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	public String getSearchString() {
		return searchString;
	}
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
	public String getDigestValue() {
		return digestValue;
	}
	public void setDigestValue(String digestValue) {
		this.digestValue = digestValue;
	}
	public String getScopeName() {
		return scopeName;
	}
	public void setScopeName(String scopeName) {
		this.scopeName = scopeName;
	}
}
