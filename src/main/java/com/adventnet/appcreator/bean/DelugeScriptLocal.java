/*
 * Declares the local contract for generating script from applications, pages and workflows, and
 * for populating pages and applications from script, with each population call carrying a
 * CreatorRequest.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.GenerateApplicationException;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface DelugeScriptLocal
{
	/**
	 * generatePage and generateApplication declare specific checked exceptions; the other methods
	 * declare plain Exception.
	 */
	public String generatePage(Long appid, Long pageID, boolean dspmode) throws DataAccessException,MetaDataException,GenerationException;
	/**
	 * The two page-population methods take the application id as a primitive long, so it can never
	 * be null, unlike the Long ids used elsewhere.
	 */
	public int populatePage(HttpServletRequest request, long appId, String pageContent, Long pageID, boolean dspmode, String loginUser, boolean deletecomps, CreatorRequest populateRequest)throws Exception;
	public Hashtable newpopulatePage(HttpServletRequest request, long appId, String pageContent, Long pageID, boolean dspmode, String loginUser, String deleteformact, int seqno, String compid, CreatorRequest populateRequest)throws Exception;
	public List populateApplication(String appContent, String loginUser, String workSpaceOwner, boolean restoreData, HashMap externalInfo, CreatorRequest populateRequest) throws Exception;
	public Hashtable addNewContent(HttpServletRequest request, Long appID, String pageContent, String sharedBy,CreatorRequest populateRequest )throws Exception;
	public List applyPatchForApp(String appContent, Long toAppId,String loginUser, CreatorRequest populateRequest)throws Exception;
    public String generateApplication(Long appid,String sharedBy)throws GenerateApplicationException;
    public String generateUserDefinedScript(Long appid, Long workflowID) throws Exception;
    
}
