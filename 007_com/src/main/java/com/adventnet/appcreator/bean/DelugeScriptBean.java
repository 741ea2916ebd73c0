/*
 * Implements DelugeScriptLocal by handing each call to a script generation or page population
 * helper. The bean holds no state of its own, so each call builds or looks up what it needs and
 * returns that helper's result. The generate methods return script text for a page, an application
 * or a workflow. The populate methods pass page content from a request into PopulatePageData.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.gensrc.ConstrainedGeneration;
import com.adventnet.appcreator.gensrc.GenerateApplication;
import com.adventnet.appcreator.gensrc.GeneratePage;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulatePageData;
import com.adventnet.appcreator.util.GenerateApplicationException;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.form.FormEnums;

import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class DelugeScriptBean implements DelugeScriptLocal{

	@Override
	public String generatePage(Long appid,Long pageID,boolean dspmode) throws DataAccessException,MetaDataException,GenerationException
	{
		// A new GeneratePage is built on every call, so nothing carries over between requests
		// through this bean.
		GeneratePage genPage = new GeneratePage();
		return genPage.generatePage(appid,pageID,dspmode);
	}

	@Override
	public int populatePage(HttpServletRequest request,long appId,String pageContent,Long pageID,boolean dspmode,String loginUser,boolean deletecomps,CreatorRequest populateRequest) throws Exception
	{
		// Every input goes to the constructor, and the result is read back with getStatus, with no
		// other call in between.
		PopulatePageData populator = new PopulatePageData(request,appId,pageContent,pageID,dspmode,loginUser,deletecomps,populateRequest);
		return populator.getStatus();
	}

	@Override
	public Hashtable newpopulatePage(HttpServletRequest request,long appId,String pageContent,Long pageID,boolean dspmode,String loginUser,String deleteformact,int seqno,String compid,CreatorRequest populateRequest) throws Exception
	{
		// Unlike populatePage, this takes deleteformact, seqno and compid instead of the
		// deletecomps flag, and returns the whole result table from getReturnHash instead of a
		// status code.
		PopulatePageData populator = new PopulatePageData(request,appId,pageContent,pageID,dspmode,loginUser,deleteformact,seqno,compid,populateRequest);
		return populator.getReturnHash();
	}

	@Override
	public Hashtable addNewContent(HttpServletRequest request, Long appID, String pageContent, String sharedBy, CreatorRequest populateRequest) throws Exception {
		// The form category is fixed here, so content added through this path is always treated as
		// a normal form.
		return PopulatePageData.addNewContent(request,appID,pageContent,sharedBy, populateRequest, FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
	}

	@Override
	public String generateApplication(Long appid,String sharedBy) throws GenerateApplicationException
	{
		// The two false flags are fixed values, and only the "genAppScript" entry of the returned
		// map is kept; if that key is absent, the cast yields null.
		HashMap returnMap = GenerateApplication.getApplicationString(appid,false,sharedBy,false);
		return (String)returnMap.get("genAppScript");
	}

	@Override
	public String generateUserDefinedScript(Long appid,Long workflowID) throws Exception
	{
		return ConstrainedGeneration.generateUserDefinedScript(appid,workflowID);
	}

}
