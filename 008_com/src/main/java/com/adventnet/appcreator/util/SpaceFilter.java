/*
 * Servlet filter that checks, before each request goes on, whether the signed-in user still needs
 * an account, a workspace or links to workspaces they were invited to. Requests on the skip list,
 * requests on portal domains, requests flagged as portal, and users whose email resolves to a
 * different zuid pass straight through. Otherwise, a signup URL may redirect an eligible
 * non-member to the setup page with some query parameters carried over. A user with no reserved
 * space and no default workspace may be sent to join-or-create, get a new workspace with trial and
 * lead tracking, or be linked to invited workspaces through doInvitedUserStuff and updatePublicDB.
 * The chosen workspace is then exposed as request attributes.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.creator.sales.Lead;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.dto.ZCTransObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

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
	 * Read once when the class loads; a server name ending with this value counts as a portal
	 * unless DomainUtil reports it as a new live domain.
	 */
	private static String portalUrl = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
	/**
	 * Matched with List.contains, so only exact normalized URIs count; "/app/x" does not match
	 * "/app/". The anonymous subclass fills the list in its initializer before it is wrapped as
	 * unmodifiable.
	 */
	public static List<String> c6SignupUrls = Collections.unmodifiableList(new ArrayList<String>()
    {
        {
        	add("/userhome/dashboard");
        	add("/login.jsp");
        	add("/");
        	add("/userhome/installApp");
        	add("/userhome/builderGalleryAppInstall");
        	add("/userhome/signupSuccess");
        	add("/showCreateApp.do");
        	add("/home.do");
        	add("/app/");
        }
    });

	/**
	 * Requests that end in a redirect return early without calling the chain; every other path
	 * ends at the single chain.doFilter call at the bottom. The only exception is a skip-list or
	 * portal request, which calls the chain and returns at once.
	 */
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException
	{
		try
		{
			HttpServletRequest request = (HttpServletRequest) req;
			HttpServletResponse response = (HttpServletResponse) res;

			// Compared with the raw request URI, not the normalized one used for the signup list
			// below.
			if(SpaceUtil.SKIP_URLS.contains(request.getRequestURI()))
			{
				chain.doFilter(req, res);
				return;
			}
			else
			{
				String reqSerName = request.getServerName();
				boolean isPortal = false;
				// Portal detection tries these sources in order and stops at the first that sets
				// isPortal: the domain suffix, then a custom domain mapping, then a request
				// attribute or parameter, then a mismatch between the user and their email.
				if(portalUrl != null && !portalUrl.equals("") && reqSerName.endsWith(portalUrl) && !DomainUtil.isNewLiveDomain(reqSerName))//No I18N
				{
					isPortal = true;
				}
				if(!isPortal && reqSerName != null)
				{
					if(DomainUtil.isPortalDomain(reqSerName))
					{
						HashMap<String, String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(reqSerName);
						if(!domainMap.isEmpty())
						{
							isPortal = true;
						}
					}
				}
				if(!isPortal)
				{
					// A request attribute wins over the parameter. The parameter goes through
					// Boolean.valueOf, so only "true" in any letter case gives true; for example
					// "yes" gives false.
					isPortal = request.getAttribute("isPortal") == null ? request.getParameter("isPortal") == null ? false : Boolean.valueOf(request.getParameter("isPortal")) : (boolean) request.getAttribute("isPortal");//No I18N
				}
				CreatorUser user = CreatorIAMUtil.getCurrentUser();
				if(user != null && !isPortal)
				{
					CreatorUser cUser = CreatorIAMUtil.getUserByEmailId(user.getPrimaryEmail());
					// Looks the user up again by primary email; if nobody is found, or the found
					// zuid differs from the signed-in zuid, the request is handled as a portal
					// request and skips all setup.
					isPortal = cUser == null || cUser.getZuid() != user.getZuid();
				}
				if(isPortal)
				{
					chain.doFilter(req, res);
					return;
				}
				else
				{
					// Normalized so that the exact-match check against c6SignupUrls works on
					// variant spellings of the same path.
					String requestURI = com.adventnet.iam.security.SecurityUtil.getNormalizedURI(request.getRequestURI());
					// The setup redirect needs all of these: a cloud build, a signed-in user, a
					// signup URL, and a user who is not a service org member.
					if(!ZohoCreatorUtil.IS_ONPREMISE && user!=null && c6SignupUrls.contains(requestURI) && !SpaceUtil.isServiceOrgMember(user.getPrimaryEmail())) {
						logger.log(Level.SEVERE, "Space Filter - isServiceOrgMember : {0}", SpaceUtil.isServiceOrgMember(user.getPrimaryEmail()));
						if(SpaceUtil.isEligibleToCreateNewAccount(user)) {
							// A null result means the account may be created and the user goes to
							// the setup page; any other value is the URL the user is sent to
							// instead at the sendRedirect after this block.
							String errorRedirectURL = ZohoOneCreatorUtil.canCreateCreatorAccount(user.getZuid());
							if (errorRedirectURL == null) {
								String serPrefix = AppCreatorUtil.getServerPrefix(request);
								String setupAccountURL = "/userhome/setupaccount";//no I18n
								Map<String, String[]> paramMap = request.getParameterMap();
								boolean hasParam = false;
								// The original install URL is passed along as redirect_url only
								// when appUniqueName is present. For example, appUniqueName=crm
								// gives
								// "/userhome/setupaccount?redirect_url=<prefix>/userhome/installApp?appUniqueName=crm".
								if(requestURI.contains("/userhome/installApp")) { //No I18N
									if(paramMap.containsKey("appUniqueName")) { //No I18N
										String redirectURLParam = serPrefix+"/userhome/installApp?appUniqueName="+paramMap.get("appUniqueName")[0];//no I18n
										setupAccountURL = setupAccountURL+"?redirect_url="+redirectURLParam;
										hasParam = true;
									}
								}
								if(requestURI.contains("/userhome/builderGalleryAppInstall")) {
									if(paramMap.containsKey("appUniqueName")) {
										String redirectURLParam = serPrefix+"/userhome/builderGalleryAppInstall?appUniqueName="+paramMap.get("appUniqueName")[0];//no I18n
										setupAccountURL = setupAccountURL+"?redirect_url="+redirectURLParam;
										hasParam = true;
									}
								}
								// hasParam chooses "?" for the first appended parameter and "&"
								// for later ones; each block sets it. With only zmc=a and plan=b
								// the URL becomes "/userhome/setupaccount?zmc=a&plan=b".
								if(paramMap.containsKey("zmc")) { //No I18N
									setupAccountURL = hasParam ? setupAccountURL + "&zmc=" + paramMap.get("zmc")[0] : setupAccountURL + "?zmc=" + paramMap.get("zmc")[0]; //No I18N
									hasParam = true;
								}
								if(paramMap.containsKey("ref_value")) { //No I18N
									// ref_value is the only carried parameter that is URL-encoded
									// before it is appended.
									String refValue = URLEncoder.encode((paramMap.get("ref_value")[0]));
									setupAccountURL = hasParam ? setupAccountURL + "&ref_value=" + refValue : setupAccountURL + "?ref_value=" + refValue;
									hasParam = true;
								}
								if(paramMap.containsKey("plan")) { //No I18N
									setupAccountURL = hasParam ? setupAccountURL + "&plan=" + paramMap.get("plan")[0] : setupAccountURL + "?plan=" + paramMap.get("plan")[0]; //No I18N
									hasParam = true;
								}
								if(paramMap.containsKey("complimentary_plan_id")) { //No I18N
									setupAccountURL = hasParam ? setupAccountURL + "&complimentary_plan_id=" + paramMap.get("complimentary_plan_id")[0] : setupAccountURL + "?complimentary_plan_id=" + paramMap.get("complimentary_plan_id")[0]; //No I18N
									hasParam = true;
								}

								// "/app/" redirects to an absolute URL built from the request
								// scheme and the creatorservername rebrand value; every other
								// signup URL redirects under the current server prefix.
								if (requestURI.equals("/app/")) {
									String serverName = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");//No I18N
									String redirectUrl = serverName + setupAccountURL;
									logger.log(Level.SEVERE, "Redirecting to {0}", redirectUrl); //No I18N
									response.sendRedirect(redirectUrl);
									return;
								}else {
									String redirectUrl = serPrefix + setupAccountURL;
									logger.log(Level.SEVERE, "Redirecting to {0}", redirectUrl); //No I18N
									response.sendRedirect(redirectUrl);
									return;
								}
							}
							// Reached only when canCreateCreatorAccount returned a URL. A user who
							// is not eligible skips this block entirely and goes on to the
							// workspace checks below.
							response.sendRedirect(errorRedirectURL);
							return;
						}
					}
					logger.log(Level.INFO, "RequestURI : {0,e}", request.getRequestURL().toString());
					// Becomes true when the user may be set up without join-or-create;
					// doInvitedUserStuff later uses it to allow writes to the public database.
					boolean  newCond = Boolean.FALSE;
					if(user != null)
					{
						Boolean isSpaceReserved = Boolean.FALSE;
						// The space counts as reserved only when a data space exists for the zuid,
						// its ZID details carry a space creator user id, and isWorkspaceCreated is
						// not NO_SPACE. A reserved space skips all further setup.
						if(((Collaboration) BeanUtil.lookup("CollaborationBean")).dataSpaceExists(""+user.getZuid()))
						{
							PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
							ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(pmmb.getCreatorUserIdByZid(user.getZuid()));
							if(zidDetails != null && zidDetails.getSpaceIdCreatorUserId() != null && SpaceUtil.isWorkspaceCreated(user.getZuid())!=SpaceUtil.NO_SPACE)
							{
								isSpaceReserved = Boolean.TRUE;
							}
						}
						if(!isSpaceReserved)
						{
							boolean hasNodefaultWorkspace = Boolean.FALSE;
							// Only users without a default workspace get further processing;
							// anyone else goes straight to the chain.
							hasNodefaultWorkspace = SpaceUtil.getDefaultWorkspace(user.getZuid()) == null;
							String companyName ="";
							if(hasNodefaultWorkspace)
							{
								String workspaceName = null;
								PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
								Long creatorUserId = pMmbi.getCreatorUserIdByZid(user.getZuid());
								// A null creator user id means the zuid has not been registered
								// yet.
								if(creatorUserId == null)
								{
									// A service org member, or a user whose org has
									// auto-provisioning enabled, may continue without
									// join-or-create.
									if(SpaceUtil.isServiceOrgMember(user.getPrimaryEmail()) || BusinessUtil.isAutoProvisionEnabled(user.getZoid()))
									{
										newCond=true;
									}
									if(SpaceUtil.REDIRECT_URLS.contains(request.getRequestURI()))
									{
										if(!newCond)
										{
											// On "/" or a login.jsp URI only, a user invited by a
											// single-org user who belongs to an org (zoid not -1)
											// may also continue, but only if the inviting
											// workspace's super admin is in the same org (checked
											// below).
											newCond = (request.getRequestURI().equals("/") || request.getRequestURI().contains("/login.jsp")) && SpaceUtil.isInvitedBySingleOrgUser(user.getPrimaryEmail()) && user.getZoid() != -1L;
											if(newCond)
											{
												SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
		 										Set<Long> workSpaceList =  sharedWorkSpaceApi.getWorkspacesForNonZohoUser(user.getPrimaryEmail());
		 										String scope = "";
		 										// With no pending workspace the bean is looked up
		 										// with an empty scope. With several, the first
		 										// element of the set's array is used, so the choice
		 										// depends on the set's iteration order.
		 										if(workSpaceList.size()>0)
		 										{
		 											scope = workSpaceList.toArray(new Long[workSpaceList.size()])[0].toString();
		 										}
		 										final ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scope);
												Long adminZuid = zohoCreatorBean.getSuperAdminZuid();
												CreatorUser  adminUser = CreatorIAMUtil.getUserByZuid(adminZuid);
												newCond = user.getZoid() == adminUser.getZoid();
											}
										}
										// On-premise builds never redirect here; the request goes
										// on to doInvitedUserStuff.
										if(!newCond && !PropertiesUtil.ZCProperties.isOnPremiseVersion())
										{ 
											((HttpServletResponse) res).sendRedirect("/joinOrCreate.do");
											return;
										}
									}
								}
								else if(SpaceUtil.isWorkspaceCreated(user.getZuid()) == SpaceUtil.NO_SPACE && (SpaceUtil.SPACE_CREATION_URI.contains(request.getRequestURI()) || ApiUtil.isWorkspaceCreationNeeded(request.getRequestURI())) && (request.getParameter("sharedBy") == null || "Public".equals(request.getParameter("sharedBy"))
 										|| request.getParameter("sharedBy").equals(String.valueOf(SpaceUtil.getSpaceIdForAdminZuid(user.getZuid()))) ))
								{
									// Reached for a registered user with no workspace yet, on a
									// URI that needs one, when sharedBy is absent, "Public", or
									// the user's own space id. The isGUser flag is cleared when
									// the email's domain is registered as a ZCDomain whose
									// isDomain() is true.
									Boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
									if(isGUser)
									{
										String domainName = user.getPrimaryEmail().split("@")[1];
										ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
										if(zcDomain != null && zcDomain.isDomain())
										{
											isGUser = Boolean.FALSE;
										}
									}
									// Plan and lead data are read from ZuidVsPlanNew here, before
									// the workspace is created, and are used afterwards to decide
									// on tracking.
									ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(user.getZuid());
									String spaceID = zuidVsPlanNew.getSpaceId();
									String leadSource = zuidVsPlanNew.getLeadSource();
									String marketingleadSource = zuidVsPlanNew.getMarketingLeadSource();
									Integer currentPlan = zuidVsPlanNew.getPlan();
									companyName = zuidVsPlanNew.getCompanyName();
									logger.log(Level.SEVERE, "Creation of workspace for zuid: {0,e}", user.getZuid());
									
									workspaceName = ZohoCreatorUtil.createWorkspace(request, user, isGUser, false);
									// A null plan counts as not free, so no tracking entry is made
									// for it.
									boolean isFreePlan = currentPlan != null && ZCPlanMeta.getInstance().isFreePlan(currentPlan) ;
									// Tracking needs a free plan and one of the listed lead
									// sources or marketing lead sources.
									if(isFreePlan && ("Other Zoho Service".equals(leadSource) 
											|| ("SharedApps").equals(leadSource) 
											|| ("Registration Others").equals(marketingleadSource) 
											|| ("Registration Zoho").equals(marketingleadSource) 
											|| ("Registration SharedApps").equals(marketingleadSource)))
									{
										doTrackingEntry(request, user, spaceID, workspaceName, leadSource, marketingleadSource);
									}
								}
								// Skipped on the join-or-create, logout and newLivePage URIs. A
								// workspace name set by the creation branch is passed in and is
								// replaced only where doInvitedUserStuff finds it null.
								if(!"/joinOrCreate.do".equals(request.getRequestURI()) && !"/logoutpage.jsp".equals(request.getRequestURI()) && !request.getRequestURI().equals("/newLivePage.do"))//No I18N
								{
									logger.log(Level.SEVERE, "doInvitedUserStuff invoked for zuid : {0,e}, through Request URI : {1,e} ",  new Object[]{user.getZuid(), request.getRequestURI()});
									workspaceName = doInvitedUserStuff(request, user, pMmbi, workspaceName, newCond);
								}
								if(workspaceName != null)
								{
									// companyName is still "" unless the creation branch ran, so
									// the company name is stored only after a new workspace is
									// created and the result is the user's own admin space.
									Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(user.getZuid());
									String adminWorkspace =  spaceId != null ? SpaceUtil.getScreenNameFromZid(spaceId): null;
									if(adminWorkspace != null && adminWorkspace.equals(workspaceName))
									{
									Long userId = pMmbi.getCreatorUserIdByZid(spaceId);
										if(userId != null && !"".equals(companyName))
										{
											AppCreatorUtil.addOrUpdateCompanyName(spaceId.toString(), companyName);
										}
									}
									// Downstream handlers read the selected workspace from these
									// attributes: sharedBy holds the space id, sharedByDisp the
									// screen name, and isOrg is always true.
									ZCUsers zcUser = pMmbi.getZCUsersByScreenName(workspaceName);
									request.setAttribute("sharedBy", zcUser.getSpaceId().toString());//No I18N
									request.setAttribute("sharedByDisp", workspaceName);//No I18N
									request.setAttribute("isOrg", true);//No I18N
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Every failure, including an IOException from sendRedirect, is wrapped and thrown, so
			// the chain is not called for that request.
			logger.log(Level.SEVERE, "Error while creating space ", e);
			throw new RuntimeException(e);
		}
		chain.doFilter(req, res);
	}

	/**
	 * Asks the store to start the default trial plan for the space. On a "success" result, the
	 * returned expirydate becomes the next transaction date and the plan update runs in
	 * OTHER_USERS mode. Every failure is logged and swallowed, so a caller cannot tell whether the
	 * trial was enabled.
	 */
	public static void enableTrial(HttpServletRequest request, String spaceId, String emailId){
		try{
			logger.log(Level.SEVERE, "enableTrial invoked for spaceId : {0,e}", spaceId); //Enable Trial for TrialPlan
			int planNo = ZCPlanMeta.getInstance().getDefaultTrial();
			JSONObject trialDetails = new JSONObject();
			// The store plan id is derived from the default trial plan number through PricingUtil,
			// and the caller's remote address goes along as the user IP.
			trialDetails.put("serviceid", 901);
			trialDetails.put("planid", String.valueOf(PricingUtil.getStorePlanID(planNo)));
			trialDetails.put("zId", spaceId);
			trialDetails.put("emailid", emailId);
			trialDetails.put("remoteuserip",request.getRemoteAddr());
			JSONObject response = ZCStore.getInstance().enableTrial(trialDetails);

			if(response.has("result") && "success".equals(String.valueOf(response.get("result")))){
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");   
				String exprDate = String.valueOf(response.get("expirydate"));
				// expirydate is parsed as epoch milliseconds; a non-numeric value throws
				// NumberFormatException, which the catch below logs.
				Timestamp nextPayDate = new Timestamp(Long.parseLong(exprDate));
				String profileId = String.valueOf(response.get("profileid"));
				UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
				// The transaction time is set to the current time plus 2000 ms.
				Timestamp transactionTime = new Timestamp(System.currentTimeMillis() + 2000); 
				ZCTransObject paymentDetails = AccountProfile.getCreatorTransObject(Long.parseLong(spaceId), planNo);
				paymentDetails.setProfileId(profileId);
				paymentDetails.setNextTransactionDate(nextPayDate);
				paymentDetails.setTransactionTime(transactionTime);
				paymentDetails.setMode(PricingConstants.SubscriptionMode.OTHER_USERS);
				updatePlan.updateProcess(paymentDetails);
			}
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "Enable Trial Plan for shared users ", ex);
		}

	}

    
    /**
     * Pushes a lead for a newly created free workspace and first enables the trial through
     * enableTrial. Tracking is on unless the isZohoCRMTracking request attribute is false or
     * skipMarketing is "true", and it also needs the setup-level switch and Lead.CRMPUSH_ENABLED.
     * Errors are logged, never thrown.
     */
    private static void doTrackingEntry(HttpServletRequest request, CreatorUser user, String zaid, String screenName, String subLeadSource, String marketingLeadSource){
		try 
		{
			logger.log(Level.SEVERE, "doTrackingEntry invoked for spaceId : {0,e}", zaid);
			
			boolean isZohoCRMTracking = request.getAttribute("isZohoCRMTracking") != null ? (boolean) request.getAttribute("isZohoCRMTracking") : true;
            String skipMarketing = request.getParameter("skipMarketing");
            if(Boolean.parseBoolean(skipMarketing))
            {
                isZohoCRMTracking = false;
            }

			boolean isZohoCRMPushAvailable = AccountProfile.isCRMTrackingEnabledForCurrentSetup() && Lead.CRMPUSH_ENABLED && isZohoCRMTracking;
			if(isZohoCRMPushAvailable)
			{
				// Falls back to "us" when ZC_SETUPNAME is null or empty.
				String setupName = StringUtils.isNotEmpty(DataModelConstants.ZC_SETUPNAME) ? DataModelConstants.ZC_SETUPNAME : "us";
				String emailId = user.getPrimaryEmail();
				int planNo = ZCPlanMeta.getInstance().getDefaultTrial();
				enableTrial(request, zaid, emailId);

				// Lead addition in Creator
				Lead lead = new Lead(user, "" + planNo, null, marketingLeadSource, "", request);
				lead.setCRMAction("add");
				lead.setMIORGID(zaid);
				lead.setSetupName(setupName);
				logger.log(Level.SEVERE, "[CRM TRACKING SETUP] - Lead :: \n {0,e}", lead.toString());
				// Always true here, because isZohoCRMPushAvailable already required
				// Lead.CRMPUSH_ENABLED, so the 300000 schedule always runs; the 420000 one runs
				// only for a schedulable lead with sandbox push enabled.
				if(Lead.CRMPUSH_ENABLED)
				{
					lead.triggerSchedule(300000);
					logger.log(Level.SEVERE, "Lead Addition in Old Flow : Filter : {0,e}", lead.getEmail());
				}
				if(lead.isSchedulable() && lead.isSandboxPushEnabled())
				{
					lead.triggerSchedule(420000);
				}
			}
			
		} catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
    }

	/**
	 * No setup or teardown is needed; the filter keeps only static state.
	 */
	public void destroy() {
	}

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	/**
	 * Links the user to org workspaces they were invited to and returns the workspace name, which
	 * is the passed-in name unless it was null and a public DB update set it. Pending invitations
	 * keyed by email take priority. Without them, an AcceptInvite request may use a workspace
	 * already linked to the zuid, and an on-premise build may add the user to the default space
	 * through a personal group.
	 */
	public static String doInvitedUserStuff(HttpServletRequest request, CreatorUser user, PublicUserMetaManagerBean pMmbi, String workspaceName, Boolean newCond) throws NumberFormatException, DataAccessException, Exception {
		SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
			Set<String> workSpaceList = new HashSet<>();
			// Space ids are turned into strings so they can be compared with sharedByLongVal.
			workSpaceList.addAll(sharedWorkSpaceApi.getWorkspacesForNonZohoUser(user.getPrimaryEmail()).stream().map(num -> num.toString()).collect(Collectors.toSet()));
			if(!workSpaceList.isEmpty())
			{
				String sharedBy = request.getParameter("sharedBy");//No I18N
				logger.log(Level.SEVERE, "COLUMN_MAP IS NOT EMPTY <<SHAREDBY>> --> {0,e}",sharedBy);//No I18N
				String sharedByLongVal = "";
				// Only AcceptInvite falls back to the sharedByDisp parameter when sharedBy is
				// missing.
				if(sharedBy == null && "/AcceptInvite.do".equals(request.getRequestURI()))
				{
					sharedBy = request.getParameter("sharedByDisp");//No I18N
			        logger.log(Level.SEVERE, "<<SHAREDBY>> --> {0,e}", sharedBy);//No I18N
				}
				// A numeric sharedBy is used as is; any other value is treated as a screen name
				// and resolved to an id. A missing sharedBy gives null, which means no workspace
				// filter.
				sharedByLongVal = sharedBy != null ? NumberUtils.isNumber(sharedBy) ? sharedBy : String.valueOf(AppCreatorUtil.getZuidFromScreenName(sharedBy)) : null;
				for (String spaceId : workSpaceList)
				{
				    ZCUsers zcuser = pMmbi.getZCUsersBySpaceId(Long.parseLong(spaceId));
					// A workspace that is not an org skips the user linking, but its pending
					// invitation is still removed at the end of the loop.
					if(zcuser.getIsOrg())
					{
						// The public database may be written only when the filter allowed it
						// through newCond or the request is AcceptInvite.
						boolean publicDBUpdateAllowed = newCond || "/AcceptInvite.do".equals(request.getRequestURI());
						if(!publicDBUpdateAllowed && workspaceName == null && "/ConfirmUser.do".equals(request.getRequestURI())) {
							logger.log(Level.SEVERE, "CONFIRMUSER.DO DEPRECATION :: PUBLIC_DB_UPDATION STOPPED! ZUID :: {0}", new Long[] { user.getZuid()});
						}
						if(workspaceName == null && publicDBUpdateAllowed) 
						{
							logger.log(Level.SEVERE, "<<SHAREDBY>> --> {0}",sharedByLongVal);
							// When a sharedBy is given, only the matching workspace is linked.
							// Others hit continue, which also skips the removal below, so their
							// pending invitations stay.
							if(sharedByLongVal == null || sharedByLongVal.equals(spaceId))
							{
								logger.log(Level.SEVERE, "login space id and shared id matches !!!");
								// Once workspaceName is set, later iterations skip this block and
								// only update MyUsers rows.
								workspaceName = updatePublicDB(zcuser, user);
							}
							else
							{
								continue;
							}
						}
						String userName = CreatorIAMUtil.getScreenName(user.getZuid());
						userName = userName == null ? CreatorIAMUtil.generateUserName(user) : userName;
						SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));//No I18N
						query.addSelectColumn(new Column(null, "*"));//No I18N
						// Finds the user's MyUsers row in that workspace by email, combined with a
						// ROLE condition on PORTAL_RELATED_USER_ROLES.
						Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), user.getPrimaryEmail(), 0).and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));//No I18N
						query.setCriteria(cri);
						DataObject dobj = AppCreatorUtil.getPersistence(spaceId).get(query);
						if(!dobj.isEmpty())
						{
							// getRow returns a single row, so only one matching MyUsers row is
							// updated even if several match.
							Row row = dobj.getRow("MyUsers");//No I18N
							row.set("USER_NAME", userName); //No I18N
							row.set("ZUID", user.getZuid()); //No I18N
							// The invitation is marked ACCEPTED only for the workspace named by
							// sharedBy, or always on on-premise builds.
							if((sharedByLongVal!=null && sharedByLongVal.equals(spaceId))|| PropertiesUtil.ZCProperties.isOnPremiseVersion())//cmp onpremise
							{
								row.set("CONFIRMATION_STATUS", "ACCEPTED");//No I18N
							}
							dobj.updateRow(row);
							AppCreatorUtil.getPersistence(spaceId).update(dobj);
							// The service org mirrors the row's ZUID and ROLE; on-premise builds
							// also assign the user to the account of the org's creator.
							if(SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) { //cmp check
								SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(spaceId), Long.parseLong(String.valueOf(row.get("ZUID"))),Integer.parseInt(String.valueOf(row.get("ROLE"))), null); //No I18N
								if(ZohoCreatorUtil.IS_ONPREMISE) {
									Long orgAdminZUID =  IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.parseLong(spaceId)).getCreatedBy();
									UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
									Long orgAdminZAID = Long.parseLong(userAPI.getUser(orgAdminZUID).getZaid());
									userAPI.assignUserToOrg(user.getZuid(), orgAdminZAID, 0);
								}
							}
							sharedWorkSpaceApi.insertWorkspaceForZohoUser(user.getZuid(), Long.parseLong(spaceId));
						}
					}
					// Runs for every workspace not skipped by continue, org or not, so the
					// email-keyed invitation is removed once processed.
					sharedWorkSpaceApi.removeWorkspaceForNonZohoUser(user.getPrimaryEmail(), Long.parseLong(spaceId));
				}
			}
			else {
				// With no pending invitations by email, AcceptInvite looks for the sharedByDisp
				// workspace among those already linked to the zuid.
				if("/AcceptInvite.do".equals(request.getRequestURI()))
				{
					logger.log(Level.SEVERE, "Inside doinviteddtuffs!! Cassandra object column map empty for zoho users (Users new to creator) !! ");//No I18N
					String spaceId = "";
					Long loginSpaceId = request.getParameter("sharedByDisp")!=null ? AppCreatorUtil.getZuidFromScreenName(request.getParameter("sharedByDisp")) : null;
					logger.log(Level.SEVERE, "COLUMN_MAP IS EMPTY <<LOGINSPACEID>> --> {0}",loginSpaceId);
					for (Long spaceIdLong : sharedWorkSpaceApi.getWorkspacesForZohoUser(user.getZuid())) 
					{
						if (loginSpaceId!=null && spaceIdLong.equals(loginSpaceId)) 
						{
							logger.log(Level.SEVERE, "LOGIN USER SPACE ID and SPACE ID matches = {0}", loginSpaceId);
							spaceId = loginSpaceId.toString();
							break;
						}
					}
					// No match, or no sharedByDisp, returns the name unchanged.
					if("".equals(spaceId))
					{
						return workspaceName;
					}
					ZCUsers zcuser = pMmbi.getZCUsersBySpaceId(Long.parseLong(spaceId));
					if(zcuser.getIsOrg () && workspaceName == null)
					{
						workspaceName = updatePublicDB(zcuser, user);
					}
					return workspaceName;
				}
				// The isEmpty test always holds in this branch, so only the on-premise check
				// decides.
				if(workSpaceList.isEmpty() && PropertiesUtil.ZCProperties.isOnPremiseVersion())//cmp onpremise
				{
					UserAPI userApi= IAMProxy.getInstance().getUserAPI();
					Iterator<Group> groupItr =userApi.getUserPersonalGroupsIterator(user.getZuid());	 
					while(groupItr.hasNext())
					{
						Group group = groupItr.next();
						// Only personal groups that have access to the default space
						// (getZohoSpaceId) cause the user to be registered there.
						if(sharedWorkSpaceApi.getWorkspacesForGroup(group.getZGID()).contains(AppCreatorUtil.getZohoSpaceId()))
						{
							String zuidScreenName="";
							Persistence pers = AppCreatorUtil.getPersistence("Public");
							Long zcaidSurrogateKey = pMmbi.getZCAccountID();
							DataObject zuidDobj = DataAccess.constructDataObject();

							//insert user if not already present in Creator
							Long creatorUserID = pMmbi.getCreatorUserIdByZid(user.getZuid());
							Row creatorZuidsRow = null;
							// The three rows are built in order because each later row copies an
							// id (SCREEN_NAME_ID, then CREATOR_USER_ID) from the row before, and
							// all are added in one pers.add call.
							if(creatorUserID==null)
							{
								zuidScreenName = CreatorIAMUtil.generateUserName(user);

								Row creatorScreenNameRow = new Row("Creator_ScreenNames");//No I18N
								creatorScreenNameRow.set("SCREEN_NAME", zuidScreenName);//No I18N
								creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);//No I18N
								zuidDobj.addRow(creatorScreenNameRow);

								creatorZuidsRow = new Row("Creator_Zids");//No I18N
								creatorZuidsRow.set("ZID", user.getZuid());//No I18N
								creatorZuidsRow.set("SIGNUP_TIME", System.currentTimeMillis());//No I18N
								creatorZuidsRow.set("SCREEN_NAME_ID",creatorScreenNameRow.get("SCREEN_NAME_ID"));//No I18N
								creatorZuidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);//No I18N
								zuidDobj.addRow(creatorZuidsRow);

								Row zuidRow = new Row("Zuids");//No I18N
								zuidRow.set("CREATOR_USER_ID", creatorZuidsRow.get("CREATOR_USER_ID"));//No I18N
								zuidDobj.addRow(zuidRow);								
								pers.add(zuidDobj);
							}
							else
							{
								zuidScreenName = CreatorIAMUtil.getScreenName(user.getZuid());
							}


							// The default workspace becomes the screen name of the default space,
							// whether or not the user was just registered.
							SpaceUtil.insertDefaultWorkspace(user.getZuid(),SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId()));
							//insert user if not already present in MyUsers
							SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));//No I18N
							sq.addSelectColumn(new Column("MyUsers", "*"));//No I18N
							// An existing row is one that matches the zuid or the email and has a
							// role in ELIGIBLE_USER_ROLES.
							Criteria zuidEmailCrit = ZCCriteria.get(new Column("MyUsers", "ZUID"), user.getZuid(), 0);//No I18N
							zuidEmailCrit = zuidEmailCrit.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), user.getPrimaryEmail(), 0));//No I18N
							Criteria roleCrit = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);//No I18N
							Criteria crit = zuidEmailCrit.and(roleCrit);
							sq.setCriteria(crit);
							DataObject dobj = pers.get(sq);

							if(dobj != null)
							{
								Iterator<Row> iter = dobj.getRows("MyUsers");//No I18N								
								// A MyUsers row is added only when no existing row matched.
								if(!iter.hasNext())
								{
									int totalUsersCount=(int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
									Row row = new Row("MyUsers");//No I18N
									row.set("EMAIL_ID", user.getPrimaryEmail());//No I18N
									row.set("TEMP_EMAIL_ID", user.getPrimaryEmail());//No I18N
									row.set("USER_NAME",zuidScreenName);//No I18N
									row.set("FIRST_NAME",user.getFirstName());//No I18N
									row.set("LAST_NAME",user.getLastName());//No I18N
									row.set("ZUID", user.getZuid());//No I18N
									int activeUsersCount = TempUserDetailsUtil.getActiveUsersCount();//No I18N
									// A max limit of -1 means no limit. With a limit of 10 and 10
									// active users, 10+1 > 10 gives InActive.
									if(totalUsersCount != -1 && activeUsersCount+1 > totalUsersCount)//No I18N 
									{ 
										row.set("STATUS", "InActive");
									}
									else { 
										row.set("STATUS", "Active");
									}
									row.set("CONFIRMATION_STATUS","ACCEPTED");//No I18N
									row.set("REGISTRY_ID",ShareSettingsUtil.getUserRegistryId());//No I18N
									row.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);//No I18N
									row.set("CREATED_DATETIME",System.currentTimeMillis());//No I18N
									DataObject dob = new WritableDataObject();
									dob.addRow(row);
									pers.add(dob);
								    if(SpaceUtil.getCurrentServiceOrg() != null)
									 {
								    	SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))),Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS"))); //No I18N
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
	 * Returns the org workspace's screen name after registering the user's screen name rows if
	 * they have none, then records that workspace as the user's default. Failures are only logged;
	 * the name is returned even if a later step failed, and is null only if reading the screen
	 * name itself threw.
	 */
	public static String updatePublicDB(ZCUsers zcuser, CreatorUser user)
	{
		String workspaceName = null;
		try
		{
			workspaceName = zcuser.getScreenName();
			logger.log(Level.SEVERE,"SOID USER!!!!!!! workspaceName - {0,e}",workspaceName);
			Persistence pers = AppCreatorUtil.getPersistence("Public");
			DataObject dataObject = new WritableDataObject();
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			String screenName = CreatorIAMUtil.getScreenName(user.getZuid());
			if(screenName == null)
			{
				screenName = CreatorIAMUtil.generateUserName(user,true);
				// These three rows mirror the registration in doInvitedUserStuff: later rows copy
				// SCREEN_NAME_ID and CREATOR_USER_ID from the earlier ones, and all are added in
				// one call.
				Row creatorScreenNameRow = new Row("Creator_ScreenNames");
				creatorScreenNameRow.set("SCREEN_NAME", screenName);                                   
				creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				dataObject.addRow(creatorScreenNameRow);

				Row zuidRow = new Row("Creator_Zids");
				zuidRow.set("ZID",user.getZuid());                                      
				zuidRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
				zuidRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				dataObject.addRow(zuidRow);
				Row r = new Row("Zuids");

				r.set("CREATOR_USER_ID",zuidRow.get("CREATOR_USER_ID"));
				dataObject.addRow(r);
				pers.add(dataObject);
			}
			SpaceUtil.insertDefaultWorkspace(user.getZuid(),workspaceName);
			logger.log(Level.SEVERE, "DEFAULT WORKSPACE ENTRY MADE FOR {0,e}",workspaceName);
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Exception occured on making entry in Public DB!!! ",ex);
		}
		return workspaceName;
	}
}
