package com.zoho.creator.ipaas.metaobject.environment;

import com.zoho.creator.entitymodel.appcreator.Environment;

import java.util.Iterator;

/**
 * Read access to the rows of the Environment table.
 */
public interface EnvironmentMeta
{
	public Iterator<Environment> getEnvironmentEntities();

	public Environment getEnvironmentEntity(Long environmentId);

	public Environment getEnvironmentEntity(String linkName);
}
