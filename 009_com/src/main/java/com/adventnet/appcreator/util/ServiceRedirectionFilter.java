/*
 * Resolves which developer service a request's host belongs to and then routes the request.
 * Depending on login state and the caller's client-account membership, it shows an error page, a
 * login or signup page, an invitation "join" page, or a bookings dashboard; it may create a client
 * account, forward to the client's app URL, or pass the request down the chain. doFilter works in
 * stages: skip checks, host lookup, service-user API forwarding, choosing the developer space and
 * app, a publication gate, then logged-out and logged-in routing. The private helpers pass data to
 * the JSPs through request attributes; the JSPs read them.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.pricing.BookingsStore;
import com.zoho.creator.service.space.NonZohoServiceSpace;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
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
import org.apache.commons.lang3.StringUtils;
import org.apache.xerces.impl.dv.util.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-request fields: each request's state lives in local variables and request
 * attributes. The two lambda fields below read only the request and service handed to them.
 */
public class ServiceRedirectionFilter implements Filter {

	private static Logger logger = Logger.getLogger(SpaceFilter.class.getName());

	/**
	 * Nothing to release; the filter opens no resources of its own.
	 */
	@Override
	public void destroy() {
	}

	/**
	 * Each exit either writes the response, forwards to a JSP or servlet path, redirects, or calls
	 * chain.doFilter exactly once and then returns. A new branch must do the same, or the request
	 * could be answered twice. Checks of the form equals(...) on the URI match exact paths, while
	 * contains(...) also matches longer paths.
	 */
	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		// Lets a /serviceapi/ call name the service domain explicitly, instead of relying on the
		// Host header.
		String apiDomain = req.getParameter("apiDomain");

		// When this is true, the skip predicate is not consulted. A service API call that carries
		// apiDomain is always routed, even from a host that would otherwise bypass the filter.
		boolean apiAllowPattern = StringUtils.isNotEmpty(apiDomain) && request.getRequestURI().contains("/serviceapi/");
		String serverName = req.getServerName();

		// Non-platform servers, the service-creator hosts, skip-listed URIs, static resources and
		// the subscription handler go straight down the chain with no lookups.
		if(!apiAllowPattern && skipThisFilter.test(request)) {
			chain.doFilter(req, res);
			return;
		}

		logger.log(Level.SEVERE, "[CREATOR PLATFORM] apiAllowPattern - {0}, reqURL -  {1,e}, apiDomain - {2} serverName - {3}",
				new Object[]{apiAllowPattern, request.getRequestURI(), req.getParameter("apiDomain"), req.getServerName()});

		try {		
			String requestURL = request.getRequestURI();	
			// If the container reports no server name, serverName stays null and that null is what
			// the custom-domain lookup below receives.
			if(serverName != null) {
				//Directly returning google verification response so that can complete google verification
				if(serverName.startsWith("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) && requestURL.equals("/app/googled1eaaca44027b38b.html")) {
					response.getWriter().write("google-site-verification: googled1eaaca44027b38b.html");
					return;
				}
				// Replaces the raw server name with the one PlatformUtil derives from the request.
				// For service API calls the apiDomain parameter then overrides both.
				serverName = PlatformUtil.getServerName(request);
				if(StringUtils.isNotEmpty(apiDomain) && request.getRequestURI().contains("/serviceapi/")) {
					serverName = apiDomain;
				}
			}

			// Maps the host to the space that registered it as a custom domain. With no mapping
			// there is no service to route to, so the request ends at the error page.
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(serverName);

			if(zidDetails == null) {
				request.setAttribute("isDomainNotFound", true);
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
				disp.forward(request, response);
				return;
			}

			// zcuser can be null here. The service-user branch below requires it to be non-null,
			// and a null value is turned into the domain-not-found page further down.
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(zidDetails.getZid());
			// Starts as the domain owner's space. For client accounts it is later switched to the
			// developer space of the installed package.
			String devSpaceId = zidDetails.getZid().toString();
			Long devAppId = null;
			//Restricting Service API for Bookings
			if((requestURL.contains("/serviceuser/") || requestURL.contains("/notifyBookings") || requestURL.contains("/googleSync")) && zcuser != null && restrictServiceAPI(devSpaceId, request)) {
				logger.log(Level.SEVERE, "[CREATOR PLATFORM] current user forwarded-");
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
				disp.forward(request, response);
				return;
			}

			try {
				// Example: "/serviceuser/myapp/v1/json/getSlots". The prefix length is 13 and the
				// next "/" is at index 18, so the app link name is "myapp". Any URL that contains
				// "/bookings" uses the "bookings" app instead. If no "/" follows the app name,
				// indexOf gives -1 and substring throws; the catch below logs this and routing
				// continues.
				if(requestURL.contains("/serviceuser/") && zcuser != null) {
					String subString = "/serviceuser/";
					int appLinkNameStartIndex = subString.length();
					if(requestURL.contains("/bookings")) {
						devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, "bookings");
					} else {
						String appLinkName = requestURL.substring(appLinkNameStartIndex, requestURL.indexOf("/", appLinkNameStartIndex));
						devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, appLinkName);						
					}

					// Resolves the developer's service for that app and its client registry. The
					// logged-in user's email is looked up in that registry to find the owning
					// client account.
					ServiceCreatorBean devServiceBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
					ZCService devservice = devServiceBean.getService(devAppId);
					ZCServiceClients zcserviceClients = devServiceBean.getZCServiceClients(devservice.getServiceId());

					// Without a logged-in user this block writes nothing, and the request falls
					// through to the general routing below. With a user, every path ends here:
					// either a forward to the API servlet or the "No Account Found" JSON.
					if(CreatorIAMUtil.getCurrentUser() != null) {
						Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
						if(serviceAccountContact.isPresent()) {
							Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
							String ownername = serviceAccount.getAccountIdBean().getLinkName();
							if(StringUtils.isNotEmpty(ownername)) {
								String appLinkName;
								if(requestURL.contains("/bookings")) {
									appLinkName = "bookings";
								} else {
									appLinkName = requestURL.substring(appLinkNameStartIndex, requestURL.indexOf("/", appLinkNameStartIndex));
								}

								String version = "", respformat = "", apiEndpoint = "";
								// Cuts the URL down to the part after the app name. For the
								// example, "v1/json/getSlots" splits into version, response format
								// and endpoint. Any fourth or later segment is ignored.
								requestURL = requestURL.substring(requestURL.indexOf("/",appLinkNameStartIndex)+1);
								String []userData = requestURL.split("/");

								if(userData.length >= 3) {
									version = userData[0];
									respformat = userData[1];
									apiEndpoint = userData[2];							

									// Puts the client account's link name between the version and
									// the app, giving for the example
									// "/serviceuser/api/v1/<ownername>/myapp/json/getSlots".
									String constructedURL = "/serviceuser/api/"+version+"/"+ownername+"/"+appLinkName+"/"+respformat+"/"+apiEndpoint;
									// Forwards only when the format is json, the version is v1 and
									// the endpoint exists on the service. Any other combination
									// falls through to the "No Account Found" reply.
									if(validateServiceAPILink("serviceuser/api", version, respformat, apiEndpoint, devservice)) {
										RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(constructedURL);
										disp.forward(request, response);
										return;							
									}							
								}
							}
						}			


						PrintWriter out = response.getWriter();
						response.setContentType("text/json");
						response.setCharacterEncoding("UTF-8");
						JSONObject resp = new JSONObject();
						resp.put("status", "failure");
						resp.put("message", "No Account Found");
						out.print(resp.toString());
						return;
					}

				}
			}catch(Exception e) {
				logger.log(Level.SEVERE, "[ZCP][CREATOR PLATFORM] [SERVICEAPI] - ERROR :: while handling service api redirection  "+e.getMessage(),e);
			}


			// The subject-access data is returned only to a logged-in user whose primary email
			// matches the emailId parameter, ignoring case. Anyone else gets 403.
			if(requestURL.contains("/app/bookingssardata")){
				CreatorUser sarUser = CreatorIAMUtil.getCurrentUser();
				if(sarUser == null || !sarUser.getPrimaryEmail().equalsIgnoreCase(request.getParameter("emailId"))) {
					response.sendError(HttpServletResponse.SC_FORBIDDEN);
					return;
				}
				getBookingsSARData(request, response);
				return;
			}

			ZohoCreatorBean zcBean;
			// A mapped domain whose owner has no user record cannot host a service, so it is
			// treated like an unknown domain.
			if(zcuser == null) {
				request.setAttribute("isDomainNotFound", true);
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
				disp.forward(request, response);
				return;
			}
			// For a developer-owned host, a custom domain is any host ending in neither configured
			// suffix. Example: "acme.<creator suffix>" is a subdomain, so the app is found by its
			// first label "acme". "book.example.org" is a custom domain and is looked up as a
			// whole, and it must be verified before use.
			if(zcuser.isCreatorDeveloperAccount() || zcuser.isServiceCreatorDeveloperAccount()) {
				boolean isServiceCustomDomain = !(serverName.endsWith(BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"))) && !(serverName.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl")));
				devAppId = isServiceCustomDomain ? ServiceCreatorUtils.getDevAppIdByCustomDomain(devSpaceId,serverName) : ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId,serverName.split("\\.")[0]);   
				if(isServiceCustomDomain && !zidDetails.isZCCustomDomainVerified(serverName)) {
					ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devSpaceId);
					request.setAttribute("serviceName",devZCBean.getApplication(devAppId).getApplicationName());
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
					disp.forward(request, response);
					return;
				}
			}
			else if(zcuser.isServiceCreatorClientAccount()) {
				zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", zidDetails.getZid().toString());
				String httpserverName = PlatformUtil.getServerName(request);

				if(!zidDetails.isZCCustomDomainVerified(httpserverName)) {
					logger.log(Level.SEVERE, "ZCCustomDomain not verified for domain - {0}", new String[] { httpserverName});
					// The app name for the error page comes from the rebrand mapping first. If
					// that mapping is empty, the client-portal mapping is used, which stores the
					// name under "portalName" instead of "appLinkName".
					HashMap<String, String> domainDetails = ServiceCreatorUtils.getRebrandDetails(httpserverName, zidDetails.getZid().toString());
					String appLinkName = null;
					if(domainDetails.isEmpty()) {
						domainDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(httpserverName, zidDetails.getZid().toString());
						appLinkName = domainDetails.get("portalName");
					} else {
						appLinkName = domainDetails.get("appLinkName");
					}
					request.setAttribute("serviceName", zcBean.getApplication(appLinkName).getApplicationName());
					request.setAttribute("isDomainNotVerified", true);
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
					disp.forward(request, response);
					return;
				}

				// A verified client host with no rebrand mapping is not a rebranded service app,
				// so it passes down the chain without further checks.
				HashMap<String, String> domainDetails = ServiceCreatorUtils.getRebrandDetails(httpserverName, zidDetails.getZid().toString());
				if(domainDetails.isEmpty()) {
					chain.doFilter(req, res);
					return;
				}

				String appLinkName = domainDetails.get("appLinkName");
				// If the client app came from an installed package, devSpaceId and devAppId switch
				// to the developer's space and to the app with the same link name there.
				// Everything below then reads the developer's service definition.
				ZCClientApplication zcclientapp = zcBean.getClientApplication(zcBean.getApplication(appLinkName).getApplicationId());
				if(zcclientapp.getInstalledPackages().hasNext()) {
					devSpaceId = ((Installed_Packages) zcclientapp.getInstalledPackages().next()).getDeveloperAccount().toString();
					ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devSpaceId);
					ZCApplication zcapp = devZCBean.getApplication(appLinkName);
					devAppId = zcapp.getApplicationId();
				}
			}

			// From here on, developer and client hosts are handled alike, using the developer's
			// service, settings and plans.
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devSpaceId);
					
			ZCApplication zcapp = devZCBean.getZCApplication(devAppId);
			ZCService service = devSCBean.getService(devAppId); 			
			ZCServiceSettings zcserviceSetting = service.getZCServiceSettings();
			ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(service.getServiceId());
			String termsUrl=zcserviceSetting.getServiceBrandingEntity().getTermsUrl();
			String policyUrl=zcserviceSetting.getServiceBrandingEntity().getPolicyUrl();
			// These attributes are read by the login, register, join and error JSPs that later
			// branches forward to.
			request.setAttribute("self_registration", zcserviceSetting.getAppSettingEntity().get("SELF_REGISTRATION"));
			request.setAttribute("defaultFavicon", zcserviceSetting.getServiceBrandingEntity().getFavicon() != null);
			request.setAttribute("contactEmailId", zcserviceSetting.getServiceBrandingEntity().getEmailId());
			request.setAttribute("termsUrl", termsUrl);
			request.setAttribute("policyUrl", policyUrl);
			boolean reviewBlock = false;
			
			boolean isZohoService = service.isZohoService();
			// The review-status lookup runs only for services where isZohoService is false, and
			// not for svg, font or icon requests. Any failure in the lookup is logged and leaves
			// reviewBlock false.
			if(isZohoService == false && !request.getRequestURI().endsWith(".svg") && !request.getRequestURI().endsWith(".woff") && !request.getRequestURI().endsWith(".woff2") && !request.getRequestURI().endsWith(".otf") && !request.getRequestURI().endsWith(".ico")) {
				try {
					Long ideAppId = devSCBean.getSandboxAppId(devAppId);
					Long stageAppId = devSCBean.getAppId(ideAppId, ServiceCreatorUtils.ServiceType.STAGE);
					// The flag is set only when the stage app's property 1607 equals the string
					// "102". A missing property (null) leaves it false.
					String reviewStatus = ApplicationProperties.getAppProperty(Long.parseLong(devSpaceId), stageAppId, 1607);
					if(reviewStatus != null && reviewStatus.equals(String.valueOf(102))) {
						reviewBlock = true;
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE,"[ZCP] REVIEW BLOCK CODE ",e);
				}
			}
			request.setAttribute("reviewBlock", reviewBlock);
			// Requires more than one plan. Example: a service that lists a single plan gets false
			// here and is sent to the error page below.
			boolean hasPlan = IteratorUtils.toList(zcservicePlan.getServicePlans()).size() > 1;
			//unpublished service or service without plans - error page
			if((zcserviceSetting.getAppSettingEntity().getStatus().intValue() != (ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue()) || !hasPlan) && !request.getRequestURI().endsWith(".svg") && !request.getRequestURI().endsWith(".woff") && !request.getRequestURI().endsWith(".woff2")) {
				request.setAttribute("serviceName", zcapp.getApplicationName());
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
				disp.forward(request, response);
				return;
			}
			
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());

			// When the user's active client contact stores an email that differs from the login
			// email, the stored contact email is updated to the login email before any routing.
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			if(user != null) {
				String loginUserEmail = user.getPrimaryEmail();
				Optional<Service_Account_Contact> curAccContactRow = zcserviceClients.getServiceAccountContactbyStatus(user.getZUID(), 1);
				if(curAccContactRow.isPresent()) {
					String email = curAccContactRow.get().getServiceContactIdBean().getContactIdBean().getEmailId();
					if(!email.equals(loginUserEmail)) {
						ServiceCreatorUtils.changePrimaryEmail(request.getServerName(), loginUserEmail, user.getZUID());
					}
				}
			}

			//not logged in
			if(user == null) {
				// For these services a bookings app redirects logged-out users to its public
				// website, and only on the landing URIs. Other such services go to the login
				// server. An empty redirect falls through to chain.doFilter.
				if(isZohoService) {
					String redirectUrl = null;
					if(service.isZohoBookings()) {
						if(request.getRequestURI().contains("/service/app/acceptinvite") || request.getRequestURI().equals("/app/") || request.getRequestURI().equals("/app/embed") || request.getRequestURI().equals("/app/home")) {
							redirectUrl = getBookingsWebsiteUrl();						
						} 
					} else {
						redirectUrl = getIAMRedirectUrl.apply(request, service);
					}
					if(StringUtils.isNotEmpty(redirectUrl)) {
						response.sendRedirect(redirectUrl);
						return;
					}
				} else {
					// Only the four landing URIs reach the login page. A ServiceCreatorException
					// with CREATION_IN_PROGRESS marks the space as still being created. Other
					// error codes are ignored, and other exception types reach the outer catch.
					if(request.getRequestURI().equals("/app/") || request.getRequestURI().equals("/app/login") || request.getRequestURI().equals("/app/signup") || request.getRequestURI().equals("/app/reset")) {
						Boolean inProgress = false;
						try {
							NonZohoServiceSpace platformSpace = new NonZohoServiceSpace(devSpaceId, devAppId);
							platformSpace.validateMapDataSpace();
						}catch(ServiceCreatorException e) {
							if(e.getErrorCode() == ServiceCreatorException.ErrorCode.CREATION_IN_PROGRESS) {
								inProgress = true; 
							}
						}

						String showAction = null;
						// Maps each landing URI to the mode servicelogin.jsp shows. "/app/" and
						// "/app/login" both show login; signup becomes "inprogress" while space
						// creation is still running.
						switch(request.getRequestURI()) {
						case "/app/":
						case "/app/login":
							showAction = "login"; 
							break;
						case "/app/signup":
							showAction = inProgress ? "inprogress" : "signup";
							break;
						case "/app/reset":
							showAction = "reset"; 
							break;
						case "/app/service/client/confirm":
							showAction = "confirm";
							break;
						}

						if(showAction != null) {
							request.setAttribute("showAction", showAction);
							request.setAttribute("sharedByDisp", zidDetails.getScreenName());
							request.setAttribute("zcservice", service);
							request.setAttribute("zcapp", zcapp);
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/live/jsp/servicelogin.jsp");
							disp.forward(request, response);
							return;
						}
					} else if(request.getRequestURI().equals("/app/service/client/register")) {
						// Builds the sign-up request from the form parameters.
						// createServiceAccount writes the response itself, so the filter only
						// returns.
						ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
						varInput.setAppId(devAppId);
						varInput.setDeveloperScope(devSpaceId);
						varInput.setEmail(request.getParameter("email"));
						varInput.setName(request.getParameter("name"));
						varInput.setLinkName(request.getParameter("linkName"));
						ServiceCreatorUtils.createServiceAccount(request, response, varInput);
						return;
					} else if(request.getRequestURI().equals("/app/service/client/isSignUpCompleted")) {
						// Polling endpoint. It answers "success" once an account with the
						// requested link name exists, and "not_created" until then.
						String linkName = request.getParameter("linkName");
						Account acc = zcserviceClients.getAccountEntityByLinkName(linkName);
						PrintWriter out = response.getWriter();
						response.setContentType("text/html");
						response.setCharacterEncoding("UTF-8");
						out.println(acc != null ? "success" : "not_created");
						return;
					} else if(request.getRequestURI().contains("/app/service/client/confirm")) {
						// The email parameter arrives encrypted with the ORGINVITE key. An email
						// already active in any client account gets the "ALREADY_IN_ANOTHER_ORG"
						// join page, naming that account's super admin.
						String emailId = request.getParameter("email");
						if(emailId != null) {
							emailId = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, emailId, 1);
							Optional<Service_Account_Contact> activeServiceAccountContact = zcserviceClients.getActiveServiceAccountContact(emailId);
							if(activeServiceAccountContact.isPresent()) {
								Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(activeServiceAccountContact.get().getServiceAccountId());
								Account account = serviceAccount.getAccountIdBean();	
								String dispatchUrl = serviceJoin("ALREADY_IN_ANOTHER_ORG", account.getSuperAdminEmail(), null, null, emailId, request, null, false);
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(dispatchUrl);
								disp.forward(request, response);
								return;
							} else {
								String clientId = request.getParameter("invitedClient");
								// Otherwise a pending (status 0) contact must exist for that email
								// in the invitedClient scope, or the link is reported as invalid.
								// A missing invitedClient makes Long.parseLong throw, and the
								// outer catch rethrows that failure.
								Service_Account_Contact invitedServiceAccountContact = zcserviceClients.getServiceAccountContactByScopeandEmail(Long.parseLong(clientId), emailId, 0);
								if(invitedServiceAccountContact == null) {
									String dispatchUrl = serviceJoin("INVALID_LINK", null, null, null, emailId, request, null, false);
									RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(dispatchUrl);
									disp.forward(request, response);
									return;
								}
							}
						}
						
						AccountsProto.Account.User clientUser = CreatorIAMUtil.getClientUser(service.getPlatformServiceEntity().getZaid().toString(), service.getPlatformServiceEntity().getAcpsecret(), emailId);
						// If the login server already has this client user and the first email is
						// verified, the confirm link shows the login page instead of the confirm
						// form.
						if(clientUser != null && clientUser.getUserEmail(0).getIsVerified()) {
							request.setAttribute("showAction", "login");
							request.setAttribute("sharedByDisp", zidDetails.getScreenName());
							request.setAttribute("zcservice", service);
							request.setAttribute("zcapp", zcapp);
							request.setAttribute("isAlreadyConfirmedAccount", true);					
							request.setAttribute("invitedClient", request.getParameter("invitedClient"));
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/live/jsp/servicelogin.jsp");
							disp.forward(request, response);
							return;
						}

						// Example: "/app/service/client/confirm/acme/abc123" splits into empty,
						// app, service, client, confirm, acme, abc123. Index 6 is "abc123", the
						// digest, and index 5 ("acme") is the account link name used in the
						// logged-in branch below. A URI with fewer segments throws an index error.
						String []uriTokens = request.getRequestURI().split("/");
						logger.log(Level.SEVERE, "account confirm url is abt to be redirected to servicelogin.jsp file. !");
						String digest = uriTokens[6];
						request.setAttribute("digest", digest);	
						request.setAttribute("showAction", "confirm");
						request.setAttribute("sharedByDisp", zidDetails.getScreenName());
						request.setAttribute("zcservice", service);
						request.setAttribute("zcapp", zcapp);
						request.setAttribute("invitedClient", request.getParameter("invitedClient"));
						RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/live/jsp/servicelogin.jsp");
						disp.forward(request, response);
						return;
					}
				}
				// Any other logged-out request passes through unchanged.
				chain.doFilter(request, response);
				return;
			}
					
			//confirm url
			if(request.getRequestURI().contains("/app/service/client/confirm")) {
				String []uriTokens = request.getRequestURI().split("/");
				String linkname = uriTokens[5];
				Account account = zcserviceClients.getAccountEntityByLinkName(linkname);

				String accountName = account.getName();
				String emailId = request.getParameter("email") != null ? request.getParameter("email") : "";
				if(accountName.equals(user.getDisplayName()) && user.getPrimaryEmail().equals(emailId)) {
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/app/");
					disp.forward(request, response);
					return;
				} 
				request.setAttribute("serviceName", zcapp.getApplicationName());
				request.setAttribute("secondAccount", true);
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
				disp.forward(request, response);
				return;
			}
			
			// Forwards to the developer's IDE app admin path. Example: "crm" becomes "crm-ide",
			// while "crm-ide" is left as it is.
			if(request.getRequestURI().equals("/service/admin")) {
				String appLinkName = zcapp.getApplicationLinkName();
				if(!appLinkName.endsWith("-ide")) {
					appLinkName = appLinkName + "-ide";
				}
				String devloperScreenName = SpaceUtil.getScreenNameFromZid(Long.valueOf(Long.parseLong(devSpaceId)));
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/"+devloperScreenName+"/"+appLinkName+"/admin");
				disp.forward(request, response);
				return;
			}			
			
			logger.log(Level.SEVERE , "EnableTrialPlan trialplan {0}",request.getParameter("trialplan"));
			
			// The user's active (status 1) contact is found by ZUID first and by primary email
			// second.
			Optional<Service_Account_Contact> activeServiceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getZUID(), 1);
			logger.log(Level.SEVERE ,"optional: {0}, zuid {1}", new Object[] {activeServiceAccountContact, CreatorIAMUtil.getCurrentUser().getZUID()});
			if(!activeServiceAccountContact.isPresent()) {  
				activeServiceAccountContact = zcserviceClients.getActiveServiceAccountContact(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
			}

			// Pending invitations (status 0) are loaded only when the user has no active contact;
			// otherwise the list is empty.
			List<Service_Account_Contact> allInvitedServiceAccountContact = activeServiceAccountContact.isPresent() ? new ArrayList<>() : zcserviceClients.getAllServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getPrimaryEmail(),0) ;

			//redirection for active acc user by accept invitation
			if(request.getRequestURI().equals("/service/app/acceptinvite")) {
				String invitedClient = request.getParameter("invitedClient");
				if(activeServiceAccountContact.isPresent()) {
					Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(activeServiceAccountContact.get().getServiceAccountId());
					// The user is already active in the org that sent the invitation, so they are
					// sent to the host root.
					if(invitedClient != null && serviceAccount.getAccountIdBean().getScopeZaid().toString().equals(invitedClient)) {
						response.sendRedirect(request.getScheme() + "://" + request.getServerName());
						return;
					}

					Account account = serviceAccount.getAccountIdBean();				
					// Active in a different org: services where isZohoService is true get the JSON
					// dashboard, and others get the join JSP. Both name the current org's admin.
					String dispatchUrl = isZohoService ? bookingsServiceJoin("ALREADY_IN_ANOTHER_ORG", activeServiceAccountContact, devSpaceId, devAppId, request, null, zcserviceClients) : serviceJoin("ALREADY_IN_ANOTHER_ORG", account.getSuperAdminEmail(), null, null, CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), request, null, false);
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(dispatchUrl);
					disp.forward(request, response);
					return;
				} else if(invitedClient != null) {
					// The invitation is matched by ZUID and then by email within the invited
					// scope. Only a pending one (status 0) is confirmed, after which the user goes
					// to the host root.
					Long invitedClientScope = Long.parseLong(invitedClient);
					Optional<Service_Account_Contact> serviceAccountCon = zcserviceClients.getServiceAccountContact(invitedClientScope, CreatorIAMUtil.getCurrentUser().getZUID());
					if(!serviceAccountCon.isPresent()) {
						serviceAccountCon = zcserviceClients.getServiceAccountContactbyEmail(invitedClientScope, CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
					}
					if(serviceAccountCon.isPresent() && serviceAccountCon.get().getStatus() == 0){
						Long serviceAccountId = serviceAccountCon.get().getServiceAccountId();
						Long serviceContactId = serviceAccountCon.get().getServiceContactId();
						devSCBean.confirmAcceptInvitation(devAppId, serviceAccountId, serviceContactId, CreatorIAMUtil.getCurrentUser(), 1);
						response.sendRedirect(request.getScheme() + "://" + request.getServerName());
						return;
					} 
				} else if(!allInvitedServiceAccountContact.isEmpty()) {
					// A single pending invitation is accepted without asking the user.
					if(allInvitedServiceAccountContact.size() == 1) {
						Long serviceAccountId = allInvitedServiceAccountContact.get(0).getServiceAccountId();
						Long serviceContactId = allInvitedServiceAccountContact.get(0).getServiceContactId();
						devSCBean.confirmAcceptInvitation(devAppId, serviceAccountId, serviceContactId, CreatorIAMUtil.getCurrentUser(), 1);
						response.sendRedirect(request.getScheme() + "://" + request.getServerName());
						return;
					}  else {
						Long signUpInvitationPendingId = null;
						JSONObject allInvitationLink = new JSONObject();
						// Collects one entry per inviting org, keyed by its scope and mapped to
						// its admin's email, but leaves out orgs where the user is the super
						// admin. Such an org becomes signUpInvitationPendingId instead; with
						// several, the last one is kept. If the map ends up empty the message is
						// "USER_NOT_IN_ORGS".
						for(Service_Account_Contact eachcontact : allInvitedServiceAccountContact) {
							Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(eachcontact.getServiceAccountId());
							Long clientScope = serviceAccount.getAccountIdBean().getScopeZaid();
							boolean adminUser = serviceAccount.getAccountIdBean().getSuperAdminEmail().equals(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
							if(!adminUser) {
								allInvitationLink.put(String.valueOf(clientScope), serviceAccount.getAccountIdBean().getSuperAdminEmail());
							} else {
								signUpInvitationPendingId = clientScope;
							}
						}

						boolean isPublicSignup = zcserviceSetting.getAppSettingEntity().getSelfRegistration();
						String dispatchUrl = isZohoService ? bookingsServiceJoin("USER_INVITED_FROM_MULTIPLE_ORGS", activeServiceAccountContact, devSpaceId, devAppId, request, allInvitedServiceAccountContact, zcserviceClients) : serviceJoin((allInvitationLink.length() == 0) ? "USER_NOT_IN_ORGS" : "USER_INVITED_FROM_MULTIPLE_ORGS", null, allInvitationLink, zcapp.getApplicationName(), CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), request, signUpInvitationPendingId, isPublicSignup);
						RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(dispatchUrl);
						disp.forward(request, response);
						return;
					}
				} 
			} 

			//redirection for user not in an active org - join/signup
			if(!activeServiceAccountContact.isPresent()) {    
				// Records the requester's email as a PENDING sign-up request and answers
				// "success".
				if(request.getRequestURI().contains("/service/"+"requestBetaAccess")) {
					ServiceCreatorUtils.addSignupRequest(request.getParameter("requesterEmail"), ServiceCreatorUtils.SignupRequestStatus.PENDING, service.getServiceId(), devSpaceId);
					response.getWriter().write("success");
					return;
				}		
				//own org / bookings account creation
				if(request.getRequestURI().equals("/service/app/createOwnOrg") || request.getRequestURI().equals("/service/app/createBookingsAccount")) {
					// Maps a free dataspace for the user as a confirmed account. The bookings
					// variant then runs the account-setup function and writes JSON; the other
					// variant redirects to the host root.
					ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
					varInput.setAppId(devAppId);
					varInput.setEmail(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
					varInput.setDeveloperScope(devSpaceId);
					varInput.setisConfirmedAccount(true);
					ServiceCreatorUtils.mapFreeDataspace(varInput);
					if(request.getRequestURI().equals("/service/app/createBookingsAccount")) {
						setupBookingsAccount(request, response, devSpaceId, zcapp.getApplicationLinkName());
						return;
					} else {
						response.sendRedirect(request.getScheme() + "://" + request.getServerName());
						return;
					}
				}

				//redirection for actual inactive org - join
				else if(!allInvitedServiceAccountContact.isEmpty()) {
					// Same invitation collection and join-page choice as in the accept-invite
					// branch above, reached here for any URI.
					Long signUpInvitationPendingId = null;
					JSONObject allInvitationLink = new JSONObject();
					for(Service_Account_Contact eachcontact : allInvitedServiceAccountContact) {
						Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(eachcontact.getServiceAccountId());
						Long clientScope = serviceAccount.getAccountIdBean().getScopeZaid();
						boolean adminUser = serviceAccount.getAccountIdBean().getSuperAdminEmail().equals(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
						if(!adminUser) {
							allInvitationLink.put(String.valueOf(clientScope), serviceAccount.getAccountIdBean().getSuperAdminEmail());
						} else {
							signUpInvitationPendingId = clientScope;
						}
					}
					boolean isPublicSignup = zcserviceSetting.getAppSettingEntity().getSelfRegistration();
					String dispatchUrl = isZohoService ? bookingsServiceJoin("USER_INVITED_FROM_MULTIPLE_ORGS", activeServiceAccountContact, devSpaceId, devAppId, request, allInvitedServiceAccountContact, zcserviceClients) : serviceJoin((allInvitationLink.length() == 0) ? "USER_NOT_IN_ORGS" : "USER_INVITED_FROM_MULTIPLE_ORGS", null, allInvitationLink, zcapp.getApplicationName(), CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), request, signUpInvitationPendingId, isPublicSignup);
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(dispatchUrl);
					disp.forward(request, response);
					return;
				}

				//no invitation - join
				else if(allInvitedServiceAccountContact.isEmpty() && !activeServiceAccountContact.isPresent() &&!isZohoService){
					boolean isPublicSignup = zcserviceSetting.getAppSettingEntity().getSelfRegistration();
					String dispatchUrl = serviceJoin("USER_NOT_IN_ORGS", null, null, zcapp.getApplicationName(), CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), request,null, isPublicSignup);
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(dispatchUrl);
					disp.forward(request, response);
					return;

				} 
				
				else if(devSCBean.getFreeServiceAccountCount(service.getServiceId()) > 0 && ServiceCreatorUtils.isSignupRequestApproved(CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), devSpaceId, service.getServiceId())) {
					ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
					varInput.setAppId(devAppId);
					varInput.setEmail(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
					varInput.setDeveloperScope(devSpaceId);
					ServiceCreatorUtils.mapFreeDataspace(varInput, false);
					response.sendRedirect(request.getScheme() + "://" + request.getServerName());
					return;
				} else if(CreatorIAMUtil.getCurrentUser().getPrimaryEmail().endsWith("@corp.example") && service.isZohoBookings()) {
					if(request.getRequestURI().contains("users/info")) {
						chain.doFilter(req, res);
						return;
					}
					
					JSONObject emberClient = new JSONObject();
					emberClient.put("status","failure");
					emberClient.put("message","ZOHOCORP_RESTRICT");
					emberClient.put("staticindexurl", ApplicationProperties.getAppProperty(Long.valueOf(devSpaceId), devAppId, 1610));
					request.setAttribute("CLIENT_JSON", emberClient);
					request.setAttribute("staticindexurl", emberClient.get("staticindexurl"));
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/live/jsp/emberdashboard.jsp");
					disp.forward(request, response);
					return;
				} else if(request.getParameter("trialplan") != null){
					// trialplan "1" picks the basic plan and "2" the premium plan. Any other
					// number leaves planId null, and a non-numeric value makes parseInt throw,
					// which the outer catch rethrows.
					String plan = request.getParameter("trialplan");
					ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
					varInput.setAppId(devAppId);
					varInput.setEmail(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
					varInput.setDeveloperScope(devSpaceId);
					Long planId = null;
					if(Integer.parseInt(plan) == 1) {
						planId = BookingsStore.getInstance().getPlanId(BookingsStore.BookingsPlan.BASIC_PLAN);
					}else if(Integer.parseInt(plan) == 2) {
						planId = BookingsStore.getInstance().getPlanId(BookingsStore.BookingsPlan.PREMIUM_PLAN);
					}
					varInput.setPlanId(planId);
					ServiceCreatorUtils.mapFreeDataspace(varInput, false);
					response.sendRedirect(request.getScheme() + "://" + request.getServerName());
					return;
				} else if(isZohoService) {
					// Last resort for these services: create the account automatically, with the
					// premium plan for bookings. If mapping fails, the error message is set and
					// the user is sent to register or to the website.
					String respMsg = "Some error occured.";
					try {
						logger.log(Level.SEVERE , "[BOOKINGS PLAN] - trial plan is null case ::: appID {0} devSpaceID ::: {1}", new String[] {devAppId.toString(), devSpaceId.toString()});
						if(CreatorIAMUtil.getCurrentUser() != null) {
							ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
							varInput.setAppId(devAppId);
							varInput.setEmail(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
							varInput.setDeveloperScope(devSpaceId);
							if(service.isZohoBookings()) {
								Long planId = BookingsStore.getInstance().getPlanId(BookingsStore.BookingsPlan.PREMIUM_PLAN);
								varInput.setPlanId(planId);
								logger.log(Level.SEVERE , "[BOOKINGS PLAN] - Bookings account creation ::: planID {0} EmailAddress ::: {1,e}", new String[] {planId.toString(),CreatorIAMUtil.getCurrentUser().getPrimaryEmail()});
							}

							ServiceCreatorUtils.mapFreeDataspace(varInput, false);
							if(request.getRequestURI().contains("users/info")) {
								chain.doFilter(req, res);
								return;
							}
							response.sendRedirect(request.getScheme() + "://" + request.getServerName());
							return;							
						}
					} catch (ServiceCreatorException e) {
						logger.log(Level.SEVERE, "[ZCP] MAP BOOKINGS ACCOUNT - ERROR in mapping dataspace :: " +e.getMessage(),e);
						// Both the no-free-space and the creation-in-progress codes produce the
						// same user message. Any other error keeps the generic one.
						if(e.getErrorCode() == ServiceCreatorException.ErrorCode.NO_FREE_SPACE) {
							respMsg = "You cannot sign up for this solution."; 
						} else if(e.getErrorCode() == ServiceCreatorException.ErrorCode.CREATION_IN_PROGRESS) {
							respMsg = "You cannot sign up for this solution.";
						}
					} catch (Exception ex) {
						logger.log(Level.SEVERE,"[ZCP][BOOKINGS PLAN] - ERROR :: on redirecting TO BOOKINGS:::: ",ex);
						logger.log(Level.SEVERE , "[BOOKINGS PLAN] - Error on redirecting TO BOOKINGS:::: isZohoService {0} applinkName :: {1,e}", new String[] {String.valueOf(isZohoService),  zcapp.getApplicationName()});
					}

					request.setAttribute("message",respMsg);
					request.setAttribute("signUpError", true);
					dispatchToRegister(request, response, service, zcapp.getApplicationName());
					return;
				} else {				
					request.setAttribute("isDomainNotFound", true);
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
					disp.forward(request, response);
					return;
				}
			}

			//redirection for active user home page - view & login
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(activeServiceAccountContact.get().getServiceAccountId());
			Account account = serviceAccount.getAccountIdBean();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", serviceAccount.getAccountIdBean().getScopeZaid().toString());
			if(!zohoCreatorBean.isUserActive(CreatorIAMUtil.getCurrentUser().getPrimaryEmail())){
				request.setAttribute("isInActiveUser", true);
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
				disp.forward(request, response);
				return;
			}

			// Only in a local setup, a bookings client that has been emailed is marked active on
			// every request.
			if(DataModelConstants.ZC_SETUPNAME.equals("local")){
				logger.log(Level.SEVERE,"[ZCP][INFO] MARKING MAIL SENT CLIENT AS ACTIVE:: {0}",new Object[]{account.getLinkName()});
				devSCBean.markBookingsUserAsActive(serviceAccount.getAccountIdBean().getScopeZaid().toString(), serviceAccount.getServiceId());
			}

			
			if(request.getRequestURI().equals("/app/subscription")) {
				String constructedURL = "/service/app/v1/"+account.getLinkName()+"/"+zcapp.getApplicationLinkName()+"/subscription";
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(constructedURL);
				disp.forward(request, response);
				return;
			}

			// Landing URIs normally forward to "/app/<account link>/<app link>". Before that, a
			// free-plan client of a service whose isZohoService is false, on the platform and
			// opening "/app/", is sent to the subscription page instead; a failure while checking
			// the plan is logged and ignored.
			if(request.getRequestURI().equals("/app/") || request.getRequestURI().equals("/app/login") || request.getRequestURI().equals("/app/embed") || request.getRequestURI().equals("/app/home")) {
				logger.log(Level.SEVERE,"[ZCP][INFO][APPLINKNAME NOT SET] scopeName : {0,e} ,applinkname: {1,e} ,devAppId : {2} ,devSpaceId : {3} ",new Object[]{account.getLinkName(), zcapp.getApplicationLinkName(),devAppId,devSpaceId});				
				try {
					// Reads only the first subscription of the account; an account with none
					// throws here, which the catch logs.
					Subscriptions currentSubscriptions = (Subscriptions) zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
					if(zcservicePlan.getServicePlan(currentSubscriptions.getServicePlanId()).getLinkName().equals("Free_Plan") && !isZohoService && AuthUtil.isPlatform()) {
						if(request.getRequestURI().equals("/app/")) {
							logger.log(Level.INFO, "[ZCP][INFO] DO FILTER -> FREE PLAN - REDIRECTING TO SUBSCRIPTION PAGE");
							String constructedURL = "/service/app/v1/"+account.getLinkName()+"/"+zcapp.getApplicationLinkName()+"/subscription";
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(constructedURL);
							disp.forward(request, response);
							return;
						}
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE,"[ZCP] DO FILTER -> FREE PLAN - REDIRECTING TO SUBSCRIPTION PAGE FAILED - ERROR :: {0}",e);
				}
									
				request.setAttribute("sharedByDisp", zidDetails.getScreenName());
				// When ZohoOneUtil reports a current org that allows the unified UI for bookings,
				// landing URIs other than embed are redirected there. If no redirect URL is
				// produced, the normal forward runs.
				ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
				if(zohoOneOrg != null && !request.getRequestURI().equals("/app/embed")) {
					boolean canRedirectToUnifiedUI = zohoOneOrg.canRedirectToUnifiedUI("bookings");
					if(canRedirectToUnifiedUI) {
						// The encoded service path is "%2Fhome".
						String serviceURL = URLEncoder.encode("/home");
						long orgId = ZohoOneUtil.getCurrentZohoOneOrg().getOrgId();
						String redirectURL = ZohoOneUtil.getRedirectURL(orgId, "unifiedui", "bookings", serviceURL, null);
						if(redirectURL != null){
							response.sendRedirect(redirectURL);
							return;
						}
					}
				}
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/app/"+account.getLinkName()+"/"+zcapp.getApplicationLinkName());
				disp.forward(request, response);
				return;
			} else if(request.getRequestURI().equals("/app/setup")) {
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/app/service/"+account.getLinkName()+"/"+zcapp.getApplicationLinkName()+"/setup");
				disp.forward(request, response);
				return;
			} else if(request.getRequestURI().equals("/service/app/createBookingsAccount")) {
				setupBookingsAccount(request, response, devSpaceId, zcapp.getApplicationLinkName());
				return;
			} else if(request.getRequestURI().equals("/app/DownloadLogo")) {
				// A null result from downloadLogo, because the file is not a registered logo or
				// favicon or could not be read, becomes 404.
				String filePath = AppCreatorUtil.detectAndFilterXSS(request, request.getParameter("filepath"));
				byte[] bytes = downloadLogo(request, serviceAccount.getAccountIdBean().getScopeZaid().toString(), filePath);
				if(bytes == null) {
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				response.setContentLength(bytes.length);
				response.setContentType("application/octet-stream");
				// The download name is the part after the first "_", with each run of other
				// characters replaced by "_". Example: "123_my logo.png" becomes "my logo.png",
				// then "my_logo.png".
				String fName = filePath.substring(filePath.indexOf("_") + 1);
				String pattern = "[^a-zA-Z0-9_.]{1,}";
				fName = fName.replaceAll(pattern, "_");

				// Caches for one day: max-age 86400 seconds, and Expires is now plus 86,400,000
				// ms.
				long CACHE_DURATION_IN_SECOND = 24 * 60 * 60;
				long now = System.currentTimeMillis();
				response.setHeader("Content-disposition", "attachment;filename=" + fName);
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Pragma", "public");
				response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
				response.setDateHeader("Expires", now + (CACHE_DURATION_IN_SECOND * 1000));
				OutputStream outi = response.getOutputStream();
				outi.write(bytes);
				outi.close();
				return;
			} 
		} catch(Exception e) {
			logger.log(Level.SEVERE,"Error while redirecting "+e.getMessage(), e);
			throw new RuntimeException(e);
		}
		// Reached when a logged-in active user asks for any URI not handled above.
		chain.doFilter(req, res);
	}

	/**
	 * Reads nothing from the filter configuration.
	 */
	@Override
	public void init(FilterConfig arg0) throws ServletException {
	}

	/**
	 * Builds the login-server URL for a logged-out user. Landing pages send the full current URL
	 * as serviceurl, while signup sends only the host root. Any other URI yields "", which the
	 * caller treats as no redirect.
	 */
	private BiFunction<HttpServletRequest, ZCService, String> getIAMRedirectUrl = (request, service) -> {
		String redirectUrl = "";
		String serviceName = "ZohoCreator";

		try {
			// The service name given to the login server changes only for Jeeves services.
			if(service.isZohoJeeves()) {
				serviceName = "ZohoJeeves";
			} 
			String IAM_LOGIN_URL = CreatorIAMUtil.getIAMServerURL() + "/login?newtheme=true&servicename="+ serviceName;
			String IAM_SIGNUP_URL = CreatorIAMUtil.getIAMServerURL() + "/accounts/register?servicename="+serviceName;

			if(request.getRequestURI().contains("/service/app/acceptinvite") || request.getRequestURI().equals("/app/") || request.getRequestURI().equals("/app/login") || request.getRequestURI().equals("/app/embed") || request.getRequestURI().equals("/app/home")) {
				redirectUrl = IAM_LOGIN_URL+"&serviceurl="+request.getScheme() + "://" + request.getServerName() + request.getRequestURI();
			} else if(request.getRequestURI().equals("/app/signup")) {
				redirectUrl = IAM_SIGNUP_URL+"&serviceurl="+request.getScheme() + "://" + request.getServerName();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error while getting getIAMRedirectUrl "+e.getMessage(), e);	
		}
		return redirectUrl;
	};

	/**
	 * True when this filter must not run. Any one of these is enough: a non-platform server, a
	 * service-creator host, a skip-listed URI, a static resource, or the subscription handler.
	 */
	private Predicate<HttpServletRequest> skipThisFilter = req -> !DataModelConstants.IS_PLATFORM_SERVER ||
			ServiceCreatorUtils.SERVICE_CREATOR_SERVER_NAMES.contains(req.getServerName()) ||
			SpaceUtil.SKIP_URLS.contains(req.getRequestURI()) || 
			StaticResUtil.isStaticResourceOrExcludeURI(req) ||
			req.getRequestURI().contains("/_store/subscriptionhandler");

	/**
	 * Bookings shows the error page in a local setup and redirects to its public website
	 * elsewhere; every other service shows register.jsp with the given service name.
	 */
	private void dispatchToRegister(HttpServletRequest request, HttpServletResponse response, ZCService service, String serviceName) throws Exception {
		if (service.isZohoBookings()) {
			if("local".equals(PropertiesUtil.ZCProperties.get("setup"))) {
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceError.jsp");
				disp.forward(request, response);
			} else {
				response.sendRedirect(getBookingsWebsiteUrl());
			}
		} else {
			request.setAttribute("serviceName", serviceName);
			RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/live/jsp/register.jsp");
			disp.forward(request, response);
		}
	}

	/**
	 * Builds the CLIENT_JSON that emberdashboard.jsp reads and returns that JSP's path. invitedBy
	 * stays null when no invitation list is passed, as in the already-in-another-org case.
	 */
	private String bookingsServiceJoin(String message, Optional<Service_Account_Contact> acticeServiceAccountContact, String devSpaceId, Long devAppId, HttpServletRequest request, List<Service_Account_Contact> allInvitation, ZCServiceClients zcserviceClients) throws Exception {
		JSONObject emberClient = new JSONObject();
		emberClient.put("email", CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
		emberClient.put("name", CreatorIAMUtil.getCurrentUser().getFullName());

		ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
		int accountType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
		JSONObject allInvitationDetails = null;
		if(allInvitation != null) {
			allInvitationDetails = new JSONObject();
			JSONObject invitationDetails = new JSONObject();
			// Each invitation is keyed by the inviting org's scope. It carries the org's admin
			// email, its name from the service-org API, the user's profile in that org, the org
			// logo as Base64, and the iszohooneaccount flag when that org has one.
			for(Service_Account_Contact eachcontact : allInvitation) {
				Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(eachcontact.getServiceAccountId());
				Long clientScope = serviceAccount.getAccountIdBean().getScopeZaid();
				invitationDetails = new JSONObject();
				ServiceOrg serviceOrg =serviceOrgApi.getServiceOrg(accountType, clientScope);
				invitationDetails.put("admin_email", serviceAccount.getAccountIdBean().getSuperAdminEmail());
				invitationDetails.put("company_name", serviceOrg.getOrgName());
				Persistence pers = AppCreatorUtil.getPersistence(Long.toString(clientScope));
				// Joins MyUsers to MyAppUsers to Profiles and filters on the user's email and ROLE
				// "4". Only the first Profiles row is used, and with no row the profile key is
				// left out.
				SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
				selectQuery.addSelectColumn(new Column(null,"*"));
				selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
				selectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 1));
				Criteria criteria = CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), CreatorIAMUtil.getCurrentUser().getPrimaryEmail(),
						0);
				criteria = criteria.and(CDACriteria.get(new Column("MyUsers", "ROLE"), "4", 0));
				selectQuery.setCriteria(criteria);
				DataObject dob = pers.get(selectQuery);
				Row row = dob.getRow("Profiles");
				if(row != null) {
					String profile = (String) row.get("NAME");
					invitationDetails.put("profile", profile);
				}
				DataObject userSettingsDO = BusinessUtil.getUserSettings(clientScope.toString());
				Row userSettingsRow = userSettingsDO.getRow("UserSettings");
				// The logo stays "" when the org has no logo setting or the download returns null.
				byte[] logo = new byte[0];
				String logoSRC = "";   
				if (userSettingsRow != null) {
					String userLogo = (String) userSettingsRow.get("LOGO");
					if (userLogo != null && !"".equals(userLogo)) {
						String filePath = "/" + (String) userSettingsRow.get("LOGO");
						logo = downloadLogo(request, clientScope.toString(), filePath);
						if (logo != null) {
							logoSRC = Base64.encode(logo);
						}
					}
				}
				invitationDetails.put("logo", logoSRC);
				ZohoOneOrg zohoOneOrg =ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), clientScope);
				if(zohoOneOrg != null) {
					logger.log(Level.SEVERE, "ZohoOne Org Found - {0}", zohoOneOrg.toString());
					invitationDetails.put("iszohooneaccount",true);
				}
				allInvitationDetails.put(String.valueOf(clientScope), invitationDetails);
			}

		}	

		String adminEmail = null, companyName = null;
		// For a user active elsewhere, admin_email and company_name describe that current org.
		// Otherwise both stay null.
		if(acticeServiceAccountContact.isPresent()) {
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(acticeServiceAccountContact.get().getServiceAccountId());
			adminEmail = serviceAccount.getAccountIdBean().getSuperAdminEmail();
			Long accountScope = serviceAccount.getAccountIdBean().getScopeZaid();
			ServiceOrg serviceOrg =serviceOrgApi.getServiceOrg(accountType, accountScope);
			companyName =serviceOrg.getOrgName();
		}

		emberClient.put("serverurl", request.getServerName());
		emberClient.put("message", message);
		emberClient.put("invitedBy", allInvitationDetails);
		emberClient.put("accountsUrl", IAMProxy.getIAMServerURL());
		emberClient.put("admin_email", adminEmail);
		emberClient.put("company_name", companyName);
		emberClient.put("staticindexurl", ApplicationProperties.getAppProperty(Long.valueOf(devSpaceId), devAppId, 1610));
		request.setAttribute("CLIENT_JSON", emberClient);
		request.setAttribute("staticindexurl", emberClient.get("staticindexurl"));
		return "/service/live/jsp/emberdashboard.jsp";
	}


	/**
	 * Sets the join-page attributes and returns the join JSP path. A pending invitation where the
	 * user is super admin takes precedence and links to accept-invite for that scope; otherwise
	 * public sign-up links to createOwnOrg; with neither, ownOrg is null.
	 */
	private String serviceJoin(String message, String adminEmail, JSONObject invitedBy, String serviceName, String email, HttpServletRequest request, Long signUpInvitationPendingId, boolean isPublicSignup) throws Exception {
		request.setAttribute("message", message);
		request.setAttribute("loginUserEmailId", email);
		request.setAttribute("adminEmail", adminEmail);
		request.setAttribute("invitedBy", invitedBy);
		request.setAttribute("serviceName", serviceName);
		String ownOrgLink = null;
		if(signUpInvitationPendingId != null) {
			ownOrgLink = "/service/app/acceptinvite?invitedClient="+signUpInvitationPendingId;
		} else if(isPublicSignup) {
			ownOrgLink = "/service/app/createOwnOrg" ;
		}
		request.setAttribute("ownOrg", ownOrgLink);
		return "/service/live/jsp/servicejoin.jsp";
	}

	/**
	 * Returns bytes only for a file registered as the LOGO or FAV_ICON in the owner space's
	 * UserSettings. Example: "/abc.png" is matched as "abc.png", but the full path is used to read
	 * the content. A failed check returns null, and a failed read leaves bytes null.
	 */
	private byte[] downloadLogo(HttpServletRequest request, String sharedBy, String filePath)
			throws IOException {
		String appOwnerDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(sharedBy));
		filePath = AppCreatorUtil.detectAndFilterXSS(request, filePath);
		logger.log(Level.SEVERE, "appOwnerZuid {0} appOwnerDisp {1} filePath {2}", new Object[] { sharedBy, appOwnerDisp, filePath });
		byte[] bytes = null;
		String tempFileName = filePath;
		if (filePath.indexOf("/") == 0) {
			tempFileName = filePath.substring(1);
		}
		Criteria dataCri = CDACriteria.get(new Column("UserSettings", "LOGO"), tempFileName, 0);
		dataCri = dataCri.or(CDACriteria.get(new Column("UserSettings", "FAV_ICON"), tempFileName, 0));
		DataObject dataObject = null;
		try {
			dataObject = AppCreatorUtil.getPersistence(sharedBy).get("UserSettings", dataCri);
			if (!dataObject.containsTable("UserSettings")) {
				logger.log(Level.SEVERE, "the favicon/logo image {0} is not a valid one", filePath);
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		try {
			bytes = AppCreatorUtil.getDocumentContent(sharedBy, appOwnerDisp, filePath, false);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
		return bytes;	
	}

	/**
	 * Writes a JSON array with one entry per scope in the fixed list of eight, each tagged with
	 * the scope's screen name under "Account Name". The array is written only after every scope
	 * succeeds; any failure writes "error" instead.
	 */
	private void getBookingsSARData(HttpServletRequest request, HttpServletResponse response) {
		JSONObject data = new JSONObject();
		PrintWriter out = null;
		try {
				response.setContentType("text/json");
				response.setCharacterEncoding("UTF-8");
				out = response.getWriter();
				List<Long> ZOHOCORP_ACCOUNTS_SPACEIDS = new ArrayList<Long>() {
					{ add(686902201L); add(690540746L); add(705925073L); add(700006458L); add(693685644L); add(706883420L); add(710108312L); add(711351569L); }};
				String emailId = request.getParameter("emailId");
				JSONArray responseArray = new JSONArray();
				for(Long scopeId : ZOHOCORP_ACCOUNTS_SPACEIDS) {
					ServiceCreatorBean sericeCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", scopeId.toString());
					data = sericeCreatorBean.getBookingsSARData(emailId);
					String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeId);
					data.put("Account Name", screenName);
					responseArray.put(data);	
				}
				out.print(responseArray.toString());
		} catch(Exception ex) {
				logger.log(Level.SEVERE,"[ZCP] FETCHING BOOKINGS ZOHOCORP DATA - ERROR ::", ex);
				out.print("error");
		}
	}

	/**
	 * Finds the account in the developer space whose super admin is the current user. If there is
	 * none, it writes "{}", an empty JSON object.
	 */
	private void setupBookingsAccount(HttpServletRequest request, HttpServletResponse response, String devSpaceId, String appLinkName) {
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			JSONObject resp = new JSONObject();
			String email = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
			DataObject dObj = PopulationUtil.getPersistence(Long.valueOf(devSpaceId)).get("Account", CDACriteria.get(Column.getColumn("Account", "SUPER_ADMIN_EMAIL"), CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), 0));
			if(dObj.containsTable("Account")) {
				Long scopeId = (Long) dObj.getFirstValue("Account", "SCOPE_ZAID");
				ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", scopeId.toString());
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId.toString());
				ZCApplication clientApp = zohoCreatorBean.getApplication(appLinkName);
				HashMap<String, String> authparams = new HashMap<String, String>();
				authparams.put("appLinkName", clientApp.getApplicationLinkName());
				String screenName = SpaceUtil.getScreenNameFromZid(scopeId);
				authparams.put("scopeName", screenName);
				authparams.put("action", "appaccess");
				authparams.put("permissions", "appaccess");
				// Public access variables for the client's app must be set before createPortal and
				// before the bookings function runs.
				AuthUtil.initPublicVariables(request, authparams);
				clientSCBean.createPortal();
				String dataStr = request.getParameter("data");
				HashMap<String, Object> data = PlatformUtil.stringToMap(dataStr);
				DataObject customerPortalObj = ClientPortalUtil.getCustomerPortalDobj(clientApp.getApplicationLinkName(), scopeId.toString());
				// When the client app has a customer portal, its custom domain name is added to
				// the parameters as portalDomainName.
				if(!customerPortalObj.isEmpty()) {
					Row row = customerPortalObj.getRow("Customer_Portals");
					Long myDomainId = (Long) row.get("CUSTOM_DOMAIN");
					DataObject myDomainsDobj = ZohoCreatorUtil.getCachedPer(scopeId.toString()).get("My_Domains", CDACriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), myDomainId, 0));
					Row domainRow = myDomainsDobj.getRow("My_Domains");
					String domainName =  (String) domainRow.get("DOMAIN_NAME");
					data.put("portalDomainName", domainName);	
				}
				HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(scopeId, scopeId, screenName, email, screenName, email, clientApp.getApplicationLinkName(), request.getRemoteAddr());
				Hashtable<String, Object> details = new Hashtable<String, Object>();
				details.put("SYSTEM_PROPERTIES", systemProps);
				details.put("PARAM_VALUES", data);
				// Runs the service app's BOOKINGS CREATE_ACCOUNT function with the system
				// properties and the parsed data parameter, then reports success.
				clientSCBean.executeServiceAppFunction("BOOKINGS", "CREATE_ACCOUNT", clientApp, details);
				resp.put("status", "success");
			}
			out.print(resp.toString());
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"[ZCP] SETUP BOOKINGS ACCOUNT - ERROR :: ", ex);
			out.print("error");
		}
	} 

	/**
	 * True only for one of the two API formats with json, v1 and an endpoint the service defines,
	 * with case ignored. Any lookup failure is logged and gives false.
	 */
	private boolean validateServiceAPILink(String platformapiformat, String version, String respformat, String apiEndpoint, ZCService zcservice) {
		try {
			return (platformapiformat.equalsIgnoreCase("serviceapi") || platformapiformat.equalsIgnoreCase("serviceuser/api")) &&
					respformat.equalsIgnoreCase("json") && version.equalsIgnoreCase("v1") &&
					zcservice.getZCServiceAPI().getServiceAPIbyEndPoint(apiEndpoint) != null;
		} catch(Exception e) {
			logger.log(Level.SEVERE, "[ZCP] VALIDATE SERVICE API LINK - ERROR :: "+e.getMessage(),e);    	
		}
		return false;
	}	

	public static String getBookingsWebsiteUrl() {
		return "https://www"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")+"/bookings/?zsrc=fromproduct";
	}

	/**
	 * Works out the caller's client scope: from the user's active bookings contact, or, for
	 * logged-out "/service/api/v1/" calls, from segment 4 of the URI. Example:
	 * "/service/api/v1/acme/x" gives "acme". The restriction holds when that scope's "bookings"
	 * app has property 1302 equal to "true", ignoring case.
	 */
	private static boolean restrictServiceAPI(String devSpaceId, HttpServletRequest request) {
		try {
			Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, "bookings");	
			ServiceCreatorBean devServiceBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService devservice = devServiceBean.getService(devAppId);
			ZCServiceClients zcserviceClients = devServiceBean.getZCServiceClients(devservice.getServiceId());
			// Stays 0 when neither source gives a scope, and the lookup below then uses space "0".
			Long sharedBy = 0L;
			if(CreatorIAMUtil.getCurrentUser() != null) {
				Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getZUID(), 1);
				if(serviceAccountContact.isPresent()) {
					Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
					sharedBy = serviceAccount.getAccountIdBean().getScopeZaid();
				}
			} else if(request.getRequestURI().contains("/service/api/v1/")) {
				String scopename = request.getRequestURI().split("/")[4];
				Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByLinkName(scopename);
				sharedBy = serviceAccount.getAccountIdBean().getScopeZaid();
			}
			logger.log(Level.SEVERE, "[CREATOR PLATFORM] current user - sharedBy: {0}", sharedBy);
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy.toString());
			ZCApplication zcApp = zcBean.getApplication("bookings");
			if (zcApp == null) {
				return false;
			}

			String property =zcApp.getApplicationPropertyValue(1302);
			// Boolean.valueOf returns false for null or any text other than "true", so a missing
			// property means no restriction.
			return Boolean.valueOf(property);
		} catch (Exception e) {
			logger.log(Level.SEVERE,"[ZCP][CREATOR PLATFORM] [SERVICEAPI Restriction] - ERROR ::"+e.getMessage(), e);
		}
		return false;
	}

}
