/*
 * Describes one application component that references a connection: its id, names, owning
 * datasource, access flag, a ComponentType and an optional parent component. A localised type
 * label is fetched on demand. Values are fixed by whichever constructor is used, and only the type
 * can be changed afterward.
 */
package com.zoho.creator.iengine.constants;

import com.zoho.creator.iengine.factory.IEClientFactory;

public class AppComponent {

	/**
	 * WORKFLOW, BLUEPRINT, APPROVAL_WORKFLOW and BATCH_WORKFLOW share one display key, so they
	 * produce the same label and the key cannot be mapped back to a single type.
	 */
	public static enum ComponentType {
		FORM("zc.setup.connection.deleteref.form"),
		THIRD_PARTY_FORM("zc.setup.connection.deleteref.intform"),
		INTEGRATION_FORMFIELD("zc.setup.connection.deleteref.intfield"),
		WORKFLOW("zc.setup.connection.deleteref.workflow"),
		BLUEPRINT("zc.setup.connection.deleteref.workflow"),
		APPROVAL_WORKFLOW("zc.setup.connection.deleteref.workflow"),
		BATCH_WORKFLOW("zc.setup.connection.deleteref.workflow"),
		FUNCTION("zc.setup.connection.deleteref.function"),
		NAMESPACE("zc.setup.connection.deleteref.namespace"),
		PAGE("zc.setup.connection.deleteref.page");
		ComponentType(String key) {
			displayKey = key;
		}
		
		private String displayKey;
		public String getDisplayKey() {
			return displayKey;
		}
	}
	
	private long id;
	private String displayName;
	private String linkName;
	private String datasourceLinkName;
	private String datasourceDisplayName;
	/**
	 * Set only by the three-argument constructor; every other constructor leaves it false.
	 */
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

	public void setType(ComponentType type) {
		this.type = type;
	}

	public ComponentType getType() {
		return type;
	}

	public AppComponent getParent() {
		return parent;
	}

	/**
	 * Looks up the type's display key in the "MessageResources" bundle through the client factory
	 * singleton. Throws NullPointerException when type is null, as it is after the no-argument or
	 * three-argument constructor unless setType is called.
	 */
	public String getTypeName() {
		return IEClientFactory.getInstance().getClientInfo().getMessage("MessageResources", type.getDisplayKey());
	}

	public AppComponent() {
		// do nothing
	}
	
	public AppComponent(String datasourceDisplayName, String datasourceLinkName, boolean datasourceAccess) {
		this.datasourceDisplayName = datasourceDisplayName;
		this.datasourceLinkName = datasourceLinkName;
		this.datasourceAccess = datasourceAccess;
	}

	public AppComponent(long id, String dispName, String linkName, ComponentType type, AppComponent parent, String datasourceDisplayName, String datasourceLinkName) {
		this.id = id;
		this.displayName = dispName;
		this.linkName = linkName;
		this.type = type;
		this.parent = parent;
		this.datasourceDisplayName = datasourceDisplayName;
		this.datasourceLinkName = datasourceLinkName;
	}

	/**
	 * Leaves the datasource names null and access false.
	 */
	public AppComponent(long id, String dispName, String linkName, ComponentType type, AppComponent parent) {
		this.id = id;
		this.displayName = dispName;
		this.linkName = linkName;
		this.type = type;
		this.parent = parent;
	}

}
