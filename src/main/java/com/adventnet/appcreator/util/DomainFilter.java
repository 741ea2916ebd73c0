/*
 * Resolves which kind of host each request arrived on and records it for later filters and pages.
 * Requests can come in on a public domain, a portal subdomain, a verified portal custom domain, a
 * company custom domain, or the main host. Depending on the host, the filter sets request
 * attributes and branding properties, or ends the request itself with a redirect or forward.
 * doFilter runs the checks in a fixed order and hands portal hosts to the two portal helpers. A
 * helper returning false means the filter stops without calling the chain. init turns two
 * comma-separated init parameters into lists that doFilter reads on every request.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.exception.app.AppNotFoundException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

import org.apache.commons.lang.math.NumberUtils;

public class DomainFilter implements Filter{


	private static Logger logger = Logger.getLogger(DomainFilter.class.getName());
	/**
	 * URIs from the "excludeuris" init parameter; while this stays null, the closing step that
	 * forwards a custom domain to its app page is skipped for every request.
	 */
	private List excludeURIList = null;
	/**
	 * URIs from the "publicuris" init parameter; a request for one of them carrying a private-link
	 * parameter is redirected to the public domain.
	 */
	private List publicUriList = null;

	/**
	 * Nothing to release: the filter holds only the two lists built in init.
	 */
	@Override
											  								public void destroy(){}

	/**
	 * Each parameter is split on commas and its pieces are stored exactly as written, with no
	 * trimming, so "a, b" stores " b", which never equals a request URI. A list is built only
	 * while it is still null, so a second init on the same instance keeps the first values; a
	 * missing parameter leaves its list null.
	 */
	@Override
											  								public void init(FilterConfig filterConfig) throws ServletException{
		String excludeURIStr = filterConfig.getInitParameter("excludeuris");
		String publicuris = filterConfig.getInitParameter("publicuris");
		if(excludeURIList == null && excludeURIStr != null){
			excludeURIList = new ArrayList();
			String [] excludeURIStrArr = excludeURIStr.split(",");
			for(int i=0,length = excludeURIStrArr.length;i<length;i++){
				excludeURIList.add(excludeURIStrArr[i]);
			}
		}

		if(publicUriList == null && publicuris != null){
			publicUriList = new ArrayList();
			String [] publicurisArr = publicuris.split(",");
			for(int i=0,length = publicurisArr.length;i<length;i++){
				publicUriList.add(publicurisArr[i]);
			}
		}
	}

	/**
	 * Every early return below has already answered the request (redirect or forward) or skips the
	 * chain because a portal helper said to stop; all other requests reach chain.doFilter at the
	 * end, even when the main block throws.
	 */
	public void doFilter(ServletRequest req, ServletResponse res,FilterChain chain) throws IOException, ServletException {
		// An exact match on the request URI passes straight through with no attributes set.
		if(SpaceUtil.SKIP_URLS.contains(((HttpServletRequest)req).getRequestURI())){
			chain.doFilter(req , res);
			return;
		}
		if(StaticResUtil.isStaticResourceOrExcludeURI((HttpServletRequest)req)){
			chain.doFilter(req, res);
			return;
		}
		HttpServletRequest request = (HttpServletRequest)req;
		HttpServletResponse response = (HttpServletResponse) res;

		// Set before the read-only check so that every request past the skips carries the flag,
		// including the ones redirected next.
		request.setAttribute("disasterOccured",ConfigUtil.getIsReadOnlyMode());
		String requestURI = request.getRequestURI();
		// In read-only mode any URI under /platform is sent to the dashboard instead.
		if(ConfigUtil.getIsReadOnlyMode() && requestURI.startsWith("/platform")){
			response.sendRedirect("/userhome/dashboard");
			return;
		}
		String publicserver=DataModelConstants.CREATOR_PUBLIC_DOMAIN;
		String deprecatedPublicserver = BusinessUtil.getRebrandValForKey("deprecatedpublicserver");
		String newLivePublicServer = DataModelConstants.CREATOR_NEWLIVE_PUBLIC_DOMAIN;
		String newPublicServer = DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN;
		String creatorServerName = BusinessUtil.getRebrandValForKey("creatorservername");
		String requestServerName = request.getServerName();
		boolean isPublicDomain = false;
		// The four public-host checks share one pattern, and each later one runs only if no
		// earlier one matched. A host counts as public only when it also differs from the main
		// creator host name, so a configuration naming the main host as a public host never marks
		// it public. The signed-in flag is read before the thread credentials are cleared, so it
		// reflects the user as authenticated on arrival.
		if(publicserver!=null && (requestServerName.equalsIgnoreCase(publicserver)&& (!creatorServerName.equals(publicserver))))
		{	
			isPublicDomain = true;
			request.setAttribute("DOMAINNAME", request.getServerName());
			request.setAttribute("ISUSERLOGGEDIN",CreatorIAMUtil.getCurrentUser()!=null);
			IAMUtil.cleanupThreadCredentials();
		}
		if(!isPublicDomain && newPublicServer!=null && (requestServerName.equalsIgnoreCase(newPublicServer)&& (!creatorServerName.equals(newPublicServer))))
		{	
			isPublicDomain = true;
			request.setAttribute("DOMAINNAME", requestServerName);
			request.setAttribute("ISUSERLOGGEDIN", CreatorIAMUtil.getCurrentUser() != null);
			IAMUtil.cleanupThreadCredentials();
		}	
		if(!isPublicDomain && deprecatedPublicserver!=null && (requestServerName.equalsIgnoreCase(deprecatedPublicserver)&& (!creatorServerName.equals(deprecatedPublicserver))))
		{	
			isPublicDomain = true;
			request.setAttribute("DOMAINNAME", requestServerName);
			request.setAttribute("ISUSERLOGGEDIN", CreatorIAMUtil.getCurrentUser() != null);
			IAMUtil.cleanupThreadCredentials();
		}
		if(!isPublicDomain && newLivePublicServer!=null && (requestServerName.equalsIgnoreCase(newLivePublicServer)&& (!creatorServerName.equals(newLivePublicServer))))
		{	
			isPublicDomain = true;
			request.setAttribute("DOMAINNAME", requestServerName);
			request.setAttribute("ISUSERLOGGEDIN", CreatorIAMUtil.getCurrentUser() != null);
			IAMUtil.cleanupThreadCredentials();
		}
		// Normalises the sharedBy parameter into an id string; null and the literal "Public" are
		// left untouched.
		String screenName = request.getParameter("sharedBy");

		if(screenName != null && !screenName.equals("Public")){
			if(NumberUtils.isNumber(screenName)){
				Long scopeId ;
				try{
					// NumberUtils.isNumber also accepts forms such as "1.5" or a 25-digit number
					// that Long.parseLong rejects; the catch turns those, like a lookup failure,
					// into null so the original text is kept.
					scopeId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(screenName));
				}
				catch(Exception e){
					scopeId = null;
				}
				// Example: sharedBy "12345" whose admin has a space 678 becomes "678"; with no
				// space found it stays "12345".
				screenName = scopeId != null ? scopeId.toString():screenName;
			}
			else{
				screenName = String.valueOf(AppCreatorUtil.getZuidFromScreenName(screenName));
			}
		}
		// Both lists are compared by exact URI, and any one of three spellings of the private-link
		// parameter qualifies.
		if(publicUriList!= null && publicUriList.contains(requestURI) && (request.getParameter("privatelink") != null || request.getParameter("privateLink") != null || request.getParameter("viewPrivateLink") != null) ){
			// The redirect happens only when all four public hosts are configured and the request
			// host matches none of them; if any of the four is null, no redirect is made.
			if(publicserver!=null && !requestServerName.equalsIgnoreCase(publicserver) && deprecatedPublicserver!=null && !requestServerName.equalsIgnoreCase(deprecatedPublicserver)
					&& newLivePublicServer!=null && !requestServerName.equalsIgnoreCase(newLivePublicServer) && newPublicServer!=null && !requestServerName.equalsIgnoreCase(newPublicServer)){
				String queryString = SecurityUtil.getDecodedQueryString(request);
				// The target keeps the request scheme, path and decoded query but swaps the host
				// for the primary public domain; "?" is added even when the query is empty.
				String requestUrl = request.getScheme() + "://" + publicserver + requestURI + "?"+queryString;
				response.sendRedirect(requestUrl);
				return;
			}
		}

		boolean isPortal=false;
		// The portal pattern is a host suffix; an unset or empty pattern turns portal handling
		// off.
		String portalUrl = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
		if(portalUrl!=null && !portalUrl.equals("") && request.getServerName().endsWith(portalUrl))
		{	
			// Hosts on the new live domain still go through the portal helper below, but are not
			// counted as portal for the later DOMAINNAME and custom-domain checks.
			isPortal = !DomainUtil.isNewLiveDomain(request.getServerName());
			// A false result means the helper has already redirected or forwarded, or could not
			// resolve the portal; the filter returns without calling the chain.
			if(!doPortalDomainRelatedStuff(request, response)){
				return;
			}

		}	
		// The request's space for the filters and the Struts 1 actions after this one (a portal's host has set its own), as
		// ZuidApiInterceptor takes it for a Struts 2 action: the sharedBy parameter, else the signed-in user; a personal or
		// migrated account works on its default workspace.
		if(request.getAttribute("sharedBy") == null && (requestURI.endsWith(".do") || requestURI.startsWith("/userhome/")))
		{
			try
			{
				String sharedBy = (screenName == null || screenName.equals("Public")) ? AppCreatorUtil.getLoginUserZuid() : screenName;
				ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
				Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(sharedBy);
				// Example: a non-org account whose default workspace is 42 gets its attributes
				// from workspace 42; an org that is not migrated keeps its own record.
				if(defaultWorkspace != null && (zcUsers == null || !zcUsers.getIsOrg() || zcUsers.isMigratedAccount()))
				{
					zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(defaultWorkspace);
				}
				if(zcUsers != null)
				{
					request.setAttribute("sharedBy", String.valueOf(zcUsers.getZuid()));
					request.setAttribute("sharedByDisp", zcUsers.getScreenName());
					request.setAttribute("isOrg", zcUsers.getIsOrg());
				}
			}
			catch(Exception e)
			{
				// A non-numeric id or a failed lookup leaves the three attributes unset; the
				// request carries on.
				logger.log(Level.INFO, "No space for sharedBy " + screenName, e);
			}
		}

		// Any exception in this block is logged, and the chain still runs with whatever attributes
		// were set before the failure.
		try{
			boolean isUrlUsedInSites = false;
			String	reqSerName  = request.getServerName();
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
			String loginUserEmail = CreatorIAMUtil.getCurrentUser() != null ? CreatorIAMUtil.getCurrentUser().getPrimaryEmail() : null;
			response.setCharacterEncoding("UTF-8");
			// These URIs, together with any .js request, are also called from pages hosted
			// elsewhere, so the custom-domain SAML and redirect checks below must not apply to
			// them.
			List<String> urlListUsedInSites = new ArrayList<String>();
			urlListUsedInSites.add("/addRecordValidate.do");
			urlListUsedInSites.add("/addRecordValidateNew.do");
			urlListUsedInSites.add("/addNewRecord.do");
			urlListUsedInSites.add("/uploadFile.do");
			urlListUsedInSites.add("/generateJS.do");
			urlListUsedInSites.add("/newGenerateJS.do");
			urlListUsedInSites.add("/triggerWorkflow.do");
			urlListUsedInSites.add("/showFormJson.do");
			urlListUsedInSites.add("/getcaptcha.do");
			urlListUsedInSites.add("/formpaymentprocess.do");
			if(requestURI.endsWith(".js") || urlListUsedInSites.contains(requestURI)){
				isUrlUsedInSites = true;
			}
			// Portal and public-domain hosts have already set DOMAINNAME; every other host gets
			// its raw server name here, which a matched custom domain may replace later.
			if(!isPortal && !isPublicDomain){
				request.setAttribute("DOMAINNAME", reqSerName);
			}
			Map<String,String> customDomainProps = new HashMap<String, String>();
			// A verified portal custom domain is detected by looking up ZID details for the whole
			// host; when found, the custom-domain helper takes over, and its false result ends the
			// request here.
			if(request.getServerName()!=null && DomainUtil.isPortalDomain(request.getServerName()))
			{
				ZIDDetails zidDetailsForPortalDomain = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(request.getServerName());
				if(zidDetailsForPortalDomain!=null)
				{
					isPortal=true;
					if(!doPortalCustomDomainRelatedStuff(request, response,zidDetailsForPortalDomain))
					{
						return;
					}
				}
			}

			HashMap domainMap = new HashMap();
			String rebrandingOwner = null;
			Collaboration collaboration = (Collaboration) BeanUtil.lookup("CollaborationBean");
			if(collaboration.dataSpaceExists(loginUserZuid)){
				rebrandingOwner = loginUserZuid;
			}
			boolean isRebrandEnabled = false;
			Boolean isCustomDomainEnabled = null;
			String domain = "";
			String appLinkName = null;
			// Numeric values are used as the owner id directly, screen names are converted to an
			// id, and null or "Public" are kept as they are.
			rebrandingOwner = (screenName != null && !screenName.equals("Public")) ? (NumberUtils.isNumber(screenName)?screenName : AppCreatorUtil.getZuidFromScreenName(screenName).toString()) : screenName;
			if(rebrandingOwner!=null){
				// The owner's default workspace, when one exists, replaces the owner, and the
				// custom-domain check (feature 11) runs against that workspace.
				Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(rebrandingOwner);
				rebrandingOwner = defaultWorkspace != null ? defaultWorkspace.toString():rebrandingOwner;
				isCustomDomainEnabled = isFeatureEnable(rebrandingOwner,11);
				if(isCustomDomainEnabled){
					domain=DomainUtil.getDomainNameFromZuid(Long.parseLong(rebrandingOwner));
				}
			}
			else if(!loginUserZuid.equals("-100")){
				ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(loginUserZuid));
				if(zcUser != null){
					HashMap map = DomainUtil.getDomainDetails(Long.valueOf(loginUserZuid), loginUserEmail);
					if(map.get("ZUID")!=null && (((Integer)map.get("STATUS")).intValue() == GAppsIntegrationUtil.INSTALLED)){
						rebrandingOwner = (String)map.get("ZUID");
						// Marked false here so the custom-domain match further down can tell this
						// mapping of the user's own domain apart from a different one.
						map.put("IS_CUSTOM_DOMAIN",false);
						domainMap.putAll(map);
						domain=(String)domainMap.get("DOMAIN_NAME");
					}
				}
			}
			// Null means no owner branch decided the feature; an owner of "-100" or no owner at
			// all yields false.
			if(isCustomDomainEnabled==null&&rebrandingOwner!=null&&!"-100".equals(rebrandingOwner)){
				isCustomDomainEnabled =  isFeatureEnable(rebrandingOwner,11);
			}
			else if(isCustomDomainEnabled==null){
				isCustomDomainEnabled = false;
			}
			// Defaults that a company name from user settings, or custom domain properties, may
			// overwrite further down.
			customDomainProps.put("companyDispName", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.createapp.zohocreator"));
			customDomainProps.put("pageTitle", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.createapp.zohocreator"));
			// Only a host outside the creator domains that is neither a portal nor a site-called
			// URL reaches the custom-domain flow.
			if(request.getServerName()!=null && !PropertiesUtil.ZCProperties.isCreatorDomain(request.getServerName()) && !isPortal && !isUrlUsedInSites){
				String domainName = DomainUtil.getDomainFromServerName(reqSerName);
				boolean isSamlAuthenticated = DomainUtil.isSamlAuthenticated(domainName);
				if(isSamlAuthenticated){
					logger.log(Level.SEVERE,"Redirecting to SAML Url");
					String iamurl =  PropertiesUtil.ZCProperties.getHttpsServiceUrl("iamurl")+"/";
					// The service URL keeps only the scheme and host, so the original path and
					// query are dropped after SAML sign-in.
					response.sendRedirect(iamurl + "samlauthrequest/" + domainName + "?serviceurl=" + request.getScheme() + "://"+ reqSerName);
					return;
				}
				// Stays true unless the host resolves to an installed domain with the feature on
				// and a known app or registered subdomain; in that case the request is sent to the
				// main host instead.
				boolean isRedirect = true;
				HashMap map= DomainUtil.getDomainDetailsFromURL(reqSerName);
				if(map.get("ZUID")!=null && (((Integer)map.get("STATUS")).intValue() == GAppsIntegrationUtil.INSTALLED)){
					rebrandingOwner = (String)map.get("ZUID");
					String subDomain = "";
					// When the host is exactly the registered domain, the subdomain stays empty;
					// otherwise it is whatever the helper extracts from the host.
					if(!reqSerName.equalsIgnoreCase((String)map.get("DOMAIN_NAME"))){
						subDomain = DomainUtil.getSubDomainFromDomain(reqSerName); 
					}
					map.put("subDomain",subDomain);
					domain=(String)map.get("DOMAIN_NAME");
					request.setAttribute("DOMAINNAME",domain);
					if(isFeatureEnable(rebrandingOwner,11)){
						appLinkName = DomainUtil.getAppLinkNameForGivenSubDomain(rebrandingOwner,subDomain);
						// The host is accepted either when the subdomain maps to an app link name
						// or when the subdomain and domain pair is registered to the owner.
						if(appLinkName != null || DomainUtil.isRegisteredCustomDomain(rebrandingOwner, subDomain, domain)){
							map.put("IS_CUSTOM_DOMAIN",false);
							// IS_CUSTOM_DOMAIN ends up true unless the signed-in user's own
							// mapping from above names the same domain; putAll then overwrites any
							// matching keys already in domainMap.
							if(domainMap.get("DOMAIN_NAME") == null || !domain.equals((String)domainMap.get("DOMAIN_NAME")))
								map.put("IS_CUSTOM_DOMAIN",true);
							domainMap.putAll(map);
							isCustomDomainEnabled=true;
							isRedirect = false;
							// These entries switch pages on the custom domain to the custom login
							// page and turn off marketplace, announcements, offers, app switching,
							// support, help links, the account tab and messages.
							customDomainProps.put("loginPage","customdomain.jsp");
							customDomainProps.put("enableMarketplace", "false");
							customDomainProps.put("enableannouncement", "false");
							customDomainProps.put("enableOfferAdv", "false");
							customDomainProps.put("isEnabledSwitchtoLinks", "false");
							customDomainProps.put("enableSupportPage", "false");
							customDomainProps.put("enablehelplinks", "false");
							customDomainProps.put("showzohoaccounttab", "false");
							customDomainProps.put("enableMessage","false");							
							request.setAttribute("hideZohoPromo", true);
							// A signed-in user who is not the owner, viewing with a sharedBy
							// value, is sent to the dashboard unless sharedBy names the owner. The
							// logout page is exempt, so such a user can still sign out.
							if(screenName != null && loginUserZuid != null && -100 != Long.parseLong(loginUserZuid) && !loginUserZuid.equals(rebrandingOwner)){
								String sharedBy = screenName;
								boolean isOwner = true;
								try{
									// The parse only tests whether sharedBy is numeric: numbers
									// are compared with the owner id, and the
									// NumberFormatException path compares names with SCREEN_NAME,
									// ignoring case.
									Long.valueOf(Long.parseLong(sharedBy));
									isOwner = sharedBy.equals(rebrandingOwner);
								}catch(NumberFormatException nfe){
									isOwner = ((String)domainMap.get("SCREEN_NAME")).equalsIgnoreCase(sharedBy);
								}
								if(!isOwner && !"/logoutpage.jsp".equals(requestURI)){
									response.sendRedirect("/userhome/dashboard");
									return;
								}
							}
						}
					}
				}
				if(isRedirect && !isUrlUsedInSites){
					String reqScheme = AppCreatorUtil.getScheme(request);
					String mainDomainUrl = reqScheme + "://" + PropertiesUtil.ZCProperties.get("creatorservername");
					// The redirect goes to the root of the main host, so the original path and
					// query are not carried over.
					response.sendRedirect(mainDomainUrl);
					return;
				}
			}
			if(rebrandingOwner!=null && !"-100".equals(rebrandingOwner)){
				isRebrandEnabled = UpdatePlanImpl.getInstance(rebrandingOwner).isFeatureEnabled(Feature.REBRANDING);
			}
			// Branding comes from the owner's UserSettings row whenever either the custom-domain
			// feature or the rebranding plan feature is on.
			if(isCustomDomainEnabled || isRebrandEnabled){
				DataObject userSettingsDO=BusinessUtil.getUserSettings(rebrandingOwner);
				Row userSettingsRow = userSettingsDO.getRow("UserSettings");
				if(userSettingsRow!=null){
					String favIconSRC = "";
					String userLogo = (String)userSettingsRow.get("LOGO");
					String favIcon = (String)userSettingsRow.get("FAV_ICON");
					// String concatenation turns a null IMAGE_URL into the text "null". That text
					// is not empty and fails the scheme test below, so logoImageURL is set to "".
					String logoImageUrl = ""+userSettingsRow.get("IMAGE_URL");
					if(userLogo != null && !"".equals(userLogo)){
						// The logo is served through DownloadLogo.do, keyed by the owner and the
						// stored file path; the same URL is used for the home and live logos.
						String logoSRC = AppCreatorUtil.getServerPrefix(request) +"/DownloadLogo.do?sharedBy="+rebrandingOwner+"&filepath=/"+(String)userSettingsRow.get("LOGO");
						customDomainProps.put("logohomeSRC", logoSRC);
						customDomainProps.put("logohomeClass","rebrandingLogo");
						customDomainProps.put("logoliveSRC", logoSRC);
					}
					// Rebranding alone takes the favicon from UserSettings, while a custom domain
					// takes it from its own domain properties.
					if(!isCustomDomainEnabled){
						if(favIcon != null && !"".equals(favIcon)){
							favIconSRC = AppCreatorUtil.getServerPrefix(request) +"/DownloadLogo.do?sharedBy="+rebrandingOwner+"&filepath=/"+(String)userSettingsRow.get("FAV_ICON");
							customDomainProps.put("favIcon", favIconSRC);
						}
					}
					else{
						// Merged after the defaults and logo entries, so any same-named key in the
						// custom domain properties replaces them.
						HashMap<String, String> cusProps = DomainUtil.getCustomDomainProperties(rebrandingOwner,"", domain);
						customDomainProps.putAll(cusProps);      
						favIconSRC = cusProps.get("favIcon");						
						if(favIconSRC != null && !"".equals(favIconSRC)){
							customDomainProps.put("favIcon",AppCreatorUtil.getServerPrefix(request)+ "/DownloadLogo.do?filepath=/"+favIconSRC+"&sharedBy="+rebrandingOwner);
						}
					}
					if(!"".equals(logoImageUrl)){
						// Only absolute http or https URLs are kept, HTML-attribute encoded; any
						// other value, such as a relative path, gives an empty string.
						if(logoImageUrl.startsWith("http://") || logoImageUrl.startsWith("https://")){
							customDomainProps.put("logoImageURL",IAMEncoder.encodeHTMLAttribute(logoImageUrl));
						}
						else{
							customDomainProps.put("logoImageURL","");
						}
					}
					if(!"".equals(""+userSettingsRow.get("SIGNOUT_URL"))){
						customDomainProps.put("signOutURL",""+userSettingsRow.get("SIGNOUT_URL"));
					}
					if(userSettingsRow.get("COMPANY_NAME") != null){
						// The company name is HTML encoded before it replaces the default display
						// name.
						customDomainProps.put("companyDispName",IAMEncoder.encodeHTML(String.valueOf(userSettingsRow.get("COMPANY_NAME"))));
					}
					customDomainProps.put("hideTopBar",String.valueOf(userSettingsRow.get("IS_TOPBAR")));
				}
			}
			// Reached by every request that gets this far without an exception, so even unbranded
			// hosts pass at least the two default entries.
			BusinessUtil.setZohoProps(customDomainProps);
			request.setAttribute("domainMap", domainMap);
			// Runs only when the excludeuris list exists and does not contain this exact URI.
			if(excludeURIList != null && !excludeURIList.contains(requestURI))
			{
				// A custom domain mapped to an app, requested without an explicit appLinkName, is
				// forwarded to that app's live page; the forward ends the filter without calling
				// the chain.
				if(isCustomDomainEnabled && request.getParameter("appLinkName")==null && appLinkName != null){
					request.setAttribute("serviceurl","/");
					RequestDispatcher disp= request.getSession().getServletContext().getRequestDispatcher("/newLivePage.do?appLinkName="+appLinkName+"&sharedBy="+rebrandingOwner);
					disp.forward(request, response);
					return;
				}
				else if(appLinkName != null){
					request.setAttribute("serviceurl","/");
				}	
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		chain.doFilter(req, res);
	}

	/**
	 * Looks up the per-scope bean and asks it about the given feature id. Any exception, such as a
	 * non-numeric scope or a missing bean, is logged at INFO and yields false, so callers never
	 * see an exception from here.
	 */
	private boolean isFeatureEnable(String scopeid,int featureId){
		boolean isEnable=false;
		try{
			ZohoCreatorBean zohoBean=AppCreatorUtil.getZohoCreatorBean(scopeid);
			isEnable=zohoBean.getIsFeatureEnabled(featureId);
		}catch(Exception ex){logger.log(Level.INFO,ex.getMessage(),ex);}
		return isEnable;
	}

	/**
	 * Handles a request on a portal subdomain. The user details for the subdomain hold the owner
	 * id at index 0 and the display name at index 1. True lets doFilter continue; false means the
	 * request has been redirected or forwarded, or that resolution failed and the error was
	 * logged. Either way doFilter stops at that point.
	 */
	public boolean doPortalDomainRelatedStuff(HttpServletRequest request, HttpServletResponse response){

		try {

			String sharedBy=null;
			String sharedByDisp=null;
			String subdomain=ClientPortalUtil.getSubDomainFromServerName(request.getServerName());
			List<String> userDetails=ClientPortalUtil.getUserDetailsFromSubDomain(subdomain);
			// A subdomain with no owner ends the request with nothing written to the response.
			if(userDetails.isEmpty()){
				logger.log(Level.SEVERE, "SharedBy not found for subdomain ::::"+subdomain);
				return false;
			}
			// An "InActive" status attribute shows the portal error page with error type 101 when
			// a portalLinkName is given. Without one, it throws AppNotFoundException, which the
			// outer catch logs before returning false.
			if(request.getAttribute("status") != null && request.getAttribute("status").equals("InActive"))
			{
				if(request.getParameter("portalLinkName")==null)
				{
					throw new AppNotFoundException(request.getParameter("portalLinkName"), userDetails.get(1));
				}
				else
				{
					RequestDispatcher disp= request.getSession().getServletContext().getRequestDispatcher("/jsp/clientError.jsp");
					request.setAttribute("portalURL", request.getScheme() +"://"+request.getServerName()+"/portal/"+request.getParameter("portalLinkName"));
					request.setAttribute("portalLinkName",request.getParameter("portalLinkName"));
					request.setAttribute("errorType", 101);
					request.setAttribute("sharedBy",userDetails.get(0));
					request.setAttribute("isPortal", Boolean.TRUE);
					disp.forward(request, response);
					return false;
				} 

			}
			sharedBy=userDetails.get(0);
			sharedByDisp=userDetails.get(1);
			request.setAttribute("sharedBy", sharedBy);
			request.setAttribute("sharedByDisp", sharedByDisp);
			request.setAttribute("DOMAINNAME", request.getServerName());
			request.setAttribute("isPortal", true);
			// Manifest requests return right after the basic attributes are set, skipping the
			// portal name, SSO and SAML steps.
			if (request.getRequestURI().contains("/manifest.jsp") || request.getRequestURI().contains("/appManifest.do")) 
			{
				return true;
			}
			else if(request.getRequestURI().contains("/login.jsp") || request.getRequestURI().equals("/") || request.getRequestURI().contains("/portalSignUp.do") || request.getRequestURI().contains("/getcaptcha.do") || request.getRequestURI().contains("/DownloadLogo.do") || request.getRequestURI().contains("/downloadPortalImage.do"))
			{
				if(request.getParameter("portalLinkName")!=null)
				{
					request.setAttribute("portalName", request.getParameter("portalLinkName"));
				}

			}
			else if(request.getParameter("linkedViewAppLinkName")!=null)
			{
				request.setAttribute("portalName", request.getParameter("linkedViewAppLinkName"));
			}
			else if(request.getParameter("appLinkName")!=null)
			{
				request.setAttribute("portalName", request.getParameter("appLinkName"));
			}
			else if(request.getParameter("applinkname")!=null)
			{
				request.setAttribute("portalName", request.getParameter("applinkname"));
			}
			else
			{
				logger.log(Level.INFO, "Error occured::::");
				return false;
			}

			if(request.getRequestURI().contains("/downloadPortalImage.do"))
			{
				request.setAttribute("showAction", "portalImage");
			}
			request.setAttribute("DOMAINNAME", request.getServerName());
			request.setAttribute("isPortal", true);
			// SSO applies only when no user is signed in. The action parameter wins, then a
			// showAction attribute, then "login". An image download therefore has showAction
			// "portalImage" and is not redirected unless its action parameter is "login".
			Boolean isCustomerPortalSSO = ClientPortalUtil.isCustomerPortalSSO(sharedBy, (String)request.getAttribute("portalName"));
			if(isCustomerPortalSSO && CreatorIAMUtil.getCurrentUser() == null)
			{
				String showAction=request.getParameter("action");

				if(showAction==null)
				{
					showAction = request.getAttribute("showAction") != null ? (String)request.getAttribute("showAction") : "login";
				}

				if("login".equalsIgnoreCase(showAction))
				{
					Long zaid = (Long) request.getAttribute("clientZAID");
					String appLinkName = (String) request.getAttribute("portalName");
					String redirectUrl = request.getScheme() +"://"+request.getServerName()+"/portal/"+(String)request.getAttribute("portalName");
					String language = ClientPortalUtil.getAppAccessLanguage(request);
					// A relative redirect to the portal sign-in for the clientZAID request
					// attribute, carrying the portal's URL on this host and the access language.
					response.sendRedirect("/accounts/p/"+zaid+"/signin?servicename=ZohoCreator&serviceurl="+redirectUrl+"&service_language="+language);
					return false;
				}
			}

			logger.log(Level.INFO, " ::: IS NEW LIVE CUSTOMER PORTAL PDF :::{0}, newLiveURL {1}", new Object[]{(request.getParameter("isCustomPortalPDF") != null), request.getRequestURI().contains("/newLivePortalPDF.do")});
			// Redirect unauthenticated users to the portal SAML sign-in
			if((!request.getRequestURI().equals("/newLivePortalPDF.do") || request.getParameter("isCustomPortalPDF") == null) && ClientPortalUtil.isPortalSAMLAuthEnable(sharedBy, (String)request.getAttribute("portalName")))
			{
				String appLinkName = (String)request.getAttribute("portalName");
				DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
				Long clientZAID = null;
				if(!dobj.isEmpty())
				{
					// With no portal row the client id stays null, and the redirect below is not
					// made even when SAML is on.
					clientZAID = (Long)dobj.getRow("Customer_Portals").get("IAM_PORTAL_ID");
				}
				if((CreatorIAMUtil.getCurrentUser() == null) && clientZAID != null)
				{
					// The portal URL is computed within the owner's scope; a checked exception is
					// wrapped so the lambda compiles, and the outer catch turns it into a false
					// return.
					String portalUrl = (String) MangoBean.newBiter(sharedBy).bite(()->{
						try {
							return ClientPortalUtil.getPortalURL(appLinkName, null);
						} catch(Exception e) {
							throw new RuntimeException(e);
						}
					});
					String portalDomain = new URL(portalUrl).getHost();
					String serviceUrl = portalUrl;
					// An iframeUrl is used as the return address only if the portal accepts it. If
					// its host equals the accounts host A, the first occurrence of A in it is
					// replaced by this request's host, so the user returns through the portal
					// domain.
					if(request.getParameter("iframeUrl") != null)
					{
						String frameURL = request.getParameter("iframeUrl");
						if(ClientPortalUtil.isAcceptablePortalIframeUrl(frameURL, request)){
							String accountsPortalDomain = new URL(IAMProxy.getClientServerURL()).getHost();
							String frameUrlDomain = new URL(frameURL).getHost();
							if(accountsPortalDomain.equalsIgnoreCase(frameUrlDomain)){
								frameURL = frameURL.replaceFirst(accountsPortalDomain, request.getServerName());
							}
							serviceUrl = frameURL;
						}
						logger.log(Level.INFO, "Customer portal saml redirect url {0}", new Object[]{serviceUrl});
					}				
					// The service URL is URL-encoded here, and the sign-in runs over https on the
					// portal's own host.
					response.sendRedirect("https://" + portalDomain + DataModelConstants.IAM_PORTAL_CONTEXT + "/accounts/p/" + clientZAID +"/signin?serviceurl="+URLEncoder.encode(serviceUrl)+"&servicename=ZohoCreator");
					return false;
				}
			}

			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			Boolean isNewPageBuilderEnabled = zohoCreatorBean.isCustomerPortalNewPageBuilderEnabled();
			boolean canAccessPortalNewPages = zohoCreatorBean.canAccessNewPagesUsingDefaultPortalDomain();
			// Published new-builder pages need both the builder flag and access through the
			// default portal domain.
			canAccessPortalNewPages = canAccessPortalNewPages && isNewPageBuilderEnabled;
			request.setAttribute("canAccessPortalNewPages", canAccessPortalNewPages);
			request.setAttribute("isNewPageBuilderEnabled", isNewPageBuilderEnabled);
			if(isNewPageBuilderEnabled)
			{
				logger.log(Level.SEVERE, "Customer portal new page builder enabled");
			}

			// A custom page request that names a page but no view is forwarded with the page as
			// viewLinkName when it is published and accessible. Any other case is redirected to
			// the portal root.
			if(request.getRequestURI().contains("/portalCustomPage.do") && request.getParameter("pageLinkName")!=null && request.getParameter("viewLinkName")==null)
			{
				String pageLinkName = request.getParameter("pageLinkName");
				boolean isPublishedPage = false;
				DataObject portalPageDobj = ClientPortalUtil.getCustomPortalPagesDobj((String)request.getAttribute("portalName"), sharedBy, pageLinkName, null);
				if(!portalPageDobj.isEmpty())
				{
					// A missing page row leaves the page unpublished, which selects the redirect.
					isPublishedPage = (Boolean)portalPageDobj.getRow("Portal_Pages").get("IS_PUBLISH");
				}

				if(canAccessPortalNewPages && isPublishedPage)
				{
					sharedBy=userDetails.get(0);
					sharedByDisp=userDetails.get(1);
					request.setAttribute("sharedBy", sharedBy);
					request.setAttribute("sharedByDisp", sharedByDisp);
					String appLinkName=(String)request.getAttribute("portalName");
					Map<String,String> portalProps = new HashMap<String, String>();
					portalProps.put("companyDispName", ClientPortalUtil.getSubDomainFromServerName(request.getServerName()));
					portalProps.put("pageTitle", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.createapp.zohocreator"));
					String serverUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
					portalProps = ClientPortalUtil.getPortalProperties(sharedBy, serverUrl, portalProps);
					BusinessUtil.setZohoProps(portalProps);
					RequestDispatcher disp= request.getSession().getServletContext().getRequestDispatcher("/portalCustomPage.do?appLinkName="+appLinkName+"&sharedBy="+sharedByDisp+"&viewLinkName="+URLEncoder.encode(pageLinkName, "UTF-8"));
					disp.forward(request, response);
					return false;
				}
				else
				{
					response.sendRedirect("/portal/"+(String)request.getAttribute("portalName"));
					return false;
				}
			}

			Boolean isSupportPortalIntegration = false;
			if(request.getAttribute("portalName") != null)
			{
				DataObject portaldobj = ClientPortalUtil.getCustomerPortalDobj((String)request.getAttribute("portalName"), sharedBy);
				if(!portaldobj.isEmpty() && portaldobj.getRow("Customer_Portals") != null)
				{
					Row row = portaldobj.getRow("Customer_Portals");
					// PERMISSIONS is stored as a hexadecimal string and bit 0x10 marks support
					// portal integration; for example "1F" is 31, and 31 & 16 = 16 gives true,
					// while "0F" gives false.
					Integer permissions = Integer.parseInt((String)row.get("PERMISSIONS"),16);
					isSupportPortalIntegration = ((permissions & 0x10) == 16);
					logger.log(Level.INFO, "customerPortalId old live requests - {0}", new Object[]{row.get("PORTAL_ID")});
					request.setAttribute("customerPortalId", row.get("PORTAL_ID"));
				}
				else
				{
					logger.log(Level.SEVERE, "No CUSTOMER_PORTALS row fetched during isSupportPortalIntegration check!");
				}
				request.setAttribute("isSupportPortalIntegration", isSupportPortalIntegration);			
			}

			// Requests that resolved a portal name without any app link parameter (for example the
			// root or the login page) are forwarded to the portal's live page, with branding set
			// from the portal properties.
			if(request.getParameter("appLinkName")==null && request.getParameter("applinkname")==null && request.getAttribute("portalName")!=null && !request.getRequestURI().contains("/portalSignUp.do"))
			{
				request.setAttribute("serviceurl","/");
				request.setAttribute("isPortalCustomDomain",false);
				try {
					Map<String,String> portalProps = new HashMap<String, String>();
					portalProps.put("companyDispName", ClientPortalUtil.getSubDomainFromServerName(request.getServerName()));
					portalProps.put("pageTitle", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.createapp.zohocreator"));
					String serverUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
					portalProps = ClientPortalUtil.getPortalProperties(sharedBy, serverUrl, portalProps);
					BusinessUtil.setZohoProps(portalProps);
					String appLinkName=(String)request.getAttribute("portalName");
					RequestDispatcher disp= request.getSession().getServletContext().getRequestDispatcher("/newLivePage.do?appLinkName="+appLinkName+"&sharedBy="+sharedByDisp);
					disp.forward(request, response);
					return false;
				} catch (Exception e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
					return false;
				}
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			return false;
		}
		return true;

	}

	/**
	 * Handles a verified portal custom domain, with the owner taken from the ZID details and the
	 * portal settings looked up by host. It follows the same true/false contract as the subdomain
	 * helper, and adds https enforcement and redirects from the default portal domain.
	 */
	public boolean doPortalCustomDomainRelatedStuff(HttpServletRequest request, HttpServletResponse response,ZIDDetails zidDetails){

		try {

			String sharedBy=String.valueOf(zidDetails.getZid());
			HashMap<String, String> domainDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(request.getServerName(), sharedBy);
			// An inactive portal, or a host not verified for this owner, gets the error page; on
			// an empty details map the link name attribute is null.
			if((request.getAttribute("status") != null && request.getAttribute("status").equals("InActive")) || !zidDetails.isZCCustomDomainVerified(request.getServerName()))
			{
				RequestDispatcher disp= request.getSession().getServletContext().getRequestDispatcher("/jsp/clientError.jsp");
				request.setAttribute("portalURL", request.getScheme() +"://"+request.getServerName());
				request.setAttribute("portalLinkName",domainDetails.get("portalName"));
				request.setAttribute("errorType", 101);
				request.setAttribute("sharedBy",sharedBy);
				request.setAttribute("isPortal", Boolean.TRUE);
				disp.forward(request, response);
				return false;
			}

			// With no portal settings, a host on the default portal domain pattern is redirected
			// to its custom domain. The three perma actions append their login, signup or reset
			// path; any other host returns false with nothing written.
			if(domainDetails.isEmpty())
			{
				if(request.getServerName().endsWith(BusinessUtil.getRebrandValForKey("portaldomainpattern")))
				{
					String redirectUrl = ClientPortalUtil.getCustomDomainUrlFromDefaultDomain(request.getServerName(), sharedBy);
					if(request.getParameter("action")!=null)
					{
						switch(request.getParameter("action"))
						{
						case "permalogin" : redirectUrl = redirectUrl+"/portal-perma/"+request.getParameter("portalLinkName")+"/login";
						break;
						case "permasignup" : redirectUrl = redirectUrl+"/portal-perma/"+request.getParameter("portalLinkName")+"/signup";		
						break;
						case "permaresetpw" : redirectUrl = redirectUrl+"/portal-perma/"+request.getParameter("portalLinkName")+"/resetpw";
						break;
										}
					}
					response.sendRedirect(redirectUrl);
				}
				return false;
			}			

			// Bit 8 of the hexadecimal Permissions marks always-secure; for example "0C" is 12,
			// and 12 & 8 = 8, so plain http requests are redirected to https on the same host.
			Boolean isAlwaysSecure = (Integer.parseInt((String) domainDetails.get("Permissions"), 16) & 8) == 8;
			if("http".equals(request.getScheme()) && isAlwaysSecure)
			{
				// The target keeps the context and servlet paths and appends the decoded query
				// only when one exists.
				String redirectUrl = "https://" + request.getServerName() + request.getContextPath() + request.getServletPath();
				String decodedQueryString = SecurityUtil.getDecodedQueryString(request);
				if(decodedQueryString != null){
					redirectUrl = redirectUrl + "?" + decodedQueryString;
				}
				response.sendRedirect(redirectUrl);
				return false;
			}

			// From here the portal name comes from the domain settings rather than request
			// parameters, and serviceurl is always "/".
			request.setAttribute("portalName", domainDetails.get("portalName"));
			request.setAttribute("isPortalCustomDomain",true);
			request.setAttribute("domainDetails", domainDetails);			
			request.setAttribute("DOMAINNAME", request.getServerName());
			request.setAttribute("isPortal", true);
			request.setAttribute("sharedBy",sharedBy);
			request.setAttribute("sharedByDisp",zidDetails.getScreenName());
			request.setAttribute("serviceurl","/");

			Boolean isCustomerPortalSSO = ClientPortalUtil.isCustomerPortalSSO(sharedBy, (String)domainDetails.get("portalName"));
			if(isCustomerPortalSSO && CreatorIAMUtil.getCurrentUser() == null)
			{
				String showAction=request.getParameter("action");

				if(showAction==null)
				{
					showAction = request.getAttribute("showAction") != null ? (String)request.getAttribute("showAction") : "login";
				}

				if("login".equalsIgnoreCase(showAction))
				{
					Long zaid = (Long) request.getAttribute("clientZAID");					
					String redirectUrl = request.getScheme() +"://"+request.getServerName();
					String language = ClientPortalUtil.getAppAccessLanguage(request);
					response.sendRedirect("/accounts/p/"+zaid+"/signin?servicename=ZohoCreator&serviceurl="+redirectUrl+"&service_language="+language);
					return false;
				}
			}
			logger.log(Level.INFO, " ::: IS NEW LIVE CUSTOMER PORTAL PDF :::{0}, newLiveURL {1}", new Object[]{(request.getParameter("isCustomPortalPDF") != null), request.getRequestURI().contains("/newLivePortalPDF.do")});
			// Redirect unauthenticated users to the portal SAML sign-in
			if((!request.getRequestURI().equals("/newLivePortalPDF.do") || request.getParameter("isCustomPortalPDF") == null) && ClientPortalUtil.isPortalSAMLAuthEnable(sharedBy, domainDetails.get("portalName")) && CreatorIAMUtil.getCurrentUser() == null){
				String appLinkName = domainDetails.get("portalName");
				String portalUrl = (String) MangoBean.newBiter(sharedBy).bite(()->{
					try {
						return ClientPortalUtil.getPortalURL(appLinkName, null);
					} catch(Exception e) {
						throw new RuntimeException(e);
					}
				});
				String portalDomain = new URL(portalUrl).getHost();
				String serviceUrl = portalUrl;						
				if(request.getParameter("iframeUrl") != null){
					String frameURL = request.getParameter("iframeUrl");
					if(ClientPortalUtil.isAcceptablePortalIframeUrl(frameURL, request)){
						String accountsPortalDomain = new URL(IAMProxy.getClientServerURL()).getHost();
						String frameUrlDomain = new URL(frameURL).getHost();
						if(accountsPortalDomain.equalsIgnoreCase(frameUrlDomain)){
							frameURL = frameURL.replaceFirst(accountsPortalDomain, request.getServerName());
						}
						serviceUrl = frameURL;
					}
					logger.log(Level.INFO, "Customer portal saml redirect url {0}", new Object[]{serviceUrl});
				}	
				response.sendRedirect("https://" + portalDomain + DataModelConstants.IAM_PORTAL_CONTEXT + "/accounts/p/" +domainDetails.get("clientZAID") +"/signin?serviceurl="+URLEncoder.encode(serviceUrl)+"&servicename=ZohoCreator");
				return false;
			}

			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			Boolean isNewPageBuilderEnabled = zohoCreatorBean.isCustomerPortalNewPageBuilderEnabled();
			// On a custom domain, access to new pages depends only on the builder flag.
			request.setAttribute("canAccessPortalNewPages", isNewPageBuilderEnabled);
			request.setAttribute("isNewPageBuilderEnabled", isNewPageBuilderEnabled);
			if(isNewPageBuilderEnabled)
			{
				logger.log(Level.SEVERE, "Customer portal new page builder enabled");
			}

			if(request.getRequestURI().contains("/portalCustomPage.do") && request.getParameter("pageLinkName")!=null && request.getParameter("viewLinkName")==null)
			{
				String appLinkName = (String) request.getAttribute("portalName");
				String pageLinkName = request.getParameter("pageLinkName");
				boolean isPublishedPage = false;
				DataObject portalPageDobj = ClientPortalUtil.getCustomPortalPagesDobj((String)request.getAttribute("portalName"), sharedBy, pageLinkName, null);
				if(!portalPageDobj.isEmpty())
				{
					isPublishedPage = (Boolean)portalPageDobj.getRow("Portal_Pages").get("IS_PUBLISH");
				}

				if(isNewPageBuilderEnabled && isPublishedPage)
				{
					Map<String,String> portalProps = new HashMap<String, String>();
					portalProps.put("companyDispName", ClientPortalUtil.getSubDomainFromServerName(request.getServerName()));
					portalProps.put("pageTitle", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.createapp.zohocreator"));
					String serverUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
					portalProps = ClientPortalUtil.getPortalProperties(sharedBy, serverUrl, portalProps);
					BusinessUtil.setZohoProps(portalProps);
					RequestDispatcher disp= request.getSession().getServletContext().getRequestDispatcher("/portalCustomPage.do?appLinkName="+appLinkName+"&sharedBy="+sharedBy+"&viewLinkName="+URLEncoder.encode(pageLinkName, "UTF-8"));
					disp.forward(request, response);
					return false;
				}
				else
				{
					// Unpublished or unavailable pages send the user to the root of the custom
					// domain.
					response.sendRedirect("/");
					return false;
				}
			}

			// Same forwarding rule as on subdomains, except that image downloads return true after
			// the branding is set, and root or login requests are marked to show the login view.
			if(request.getParameter("appLinkName")==null && request.getParameter("applinkname")==null && request.getAttribute("portalName")!=null && !request.getRequestURI().contains("/portalSignUp.do"))
			{
				try {
					Map<String,String> portalProps = new HashMap<String, String>();
					portalProps.put("companyDispName", ClientPortalUtil.getDomainFromServerName(request.getServerName()));
					portalProps.put("pageTitle", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.createapp.zohocreator"));
					String serverUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
					portalProps = ClientPortalUtil.getPortalProperties(sharedBy, serverUrl, portalProps);
					BusinessUtil.setZohoProps(portalProps);

					if(request.getRequestURI().contains("/downloadPortalImage.do"))
					{	
						request.setAttribute("showAction", "portalImage");
						return true;
					}

					else if(request.getRequestURI().contains("/login.jsp") || request.getRequestURI().equals("/"))
					{
						request.setAttribute("showAction", "login");
					}			
					String appLinkName=(String)request.getAttribute("portalName");
					// On-premise installs forward to the portal's login path; other installs
					// forward to the live page keyed by the owner's screen name.
					String forwardUrl = ZohoCreatorUtil.IS_ONPREMISE ? "/app/portal/"+appLinkName+"/login" : "/newLivePage.do?appLinkName="+appLinkName+"&sharedBy="+zidDetails.getScreenName();
					RequestDispatcher disp= request.getSession().getServletContext().getRequestDispatcher(forwardUrl);
					disp.forward(request, response);
					return false;
				} catch (Exception e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
					return false;
				}
			}
			else if(request.getAttribute("portalName") != null)
			{
				DataObject portaldobj = ClientPortalUtil.getCustomerPortalDobj((String)request.getAttribute("portalName"), sharedBy);
				if(!portaldobj.isEmpty() && portaldobj.getRow("Customer_Portals") != null)
				{
					Row row = portaldobj.getRow("Customer_Portals");
					request.setAttribute("customerPortalId", row.get("PORTAL_ID"));
				}
			}
		} catch (Exception e) {
			// Any failure in this helper is logged and ends the request in doFilter.
			logger.log(Level.SEVERE,e.getMessage(),e);
			return false;
		}
		return true;

	}
}
