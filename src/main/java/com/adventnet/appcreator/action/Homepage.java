/*
 * Prepares the home page request attributes and then picks a Struts forward or an HTTP redirect.
 * It sets the mobile flag, the branded title, the localized header and the domain-account details
 * from the "domainMap" request attribute. Org users go to the org home page, and requests with
 * schedule=true or function=true go to the global function pages. The remaining requests are
 * redirected to the user dashboard, carrying over showpage and term. Any exception is logged, and
 * the request is then forwarded to "homepage".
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

public class Homepage extends DispatchAction{
    
    private static Logger logger = Logger.getLogger(Homepage.class.getName());
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException{
        try{
        
            logger.log(Level.SEVERE, "Homepage usage debug reg Old marketplace clean up!!");
    		
    		boolean isMobile = AppCreatorUtil.isMobile(request);
    		if(isMobile){
    			AppCreatorUtil.doMobileOperations(request, response);
    		}
    		request.setAttribute("isMobile", isMobile);


    		Locale locale = AppCreatorUtil.getLocale(request);
    		String homepageTitle = BusinessUtil.getRebrandValForKey("companyDispName");
    		String appHeader = AppCreatorUtil.getMessage(locale, "zc.home.myapplications");
    		request.setAttribute("title", homepageTitle);
    		request.setAttribute("appHeader", appHeader);
			
            String loginZuid = (String)request.getAttribute("loginUser");
            // A missing "isOrg" attribute is treated as false.
            boolean isOrg = (Boolean) ((request.getAttribute("isOrg")==null)?false:(Boolean) request.getAttribute("isOrg"));

            List<List<String>> accountsList = new ArrayList<List<String>>();
            request.setAttribute("accountsList", accountsList);
    		
    		boolean isGAppsDomainDev = false;
    		boolean isGAppsDomainAcc = false;
    		boolean isGAppsAdminUser = false;
    		String domainAdminZuid="";
    		// Domain details have their own try block: a missing domainMap causes a
    		// NullPointerException that is only logged. In that case the domain flags stay false
    		// and isfbDomain is not set.
    		try {
    			
    			HashMap domainMap = (HashMap)request.getAttribute("domainMap");
    			boolean isfbDomain = false;
    			// A ZUID entry marks a domain account. The login user is the admin when the ZUIDs
    			// match; otherwise a developer lookup decides, and isGAppsDomainDev is set only
    			// when true.
    			if(domainMap.get("ZUID") != null){
    				domainAdminZuid = (String)domainMap.get("ZUID");
    				isGAppsDomainAcc = true;
    				if(loginZuid.equals(domainAdminZuid)){
    					isGAppsAdminUser = true;
    				}else{
    					isGAppsDomainDev = GAppsIntegrationUtil.isGAppsDomainDeveloper(Long.valueOf(domainAdminZuid));
    					if(isGAppsDomainDev){
    						request.setAttribute("isGAppsDomainDev", isGAppsDomainDev);
    					}
    				}
    				String domainName = (String) domainMap.get("DOMAIN_NAME");
    				if(domainName.equals("fb.com")){
    					isfbDomain = true;
    				}
    				request.setAttribute("domainAdminZuid", domainAdminZuid);
    				request.setAttribute("domainType", (Integer) domainMap.get("DOMAIN_TYPE"));
    				request.setAttribute("domainName", domainName);
    			}
    			String loginUserEmail = (String)request.getAttribute("loginUserEmail");
    			// The rebrand value is a comma-separated list of emails, matched exactly and
    			// case-sensitively by List.contains.
    			String[] fbBannerEmailIds = BusinessUtil.getRebrandValForKey("fbBannerEmailIds").split(",");
    			List fbBannerEmailList = Arrays.asList(fbBannerEmailIds);
    			if(fbBannerEmailList.contains(loginUserEmail)){
    				logger.log(Level.SEVERE, "FB_BANNER_EMAILIDS_TRACK!!");
    				isfbDomain = true;
    			}
    			request.setAttribute("isfbDomain", isfbDomain);
    		}
    		catch(Exception e) {
    			logger.log(Level.SEVERE, e.getMessage(), e);
    		}
            request.setAttribute("isGAppsDomainAcc", isGAppsDomainAcc);
    		request.setAttribute("isGAppsAdminUser", isGAppsAdminUser);

            ApplicationDao.getInstance();
            
            boolean isNoAppsFound = false;
            boolean isSharedAppsOnly = false;
            request.setAttribute("isHomePage", true);
            request.setAttribute("isNoAppsFound", isNoAppsFound);
            request.setAttribute("isSharedAppsOnly", isSharedAppsOnly);

            String loginUserZuidStr = AppCreatorUtil.getLoginUserZuid(request);
            // A non-numeric ZUID makes the Long constructor throw NumberFormatException, which
            // ends at the fallback "homepage" forward.
            Long loginUserZuid = new Long(loginUserZuidStr);

            String showpage = (String)request.getParameter("showpage");
            if(isNoAppsFound && !isGAppsDomainAcc && showpage == null){
            	if(isOrg && !SpaceUtil.isNoSpaceUser((String) request.getAttribute("sharedBy"))){
            		String sharedByDisp = (String)request.getAttribute("sharedByDisp");
            		response.sendRedirect("/userhome/"+sharedByDisp+"/create");
            		return null;
            	}
            	if(!((Boolean)request.getAttribute("disasterOccured"))){
            		return mapping.findForward("newcreatepage");
            	}
            }
            
      
            // Org users get the org home page before the schedule/function check is reached.
            if (isOrg && !isSharedAppsOnly) {
                return mapping.findForward("neworghomepage");
            }
            String IAMServerURL = IAMProxy.getIAMServerURL();
            request.setAttribute("IAMServerUrl",IAMServerURL);
            String isZCSchedule = request.getParameter("schedule");
            String isZCFunction = request.getParameter("function");
            // Only the exact text "true" counts. For example, with ?function=true and a non-org
            // user, sharedBy is set to the login ZUID and the request forwards to
            // newzcglobalfunction.
            if( (isZCSchedule != null && isZCSchedule.equals("true") )|| (isZCFunction != null && isZCFunction.equals("true")) )
            {
                request.setAttribute("isZCSchedule", isZCSchedule);
                request.setAttribute("isZCFunction", isZCFunction);
                if(isOrg){

                    return mapping.findForward("neworgglobalfunction");
                }
                request.setAttribute("sharedBy", ""+loginUserZuid);
                return mapping.findForward("newzcglobalfunction");    
                
            }
           if (isOrg && !isSharedAppsOnly) {
                return mapping.findForward("neworghomepage");
            }

           String returnUrl = "";
           String userHomeEnable = "true";
           if("true".equals(userHomeEnable)){
            String term = request.getParameter("term");
            returnUrl = "/userhome/dashboard";
            // Example: with showpage=apps and term=x this gives
            // "/userhome/dashboard?showpage=apps&term=x"; with only term=x it gives
            // "/userhome/dashboard?term=x".
            returnUrl =  showpage!=null ? returnUrl + "?showpage="+showpage :returnUrl;
            if(term!=null)
            {
                returnUrl += (showpage!=null ? "&" :"?") + "term="+term;
            }
            response.sendRedirect(returnUrl);
            // Null after sendRedirect tells Struts not to forward as well.
            return null;
           }
           else
           {   
                returnUrl = "newhomepage";
				return mapping.findForward(returnUrl);
           }

                
        }
        catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        // Every path inside the try block returns, so this is reached only after an exception has
        // been caught and logged.
        return mapping.findForward("homepage");
    
    }
}
