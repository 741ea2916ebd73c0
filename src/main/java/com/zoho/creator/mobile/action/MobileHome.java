/*
 * Struts dispatch action that serves the mobile home page listing applications for the logged-in
 * user. execute redirects away when there is no current user, when zc_signup is true, or when the
 * flat dashboard applies. Otherwise it builds sort values and picks one app-list query by demo
 * login, org flag and role. It then stores the list and paging data as request attributes and
 * forwards to mobilesuccess. Request attributes such as loginUser and sharedBy must already be set
 * before execute runs, and a DataAccessException from the listing forwards to failure instead.
 */
package com.zoho.creator.mobile.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.ActualData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.live.util.LiveUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class MobileHome extends DispatchAction
{
	
	private static Logger logger = Logger.getLogger(MobileHome.class.getName());
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws ServletException,IOException
	{
		CreatorUser user=CreatorIAMUtil.getCurrentUser();
		String lUser=null;
		// With no current user, redirect to the mobile index and return null so Struts follows no
		// forward.
		if(user==null)
		{
		    response.sendRedirect("/mobileindex.do");
		    return null;
		}
		String loginUserZuid=((String)request.getAttribute("loginUser"));
		String loginUserDisp=((String)request.getAttribute("loginUserDisp"));
		String serverPrefix = AppCreatorUtil.getServerPrefix(request);
		String sharedByZuid=((String)request.getAttribute("sharedBy"));
		String sharedByDisp=((String)request.getAttribute("sharedByDisp"));
		// A signup return goes to the server root through a redirecting forward; this check runs
		// before any data access.
		if ("true".equals( request.getParameter( "zc_signup" ) )) 
		{
			return new ActionForward(serverPrefix+"/",true);
        }
		try {
			// The flat dashboard applies either globally or when live is enabled for the sharing
			// user; any exception here is only logged, and the normal mobile listing follows.
			boolean goToFlatDashboard = BusinessUtil.isFlatDashboardEnabled() || LiveUtil.isNewLiveEnabledForSharedUsers(sharedByZuid);
			if(goToFlatDashboard) 
			{
				logger.severe("Flat dashboard is enabled. sharedByDisp is "+ sharedByDisp +" .. Redirecting to Web UI..");
				boolean isValidSharedBy = StringUtils.isNotEmpty(sharedByDisp);
				// For example, sharedByDisp "abc" redirects to /userhome/abc/dashboard, and an
				// empty or null value redirects to /userhome/dashboard.
				response.sendRedirect("/userhome/"+ (isValidSharedBy ? sharedByDisp+"/":"")+"dashboard");	
				return null;
			}			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception ::"+e.getMessage(), e);
		}
		String appname = (String) request.getAttribute("appname");
        String pgCountStr = request.getParameter("pgCount");
        int stIndex = -1;
        int pageCount = -1;
        Hashtable sortVals = null;
        String isAscStr = request.getParameter("isasc");
        String sortby = request.getParameter("sortby");
        // Sort values are read only when both sortby and isasc are non-empty; otherwise sortVals
        // stays null, and the defaults createdDate and false are only echoed back as attributes.
        if(request.getParameter("sortby")!=null && request.getParameter("isasc")!=null && !request.getParameter("sortby").equals("") && !request.getParameter("isasc").equals("")){
                sortVals = AppCreatorUtil.getValueTable(request);
        }
        else{
                sortby = "createdDate";
                isAscStr = "false";
        }
		try
		{	
			ActualData theData=null;
			// The demo login gets an empty list and none of the paging or sort attributes.
			if("demo".equals(loginUserZuid))
			{
				List appList=new ArrayList();
				request.setAttribute("appList", appList);
			}
			else
			{
				// A missing isOrg attribute counts as false.
				boolean isOrg=request.getAttribute("isOrg")==null?false:(Boolean)request.getAttribute("isOrg");
				if(!isOrg)
				{
					// Users in role "2" list apps by display name, email and locale; other users
					// go through getUserAppList keyed by zuid and sharedByDisp.
					if(request.isUserInRole("2"))
					{
						theData=AppCreatorUtil.getAppList(loginUserDisp,-1,-1,null,(String)request.getAttribute("creator_EMAILID"),sortVals,AppCreatorUtil.getLocale(request));
					}
					else
					{
						theData=AppCreatorUtil.getUserAppList(loginUserZuid,sharedByDisp,-1,-1,null,sortVals);
					}	
				}
				else
				{
					// For orgs the sharedApps parameter only flips the last argument of the same
					// getAppList call; a missing value, or any value other than "true" in any
					// letter case, reads as false.
					boolean isSharedApps=Boolean.valueOf(request.getParameter("sharedApps"));
					if(isSharedApps)
					{
						theData=AppCreatorUtil.getAppList(sharedByDisp,-1,-1,null,(String)request.getAttribute("creator_EMAILID"),sortVals,AppCreatorUtil.getLocale(request),true,loginUserZuid,true);	
					}
					else
					{
						theData=AppCreatorUtil.getAppList(sharedByDisp,-1,-1,null,(String)request.getAttribute("creator_EMAILID"),sortVals,AppCreatorUtil.getLocale(request),true,loginUserZuid,false);
					}
				}
			
				request.setAttribute("appList", theData.getActualData());
				request.setAttribute("startIndex", String.valueOf(theData.getStartIndex()));
				request.setAttribute("endIndex", String.valueOf(theData.getEndIndex()));
				request.setAttribute("totalCount", String.valueOf(theData.getTotalCount()));
				request.setAttribute("sortby",sortby);
				request.setAttribute("isasc",isAscStr);
			}
			// Set on every successful path, the demo path included.
			request.setAttribute("isMobileAppsListingHeader", true);
			return(mapping.findForward("mobilesuccess"));
		}
		catch(DataAccessException ex)
		{
			logger.log(Level.SEVERE,"Exception",ex);
			return(mapping.findForward("failure"));
		}
	}
}
