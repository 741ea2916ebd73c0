package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.PasswordPolicy;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.api.portal.PortalSignUpCaptcha;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ClientPortalUtil  {
	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
	public static final Integer PAGE_TEMPLATE_SIGNIN = 3;
	public static final Integer PAGE_TEMPLATE_RESET_PASS = 5;
	public static final Integer PAGE_TEMPLATE_CONFIRM_PASS = 6;
	private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER  = ServiceConfigSupplier.getInstance();

	/**
	 * Computed once when the class loads. It always ends in "/", so paths are appended without a
	 * leading slash.
	 */
	public static final String IAM_URL = ZohoCreatorUtil.IS_ONPREMISE ? DataModelConstants.IAM_PORTAL_CONTEXT+"/" : IAMProxy.getClientServerURL()+"/";

	/**
	 * Builds the HTML snippet for one portal page, chosen by portalType: 3 is sign-in, 5 is reset
	 * password, 6 is confirm password, and any other value is sign-up. It returns the FreeMarker
	 * output rendered from the portal template folder.
	 */
	public static String getClientRegisterSnippet(HttpServletRequest request,int portalType,String appLinkName,boolean isPortalCustomDomain,String clientZAID,String creatorServerName,boolean hasPortalRegistration) throws Exception
	{
		String sharedBy = (String) request.getAttribute("sharedBy");
		PortalSignUpCaptcha portalSignUpCaptcha = PortalSignUpCaptcha.getInstance();
		String cdigest = portalSignUpCaptcha.getCdigest();
		String captchaUrl = portalSignUpCaptcha.getCaptchaUrl();
		// Falls back to https when the container reports no scheme.
		String scheme = request.getScheme()!=null ? request.getScheme() : "https";
		// Encoded because it is concatenated straight into several query strings. It defaults to
		// "en" when the attribute is absent.
		String language =  request.getAttribute("language")!=null ? URLEncoder.encode((String) request.getAttribute("language")) : "en";
		String clientRedirectURL = (String) request.getAttribute("clientRedirectURL");

		String redirectServiceUrl = null;
		String cssApacheServer = PropertiesUtil.StaticResource.getCssServer();
		// Dev setups use a server-relative prefix. Otherwise the CSS server host is used with the
		// request's scheme.
		String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme()+"://"+cssApacheServer+"/creator";
		String portalCssUrlDomain = PropertiesUtil.StaticResource.getIsDevSetup() && !ZohoCreatorUtil.IS_ONPREMISE ? "https://"+request.getServerName(): "";
		String zcp_clientsignincss = portalCssUrlDomain + "/" + sharedBy + "/" + appLinkName + "/downloadPortalCustomCss/login";
		String zcp_clientfpcss = portalCssUrlDomain + "/" + sharedBy + "/" + appLinkName + "/downloadPortalCustomCss/reset";
		String zcp_clientConfirmPwdcss = portalCssUrlDomain +"/"+sharedBy+"/"+appLinkName+"/downloadPortalCustomCss/confirmPassword";
		int orgType = SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType();
		String accountServerName =  IAMProxy.getIAMServerURL();
		String signinServerName = LiveUtil.isPortalMobileRequest(request)? accountServerName :"https://"+creatorServerName;
		String builderServerName = DomainUtil.getRebrandDomainForKey("creatorservername");

		Boolean isRestrictedPortal=request.getAttribute("isRestrictedPortal")!=null? (Boolean)request.getAttribute("isRestrictedPortal"):false;

		Boolean isMobileNumberAllowed=request.getAttribute("isMobileAllowed")!=null? (Boolean)request.getAttribute("isMobileAllowed"):false;

		Boolean isEmailAllowed=request.getAttribute("isEmailAllowed")!=null? (Boolean)request.getAttribute("isEmailAllowed"):true;

		String signupThanksImageUrl = StaticResourceUtil.getResolvedFilePath("app/images/signup-thanks.svg",cssserverPrefix);

		if(clientRedirectURL!=null)
		{
			redirectServiceUrl = scheme+"://"+creatorServerName+clientRedirectURL+"/";
		}
		else if(isPortalCustomDomain)
		{
			redirectServiceUrl = scheme+"://"+creatorServerName+"/";
		}
		else
		{
			redirectServiceUrl = scheme+"://"+creatorServerName+"/"+"portal/"+appLinkName+"/";
		}
		// Only the exact value "true" hides sign-up; any other value, including "TRUE", leaves it
		// shown.
		Boolean isHideSignUp = request.getParameter("hideSignUp")!=null && "true".equals(request.getParameter("hideSignUp"));
		String oAuthParams = getQueryParams(request);
		String signInDomain = ZohoCreatorUtil.IS_ONPREMISE ? IAM_URL : signinServerName + "/";
		String forgotPasswordDomain = ZohoCreatorUtil.IS_ONPREMISE ? IAM_URL : "https://" + creatorServerName + "/" ;
		// Requests arriving on the builder host (case-insensitive match) use the preview sign-in
		// and password paths. The same check adds frameorigin instead of dcc=true further down.
		String signInPath = request.getServerName().equalsIgnoreCase(builderServerName) ? "accounts/p/"+clientZAID+"/preview/signin" : "accounts/p/"+clientZAID+"/signin";
		String forgotPassPath = request.getServerName().equalsIgnoreCase(builderServerName) ? "accounts/p/"+clientZAID+"/preview/password" : "accounts/p/"+clientZAID+"/password";
		String serviceURL = (request.getParameter("serviceurl")!=null) ?  String.valueOf(request.getParameter("serviceurl")) : null;
		String login_id = (request.getParameter("login_id")!=null) ?  String.valueOf(request.getParameter("login_id")) : null;
		String idpParam = (request.getParameter("idp")!=null) ?  String.valueOf(request.getParameter("idp")) : null;
		String digestParam = (request.getParameter("digest")!=null) ?  String.valueOf(request.getParameter("digest")) : null;
		String signinFrameUrl = signInDomain+signInPath+"?"+"hide_fp=true&orgtype="+orgType+"&service_language="+language+"&css_url="+zcp_clientsignincss;
		// A serviceurl request parameter takes precedence over the computed redirect plus OAuth
		// query. Either one is URL-encoded once, here, because it becomes a query value.
		String forgotPassUrl = forgotPasswordDomain+forgotPassPath+"?"+"orgtype="+orgType+"&serviceurl="+(serviceURL!=null ? URLEncoder.encode(serviceURL) : URLEncoder.encode(redirectServiceUrl+oAuthParams))+"&service_language="+language+"&css_url="+zcp_clientfpcss;
		// login_id is carried into both the sign-in and forgot-password URLs so the account field
		// arrives prefilled.
		if(login_id!=null)
		{
			signinFrameUrl+="&LOGIN_ID="+URLEncoder.encode(login_id);
			forgotPassUrl+="&LOGIN_ID="+URLEncoder.encode(login_id);
		}
		if(serviceURL!=null)
		{
			signinFrameUrl+="&serviceurl="+URLEncoder.encode(serviceURL);
		}
		if(idpParam != null)
		{
			signinFrameUrl+="&idp="+URLEncoder.encode(idpParam);
		}
		if(digestParam != null)
		{
			forgotPassUrl+="&digest="+URLEncoder.encode(digestParam);
		}
		String signupUrl = isPortalCustomDomain ? "/signup"+oAuthParams : "/portal/"+appLinkName+"/signup"+oAuthParams;
		// On a custom domain the login page is the site root, so only the OAuth query is appended.
		String loginUrl = isPortalCustomDomain ? "/"+oAuthParams : "/portal/"+appLinkName+"/login"+oAuthParams;
		String resetUrl = isPortalCustomDomain ? "/reset"+oAuthParams : "/portal/"+appLinkName+"/reset"+oAuthParams;
		if(request.getServerName().equalsIgnoreCase(builderServerName))
		{
			signinFrameUrl += "&frameorigin=https://"+builderServerName;
			forgotPassUrl += "&frameorigin=https://"+builderServerName;
		}
		else
		{
			signinFrameUrl += "&dcc=true";
			forgotPassUrl += "&dcc=true";
		}
		if(LiveUtil.isPortalMobileRequestFromAndroid(request))
		{
			signinFrameUrl += "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&appname=ZohoCreator Android&hide_signup=true";
		}
		else if(LiveUtil.isPortalMobileRequestFromIOS(request))
		{
			signinFrameUrl += "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&hidegooglesignin=true&appname=ZohoCreatorPortal-iOS&hide_signup=true";
		}
		String template = null;
		StringBuilder filePath = new StringBuilder(ConfigUtil.getContextHome())
										.append(File.separator)
										.append("classes")
										.append(File.separator)
										.append("template")
										.append(File.separator)
										.append("portal");
		// portalType is compared with Integer constants, so the constant is unboxed and the values
		// are compared, not references.
		if(portalType == PAGE_TEMPLATE_SIGNIN)
		{
			if(request.getParameter("iframeUrl")!=null)
			{
				String frameURL = (String) request.getParameter("iframeUrl");
				// A caller-supplied iframeUrl replaces the whole sign-in URL built above. Orgtype,
				// language, serviceurl, idp, frameorigin/dcc and the mobile scopes are dropped.
				// Only hide_fp, css_url, servicename, load_iframe and LOGIN_ID are added back,
				// each with a leading "&", so frameURL must already carry a query string.
				if(ClientPortalUtil.isAcceptablePortalIframeUrl(frameURL, request)){
					signinFrameUrl = frameURL;
					signinFrameUrl+="&hide_fp=true&css_url="+zcp_clientsignincss;
					if(getURIParamValFromURL(signinFrameUrl, "servicename").isEmpty()) {
						signinFrameUrl+="&servicename="+SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getServiceName();
					}
					String accountsPortalDomain = new URL(IAMProxy.getClientServerURL()).getHost();
					String frameUrlDomain = new URL(signinFrameUrl).getHost();
					if(accountsPortalDomain.equalsIgnoreCase(frameUrlDomain)) {
						// When the frame points at the accounts host, that host is swapped for the
						// host this request came in on. Only the first occurrence is replaced, and
						// the host string is read as a regular expression by replaceFirst.
						signinFrameUrl = signinFrameUrl.replaceFirst(accountsPortalDomain,request.getServerName());
					}
					String userAgent = request.getHeader("User-Agent").toUpperCase();
					// Android browsers other than Firefox get load_iframe=true unless the URL
					// already has it. Firefox has it removed, but only the literal
					// "&load_iframe=true" form.
					if(userAgent.contains("ANDROID") && !userAgent.contains("FIREFOX") && getURIParamValFromURL(signinFrameUrl, "load_iframe").isEmpty()){
						signinFrameUrl+="&load_iframe=true";
					}
					if(userAgent.contains("FIREFOX") && !getURIParamValFromURL(signinFrameUrl, "load_iframe").isEmpty()){
						signinFrameUrl = signinFrameUrl.replace("&load_iframe=true", "");
					}
					if(login_id!=null)
					{
						signinFrameUrl+="&LOGIN_ID="+URLEncoder.encode(login_id);
					}
				}
			}
			Map<String, Object> valuesMap = new HashMap<> ();
			// URL values are HTML-attribute encoded before they reach the template. The translated
			// messages are put in as returned.
			valuesMap.put("signInFrameURL", IAMEncoder.encodeHTMLAttribute(signinFrameUrl));
			valuesMap.put("resetURL", IAMEncoder.encodeHTMLAttribute(resetUrl));
			valuesMap.put("forgotPasswordMessage", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.forgotpassword", request, "zc.settings.live.cp.forgotpassword"));
			valuesMap.put("hasPortalRegistration", hasPortalRegistration);
			valuesMap.put("isPortalMobileRequestFromIOS", LiveUtil.isPortalMobileRequestFromIOS(request));
			valuesMap.put("isHideSignUp", isHideSignUp);
			valuesMap.put("dontHaveAccountMessage", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.donthaveaccount", request, "zc.settings.live.cp.donthaveaccount"));
			valuesMap.put("signUpURL", IAMEncoder.encodeHTMLAttribute(signupUrl));
			valuesMap.put("signUpMessage", (String) getTranslatedValue("Miscellaneous.zc.cp.signup", request, "zc.cp.signup"));
			template = ContentGenerationUtil.processFreeMarkerTemplate(filePath.toString(),"signInPageTemplate.ftl",valuesMap);
		}
		else if(portalType == PAGE_TEMPLATE_RESET_PASS)
		{
			Map<String, Object> valuesMap = new HashMap<> ();
			valuesMap.put("forgotPassURL", IAMEncoder.encodeHTMLAttribute(forgotPassUrl));
			valuesMap.put("loginURL", IAMEncoder.encodeHTMLAttribute(loginUrl));
			valuesMap.put("backToSignInMessage", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.backtosignin", request, "zc.settings.live.cp.backtosignin"));
			template = ContentGenerationUtil.processFreeMarkerTemplate(filePath.toString(),"resetPasswordPageTemplate.ftl",valuesMap);
		}
		else if(portalType == PAGE_TEMPLATE_CONFIRM_PASS)
		{
			Map<String, Object> valuesMap = new HashMap<> ();
			// digest and serviceurl are URL-encoded only for building confirmPassUrl. serviceurl
			// is then reassigned to the raw parameter so its path can be inspected.
			String digest = IAMEncoder.encodeURL(request.getParameter("digest"));
			String serviceurl = IAMEncoder.encodeURL(request.getParameter("serviceurl"));
			String confirmPassUrl =!ZohoCreatorUtil.IS_ONPREMISE  ? "https://"+creatorServerName+"/accounts/p/"+clientZAID+"/pconfirm?orgtype="+orgType+"&digest="+digest+"&service_language="+language+"&serviceurl="+serviceurl : IAM_URL+"accounts/p/"+clientZAID+"/pconfirm?orgtype="+orgType+"&digest="+digest+"&service_language="+language+"&serviceurl="+serviceurl;
			confirmPassUrl+="&css_url="+zcp_clientConfirmPwdcss;
			String iframeHeight = "215";
			PasswordPolicy policy = (PasswordPolicy) request.getAttribute("PasswordPolicy");
			// A password policy attribute makes the frame taller to fit the policy text.
			if(policy != null) {
				iframeHeight = "290px";
			}
			serviceurl = request.getParameter("serviceurl");
			// A serviceurl that is not a valid absolute URL makes new URL throw
			// MalformedURLException, which leaves this method.
			String serviceurlPath = serviceurl!=null ? new URL(serviceurl).getPath() : "";
			String userAgent = request.getHeader("User-Agent").toUpperCase();
			// load_iframe is added only for non-Firefox Android requests whose serviceurl path
			// contains "clientoauth".
			if(userAgent.contains("ANDROID") && !userAgent.contains("FIREFOX") && serviceurlPath.contains("clientoauth")){
				confirmPassUrl+="&load_iframe=true";
			}
			valuesMap.put("iframeHeight", iframeHeight);
			valuesMap.put("confirmPassUrl", IAMEncoder.encodeHTMLAttribute(confirmPassUrl));
			valuesMap.put("createPasswordTitle", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.createpassword", request, "zc.settings.live.cp.createpassword"));
			template = ContentGenerationUtil.processFreeMarkerTemplate(filePath.toString(),"confirmPasswordPageTemplate.ftl",valuesMap);
		}
		else
		{
			String loginIdPlaceholder = (isEmailAllowed && isMobileNumberAllowed) ? (String) getTranslatedValue("Miscellaneous.zc.cp.new.emailormobile.placeholder", request, "zc.cp.new.emailormobile.placeholder") : isMobileNumberAllowed ? (String) getTranslatedValue("Miscellaneous.zc.cp.new.mobilenumber.placeholder", request, "zc.cp.new.mobilenumber.placeholder") : (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.emailplaceholder", request, "zc.settings.live.cp.emailplaceholder");
			String mobileSignupImgUrl = StaticResourceUtil.getResolvedFilePath("app/images/signup-thanks-mobile.svg",cssserverPrefix);
			String loginIdLabel = (isEmailAllowed && isMobileNumberAllowed) ? (String) getTranslatedValue("Miscellaneous.zc.cp.new.emailormobile", request, "zc.cp.new.emailormobile") : isMobileNumberAllowed ? (String) getTranslatedValue("Miscellaneous.zc.cp.new.mobilenumber", request, "zc.cp.new.mobilenumber") : (String) getTranslatedValue("Miscellaneous.zc.cp.emailaddress", request, "zc.cp.emailaddress");
			Map<String, Object> valuesMap = new HashMap<> ();
			valuesMap.put("signUpMessage", (String) getTranslatedValue("Miscellaneous.zc.cp.signup", request, "zc.cp.signup"));
			valuesMap.put("nameLabel", (String) getTranslatedValue("Miscellaneous.zc.cp.name", request, "zc.cp.name"));
			valuesMap.put("namePlaceHolder", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.nameplaceholder", request, "zc.settings.live.cp.nameplaceholder"));
			valuesMap.put("emailAddressLabel", loginIdLabel);
			valuesMap.put("emailPlaceHolder", loginIdPlaceholder);
			valuesMap.put("captchaLabel", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.captcha", request, "zc.settings.live.cp.captcha"));
			valuesMap.put("captchaPlaceHolder", (String) getTranslatedValue("Miscellaneous.zc.cp.new.captcha.placeholder", request, "zc.cp.new.captcha.placeholder"));
			valuesMap.put("captchaURL", captchaUrl);
			valuesMap.put("mobileSignUpMessage", (String) getTranslatedValue("Miscellaneous.zc.mobile.signup.signup", request, "zc.mobile.signup.signup"));
			valuesMap.put("alreadyHaveAccountMessage", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.alreadyhaveaccount", request, "zc.settings.live.cp.alreadyhaveaccount"));
			valuesMap.put("loginURL", IAMEncoder.encodeHTMLAttribute(loginUrl));
			valuesMap.put("signInMessage", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.signin", request, "zc.settings.live.cp.signin"));
			valuesMap.put("cdigestValue", cdigest);
			valuesMap.put("appLinkName", IAMEncoder.encodeHTMLAttribute(appLinkName));
			valuesMap.put("signUpSuccessMessage", (String) getTranslatedValue("Miscellaneous.zc.cp.signupsuccess", request, "zc.cp.signupsuccess"));
			valuesMap.put("thanksImageURL", IAMEncoder.encodeHTMLAttribute(signupThanksImageUrl));
			valuesMap.put("mobileSignupImgUrl", IAMEncoder.encodeHTMLAttribute(mobileSignupImgUrl));
			// The empty span is passed as the message argument so the page script can fill in the
			// address after sign-up.
			valuesMap.put("sentMailMessage", (String) getTranslatedValue("Miscellaneous.zc.cp.sentmailmsg", request, "zc.cp.sentmailmsg", new String[]{"<span id=\"succEmailId\"></span>"}));
			valuesMap.put("mobileSuccessMsg", isRestrictedPortal ? (String) getTranslatedValue("Miscellaneous.zc.cp.new.sentforapproval", request, "zc.cp.new.sentforapproval") : (String) getTranslatedValue("Miscellaneous.zc.cp.new.logintoportal", request, "zc.cp.new.logintoportal"));
			valuesMap.put("clicktosignin",	(String) 	getTranslatedValue("Miscellaneous.zc.cp.new.clicktosignin", request, "zc.cp.new.clicktosignin"));
			template = ContentGenerationUtil.processFreeMarkerTemplate(filePath.toString(),"signUpPageTemplate.ftl",valuesMap);
		}

		return template;


	}


	/**
	 * Returns true only when the application's portal SSO property is exactly "true". A null
	 * appLinkName, or any exception (which is logged), gives false.
	 */
	public static boolean isCustomerPortalSSO(String sharedBy,String appLinkName) {
		boolean isCustomerPortalSSOEnabled = false;
		try 
		{
			if(appLinkName!=null)
			{
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
				ZCApplication app =	zohoCreatorBean.getApplication(appLinkName);
				// 610: application property holding the portal SSO flag
				String portalSSO = app.getApplicationPropertyValue(610);
				isCustomerPortalSSOEnabled = "true".equals(portalSSO);
			}
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return isCustomerPortalSSOEnabled;
	}

	/**
	 * Checks if the custom domain feature is enabled
	 * @return boolean
	 */
	public static boolean isCustomDomainFeatureEnabled() {
		boolean isEnabled = true;
		try 
		{
			ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
			int zc_plan = planMeta.getCurrentPlanNo();
			// When the plan number passes this check, the CUSTOM_DOMAIN feature flag decides the
			// result.
			if(AccountProfile.isCustomDomainEnabled(zc_plan))// check if custom domain is allowed in the plan
			{
				isEnabled = planMeta.isFeatureEnabled(Feature.CUSTOM_DOMAIN);
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception in checking isCustomDomainFeatureEnabled", e);
		}
		return isEnabled;
	}
}
