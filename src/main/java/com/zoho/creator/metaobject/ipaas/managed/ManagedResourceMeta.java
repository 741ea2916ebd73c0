/*
 * Read access to one managed resource and to its managed connections, looked up by original link
 * name.
 */
package com.zoho.creator.metaobject.ipaas.managed;

import com.zoho.creator.entitymodel.appcreator.Managed_Connection;
import com.zoho.creator.entitymodel.appcreator.Managed_Resource;

public interface ManagedResourceMeta 
{
	public Managed_Resource getManagedResourceEntity();
	public Managed_Connection getManagedConnectionEntity(String originalLinkName);
}
