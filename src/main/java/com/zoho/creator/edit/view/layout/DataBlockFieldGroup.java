/*
 * Holds a named list of DataBlockField entries, a lookup flag, and a mapping component's id and
 * link name. Each accessor stores or returns its value with no checks. A new instance therefore
 * holds nulls and false.
 */
package com.zoho.creator.edit.view.layout;

import java.util.List;

/**
 * DataBlockFieldGroup: holds the values its callers set and read.
 */
public class DataBlockFieldGroup {

	private String groupName;
	private List<DataBlockField> fields;
	private boolean isLookupGroup;
	/**
	 * This id is boxed, so it stays null until set and callers must check before unboxing.
	 */
	private Long mappingCompId;
	private String mappingCompLinkName;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<DataBlockField> getFields() {
		return fields;
	}

	/**
	 * The list is stored without copying, so the group and the caller share the same list.
	 */
	public void setFields(List<DataBlockField> fields) {
		this.fields = fields;
	}

	/**
	 * Because the accessor is named getIsLookupGroup rather than isLookupGroup, bean introspection
	 * sees a property called isLookupGroup, not lookupGroup.
	 */
	public boolean getIsLookupGroup() {
		return isLookupGroup;
	}

	public void setIsLookupGroup(boolean isLookupGroup) {
		this.isLookupGroup = isLookupGroup;
	}

	public Long getMappingCompId() {
		return mappingCompId;
	}

	public void setMappingCompId(Long mappingCompId) {
		this.mappingCompId = mappingCompId;
	}

	public String getMappingCompLinkName() {
		return mappingCompLinkName;
	}

	public void setMappingCompLinkName(String mappingCompLinkName) {
		this.mappingCompLinkName = mappingCompLinkName;
	}
}
