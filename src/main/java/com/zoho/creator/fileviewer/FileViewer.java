/*
 * Request actions for file preview that write their results directly to the response.
 * getPreviewStatusCode prints a bare status code for the fileId set on this object.
 * getFileViewerDetails returns JSON details for the filePath request parameter. Both authorize
 * through FileViewerUtil first and report 401 when denied.
 */
package com.zoho.creator.fileviewer;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.live.action.LiveContext;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class FileViewer extends LiveContext
{
	Object ownerId;
	Object fileId;
	
	public void setFileId(Object fileid)
	{
		fileId = fileid;
	}

	public Object getFileId() 
	{
		return fileId;
	}
	
	public void getPreviewStatusCode() throws Exception
	{
		// Authorizing with the file id turns on the file path to file id mapping check.
		boolean isAuthorized = FileViewerUtil.isAuthorized(request, getFileId());
		response.setContentType("text/plain");
		
		int previewStatusCode;	
		if(isAuthorized == true)
		{
			JSONObject paramsObj =  FileViewerUtil.getCustomParams(request);
			// sharedBy must be a request attribute by this point, or toString throws.
			previewStatusCode = FileViewerUtil.getFileViewerStatusCode(SpaceUtil.zfsToConnect((request.getAttribute("sharedBy")).toString()), getFileId(),paramsObj == null ? null :paramsObj.optString("filepath",null),true);
			// 404 means no preview yet; unlike FileViewerUtil.getFileViewerDetails, nothing is
			// queued here and it is simply reported as 202.
			if(previewStatusCode == 404)
			{
				previewStatusCode = 202;
			}			
		}
		else
		{
			previewStatusCode = 401;
		}
		
		response.getWriter().print(previewStatusCode);
	}

	public void getFileViewerDetails() throws Exception 
	{						
		JSONObject respObj = new JSONObject();		
		String filePath = request.getParameter("filePath");
		
		// Reject file paths containing excluded characters
		if(!(StringUtils.isBlank(filePath)) && !(filePath.equals(filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_"))))
		{
			// A path that replaceAll would change ends the request with no content type and no
			// body.
			return;
		}
		
		// Passing null skips the file path to file id mapping check.
		boolean isAuthorized = FileViewerUtil.isAuthorized(request,null);
		if(isAuthorized == true)
		{
			respObj = FileViewerUtil.getFileViewerDetails(filePath);
			respObj.put("previewdomain", FileViewerUtil.getPreviewEngineDomain(FileViewerConstants.PREVIEWENGINEDOMAINNAME.PREVIEW, DomainUtil.isPublicDomain(request.getServerName())));
			FileViewerUtil.formatResponse(request, respObj, filePath);
			// isPortal is the attribute set by handleMissedInterceptorCases during authorization.
			if(request.getAttribute("isPortal") != null && Boolean.TRUE.equals(request.getAttribute("isPortal")))
			{
				respObj.put("isPortal", Boolean.TRUE);
			}
		}
		else
		{
			respObj.put("previewstatuscode", 401);
		}
		
		response.setContentType("application/json");
		response.getWriter().print(respObj);
	}
}
