/*
 * Reports whether an app installation task has finished, writing a JSON body straight to the
 * response. The task id comes from request attribute "id" and the owner from "sharedBy". A
 * personal owner with a default workspace is switched to an org lookup scoped to that workspace.
 * The stored callback value then yields an error, a pending or completed result, and either a new
 * task id or the callback URL.
 */
package com.zoho.creator.zcapi;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class IsAppInstalled extends ApiActionBean{
	private static Logger logger = Logger.getLogger(IsAppInstalled.class.getName());
    public String isInstallationCompleted() throws IOException,JSONException{
		// Absent attribute means a personal-owner lookup unless the workspace switch below sets
		// it.
		boolean isOrg = request.getAttribute("isOrg") != null ? (Boolean) request.getAttribute("isOrg"):false;
		String sharedBy = (String) request.getAttribute("sharedBy");
		boolean liveRedirection = request.getParameter("liveRedirection") != null?Boolean.parseBoolean(request.getParameter("liveRedirection")):false;
	    JSONObject outResp = new JSONObject();
   	    OutputStream outstream = response.getOutputStream();
   	    logger.severe("ISAPPINSTALLED : SHAREDBY FROM ATTRIBUTE : "+sharedBy);
	    try{
	    	PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		    // A null or non-numeric sharedBy throws here; the catch below then keeps the original
		    // sharedBy and isOrg.
		    ZCUsers pUser = pMmbi.getZCUsersBySpaceId(Long.parseLong(sharedBy));
		    if(!pUser.getIsOrg())
		    {
		    	Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(sharedBy);
		    	logger.severe("ISAPPINSTALLED : DEFAULTWORKSPACE FOR PERSONAL USERS : "+defaultWorkspace);
		    	if(defaultWorkspace != null)
			    {
				    sharedBy = String.valueOf(defaultWorkspace);
				    isOrg = true;
			    }
		    }
	    }
	    catch(Exception e){
	    	logger.log(Level.SEVERE,"Exception",e);
	    }
		
		// Not caught, so a missing or non-numeric id propagates out before any body is written.
		Long taskId = Long.parseLong(request.getAttribute("id").toString());
		logger.severe("ISAPPINSTALLED : TASKID : "+taskId+" : SHAREDBY : "+sharedBy);
		ApplicationDao dao = ApplicationDao.getInstance();
		String callbackUrl;
		if(isOrg)
		{
			callbackUrl = dao.getInstalledAppCallbackUrl(taskId,sharedBy);
		}
		else
		{
			callbackUrl = dao.getInstalledAppCallbackUrl(taskId);
		}
		boolean isCompleted = false;
		boolean isError     = false;
		long newTaskID = -1;
		// Pending case: both flags stay false, so the reply is result false with callbackUrl.
		if( callbackUrl == null || "appNotInstalled".equals(callbackUrl)){
			// installation still pending: neither completed nor an error
		}
		else if( callbackUrl.length() == 0 || callbackUrl.equalsIgnoreCase("YET TO IMPLEMENT") )
		{
			isError = true;
		}
		else{
			isCompleted = true;
			try {
				if(liveRedirection)
				{
					// If this throws, the parse below is skipped and newTaskID stays -1.
					dao.removeDefaultTaskInput(taskId);
				}
				// A numeric value such as "12345" becomes newTaskID 12345; a non-numeric URL
				// throws, leaving -1.
				newTaskID = new Long(callbackUrl);
			} catch (Exception e) {
				logger.log(Level.SEVERE,"L85 Ex : "+e.getMessage(), e);
			}
		}
		logger.severe("ISAPPINSTALLED : ERROR IN CALLBACKURL : "+isError+" : INSTALL APP COMPLETED : "+isCompleted+" : CALLBACKURL OBTAINED : "+callbackUrl+" : NEWTASKID FROM SCHEDULE : "+newTaskID+" : SHAREDBY : "+sharedBy);
		if( isError )
		{
			outResp.put("error", getText("zc.app.installerror"));
		}
		else
		{
			outResp.put("result",isCompleted);
			// -1 marks a callback that was not parsed as a task id, so it is sent as callbackUrl
			// instead.
			if(newTaskID != -1)
			{
				outResp.put("newTaskId",callbackUrl);
			}
			else
			{
				outResp.put("callbackUrl",callbackUrl);
			}
		}
		outstream.write(outResp.toString().getBytes());
		outstream.close();
		return null;
		
	}


}
