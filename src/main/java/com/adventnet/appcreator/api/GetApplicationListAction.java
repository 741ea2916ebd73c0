/*
 * Answers application-list API requests in JSON or as a script body, picking the listing from the
 * "method" parameter: all applications, all applications of an owner, or every application with
 * its forms and views. execute first resolves the "sharedBy" owner, preferring the space id from
 * the login user's plan record and otherwise the default workspace of a user who is not an
 * organisation. It then passes the owner, the api key and the limit to list builders, whose
 * results are formatted by response classes and printed to the writer.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class GetApplicationListAction extends Action
{
	private static final Logger LOGGER = Logger.getLogger(GetApplicationListAction.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException 
	{
		String apikey="",agent="",appOwnerName="";
		String successMessage = "";
		String status="";
		Integer limit=0;
		// The attachment name defaults to applicationlist.json; the allformsandviews branch
		// replaces this header, since setHeader overwrites an existing value.
		response.setHeader("Content-disposition","attachment;filename=\"applicationlist.json\"");
		String sharedBy = (String)request.getAttribute("sharedBy");
		// When the plan record is present only the local sharedBy changes, so request attributes
		// such as sharedByDisp keep their earlier values. In the non-organisation case the default
		// workspace id, its screen name and isOrg are stored back on the request. Any exception is
		// logged and the request continues with the original value.
		try{
		if(sharedBy != null){
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		ZCUsers pUser = pMmbi.getZCUsersByZuid(Long.parseLong(sharedBy));
		BaseContext baseContext=CommonUtil.getBaseContextFromRequest(request);
                String loginUser=baseContext.getLoginUserZuid();
		ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(Long.valueOf(Long.parseLong(loginUser)));
		if(zuidVsPlanNew.isPresent()){
			sharedBy = zuidVsPlanNew.getSpaceId();
		}else{
			if(!pUser.getIsOrg()){
				Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(sharedBy);
				sharedBy = defaultWorkspace != null ? defaultWorkspace.toString() : sharedBy;
				String sharedByDisp = SpaceUtil.getScreenNameFromZid(defaultWorkspace);
				request.setAttribute("sharedBy", sharedBy);
				request.setAttribute("sharedByDisp", sharedByDisp);
				request.setAttribute("isOrg", true);
			}
		}
		}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		apikey=request.getParameter("apikey");
		status = request.getParameter("method") != null ? request.getParameter("method") : "";
		agent = request.getParameter("wpagent");	
		String jsonvar = request.getParameter("variable");
		// Only a plain identifier is allowed as the "var name = " prefix in front of the
		// forms-and-views JSON.
		if(jsonvar != null && !isScriptIdentifier(jsonvar))
		{
			jsonvar = null;
		}
		// limit stays 0 when absent. A given value above 999 becomes 1000, so 5000 yields 1000
		// while 999 stays 999, and lower values pass unchanged.
		if(request.getParameter("limit")!= null)
		{
		    limit=Integer.parseInt(request.getParameter("limit"));
		    limit = limit > 999 ? 1000 : limit;
		}
		if(status.equalsIgnoreCase("allformsandviews"))
		{
			response.setContentType("text/javascript");
			response.setHeader("Content-disposition","attachment;filename=\"allformsandviews.txt\"");
		}
		else
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		}
		PrintWriter pw=response.getWriter();
		// The three method checks are separate ifs, but status matches at most one of them; an
		// unknown method writes an empty body.
		if(status.equalsIgnoreCase("allapplications"))
		{
			String sharedByDisp = (String) request.getAttribute("sharedByDisp");
			GetApplicationList gal = new GetApplicationList(request,sharedBy,sharedByDisp);
			gal.parseAndProcess(apikey,limit);
			appOwnerName = gal.getAppOwner();


			GetAppXmlResponse gaxr=new GetAppXmlResponse();
		        successMessage=gaxr.formResponse(gal.getAppList(),appOwnerName);
		        pw.print(successMessage);
		}
		if(status.equalsIgnoreCase("allapplicationsowner"))
		{
			GetApplicationListExt gal = new GetApplicationListExt(request,sharedBy);
			gal.parseAndProcess(apikey,limit);
			appOwnerName = gal.getAppOwner();
			GetAppXmlResponseExt gaxr=new GetAppXmlResponseExt();
		        pw.print(gaxr.formResponse(gal.getAppList(),appOwnerName));
		}
		if(status.equalsIgnoreCase("allformsandviews"))
		{
			String sharedByDisp = (String) request.getAttribute("sharedByDisp");
			GetApplicationList gal = new GetApplicationList(request,sharedBy,sharedByDisp);
			try
			{
				// Failures while collecting or formatting forms and views are logged and answered
				// with HTTP 500.
				Collection<ZCApplication> applications = gal.getFormsAndViews(agent);
				appOwnerName = gal.getAppOwnerName();
				GetAppXmlResponse gaxr=new GetAppXmlResponse();
		        	JSONObject applicationsObj=gaxr.getFormsAndViewsResp(applications,appOwnerName);
				String respStr=applicationsObj.toString();
				if(jsonvar != null)
				{
					respStr = "var "+jsonvar+" = "+respStr;
				}
				pw.print(respStr);	
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,"Exception",e);
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		return null;
	}

	/**
	 * Accepts a non-empty name whose first character can start a Java identifier and whose every
	 * character is a non-ignorable identifier part, so "callback" passes and "a b" fails.
	 */
	private static boolean isScriptIdentifier(String name)
	{
		if(name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0)))
		{
			return false;
		}
		for(int i=0;i<name.length();i++)
		{
			char c = name.charAt(i);
			if(!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c))
			{
				return false;
			}
		}
		return true;
	}
}
