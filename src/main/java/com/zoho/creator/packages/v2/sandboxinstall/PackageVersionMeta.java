/*
 * Holds zip meta entities keyed by application link name; adding under an existing link name
 * replaces the earlier entity.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.deluge.dszip.DSZipMetaEntity;

import java.util.HashMap;

public class PackageVersionMeta
{
	private HashMap<String, DSZipMetaEntity> ZipMetaEntityList=new HashMap<>();

	public void addToPackageVersionMeta(String appLinkName, DSZipMetaEntity ZipMetaEntity)
	{
		ZipMetaEntityList.put(appLinkName, ZipMetaEntity);
	}
	
	/**
	 * Returns the field itself, so changes a caller makes to the map change this object's
	 * contents.
	 */
	public HashMap<String, DSZipMetaEntity> get()
	{
		return ZipMetaEntityList;
	}
}
