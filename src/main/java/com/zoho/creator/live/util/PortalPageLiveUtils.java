/*
 * Fills the dollar-prefixed markers in a client portal page's HTML with sign-in, reset and
 * create-password frame URLs, translated labels and signup-form script arguments.
 * replacePortalMarkers gathers values from the request's attributes, parameters and headers, the
 * content bean and the thread-local Variables. It then runs four helpers in a fixed order over one
 * StringBuilder, and each helper edits that builder in place. Each helper decides which markers
 * are present from a string snapshot taken when it starts, and replaceString substitutes every
 * occurrence. All translated text comes through geti18NValue, which prefixes each key with
 * "Miscellaneous.".
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.resource.ResourceException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class PortalPageLiveUtils {
	public static HttpServletRequest request;
	
	static {
		request = IAMUtil.getCurrentRequest();
	}
	/**
	 * Read only by the sign-in iframe branch, to supply a servicename parameter when the accepted
	 * frame URL has none.
	 */
	private static ServiceConfigSupplier configSupplier = ServiceConfigSupplier.getInstance();

	/**
	 * Returns a new string built from content with the portal markers substituted; markers absent
	 * from the page are simply skipped by each helper.
	 */
	public static String replacePortalMarkers(HttpServletRequest request, PortalPageContentBean contentBean, String content) throws Exception {

		String appLinkName = contentBean.getAppLinkName();
		String sharedBy = contentBean.getSharedBy();
		// Chooses the path shape for the login, reset and signup links, e.g. appLinkName "crm" and
		// empty oAuthParams give "/login" on a custom domain and "/portal/crm/login" otherwise.
		boolean isPortalCustomDomain = ((Variables) AuthUtil.variables.get()).isPortalCustomDomain();
		String oAuthParams = ClientPortalUtil.getQueryParams(request);
		String loginUrl = isPortalCustomDomain ? "/login" + oAuthParams : "/portal/" + appLinkName + "/login" + oAuthParams;
		String creatorServerName = AppCreatorUtil.getServerPrefix(request, false);
		// String.valueOf turns a missing attribute into the text "null", and that text then goes
		// into the accounts paths below.
		String clientZAID = String.valueOf(request.getAttribute("clientZAID"));
		String accountServerName = IAMProxy.getIAMServerURL();
		// Mobile portal requests sign in against the IAM server URL itself, while browser requests
		// go through https on the Creator server prefix.
		String signinServerName = LiveUtil.isPortalMobileRequest(request) ? accountServerName : "https://" + creatorServerName;
		// The null check comes before the unboxing cast, so a missing attribute counts as false
		// instead of throwing.
		boolean hasPortalRegistration = request.getAttribute("hasPortalRegistration") != null && (boolean) request.getAttribute("hasPortalRegistration");
		boolean isRestrictedPortal = request.getAttribute("isRestrictedPortal") != null && (boolean) request.getAttribute("isRestrictedPortal");
		String redirectServiceUrl = String.valueOf(request.getAttribute("redirectUrl"));
		String language = (String) request.getAttribute("language");
		// Both choices end with a slash because the helpers append "accounts/p/..." with no
		// leading slash.
		String iamUrl = ZohoCreatorUtil.IS_ONPREMISE ? DataModelConstants.IAM_PORTAL_CONTEXT+"/" : IAMProxy.getClientServerURL() + "/";
		// Stays null when the parameter is absent, so the sign-in helper can fall back to the
		// PORTAL_URL rebrand value and the forgot-password helper to redirectUrl plus oAuthParams.
		String serviceURL = request.getParameter("serviceurl")!=null ? String.valueOf(request.getParameter("serviceurl")) : null;
		
		Integer allowedSignupType = contentBean.getSignupPortalType();
		// The email-and-mobile type sets both flags, each single type sets one, and any other
		// value leaves both false.
		boolean isEmailAllowed = allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_ONLY) || allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_AND_MOBILE);
		boolean isMobileNumberAllowed = allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_MOBILE_ONLY) || allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_AND_MOBILE);
		StringBuilder contentSb = new StringBuilder(content);
		// Only a non-on-premise dev setup gets an absolute https origin; otherwise the custom CSS
		// paths stay relative, like "/owner/app/downloadPortalCustomCss/login".
		String portalCssUrlDomain = PropertiesUtil.StaticResource.getIsDevSetup().booleanValue() && !ZohoCreatorUtil.IS_ONPREMISE ? "https://" + request.getServerName() : "";
		String builderServerName = BusinessUtil.getRebrandValForKey("creatorservername");
		// The helpers share one builder, so a marker replaced by an earlier helper is already gone
		// when a later helper searches for it.
		replaceSigninIframeUrlMarkers(contentSb, request, sharedBy, appLinkName, clientZAID, iamUrl, serviceURL, signinServerName, language, oAuthParams, isPortalCustomDomain 
																										,hasPortalRegistration, portalCssUrlDomain, builderServerName);

		replaceForgotPasswordIframeUrlMarkers(contentSb, request, loginUrl, sharedBy, clientZAID, appLinkName, iamUrl, creatorServerName, serviceURL, redirectServiceUrl
																										,oAuthParams, language, portalCssUrlDomain, builderServerName);

		replaceCreatePasswordIframeUrlMarkers(contentSb, request, serviceURL, creatorServerName, clientZAID, sharedBy, appLinkName, iamUrl, language, portalCssUrlDomain);

		replaceSignupPropertyMarkers(contentSb, request, contentBean, isEmailAllowed, isMobileNumberAllowed, loginUrl, isRestrictedPortal);
		
		return contentSb.toString();
	}


	/**
	 * Builds the sign-in frame URL for $signInFrameURL, and also fills $resetURL,
	 * $forgotPasswordMessage and $showSignUpMessage.
	 */
	private static void replaceSigninIframeUrlMarkers(StringBuilder content, HttpServletRequest request, String sharedBy, String appLinkName, String clientZAID, String iamUrl, String serviceURL, String signinServerName, String language, String oAuthParams, boolean isPortalCustomDomain, boolean hasPortalRegistration, String portalCssUrlDomain, String builderServerName) throws Exception {
		// Taken once, so every contains check below sees the page as it was on entry, not after
		// this method's own replacements.
		String contentStr = content.toString();
		if(contentStr.contains("$signInFrameURL")) {
			String zcp_clientsignincss = portalCssUrlDomain + "/" + sharedBy + "/" + appLinkName + "/downloadPortalCustomCss/login";
			// Requests served on the builder host use the preview path, e.g. clientZAID "123"
			// gives "accounts/p/123/preview/signin" instead of "accounts/p/123/signin".
			String signInPath = (request.getServerName().equalsIgnoreCase(builderServerName)) ?  "accounts/p/"+clientZAID+"/preview/signin" : "accounts/p/"+clientZAID+"/signin";
			String signInDomain = ZohoCreatorUtil.IS_ONPREMISE ? iamUrl : signinServerName+"/";
			String signinFrameUrl = signInDomain + signInPath + "?orgtype=" + CreatorIAMUtil.IAM_ORG_TYPE + "&hide_fp=true&service_language=" + language + "&css_url=" + zcp_clientsignincss;
			// The fallback only changes this method's local copy; the other helpers still receive
			// the original null.
			if(serviceURL == null) {
				try {
					serviceURL = CreatorIAMUtil.getRebrandValue(clientZAID.toString(), "PORTAL_URL");
				} 
				catch (ResourceException e) {
					// A failed rebrand lookup is wrapped unchecked, which aborts the whole page
					// replacement.
					throw new RuntimeException(e);
				}
			}
			String login_id = request.getParameter("login_id")!=null ? String.valueOf(request.getParameter("login_id")) : null;
			String idpParam = request.getParameter("idp")!=null ? String.valueOf(request.getParameter("idp")) : null;
			if(login_id != null) {
				// The single-argument URLEncoder.encode uses the platform default charset.
				signinFrameUrl= signinFrameUrl+"&LOGIN_ID="+URLEncoder.encode(login_id);
			}
			if(serviceURL != null) {
				signinFrameUrl = signinFrameUrl + "&serviceurl="+URLEncoder.encode(serviceURL);
			}
			if(idpParam != null) {
				signinFrameUrl = signinFrameUrl + "&idp="+URLEncoder.encode(idpParam);
			}
			// Exactly one of frameorigin (builder host) or dcc=true is appended.
			if(request.getServerName().equalsIgnoreCase(builderServerName)){
				signinFrameUrl = signinFrameUrl + "&frameorigin=https://"+builderServerName;
			}
			else {
				signinFrameUrl = signinFrameUrl + "&dcc=true";
			}
			// Android is checked before iOS, and a request that is neither gets no scopes or app
			// name.
			if(LiveUtil.isPortalMobileRequestFromAndroid(request)){
				signinFrameUrl = signinFrameUrl + "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&appname=ZohoCreator Android&hide_signup=true";
			}
			else if(LiveUtil.isPortalMobileRequestFromIOS(request)) {
				signinFrameUrl = signinFrameUrl + "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&hidegooglesignin=true&appname=ZohoCreatorPortal-iOS&hide_signup=true";
			}

			// An accepted iframeUrl replaces the whole URL built above, so every parameter added
			// so far is dropped, and only LOGIN_ID is appended again at the end.
			if(request.getParameter("iframeUrl") != null) {
				String frameURL = request.getParameter("iframeUrl");
				String userAgent = request.getHeader("User-Agent") != null ? request.getHeader("User-Agent").toUpperCase() : "";
				if(ClientPortalUtil.isAcceptablePortalIframeUrl(frameURL, request)){
					signinFrameUrl = frameURL;
					// The text is appended with "&", so the accepted frame URL is expected to
					// carry a query string already.
					signinFrameUrl = signinFrameUrl + "&hide_fp=true&css_url=" + zcp_clientsignincss;
					if(ClientPortalUtil.getURIParamValFromURL(signinFrameUrl, "servicename").isEmpty()) {
						signinFrameUrl = signinFrameUrl +"&servicename="+configSupplier.getIAMOrgType().getServiceName();
					}
					String accountsPortalDomain = new URL(IAMProxy.getClientServerURL()).getHost();
					String frameUrlDomain = new URL(signinFrameUrl).getHost();
					// When the frame points at the accounts host, the first match of that host is
					// swapped for the request's own server name, so the frame loads through the
					// portal host.
					if(accountsPortalDomain.equalsIgnoreCase(frameUrlDomain)) {
						signinFrameUrl = signinFrameUrl.replaceFirst(accountsPortalDomain, request.getServerName());
					}
					// Android browsers other than Firefox get load_iframe=true unless the URL
					// already has a load_iframe value.
					if (userAgent.contains("ANDROID") && !userAgent.contains("FIREFOX") && ClientPortalUtil.getURIParamValFromURL(signinFrameUrl, "load_iframe").isEmpty()) {
						signinFrameUrl = signinFrameUrl + "&load_iframe=true";
					}
					// Firefox drops only the literal "&load_iframe=true"; a load_iframe parameter
					// with any other value stays.
					if(userAgent.contains("FIREFOX") && !ClientPortalUtil.getURIParamValFromURL(signinFrameUrl, "load_iframe").isEmpty()) {
						signinFrameUrl = signinFrameUrl.replace("&load_iframe=true", "");
					}
					if(login_id != null) {
						signinFrameUrl= signinFrameUrl+"&LOGIN_ID="+URLEncoder.encode(login_id);
					}
				}
			}
			replaceString(content, "$signInFrameURL", signinFrameUrl);
			
		}
		
		if(contentStr.contains("$resetURL")) {
			// For example, appLinkName "crm" with empty oAuthParams gives "/portal/crm/reset", or
			// "/reset" on a custom domain.
			String resetUrl = isPortalCustomDomain ? "/reset" + oAuthParams : "/portal/" + appLinkName + "/reset" + oAuthParams;
			replaceString(content, "$resetURL", resetUrl);
		}
		
		if(contentStr.contains("$forgotPasswordMessage")) {
			String forgotPasswordMessage = geti18NValue("zc.settings.live.cp.forgotpassword",request);
			replaceString(content, "$forgotPasswordMessage", forgotPasswordMessage);
		}
		
		if(contentStr.contains("$showSignUpMessage")) {
			boolean isHideSignUp = request.getParameter("hideSignUp") != null && "true".equals(request.getParameter("hideSignUp"));
			boolean isPortalMobileRequestFromIOS = LiveUtil.isPortalMobileRequestFromIOS(request);
			// The signup link appears only when the portal has registration, hideSignUp is not
			// "true", and the request is not from the iOS portal app.
			if(hasPortalRegistration && !isHideSignUp && !isPortalMobileRequestFromIOS) {
				String dontHaveAccountMessage = geti18NValue("zc.settings.live.cp.donthaveaccount",request);
				String signupUrl = isPortalCustomDomain ? "/signup" + oAuthParams : "/portal/" + appLinkName + "/signup" + oAuthParams;
				// The URL is HTML-attribute encoded because it goes into an unquoted href.
				String signUpURL = IAMEncoder.encodeHTMLAttribute(signupUrl) ;
				String signUpMessage = geti18NValue("zc.cp.signup",request);
				replaceString(content, "$showSignUpMessage", "<div class=\"btn-link\"><span class=\"zc-portal-subtext\">"+dontHaveAccountMessage+" </span><a href=" + signUpURL + ">" + signUpMessage + "</a></div>");
			}
			else {
				// Removes the first occurrence together with the character that follows it; see
				// removeMarker.
				removeMarker(content, "$showSignUpMessage");
			}
		}
	}


	/**
	 * Fills $loginURL, the forgot-password frame URL and the back-to-sign-in label.
	 */
	private static void replaceForgotPasswordIframeUrlMarkers(StringBuilder content, HttpServletRequest request, String loginUrl, String sharedBy, String clientZAID, String appLinkName, String iamUrl, String creatorServerName, String serviceURL, String redirectServiceUrl, String oAuthParams, String language, String portalCssUrlDomain, String builderServerName) {
		String contentStr = content.toString();
		if(contentStr.contains("$loginURL")) {
			replaceString(content, "$loginURL", loginUrl);
		}
		if(contentStr.contains("$forgotPassURL")) {
			String forgotPasswordDomain = ZohoCreatorUtil.IS_ONPREMISE ? iamUrl : "https://" + creatorServerName +"/";
			String forgotPassPath = request.getServerName().equalsIgnoreCase(builderServerName) ? "accounts/p/"+clientZAID+"/preview/password" : "accounts/p/"+clientZAID+"/password";
			String zcp_clientfpcss = portalCssUrlDomain + "/" + sharedBy + "/" + appLinkName + "/downloadPortalCustomCss/reset";
			// The serviceurl value is the request parameter when present, otherwise redirectUrl
			// joined with oAuthParams; either way it is URL-encoded as one parameter value.
			String forgotPassUrl = forgotPasswordDomain + forgotPassPath + "?orgtype=" + CreatorIAMUtil.IAM_ORG_TYPE + "&serviceurl=" + (serviceURL!=null ? URLEncoder.encode(serviceURL) : URLEncoder.encode(redirectServiceUrl + oAuthParams)) + "&service_language=" + language + "&css_url=" + zcp_clientfpcss;
			String login_id = request.getParameter("login_id")!=null ? String.valueOf(request.getParameter("login_id")) : null;
			String digestParam = request.getParameter("digest")!=null ? String.valueOf(request.getParameter("digest")) : null;
		// Both optional values are appended raw-encoded only when the request carries them.
		if(login_id != null) {
			forgotPassUrl= forgotPassUrl+"&LOGIN_ID="+URLEncoder.encode(login_id);
		}
		if(digestParam != null) {
			forgotPassUrl = forgotPassUrl+"&digest="+URLEncoder.encode(digestParam);
		}
		// Same host rule as the sign-in frame: builder host gets frameorigin, any other host gets
		// dcc=true.
		if(request.getServerName().equalsIgnoreCase(builderServerName)){
			forgotPassUrl = forgotPassUrl + "&frameorigin=https://"+builderServerName;
		}
		else {
			forgotPassUrl = forgotPassUrl + "&dcc=true";
		}
		replaceString(content, "$forgotPassURL", forgotPassUrl);
		}
		if(contentStr.contains("$backToSignInMessage")) {
			String backToSignInMessage = geti18NValue("zc.settings.live.cp.backtosignin",request);
			replaceString(content, "$backToSignInMessage", backToSignInMessage);
		}
	}


	/**
	 * Fills the create-password title and the pconfirm frame URL; the CSS path is computed even
	 * when neither marker is present.
	 */
	private static void replaceCreatePasswordIframeUrlMarkers(StringBuilder content, HttpServletRequest request, String serviceURL, String creatorServerName, String clientZAID, String sharedBy, String appLinkName, String iamUrl, String language, String portalCssUrlDomain) throws Exception {
		String contentStr = content.toString();
		String zcp_clientConfirmPwdcss = portalCssUrlDomain + "/" + sharedBy + "/" + appLinkName + "/downloadPortalCustomCss/confirmPassword";
		if(contentStr.contains("$createPasswordTitle")) {
			String createPwdTitle = geti18NValue("zc.settings.live.cp.createpassword",request);
			replaceString(content, "$createPasswordTitle", createPwdTitle);
		}
		if(contentStr.contains("$confirmPassUrl")) {
			// The digest from the request is URL-encoded before it goes into the query.
			String digest = IAMEncoder.encodeURL((request.getParameter("digest")));
			String encodedServiceURL = serviceURL != null ? URLEncoder.encode(serviceURL) : null;
			// The two branches differ only in the base: https on the Creator server for cloud, or
			// iamUrl for on-premise.
			String confirmPassUrl = !ZohoCreatorUtil.IS_ONPREMISE ? "https://" + creatorServerName + "/accounts/p/" + clientZAID + "/pconfirm?orgtype=" + CreatorIAMUtil.IAM_ORG_TYPE + "&digest=" + digest + "&service_language=" + language + "&serviceurl=" + encodedServiceURL : iamUrl + "accounts/p/" + clientZAID + "/pconfirm?orgtype=" + CreatorIAMUtil.IAM_ORG_TYPE + "&digest=" + digest + "&service_language=" + language + "&serviceurl=" + encodedServiceURL;
			confirmPassUrl = confirmPassUrl + "&css_url=" + zcp_clientConfirmPwdcss;
			// This re-reads the raw parameter, which in the shown caller is the same value as
			// serviceURL, to look at its path.
			String serviceurl = request.getParameter("serviceurl");
			String serviceurlPath = "";
			try {
				// Only an absolute URL yields a path, so a relative or malformed value leaves the
				// path empty and skips the flag.
				serviceurlPath = serviceurl != null ? new URL(serviceurl).getPath() : "";
			}
			catch (MalformedURLException e) {
				// A relative or malformed return URL only skips the optional flag below
			}
			String userAgent = request.getHeader("User-Agent") != null ? request.getHeader("User-Agent").toUpperCase() : "";
			// load_iframe is added only for Android browsers other than Firefox, and only when the
			// return URL's path contains "clientoauth".
			if (userAgent.contains("ANDROID") && !userAgent.contains("FIREFOX") && serviceurlPath.contains("clientoauth")) {
				confirmPassUrl = confirmPassUrl + "&load_iframe=true";
			}
			replaceString(content, "$confirmPassUrl", confirmPassUrl);
		}
		
	}


	/**
	 * Fills the signup form markers; the shared and translated signup markers are filled only if
	 * the page has at least one of the two script-argument markers.
	 */
	private static void replaceSignupPropertyMarkers(StringBuilder content, HttpServletRequest request, PortalPageContentBean contentBean, boolean isEmailAllowed, boolean isMobileNumberAllowed,String loginUrl, boolean isRestrictedPortal) throws IOException, IAMException {
		boolean hasSignupElement = false;
		// Both login types give the email-or-mobile label, mobile only gives the mobile label, and
		// email only (or neither) falls to the email label; the placeholder follows the same rule.
		String loginIdLabel = isEmailAllowed && isMobileNumberAllowed ? geti18NValue("zc.cp.new.emailormobile", request) : (isMobileNumberAllowed ? geti18NValue("zc.cp.new.mobilenumber",request) : geti18NValue("zc.cp.emailaddress", request));
		String loginIdPlaceholder = isEmailAllowed && isMobileNumberAllowed ? geti18NValue("zc.cp.new.emailormobile.placeholder",request) : (isMobileNumberAllowed ? geti18NValue("zc.cp.new.mobilenumber.placeholder",request) : geti18NValue("zc.settings.live.cp.emailplaceholder",request));
		String contentStr = content.toString();
		if(contentStr.contains("$setupSignupFormParamString")) {
			hasSignupElement = true;
			// The super admin's IAM country is looked up before it is known to be needed, so this
			// lookup runs on every signup page.
			String superAdminLocationInIam = CreatorIAMUtil.getUserByZuid(AuthUtil.getSuperAdminZuid()).getCountry();
			JSONObject locationJSON = BusinessUtil.ipDetailsNewJSON(request);
			String countryCode = locationJSON != null ? locationJSON.optString("COUNTRY_CODE") : null;
			// The IP-derived code wins unless it is missing, blank or "**", e.g. "IN" stays "IN"
			// while "**" falls back to the super admin's country.
			String currentCountryCode = ((countryCode != null && !countryCode.isBlank()) && !countryCode.equals("**")) ? countryCode : superAdminLocationInIam;
			// Forms a JavaScript argument list, e.g. email only in India gives: true, false, "IN".
			String paramString = isEmailAllowed + ", " + isMobileNumberAllowed + ", \"" + currentCountryCode + "\"";
			replaceString(content, "$setupSignupFormParamString", paramString);
		}
		if(contentStr.contains("$submitSignupFormParamString")) {
			hasSignupElement = true;
			String gAnalyticsId = contentBean.getGoogleAnalyticsId();
			// Any non-null id counts as enabled, and an id starting with "G" counts as GA4, so
			// "G-ABC" gives true, true and "UA-1" gives true, false.
			boolean isGAnalyticsEnabled = gAnalyticsId != null ? true : false;
			boolean isGA4TrackingId = isGAnalyticsEnabled ? gAnalyticsId.startsWith("G", 0) : false;
			// Seven arguments in order: owner, analytics flag, GA4 flag, app link name, email
			// flag, mobile flag, login URL, with the strings in double quotes.
			String paramString = "\"" + contentBean.getSharedBy() + "\", " + isGAnalyticsEnabled + ", " + isGA4TrackingId + ", \"" + contentBean.getAppLinkName() + "\", " + isEmailAllowed + ", " + isMobileNumberAllowed + ", \"" + loginUrl + "\"";
			replaceString(content, "$submitSignupFormParamString", paramString);
		}
		if(hasSignupElement) {
			replaceString(content, "$appLinkName", contentBean.getAppLinkName());
			replaceString(content, "$sharedBy", contentBean.getSharedBy());			
			setSignupPlaceHolderMarkers(content, request, loginUrl, isRestrictedPortal, loginIdLabel, loginIdPlaceholder);
			seti18NMarkersForSignup(content, request);
		}
		
	}


	/**
	 * Every call generates a fresh CAPTCHA, and its digest goes into both the image URL and
	 * $cdigestValue so the form submits the matching digest.
	 */
	private static void setSignupPlaceHolderMarkers(StringBuilder content, HttpServletRequest request, String loginUrl, boolean isRestrictedPortal, String loginIdLabel, String loginIdPlaceholder) throws IAMException {
		String cdigest = CreatorIAMUtil.generateCAPTCHA();
		String captchaUrl = IAMProxy.getClientServerURL() + "/static/showcaptcha?digest=" + cdigest;
		String cssApacheServer = PropertiesUtil.StaticResource.getCssServer();
		// Dev setups use the relative "/creator" prefix; others use the request scheme with the
		// configured CSS server.
		String cssServerPrefix = PropertiesUtil.StaticResource.getIsDevSetup().booleanValue() ? "/creator" : request.getScheme() + "://" + cssApacheServer + "/creator";
		String mobileSignupImgUrl = StaticResourceUtil.getResolvedFilePath("app/images/signup-thanks-mobile.svg", cssServerPrefix);
		String signupThanksImageUrl = StaticResourceUtil.getResolvedFilePath("app/images/signup-thanks.svg", cssServerPrefix); 
		replaceString(content, "$thanksImageURL", signupThanksImageUrl);
		replaceString(content, "$mobileSignupImgUrl", mobileSignupImgUrl);
		replaceString(content, "$captchaURL", captchaUrl);
		replaceString(content, "$cdigestValue", cdigest);
		replaceString(content, "$emailAddressLabel", loginIdLabel);
		replaceString(content, "$emailPlaceHolder", loginIdPlaceholder);
		replaceString(content, "$signUpMessage", geti18NValue("zc.cp.signup", request));
		replaceString(content, "$nameLabel", geti18NValue("zc.cp.name", request));
		replaceString(content, "$namePlaceHolder", geti18NValue("zc.settings.live.cp.nameplaceholder", request));
		replaceString(content, "$captchaLabel", geti18NValue("zc.settings.live.cp.captcha", request));
		replaceString(content, "$captchaPlaceHolder", geti18NValue("zc.cp.new.captcha.placeholder", request));
		replaceString(content, "$mobileSignUpMessage", geti18NValue("zc.mobile.signup.signup", request));
		replaceString(content, "$alreadyHaveAccountMessage", geti18NValue("zc.settings.live.cp.alreadyhaveaccount", request));
		// Here the login URL is HTML-attribute encoded, unlike the plain substitution in the
		// forgot-password helper.
		replaceString(content, "$loginURL", IAMEncoder.encodeHTMLAttribute(loginUrl));
		replaceString(content, "$signInMessage", geti18NValue("zc.settings.live.cp.signin", request));
		replaceString(content, "$signUpSuccessMessage", geti18NValue("zc.cp.signupsuccess", request));
		// An empty span with id succEmailId is passed as the message argument, so the translated
		// text carries that element inline.
		replaceString(content, "$sentMailMessage", geti18NValue("zc.cp.sentmailmsg", request, new String[]{"<span id=\"succEmailId\"></span>"}));
		// Restricted portals tell the user the signup was sent for approval; open portals tell
		// them to log in.
		replaceString(content, "$mobileSuccessMsg", isRestrictedPortal ? geti18NValue("zc.cp.new.sentforapproval", request) : geti18NValue("zc.cp.new.logintoportal", request));
		replaceString(content, "$clicktosignin", geti18NValue("zc.cp.new.clicktosignin", request));
	}

	/**
	 * Each message is passed through encodeJavaScript, so quotes or line breaks in a translation
	 * cannot end a JavaScript string.
	 */
	private static void seti18NMarkersForSignup(StringBuilder content, HttpServletRequest request) {
		replaceString(content, "$captchaabove", encodeJS(geti18NValue("zc.settings.live.cp.captchaabove", request)));
		replaceString(content, "$nameempty", encodeJS(geti18NValue("zc.cp.nameempty", request)));
		// The limit 50 is passed as the message argument; the same value is used for the email
		// limit below.
		replaceString(content, "$namemaxlen", encodeJS(geti18NValue("zc.cp.namemaxlen", request, new String[]{"50"})));
		replaceString(content, "$emailmaxlen", encodeJS(geti18NValue("zc.cp.emailmaxlen", request, new String[]{"50"})));
		replaceString(content, "$invalidemail", encodeJS(geti18NValue("zc.cp.invalidemail", request)));
		replaceString(content, "$validnumber", encodeJS(geti18NValue("zc.cp.new.validnumber", request)));
		replaceString(content, "$captchaerror", encodeJS(geti18NValue("zc.cp.captchaerror", request)));
		replaceString(content, "$emailexists", encodeJS(geti18NValue("zc.cp.emailexists", request)));
		replaceString(content, "$commonerror", encodeJS(geti18NValue("zc.cp.commonerror", request)));
		replaceString(content, "$customerrestrictionsignup", encodeJS(geti18NValue("zc.settings.builder.customerrestriction.signup", request)));
		replaceString(content, "$namespecialchar", encodeJS(geti18NValue("zc.cp.new.namespecialchar", request)));
	}


	/**
	 * The key itself serves as the default key; the overloads below only add the "Miscellaneous."
	 * prefix and optional message arguments.
	 */
	private static String geti18NValue(String key,HttpServletRequest request) {
		return geti18NValue(key,request, key);
	}
	
	private static String geti18NValue(String key,HttpServletRequest request, String[] params) {
		return geti18NValue(key,request, key, params);
	}
	
	private static String geti18NValue(String key,HttpServletRequest request, String defaultKey) {
		return ClientPortalUtil.getTranslatedValue("Miscellaneous."+key, request, defaultKey);
	}
	
	private static String geti18NValue(String key,HttpServletRequest request, String defaultKey, String[] params) {
		return ClientPortalUtil.getTranslatedValue("Miscellaneous."+key, request, defaultKey, params);
	}
	private static String encodeJS(String content) {
		return IAMEncoder.encodeJavaScript(content);
	}


	// Replaces every occurrence of the marker, continuing the search after the inserted text
	private static void replaceString(StringBuilder stringBuilder, String textToReplace, String replaceText) {
		int startIndex = stringBuilder.indexOf(textToReplace);
		while (startIndex != -1) {
			int lastIndex = startIndex + textToReplace.length();
			stringBuilder.replace(startIndex, lastIndex, replaceText);
			// The search resumes after the inserted text, so a replacement that itself contains
			// the marker is not replaced again and cannot loop forever.
			startIndex = stringBuilder.indexOf(textToReplace, startIndex + replaceText.length());
		}
	}
	
	// Removes the first occurrence of the marker together with the character following it
	private static void removeMarker(StringBuilder stringBuilder, String marker) {
		int startIndex = stringBuilder.indexOf(marker);
		// If the marker is last in the builder, the end index is one past the length, and
		// StringBuilder.delete clamps it to the length.
		int lastIndex = startIndex + marker.length() + 1;
		if(startIndex != -1) {
			stringBuilder.delete(startIndex, lastIndex);
		}
	}

}
