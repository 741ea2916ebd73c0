/*
 * Chooses the landing page for a signed-in user and fills request attributes that the chosen page
 * reads. It records mobile status, titles, domain-account flags and whether the user has own or
 * only shared applications. It then routes in this order. Users with no apps, no domain account
 * and no showpage go to the create page, or, for org users whose sharer is not a no-space user, to
 * that sharer's create page. Org users with own apps go to the org home, and schedule or function
 * requests go to the global-function pages. Everyone else is redirected to the dashboard, and any
 * uncaught exception falls back to the "homepage" forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.zoho.platform.dao.ApplicationDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class Homepage extends DispatchAction
{
	private static Logger logger=Logger.getLogger(Homepage.class.getName());
  
	public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
	{
		try
		{
			boolean isMobile = AppCreatorUtil.isMobile( request );
			if( isMobile )
			{
				AppCreatorUtil.doMobileOperations( request, response);
			}
			request.setAttribute( "isMobile", isMobile );
			Locale locale = AppCreatorUtil.getLocale( request );
			String homepageTitle = BusinessUtil.getRebrandValForKey("companyDispName");
			String appHeader = AppCreatorUtil.getMessage( locale, "zc.home.myapplications");
			request.setAttribute( "title", homepageTitle);
			request.setAttribute( "appHeader", appHeader);
			
			String loginZuid = (String)request.getAttribute("loginUser");
			
			// A missing isOrg attribute counts as false.
			boolean isOrg = (Boolean) request.getAttribute("isOrg") == null ? false : ((Boolean) request.getAttribute("isOrg")).booleanValue();
			List<List<String>> accountsList = new ArrayList<List<String>>();
			
			// The list is put on the request while still empty; nothing in this method adds to it.
			request.setAttribute("accountsList", accountsList);	
			
			boolean isGAppsDomainDev=false;
			boolean isGAppsDomainAcc=false;
			boolean isGAppsAdminUser=false;
			String domainAdminZuid = "";
			
			// Errors here are logged and leave the domain flags at their defaults. isfbDomain is
			// set only when this block reaches its end.
			try{ 
				HashMap domainMap=(HashMap)request.getAttribute("domainMap");
				boolean isfbDomain = false;
				if(domainMap.get("ZUID")!=null){		
					domainAdminZuid=(String)domainMap.get("ZUID");
					isGAppsDomainAcc=true;
					// The domain admin is flagged as admin. Any other user is checked as a domain
					// developer against the admin's ZUID, which must parse as a long.
					if(loginZuid.equals(domainAdminZuid))
					{
						isGAppsAdminUser=true;
					}
					else
					{
						isGAppsDomainDev=GAppsIntegrationUtil.isGAppsDomainDeveloper(Long.valueOf(domainAdminZuid));
						if(isGAppsDomainDev)
						{
							request.setAttribute("isGAppsDomainDev",isGAppsDomainDev);
						}
					}
					String domainName = (String)domainMap.get("DOMAIN_NAME");
					if(domainName.equals("fb.com"))
					{
						isfbDomain=true;
					}
					request.setAttribute("domainAdminZuid", domainAdminZuid);
					request.setAttribute("domainType", (Integer)domainMap.get("DOMAIN_TYPE"));
					request.setAttribute("domainName",domainName );
				}
				
				String loginUserEmail = (String) request.getAttribute("loginUserEmail");
				String[] fbBannerEmailIds = BusinessUtil.getRebrandValForKey("fbBannerEmailIds").split(",");
			 	List fbBannerEmailList = Arrays.asList(fbBannerEmailIds);
			 	if(fbBannerEmailList.contains(loginUserEmail)) 
			 	{
			 		logger.log(Level.SEVERE,"FB_BANNER_EMAILIDS_TRACK!!");
			 		isfbDomain = true;
			 	}
			 	request.setAttribute("isfbDomain",isfbDomain);
			} 
			catch(Exception e)
			{
				logger.log(Level.SEVERE,e.getMessage(),e);
			}
			request.setAttribute("isGAppsDomainAcc", isGAppsDomainAcc);
			request.setAttribute("isGAppsAdminUser", isGAppsAdminUser);
			ApplicationDao dao = ApplicationDao.getInstance();
			boolean isNoAppsFound = false;
			boolean isSharedAppsOnly = false;
			try
			{
				// Three outcomes: own apps exist (both flags false), only shared apps exist
				// (isSharedAppsOnly), or neither exists (isNoAppsFound).
				if(dao.isWebAppsEmpty()){
					if(dao.isNoSharedAppsFound()){
						isNoAppsFound = true;
					}else{
						isSharedAppsOnly = true;
					}
				}
			}catch(Exception e){
				logger.log(Level.SEVERE,e.getMessage(),e);
			}
			request.setAttribute("isHomePage",true);
			request.setAttribute("isNoAppsFound",isNoAppsFound);
			request.setAttribute("isSharedAppsOnly",isSharedAppsOnly);
			String loginUserZuidStr = AppCreatorUtil.getLoginUserZuid( request );
			// A non-numeric ZUID throws here and lands in the outer catch, which forwards to
			// homepage.
			Long loginUserZuid = new Long( loginUserZuidStr );
			String showpage = request.getParameter("showpage");
			// A showpage parameter skips create-page routing even when the user has no apps.
			if(isNoAppsFound && (!isGAppsDomainAcc) && (showpage == null))
			{
				if( isOrg )
				{
					if(!SpaceUtil.isNoSpaceUser((String)request.getAttribute("sharedBy"))){
						String sharedByDisp=(String)request.getAttribute("sharedByDisp");
						response.sendRedirect("/userhome/"+sharedByDisp+"/create");
						return null;
					}
				}
				// When disasterOccured is true, control falls through to the checks below instead
				// of going to the create page.
				if(!((Boolean) request.getAttribute("disasterOccured")).booleanValue())
				{
					return ( mapping.findForward( "newcreatepage" ) );
				}
			}
			
			if( isOrg && (!isSharedAppsOnly) )
			{
				return ( mapping.findForward( "neworghomepage" ) );
			}
			
			String IAMServerURL = IAMProxy.getIAMServerURL();
			request.setAttribute( "IAMServerUrl", IAMServerURL );
			
			String isZCSchedule = request.getParameter( "schedule");
			String isZCFunction = request.getParameter( "function" );
			
			// Only the exact value "true" counts; the raw parameter strings are put on the request
			// for the page.
			if( ( isZCSchedule!= null && isZCSchedule.equals( "true" ) ) || ( isZCFunction!= null && isZCFunction.equals( "true" ) ) )
			{
				request.setAttribute( "isZCSchedule", isZCSchedule );
				request.setAttribute( "isZCFunction", isZCFunction );
				if( isOrg )
				{
					return ( mapping.findForward( "neworgglobalfunction" ) );
				}
				else
				{
					// For non-org users, sharedBy is set to their own ZUID as a string.
					request.setAttribute("sharedBy",loginUserZuid+"");
					return ( mapping.findForward( "newzcglobalfunction" ) );
				}
			}
			
			if( isOrg && (!isSharedAppsOnly) )
			{
				return ( mapping.findForward( "neworghomepage" ) );
			}
			
			String returnUrl = "";
			String userHomeEnable = "true";
			
			if("true".equals(userHomeEnable))
			{
				String term=request.getParameter("term");
				returnUrl = "/userhome/dashboard";
				// Example: showpage=apps and term=x give /userhome/dashboard?showpage=apps&term=x,
				// while term alone gives /userhome/dashboard?term=x. Both values go into the URL
				// as received.
				returnUrl = showpage != null ? returnUrl + "?showpage=" + showpage : returnUrl;
				if(term!= null){
					returnUrl=returnUrl+(showpage != null ? "&" : "?")+"term="+term;
				}
				response.sendRedirect(returnUrl);
				return null;
			}
			else
			{
				returnUrl = "newhomepage";
			}
			
			return ( mapping.findForward( returnUrl ) );
		}
		catch( Exception e ) 
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return ( mapping.findForward( "homepage" ) );
		}
	}
}
