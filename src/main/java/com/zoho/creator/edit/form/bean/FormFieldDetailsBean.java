/*
 * Mutable holder for one form field's attributes, filled through setters and read back through
 * getters, with no checks or links between fields.
 */
package com.zoho.creator.edit.form.bean;

public class FormFieldDetailsBean {
	
	private Integer componentType;
	private Integer maxLength;
	/**
	 * Starts as false rather than null, though the boxed setter still accepts null, so callers
	 * should not assume a non-null result.
	 */
	private Boolean isEncrypted = false;
	private Boolean isUnique = false;
	private Long startIndex = null;
	private Integer ziaType;
	private String baseField;
	private Integer linkFieldType;
	/**
	 * Starts at -1 instead of null, as does externalModule, so their getters return -1 until a
	 * setter runs.
	 */
	private Integer externalService = -1;
	private Integer externalModule = -1;
	
	public Integer getComponentType() {
		return componentType;
	}
	
	public void setComponentType(Integer componentType) {
		this.componentType = componentType;
	}
	
	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}

	public Boolean getIsEncrypted() {
		return isEncrypted;
	}
	
	public void setIsEncrypted(Boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}
	
	public Boolean getIsUnique() {
		return isUnique;
	}
	
	public void setIsUnique(Boolean isUnique) {
		this.isUnique = isUnique;
	}
	
	public Long getStartIndex() {
		return startIndex;
	}
	
	public void setStartIndex(Long startIndex) {
		this.startIndex = startIndex;
	}
	
	public Integer getZiaType() {
		return ziaType;
	}
	
	public void setZiaType(Integer ziaType) {
		this.ziaType = ziaType;
	}
	
	public String getBaseField() {
		return baseField;
	}
	
	public void setBaseField(String baseField) {
		this.baseField = baseField;
	}
	
	public Integer getLinkFieldType() {
		return linkFieldType;
	}
	
	/**
	 * Takes a primitive int, so the getter returns null only before the first call, and passing a
	 * null Integer here throws NullPointerException on unboxing.
	 */
	public void setLinkFieldType(int linkFieldType) {
		this.linkFieldType = linkFieldType;
	}
	
	public Integer getExternalService() {
		return externalService;
	}
	
	public void setExternalService(int externalService) {
		this.externalService = externalService;
	}
	
	public Integer getExternalModule() {
		return externalModule;
	}
	
	public void setExternalModule(int externalModule) {
		this.externalModule = externalModule;
	}
}
