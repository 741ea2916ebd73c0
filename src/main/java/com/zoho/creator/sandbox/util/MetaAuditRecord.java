/*
 * Data holder for one metadata audit entry: component name and new name, category, device type,
 * context, component id and developer id. MetaAuditUtil passes it to the current EditBean action.
 */
package com.zoho.creator.sandbox.util;

public class MetaAuditRecord {

	private String compName;
	/**
	 * Separate from compName; no setter here checks whether either name is set.
	 */
	private String newCompName;
	private int componentCategory;
	private int deviceType;
	private String context;
	
	/**
	 * These primitive ids stay 0 until their setters are called.
	 */
	private long comp_id;
	private long developer_id;
	
	public String getCompName() {
		return compName;
	}
	public void setCompName(String compName) {
		this.compName = compName;
	}
	public String getNewCompName() {
		return newCompName;
	}
	public void setNewCompName(String newCompName) {
		this.newCompName = newCompName;
	}
	public int getComponentCategory() {
		return componentCategory;
	}
	public void setComponentCategory(int componentCategory) {
		this.componentCategory = componentCategory;
	}
	public int getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public long getComp_id() {
		return comp_id;
	}
	public void setComp_id(long comp_id) {
		this.comp_id = comp_id;
	}
	public long getDeveloper_id() {
		return developer_id;
	}
	public void setDeveloper_id(long developer_id) {
		this.developer_id = developer_id;
	}
	
	
}
