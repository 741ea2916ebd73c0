/*
 * Runs before each Struts2 action it is mapped to, preparing request attributes and deciding
 * whether the request continues, is redirected or is forwarded elsewhere. intercept first applies
 * redirects based on the current org's account type, then fills login-user and device attributes,
 * resolves the owning account id (sharedBy) and may switch to an edit-support user. It then takes
 * one of two paths: if ZuidVsPlanNew.getInstance(sharedBy) finds a record, plan attributes are set
 * under the "Public" scope; otherwise they come from the account's transaction and user records,
 * possibly after a redirect to a default workspace. termsAndConditions is consulted midway and
 * ends the request when it forwards or redirects. Returning null from intercept means the response
 * was already written and the action does not run.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Config;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.action.ServiceAction;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request fields, only the static logger; per-request data travels through request
 * attributes, the action context and the current-user state set through CreatorIAMUtil.
 */
public class ZuidInterceptor extends ThreadLocalInterceptor {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(ZuidInterceptor.class.getName());

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {

		// Both objects come from the Struts2 thread-bound context, so they are the servlet request
		// and response of the current action.
		final HttpServletRequest request = ServletActionContext.getRequest();
		final HttpServletResponse response = ServletActionContext.getResponse();
		// Static params from the action's configuration; sharedBy, scopeName and appLinkName are
		// read from here as fallbacks below.
		Map<String, String> params = invocation.getProxy().getConfig().getParams();
		
		// Set before any redirect or forward so every later response path writes UTF-8.
		response.setCharacterEncoding("UTF-8");
		boolean isCreatorPlusAcc = false, isC6Account = false;
		boolean isZCPlatform = DataModelConstants.IS_PLATFORM_SERVER;
		// A null org skips the whole org block, and both account flags stay false.
		ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
		LOGGER.log(Level.INFO, "[ZOHO_ONE_INFO] Is ZohoOne Org :: {0} ", zoOrg != null);
		if(zoOrg != null) {
			// A null account type counts as not CREATORPLUS instead of throwing.
			isCreatorPlusAcc = zoOrg.getAccountType() != null ? zoOrg.getAccountType().equals("CREATORPLUS") : false;
			if(isCreatorPlusAcc) {
				JSONArray propertiesArray = (JSONArray) zoOrg.getProperty("properties");
				if(propertiesArray != null) {
					for(int i=0; i<propertiesArray.length(); i++) {
						JSONObject propertyJSON = propertiesArray.getJSONObject(i);
						// Only the creator_version property changes the flags: value c6 sets
						// isC6Account and clears isCreatorPlusAcc, and any other value clears
						// isC6Account and sets isCreatorPlusAcc back to true. If the property
						// appears more than once, the last entry wins.
						if(propertyJSON.getString("prop_name").equals("creator_version")) {
							isC6Account = propertyJSON.getString("prop_value").equals("c6");
							isCreatorPlusAcc = !isC6Account;
						}
					}
				}
			}
			LOGGER.log(Level.INFO, "[ZOHO_ONE_INFO] Accout Type :: {0} , Org ID :: {1} , Redirection URL :: {2}", new Object[] { zoOrg.getAccountType(), zoOrg.getOrgId(), zoOrg.getRedirectURL() });
			if(isC6Account) {
				LOGGER.log(Level.INFO, "[ZOHO_ONE_INFO] C6 ACCOUNT :: {0} ", new Object[] {request.getRequestURI() });
				// For c6 accounts, dashboard pages under /userhome are rerouted, except upgrade
				// and joinorg URIs. Example: /userhome/space1/dashboard/setup is cut at the first
				// /dashboard and becomes /userhome/space1/admindashboard.
				if(request.getRequestURI().startsWith("/userhome/") && request.getRequestURI().contains("/dashboard") && !request.getRequestURI().contains("/upgrade") && !request.getRequestURI().endsWith("/joinorg")) {
					String c6DashboardUrl = request.getRequestURI();
					LOGGER.log(Level.INFO, "[ZOHO_ONE_INFO] DASHBOARD URL CHECK :: {0}", c6DashboardUrl);
					int index = c6DashboardUrl.indexOf("/dashboard");
					c6DashboardUrl = c6DashboardUrl.substring(0, index) + "/admindashboard";
					LOGGER.log(Level.INFO, "[ZOHO_ONE_INFO] C6 ACCOUNT REDIRECTION :: {0}", c6DashboardUrl);
					response.sendRedirect(c6DashboardUrl);
					return null;
				}
			}
			String serviceURL = request.getRequestURI().substring(1); // To remove the '/' at starting of URL
			LOGGER.log(Level.SEVERE, "[UNIFIED UI ZOHO_ONE] sharedBy_param :: {0,e} , sharedBy_request :: {1,e}", new Object[] {params.get("sharedBy") , request.getAttribute("sharedBy")});
			// The sharedBy request attribute takes precedence over the action param; a null result
			// means no iframe redirect applies.
			String redirectURL = ZohoOneCreatorUtil.getRedirectUrlToIframe(zoOrg, serviceURL, request.getAttribute("sharedBy") != null ? (String) request.getAttribute("sharedBy") : params.get("sharedBy"));
			if(redirectURL != null) {
				String queryString = request.getQueryString();
				// With no query string the edit redirect is allowed; with one, it is suppressed
				// when xajazc=true or targetElem=setting appears anywhere in it.
				boolean editRedirection = queryString != null ? (!queryString.contains("xajazc=true") && !queryString.contains("targetElem=setting")) : true;
				// Only a form edit path with exactly two segments after appbuilder counts, because
				// neither segment may contain a slash. For example, appbuilder/owner1/app1/edit
				// matches, but appbuilder/owner1/app1/form1/edit does not.
				boolean formEditRedirection = serviceURL.endsWith("/edit") ? Pattern.matches("appbuilder/([A-Za-z0-9_.-]*)/([A-Za-z0-9_.-]*)/edit", serviceURL) : false;
				// Redirects to the iframe URL for the userhome dashboard and any dashboard setup
				// page. Appbuilder settings, workflow and form edit pages are redirected too, but
				// only when editRedirection allows it.
				if(	   (serviceURL.startsWith("userhome/") && serviceURL.endsWith("/dashboard")) 
					|| (serviceURL.endsWith("/dashboard/setup")) 
					|| (serviceURL.startsWith("appbuilder/") && (serviceURL.endsWith("/settings/edit") || serviceURL.endsWith("/workflow/edit") || formEditRedirection) && editRedirection)) {
					response.sendRedirect(redirectURL);
					return null;
				}
			}
			// Reached only when no earlier redirect fired; plain org accounts with a redirect URL
			// are sent there, while CREATORPLUS and c6 accounts continue.
			if(!isCreatorPlusAcc && zoOrg.getRedirectURL() != null && !isC6Account) {
				LOGGER.log(Level.INFO, "ZOHO_ONE :: Trial Expired : Redirecting to - "+ zoOrg.getRedirectURL());
				response.sendRedirect(zoOrg.getRedirectURL());
				return null;
			}
		}
		// Account setup skips every later check, including the plan and user lookups, and runs the
		// action directly.
		if(request.getRequestURI().equals("/userhome/setupaccount") ) {
			return invocation.invoke();
		}

		// Used further down to test the plans in the license array for free plans.
		ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();
		request.setAttribute("isZCPlatform", isZCPlatform);
		request.setAttribute("isCreatorPlusAcc", isCreatorPlusAcc);
		// These three attributes describe the signed-in user; they are overwritten below if edit
		// support switches the current user.
		request.setAttribute("loginUser", ZohoCreatorUtil.getLoginUserZuid());
		request.setAttribute("loginUserDisp", ZohoCreatorUtil.getLoginUserName());
		request.setAttribute("loginUserEmail", ZohoCreatorUtil.getLoginUserEmail());

		String sharedBy = null;
		String headerName = request.getHeader("zc_device_info");

		// The zc_device_info header is parsed into a map whose devicetype and os entries become
		// the device_type and os_type attributes.
		HashMap<String, String> device_info = AppCreatorUtil.getDeviceInfo(headerName);

		request.setAttribute("device_type", device_info.get("devicetype"));
		request.setAttribute("os_type", device_info.get("os"));
		request.setAttribute("disasterOccured", ConfigUtil.getIsReadOnlyMode());

		// sharedBy is resolved in order: request attribute, action param sharedBy, action param
		// scopeName, then request parameter sharedBy. If all are null or the result is Public, the
		// login user id from the attribute set above is used.
		sharedBy = (String) request.getAttribute("sharedBy");
		sharedBy = sharedBy == null ? (String) params.get("sharedBy") : sharedBy;
		sharedBy = sharedBy == null ? (String) params.get("scopeName") : sharedBy;
		sharedBy = sharedBy == null ? request.getParameter("sharedBy") : sharedBy;
		sharedBy = (sharedBy == null || "Public".equals(sharedBy)) ? (String) request.getAttribute("loginUser") : sharedBy;

		// These two URIs return before any plan lookup: workspace creation runs the action, while
		// the postmaster log only gets a wildcard CORS header and returns null, so its action
		// never runs.
		if (request.getRequestURI().endsWith("ZICreateWorkspace")) {
			return invocation.invoke();
		} else if (request.getRequestURI().endsWith("/postmaster/log")) {
			response.setHeader("Access-Control-Allow-Origin", "*");
			return null;
		}
		String creatorServerName = BusinessUtil.getRebrandValForKey("creatorservername");
		String requestServerName = request.getServerName();
		// Only on the main server name, a ZCNEWUIPUBLICPORTAL cookie holding the true string is
		// sent back with an empty value.
		if (creatorServerName.equalsIgnoreCase(requestServerName)) {
			Cookie staleCookie = ZohoCreatorUtil.getCookie(request, "ZCNEWUIPUBLICPORTAL");
			if (staleCookie != null && staleCookie.getValue().equalsIgnoreCase(LiveUtil.TRUE_STRING)) {
				LOGGER.severe("Rewriting value of stale cookie ZCNEWUIPUBLICPORTAL :: ZuidInterceptor ");
				staleCookie.setValue("");
				staleCookie.setPath(staleCookie.getPath());
				response.addCookie(staleCookie);
			}
		}
		// A true result means termsAndConditions already forwarded or redirected, so the action
		// must not run.
		if (termsAndConditions()) {
			return null;
		}
		// On the platform host, the userhome home page is replaced by the developer home built
		// from the current user's screen name.
		if ((request.getServerName().equals(PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorplatformurl"))) && (request.getRequestURI().equals("/userhome/home"))) {
			String developerUrl = "/creator/" + DeveloperUtil.getDeveloperScreenName(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZUID())) + "/home";
			response.sendRedirect(developerUrl);
			return null;
		}
		if (DataModelConstants.IS_PLATFORM_SERVER) {
			// On the dev setup or on stage and pre platform hosts, only /service/dashboard is
			// redirected, to the service developer home. On other platform hosts, service
			// dashboard and service home URIs go to the creator home services tab on the platform
			// domain.
			if (DataModelConstants.ZC_SETUPNAME.equals("dev")
					|| request.getServerName().startsWith(ServiceConstants.CREATOR_PLATFORM_DOMAIN + "stage.")
					|| request.getServerName().startsWith("pre" + ServiceConstants.CREATOR_PLATFORM_DOMAIN + ".")) {
				if (request.getRequestURI().equals("/service/dashboard")) {
					String developerUrl = "/service/" + ServiceCreatorUtils.getPlatformDeveloperScreenName(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZUID())) + "/home";
					response.sendRedirect(developerUrl);
					return null;
				}
			} else if ((request.getRequestURI().equals("/service/dashboard")) || (request.getRequestURI().startsWith("/service/") && (request.getRequestURI().endsWith("/home")))) {
				String developerUrl = request.getScheme() + "://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorplatformurl") + "/creator/home#services";
				response.sendRedirect(developerUrl);
				return null;
			}
		}
		// A non-numeric sharedBy is treated as a screen name and replaced by its numeric id, which
		// the later Long.parseLong calls need.
		sharedBy = NumberUtils.isNumber(sharedBy) ? sharedBy : SpaceUtil.getZidFromScreenName(sharedBy).toString();
		// Defaults to false so the attribute is set even when no edit-support switch happens.
		request.setAttribute("isSharedWithEditSupport", false);
		if (sharedBy != null) {
			try {
				// appLinkName comes from the request attribute first. Failing that, live and edit
				// mode packages read it from the action context and other packages from the action
				// params. On platform servers an empty value falls back to the request parameter.
				String appLinkName = (request.getAttribute("appLinkName") != null) ? (String) request.getAttribute("appLinkName") : null;
				if (appLinkName == null) {
					String context = invocation.getProxy().getConfig().getPackageName();
					appLinkName = ("livemode_package".equals(context) || "editmode_package".equals(context)) ? (String) ActionContext.getContext().get("appLinkName") : (String) invocation.getProxy().getConfig().getParams().get("appLinkName");
				}
				appLinkName = StringUtils.isEmpty(appLinkName) && DataModelConstants.IS_PLATFORM_SERVER ? request.getParameter("appLinkName") : appLinkName;
				if (appLinkName != null) {
					String email = ZohoCreatorUtil.getLoginUserEmail();
					String domain = ShareUtil.getDomainName(email);
					LOGGER.log(Level.SEVERE,"EDITSUPPORT_DOMAIN_CHECK :: loginUserDomain - {0}, isZodoorDomain - {1}, SharedBy - {2}",
							new Object[] { domain, BusinessUtil.getRebrandValForKey("zodoordomainname").equals(domain), sharedBy });
					String editSupportProxyServerNames = BusinessUtil.getRebrandValForKey("editsupportproxyservernames");
					@SuppressWarnings({ "unchecked", "rawtypes" })
					List<String> names = Arrays.asList((String[]) editSupportProxyServerNames.split(","));
					// Edit support requires two things: the login email domain equals the
					// zodoordomainname value or the server name is in the comma-separated proxy
					// list, and the user holds one of four roles. The app must also have edit
					// access enabled.
					if ((domain.equals(BusinessUtil.getRebrandValForKey("zodoordomainname")) || (names.contains(request.getServerName())))
							&& (request.isUserInRole("creatorAdmin") || request.isUserInRole("creatorSupportAdmin") || request.isUserInRole("creatorEditSupport") || request.isUserInRole("bookingsAdmin"))) {
						// The bean is looked up for the owner account, and the app is resolved by
						// its link name within that account.
						ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
						ZCAppResource zcResource = zcBean.getResource(zcBean.getApplication(appLinkName).getApplicationId());
						if ((zcResource != null) && (zcResource.isEditAccessEnabled())) {
							LOGGER.log(Level.SEVERE, "EDIT_SUPPORT_ENABLED");
							// Switch the current user to the edit-support user
							CreatorIAMUtil.setCurrentUser(-104L);
							// Re-read after the user switch so the attributes describe the new
							// current user instead of the original login.
							request.setAttribute("loginUser", ZohoCreatorUtil.getLoginUserZuid());
							request.setAttribute("loginUserDisp", CreatorIAMUtil.getCurrentUser().getDisplayName());
							request.setAttribute("loginUserEmail", ZohoCreatorUtil.getLoginUserEmail());
							request.setAttribute("isSharedWithEditSupport", true);
						}
					}
				}
			} catch (Exception ex) {
				// Any exception in this block only skips edit support; the request continues with
				// the attributes already set.
				LOGGER.log(Level.SEVERE, "EditSupport Proxy Error : " + ex.getMessage());
			}
		}
		// A present record selects the public path below; otherwise the account path reads plan
		// data from the owner's transaction details.
		ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(sharedBy);
		LOGGER.log(Level.FINE, "ZUID_VS_PLAN_NEW_VALUES_CHECK :: SharedBy - {0}, isPresent - {1}", new Object[] { sharedBy, zuidVsPlanNew.isPresent() });
		if (zuidVsPlanNew.isPresent()) {
			Integer planNo = zuidVsPlanNew.getPlan();
			boolean isEvaluationVersion = AccountProfile.isTrialPlan(planNo);
			boolean isDeveloperEdition = PricingUtil.isFreeEdition(planNo);
			// On this path the scope attributes are fixed to these values whatever sharedBy
			// resolved to.
			request.setAttribute("sharedBy", "-100");
			request.setAttribute("sharedByDisp", "Public");
			request.setAttribute("userSpaceId", zuidVsPlanNew.getSpaceId());
			request.setAttribute("isNewPricing", AccountProfile.isNewPricing(planNo));
			request.setAttribute("planNo", planNo);
			request.setAttribute("zc_plan", planNo);
			request.setAttribute("isEvaluationVersion", Boolean.valueOf(isEvaluationVersion));
			if (isEvaluationVersion) {
				// Integer division truncates toward zero. With 36 hours left, 129600000 / 86400000
				// gives 1 day; a past end date gives zero or a negative count.
				long trailExpireDays = (zuidVsPlanNew.getTrailEndDate() - System.currentTimeMillis()) / (86400 * 1000);
				request.setAttribute("trailExpireDays", Long.valueOf(trailExpireDays));
			}
			// Starts as the account's pricing version and is replaced by the version of the first
			// non-free plan in the license array; such a plan without details gives v1.
			String creatorVersion = AccountProfile.getPricingVersion();
			JSONArray licenseArr = zuidVsPlanNew.getLicenseArray();
			for (int i = 0; i < licenseArr.length(); i++) {
				JSONObject licenseObj = licenseArr.getJSONObject(i);
				int explanNo = licenseObj.getInt("planno");
				if (!zcPlanMeta.isFreePlan(explanNo)) {
					PlanConfig exPlanObj = Config.getPlanDetails(explanNo);
					creatorVersion = exPlanObj != null ? exPlanObj.getVersion() : "v1";
					break;
				}
			}
			request.setAttribute("isDeveloperEdition", isDeveloperEdition);
			request.setAttribute("planVersion", creatorVersion);
			request.setAttribute("isTrailCanceledUser", false);
			// The scope Public is passed to the inherited invoke helper, not the numeric sharedBy.
			return invoke(invocation, "Public");
		} else {
			boolean isOrg = false;
			boolean isMigratedAccount = false;
			// Without a ZCUsers row, both isOrg and isMigratedAccount stay false.
			if (sharedBy != null) {
				ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(sharedBy.toString()));
				isOrg = zcUsers != null ? zcUsers.getIsOrg().booleanValue() : isOrg;
				isMigratedAccount = zcUsers != null ? zcUsers.isMigratedAccount().booleanValue() : isMigratedAccount;
			}
			Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(sharedBy);
			// Default-workspace switching applies to non-org accounts and migrated org accounts,
			// and never to URIs ending in setupAccount.
			if ((defaultWorkspace != null) && ((!isOrg) || ((isOrg) && (isMigratedAccount))) && (!request.getRequestURI().endsWith("setupAccount")) ){
				String tempSharedBy = String.valueOf(defaultWorkspace);
				LOGGER.log(Level.SEVERE, " sharedBy :: {0} defaultworkspace :: {1} isMigratedAccount :: {2} tempSharedBy :: {3}", new Object[] { sharedBy, defaultWorkspace,
						isMigratedAccount, tempSharedBy });

				// The redirect happens only when the owner differs from its default workspace.
				// When no redirect follows, the reassigned sharedBy is still used below.
				if (!tempSharedBy.equals(sharedBy)) {
					sharedBy = tempSharedBy;
					// Only userhome pages are redirected, excluding a fixed list of endpoints and
					// any request carrying an explicit sharedBy parameter.
					if (request.getRequestURI().startsWith("/userhome/") && (!request.getRequestURI().endsWith("campaignOps")) && (!request.getRequestURI().endsWith("setupaccount"))
							&& (!request.getRequestURI().endsWith("updateWalkthroughStatus")) && (!request.getRequestURI().endsWith("walkthroughCurrentStatus"))
							&& (!request.getRequestURI().endsWith("installApp")) && (!request.getRequestURI().endsWith("signupSuccess")) && (!request.getRequestURI().endsWith("myworkspaces"))
							&& (!request.getRequestURI().endsWith("getHelpAppResponse")) && (!request.getRequestURI().endsWith("makeDefaultPortal")) && (!request.getRequestURI().endsWith("makeDefaultWorkspace"))
							&& (request.getParameter("sharedBy") == null)
							&& (!request.getRequestURI().endsWith("delugeIntegReferences")) && (!request.getRequestURI().endsWith("newPopEvaluationMode")) && (!request.getRequestURI().endsWith("getAppsMetaInfo")) && (!request.getRequestURI().endsWith("getDelugeScript")) && (!request.getRequestURI().endsWith("saveNewPopScript")) && (!request.getRequestURI().endsWith("getLicense"))
							){
						// A URI ending in setup, such as /userhome/x/dashboard/setup, goes to the
						// default workspace's /dashboard/setup; every other URI lands on its
						// /dashboard.
						String uri = "/userhome/" + SpaceUtil.getScreenNameFromZid(defaultWorkspace) + "/dashboard";
						if(request.getRequestURI().endsWith("setup")) {
							uri = "/userhome/" + SpaceUtil.getScreenNameFromZid(defaultWorkspace) + "/dashboard/setup";
						}
						response.sendRedirect(uri);
						return null;
					}
				}
			}
			// From here on, sharedBy holds the account whose data serves the request, which may be
			// the default workspace id.
			request.setAttribute("sharedBy", sharedBy);
			// Looked up again because sharedBy may have changed to the default workspace since the
			// earlier lookup.
			ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(sharedBy.toString()));
			request.setAttribute("isOrg", zcUsers.getIsOrg());
			request.setAttribute("sharedByDisp", zcUsers.getScreenName());
			// This bean supplies the super admin and the transaction details; the ZohoCreatorBean
			// lookup below, under a different bean name, is used for the super-admin check on the
			// login user.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			try {
				CreatorUser curuser = CreatorIAMUtil.getCurrentUser();
				IAMProxy.getInstance();
				if ((sharedBy == null) || (sharedBy.equals("null")) || (sharedBy.equals(""))) {
				} else {
					// The account's super admin replaces the current user when there is no current
					// user or the ids differ, so the active check applies to the account's super
					// admin.
					Long sharedByZuid = zohoCreatorBean.getSuperAdminZuid();
					if (curuser == null || (sharedByZuid != null && !sharedByZuid.equals(curuser.getZUID()))) {
						curuser = CreatorUser.getUserByZuid(sharedByZuid);
					}
					// An inactive user ends the request with a forward to the edit-mode no-access
					// page.
					if (curuser != null && !curuser.isActive()) {
						LOGGER.log(Level.SEVERE, "Account Status : INACTIVE");
						final RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
						disp.forward(request, response);
						return null;
					}
				}
			} catch (Exception e) {
				// Lookup errors are logged and the request continues as if the account were
				// active.
				LOGGER.log(Level.SEVERE, e.getMessage(),e);
			}
			ZCTransactionDetails zcTransObj = zohoCreatorBean.getZCTransacionDetails();
			Integer plan = Integer.parseInt(zcTransObj.getPlanname());
			if (plan == null) {
				plan = zcPlanMeta.getFreePlan();
			}
			// Paid, trial and free-edition flags are all derived from the same plan number.
			boolean isPaidVersion = AccountProfile.isPaidPlan(plan);
			boolean isEvaluationVersion = AccountProfile.isTrialPlan(plan);
			if (isEvaluationVersion == true) {
				long timemill = System.currentTimeMillis();
				// A missing next payment date falls back to now, which gives zero days left.
				Timestamp trialExtTimestamp = zcTransObj.getNextPaymentDate() != null ? zcTransObj.getNextPaymentDate() : new Timestamp(timemill);
				long trailExpireDays = (trialExtTimestamp.getTime() - timemill) / (86400 * 1000);
				request.setAttribute("trailExpireDate", trialExtTimestamp);
				request.setAttribute("trailExpireDays",trailExpireDays);
			}
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",String.valueOf(sharedBy));
			boolean isDeveloperEdition = PricingUtil.isFreeEdition(plan);
			UpdatePlanBean planBean = UpdatePlanImpl.getInstance(sharedBy);
			String planVersion = planBean.getPlanVersion();
			String loginUser = (String) request.getAttribute("loginUser");
			// loginUser may have been replaced by the edit-support user above, so super-admin
			// status is checked for that user.
			boolean isSuperAdmin = zcBean.isSuperAdmin(Long.valueOf(Long.parseLong(loginUser)));
			request.setAttribute("isSuperAdmin", Boolean.valueOf(isSuperAdmin));
			// A null status becomes empty, so the trial-cancel comparisons below are false instead
			// of throwing.
			String planStatus = zcTransObj.getStatus() != null ? zcTransObj.getStatus() : "";
			// On-premise installs validate the license on every request, except the license
			// registration and lookup endpoints. Those run the action without the plan attributes
			// set below.
			if (ZohoCreatorUtil.IS_ONPREMISE) {
				String uri = request.getRequestURI();
				if(uri.endsWith("registerLicense") || uri.endsWith("getLicense")) {
					return invocation.invoke();
				}
				LicenseImpl.getInstance().validateLicense(request, response);
			}
			// Both trial-cancel and trial-downgrade subscription statuses mark a trial-canceled
			// user.
			boolean isTrailCanceledUser = planStatus.equals(PricingConstants.SubscriptionMode.TRIAL_CANCEL.getStatus()) || planStatus.equals(PricingConstants.SubscriptionMode.TRIAL_DOWNGRADE.getStatus());			
			request.setAttribute("isNewPricing", AccountProfile.isNewPricing(plan));
			request.setAttribute("planNo", plan);
			request.setAttribute("zc_plan", plan);
			request.setAttribute("isEvaluationVersion", Boolean.valueOf(isEvaluationVersion));
			request.setAttribute("isPaidVersion", Boolean.valueOf(isPaidVersion));
			request.setAttribute("isDeveloperEdition", isDeveloperEdition);
			request.setAttribute("planVersion", planVersion);
			request.setAttribute("isTrailCanceledUser", Boolean.valueOf(isTrailCanceledUser));
			LOGGER.log(Level.INFO, "ZuidInterceptor:::" + sharedBy);
			// The final account id, possibly the default workspace, becomes the scope passed to
			// the inherited invoke helper.
			return invoke(invocation, sharedBy);
		}
	}
	
	/**
	 * Returns true only after it has forwarded to the terms page or redirected, which tells
	 * intercept to stop; false lets the request continue. It acts only on hosts whose first label
	 * is in the platform URL list and only for developer accounts. Exceptions are logged and yield
	 * false.
	 */
	public boolean termsAndConditions() {
		final HttpServletRequest request = ServletActionContext.getRequest();
		final HttpServletResponse response = ServletActionContext.getResponse();
		String serverName = request.getServerName();
		try {
			// The host name's first label, the part before the first dot, decides whether this
			// check applies at all.
			if(!ServiceAction.getPlatformUrls().contains(serverName.split("\\.")[0])) {
				return false;
			}
			CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
			// Zero marks a missing user, and then the scope comes from the path's second segment.
			// For example, /creator/dev1/home splits into an empty string, creator, dev1 and home,
			// giving dev1.
			long zuid = currentUser != null ? CreatorIAMUtil.getCurrentUser().getZUID() : 0;
			String scopeName = zuid != 0 ? ServiceCreatorUtils.getPlatformDeveloperScreenName(Long.valueOf(zuid)) : request.getRequestURI().split("/")[2];
			Long scopeId = scopeName != null ? AppCreatorUtil.getZuidFromScreenName(scopeName) : AppCreatorUtil.getZuidFromScreenName(request.getRequestURI().split("/")[2]);
			ZCUsers platformZcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeId);
			if(platformZcuser.isCreatorDeveloperAccount() || platformZcuser.isServiceCreatorDeveloperAccount()) {
				ServiceCreatorBean devServiceBeanTemp = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",String.valueOf(scopeId));
				// When the bean's terms flag is true, creator, userhome and service pages are sent
				// to the terms page. The help-app and terms endpoints are excluded so they can
				// still load.
				if (devServiceBeanTemp.getTermsAndCondition()) {
		            if((request.getRequestURI().startsWith("/service")) || request.getRequestURI().startsWith("/userhome") || request.getRequestURI().startsWith("/creator")) {
		            	if(request.getRequestURI().endsWith("/getHelpAppResponse") || request.getRequestURI().endsWith("/termsAndConditions")) {
		            		return false;
		            	}
		            	String redirectionUrl;
		            	String setup = BusinessUtil.getRebrandValForKey("setup");
		           
		       		    String developerHomeURL = request.getScheme() + "://" + PlatformUtil.getDeveloperDomainUrl(setup);
		    		    redirectionUrl = PlatformUtil.getRedirectionUrl(request, serverName ,setup); 
		            	RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceTermsAndConditions.jsp");
		            	// The Referer becomes the return address unless it is missing or equals
		            	// the developer home root. Otherwise the platform redirection URL plus the
		            	// scope's creator home is used.
		            	redirectionUrl = (request.getHeader("Referer") != null && !request.getHeader("Referer").equals(developerHomeURL + "/")) ? request.getHeader("Referer") : redirectionUrl + "/creator/" + scopeName + "/home";
		            	request.setAttribute("scopeName", scopeName);
		            	request.setAttribute("cancelUrl", developerHomeURL);
		            	request.setAttribute("loginUser", zuid);
		            	request.setAttribute("helpLinkUrl", BusinessUtil.getRebrandValForKey("helpdomain"));
		            	request.setAttribute("profileName", currentUser.getDisplayName());
		            	request.setAttribute("loginUserEmail", currentUser.getPrimaryEmail());
		            	request.setAttribute("userProfilePic",IAMProxy.getContactsServerURL(request.isSecure())+"/file?fs=thumb&ID="+zuid);
		            	request.setAttribute("zone",request.getRequestURI().startsWith("/service") ? true : false);
		            	request.setAttribute("redirectionurl", redirectionUrl);
		            	request.setAttribute("domain",request.getScheme() + "://" + serverName);
		            	// Home, serviceHome and service dashboard URIs are forwarded as they are;
		            	// every other matching page also gets refereshOrNot set to true before the
		            	// forward.
		            	if((request.getRequestURI().startsWith("/service") && request.getRequestURI().endsWith("/serviceHome")) || (request.getRequestURI().startsWith("/userhome")  && request.getRequestURI().endsWith("/serviceHome")) || (request.getRequestURI().startsWith("/creator") && request.getRequestURI().endsWith("/serviceHome")) || (request.getRequestURI().startsWith("/userhome") && request.getRequestURI().endsWith("/home")) || (request.getRequestURI().startsWith("/service") && request.getRequestURI().endsWith("/dashboard"))) {
		                disp.forward(request, response);
		                return true;
		            	}
		            	else {
			            	request.setAttribute("refereshOrNot", true);
			                disp.forward(request, response);
			                return true;
		            	}
		            }
		        }else {
		        	// When the flag is false, serviceHome pages with a redirectionurl parameter
		        	// that passes PlatformUtil.domainCheck are redirected to it; all other
		        	// requests continue.
		        	if(((request.getRequestURI().startsWith("/service")  && request.getRequestURI().endsWith("/serviceHome")) || (request.getRequestURI().startsWith("/userhome") && request.getRequestURI().endsWith("/serviceHome"))  || (request.getRequestURI().startsWith("/creator") && request.getRequestURI().endsWith("/serviceHome"))) && request.getParameter("redirectionurl") != null && PlatformUtil.domainCheck(request.getParameter("redirectionurl"))) {
			        	response.sendRedirect(request.getParameter("redirectionurl"));
			        	return true;
		        	}
		        	else {
		        		return false;
		        	}
		        }
			}
			else {
				return false;
			}	
		} catch (Exception e1) {
			// Any exception, including index errors from splitting the host or URI, is logged and
			// falls through to false, so the request proceeds.
			LOGGER.log(Level.SEVERE, "[ZCP] TERMS AND CONDITION - ERROR :: {0}" , new Object[] {e1});
		}
		
		return false;
	}

}
