/*
 * Prepares the request attributes for the create-application page, or redirects away before doing
 * so. execute first handles two redirect cases, campaign sign-ups on the "zoho" service and the
 * flat dashboard. It then resolves the workspace owner's zuid from the wsOwner parameter, the
 * GApps domain map and the org attributes, in that order, with later steps overriding earlier
 * ones. Next it checks the app limit through checkForNoOfApps, loads the plan, sign-up date and
 * super-admin email, and adds the current user's name and phone. An exception not caught by an
 * inner handler is stored as errorMsg, and the "success" forward is still returned.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.zcpi.pricing.meta.PlanConfig;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Collects the plan, sign-up and user details displayed in the create app page.
 */
 
public class ShowCreateApp extends DispatchAction{

    private static Logger logger = Logger.getLogger(ShowCreateApp.class.getName());

    public  ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws ServletException{

    try{
        // parseBoolean yields false for a missing value or anything other than "true" (any case),
        // so the campaign redirect needs an explicit true.
        Boolean campaign = Boolean.parseBoolean(request.getParameter("campaign"));
        boolean isSuperAdmin = false;
        String service = BusinessUtil.getRebrandValForKey("servicename");
        // The query always starts with campaign=true, and each optional parameter is appended only
        // when non-empty; for example, plan=5 and urlFrom=x give "campaign=true&plan=5&urlFrom=x".
        String queryString = "campaign=true";
        queryString += StringUtils.isNotEmpty(request.getParameter("plan")) ? "&plan="+request.getParameter("plan") : "";
        queryString += StringUtils.isNotEmpty(request.getParameter("accSetup")) ? "&accSetup="+request.getParameter("accSetup") : "";
        queryString += StringUtils.isNotEmpty(request.getParameter("urlFrom")) ? "&urlFrom="+request.getParameter("urlFrom") : "";

        // Returning null tells Struts the response has already been handled, so no forward is
        // rendered; a failed redirect is logged and also returns null.
        if(campaign && "zoho".equals(service)){
            try{
                String redirectURI = "/userhome/signupSuccess?"+queryString;
                response.sendRedirect(redirectURI);
                return null;
            }
            catch(Exception e){
                logger.log(Level.SEVERE, "Error", e);
                return null;
            }
        }
        // With the flat dashboard on, the page is skipped entirely, and the sharedByDisp screen
        // name, when present, picks that user's dashboard.
        if(BusinessUtil.isFlatDashboardEnabled()){
            String screenName = (String)request.getAttribute("sharedByDisp");
            String dashboardUrl="/userhome/dashboard";
            if(screenName != null){
                dashboardUrl = "/userhome/"+screenName+"/dashboard";
            }
            response.sendRedirect(dashboardUrl);
            return null;
        }
        String wsOwner = request.getParameter("wsOwner");
        String loginUserZuid=(String) request.getAttribute("loginUser");
        String wsOwnerZuid=null;
        // A missing or empty wsOwner means the login user's own workspace. A numeric value such as
        // "12345" is used as the zuid as given, and any other value is treated as a screen name
        // and converted.
        if(wsOwner == null || wsOwner.length() == 0){
            wsOwnerZuid=loginUserZuid;
        }else{
            wsOwnerZuid = NumberUtils.isNumber( wsOwner ) ? wsOwner : AppCreatorUtil.getZuidFromScreenName(wsOwner)+"";
        }
		// An absent isOrg attribute counts as false.
		boolean isOrg = request.getAttribute("isOrg")==null ? false : (Boolean)request.getAttribute("isOrg");
        if(loginUserZuid != null){
            boolean isGAppsDomainDev = false;
            boolean isGAppsDomainAcc = false;
            boolean isGAppsAdminUser = false;
            String domainAdminZuid = "";
            try {
                // If the domainMap attribute is absent, the get call throws, and the catch below
                // leaves all three GApps flags false and wsOwnerZuid unchanged.
                HashMap domainMap=(HashMap) request.getAttribute("domainMap");
            	if(domainMap.get("ZUID") != null){
            	    domainAdminZuid = (String)domainMap.get("ZUID");
            	    isGAppsDomainAcc = true;
            	    // A login user matching the domain admin zuid is marked as the admin.
            	    // Otherwise, when GAppsIntegrationUtil reports true for that admin zuid, the
            	    // workspace switches to the admin's zuid and screen name.
            	    if(loginUserZuid.equals(domainAdminZuid)){
            	        isGAppsAdminUser = true;
            	    }else{
            	        isGAppsDomainDev = GAppsIntegrationUtil.isGAppsDomainDeveloper(Long.valueOf(domainAdminZuid));
            	        if(isGAppsDomainDev){
            	            request.setAttribute("isGAppsDomainDev", isGAppsDomainDev);
            	            wsOwnerZuid = domainAdminZuid ;
            	            wsOwner = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(wsOwnerZuid));
            	        }
            	    }
            	}
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
            request.setAttribute("isGAppsDomainAcc", isGAppsDomainAcc);
            request.setAttribute("isGAppsAdminUser", isGAppsAdminUser);
        }
        // Org requests take the owner from the sharedBy attributes, overriding both the parameter
        // and any GApps switch above.
        if(isOrg){
            wsOwnerZuid=(String)request.getAttribute("sharedBy");
            wsOwner=(String)request.getAttribute("sharedByDisp");
        }
        request.setAttribute("wsOwnerZuid",wsOwnerZuid);
        // A null result means the owner is still under the app limit, so no msg attribute is set.
        String msg = checkForNoOfApps(request,wsOwnerZuid,wsOwner,loginUserZuid);
        if(msg!=null){
            request.setAttribute("msg", msg);
        }
        int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(wsOwnerZuid, null);
        request.setAttribute("noOfApp", noOfApplications);
        // The pattern gives the day, the abbreviated month name and the four-digit year, separated
        // by hyphens.
        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String signupdate = "";
        String superAdminEmail="";
        // The free plan is only a default; both branches below overwrite it.
        int planNo=ZCPlanMeta.getInstance().getFreePlan();
        // For an owner without a space, the plan, email and sign-up date come from the
        // ZuidVsPlanNew record of the login user, who is then always treated as super admin.
        if(SpaceUtil.isNoSpaceUser(wsOwnerZuid)){
        	ZuidVsPlanNew zuidVsPlanNew=ZuidVsPlanNew.getInstance(loginUserZuid);
            planNo=zuidVsPlanNew.getPlan();
            superAdminEmail=zuidVsPlanNew.getEmailId();
            Timestamp signUpDateObj=zuidVsPlanNew.getSignupDate();
            signupdate=dateFormat.format(signUpDateObj);
            isSuperAdmin = true;
        }else{
            // Otherwise the data comes from the account-level singletons, and super-admin status
            // is checked for the login user. parseLong throws on a null zuid, which lands in the
            // outer catch.
            MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
	    	ZCAccount zcAccount = mmb.getAccount();
            logger.log(Level.SEVERE, "SHOW_CREATE_APP_PARAMS - {0}, {1}", new Object[]{ zcAccount.getZohoSpaceId(), wsOwnerZuid });
	    	ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
	    	superAdminEmail= zcAccountUsers.getSuperAdminEmail();
        	ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();
            planNo=zcPlanMeta.getCurrentPlanNo();
            UpdatePlanBean updatePlan=UpdatePlanImpl.getInstance();
            Date registeredDate=updatePlan.getRegisteredDate();
            signupdate=dateFormat.format(registeredDate);
        	isSuperAdmin = zcAccountUsers.isSuperAdmin(Long.parseLong(loginUserZuid));
        }
        String planName=PricingUtil.getPlanName(planNo);
        String phone = "";
        String fullname="";
        // A failed IAM lookup is only logged, leaving the name and phone empty; the phone is read
        // only when both the address and the phone are non-null.
        try{
        	CreatorUser user=CreatorIAMUtil.getCurrentUser();
              if(user!=null){
            	  fullname=user.getFirstName()+" "+user.getLastName();
            	  if (user.getAddress()!=null && user.getAddress().getPhone() !=null){
            		  phone=user.getAddress().getPhone();
            	  }
              }
        }catch(Exception ex){
            logger.log(Level.SEVERE, "Get phone number from iam" , ex);
        }
        request.getParameter("gdocId");
        String mode = request.getParameter("mode");
        // Missing or non-"true" values give false.
        boolean isFromGdrive = Boolean.parseBoolean(request.getParameter("isgdrive"));
        request.setAttribute("mode", mode);
        request.setAttribute("isFromGdrive", isFromGdrive);
        request.setAttribute("fullName", fullname);
        request.setAttribute("signupDate", signupdate);
        request.setAttribute("planName", planName);
        request.setAttribute("phoneNo",phone);
        request.setAttribute("sharedByEmailID",superAdminEmail);
  		request.setAttribute("isSuperAdmin", isSuperAdmin);
    }catch(Exception e){
    	request.setAttribute("errorMsg" ,e.getMessage());
    }
    return mapping.findForward("success");
    }
    /**
     * Returns a localized limit message, or null while the owner's unpublished app count is below
     * the plan maximum. A maximum of -1 means unlimited; with a maximum of 3, a count of 2 returns
     * null and a count of 3 builds a message. When the current plan has a PlanConfig, the message
     * names the limit and the plan. Otherwise the message differs for the login user's own
     * workspace and for another owner's workspace, which adds the screen name.
     */
    private String checkForNoOfApps( HttpServletRequest request, String wsOwnerZuid, String wsOwnerScreenName, String loginUserZuid ) throws Exception
    {
    	String msg = null;
        long maxNoOfApps = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
        int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount( wsOwnerZuid, null );
        if(maxNoOfApps==-1 || noOfApplications<maxNoOfApps){
            return msg;
        }
        int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
        PlanConfig planObj = Config.getPlanDetails(planNo);
        if(planObj != null){
            String[] args = {maxNoOfApps+"",planObj.getPlanName()};
            msg = AppCreatorUtil.getMessage( request.getLocale(), "zc.newpricing.createapplimit", args );
        	return msg;
        }
        if( wsOwnerZuid.equals( loginUserZuid ) )
        {
            String[] args = { maxNoOfApps + "" };
            msg = AppCreatorUtil.getMessage( request.getLocale(), "zc.pricing.createapplimit", args );
        }
        else
        {
            String[] args = { wsOwnerScreenName, maxNoOfApps + "" };
            msg = AppCreatorUtil.getMessage( request.getLocale(), "zc.pricing.workspace.createapplimit", args );
        }
        return msg;
    }
    
 }
