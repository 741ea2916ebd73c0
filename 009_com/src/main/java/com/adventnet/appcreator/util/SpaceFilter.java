/*
 * A servlet filter that decides, for each request from a signed-in user, whether that user must
 * first be given a workspace or an account. doFilter passes skip-listed URIs and portal requests
 * straight through. Portal requests are recognised from the host name, from a request attribute or
 * parameter, or from a mismatch between the current user and the account found by that user's
 * email. Non-member users on the signup URIs are redirected to account setup. Otherwise the filter
 * may create workspaces, start a trial and lead tracking, and turn pending invitations into
 * MyUsers rows and default workspaces through doInvitedUserStuff and updatePublicDB, before
 * passing the request on.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.cassandra.metadata.CassandraDataObj;
import com.zoho.creator.cassandra.metadata.GroupIn;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Config;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.ZCTransObject;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.creator.sales.Lead;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;

public class SpaceFilter implements Filter {
	private static Logger logger = Logger.getLogger(SpaceFilter.class.getName());
	/**
	 * Read once when the class loads. A null or empty value turns off portal detection by
	 * host-name suffix.
	 */
	private static String portalUrl=BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
	/**
	 * Compared by exact match against the normalized request URI. The wrapper is unmodifiable, so
	 * adding or removing entries at run time throws UnsupportedOperationException.
	 */
	public static List<String> c6SignupUrls = Collections.unmodifiableList(new ArrayList<String>(){
		{
			add("/userhome/dashboard"); // NO I18N
			add("/login.jsp"); // NO I18N
			add("/userhome/installApp"); // NO I18N
			add("/userhome/signupSuccess"); // NO I18N
			add("/showCreateApp.do"); // NO I18N
			add("/home.do"); // NO I18N
			add("/app/"); // NO I18N
		}
	});
	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		try{

			HttpServletRequest request = (HttpServletRequest) req;
			HttpServletResponse response = (HttpServletResponse)res;
			// This check uses the raw URI, unlike the signup check below, which uses the
			// normalized one.
			if (SpaceUtil.SKIP_URLS.contains(request.getRequestURI())) {
				chain.doFilter(req, res);
				return;
			}
			String reqSerName = request.getServerName();
			boolean isPortal = false;
			// A host ending in the portal suffix counts as a portal only when it is not one of the
			// new live domains.
			if (portalUrl!=null && !portalUrl.equals("") && reqSerName.endsWith(portalUrl) &&
					!DomainUtil.isNewLiveDomain(reqSerName)) {
				isPortal = true;
			}
			// A portal-domain host counts only when custom-domain details can be resolved for it.
			if (!isPortal && reqSerName != null && DomainUtil.isPortalDomain(reqSerName)) {
				HashMap<String,String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(reqSerName);
				if(!domainMap.isEmpty()) {
					isPortal=true;
				}
			}
			if(!isPortal)
			{
				// The request attribute wins over the parameter. The attribute must be a Boolean.
				// The parameter goes through Boolean.valueOf, so any value other than "true" (in
				// any case) gives false.
				isPortal = request.getAttribute("isPortal") == null ? (request.getParameter("isPortal") != null ? Boolean.valueOf(request.getParameter("isPortal")) : false) : ((Boolean)request.getAttribute("isPortal")).booleanValue();
			}
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			
			if(user != null && !isPortal)
			{
				CreatorUser cUser = CreatorUser.getUserByEmail(user.getPrimaryEmail());
				// If no account exists for the primary email, or it has a different ZUID than the
				// signed-in user, the request is handled like a portal request.
				isPortal = (cUser == null || cUser.getZUID() != user.getZUID());
			}
			// Portal requests skip all workspace handling below.
			if(isPortal) {
				chain.doFilter(req, res);
				return;
			}
			
			// Normalizing first keeps alternate spellings of a path from slipping past the
			// exact-match signup list.
			String requestURI = com.adventnet.iam.security.SecurityUtil.getNormalizedURI(request.getRequestURI());
			if (!ZohoCreatorUtil.IS_ONPREMISE && user != null && c6SignupUrls.contains(requestURI)
					&& !SpaceUtil.isServiceOrgMember(user.getPrimaryEmail())) {
				// Logs at SEVERE and calls isServiceOrgMember a second time.
				logger.log(Level.SEVERE, "Space Filter - isServiceOrgMember : {0}", new Object[] { SpaceUtil.isServiceOrgMember(user.getPrimaryEmail()) });
				
				boolean eligibleToCreateAccount = SpaceUtil.isEligibleToCreateNewAccount(user);
				if (eligibleToCreateAccount) {
					
					// A null result means the account may be created. Any other value is used as
					// the redirect target.
					String errorRedirectURL = ZohoOneCreatorUtil.canCreateCreatorAccount(user.getZUID());
					if (errorRedirectURL == null) {
						String serPrefix = AppCreatorUtil.getServerPrefix(request);
						// Builds the query string in order. hasParam decides whether the next
						// parameter starts with '?' or '&'. For example,
						// /login.jsp?isGAppsUser=true&zmc=a gives
						// /userhome/setupaccount?is_gapps_user=true&zmc=a. Only ref_value is
						// URL-encoded.
						String setupAccountURL = "/userhome/setupaccount";
						Map<String, String[]> paramMap = request.getParameterMap();
						boolean hasParam = false;
						if (requestURI.contains("/userhome/installApp") && paramMap.containsKey("appUniqueName")) {
							String redirectURLParam = serPrefix + "/userhome/installApp" + "?appUniqueName=" + (paramMap.get("appUniqueName"))[0];
							setupAccountURL = setupAccountURL + "?redirect_url=" + redirectURLParam;
							hasParam = true;
						}
						if (requestURI.contains("/login.jsp") && paramMap.containsKey("isGAppsUser")) {
							setupAccountURL = setupAccountURL + "?is_gapps_user=" + (paramMap.get("isGAppsUser"))[0];
							hasParam = true;
						}
						if (paramMap.containsKey("zmc")) {
							setupAccountURL = hasParam ? setupAccountURL + "&zmc=" + (paramMap.get("zmc"))[0] : setupAccountURL + "?zmc=" + (paramMap.get("zmc"))[0];
							hasParam = true;
						}
						if (paramMap.containsKey("ref_value")) {
							String refValue = URLEncoder.encode((paramMap.get("ref_value"))[0]);
							setupAccountURL = hasParam ? setupAccountURL + "&ref_value=" + refValue : setupAccountURL + "?ref_value=" + refValue;
							hasParam = true;
						}
						if (paramMap.containsKey("plan")) {
							setupAccountURL = hasParam ? setupAccountURL + "&plan=" + (paramMap.get("plan"))[0]
									: setupAccountURL + "?plan=" + (paramMap.get("plan"))[0];
							hasParam = true;
						}
						// For "/app/", the redirect is absolute: the request scheme plus the
						// rebranded server name. Every other signup URI is redirected relative to
						// the server prefix.
						if (requestURI.equals("/app/")) {
							String serverName = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
							response.sendRedirect(serverName + setupAccountURL);
							return;						
						}
						response.sendRedirect(serPrefix + setupAccountURL);
						return;
					}
					response.sendRedirect(errorRedirectURL);
					return;
				}
				
			}
			String toUser = null;
			Long userSpaceId = 0l;
			Long toZuid = 0l;
			// A copy-app request names its target by screen name. That name is resolved to a space
			// id and then to the space admin's ZUID. A workspace is created for that admin only
			// when isWorkspaceCreated returns 0.
			if (request.getRequestURI().contains("/admin/home/copyApp")){
				toUser = request.getParameter("userName");
				if(toUser != null){
					userSpaceId = AppCreatorUtil.getZuidFromScreenName(toUser);
					toZuid = SpaceUtil.getAdminZuidForSpaceId(userSpaceId);
					String workspaceName = null;
					CreatorUser zcUser = CreatorUser.getUserByZuid(toZuid);
					if(SpaceUtil.isWorkspaceCreated(toZuid) == 0){
						// The GApps flag is cleared when the email's domain is registered as a
						// domain, so createWorkspace treats the user as an ordinary one.
						Boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
	        			if(isGUser){
	        				String domainName = ( zcUser.getPrimaryEmail() ).split("@")[1];
	        				ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
	        				if(zcDomain != null && zcDomain.getIsDomain()) {
	        					isGUser = Boolean.FALSE;
	        				}
	        			}
	        			workspaceName = ZohoCreatorUtil.createWorkspace(request,zcUser,isGUser,false);
					}
				}
			}
			logger.log(Level.INFO, "RequestURI : {0,e}", new Object[]{request.getRequestURL().toString()});
			// Set when the user may stay without being sent to /joinOrCreate.do.
			// doInvitedUserStuff also uses it to allow the public database update.
			boolean newCond = Boolean.FALSE;
			if (user != null)
			{
				Boolean isSpaceReserved = Boolean.FALSE;
				// The space counts as reserved only when a data space exists for the ZUID, the ZID
				// details carry a space id, and a workspace has been created. Reserved users skip
				// the rest of this block.
				if(((Collaboration)BeanUtil.lookup("CollaborationBean")).dataSpaceExists(""+user.getZUID())) 
				{
					PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
					ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(pmmb.getCreatorUserIdByZid(user.getZUID()));
					if (zidDetails != null && zidDetails.getSpaceIdCreatorUserId() != null&& SpaceUtil.isWorkspaceCreated(user.getZUID()) != 0)
					{
						isSpaceReserved = Boolean.TRUE;
					}
				}
				if(!isSpaceReserved)
				{
					boolean hasNodefaultWorkspace = Boolean.FALSE;
					// Only users without a default workspace go on to workspace creation and
					// invitation handling.
					hasNodefaultWorkspace = SpaceUtil.getDefaultWorkspace(user.getZUID()) == null;
					String companyName = "";
					if(hasNodefaultWorkspace ){
						String workspaceName = null;
						PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
						Long creatorUserId = pMmbi.getCreatorUserIdByZid(user.getZUID());
						// No creator user id means the user is not yet registered, so the
						// join-or-create check applies.
						if (creatorUserId == null) 
						{
							if(SpaceUtil.isServiceOrgMember(user.getPrimaryEmail()) || BusinessUtil.isAutoProvisionEnabled(user.getZOID()))
							{
								newCond = true;
							}
							if(SpaceUtil.REDIRECT_URLS.contains(request.getRequestURI()))
							{
								if(!newCond){
									// Only on /login.jsp, for a user with an org (ZOID not -1) who
									// was invited by a single-org user. The inviter scope stored
									// under Invited_User leads to that scope's super admin.
									// newCond then stays true only if the user shares that admin's
									// org.
									newCond = request.getRequestURI().contains("/login.jsp") && SpaceUtil.isInvitedBySingleOrgUser(user.getPrimaryEmail()) && user.getZOID() != -1;
									if(newCond) {
										CassandraDataObj invitedUserCassObj = new CassandraDataObj("Invited_User", user.getPrimaryEmail());
										String scope = invitedUserCassObj.getValue();
										ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", scope);
										Long adminZuid = zohoCreatorBean.getSuperAdminZuid();
										CreatorUser adminUser = CreatorUser.getUserByZuid(adminZuid);
										newCond = user.getZOID() == adminUser.getZOID();	
									}
								}
								// On-premise installs never redirect. Elsewhere, unregistered
								// users on a redirect URL who meet none of the conditions above
								// are sent to /joinOrCreate.do.
								if(!newCond && !PropertiesUtil.ZCProperties.isOnPremiseVersion())
								{
									((HttpServletResponse)res).sendRedirect("/joinOrCreate.do");
									return;
								}
							}
						}
						else if(SpaceUtil.isWorkspaceCreated(user.getZUID()) == 0 && (SpaceUtil.SPACE_CREATION_URI.contains(request.getRequestURI()) && (request.getParameter("sharedBy") == null || "Public".equals(request.getParameter("sharedBy")) || request.getParameter("sharedBy").equals(String.valueOf(SpaceUtil.getSpaceIdForAdminZuid(user.getZUID()))))))
						{
						    // This branch runs for a registered user with no workspace on a
						    // space-creation URI, when sharedBy is absent, "Public", or the user's
						    // own space id.
						    Boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
							if(isGUser){
								String domainName = ( user.getPrimaryEmail() ).split("@")[1];
								ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
								if(zcDomain != null && zcDomain.getIsDomain()) {
	        						isGUser = Boolean.FALSE;
	        					}
							}
							// Plan and lead-source details are read before the workspace is
							// created. The space id read here is the one later passed to tracking
							// and the trial.
							ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(user.getZUID());
							String spaceID = zuidVsPlanNew.getSpaceId();
							String leadSource = zuidVsPlanNew.getLeadSource();
							String marketingleadSource = zuidVsPlanNew.getMarketingLeadSource();	
							Integer currentPlan = zuidVsPlanNew.getPlan();
							companyName = zuidVsPlanNew.getCompanyName();
							workspaceName = ZohoCreatorUtil.createWorkspace(request,user,isGUser,false);
							// Tracking and the trial run only on a free plan and only for the
							// listed lead sources. For example, a free plan with leadSource
							// "SharedApps" qualifies, while a paid plan never does.
							boolean isFreePlan = (currentPlan != null && ZCPlanMeta.getInstance().isFreePlan(currentPlan));
							if(isFreePlan && ("Other Zoho Service".equals(leadSource) || "SharedApps".equals(leadSource) || "Registration Others".equals(marketingleadSource) || "Registration Zoho".equals(marketingleadSource) || "Registration SharedApps".equals(marketingleadSource)))
							{
								doTrackingEntry(request,user,spaceID,workspaceName,leadSource,marketingleadSource);
							}
						}
						// Invitations are processed on every URI except the join-or-create and
						// logout pages. They may supply a workspace name when none was created
						// above.
						if(! ("/joinOrCreate.do".equals(request.getRequestURI()) || "/logoutpage.jsp".equals(request.getRequestURI()))) {
							workspaceName = doInvitedUserStuff(request,user,pMmbi,workspaceName,newCond);
						}
						if(workspaceName!=null){
							Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(user.getZUID());
							String adminWorkspace = (spaceId != null) ? SpaceUtil.getScreenNameFromZid(spaceId) : null;
							// The company name is stored only when the resolved workspace is the
							// user's own admin space. companyName is non-empty only after the
							// creation branch above, so other paths skip the update.
							if(adminWorkspace != null && adminWorkspace.equals(workspaceName)){
								Long userId = pMmbi.getCreatorUserIdByZid(spaceId);
								if(userId != null && StringUtils.isNotEmpty(companyName)){
									AppCreatorUtil.addOrUpdateCompanyName(spaceId.toString(),companyName);
								}
							}
							// Exposes the org workspace's ZUID and screen name as request
							// attributes for the rest of the chain.
							ZCUsers zcUser = pMmbi.getZCUsersByScreenName ( workspaceName );
							request.setAttribute("sharedBy", zcUser.getZuid().toString());
							request.setAttribute("sharedByDisp", workspaceName);
							request.setAttribute("isOrg", true);
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Any failure is rethrown, so the chain is not continued for that request.
			logger.log(Level.SEVERE, "Error while creating space ", e);
			throw new RuntimeException(e);
		}
		// Reached by every request that was not redirected or passed on earlier.
		chain.doFilter(req, res);
	}
	/**
	 * Asks the store to start the default trial plan for the given space. On a "success" result,
	 * it records the subscription through UpdatePlanBean, using the returned expiry as the next
	 * transaction date. Any other result is ignored, and exceptions are only logged, so callers
	 * always continue.
	 */
	public static void enableTrial(HttpServletRequest request,String spaceId, String emailId) {
		try {
			int planNo = ZCPlanMeta.getInstance().getDefaultTrial();
			PlanConfig planObj = Config.getPlanDetails(planNo); 
			JSONObject trialDetails = new JSONObject();
			trialDetails.put("serviceid", 901);
			trialDetails.put("planid", String.valueOf(planObj.getStorePlanId())); 
			trialDetails.put("zId", spaceId); 
			trialDetails.put("emailid", emailId); 
			trialDetails.put("remoteuserip",request.getRemoteAddr()); 
			logger.log(Level.SEVERE, "ENABLETRIALPLAN IN SPACEFILTER");
			JSONObject response = ZCStore.getInstance().enableTrial(trialDetails);
			 if(response.has("result")  && "success".equals(String.valueOf(response.get("result")))) {
				 SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd"); 
				 String exprDate = String.valueOf(response.get("expirydate")); 
				 // expirydate is parsed as epoch milliseconds. A non-numeric value throws and ends
				 // in the catch below.
				 Timestamp nextPayDate = new Timestamp(Long.parseLong(exprDate));
				 String profileId = String.valueOf(response.get("profileid")); 
				 UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
				 // The transaction time is set two seconds ahead of now: currentTimeMillis plus
				 // 2000.
				 Timestamp transactionTime = new Timestamp(System.currentTimeMillis() + 2*1000);
				 ZCTransObject paymentDetails = new ZCTransObject(Long.parseLong(spaceId), planObj.getCreatorPlanId());
				 paymentDetails.setProfileId(profileId);
				 paymentDetails.setNextTransactionDate(nextPayDate);
				 paymentDetails.setTransactionTime(transactionTime);
				 paymentDetails.setMode(PricingConstants.SubscriptionMode.OTHER_USERS);
				 updatePlan.updateProcess(paymentDetails);
			    } 
		}catch (Exception ex) {
			logger.log(Level.SEVERE, "Enable Trial Plan for shared users ", ex);
		}
	}
	/**
	 * Starts the trial and schedules a lead push for a new signup. Tracking defaults to on when
	 * the request attribute is absent, and skipMarketing=true turns it off. Nothing happens unless
	 * the current setup has tracking enabled and Lead.CRMPUSH_ENABLED is set. Errors are logged,
	 * not thrown.
	 */
	private static void doTrackingEntry(HttpServletRequest request,CreatorUser user,String zaid,String screenName, String subLeadSource, String marketingLeadSource){
		try {
			boolean isZohoCRMTracking = request.getAttribute("isZohoCRMTracking") != null ? (Boolean)request.getAttribute("isZohoCRMTracking") : true; //if isZohoCRMTracking key value is not available then by defualt it is true.
			String skipMarketing=request.getParameter("skipMarketing");
			if(Boolean.parseBoolean(skipMarketing)){
				isZohoCRMTracking=false;
			}
			boolean isZohoCRMPushAvailable = AccountProfile.isCRMTrackingEnabledForCurrentSetup() && Lead.CRMPUSH_ENABLED && isZohoCRMTracking; //$NON-NLS-1$
			if(isZohoCRMPushAvailable)
			{   String setupName = !StringUtils.isEmpty(DataModelConstants.ZC_SETUPNAME) ? DataModelConstants.ZC_SETUPNAME : "us";
				String emailId = user.getPrimaryEmail(); 
				int planNo = ZCPlanMeta.getInstance().getDefaultTrial();
				// The trial is started before the lead is built. The lead carries the default
				// trial plan number as a string.
				enableTrial(request,zaid, emailId);		
				Lead lead = new Lead(user,planNo+"",null, marketingLeadSource, request);  //No Inline Edit
				lead.setCRMAction("add");
				lead.setMIORGID(zaid);
				lead.setSetupName(setupName);
				logger.log(Level.SEVERE,"[CRM TRACKING SETUP] - Lead :: \n {0,e}",new Object[] { lead.toString() } ); //No Inline Edit
				// CRMPUSH_ENABLED is already required to enter this block, so this schedule always
				// runs here. The account type is 3 or 1, depending on the US sales push flag.
				if(Lead.CRMPUSH_ENABLED)
				{ int accType = lead.IsUSSalesPushEnabled() ? 3 : 1;
				  lead.setAccountType(accType);
				  lead.triggerSchedule(300000);
				  logger.log(Level.SEVERE, "Lead Addition in Old Flow : Filter : {0,e}", new Object[]{lead.getEmail()});
				}
				// A second, sandbox push is scheduled with account type 2 or 4 and its own delay
				// argument, only when the lead is schedulable and sandbox push is on.
				if(lead.isSchedulable() && lead.isSandboxPushEnabled())
				{
					int accType = lead.IsUSSetup() ? 2 : 4;
					lead.setAccountType(accType);
					lead.triggerSchedule(420000);
				}
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	@Override
	public void destroy() {

	}

	@Override
	public void init(FilterConfig arg0) throws ServletException {

	}
	/**
	 * Turns invitations stored under Invited_User for the user's email into membership. The map's
	 * keys are space ids. With pending invitations, each org space gets its MyUsers row linked to
	 * this user, and at most one matching space can become the default workspace. With none,
	 * AcceptInvite and on-premise logins are handled separately. Returns the workspace name,
	 * either as passed in or newly set.
	 */
	public static String doInvitedUserStuff(HttpServletRequest request,CreatorUser user,PublicUserMetaManagerBean pMmbi,String workspaceName, Boolean newCond) throws NumberFormatException, DataAccessException, Exception{
		CassandraDataObj invitedUserCassObj = new CassandraDataObj("Invited_User", user.getPrimaryEmail());
		Map<String,String> columnMap = invitedUserCassObj.getColumnMap();
		if (!columnMap.isEmpty())
		{
			Iterator<String> iterator = columnMap.keySet().iterator();
			String sharedBy = request.getParameter("sharedBy");
			logger.log(Level.SEVERE, "COLUMN_MAP IS NOT EMPTY <<SHAREDBY>> --> {0,e}", new Object[]{sharedBy});
			String sharedByLongVal = "";
			if(sharedBy == null && "/AcceptInvite.do".equals(request.getRequestURI()))
			{
				// On AcceptInvite without sharedBy, the display name parameter is used instead.
				sharedBy = request.getParameter("sharedByDisp");
				logger.log(Level.SEVERE, "<<SHAREDBY>> --> {0,e}", new Object[]{sharedBy});
			}
			

			// Normalizes the inviter to a space id string. A numeric value such as "123" is kept
			// as is. A screen name is converted through getZuidFromScreenName. Null stays null,
			// which matches every space below.
			sharedByLongVal = (sharedBy!= null) ? !NumberUtils.isNumber(sharedBy) ? String.valueOf(AppCreatorUtil.getZuidFromScreenName(sharedBy)) : sharedBy : null;
			while(iterator.hasNext()){
				String spaceId = iterator.next();
				ZCUsers zcuser = pMmbi.getZCUsersByZuid(Long.parseLong(spaceId));
				if(zcuser.getIsOrg()){
					// The public database may be updated only when newCond is set or the request
					// is the AcceptInvite action.
					boolean publicDBUpdateAllowed = (newCond || "/AcceptInvite.do".equals(request.getRequestURI()));
					if(!publicDBUpdateAllowed && workspaceName == null && "/ConfirmUser.do".equals(request.getRequestURI())){
						logger.log(Level.SEVERE, "CONFIRMUSER.DO DEPRECATION :: PUBLIC_DB_UPDATION STOPPED! ZUID :: {0}", new Long[]{user.getZUID()});
					}
					// Once a workspace name is known, later spaces skip this step but still get
					// their MyUsers update.
					if(workspaceName == null && publicDBUpdateAllowed)
					{
						logger.log(Level.SEVERE, "<<SHAREDBY>> --> {0}", new Object[]{sharedByLongVal});
						// The continue also skips the MyUsers update and the removeValue call, so
						// invitations from non-matching spaces stay pending.
						if((sharedByLongVal != null) && !(sharedByLongVal.equals(spaceId))){
							continue;
						}
						logger.log(Level.SEVERE,"login space id and shared id matches !!!");
						workspaceName = updatePublicDB(zcuser, user);
					}

					String userName = CreatorIAMUtil.getScreenName(user.getZUID());
					// A screen name is generated when the user has none yet.
					userName = userName == null ? CreatorIAMUtil.generateUserName(user) : userName;

					//Update the MyUsers table here.
					SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
					query.addSelectColumn(new Column(null, "*"));
					Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"),user.getPrimaryEmail(),0);
					// Matches the invited row by email, limited by the PORTAL_RELATED_USER_ROLES
					// role criterion. Only the first MyUsers row of the result is updated.
					cri = cri.and(new Criteria(new Column("MyUsers","ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
					query.setCriteria(cri);
					DataObject dobj = AppCreatorUtil.getPersistence(spaceId).get(query);
					if (!dobj.isEmpty())
					{
						Row row = dobj.getRow("MyUsers");
						row.set("USER_NAME", userName);
						row.set("ZUID", user.getZUID());
						row.set("FIRST_NAME", user.getFirstName());
						row.set("LAST_NAME", user.getLastName());
						// The invitation is marked ACCEPTED only for the space the user came
						// through, or always on-premise.
						if(((sharedByLongVal != null) && (sharedByLongVal.equals(spaceId))) || PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
							row.set("CONFIRMATION_STATUS","ACCEPTED");
						}
						dobj.updateRow(row);

						AppCreatorUtil.getPersistence(spaceId).update(dobj);
						// Membership is mirrored into the service org when one exists for the
						// space. On-premise, the user is also assigned to the account of the org's
						// creator.
						if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
							SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(spaceId),Long.parseLong(String.valueOf(row.get("ZUID"))), Integer.parseInt(String.valueOf(row.get("ROLE"))),null);
							if(ZohoCreatorUtil.IS_ONPREMISE) {
								Long orgAdminZUID = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.parseLong(spaceId)).getCreatedBy();
								UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
							    Long orgAdminZAID = Long.parseLong(userAPI.getUser(orgAdminZUID).getZaid());
							    userAPI.assignUserToOrg(user.getZUID(), orgAdminZAID, 0);
							}
						}
						//in cassandra
						UserOf userOf = new UserOf(user.getZUID());
						// Records the user's link to this space in the UserOf store.
						userOf.insertUserOfZid(Long.parseLong(spaceId), true);
					}
				}
				// Removes the invitation entry for each space reached here, whether or not it is
				// an org space.
				invitedUserCassObj.removeValue(spaceId);
			}
		}
		else{
			// No stored invitations on AcceptInvite: the target space is chosen from the user's
			// UserOf links by matching the sharedByDisp screen name.
			if("/AcceptInvite.do".equals(request.getRequestURI())){
				logger.log(Level.SEVERE, "Inside doinviteddtuffs!! Cassandra object column map empty for zoho users (Users new to creator) !! ");
				String spaceId = "";
				UserOf userOf = new UserOf(user.getZUID());
				Iterator<Long> mySpaceList = userOf.getUserOfList().iterator();
				Long loginSpaceId = request.getParameter("sharedByDisp") != null ? AppCreatorUtil.getZuidFromScreenName(request.getParameter("sharedByDisp")) : null;
				logger.log(Level.SEVERE, "COLUMN_MAP IS EMPTY <<LOGINSPACEID>> --> {0}", new Object[]{loginSpaceId});
				while(mySpaceList.hasNext()){

					Long spaceIdLong = mySpaceList.next();
					if(loginSpaceId != null && spaceIdLong.equals(loginSpaceId)){
						logger.log(Level.SEVERE,"LOGIN USER SPACE ID and SPACE ID matches = {0}", new Object[]{loginSpaceId});
						spaceId = loginSpaceId.toString();
						break;
					}
				}
				// With no matching linked space, the workspace name is returned unchanged.
				if(spaceId.isEmpty()){
					return workspaceName;
				}
				ZCUsers zcuser = pMmbi.getZCUsersByZuid(Long.parseLong(spaceId));
				if(zcuser.getIsOrg() && workspaceName == null){
					workspaceName = updatePublicDB(zcuser, user);
				}

				return workspaceName;
			}else if(columnMap.isEmpty() && PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
				UserAPI userApi = IAMProxy.getInstance().getUserAPI();
				Iterator<com.adventnet.iam.Group> groupItr = userApi.getUserPersonalGroupsIterator(user.getZUID());
				while(groupItr.hasNext()) {
					com.adventnet.iam.Group group = groupItr.next();
					GroupIn groupUsers = new GroupIn(group.getZGID());
					// Only groups whose GroupIn list contains the default space id are acted on.
					if(groupUsers.getGroupInList().contains(AppCreatorUtil.getZohoSpaceId())){
						String zuidScreenName =  "";
						Persistence pers = AppCreatorUtil.getPersistence ( "Public" );
						Long zcaidSurrogateKey = pMmbi.getZCAccountID();
						DataObject zuidDobj = pers.constructDataObject();
						Long creatorUserID  = pMmbi.getCreatorUserIdByZid( user.getZUID() );
						Row creatorZuidsRow = null;
						// A user without a creator id gets a screen-name row, a Creator_Zids row
						// and a Zuids row. The key of each new row is read into the next row
						// before a single add.
						if( creatorUserID == null  ){
							zuidScreenName = CreatorIAMUtil.generateUserName ( user );
							Row creatorScreenNameRow = new Row("Creator_ScreenNames");
							creatorScreenNameRow.set("SCREEN_NAME", zuidScreenName);
							creatorScreenNameRow.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
							zuidDobj.addRow(creatorScreenNameRow);
							creatorZuidsRow = new Row("Creator_Zids");
							creatorZuidsRow.set( "ZID", user.getZUID() );
							creatorZuidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
							creatorZuidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
							creatorZuidsRow.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
							zuidDobj.addRow ( creatorZuidsRow );
							Row zuidRow = new Row("Zuids");
							zuidRow.set("CREATOR_USER_ID", creatorZuidsRow.get("CREATOR_USER_ID"));
							zuidDobj.addRow(zuidRow);
							pers.add( zuidDobj );
						} else {
							zuidScreenName = CreatorIAMUtil.getScreenName(user.getZUID());
						}
						// The default space's screen name becomes the user's default workspace,
						// for each matching group.
						SpaceUtil.insertDefaultWorkspace(user.getZUID(), SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId()));
						SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
						sq.addSelectColumn(new Column("MyUsers", "*"));

						Criteria zuidEmailCrit = CDACriteria.get(new Column("MyUsers", "ZUID"), user.getZUID(), 0);
						zuidEmailCrit = zuidEmailCrit.or(CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), user.getPrimaryEmail(), 0));
						// An existing row with an eligible role, matched by ZUID or by email,
						// means no new row is added.
						Criteria roleCrit = CDACriteria.get(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8);
						Criteria crit = zuidEmailCrit.and(roleCrit);
						sq.setCriteria(crit);
						DataObject dobj = pers.get(sq);
						if (dobj != null) {
							Iterator<Row> iter = dobj.getRows("MyUsers");
							if (!iter.hasNext()) {
								// A limit of -1 means unlimited. Otherwise the new user is
								// inactive once active+1 exceeds the limit. For example, with a
								// limit of 10 and 10 active users, 11 > 10 gives InActive.
								int totalUsersCount = (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
								Row row = new Row("MyUsers");
								row.set("EMAIL_ID", user.getPrimaryEmail());
								row.set("USER_NAME", zuidScreenName);
								row.set("FIRST_NAME", user.getFirstName());
								row.set("LAST_NAME", user.getLastName());
								row.set("ZUID", user.getZUID());
								int activeUsersCount = TempUserDetailsUtil.getActiveUsersCount();
								if ((totalUsersCount != -1) && ((activeUsersCount + 1) > totalUsersCount)) {
									row.set("STATUS", "InActive");
								} else {
									row.set("STATUS", "Active");
								}
								row.set("CREATE_PERM", "Active");
								row.set("CONFIRMATION_STATUS","ACCEPTED");
								// The current service constant is stored in hexadecimal text. For
								// example, 26 is stored as "1a".
								row.set("SERVICES",Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
								row.set("SERVICE_STATUS",Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
								DataObject dob = new WritableDataObject();
								dob.addRow(row);
								pers.add(dob);

								if (SpaceUtil.getCurrentServiceOrg() != null) {
									SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), Integer.parseInt(String.valueOf(row.get("ROLE"))),String.valueOf(row.get("STATUS")));
								}
							}
						}
					}
				}
			}
		}
		return workspaceName;
	}
	/**
	 * Makes the org's screen name the user's default workspace and returns it. A user without a
	 * screen name is first registered with Creator_ScreenNames, Creator_Zids and Zuids rows in one
	 * add. Exceptions are logged. The name is still returned even if the default-workspace entry
	 * was not written.
	 */
	public static String updatePublicDB(ZCUsers zcuser,CreatorUser user){
		String workspaceName = null;
		try{
			workspaceName = zcuser.getScreenName();
			logger.log(Level.SEVERE,"SOID USER!!!!!!! workspaceName - {0,e}", new Object[]{workspaceName});
			Persistence pers = AppCreatorUtil.getPersistence ( "Public" );
			DataObject dataObject = new WritableDataObject();
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			// get the screen name of the user and if it is null then insert entry the datobject: else just enter it in the user space database.
			String screenName = CreatorIAMUtil.getScreenName(user.getZUID());
			if(screenName == null) {
				screenName = CreatorIAMUtil.generateUserName(user,true);
				Row creatorScreenNameRow = new Row("Creator_ScreenNames");
				creatorScreenNameRow.set("SCREEN_NAME", screenName);
				creatorScreenNameRow.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
				dataObject.addRow(creatorScreenNameRow);
				Row zuidRow = new Row("Creator_Zids");
				zuidRow.set("ZID", user.getZUID());
				zuidRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
				zuidRow.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
				dataObject.addRow(zuidRow);
				Row r = new Row("Zuids");
				r.set("CREATOR_USER_ID", zuidRow.get("CREATOR_USER_ID"));
				dataObject.addRow(r);
				pers.add(dataObject);
			}
			SpaceUtil.insertDefaultWorkspace(user.getZUID(), workspaceName);
			logger.log(Level.SEVERE,"DEFAULT WORKSPACE ENTRY MADE FOR {0,e}", new Object[] {workspaceName});
		}catch(Exception ex){
			logger.log(Level.SEVERE, "Exception occured on making entry in Public DB!!! ", ex);
		}
		return workspaceName;
	}
}
