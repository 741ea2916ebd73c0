/*
 * Carries the key constraints of one table. Primary-key and unique-key maps go from a string key
 * to column names. The index map holds IndexSubPart lists, which keep a prefix length per column.
 * Alongside these are a RecLinkIdInfo and the list of not-null columns. The constructor and
 * setters store the given references directly without copying, so a caller that keeps a map or
 * list and changes it also changes this object.
 */
package com.zoho.creator.cpaimpl.tmodel.migration;

import java.util.List;
import java.util.Map;

public class KeyConstraintInfo
{
	Map<String, List<String>> pkVsColumnsMap;
	Map<String, List<IndexSubPart>> indexVsColumnsMap;
	Map<String, List<String>> ukVsColumnsMap;
	RecLinkIdInfo recLinkIdInfo;
	List<String> notNullConstraintColumns;
	
	/**
	 * Any argument may be null, and nothing here checks it.
	 */
	public KeyConstraintInfo(Map<String, List<String>> pkVsColumnsMap, Map<String, List<IndexSubPart>> indexVsColumnsMap, Map<String, List<String>> ukVsColumnsMap, RecLinkIdInfo recLinkIdInfo, List<String> notNullConstraintColumns)
	{
		this.pkVsColumnsMap = pkVsColumnsMap;
		this.indexVsColumnsMap = indexVsColumnsMap;
		this.ukVsColumnsMap = ukVsColumnsMap;
		this.recLinkIdInfo = recLinkIdInfo;
		this.notNullConstraintColumns = notNullConstraintColumns;
	}

	public Map<String, List<String>> getPkVsColumnsMap()
	{
		return pkVsColumnsMap;
	}

	public void setPkVsColumnsMap(Map<String, List<String>> pkVsColumnsMap)
	{
		this.pkVsColumnsMap = pkVsColumnsMap;
	}

	public Map<String, List<IndexSubPart>> getIndexVsColumnsMap()
	{
		return indexVsColumnsMap;
	}

	public void setIndexVsColumnsMap(Map<String, List<IndexSubPart>> indexVsColumnsMap)
	{
		this.indexVsColumnsMap = indexVsColumnsMap;
	}

	public Map<String, List<String>> getUkVsColumnsMap()
	{
		return ukVsColumnsMap;
	}

	public void setUkVsColumnsMap(Map<String, List<String>> ukVsColumnsMap)
	{
		this.ukVsColumnsMap = ukVsColumnsMap;
	}

	public RecLinkIdInfo getRecLinkIdInfo()
	{
		return recLinkIdInfo;
	}

	public void setRecLinkIdInfo(RecLinkIdInfo recLinkIdInfo)
	{
		this.recLinkIdInfo = recLinkIdInfo;
	}

	public List<String> getNotNullConstraintColumns()
	{
		return notNullConstraintColumns;
	}

	public void setNotNullConstraintColumns(List<String> notNullConstraintColumns)
	{
		this.notNullConstraintColumns = notNullConstraintColumns;
	}

	@Override
	public String toString()
	{
		// Relies on the maps' and RecLinkIdInfo's own toString, and a null field prints as "null".
		return "KeyConstraintInfo{" +
				"pkVsColumnsMap=" + pkVsColumnsMap +
				", indexVsColumnsMap=" + indexVsColumnsMap +
				", ukVsColumnsMap=" + ukVsColumnsMap +
				", recLinkIdInfo=" + recLinkIdInfo +
				", notNullConstraintColumns=" + notNullConstraintColumns +
				'}';
	}
}
