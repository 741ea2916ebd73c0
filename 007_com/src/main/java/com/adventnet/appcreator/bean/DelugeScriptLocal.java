/*
 * Declares the script operations that DelugeScriptBean implements: generating script text for a
 * page, a whole application or a workflow, and populating or adding page content taken from a
 * servlet request.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.GenerateApplicationException;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public interface DelugeScriptLocal{

	String generatePage(Long appid,Long pageID,boolean dspmode) throws DataAccessException,MetaDataException,GenerationException;

	/**
	 * The two populate methods differ in their arguments and in their result: this one returns an
	 * int status, and the next returns a Hashtable of results.
	 */
	int populatePage(HttpServletRequest request,long appId,String pageContent,Long pageID,boolean dspmode,String loginUser,boolean deletecomps,CreatorRequest populateRequest) throws Exception;

	Hashtable newpopulatePage(HttpServletRequest request,long appId,String pageContent,Long pageID,boolean dspmode,String loginUser,String deleteformact,int seqno,String compid,CreatorRequest populateRequest) throws Exception;

	Hashtable addNewContent(HttpServletRequest request, Long appID, String pageContent, String sharedBy, CreatorRequest populateRequest) throws Exception;

	String generateApplication(Long appid,String sharedBy) throws GenerateApplicationException;

	String generateUserDefinedScript(Long appid,Long workflowID) throws Exception;
}
