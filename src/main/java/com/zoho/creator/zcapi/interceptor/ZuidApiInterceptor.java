/*
 * Works out which account scope ("sharedBy") an API request acts on before the Struts action runs,
 * and records that scope and related plan details as request attributes. It starts from the
 * action's config params, the request attribute and parameter, and the x-creator-org header, and
 * falls back to the login user's id. It turns a screen name into a numeric id and may swap the
 * scope on the platform server. It then takes either the plan-record branch, which passes "Public"
 * to invoke, or the workspace branch, which may redirect or pass the final numeric scope. Several
 * branches return early or throw APIV2Exception before any invoke call.
 */
package com.zoho.creator.zcapi.interceptor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.interceptor.ThreadLocalInterceptor;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZuidApiInterceptor extends ThreadLocalInterceptor
{
	private static final long serialVersionUID = 1L;
	
	private static final Logger LOGGER = Logger.getLogger(ZuidApiInterceptor.class.getName());
	
	public String intercept(ActionInvocation invocation) throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
        // The encoding is set here, before anything can write to the response, including the
        // redirect further down.
        response.setCharacterEncoding("UTF-8");
		String serverName = request.getServerName();
		String agentType = request.getHeader("AGENT-TYPE");
        // The AGENT-TYPE header wins, and User-Agent is used only when it is absent; the chosen
        // handler is stored in a thread-local for the rest of this request.
        agentType = (agentType == null) ? request.getHeader("User-Agent") : agentType;
        IntegrationServiceAgentTypeHandler.agentTypeCheckList.set(IntegrationServiceAgentTypeHandler.getInstance(agentType));
		
        ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
        // An org that has a redirect URL and for which isCreatorPlus is false is rejected with a
        // trial-expired error before any action config is read.
        if( zoOrg != null && zoOrg.getRedirectURL() != null && !zoOrg.isCreatorPlus()) {
			LOGGER.log(Level.INFO,"ZuidApiInterceptor ::: ZOHO_ONE :: Trial Expired : Redirecting to - {0}, Account Type - {1}",new Object[]{zoOrg.getRedirectURL(),zoOrg.getAccountType()});
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ZOHO_ONE_TRIAL_EXPIRED);
        }
		
		ActionConfig actionConfig = invocation.getProxy().getConfig();
		// Every action config param except sharedBy is copied to the request. Leaving sharedBy out
		// keeps an attribute already on the request ahead of the config value in the lookup below.
		Iterator<String> keyIter = actionConfig.getParams().keySet().iterator();
		while(keyIter.hasNext()){
			String paramVal = keyIter.next();
			if(!"sharedBy".equals(paramVal)){
				request.setAttribute(paramVal, actionConfig.getParams().get(paramVal));
			}
		}
		
		// A missing param counts as false; the params were already copied above, so skipped
		// actions still see them.
		boolean skipAuthentication = (actionConfig.getParams().get("skipAuthentication") != null) ? Boolean.parseBoolean((String)actionConfig.getParams().get("skipAuthentication")) : false;
		if(skipAuthentication)
		{
			return invocation.invoke();
		}
		
		// Only the raw AGENT-TYPE header is checked here, not the User-Agent fallback used for the
		// handler above.
		if(DataModelConstants.isWorkAppMobileApp(request.getHeader("AGENT-TYPE")))
        {
        	throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WORKAPP_NOT_SUPPORTED_ERROR);
        }
		
		String envName = request.getHeader("environment");
		if(envName!=null) {
			request.setAttribute("environmentName", envName);
		}
		
        ZCPlanMeta zcPlanmeta = ZCPlanMeta.getInstance();
        
        String loginUserZuid = ZohoCreatorUtil.getLoginUserZuid();
        
        String headerName = request.getHeader("zc_device_info");
        HashMap<String,String> device_info = AppCreatorUtil.getDeviceInfo(headerName);
        request.setAttribute("device_type", device_info.get("devicetype"));
        request.setAttribute("os_type", device_info.get("os"));
        request.setAttribute("disasterOccured", ConfigUtil.getIsReadOnlyMode());
        
        String sharedBy = (String) request.getAttribute("sharedBy");
        
        boolean isNewV2 = (invocation.getProxy().getConfig().getParams().get("isNewV2") != null) ? Boolean.parseBoolean((String)invocation.getProxy().getConfig().getParams().get("isNewV2")) : false;
        request.setAttribute("isNewV2", isNewV2);
        
        
        // sharedBy is looked up in this order: request attribute, action param, request parameter,
        // then the x-creator-org header.
        sharedBy = (null == sharedBy) ? (String)invocation.getProxy().getConfig().getParams().get("sharedBy") : sharedBy;
        
        sharedBy = (null == sharedBy) ? request.getParameter("sharedBy") : sharedBy;
        sharedBy = null == sharedBy && request.getHeader("x-creator-org") != null ? request.getHeader("x-creator-org") : sharedBy;
        
        // A null value or the literal "Public" falls back to the login user's id; for example,
        // ?sharedBy=Public with no attribute, action param or header gives loginUserZuid.
        sharedBy = (sharedBy != null && !("Public").equals(sharedBy)) ? sharedBy : loginUserZuid;
        
        // Workspace creation returns before the screen-name lookup, so its sharedBy may still be a
        // name or the login id.
        if (request.getRequestURI().endsWith("ZICreateWorkspace")) {
        	return invocation.invoke();
        }

        // A value that is not a plain integer is taken as a screen name. Later Long.parseLong calls rely on the
        // numeric id this produces.
        if(!NumberUtils.isDigits(sharedBy.startsWith("-") || sharedBy.startsWith("+") ? sharedBy.substring(1) : sharedBy)){
        	
        	// After a leading sign is dropped for the check, "+42" passes as digits and is kept
        	// unchanged, while "acme" must resolve to an id or the request fails with
        	// SCOPE_NOT_FOUND.
        	if(SpaceUtil.getZidFromScreenName(sharedBy)==null){
        		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SCOPE_NOT_FOUND, sharedBy);
        	}
        	
        	sharedBy = SpaceUtil.getZidFromScreenName(sharedBy).toString();
        }
       
       // This block runs only on a platform server whose host name contains the rebranded platform
       // live URL.
       if(DataModelConstants.IS_PLATFORM_SERVER && serverName.contains(BusinessUtil.getRebrandValForKey("platformliveurl"))){
    	   
    	   try
    	   {
    		   Persistence pers = ZohoCreatorUtil.getPersistence(sharedBy);
				   
			   SelectQuery selQuery = new SelectQueryImpl(new Table("Account"));
			   selQuery.addSelectColumn(new Column(null, "*"));
			   // The Account row is matched on the login user name, inside the persistence chosen
			   // for the current sharedBy.
			   Criteria criteria = ZCCriteria.get(new Column("Account", "NAME"), ZohoCreatorUtil.getLoginUserName(), 0);
			   selQuery.setCriteria(criteria);
			   
			   DataObject dobj = pers.get(selQuery);
			   
			   Row accountsRow = dobj.getRow("Account");
			   // When a row is found, its SCOPE_ZAID replaces sharedBy; with no row, or on any
			   // exception, the earlier value stays.
			   sharedBy = accountsRow != null ? accountsRow.get("SCOPE_ZAID").toString() : sharedBy;
			   
    	   }
    	   catch(Exception e){
    		   LOGGER.log(Level.SEVERE, "Something went wrong while fetching client scope.", e);
    	   }
			    
		    PublicUserMetaManagerBean pMMb = PublicUserMetaManagerBeanImpl.getInstance();
		    ZCUsers curUser = pMMb.getZCUsersBySpaceId(Long.parseLong(sharedBy));
		    // This condition reduces to: no user record, no workspace created, or not a service
		    // client account.
		    if(curUser == null || (!curUser.isWorkspaceCreated() || (curUser.isWorkspaceCreated() && !curUser.isServiceCreatorClientAccount())))
			{
		    
		    	// Use the Creator service org of the login user that has a developer account
	    	try 
	    	{
				ServiceOrgAPI ServiceOrgApiObj = IAMProxy.getInstance().getServiceOrgAPI();
				
				// The login user's CREATOR-type service orgs are scanned. The loop never breaks,
				// so when several orgs are developer accounts, the last one in list order becomes
				// sharedBy.
				List<ServiceOrg> serviceOrgs = ServiceOrgApiObj.getAllServiceOrgs(AccountsConstants.ServiceOrgType.CREATOR.getType(),Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
				Iterator<ServiceOrg> serviceOrgIterator = serviceOrgs.iterator();
				
				while(serviceOrgIterator.hasNext())
				{
						
				   ServiceOrg serviceOrg  = serviceOrgIterator.next();
						    
				   ZCUsers zcusers = pMMb.getZCUsersBySpaceId(Long.parseLong(serviceOrg.getZsoid()));
				   
				   if(zcusers!= null && zcusers.isCreatorDeveloperAccount())
				   {
					   sharedBy = serviceOrg.getZsoid();
					   LOGGER.log(Level.SEVERE, "sharedby - {0}", sharedBy);
					   // This attribute is later overwritten, by "-100" in the plan branch or by
					   // the final value before invoke.
					   request.setAttribute("sharedBy", sharedBy);
				   }
				}
				
			} 
    		catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "Exception occurred ", e);
			}
			}
		  
       }

		request.setAttribute("isSharedWithEditSupport", false);
		ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(sharedBy);
		LOGGER.log(Level.FINE, "ZUID_VS_PLAN_NEW_VALUES_CHECK :: SharedBy - {0}, isPresent - {1}", new Object[] { sharedBy, zuidVsPlanNew.isPresent() });
		// When a plan record exists for this scope, the request is treated as public: sharedBy
		// becomes "-100" and the real space id goes into userSpaceId.
		if (zuidVsPlanNew.isPresent()) {

			Integer planNo = zuidVsPlanNew.getPlan();
			boolean isEvaluationVersion = PricingUtil.isTrialPlan(planNo);
			boolean isDeveloperEdition = PricingUtil.isFreeEdition(planNo);

			request.setAttribute("sharedBy", "-100");
			request.setAttribute("sharedByDisp", "Public");
			request.setAttribute("userSpaceId", zuidVsPlanNew.getSpaceId());
			request.setAttribute("isNewPricing", AccountProfile.isNewPricing(planNo));
			request.setAttribute("planNo", planNo);
			request.setAttribute("zc_plan", planNo);
			request.setAttribute("isEvaluationVersion", isEvaluationVersion);

			if (isEvaluationVersion) {
				// Integer division truncates to whole days; for example, 36 hours left gives 1,
				// and a trial end in the past gives zero or a negative number.
				long trailExpireDays = (zuidVsPlanNew.getTrailEndDate() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000);
				request.setAttribute("trailExpireDays", trailExpireDays);
			}
			
			String creatorVersion = AccountProfile.getPricingVersion();

			JSONArray licenseArr = zuidVsPlanNew.getLicenseArray();
			// The default pricing version is replaced by the version of the first license in array
			// order whose plan is not free; with only free licenses, or none, the default stays.
			for (int i = 0; i < licenseArr.length(); i++) {
				JSONObject licenseObj = licenseArr.getJSONObject(i);
				int explanNo = licenseObj.getInt("planno");
				if (!zcPlanmeta.isFreePlan(explanNo)) {
					creatorVersion = PricingUtil.getPlanVersion(explanNo);
					break;
				}
			}
			request.setAttribute("isDeveloperEdition", isDeveloperEdition);
			request.setAttribute("planVersion", creatorVersion);
			return invoke(invocation, "Public");
		}
		

		boolean isOrg = false;
		boolean isMigratedAccount = false;
		// isOrg and isMigratedAccount stay false when no user record exists for the scope.
		if (sharedBy != null) {
			ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
			isOrg = (zcUsers != null) ? zcUsers.getIsOrg() : isOrg;
			isMigratedAccount = zcUsers != null ? zcUsers.isMigratedAccount() : isMigratedAccount;
		}

		Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(sharedBy);
		// Only non-org scopes or migrated orgs move to their default workspace, and setupAccount
		// requests never do.
		if (defaultWorkspace != null && ((!isOrg) || (isOrg && isMigratedAccount)) && (!request.getRequestURI().endsWith("setupAccount"))) {
			String tempSharedBy = String.valueOf(defaultWorkspace);
			LOGGER.log(Level.SEVERE, " sharedBy :: {0} defaultworkspace :: {1} isMigratedAccount :: {2} tempSharedBy :: {3}", new Object[] { sharedBy, defaultWorkspace, isMigratedAccount, tempSharedBy });
			if (!tempSharedBy.equals(sharedBy)) {
				sharedBy = tempSharedBy;
				String uri;
				// A redirect happens only for /userhome/ pages outside this exclusion list and
				// when no explicit sharedBy parameter was sent. Every other request keeps going
				// with the default workspace id as its scope.
				if (request.getRequestURI().startsWith("/userhome/") && !request.getRequestURI().endsWith("updateWalkthroughStatus") && !request.getRequestURI().endsWith("walkthroughCurrentStatus") && !request.getRequestURI().endsWith("installApp") && !request.getRequestURI().endsWith("signupSuccess") && !request.getRequestURI().endsWith("myworkspaces") && !request.getRequestURI().endsWith("getHelpAppResponse") && !request.getRequestURI().endsWith("makeDefaultPortal") && request.getParameter("sharedBy") == null) {
					uri = "/userhome/" + SpaceUtil.getScreenNameFromZid(defaultWorkspace) + "/dashboard";
					if (request.getRequestURI().endsWith("setup")) {
						uri = "/userhome/" + SpaceUtil.getScreenNameFromZid(defaultWorkspace) + "/dashboard/setup";
					}
					
					LOGGER.log(Level.SEVERE, "Userhome redirection ::: uri - {0}", new Object[] { uri });
					response.sendRedirect(uri);
					// Returning null after sendRedirect stops the action from running on a
					// response that is already committed.
					return null;
				}
			}
		}
		
		// Listing applications or workspaces under the login user's own id may switch the scope to
		// a default picked from shared workspaces; a null result keeps the current id.
		if((request.getRequestURI().equals("/api/v2/applications") || request.getRequestURI().equals("/api/v2/myworkspaces")) && sharedBy.equals(loginUserZuid))
    	{
        	Long configuredDefaultWorkspace = SpaceUtil.configureDefaultWorkspaceFromSharedWorkspaces(CreatorIAMUtil.getCurrentUser(),request);
        	
        	sharedBy = (configuredDefaultWorkspace != null) ? String.valueOf(configuredDefaultWorkspace) : sharedBy;
    	}
		
		request.setAttribute("sharedBy", sharedBy);
		
		// Long.parseLong here needs sharedBy to be numeric, which the screen-name step above
		// ensures. A scope without a user record fails with USER_NOT_MAPPED_TO_WORKSPACE.
		ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
		if(zcUsers == null)
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.USER_NOT_MAPPED_TO_WORKSPACE);
		}
		request.setAttribute("isOrg", zcUsers.getIsOrg());
		request.setAttribute("sharedByDisp", zcUsers.getScreenName());
		LOGGER.log(Level.INFO, "ZuidInterceptor:::{0}", new Object[]{sharedBy});
		// The final numeric scope is passed to invoke only after the user record check above has
		// passed.
		return invoke(invocation, sharedBy);
	}
}
