/*
 * Implements DelugeScriptLocal by delegating each call to a generator or populator. GeneratePage,
 * GenerateApplication and ConstrainedGeneration produce script text, while PopulatePageData and
 * AppCreator take script content in. The bean has no fields and each call builds its own helper
 * objects, so calls share no state here. Exceptions from the helpers propagate unchanged.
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
import com.zoho.creator.edit.form.FormEnums;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class DelugeScriptBean implements com.adventnet.appcreator.bean.DelugeScriptLocal{

    @Override
    public String generatePage(Long appid, Long pageID, boolean dspmode) throws DataAccessException, MetaDataException, GenerationException
    {
        GeneratePage genPage = new GeneratePage();
        return genPage.generatePage(appid, pageID, dspmode);
    }

    @Override
    public int populatePage(HttpServletRequest request, long appId,String pageContent, Long pageID,boolean dspmode, String loginUser, boolean deletecomps,CreatorRequest populateRequest) throws Exception
    {
        // No call is made between construction and getStatus, so the status reflects only what the
        // constructor did.
        PopulatePageData populator = new PopulatePageData(request,appId,pageContent,pageID,dspmode,loginUser,deletecomps,populateRequest);
        return populator.getStatus();
    }
    @Override
    public  Hashtable newpopulatePage(HttpServletRequest request, long appId, String pageContent, Long pageID, boolean dspmode, String loginUser, String deleteformact,int seqno,String compid, CreatorRequest populateRequest) throws Exception{
        // Uses the other PopulatePageData constructor, which takes the delete action, sequence
        // number and component ID, and returns its result hash instead of a status.
        PopulatePageData populator = new PopulatePageData(request,appId,pageContent,pageID,dspmode,loginUser,deleteformact, seqno,compid,populateRequest);
        return populator.getReturnHash();
    }

    @Override
    public List populateApplication(String appContent, String loginUser,String workSpaceOwner, boolean restoreData,HashMap externalInfo,CreatorRequest populateRequest) throws Exception
    {

        // External info and the populate request are set on the parsed object before Input runs.
        // The request is also passed to Input directly.
        AppCreator app = AppCreator.createNewObject(appContent,loginUser);
        app.setExternalInfo(externalInfo);
        app.setPopulateRequest(populateRequest);
        return app.Input(loginUser,workSpaceOwner,restoreData,populateRequest);
    }

    @Override
    public Hashtable addNewContent(HttpServletRequest request, Long appID,String pageContent,String sharedBy, CreatorRequest populateRequest) throws Exception
    {
        // The form category is always the normal-form category here.
        return PopulatePageData.addNewContent(request, appID,pageContent,sharedBy,populateRequest,FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
    }

    @Override
    public List applyPatchForApp(String appContent,Long toAppId, String loginUser,CreatorRequest populateRequest) throws Exception
    {
        // Unlike populateApplication, no external info or populate request is set on the object.
        // The request goes in only as an argument.
        AppCreator app = AppCreator.createNewObject(appContent,loginUser);
        return app.applyPatchForApp(toAppId,loginUser,populateRequest);
    }

    @Override
    public String generateApplication(Long appid, String sharedBy) throws GenerateApplicationException
    {
        // Both boolean flags are false. Only the genAppScript entry of the returned map is used,
        // and a missing entry yields null.
        HashMap returnMap = GenerateApplication.getApplicationString(appid,false,sharedBy, false);
        return (String)returnMap.get("genAppScript");

    }
	
	@Override
	public String generateUserDefinedScript(Long appid, Long workflowID) throws Exception
	{
		return ConstrainedGeneration.generateUserDefinedScript( appid, workflowID );
	}
  
}
