/*
 * Serializable store of two maps keyed by Long: script text per common-app file ID, and client
 * file ID to common-app file ID. Only putScript and putFileId set CommonAppUtil.isCmnAppMetaModded
 * to true. The remove methods and writes made through the maps returned by the two getters do not
 * set it.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.service.util.CommonAppUtil;

import java.io.Serializable;
import java.util.HashMap;

public class CmnAppMeta implements Serializable{
	
	private static final long serialVersionUID = -1434852564356041582L;
	private HashMap<Long, String> scriptMap = new HashMap<Long, String>();
	private HashMap<Long, Long> fileIdMap = new HashMap<Long, Long>();
	
	public HashMap<Long, String> getallScript()
	{
		return scriptMap;
	}
	
	public HashMap<Long, Long> getallScriptids()
	{
		return fileIdMap;
	}
	
	/**
	 * Returns null when the ID is absent, and also when it is present but mapped to null.
	 */
	public String getScript(Long cmnAppFileId)
	{
		if(scriptMap.containsKey(cmnAppFileId))
		{
			return scriptMap.get(cmnAppFileId);
		}
		
		return null;
	}
	
	public void putScript(Long cmnAppFileId, String clientScript)
	{
		scriptMap.put(cmnAppFileId,clientScript);
		CommonAppUtil.isCmnAppMetaModded.set(true);
	}
	
	/**
	 * Returns true only when the ID was present and has been removed.
	 */
	public boolean removeScript(Long cmnAppFileId)
	{
		if(scriptMap.containsKey(cmnAppFileId))
		{
			scriptMap.remove(cmnAppFileId);
			return true;
		}
		return false;
	}
	
	public Long getCmnAppFileId(Long clientFileId)
	{
		if(fileIdMap.containsKey(clientFileId))
		{
			return fileIdMap.get(clientFileId);
		}
		
		return null;
	}
	
	public boolean removeFileId(Long clientFileId)
	{
		if(fileIdMap.containsKey(clientFileId))
		{
			fileIdMap.remove(clientFileId);
			return true;
		}
		
		return false;
	}
	
	public void putFileId(Long clientFileId, Long cmnAppFileId)
	{
		fileIdMap.put(clientFileId, cmnAppFileId);
		CommonAppUtil.isCmnAppMetaModded.set(true);
	}

}
