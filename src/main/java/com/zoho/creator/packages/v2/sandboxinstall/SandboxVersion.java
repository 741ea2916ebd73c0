/*
 * Base description of the source of a sandbox install: the source scope id, the package id, the
 * package version id and the file path of its contents, which subclasses fill in. The factory
 * method always builds the package-backed subclass.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;

public abstract class SandboxVersion
{
	private Long scopeID;
	private Long packageID;
	private Long packageVersionID; 
	private String filePath;

	public SandboxVersion(Long scopeID,Long packageID,Long packageVersionID)
	{
		// The scope id passed in here is the source scope, which is read back through
		// getSourceScopeID.
		setSourceScopeID(scopeID);
		setPackageID(packageID);
		setPackageVersionID(packageVersionID);
	}

	/**
	 * Any lookup failure in the subclass constructor propagates to the caller.
	 */
	public static SandboxVersion getSandboxVersion(Long scopeID,Long packageID,Long packageVersionID) throws MissingMetaObjectException, DataAccessException
	{
		return new SandboxPackageVersion(scopeID, packageID, packageVersionID);
	}

	
	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}
	
	public String getFilePath()
	{
		return filePath;
	}
	
	public Long getSourceScopeID() 
	{
		return scopeID;
	}
	public void setSourceScopeID(Long scopeID) 
	{
		this.scopeID = scopeID;
	}
	public Long getPackageID()
	{
		return packageID;
	}
	public void setPackageID(Long packageID) 
	{
		this.packageID = packageID;
	}
	public Long getPackageVersionID() 
	{
		return packageVersionID;
	}
	public void setPackageVersionID(Long packageVersionID)
	{
		this.packageVersionID = packageVersionID;
	}
	
}
