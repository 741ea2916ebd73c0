/*
 * Builds the resource path for one form inside the application resources area:
 * "/Forms/<formLinkName>", followed by the component name when a component has been set. Both
 * values come from setters and are read only when getPrefix runs, so they must be set before any
 * object operation.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.deluge.dszip.bean.ZDSContext;
import com.zoho.creator.filestorage.FormResourceStorage;

public class FormsResourceStorageImpl extends ApplicationResourcesStorageImpl implements FormResourceStorage{

	ZDSContext.FormResourceComponent formResourceComponent;
	String formLinkName;
	
	@Override
	protected String getPrefix() {
		// With no component the path stops at the form folder; for example, link name "orders"
		// gives ".../Forms/orders".
		if(formResourceComponent != null) {
			return super.getPrefix() + "/Forms/" +formLinkName + "/" + formResourceComponent.getFormResourceComponentName();
		}
		else
		{
			return super.getPrefix() + "/Forms/" +formLinkName;
		}
	}
	
	public static FormResourceStorage getInstance()
	{
		return new FormsResourceStorageImpl();
	}

	@Override
	public void setFormResourceComponent(ZDSContext.FormResourceComponent formResourceComponent) {
		this.formResourceComponent = formResourceComponent;
		
	}

	@Override
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
		
	}

}
