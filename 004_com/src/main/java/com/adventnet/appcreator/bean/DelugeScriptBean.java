/*
 * Turns stored applications and pages into script text, and feeds script text back in to populate
 * pages and applications, delegating each call to the generation and population classes. Every
 * method builds or looks up its worker afresh, so the bean keeps no state between calls. The
 * population calls hand their CreatorRequest through to those workers.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.gensrc.ConstrainedGeneration;
import com.adventnet.appcreator.gensrc.GenerateApplication;
import com.adventnet.appcreator.gensrc.GeneratePage;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.parser.application.AppCreator;
import com.adventnet.appcreator.populate.PopulatePageData;
import com.adventnet.appcreator.util.GenerateApplicationException;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class DelugeScriptBean implements DelugeScriptLocal
{
	@Override
	public String generatePage(Long appid, Long pageID, boolean dspmode) throws DataAccessException,MetaDataException,GenerationException
	{
		// A new generator is built on each call; nothing is cached on the bean.
		GeneratePage genPage   = new GeneratePage();
		return(genPage.generatePage(appid, pageID,dspmode));

	}
	/**
	 * This method is to populate the page components
	 * @param request
	 * @param pageContent
	 * @return status of the population
	 */
	@Override
	public int populatePage(HttpServletRequest request, String pageContent, Long pageID, boolean dspmode, String loginUser, boolean deletecomps, CreatorRequest populateRequest)throws Exception
	{
		// The constructor performs the population; getStatus then reports its outcome as an int.
		PopulatePageData populator =  new PopulatePageData(request, pageContent, pageID, dspmode, loginUser, deletecomps, populateRequest);
		return populator.getStatus();
	}
	@Override
	public Hashtable newpopulatePage(HttpServletRequest request, String pageContent, Long pageID, boolean dspmode, String loginUser, String deleteformact, int seqno, String compid, CreatorRequest populateRequest)throws Exception
	{
		// The longer constructor takes deleteformact, seqno and compid, and yields a Hashtable of
		// results instead of a status.
		PopulatePageData populator =  new PopulatePageData(request, pageContent, pageID, dspmode, loginUser, deleteformact, seqno, compid, populateRequest);
		return populator.getReturnHash();
	}

	@Override
	public List populateApplication(String appContent, String loginUser, String workSpaceOwner, boolean restoreData, HashMap externalInfo, CreatorRequest populateRequest) throws Exception
	{
		AppCreator app = AppCreator.createNewObject(appContent, loginUser);
		// External info and the populate request are set before Input, which runs the population
		// and returns its list.
		app.setExternalInfo(externalInfo);
		app.setPopulateRequest(populateRequest);//App level request object needs to be set to get logs
		return app.Input(loginUser, workSpaceOwner,restoreData, populateRequest);
	}
	@Override
	public Hashtable addNewContent(HttpServletRequest request, Long appID, String pageContent, String sharedBy, CreatorRequest populateRequest) throws Exception
	{
		// Static call; the bean adds nothing around it.
		return PopulatePageData.addNewContent(request, appID, pageContent, sharedBy, populateRequest);
	}
	/**
	 * This method is to apply patch for the application given in appContent.
	 * @param appContent
	 * @param toAppId
	 * @return List
	 * @throws Exception
	 */
	@Override
	public List applyPatchForApp(String appContent, Long toAppId, String loginUser, CreatorRequest populateRequest)throws Exception
	{
		AppCreator app = AppCreator.createNewObject(appContent, loginUser);
		// The content is parsed as the login user before the patch is applied to toAppId.
		return app.applyPatchForApp(toAppId, loginUser, populateRequest);
	}
        /**
         * This method is for generating the application given the id of the application
         */
        @Override
        public String generateApplication(Long appid, String sharedBy)throws GenerateApplicationException
        {
        	// Both boolean flags are passed as false. Only the genAppScript entry of the returned
        	// map is used, and a map without that entry yields null.
        	HashMap returnMap = GenerateApplication.getApplicationString(appid, false, sharedBy,false);
        	return (String)returnMap.get("genAppScript");
        }
        @Override
		public String generateUserDefinedScript(Long appid, Long workflowID) throws Exception
		{
			return ConstrainedGeneration.generateUserDefinedScript(appid, workflowID);
		}
}
