/*
 * Resource storage for a form, whose component type and form link name come through setters rather
 * than a factory.
 */
package com.zoho.creator.filestorage;

import com.zoho.creator.deluge.dszip.bean.ZDSContext;

public interface FormResourceStorage extends ApplicationResourcesStorage
{
	public void setFormResourceComponent(ZDSContext.FormResourceComponent componentType);

	public void setFormLinkName(String formLinkName);
}
