/*
 * Describes one application component, such as a form, workflow, function or page, by id, display
 * and link names, type and optional parent component, along with the datasource it uses. There are
 * no setters, so the constructor used decides which fields are set. getTypeName turns the type
 * into a label through the client factory's message lookup.
 */
package com.zoho.creator.iengine.constants;

import com.zoho.creator.iengine.factory.IEClientFactory;

public class AppComponent {

	private long id;
	private String displayName;
	private String linkName;
	private String datasourceLinkName;
	private String datasourceDisplayName;
	private boolean datasourceAccess;
	private ComponentType type;
	private AppComponent parent;
	
	
	public long getId() {
		return id;
	}
	public String getDisplayName() {
		return displayName;
	}
	public String getDatasourceLinkName() {
		return datasourceLinkName;
	}
	public String getDatasourceDisplayName() {
		return datasourceDisplayName;
	}
	public boolean getDatasourceAccess() {
		return datasourceAccess;
	}
	public String getLinkName() {
		return linkName;
	}
	public ComponentType getType() {
		return type;
	}
	public AppComponent getParent() {
		return parent;
	}
	
	public String getTypeName()
	{
		// Requires type to be set. The no-argument and datasource-only constructors leave it null,
		// and this line would then throw NullPointerException.
		return IEClientFactory.getInstance().getClientServiceInfo().getI18nValue(type.getDisplayKey(), "MessageResources");
	}
	public enum ComponentType {
		
		FORM("zc.setup.connection.deleteref.form"),
		THIRD_PARTY_FORM("zc.setup.connection.deleteref.intform"),
		INTEGRATION_FORMFIELD("zc.setup.connection.deleteref.intfield"),
		WORKFLOW("zc.setup.connection.deleteref.workflow"),
		/**
		 * BLUEPRINT and APPROVAL_WORKFLOW use the same key as WORKFLOW, so all three get the same
		 * label.
		 */
		BLUEPRINT("zc.setup.connection.deleteref.workflow"),
		APPROVAL_WORKFLOW("zc.setup.connection.deleteref.workflow"),
		FUNCTION("zc.setup.connection.deleteref.function"),
		NAMESPACE("zc.setup.connection.deleteref.namespace"),
		PAGE("zc.setup.connection.deleteref.page");
		
		private String displayKey;
		public String getDisplayKey() {
			return displayKey;
		}


		ComponentType(String displayKey) {
			this.displayKey = displayKey;
		}
	}
	
	public AppComponent() {	
	}	
	/**
	 * Datasource-only form: id stays 0, and names, type and parent stay null.
	 */
	public AppComponent(String datasourceDisplayName,String datasourceLinkName,boolean datasourceAccess) 
	{
		this.datasourceDisplayName=datasourceDisplayName;
		this.datasourceLinkName=datasourceLinkName;
		this.datasourceAccess=datasourceAccess;
	}
	/**
	 * Sets everything except datasourceAccess, which stays false.
	 */
	public AppComponent(long id,String dispName,String linkName,ComponentType type, AppComponent parent,String datasourceDisplayName,String datasourceLinkName) 
	{
		this.id = id;
		this.displayName= dispName;
		this.linkName = linkName;
		this.type = type;
		this.parent = parent;
		this.datasourceDisplayName=datasourceDisplayName;
		this.datasourceLinkName=datasourceLinkName;
	}
	public AppComponent(long id,String dispName,String linkName,ComponentType type, AppComponent parent) 
	{
		this.id = id;
		this.displayName= dispName;
		this.linkName = linkName;
		this.type = type;
		this.parent = parent;
	}
}
