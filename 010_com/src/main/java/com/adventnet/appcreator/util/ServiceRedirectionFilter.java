/*
 * Routes requests that arrive on service and customer-portal domains. It resolves the host to a
 * developer space and service app, and shows an error JSP for unknown, unverified, paused,
 * unpublished or under-review services. Every other request is sent to a login, signup, join,
 * dashboard or app page, or allowed to continue down the filter chain. doFilter holds one long
 * decision chain whose order matters, because each branch that answers returns after writing,
 * redirecting or forwarding. The private helpers get the beans and entities doFilter already
 * looked up, as arguments or in a HashMap of named variables, and mostly set request attributes
 * before forwarding or returning a JSP path. Anonymous users are handled before logged-in ones,
 * and logged-in users without an active contact before those with one, so later code can rely on
 * both facts.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.LivePermission;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Contact;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Contact;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.space.NonZohoServiceSpace;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.zohoone.ZohoOneAPIUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Holds no per-request state in fields: the three lambda fields are built when the filter is
 * created, and everything a request needs travels through locals, method arguments and request
 * attributes.
 */
public class ServiceRedirectionFilter implements Filter
{
	/**
	 * Shared by the instance methods, the lambdas and the static helper restrictServiceAPI.
	 */
	private static Logger logger= Logger.getLogger(ServiceRedirectionFilter.class.getName());

	/**
	 * Runs the routing chain for one request. Each branch that answers the request writes,
	 * redirects or forwards and then returns, so the final chain.doFilter runs only when no branch
	 * did. Inside the main try block, any Exception is logged and rethrown wrapped in a
	 * RuntimeException, including IOException and ServletException from forwards.
	 */
	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException
	{
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;

		String apiDomain = req.getParameter("apiDomain");
		// apiAllowPattern lets service API calls that carry an apiDomain parameter past the skip
		// rules below, and the same condition later replaces the resolved server name with
		// apiDomain.
		boolean apiAllowPattern = StringUtils.isNotEmpty(apiDomain) && request.getRequestURI().contains("/serviceapi/");
		String serverName = req.getServerName();
		// The skip rules apply only when apiAllowPattern is false, but a URI containing
		// /api/v2/ai/ always bypasses the filter. For example,
		// /serviceapi/x?apiDomain=shop.example.com is routed even when skipThisFilter would match
		// it.
		if((!apiAllowPattern && skipThisFilter .test(request)) || request.getRequestURI().contains("/api/v2/ai/"))
		{
			chain.doFilter(req, res);
			return; 
		}

		String migratedDomainsString = ServerSettings.getProperty("zb_in_zohocorp_migrated_domains");
		if(!migratedDomainsString.equals("")){
			JSONObject migratedDomains = new JSONObject(migratedDomainsString);
			if(migratedDomains.has(req.getServerName())){
				response.sendRedirect("https:"+migratedDomains.get(req.getServerName()));
				return;
			}
		}
		logger.log(Level.SEVERE,"[CREATOR PLATFORM] apiAllowPattern - {0}, reqURL -  {1,e}, apiDomain - {2} serverName - {3}", new Object[]{apiAllowPattern, request.getRequestURI(), req.getParameter("apiDomain"), req.getServerName()});
		try
		{

			String requestURL = request.getRequestURI();

			// The verification check below compares the raw request host, before it is replaced by
			// PlatformUtil's resolved name.
			if(serverName != null)
			{
				// On the bookings host built from the rebrand suffix, one fixed verification file
				// is answered with a fixed body and no database lookup.
				if(serverName.startsWith("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) && requestURL.equals("/app/googled1eaaca44027b38b.html"))
				{
					response.getWriter().write("google-site-verification: googled1eaaca44027b38b.html");
					return;
				}
				// From here serverName is the resolved platform name, or apiDomain for
				// /serviceapi/ calls. The domain lookups below use it, while some later checks
				// call PlatformUtil.getServerName again or read the raw host.
				serverName = PlatformUtil.getServerName(request);
				if(StringUtils.isNotEmpty(apiDomain) && request.getRequestURI().contains("/serviceapi/")){
					serverName = apiDomain;
				}
			}
			logger.log(Level.INFO,"[ZCP] Server Name debug log :: {0}", serverName);

			// Maps the host to the space that owns it; a null result means no space claims this
			// domain, and the request ends with a 404.
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);

			if (zidDetails == null)
			{
				response.setStatus(404);
				request.setAttribute("isDomainNotFound", true);
				// getSession() creates a session when none exists, so even a rejected unknown
				// domain gets one before the error JSP is reached.
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
				disp.forward(request, response);
				return;
			}
			// Only portal domains check whether the service org is paused. A paused org gets a
			// failure JSON for every URI except "/app/", which continues into the routing below. A
			// failed lookup is logged and treated as not paused.
			if(DomainUtil.isPortalDomain(serverName)){
				Long scopeId = zidDetails.getZid();
				logger.log(Level.INFO, "isCustomDomain=true , scope Id : {0}" , new Object[] {scopeId});
				boolean isServiceOrgPaused = false;
				try
				{
					IAMServiceOrg serviceOrg = IAMIntegrator.getInstance().getServiceOrg(scopeId);
					isServiceOrgPaused = serviceOrg.isPaused();
					if(isServiceOrgPaused && !requestURL.equals("/app/")){
						PrintWriter out = response.getWriter();
						response.setContentType("text/json");
						response.setCharacterEncoding("UTF-8");
						JSONObject resp = new JSONObject();
						resp.put("status", "failure");
						resp.put("message", "Service Org Paused Account");
						out.print(resp.toString());
						return;
					}
				}
				catch (Exception e)
				{
					logger.log(Level.SEVERE, "[ZCP] ServiceOrg isPaused exception :: ", e);
				}
			}

			// zcuser may be null here. The restriction and service-user blocks below test for it,
			// and a null user then ends in the 404 at the zcuser == null check.
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zidDetails.getZid());
			// devSpaceId starts as the domain's own space; the client-account branch may replace
			// it with the developer space of an installed package.
			String devSpaceId = zidDetails.getZid().toString();
			Long devAppId = null;
			
			// Service-user, notifyBookings and googleSync URLs get the generic error page, with
			// the default status, when restrictServiceAPI finds the property it reads set to true
			// on the relevant bookings app.
			if(restrictApi.test(requestURL) && zcuser != null && restrictServiceAPI(devSpaceId,request))
			{
				logger.log(Level.SEVERE,"[CREATOR PLATFORM] current user forwarded-");	
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
				disp.forward(request, response);
				return;
				
			}
			
			try
			{
				// Rewrites service-user API calls from a logged-in user with an active contact
				// into the internal /serviceuser/api path. Given /serviceuser/myapp/v1/json/list,
				// appLinkNameStartIndex is 13 and indexOf("/", 13) is 18, so appLinkName is
				// "myapp". The tail "v1/json/list" splits into version, format and endpoint, and
				// the forward target is /serviceuser/api/v1/<owner link name>/myapp/json/list.
				if(requestURL.contains("/serviceuser/") && zcuser != null)
				{
					String subString = "/serviceuser/";
					int appLinkNameStartIndex = subString.length();
					// Any URL containing /bookings uses the fixed app link name bookings instead
					// of the path segment, though the tail is still cut after the first slash past
					// index 13.
					if(requestURL.contains("/bookings"))
					{
						devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, "bookings");
					}
					else
					{
						// The substring assumes the URL starts with /serviceuser/. When there is
						// no slash after index 13, indexOf returns -1 and substring throws, which
						// the catch below logs before normal routing resumes.
						String appLinkName = requestURL.substring(appLinkNameStartIndex,requestURL.indexOf("/",appLinkNameStartIndex));
						devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, appLinkName);
					}
					ServiceCreatorBean devServiceBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
					ZCService devservice = devServiceBean.getService(devAppId);
					ZCServiceClients zcserviceClients = devServiceBean.getZCServiceClients(devservice.getServiceId());
					// Anonymous service-user calls skip the rewrite and continue to the normal
					// routing below.
					if(CreatorIAMUtil.getCurrentUser()!= null)
					{
						
						// Status 1 is the value this file treats as an active contact. Without
						// one, the caller gets a failure JSON instead of falling through.
						Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getZuid(), 1);
	
						if (!serviceAccountContact.isPresent())
						{		
							PrintWriter out = response.getWriter();
							response.setContentType("text/json");
							response.setCharacterEncoding("UTF-8");
							JSONObject resp = new JSONObject();
							resp.put("status", "failure");
							resp.put("message", "No Account Found");
							out.print(resp.toString());
							return;
						}
						Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
						String ownername = serviceAccount.getAccountIdBean().getLinkName();
						// An account without a link name skips the rewrite and falls through to
						// normal routing.
						if(StringUtils.isNotEmpty(ownername))
						{
							String appLinkName;
							if(requestURL.contains("/bookings"))
							{
								appLinkName = "bookings";
							}
							else
							{
								appLinkName = requestURL.substring(appLinkNameStartIndex,requestURL.indexOf("/",appLinkNameStartIndex));		
							}
							String version="",respformat="",apiEndpoint="";
							// Drops everything up to and including the slash after the app
							// segment, leaving version/format/endpoint.
							requestURL = requestURL.substring(requestURL.indexOf("/",appLinkNameStartIndex) + 1);
							String userData[] = requestURL.split("/");
							// Fewer than three segments after the app name, or a link that fails
							// validateServiceAPILink, also fall through without a forward.
							if(userData.length >= 3)
							{
								version = userData[0];
								respformat = userData[1];
								apiEndpoint = userData[2];
								String constructedURL = "/serviceuser/api/"+version+"/"+ownername+"/"+appLinkName+"/"+respformat+"/"+apiEndpoint;
								if(validateServiceAPILink("serviceuser/api",version,respformat,apiEndpoint,devservice))
								{
									RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(constructedURL);
									disp.forward(request, response);
									return;
								} 
							}
						}
					}
					 
				}
			}
				
				
			catch (Exception e){
					// Errors in the rewrite are logged and do not stop the request. Routing
					// continues, and devAppId may keep a value set inside the block.
					logger.log(Level.SEVERE, "[ZCP][CREATOR PLATFORM] [SERVICEAPI] - ERROR :: while handling service api redirection  " + e.getMessage(), e);
			}

			boolean isServiceCustomDomain = false; 
			// A space with no user record is treated like an unknown domain.
			if(zcuser == null)
			{
				response.setStatus(404);
				request.setAttribute("isDomainNotFound", true);
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
				disp.forward(request, response);
				return;
			}
			// Client accounts, which are neither kind of developer account, resolve the developer
			// space and app behind the client's app here. Developer accounts resolve the app from
			// the host in the else branch.
			if(!zcuser.isCreatorDeveloperAccount() && !zcuser.isServiceCreatorDeveloperAccount())
			{
					if(zcuser.isServiceCreatorClientAccount())
					{
						ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",zidDetails.getZid().toString());
						String httpserverName = PlatformUtil.getServerName(request);
						// A client host whose custom domain is not verified gets the error page
						// naming the app. The app is found through the rebrand details or, when
						// those are empty, through the portal details under portalName.
						if(!zidDetails.isZCCustomDomainVerified(httpserverName))
						{
						
								logger.log(Level.SEVERE, "ZCCustomDomain not verified for domain - {0}", new String[] {httpserverName});
								HashMap<String,String> domainDetails = ServiceCreatorUtils.getRebrandDetails(httpserverName, zidDetails.getZid().toString());
								String appLinkName = null;
								if (domainDetails.isEmpty()) 
								{
									domainDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(httpserverName, zidDetails.getZid().toString());
									appLinkName = domainDetails.get("portalName");
								}
								else
								{
									appLinkName = domainDetails.get("appLinkName");
								}
							
								request.setAttribute("serviceName", zcBean.getApplication(appLinkName).getApplicationName());
								request.setAttribute("isDomainNotVerified", true);
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
								disp.forward(request, response);
								return;
						}
						HashMap<String,String> domainDetails = ServiceCreatorUtils.getRebrandDetails(httpserverName, zidDetails.getZid().toString());
						
						// When the host has no rebrand details, the request passes down the chain
						// untouched. The one exception is the bookings customer-add function path,
						// which is refused when the client's bookings app has property 1804 set to
						// true.
						if(domainDetails.isEmpty())
						{
							if(request.getRequestURI().startsWith("/service/api/v1/") && request.getRequestURI().endsWith("/bookings/functions/Customers/addCustomer/execute"))
							{
								// If the client has no bookings app, the addCustomer call also
								// continues down the chain.
								ZCApplication zcApp = zcBean.getApplication("bookings");
								if(zcApp != null)
								{
									String property = zcApp.getApplicationPropertyValue(1804);
									if(Boolean.valueOf(property))
									{
										RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
										disp.forward(request, response);
										return;
									}
								}
							}
							chain.doFilter(req, res);
							return;
						}
						
						String appLinkName = domainDetails.get("appLinkName");
						
						ZCClientApplication zcclientapp = zcBean.getClientApplication(zcBean.getApplication(appLinkName).getApplicationId());


						// With an installed package, the first package's developer account becomes
						// devSpaceId, and the app with the same link name in that space gives
						// devAppId. Otherwise devAppId is the developer app id recorded for the
						// client's app.
						if(zcclientapp.getInstalledPackages().hasNext()){
							devSpaceId = ((Installed_Packages)zcclientapp.getInstalledPackages().next()).getDeveloperAccount().toString();
							ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",devSpaceId);
							ZCApplication zcapp = devZCBean.getApplication(appLinkName);
							devAppId=zcapp.getApplicationId();
						} else{
							Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
							ServiceCreatorBean scBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", zidDetails.getZid().toString());
							devAppId = scBean.getDeveloperAppId(appId);
						}
					}
			}
			else
			{
				
				// A host that ends with none of the three rebrand suffixes counts as a custom
				// domain and is looked up as one. Otherwise its first label is the subdomain, so
				// acme.example.com gives acme.
				isServiceCustomDomain = !serverName.endsWith(BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) && !serverName.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl")) && !serverName.endsWith(BusinessUtil.getRebrandValForKey("customerportaldomainpattern")) ;
				devAppId = isServiceCustomDomain ? ServiceCreatorUtils.getDevAppIdByCustomDomain(devSpaceId, serverName) : ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, serverName.split("\\.")[0]);   
				// An unverified custom domain stops here with the error page naming the
				// developer's app.
				if(isServiceCustomDomain && !zidDetails.isZCCustomDomainVerified(serverName)){
					ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devSpaceId);
					request.setAttribute("serviceName", devZCBean.getApplication(devAppId).getApplicationName());
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
					disp.forward(request, response);
					return;
				}
				
				
				
			}
			
					// From here both account kinds share one path keyed by devSpaceId and
					// devAppId. The developer beans supply the app, the service, its settings and
					// its plans.
					ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
					ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",devSpaceId);
					ZCApplication zcapp = devZCBean.getZCApplication(devAppId);
					ZCService service = devSCBean.getService(devAppId);
					ZCServiceSettings zcserviceSetting = service.getZCServiceSettings();
					ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(service.getServiceId());
					
					
					String termsUrl = zcserviceSetting.getServiceBrandingEntity().getTermsUrl();
					String policyUrl = zcserviceSetting.getServiceBrandingEntity().getPolicyUrl();
					// These attributes are set before any forward, so the JSPs forwarded to below
					// can read the branding and self-registration settings.
					request.setAttribute("self_registration", zcserviceSetting.getAppSettingEntity().get("SELF_REGISTRATION"));
					request.setAttribute("customFavicon", zcserviceSetting.getServiceBrandingEntity().getFavicon() != null);
					request.setAttribute("contactEmailId", zcserviceSetting.getServiceBrandingEntity().getEmailId());
					request.setAttribute("termsUrl", termsUrl);
					request.setAttribute("policyUrl", policyUrl);
					
					boolean reviewBlock = false;
					boolean isZohoService = service.isZohoService();
					boolean isZohoBookings = service.isZohoBookings();
					// For services whose isZohoService is false, the review status is read from
					// the stage app derived from the sandbox app, and a value equal to "102" sets
					// reviewBlock. Font and icon requests skip the lookup, and any failure leaves
					// reviewBlock false.
					if(!isZohoService && !request.getRequestURI().endsWith(".svg") && !request.getRequestURI().endsWith(".woff") && !request.getRequestURI().endsWith(".woff2") && !request.getRequestURI().endsWith(".otf") && !request.getRequestURI().endsWith(".ico"))
					{	

						try 
						{	
							Long ideAppId = devSCBean.getSandboxAppId(devAppId);
							Long stageAppId = devSCBean.getAppId(ideAppId, ServiceCreatorUtils.ServiceType.STAGE);
							String reviewStatus = ApplicationProperties.getAppProperty(Long.parseLong(devSpaceId), stageAppId, 1607);
							if( (reviewStatus != null) && (reviewStatus.equals(String.valueOf(102))) ){
								reviewBlock = true; 
							}
						} 
						catch(Exception e) 
						{
							logger.log(Level.SEVERE, "[ZCP] REVIEW BLOCK CODE ", e);
						}	
					}
					request.setAttribute("reviewBlock", reviewBlock);
					// hasPlan needs more than one plan entry, so a service with exactly one plan
					// is treated the same as one with none.
					boolean hasPlan = IteratorUtils.toList(zcservicePlan.getServicePlans()).size() > 1;
					// Unpublished services, and those failing hasPlan, show the error page for
					// every URI except .svg, .woff and .woff2. Unlike the review check above, .otf
					// and .ico are not exempt here.
					if((zcserviceSetting.getAppSettingEntity().getStatus() != ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue()  || !hasPlan) && !request.getRequestURI().endsWith(".svg") && !request.getRequestURI().endsWith(".woff")&& !request.getRequestURI().endsWith(".woff2"))
					{
						
						request.setAttribute("serviceName", zcapp.getApplicationName());
						RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
						disp.forward(request, response);
					
						return;
					}
					// For a logged-in user with an active contact, follows contact to service
					// contact to contact. When the stored email differs from the login's primary
					// email, changePrimaryEmail is called with the raw request host. Each missing
					// link is logged and leaves the email null, which skips the update.
					ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
					CreatorUser user = CreatorIAMUtil.getCurrentUser();
					if(user != null){
						String loginUserEmail = user.getPrimaryEmail();
						Optional<Service_Account_Contact> curAccContactRow = zcserviceClients.getServiceAccountContactbyStatus(user.getZuid(), 1);
						if(curAccContactRow.isPresent()){
							Service_Account_Contact serviceAccountContact = curAccContactRow.get();
							Contact contact = null;
							if(serviceAccountContact == null){
								logger.log(Level.SEVERE,"[SRF_NULL_SERVICE_ACCOUNT_CONTACT] FOR ZUID :: {0} EMAIL_ID :: {1}",new Object[]{user.getZuid(),loginUserEmail});
							}
							else{
								Service_Contact serviceContact = zcserviceClients.getServiceContactEntitybyServiceContactId(serviceAccountContact.getServiceContactId());
								if(serviceContact == null){
									logger.log(Level.SEVERE,"[SRF_NULL_SERVICE_CONTACT] FOR SERVICE_CONTACT_ID :: {0} SERVICE_ACCOUNT_ID :: {1}",new Object[]{serviceAccountContact.getServiceContactId(),serviceAccountContact.getServiceAccountId()});
								}
								else{
									contact = zcserviceClients.getContactEntitybyContactId(serviceContact.getContactId());
									if(contact == null){
										logger.log(Level.SEVERE,"[SRF_NULL_CONTACT] FOR SERVICE_CONTACT_ID :: {0}",new Object[]{serviceContact.getServiceContactId()});
									}
								}
							}
							String email = contact != null ? contact.getEmailId() : null;
							if(email != null && !email.equals(loginUserEmail)){
								ServiceCreatorUtils.changePrimaryEmail(request.getServerName(), loginUserEmail, user.getZuid());
							}
						}
					}
					// A service without a platform service cannot yield an org type, so the
					// request ends with the error page.
					PlatformService platformService = service.getPlatformService();
					if(platformService == null) {
						logger.log(Level.SEVERE, "[ZCP] Invalid Platform Service.");
						request.setAttribute("serviceName", devZCBean.getApplication(devAppId).getApplicationName());
						RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
						disp.forward(request, response);
						return;
					}
					AccountsConstants.OrgType serviceOrgType = AccountsConstants.OrgType.valueOf(platformService.getServiceOrgTypeInt(), true, false);		
					// Anonymous users are handled completely in this block and never reach the
					// logged-in code below.
					if(user == null)
					{
						// Services flagged isZohoService send anonymous page requests to an
						// external URL. Static resources, and URIs with no redirect mapping, fall
						// through to chain.doFilter.
						boolean isStaticResource = ServiceConstants.STATIC_RESOURCE_EXTENSIONS.contains(FilenameUtils.getExtension(request.getRequestURI()));
						if (isZohoService && !isStaticResource) {
							String redirectUrl = null;
							String requestURI = request.getRequestURI();
							// For bookings, only the landing, home and embed URIs go to the
							// bookings website, and only the three invite or confirm URIs go to
							// sign-in. Any other URI gets no redirect.
							if(service.isZohoBookings()){
								if( requestURI.equals("/app/") || requestURI.equals("/app/home") || requestURI.equals("/app/embed") ) {
									redirectUrl = getBookingsWebsiteUrl();
								}
								
								else if( requestURI.equals("/service/app/acceptinvite") || requestURI.equals("/app/service/client/acceptinvite") || requestURI.equals("/app/service/client/confirm") ){
									redirectUrl = getIAMRedirectUrl.apply(request, service);
								}
							} else{
								redirectUrl = getIAMRedirectUrl.apply(request, service);
							}
							if(StringUtils.isNotEmpty(redirectUrl)){
								response.sendRedirect(redirectUrl);
								return;
							}
						}
						else {
							// Other services render their own portal pages for login, signup,
							// reset and confirm, and handle the register call. Every other
							// anonymous URI continues down the chain.
							if(request.getRequestURI().equals("/app/") || request.getRequestURI().equals("/app/login") || request.getRequestURI().equals("/app/signup") || request.getRequestURI().equals("/app/reset") || request.getRequestURI().equals("/app/service/client/confirm") )
							{
								HashMap<String, Object> variables = new HashMap<>();
								variables.put("devAppId", devAppId);
								variables.put("devSpaceId", devSpaceId);
								variables.put("zcApp", zcapp);
								variables.put("zcService", service);
								variables.put("zidDetails", zidDetails);
								variables.put("zcServiceClients", zcserviceClients);
								variables.put("serviceOrgType", serviceOrgType);
								handleServiceCustomerPortalPage(request, response, variables);
								return;
							}
							else if(request.getRequestURI().equals("/app/service/client/register") )
							{
								HashMap<String, Object> variables = new HashMap<>();
								variables.put("devAppId", devAppId);
								variables.put("devSpaceId", devSpaceId);
								variables.put("selfRegistration", zcserviceSetting.getAppSettingEntity().getSelfRegistration());
								handleServiceCustomerPortalSignupRequest(request, response, variables);
								return;
							}
						}
						chain.doFilter(request, response);
						return;
					}
					// Forwards the admin URI to the developer's ide app, adding the -ide suffix
					// only when it is missing, so crm becomes crm-ide and crm-ide stays as is,
					// giving /service/<screen name>/crm-ide/admin.
					if (request.getRequestURI().equals("/service/admin")) {
						String appLinkName = zcapp.getApplicationLinkName();
						if (!appLinkName.endsWith("-ide")) {
							appLinkName += "-ide";
						}
						String developerScreenName = SpaceUtil.getScreenNameFromZid(Long.parseLong(devSpaceId));

						RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/" + developerScreenName + "/" + appLinkName + "/admin");
						disp.forward(request, response);
						return;
					}

					logger.log(Level.SEVERE,"EnableTrialPlan trialplan {0}",new Object[]{request.getParameter("trialplan")});

					// user is non-null from here on. Invitations, at status 0, are fetched only
					// when there is no active contact; when one exists, the list stays empty.
					List<Service_Account_Contact> allInvitedServiceAccountContact = new ArrayList<>();
					Optional<Service_Account_Contact> activeServiceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getZuid(), 1);
					if (activeServiceAccountContact.isEmpty()) {
						long time=System.currentTimeMillis();
						allInvitedServiceAccountContact = zcserviceClients.getAllServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), 0);
						logger.log(Level.INFO, " All SA time:{0}", System.currentTimeMillis()-time);
					}
					
					logger.log(Level.SEVERE,"optional: {0}, zuid {1}, allInvitedServiceAccountContact : {2} ",new Object[]{activeServiceAccountContact,CreatorIAMUtil.getCurrentUser().getZuid(),allInvitedServiceAccountContact});
					
					// The newer acceptinvite URI takes the account id as invitedClient and stores
					// it as an attribute. The block below reads that attribute only when no
					// accountId parameter is sent.
					if (request.getRequestURI().equals("/service/app/acceptinvite")) {
						String zaid = request.getParameter("invitedClient");
						request.setAttribute("accountId", zaid);
						logger.log(Level.SEVERE, "Using new acceptinvite API");
					}
					
					// Both acceptinvite URIs answer with JSON. With an active contact the answer
					// is ORG_EXISTS for the same org or ALREADY_IN_ANOTHER_ORG otherwise, carrying
					// orgDetail only when the org matches or the user was invited to it. Without
					// one, confirmServiceClient runs and ORG_CREATED is sent either way, with
					// orgDetail only if it confirmed an invitation.
					if (request.getRequestURI().equals("/service/app/acceptinvite") || request.getRequestURI().equals("/app/service/client/acceptinvite")) {
						JSONObject respObj = new JSONObject();
						response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
						response.setCharacterEncoding(StandardCharsets.UTF_8.toString());

						try {
							// A missing or non-numeric id makes Long.valueOf throw, and a missing
							// account fails on first use; both end in INTERNAL_ERROR.
							String zaid = request.getParameter("accountId") != null ? request.getParameter("accountId") : (String)request.getAttribute("accountId");
									Account account = zcserviceClients.getAccountEntityByScopeZaid(Long.valueOf(zaid));
							JSONObject orgDetail = new JSONObject();
							orgDetail.put("superAdminEmail", account.getSuperAdminEmail());
							orgDetail.put("orgName", account.getName());
							if (activeServiceAccountContact.isPresent()) {
								Account loginedUserAccount = zcserviceClients.getServiceAccountEntity(activeServiceAccountContact.get().getServiceAccountId()).getAccountIdBean();
								boolean isSameOrg = Objects.equals(account.getScopeZaid(), loginedUserAccount.getScopeZaid());
								if (isSameOrg) {
									respObj.put("status", "success");
									respObj.put("message", "ORG_EXISTS");
								}
								else {
									respObj.put("status", "failure");
									respObj.put("message", "ALREADY_IN_ANOTHER_ORG");
								}
								if (isSameOrg || isInvitedToAccount(zcserviceClients, account.getScopeZaid(), user)) {
									respObj.put("orgDetail", orgDetail);
								}
								response.getWriter().print(respObj);
								return;
							}

							HashMap<String, Object> variables = new HashMap<>();
							variables.put("user", user);
							variables.put("devAppId", devAppId);
							variables.put("devSCBean", devSCBean);
							variables.put("invitedClientScope", account.getScopeZaid());
							variables.put("zcServiceClients", zcserviceClients);
							// confirmServiceClient reads exactly these five keys, so all must be
							// filled before the call.
							boolean isConfirmed = confirmServiceClient(variables);
							respObj.put("status", "success");
							respObj.put("message", "ORG_CREATED");

							if (isConfirmed) {
								respObj.put("orgDetail", orgDetail);
							}
						}
						catch (Exception e) {
							logger.log(Level.SEVERE, "Exception in service user account acceptinvite ::: "+e.getMessage(), e);
							respObj.put("status", "failure");
							respObj.put("message", "INTERNAL_ERROR");
						}
						response.getWriter().print(respObj);
						return;
					}

					else if (request.getRequestURI().equals("/app/service/client/confirm")) {
						try {
							HashMap<String, Object> variables = new HashMap<>();
							variables.put("devAppId", devAppId);
							variables.put("devSpaceId", devSpaceId);
							variables.put("zcApp", zcapp);
							variables.put("zcService", service);
							variables.put("zidDetails", zidDetails);
							variables.put("zcServiceClients", zcserviceClients);
							variables.put("serviceOrgType", serviceOrgType);
							handleServiceCustomerPortalPage(request, response, variables);
							return;
						}
						catch (Exception e) {
							logger.log(Level.SEVERE, "Exception in service user confirmation ::: "+e.getMessage(), e);
							request.setAttribute("generalError", true);
							request.setAttribute("contactEmailId", zcserviceSetting.getServiceBrandingEntity().getEmailId());
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
							disp.forward(request, response);
							return;
						}
					}
					
					else if (! activeServiceAccountContact.isPresent()){
						if(request.getRequestURI().equals("/service/requestBetaAccess"))
						{
							// Records a pending signup request for the requesterEmail parameter,
							// not the login email, and answers with plain text.
							ServiceCreatorUtils.addSignupRequest(request.getParameter("requesterEmail"), ServiceCreatorUtils.SignupRequestStatus.PENDING, service.getServiceId(), devSpaceId);
							response.getWriter().write("success");
							return;
						}
						else if (request.getRequestURI().equals("/service/app/createOwnOrg") || request.getRequestURI().equals("/service/app/createBookingsAccount")) {
							// For bookings, a non-null result from isAllowedToCreate refuses
							// creation with failure code 2899.
							if(isZohoBookings){
								String bookingsAccAllowedToCreate = ZohoOneAPIUtil.isAllowedToCreate(CreatorIAMUtil.getCurrentUser().getZuid(), "ZohoBookings");
								if (bookingsAccAllowedToCreate != null) {
									JSONObject orgResp = new JSONObject();
									orgResp.put("status", "failure");
									orgResp.put("code", Integer.valueOf(2899));
									response.getWriter().write(orgResp.toString());
									return;
								}
							}
							// Creation goes ahead unless the URI is createBookingsAccount and the
							// login email ends with one of the two restricted suffixes. That
							// combination goes to orgCreationRestriction instead.
							if((!CreatorIAMUtil.getCurrentUser().getPrimaryEmail().endsWith("staff-mail.example") && !CreatorIAMUtil.getCurrentUser().getPrimaryEmail().endsWith(BusinessUtil.getRebrandValForKey("zodoordomainname"))) ||  !request.getRequestURI().equals("/service/app/createBookingsAccount")){
								// Procurement and payroll services never create an org here; they
								// get the access-request page.
								if(platformService == PlatformService.PROCUREMENT || platformService == PlatformService.PAYROLL) {
									dispatchToServiceRequestAccessPage(request, response, platformService, platformService.getName());
									return;
								}
								
								response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
								response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
								
								// The account is marked confirmed here, unlike the approval branch
								// further down, which leaves that flag unset.
								ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
								varInput.setAppId(devAppId);
								varInput.setEmail(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
								varInput.setDeveloperScope(devSpaceId);
								varInput.setisConfirmedAccount(true);
								// Bookings orgs default to the PREMIUM_V2 plan. trialplan=1 picks
								// BASIC_V2, any other number keeps premium, and a non-numeric
								// value throws into the outer catch.
								if(isZohoBookings){
									long planId = BookingsPlan.PREMIUM_V2.getPlanNo();
									if(request.getParameter("trialplan") != null){
										String plan = request.getParameter("trialplan");
										if(Integer.parseInt(plan) == 1){
											planId = BookingsPlan.BASIC_V2.getPlanNo();
										}
									}
									varInput.setPlanId(planId);
								}
								long scopeId;
								try {
									// mapFreeDataspace returns the new scope id as text. A
									// ServiceCreatorException becomes an error JSON carrying its
									// message, and other exceptions reach the outer catch.
									scopeId = Long.parseLong(ServiceCreatorUtils.mapFreeDataspace(varInput));
								} catch (ServiceCreatorException e) {
									JSONObject orgResp = new JSONObject();
									orgResp.put("status", "error");
									orgResp.put("message", e.getMessage());
									response.getWriter().write(orgResp.toString());
									return;
								}
								// Non-bookings services are done once the dataspace is mapped.
								// Bookings either sets up the account on createBookingsAccount, or
								// returns the client JSON for the new scope together with its
								// screen name.
								if(!service.isZohoBookings()){
									JSONObject orgResp = new JSONObject();
									orgResp.put("status", "success");
									orgResp.put("message", "ORG_CREATED");
									response.getWriter().write(orgResp.toString());
									return;
								}
								if(request.getRequestURI().equals("/service/app/createBookingsAccount")){
									setupBookingsAccount(request, response, devSpaceId, zcapp.getApplicationLinkName());
									return;
								}
								else{
				                    // Public auth variables for app access on the new scope are
				                    // set up before getEmberClientJson builds the response from
				                    // the request.
				                    String screenName = SpaceUtil.getScreenNameFromZid(Long.valueOf(scopeId));
				                    Map<String, String> authparams = new HashMap<>();
				                    authparams.put("appLinkName", zcapp.getApplicationLinkName());
				                    authparams.put("scopeName", screenName);
				                    authparams.put("action", LivePermission.APPACCESS.getPermission());
				                    authparams.put("permissions", LivePermission.APPACCESS.getPermission());
				                    AuthUtil.initPublicVariables(request, authparams);
				                    JSONObject orgResp = ServiceCreatorUtils.getEmberClientJson(request);
				                    orgResp.put("status", "success");
				                    orgResp.put("scopename", screenName);
				                    response.getWriter().write(orgResp.toString());
				                    return;
								}
							}
							else{
								PlatformUtil.orgCreationRestriction(request, devSpaceId, devAppId, response);
								return;
							}
						}
		 				else if (!allInvitedServiceAccountContact.isEmpty()) {
							// The logo URL used by the join page passes through with
							// isUserJoiningOrg set. The pattern takes two segments made of
							// letters, digits, dot, underscore or hyphen, so
							// /service/acme/crm/showLogo matches and /service/acme/showLogo does
							// not.
							if (request.getRequestURI().matches("/service/[A-Za-z0-9_.-]*/[A-Za-z0-9_.-]*/showLogo")) {
								request.setAttribute("isUserJoiningOrg", true);
								chain.doFilter(request, response);
								return;
							}
							String dispatchUrl = null;
							boolean selfRegistration = zcserviceSetting.getAppSettingEntity().getSelfRegistration();
							// Bookings always uses the multiple-orgs message. Creator solutions
							// use the single-org message when exactly one invitation exists, and
							// other services build the generic join page.
							if(isZohoBookings){
								dispatchUrl = bookingsServiceJoin("USER_INVITED_FROM_MULTIPLE_ORGS", activeServiceAccountContact,devSpaceId,devAppId,request,allInvitedServiceAccountContact,zcserviceClients);
							}
							else if(service.isCreatorSolution()){
								dispatchUrl = creatorSolutionsServiceJoin(allInvitedServiceAccountContact.size() == 1 ? "USER_INVITED_FROM_SINGLE_ORG" : "USER_INVITED_FROM_MULTIPLE_ORGS", activeServiceAccountContact, devSpaceId, devAppId, request, allInvitedServiceAccountContact, zcserviceClients, platformService.getName());
							}
							else{
								dispatchUrl = serviceJoin(serviceOrgType, service, zcapp, zidDetails, activeServiceAccountContact, allInvitedServiceAccountContact, 
								zcserviceClients, selfRegistration, request);
							}
					    	RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(dispatchUrl);
					    	disp.forward(request, response);
				        	return;
		 				}
		 				else if (!isZohoService) {
		 					if (request.getRequestURI().matches("/service/[A-Za-z0-9_.-]*/[A-Za-z0-9_.-]*/showLogo")) {
								request.setAttribute("isUserJoiningOrg", true);
								chain.doFilter(request, response);
								return;
							}
		 					boolean isPublicSignup = zcserviceSetting.getAppSettingEntity().getSelfRegistration();
		 					String dispatchUrl = serviceJoin(serviceOrgType, service, zcapp, zidDetails, activeServiceAccountContact, allInvitedServiceAccountContact, 
	                        zcserviceClients, isPublicSignup, request);
					    	RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(dispatchUrl);
					    	disp.forward(request, response);
				        	return;
		 				}
		 				else if(ServiceCreatorUtils.isSignupRequestApproved(CreatorIAMUtil.getCurrentUser().getPrimaryEmail(),devSpaceId, service.getServiceId()) && devSCBean.getFreeServiceAccountCount(service.getServiceId()) > 0)
						{
							logger.log(java.util.logging.Level.SEVERE, "[ZCP]-Inside approval request - devSpaceId :: {0}", devSpaceId);
							ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
							varInput.setAppId(devAppId);
							varInput.setEmail(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
							varInput.setDeveloperScope(devSpaceId);
							ServiceCreatorUtils.mapFreeDataspace(varInput);
							response.sendRedirect(request.getScheme() + "://" + request.getServerName());
							return;
						}
						else if(!(CreatorIAMUtil.getCurrentUser().getPrimaryEmail().endsWith("staff-mail.example") || CreatorIAMUtil.getCurrentUser().getPrimaryEmail().endsWith(BusinessUtil.getRebrandValForKey("zodoordomainname"))) || !service.isZohoBookings())
						{
							if(platformService == PlatformService.PROCUREMENT || platformService == PlatformService.PAYROLL) {
								dispatchToServiceRequestAccessPage(request, response, platformService, platformService.getName());
								return;
							}
							
							else if(request.getRequestURI().endsWith("/users/info"))
							{
								ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
								varInput.setAppId(devAppId);
								varInput.setEmail(user.getPrimaryEmail());
								varInput.setDeveloperScope(devSpaceId);
								if(service.isZohoBookings()){
									Long planId = (long) BookingsPlan.PREMIUM_V2.getPlanNo();
									varInput.setPlanId(planId);
									logger.log(java.util.logging.Level.SEVERE, "[BOOKINGS PLAN] - Bookings account creation ::: planID {0} EmailAddress ::: {1,e}",new String[]{planId.toString(),CreatorIAMUtil.getCurrentUser().getPrimaryEmail()});
								}
								ServiceCreatorUtils.mapFreeDataspace(varInput);
								chain.doFilter(req, res);
								return;
							}
							else if (service.isZohoBookings()) {
								HashMap<String, Object> variables = new HashMap<>();
								variables.put("devAppId", devAppId);
								variables.put("devSpaceId", devSpaceId);

								serveZohoBookingsIndexRoutes(request, response, variables);
								return;
							}
							dispatchToServiceRequestAccessPage(request, response, platformService, zcapp.getApplicationName());
							return;
						}
						else
						{
							// For restricted bookings emails, users/info passes through, with the
							// suffix tested without a leading slash. Everything else goes to
							// orgCreationRestriction.
							if(request.getRequestURI().endsWith("users/info"))
							{
								chain.doFilter(req, res);
								return;
							}
							PlatformUtil.orgCreationRestriction(request, devSpaceId, devAppId, response);
							return;
						}

					}
					
					// Every branch for a user without an active contact returned above, so get()
					// has a value here.
					Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(activeServiceAccountContact.get().getServiceAccountId());
					Account account = serviceAccount.getAccountIdBean();
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", serviceAccount.getAccountIdBean().getScopeZaid().toString());
					// Activity is checked in the client's own scope. Inactive bookings users get
					// the dashboard with IN_ACTIVE_USER, and others get the error page with
					// isInActiveUser set.
					if(!zohoCreatorBean.isUserActive(CreatorIAMUtil.getCurrentUser().getPrimaryEmail()))
					{
						RequestDispatcher disp = null;
						if(isZohoBookings){
							String dispatchUrl = bookingsServiceJoin("IN_ACTIVE_USER", activeServiceAccountContact,devSpaceId,devAppId,request,null,zcserviceClients);
							 disp = request.getSession().getServletContext().getRequestDispatcher(dispatchUrl);
						}
						else{
							request.setAttribute("isInActiveUser", true);
							disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
						}
						disp.forward(request, response);
						return;
					} 
					else if (request.getRequestURI().equals("/app/subscription"))
					{
						// Subscription requests forward to the service-user subscription page for
						// the client's account and app.
						String constructedURL = "/service/app/v1/"+account.getLinkName()+"/"+zcapp.getApplicationLinkName()+"/subscription";
						RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(constructedURL);
						disp.forward(request, response);
						return;
					}
					else if (!(request.getRequestURI().equals("/app/") || request.getRequestURI().equals("/app/login") || request.getRequestURI().equals("/app/embed") || request.getRequestURI().equals("/app/home")) ) {
						if(request.getRequestURI().equals("/service/app/createBookingsAccount")){
							// The same two email suffixes that restrict org creation above also
							// send this account setup to orgCreationRestriction.
							if(!(CreatorIAMUtil.getCurrentUser().getPrimaryEmail().endsWith("staff-mail.example") || CreatorIAMUtil.getCurrentUser().getPrimaryEmail().endsWith(BusinessUtil.getRebrandValForKey("zodoordomainname")))){
								setupBookingsAccount(request, response, devSpaceId, zcapp.getApplicationLinkName());
								return;
							}
							else{
								PlatformUtil.orgCreationRestriction(request, devSpaceId, devAppId, response);
								return;
							}	
						}
						else if(request.getRequestURI().equals("/app/DownloadLogo"))
						{
							// The file path is filtered before use. The download name is the text
							// after the first underscore, with each run of characters other than
							// letters, digits, underscore and dot turned into one underscore, so
							// 123_my logo(1).png gives my_logo_1_.png. With no underscore, indexOf
							// gives -1 and the whole path is kept.
							String filePath=AppCreatorUtil.filterXssWithNewAntisamy(request.getParameter("filepath"));
							byte[] bytes=ServiceCreatorUtils.downloadLogo(request,serviceAccount.getAccountIdBean().getScopeZaid().toString(),filePath);
							response.setContentLength(bytes.length);
							response.setContentType("application/octet-stream");
							String fName = filePath.substring(filePath.indexOf("_")+1);
							String pattern = "[^a-zA-Z0-9_.]{1,}";
							fName = fName.replaceAll(pattern, "_");
						        
							// One day, 86400 seconds, is used for max-age and, multiplied by 1000,
							// for the Expires date.
							long CACHE_DURATION_IN_SECOND = 24 * 60 * 60;
	
							long now = System.currentTimeMillis();
					                response.setHeader("Content-disposition", "attachment;filename=" + fName);
							response.setCharacterEncoding("UTF-8");
							response.setHeader("Pragma", "public");
							response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
							response.setDateHeader("Expires", now + CACHE_DURATION_IN_SECOND * 1000);
							OutputStream outi = response.getOutputStream();
							outi.write(bytes);
							outi.close();
							return;
						}
					}
					else if (request.getRequestURI().equals("/app/") || request.getRequestURI().equals("/app/login") ||  request.getRequestURI().equals("/app/embed") || request.getRequestURI().equals("/app/home")) {
						// Non-Zoho services on the platform whose current subscription is on the
						// plan linked as Free_Plan go to the subscription page, but only for
						// "/app/". A missing subscription or plan throws, is logged, and the user
						// continues to the app.
						logger.log(Level.SEVERE, "[ZCP][INFO][APPLINKNAME NOT SET] scopeName : {0,e} ,applinkname: {1,e} ,devAppId : {2} ,devSpaceId : {3} ",new Object[]{account.getLinkName(),zcapp.getApplicationLinkName(),devAppId,devSpaceId});
						try
						{
							Subscriptions currentSubscriptions = (Subscriptions) zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
							if (zcservicePlan.getServicePlan(currentSubscriptions.getServicePlanId()).getLinkName().equals("Free_Plan") && !isZohoService && AuthUtil.isPlatform() && request.getRequestURI().equals("/app/")) 
							{
								logger.log(Level.INFO, "[ZCP][INFO] DO FILTER -> FREE PLAN - REDIRECTING TO SUBSCRIPTION PAGE");
								String constructedURL = "/service/app/v1/"+account.getLinkName()+"/"+zcapp.getApplicationLinkName()+"/subscription";
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(constructedURL);
								disp.forward(request, response);
								return;
							}
						}
						catch(Exception e)
						{
							logger.log(Level.SEVERE, "[ZCP] DO FILTER -> FREE PLAN - REDIRECTING TO SUBSCRIPTION PAGE FAILED - ERROR :: {0}",e);
						}
					
						// Otherwise the request forwards to the client's app under its account
						// link name, with the domain owner's screen name as sharedByDisp.
						request.setAttribute("sharedByDisp", zidDetails.getScreenName());	

						RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/app/"+account.getLinkName()+"/"+zcapp.getApplicationLinkName());
						disp.forward(request, response);
						return;
					}
			} 

		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Error while redirecting "+e.getMessage(), e);
			throw new RuntimeException(e);
		}		
		// Reached only by URIs that no branch above answered.
		chain.doFilter(req, res);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {

	}

	private BiFunction<HttpServletRequest, ZCService, String> getIAMRedirectUrl = (request, service) -> {
		String redirectUrl = null;
		String requestURI = request.getRequestURI();
		String serviceRedirectUrl = request.getScheme() + "://" + request.getServerName();
		String serviceName = "ZohoCreator";
		
		try {
			
			AccountsConstants.OrgType orgType = AccountsConstants.OrgType.valueOf(service.getPlatformService().getServiceOrgTypeInt(), true, false);
			if (orgType != null) {
				serviceName = orgType.getServiceName();
				serviceName = orgType.equals(AccountsConstants.OrgType.KEPTO) ? "CreatorSolutions" : serviceName;
			}

			if( requestURI.equals("/app/") || requestURI.equals("/app/home") || requestURI.equals("/app/login") || requestURI.equals("/app/embed") || requestURI.equals("/service/app/acceptinvite") || requestURI.equals("/app/service/client/acceptinvite") ) {
				redirectUrl = CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=" + serviceName;
			}
			else if( requestURI.equals("/app/signup") ) {
				redirectUrl = CreatorIAMUtil.getIAMServerURL() + "/register?servicename=" + serviceName;
			}
			else if( requestURI.equals("/app/service/client/confirm") )  {
				// With a digest, the user goes to the accept URL with the digest URL-encoded.
				// Without one, sign-in returns to the confirm page carrying the raw, unencoded
				// sdigest.
				if( request.getParameterMap().containsKey("digest") ) {
					redirectUrl = CreatorIAMUtil.getIAMServerURL() + "/accounts/i/p/a?servicename=" + serviceName + "&digest=" + URLEncoder.encode(request.getParameter("digest"), StandardCharsets.UTF_8);
				}
				else {
					serviceRedirectUrl =  serviceRedirectUrl + requestURI + "?sdigest=" + request.getParameter("sdigest");
					redirectUrl = CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=" + serviceName;
				}
			}
			if(redirectUrl != null) {
				redirectUrl = redirectUrl + "&serviceurl=" + serviceRedirectUrl;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while getting getIAMRedirectUrl "+e.getMessage(), e);
		}
		
		return redirectUrl;
	};

	/**
	 * True for requests this filter leaves alone: non-platform servers, the service creator's own
	 * host names, listed skip URIs, static or excluded resources, admin paths, the internal
	 * user-details API and the store subscription handler.
	 */
	private Predicate<HttpServletRequest> skipThisFilter = req -> !DataModelConstants.IS_PLATFORM_SERVER || 
	ServiceCreatorUtils.SERVICE_CREATOR_SERVER_NAMES.contains(req.getServerName()) || 
	SpaceUtil.SKIP_URLS.contains(req.getRequestURI()) ||
	StaticResUtil.isStaticResourceOrExcludeURI(req) || 
	req.getRequestURI().startsWith("/admin/") || 
	req.getRequestURI().startsWith("/internalapi/v2/userdetails") ||
	req.getRequestURI().contains("/_store/subscriptionhandler");

	/**
	 * URLs that doFilter checks against restrictServiceAPI before any other routing that needs a
	 * user record.
	 */
	private Predicate<String> restrictApi = requestURL -> requestURL.contains("/serviceuser/") || requestURL.contains("/notifyBookings") || requestURL.contains("/googleSync");

	/**
	 * Bookings redirects to the public bookings website. Procurement and payroll forward to the
	 * access-request JSP, and every other platform service forwards to the register JSP, each with
	 * serviceName set for the page.
	 */
	private void dispatchToServiceRequestAccessPage(HttpServletRequest request, HttpServletResponse response, PlatformService platformService, String serviceName) throws Exception {
		switch (platformService) {
			case BOOKINGS:
				response.sendRedirect(getBookingsWebsiteUrl());
				break;

			case PROCUREMENT:
			case PAYROLL:
				request.setAttribute("serviceName", serviceName);
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/creatorSolutionsAccessRequest.jsp");
				disp.forward(request, response);
				break;

			default:
				request.setAttribute("serviceName", serviceName);
				RequestDispatcher dispatcher = request.getSession().getServletContext().getRequestDispatcher("/service/live/jsp/register.jsp");
				dispatcher.forward(request, response);
				break;
		}
	}

	/**
	 * Builds the bookings dashboard JSON into CLIENT_JSON and returns the dashboard JSP path for
	 * the caller to forward to. The layout comes from the developer app. An active contact adds
	 * its org's admin email, and IN_ACTIVE_USER also merges that org's details. A null invitation
	 * list makes the helper fetch invitations itself, and zoho_one_redirect_url is added from
	 * isAllowedToCreate unless the message is IN_ACTIVE_USER.
	 */
	private  String bookingsServiceJoin(String message,Optional<Service_Account_Contact> acticeServiceAccountContact, String devSpaceId, Long devAppId,HttpServletRequest request,List<Service_Account_Contact>allInvitation,ZCServiceClients zcserviceClients) throws Exception
	{
		JSONObject emberClient = ServiceCreatorUtils.getCustomLayoutProperties(Long.parseLong(devSpaceId),devAppId);	
		JSONObject allInvitationDetails = new JSONObject();
		String adminEmail = null;
		if (acticeServiceAccountContact.isPresent()) 
		{
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(acticeServiceAccountContact.get().getServiceAccountId());
			Long currentClientScope = serviceAccount.getAccountIdBean().getScopeZaid();
			adminEmail = serviceAccount.getAccountIdBean().getSuperAdminEmail();
			if(message.equals("IN_ACTIVE_USER")){
				emberClient = ServiceCreatorUtils.getBookingsOrgDetails(currentClientScope,request,emberClient);
			}
		}if(allInvitation == null){
			allInvitationDetails = ServiceCreatorUtils.getBookingsInvitedOrgDetails(zcserviceClients,request);
		}
		else{
			allInvitationDetails = ServiceCreatorUtils.getBookingsInvitedOrgDetails(allInvitation,zcserviceClients,request);
		}
		
		emberClient.put("email", CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
		emberClient.put("name", CreatorIAMUtil.getCurrentUser().getFullName());
        emberClient.put("serverurl", request.getServerName());
        emberClient.put("message", message);
        emberClient.put("invitedBy", allInvitationDetails);
        emberClient.put("accountsUrl", IAMProxy.getIAMServerURL());
        emberClient.put("admin_email", adminEmail);
        emberClient.put("CSRF_PARAM", com.adventnet.iam.security.SecurityUtil.getCSRFParamName(request));
        emberClient.put("CSRF_TOKEN", com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request));
		
        String bookingsAccAllowedToCreate = ZohoOneAPIUtil.isAllowedToCreate(CreatorIAMUtil.getCurrentUser().getZuid(), "ZohoBookings" );
		if (bookingsAccAllowedToCreate != null && !message.equals("IN_ACTIVE_USER")) {
			emberClient.put("zoho_one_redirect_url", bookingsAccAllowedToCreate);
		}
		request.setAttribute("CLIENT_JSON", emberClient);
		return "/service/live/jsp/emberdashboard.jsp";
	}
	
	/**
	 * Sets request attributes for the creator-solutions join JSP and returns its path. Invitations
	 * are keyed by client scope id, each holding the admin email, that admin user's first name as
	 * company_name, and the id. A null list leaves allInvitationDetails null instead of an empty
	 * object, and an active contact supplies admin_email and company_name for the current org.
	 */
	private String creatorSolutionsServiceJoin(String message, Optional<Service_Account_Contact> acticeServiceAccountContact, String devSpaceId, Long devAppId, HttpServletRequest request, List<Service_Account_Contact> allInvitation, ZCServiceClients zcserviceClients, String serviceName) throws Exception {
		JSONObject allInvitationDetails = null;
		if(allInvitation != null){
			allInvitationDetails = new JSONObject();
			JSONObject invitationDetails = new JSONObject();
			for(Service_Account_Contact eachcontact : allInvitation) {
				Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(eachcontact.getServiceAccountId());
				Long clientScope = serviceAccount.getAccountIdBean().getScopeZaid();
				invitationDetails = new JSONObject();
				invitationDetails.put("admin_email", serviceAccount.getAccountIdBean().getSuperAdminEmail());
				invitationDetails.put("company_name", CreatorIAMUtil.getUserByEmailId(serviceAccount.getAccountIdBean().getSuperAdminEmail()).getFirstName());
				invitationDetails.put("accountId", String.valueOf(clientScope));
				allInvitationDetails.put(String.valueOf(clientScope), invitationDetails);
			}
		}
		String adminEmail = null;
		String companyName = null;
		if (acticeServiceAccountContact.isPresent()) {
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(acticeServiceAccountContact.get().getServiceAccountId());
            adminEmail = serviceAccount.getAccountIdBean().getSuperAdminEmail();
			companyName = CreatorIAMUtil.getUserByEmailId(adminEmail).getFirstName();
		} 

		request.setAttribute("serviceName", serviceName);
		request.setAttribute("allInvitationDetails", allInvitationDetails);
		request.setAttribute("message", message);
		request.setAttribute("admin_email", adminEmail);
		request.setAttribute("company_name", companyName);
        request.setAttribute("CSRF_PARAM", com.adventnet.iam.security.SecurityUtil.getCSRFParamName(request));
        request.setAttribute("CSRF_TOKEN", com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request));
		return "/service/jsp/creatorSolutionsServiceJoin.jsp";
	}
	
	/**
	 * Picks the join action and sets the attributes for the generic join JSP. An active contact
	 * means ALREADY_IN_ANOTHER_ORG with that org as ownOrgDetail. Otherwise each invitation goes
	 * to ownOrgDetail when the user is its super admin, with a later match replacing an earlier
	 * one, or to externalOrgInviteDetails keyed by scope id.
	 */
	private String serviceJoin(AccountsConstants.OrgType orgType, ZCService zcService, ZCApplication zcApplication, ZIDDetails zidDetails, Optional<Service_Account_Contact> activeServiceAccountContact, List<Service_Account_Contact> allInvitedServiceAccountContact, 
	ZCServiceClients zcServiceClients, boolean selfRegistration, HttpServletRequest request) throws Exception {
		String serviceJoinAction = null;
		JSONObject ownOrgDetail = null;
		JSONObject externalOrgInviteDetails = new JSONObject();

		if (activeServiceAccountContact.isPresent()) 
		{
			Account loginedUserAccount = zcServiceClients.getServiceAccountEntity(activeServiceAccountContact.get().getServiceAccountId()).getAccountIdBean();
			ownOrgDetail = new JSONObject();
			ownOrgDetail.put("superAdminEmail", loginedUserAccount.getSuperAdminEmail());
			ownOrgDetail.put("orgName", loginedUserAccount.getName());
			serviceJoinAction = "ALREADY_IN_ANOTHER_ORG";
		}
		else {
			// The invitation list is read only in this branch, so callers that pass an active
			// contact may pass null for it.
			for(Service_Account_Contact eachcontact : allInvitedServiceAccountContact) {
				Account account = zcServiceClients.getServiceAccountEntity(eachcontact.getServiceAccountId()).getAccountIdBean();
				Long clientScope = account.getScopeZaid();
				
				boolean isAdminUser = account.getSuperAdminEmail().equals(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
				JSONObject invitedOrgDetail = new JSONObject();
				invitedOrgDetail.put("superAdminEmail", account.getSuperAdminEmail());
				invitedOrgDetail.put("orgName", account.getName());
				invitedOrgDetail.put("accountId", String.valueOf(clientScope));
				
				if(isAdminUser) 
				{
					ownOrgDetail = invitedOrgDetail;
				}
				else 
				{
					externalOrgInviteDetails.put(String.valueOf(clientScope), invitedOrgDetail);
				}
			}
		}

        // serviceJoinAction is already set only when there was an active contact. Any invitation
        // gives USER_INVITED_FROM_MULTIPLE_ORGS. With none, self-registration gives
        // USER_NOT_IN_ORGS, and its absence returns the error page path with accessDenied set.
        if (serviceJoinAction == null) {
        	if ((externalOrgInviteDetails.length() > 0) || ownOrgDetail != null) {
				serviceJoinAction = "USER_INVITED_FROM_MULTIPLE_ORGS";
			} else if (!selfRegistration) {
				request.setAttribute("contactEmailId", zcService.getZCServiceSettings().getServiceBrandingEntity().getEmailId());
				request.setAttribute("accessDenied", true);
				return "/service/jsp/serviceError.jsp";
			} else {
				serviceJoinAction = "USER_NOT_IN_ORGS";
			}
		}

		String solutionName = zcApplication.getApplicationName();
		String solutionLogo = StaticResourceUtil.getResolvedFilePath("zohocreator/service/images/Default_logo.png", "/creator");
		String solutionFavIcon = StaticResourceUtil.getResolvedFilePath("zohocreator/service/images/fav_icon.ico", "/creator");
		// A custom logo or favicon is served through the showLogo handler; any branding error
		// keeps the default images.
		try {
			if(StringUtils.isNotEmpty(zcService.getZCServiceSettings().getServiceBrandingEntity().getLogo())){
				solutionLogo = "/service/" + zidDetails.getScreenName() + "/" + zcApplication.getApplicationLinkName() + "/showLogo?appId=" + zcApplication.getApplicationId() + "&type=appLogo";
			}
			if(StringUtils.isNotEmpty(zcService.getZCServiceSettings().getServiceBrandingEntity().getFavicon())){
				solutionFavIcon = "/service/" + zidDetails.getScreenName() + "/" + zcApplication.getApplicationLinkName() + "/showLogo?appId=" + zcApplication.getApplicationId() + "&type=favIcon";
			}
		}
		catch(Exception e){}
			
		
		request.setAttribute("solutionName", solutionName);
		request.setAttribute("solutionLogo", solutionLogo);
		request.setAttribute("solutionFavIcon", solutionFavIcon);
		// The display name is HTML-encoded, but the email is not.
		request.setAttribute("loginUserDispName", CreatorIAMUtil.getCurrentUser() != null ? IAMEncoder.encodeHTML(CreatorIAMUtil.getCurrentUser().getFullName()) : "");
		request.setAttribute("loginUserMail", CreatorIAMUtil.getCurrentUser() != null ? CreatorIAMUtil.getCurrentUser().getPrimaryEmail() : "");
		request.setAttribute("serviceJoinAction", serviceJoinAction);
		request.setAttribute("selfRegistration", selfRegistration);
		request.setAttribute("ownOrgDetail", ownOrgDetail);
		request.setAttribute("externalOrgInviteDetails", externalOrgInviteDetails);
        request.setAttribute("CSRF_PARAM", com.adventnet.iam.security.SecurityUtil.getCSRFParamName(request));
        request.setAttribute("CSRF_TOKEN", com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request));
        
		return "/service/live/jsp/servicejoin.jsp";
	}

	
	/**
	 * Writes a JSON answer for createBookingsAccount. It finds the developer space's Account row
	 * whose super admin email equals the login's, sets up app-access auth for that client scope,
	 * creates the portal, and runs the bookings CREATE_ACCOUNT function with the request's data
	 * parameter and system properties. With no matching row it prints an empty JSON object, and
	 * any exception prints the plain text error.
	 */
	private void setupBookingsAccount(HttpServletRequest request, HttpServletResponse response, String devSpaceId, String appLinkName)
	{
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			JSONObject resp = new JSONObject();
			String email = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
			DataObject dObj = PopulationUtil.getPersistence(Long.valueOf(devSpaceId)).get("Account", ZCCriteria.get(Column.getColumn("Account", "SUPER_ADMIN_EMAIL"), CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), 0));
			if(dObj.containsTable("Account"))
			{
				Long scopeId = (Long) dObj.getFirstValue("Account", "SCOPE_ZAID");
				ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",scopeId.toString());
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId.toString());
				ZCApplication clientApp = zohoCreatorBean.getApplication(appLinkName);
				
				HashMap<String,String> authparams = new HashMap<>();
			    authparams.put("appLinkName", clientApp.getApplicationLinkName());
			    String screenName = SpaceUtil.getScreenNameFromZid(scopeId);
			    authparams.put("scopeName", screenName);
			    authparams.put("action", "appaccess");
			    authparams.put("permissions", "appaccess");
				AuthUtil.initPublicVariables(request, authparams);
				clientSCBean.createPortal();
				String dataStr = request.getParameter("data");
				
				HashMap<String, Object> data =  PlatformUtil.stringToMap(dataStr);
				// When the client app has a customer portal, its custom domain id is resolved
				// through My_Domains and passed to the function as portalDomainName.
				DataObject customerPortalObj = ClientPortalUtil.getCustomerPortalDobj(clientApp.getApplicationLinkName(),scopeId.toString());
				if(!customerPortalObj.isEmpty())
				{
					Row row = customerPortalObj.getRow("Customer_Portals");
					Long myDomainId = (Long) row.get("CUSTOM_DOMAIN");
					DataObject myDomainsDobj = ZohoCreatorUtil.getCachedPer(scopeId.toString()).get("My_Domains", ZCCriteria.get(new Column("My_Domains","MY_DOMAIN_ID"),myDomainId,0));
					Row domainRow = myDomainsDobj.getRow("My_Domains");
					String domainName = (String) domainRow.get("DOMAIN_NAME");
					data.put("portalDomainName", domainName);
				}
				// The client scope id, screen name and login email are each passed twice, followed
				// by the app link name and the client's remote address.
				HashMap<String,Object> systemProps = ExecutionUtil.getSystemProps( scopeId, scopeId, screenName, email, screenName, email, clientApp.getApplicationLinkName(),request.getRemoteAddr());
				Hashtable<String,Object> details = new Hashtable<String, Object>();
				details.put("SYSTEM_PROPERTIES", systemProps);
				details.put("PARAM_VALUES", data);
				clientSCBean.executeServiceAppFunction("BOOKINGS","CREATE_ACCOUNT",clientApp,details);
				resp.put("status", "success");
			}
			out.print(resp.toString());
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"[ZCP] SETUP BOOKINGS ACCOUNT - ERROR :: ",ex);
			out.print("error");
		}
	}
	
	/**
	 * True only for the serviceapi or serviceuser/api format with json, version v1 and an endpoint
	 * registered on the service, all compared case-insensitively. Any exception is logged and
	 * returns false.
	 */
	private boolean validateServiceAPILink(String platformapiformat, String version,String respformat,String apiEndpoint,ZCService zcservice) 
	{
		try {
		return ((platformapiformat.equalsIgnoreCase("serviceapi") || platformapiformat.equalsIgnoreCase("serviceuser/api")) && respformat.equalsIgnoreCase("json") && version.equalsIgnoreCase("v1") && zcservice.getZCServiceAPI().getServiceAPIbyEndPoint(apiEndpoint) != null);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] VALIDATE SERVICE API LINK - ERROR :: " + e.getMessage() , e);
		}
		return false;
	}
	public static String getBookingsWebsiteUrl() {
		return "https://www"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+"/bookings/?zsrc=fromproduct";
	}
	
	/**
	 * Reports whether property 1302 is true on the bookings app of the scope the request acts for.
	 * That scope is the logged-in user's active client account, or for anonymous /service/api/v1/
	 * calls the zuid for the screen name at split index 4, so /service/api/v1/myscope/bookings/...
	 * uses myscope. Otherwise the scope stays 0. A missing app, any other value, or any exception
	 * returns false.
	 */
	private static boolean restrictServiceAPI(String devSpaceId, HttpServletRequest request)
	{
		try
		{
	        Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, "bookings");
	        ServiceCreatorBean devServiceBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService devservice = devServiceBean.getService(devAppId);
			ZCServiceClients zcserviceClients = devServiceBean.getZCServiceClients(devservice.getServiceId());
			Long sharedBy=0L;
			if(CreatorIAMUtil.getCurrentUser()!= null) {
				Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getZuid(), 1);
				if (serviceAccountContact.isPresent()) {
					Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
					sharedBy= serviceAccount.getAccountIdBean().getScopeZaid();
				}
			}
			else if(request.getRequestURI().startsWith("/service/api/v1/")) {
				String scopename= request.getRequestURI().split("/")[4];
				sharedBy= AppCreatorUtil.getZuidFromScreenName(scopename);
			}
			logger.log(Level.SEVERE,"[CREATOR PLATFORM] current user - sharedBy: {0}",sharedBy);
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy.toString());
			ZCApplication zcApp = zcBean.getApplication("bookings");
			if(zcApp == null)
			return false;
			String property = zcApp.getApplicationPropertyValue(1302);
			return Boolean.valueOf(property) ; 
			
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP][CREATOR PLATFORM] [SERVICEAPI Restriction] - ERROR ::" + e.getMessage(),e);
		}
		return false;
	}
	
	/**
	 * Renders the portal login, signup, reset or confirm page through clientRegisterPlatform.jsp,
	 * or forwards or redirects elsewhere when an early check settles the request. It reads seven
	 * named entries from the variables map, and devAppId must be present because it is unboxed to
	 * long. showAction follows the URI and defaults to login for any other URI.
	 */
	private void handleServiceCustomerPortalPage(HttpServletRequest request, HttpServletResponse response, HashMap<String, Object> variables) throws Exception 
	{
		long devAppId = (Long) variables.get("devAppId");
		String devSpaceId = (String) variables.get("devSpaceId");
		ZCApplication zcApp = (ZCApplication) variables.get("zcApp");
		ZCService zcService = (ZCService) variables.get("zcService");
		ZIDDetails zidDetails = (ZIDDetails) variables.get("zidDetails");
		ZCServiceClients zcServiceClients = (ZCServiceClients) variables.get("zcServiceClients");
		AccountsConstants.OrgType serviceOrgType = (AccountsConstants.OrgType) variables.get("serviceOrgType");
		
		String redirectURL = request.getScheme() + "://" + request.getServerName();
		String showAction;
		
		switch (request.getRequestURI()) {
			case "/app/signup":
				showAction = "signup";
				break;
				
			case "/app/reset":
				showAction = "reset";
				break;
				
			case "/app/service/client/confirm":
				showAction = "confirmPassword";
				break;
	
			case "/app/":
			case "/app/login":
			default:
				showAction = "login";
				break;
		}
		
		// Signup on non-Zoho services checks the dataspace first. Only CREATION_IN_PROGRESS shows
		// the error page; other ServiceCreatorException codes are ignored and the signup page is
		// shown.
		if (showAction.equals("signup") && !zcService.isZohoService()) {
			try {
				NonZohoServiceSpace platformSpace = new NonZohoServiceSpace(devSpaceId,  devAppId);
				platformSpace.validateMapDataSpace();
			} catch (ServiceCreatorException e) {
				if (e.getErrorCode() == ServiceCreatorException.ErrorCode.CREATION_IN_PROGRESS) {
					request.setAttribute("spaceRelatedError", true);
					request.setAttribute("serviceName", zcApp.getApplicationName());
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
		        	disp.forward(request, response);
		        	return;
				}
			}
		}
		
		else if (showAction.equals("confirmPassword")) {
			long clientScopeId;
			String emailId;
			Account account;
			try {
				// sdigest decrypts to "<clientScopeId>&<emailId>"
				String sdigest = request.getParameter("sdigest");
				sdigest=CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, sdigest);
				clientScopeId = Long.parseLong(sdigest.substring(0, sdigest.indexOf('&')));
				emailId = sdigest.substring(sdigest.indexOf('&') + 1);
				account = zcServiceClients.getAccountEntityByScopeZaid(clientScopeId);
				if (account == null) {
					throw new Exception();
				}
			}
			catch (Exception e) {
				request.setAttribute("invalidLink", true);
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
	        	disp.forward(request, response);
	        	return;
			}

			// A logged-in user whose email differs from the invited one gets the secondAccount
			// error.
			if (CreatorIAMUtil.getCurrentUser() != null && !CreatorIAMUtil.getCurrentUser().getPrimaryEmail().equals(emailId)) {
				request.setAttribute("serviceName", zcApp.getApplicationName());
				request.setAttribute("secondAccount", true);
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
				disp.forward(request, response);
				return;
			}

			// The form's redirect target becomes this confirm URL with the original, still
			// encrypted sdigest.
			redirectURL = request.getRequestURL() + "?sdigest=" + request.getParameter("sdigest");

			String dispatchUrl = null;
			// If the invited email already has an active contact in the same org, the user is
			// redirected to / or, when anonymous on a Zoho service, to sign-in. A contact in a
			// different org gets the matching ALREADY_IN_ANOTHER_ORG join page.
			Optional<Service_Account_Contact> activeServiceAccountContact = zcServiceClients.getActiveServiceAccountContact(emailId);	

			if (activeServiceAccountContact.isPresent()) {
				Account invitedUserAccount = zcServiceClients.getServiceAccountEntity(activeServiceAccountContact.get().getServiceAccountId()).getAccountIdBean();
				if (Objects.equals(account.getScopeZaid(), invitedUserAccount.getScopeZaid())) {
					if (CreatorIAMUtil.getCurrentUser() != null) {
						redirectURL = "/";
					}	
					else {
						if (zcService.isZohoService()) {
							redirectURL = CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=" + serviceOrgType.getServiceName() + "&serviceurl=" + request.getScheme() + "://" + request.getServerName();
						}
						else {
							redirectURL = "/";
						}
					}
					response.sendRedirect(redirectURL);
					return;
				}
				if (zcService.isZohoBookings()) {
					dispatchUrl = bookingsServiceJoin("ALREADY_IN_ANOTHER_ORG", activeServiceAccountContact, devSpaceId, devAppId, request, null, zcServiceClients);
				}
				else if (zcService.isCreatorSolution()) {
					dispatchUrl = creatorSolutionsServiceJoin("ALREADY_IN_ANOTHER_ORG", activeServiceAccountContact, devSpaceId, devAppId, request, null, zcServiceClients, zcService.getPlatformService().getName());
				}
				else {
					dispatchUrl = serviceJoin(serviceOrgType, zcService, zcApp, zidDetails, activeServiceAccountContact, null, zcServiceClients, true, request);
				}
			}

			else if (CreatorIAMUtil.getCurrentUser() != null) {
				List<Service_Account_Contact> allInvitedServiceAccountContact = zcServiceClients.getAllServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), 0);
				Account clientAccount = null;
				for (Service_Account_Contact serviceAccountContact : allInvitedServiceAccountContact) {
					Service_Account serviceAccount = zcServiceClients.getServiceAccountEntity(serviceAccountContact.getServiceAccountId());
					if (Objects.equals(serviceAccount.getAccountIdBean().getScopeZaid(), account.getScopeZaid())) {
						clientAccount = serviceAccount.getAccountIdBean();
						break;
					}
				}
				if (clientAccount != null && !Objects.equals(clientAccount.getScopeZaid(), account.getScopeZaid()) && !account.getName().equals(CreatorIAMUtil.getCurrentUser().getDisplayName())) {
					request.setAttribute("serviceName", zcApp.getApplicationName());
					request.setAttribute("secondAccount", true);
					dispatchUrl = "/service/jsp/serviceError.jsp";
				}
				else if (zcService.isZohoBookings()) {
					dispatchUrl = bookingsServiceJoin("USER_INVITED_FROM_MULTIPLE_ORGS", activeServiceAccountContact, devSpaceId, devAppId, request, allInvitedServiceAccountContact, zcServiceClients);
				}
				else if (zcService.isCreatorSolution()) {
					dispatchUrl = creatorSolutionsServiceJoin(allInvitedServiceAccountContact.size() == 1 ? "USER_INVITED_FROM_SINGLE_ORG" : "USER_INVITED_FROM_MULTIPLE_ORGS", activeServiceAccountContact, devSpaceId, devAppId, request, allInvitedServiceAccountContact, zcServiceClients, zcService.getPlatformService().getName());
				}
				else {
					dispatchUrl = serviceJoin(serviceOrgType, zcService, zcApp, zidDetails, activeServiceAccountContact, allInvitedServiceAccountContact, zcServiceClients, true, request);
				}
			}
			
			else {
				// Anonymous users need a pending contact for this scope and email, or the link is
				// invalid. If the portal user already exists with a verified primary email, they
				// are redirected instead of seeing the confirm form.
				Optional<Service_Account_Contact> invitedServiceAccountContact = zcServiceClients.getServiceAccountContactByScopeandEmail(clientScopeId, emailId, 0);
				if (invitedServiceAccountContact.isEmpty()) {
					request.setAttribute("invalidLink", true);
					dispatchUrl = "/service/jsp/serviceError.jsp";
				}
				else {
					CreatorUser clientUser = CreatorIAMUtil.getPortalUser(zcService.getPlatformServiceEntity().getZaid().toString(), emailId);
					if (clientUser != null && clientUser.isPrimaryEmailVerified()) {
						if (CreatorIAMUtil.getCurrentUser() != null) {
							redirectURL = "/";
						}	
						else {
							if (zcService.isZohoService()) {
								redirectURL = CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=" + serviceOrgType.getServiceName() + "&serviceurl=" + request.getScheme() + "://" + request.getServerName();
							}
							else {
								redirectURL = "/";
							}
						}
						response.sendRedirect(redirectURL);
						return;
					}
				}
			}
			
			// A null dispatchUrl here means the code falls through to render the confirm form.
			if (dispatchUrl != null) {
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(dispatchUrl);
		    	disp.forward(request, response);
				return;
			}
		}

		String solutionName = zcApp.getApplicationName();
		String solutionLogo = StaticResourceUtil.getResolvedFilePath("zohocreator/service/images/Default_logo.png", "/creator");
		String solutionFavIcon = StaticResourceUtil.getResolvedFilePath("zohocreator/service/images/fav_icon.ico", "/creator");
		
		if(StringUtils.isNotEmpty(zcService.getZCServiceSettings().getServiceBrandingEntity().getLogo())){
			solutionLogo = "/service/" + zidDetails.getScreenName() + "/" + zcApp.getApplicationLinkName() + "/showLogo?appId=" + zcApp.getApplicationId() + "&type=appLogo";
		}
		if(StringUtils.isNotEmpty(zcService.getZCServiceSettings().getServiceBrandingEntity().getFavicon())){
			solutionFavIcon = "/service/" + zidDetails.getScreenName() + "/" + zcApp.getApplicationLinkName() + "/showLogo?appId=" + zcApp.getApplicationId() + "&type=favIcon";
		}
		
		// Stage apps drop the last five characters of the name and append Stage, so Shop-Prod
		// becomes ShopStage. A name shorter than five characters makes substring throw
		// StringIndexOutOfBoundsException.
		if (ServiceCreatorUtils.isStageApp(zcApp.getApplicationId()))
		{
			solutionName = solutionName.substring(0, solutionName.length() - 5) + "Stage";
		}

		request.setAttribute("appName", solutionName);
		request.setAttribute("solutionLogo", solutionLogo);
		request.setAttribute("solutionFavIcon", solutionFavIcon);
		request.setAttribute("language", ClientPortalUtil.getAppAccessLanguage(request));
		request.setAttribute("redirectUrl", redirectURL);
		request.setAttribute("clientZAID", zcService.getPlatformServiceEntity().getZaid());
		
		// Public-access auth variables for the domain's own app are set before the forward.
		Map<String, String> authparams = new HashMap<>();
		authparams.put("appLinkName", zcApp.getApplicationLinkName());
		authparams.put("scopeName", zidDetails.getScreenName());
		authparams.put("action", LivePermission.PUBLICACCESS.getPermission());
		authparams.put("permissions", LivePermission.PUBLICACCESS.getPermission());
		AuthUtil.initPublicVariables(request, authparams);

		boolean isGAnalyticsEnabled = false;
		
		Customer_Portals portalObj = zcApp.getCustomerPortalEntity();
		if(portalObj != null) {
			if(portalObj.getGoogleAnalyticsId() != null){
				request.setAttribute("gAnalyticsId", portalObj.getGoogleAnalyticsId());
				isGAnalyticsEnabled = true;
			}
		}
		
		// The restricted flag needs self-signup plus every PERMISSIONS_APPROVAL bit set in the
		// portal permissions, which are read as hexadecimal, so "1F" is 31 before masking. Without
		// a portal both flags are false, and the short-circuit keeps getPermissions from being
		// called.
		boolean isSelfSignupAllowed = portalObj != null ? portalObj.getSelfRegistration() : false;
		boolean isRestrictedPortal = isSelfSignupAllowed && (Integer.parseInt(portalObj.getPermissions(), 16) & ClientPortalUtil.PERMISSIONS_APPROVAL) == ClientPortalUtil.PERMISSIONS_APPROVAL;
		request.setAttribute("isGAnalyticsEnabled", isGAnalyticsEnabled);
		request.setAttribute("hasPortalRegistration", isSelfSignupAllowed);
		request.setAttribute("isRestrictedPortal", isRestrictedPortal);
		request.setAttribute("isChatEnabled", false);

		// Only signup pages get a new CAPTCHA digest and image URL.
		if (showAction.equals("signup")) {
	        String cdigest = CreatorIAMUtil.generateCAPTCHA();
	        String captchaUrl = "/accounts/captcha?cdigest=" + cdigest;
	        request.setAttribute("cdigest", cdigest);
	        request.setAttribute("captchaUrl", captchaUrl);
		}
		request.setAttribute("showAction", showAction);
		
		RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/app/portal/jsp/clientRegisterPlatform.jsp");
    	disp.forward(request, response);
	}
	
	/**
	 * Answers the register call in plain text, writing errors as #Code#message. It refuses when
	 * self-registration is off and returns cdigest|captchaUrl for action=generatecaptcha.
	 * Otherwise it checks the CAPTCHA, the name and the email in that order before
	 * createServiceAccount writes the result. Any exception writes the generic error.
	 */
	private void handleServiceCustomerPortalSignupRequest(HttpServletRequest request, HttpServletResponse response, HashMap<String, Object> variables) throws Exception
	{
		try {
			long devAppId = (Long) variables.get("devAppId");
			String devSpaceId = (String) variables.get("devSpaceId");
			boolean selfRegistration = (boolean) variables.get("selfRegistration");
			if(!selfRegistration) {
				response.getWriter().print("#CommonErrorOccred#Sorry, New Registration not allowed.");
				return;
			}
			if(Objects.equals(request.getParameter("action"), "generatecaptcha")) {
				String cdigest = CreatorIAMUtil.generateCAPTCHA();
				String captchaUrl = "/accounts/captcha?cdigest=" + cdigest;
				response.getWriter().print(((String)(cdigest + "|" + captchaUrl)).trim());
				return;
			}
			String cdigest = request.getParameter("cdigest");
			String imageText = request.getParameter("imageText");
			
			boolean verifyCAPTCHA = CreatorIAMUtil.verifyCAPTCHA(cdigest, imageText);
			if(!verifyCAPTCHA) {
				response.getWriter().print("#CaptchaErrorCaught#Image Text not entered correctly");
				return;
			}
			
			String email = request.getParameter("email");
			String name = request.getParameter("name");
			if(StringUtils.isEmpty(name)){
				response.getWriter().print("#CommonErrorOccred#Name cannot be empty");
				return;
			}
			if(StringUtils.isEmpty(email)){
				response.getWriter().print("#CommonErrorOccred#Email cannot be empty");
				return;
			}

			ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
			varInput.setAppId(devAppId);
			varInput.setDeveloperScope(devSpaceId);
			varInput.setEmail(email);
			varInput.setName(name);
			varInput.setLinkName("zcp_link");
			
			ServiceCreatorUtils.createServiceAccount(request, response, varInput);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in service client signup ::: "+e.getMessage(), e);
			response.getWriter().print("#CommonErrorOccred# Unable to process the request.");
		}
	}
	
	/**
	 * Shows the bookings dashboard to a logged-in user without an org, with NO_ORG_FOUND, the IP
	 * location and, when isAllowedToCreate returns a value, zoho_one_redirect_url. If the
	 * developer app lacks property 1610, it shows the error page instead.
	 */
	private void serveZohoBookingsIndexRoutes(HttpServletRequest request, HttpServletResponse response, HashMap<String, Object> variables) throws Exception 
	{
		long devAppId = (Long) variables.get("devAppId");
		String devSpaceId = (String) variables.get("devSpaceId");
		
		String emberIndexRoute = ApplicationProperties.getAppProperty(Long.parseLong(devSpaceId), devAppId, 1610);
	    if(emberIndexRoute == null) {
	    	logger.log(Level.SEVERE, "[ZCP INFO] Bookings custom app layout is NULL:");
	    	RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
	        disp.forward(request, response);
	        return;
	    }
	    JSONObject clientJson = ServiceCreatorUtils.getCustomLayoutProperties(Long.parseLong(devSpaceId),devAppId);
        clientJson.put("ipLocation", BusinessUtil.ipDetailsNewJSON(request, true));
        clientJson.put("status","failure");
        clientJson.put("message", "NO_ORG_FOUND");
        clientJson.put("serverurl", (request.getServerName()));
        clientJson.put("name", CreatorIAMUtil.getCurrentUser().getFullName());
        String bookingsAccAllowedToCreate = ZohoOneAPIUtil.isAllowedToCreate(CreatorIAMUtil.getCurrentUser().getZuid() , "ZohoBookings" );
        if(bookingsAccAllowedToCreate != null){
            clientJson.put("zoho_one_redirect_url",bookingsAccAllowedToCreate);
        }
        request.setAttribute("CLIENT_JSON", clientJson);
	    logger.log(Level.SEVERE, "[ZCP INFO] Bookings redirection:");
		RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/live/jsp/emberdashboard.jsp");
		disp.forward(request, response);
	}
	
	/**
	 * True when the client scope has any contact for the user, matched by zuid first and then by
	 * primary email; the contact's status is not checked.
	 */
	private static boolean isInvitedToAccount(ZCServiceClients zcServiceClients, long invitedClientScope, CreatorUser user) throws Exception
	{
		Optional<Service_Account_Contact> serviceAccountCon = zcServiceClients.getServiceAccountContact(Long.valueOf(invitedClientScope), Long.valueOf(user.getZuid()));
		if (serviceAccountCon.isEmpty()) {
			serviceAccountCon = zcServiceClients.getServiceAccountContactbyEmail(invitedClientScope, user.getPrimaryEmail());
		}
		return serviceAccountCon.isPresent();
	}

	/**
	 * Accepts a pending invitation. It finds the user's contact in the invited scope by zuid, or
	 * else by email, and only when that contact's status is 0 calls confirmAcceptInvitation with
	 * status 1 and returns true. No contact, or a contact at another status, returns false with
	 * nothing changed.
	 */
	private boolean confirmServiceClient(HashMap<String, Object> variables) throws Exception
	{
		long devAppId = (Long) variables.get("devAppId");
		long invitedClientScope = (Long) variables.get("invitedClientScope");
		CreatorUser user = (CreatorUser) variables.get("user");
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)variables.get("devSCBean");
		ZCServiceClients zcServiceClients = (ZCServiceClients)variables.get("zcServiceClients");
		
		Optional<Service_Account_Contact> serviceAccountCon = zcServiceClients.getServiceAccountContact(Long.valueOf(invitedClientScope), Long.valueOf(user.getZuid()));
		if (serviceAccountCon.isEmpty()) {
			serviceAccountCon = zcServiceClients.getServiceAccountContactbyEmail(invitedClientScope, user.getPrimaryEmail());
		}
		if(serviceAccountCon.isPresent() && serviceAccountCon.get().getStatus() == 0) {
			Long serviceAccountId = serviceAccountCon.get().getServiceAccountId();
			Long serviceContactId = serviceAccountCon.get().getServiceContactId();
			devSCBean.confirmAcceptInvitation(devAppId, serviceAccountId, serviceContactId, user, 1);
			return true;
		}
		return false;
	}
}
