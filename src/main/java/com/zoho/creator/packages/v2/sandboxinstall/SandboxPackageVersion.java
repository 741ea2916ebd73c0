/*
 * Sandbox version backed by a stored package version: the constructor records the scope, package
 * and version ids, then loads the package's version entity and copies its file path.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCPackage;

public class SandboxPackageVersion extends SandboxVersion
{
	
	public SandboxPackageVersion(Long scopeID, Long packageID, Long packageVersionID) throws MissingMetaObjectException, DataAccessException
	{
		super(scopeID,packageID,packageVersionID);
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageID);
		Package_Versions packageVersion = zcpackage.getPackageVersionEntity(packageVersionID);
		setFilePath(packageVersion.getFilePath());
	}

}
