/*
 * Fills the `$`-prefixed markers in a portal page's HTML with computed sign-in, reset, password
 * and signup URLs and translated texts. replacePortalMarkers reads the portal settings from the
 * content bean, the request attributes and the parameters. It then runs four replacement passes
 * over one shared StringBuilder in a fixed order. Because the forgot-password pass fills every
 * `$loginURL` before the signup pass runs, the signup pass only sees `$loginURL` markers that
 * inserted text brings in. Every replacement goes through replaceString, and every message goes
 * through the geti18NValue overloads.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class PortalPageLiveUtils
{
	
	public static HttpServletRequest request = IAMUtil.getCurrentRequest();
	
	/**
	 * Computes each shared value once and passes it to the passes, so they build their URLs from
	 * the same login URL, server names, language and CSS domain.
	 */
	public static String replacePortalMarkers(HttpServletRequest request, PortalPageContentBean contentBean, String content) throws Exception 
	{
		String appLinkName = contentBean.getAppLinkName();
		String sharedBy = contentBean.getSharedBy();
		
		boolean isPortalCustomDomain = ((Variables)AuthUtil.variables.get()).isPortalCustomDomain();
		
		String oAuthParams = ClientPortalUtil.getQueryParams(request);
		
		// The login URL is encoded as an HTML attribute here, once. The forgot-password pass
		// inserts this encoded value for `$loginURL`, and the signup arguments quote it inside a
		// string.
		String loginUrl = IAMEncoder.encodeHTMLAttribute(isPortalCustomDomain ? "/login"+ oAuthParams : "/portal/"+appLinkName+"/login"+ oAuthParams);
		
		String creatorServerName = AppCreatorUtil.getServerPrefix(request, false);
		
		// String.valueOf turns an absent attribute into the text "null", and that text then goes
		// into each `accounts/p/<id>` path.
		String clientZAID = String.valueOf(request.getAttribute("clientZAID"));
		String accountServerName = IAMProxy.getIAMServerURL();
		String signinServerName = (LiveUtil.isPortalMobileRequest(request) ? accountServerName : "https://"+creatorServerName);
		
		// An absent attribute counts as false. The null check runs first, so the Boolean cast and
		// unboxing never see null.
		boolean hasPortalRegistration = request.getAttribute("hasPortalRegistration") != null && (Boolean)request.getAttribute("hasPortalRegistration");
		boolean isRestrictedPortal = request.getAttribute("isRestrictedPortal") != null && (Boolean)request.getAttribute("isRestrictedPortal");
		String redirectServiceUrl = String.valueOf(request.getAttribute("redirectUrl"));
		String language = (String)request.getAttribute("language");
		
		// iamUrl always ends in "/", so the passes append paths such as `accounts/p/...` directly.
		String iamUrl = ZohoCreatorUtil.IS_ONPREMISE ? DataModelConstants.IAM_PORTAL_CONTEXT +"/" : IAMProxy.getClientServerURL() + "/";
		String serviceURL = request.getParameter("serviceurl") != null ? String.valueOf(request.getParameter("serviceurl")) : null;
		
		Integer allowedSignupType = contentBean.getSignupPortalType();
		
		// Both flags are true only for the email-and-mobile type. With any type outside the three
		// listed, both stay false and the signup labels fall back to the email texts.
		boolean isEmailAllowed = allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_ONLY) || allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_AND_MOBILE);
		boolean isMobileNumberAllowed = allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_MOBILE_ONLY) || allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_AND_MOBILE);
		
		StringBuilder contentSb = new StringBuilder(content);
		
		// The CSS host prefix is set only on a dev setup that is not on-premise. Otherwise it is
		// empty and css_url becomes a root-relative path.
		String portalCssUrlDomain = PropertiesUtil.StaticResource.getIsDevSetup().booleanValue() && !ZohoCreatorUtil.IS_ONPREMISE ? "https://"+request.getServerName() : "";
		
		replaceSigninIframeUrlMarkers(contentSb, request, sharedBy, appLinkName, clientZAID, iamUrl, signinServerName, language, oAuthParams, isPortalCustomDomain, hasPortalRegistration, portalCssUrlDomain);
		
		replaceForgotPasswordIframeUrlMarkers(contentSb, request, loginUrl, sharedBy, clientZAID, appLinkName, iamUrl, creatorServerName, serviceURL, redirectServiceUrl, oAuthParams, language, portalCssUrlDomain);
		
		replaceCreatePasswordIframeUrlMarkers(contentSb, request, serviceURL, creatorServerName, clientZAID, sharedBy, appLinkName, iamUrl, language, portalCssUrlDomain);
		
		replaceSignupPropertyMarkers(contentSb, request, contentBean, isEmailAllowed, isMobileNumberAllowed, loginUrl, isRestrictedPortal);
		
		return contentSb.toString();
	}

	private static void replaceSigninIframeUrlMarkers(StringBuilder content, HttpServletRequest request, String sharedBy, String appLinkName, String clientZAID, String iamUrl, String signinServerName, String language, String oAuthParams, boolean isPortalCustomDomain, boolean hasPortalRegistration, String portalCssUrlDomain) 
	{
		// The snapshot is taken before any replacement, so the contains checks in this pass see
		// the content as it was when the pass began.
		String contentStr = content.toString();
		
		if(contentStr.contains("$signInFrameURL")) 
		{
			// With sharedBy "owner", appLinkName "crm" and an empty domain, this gives
			// `/owner/crm/downloadPortalCustomCss/login`. That path is appended to the frame URL
			// without URL encoding.
			String zcp_clientsignincss = portalCssUrlDomain + "/" + sharedBy + "/" + appLinkName + "/downloadPortalCustomCss/login";
			String signInPath = "accounts/p/" + clientZAID + "/signin";
			// On-premise installs use iamUrl. Otherwise the server chosen in replacePortalMarkers
			// is used, with a slash added so that signInPath can follow it.
			String signInDomain = ZohoCreatorUtil.IS_ONPREMISE ? iamUrl : signinServerName+"/";
			String signinFrameUrl = signInDomain+signInPath+"?dcc=true&orgtype="+CreatorIAMUtil.IAM_ORG_TYPE+"&hide_fp=true&service_language="+language+"&css_url="+zcp_clientsignincss;
			
			replaceString(content, "$signInFrameURL", signinFrameUrl);
		}
		
		if(contentStr.contains("$resetURL")) 
		{
			String resetUrl = isPortalCustomDomain ? "/reset"+oAuthParams : "/portal/"+appLinkName+"/reset"+oAuthParams;
			replaceString(content, "$resetURL", resetUrl);
		}
		
		if(contentStr.contains("$forgotPasswordMessage")) 
		{
			String forgotPasswordMessage = geti18NValue("zc.settings.live.cp.forgotpassword", request);
			
			replaceString(content, "$forgotPasswordMessage", forgotPasswordMessage);
		}
		
		if(contentStr.contains("$showSignUpMessage"))
		{
			// Only the exact lowercase "true" hides signup. "TRUE" or "1" leave it shown.
			boolean isHideSignUp = request.getParameter("hideSignUp") != null && "true".equals(request.getParameter("hideSignUp"));
			boolean isPortalMobileRequestFromIOS = LiveUtil.isPortalMobileRequestFromIOS(request);	//IOS
			
			// When signup is hidden, removeMarker drops the first `$showSignUpMessage` and the one
			// character after it. Other copies of the marker stay in the content.
			if(!hasPortalRegistration || isHideSignUp || isPortalMobileRequestFromIOS) 
			{
				removeMarker(content, "$showSignUpMessage");
			}
			else 
			{
				String dontHaveAccountMessage = geti18NValue("zc.settings.live.cp.donthaveaccount", request);
				String signupUrl = isPortalCustomDomain ? "/signup"+oAuthParams : "/portal/"+appLinkName+"/signup" + oAuthParams;
				String signUpURL = IAMEncoder.encodeHTMLAttribute(signupUrl);
				
				String signUpMessage = geti18NValue("zc.cp.signup", request);
			
				// The href value has no quotes around it and depends on encodeHTMLAttribute for
				// its escaping. The two message texts go in unencoded.
				replaceString(content, "$showSignUpMessage", "<div class=\"btn-link\"><span class=\"zc-portal-subtext\">"+dontHaveAccountMessage+" </span><a href="+signUpURL+">"+signUpMessage+"</a></div>");
			}
		}
		
	}

	private static void replaceForgotPasswordIframeUrlMarkers(StringBuilder content, HttpServletRequest request, String loginUrl, String sharedBy, String clientZAID, String appLinkName, String iamUrl, String creatorServerName, String serviceURL, String redirectServiceUrl, String oAuthParams, String language, String portalCssUrlDomain) 
	{
		String contentStr = content.toString();
		
		if(contentStr.contains("$loginURL")) 
		{
			replaceString(content, "$loginURL", loginUrl);
		}
		
		if(contentStr.contains("$forgotPassURL"))  
		{
			String forgotPasswordDomain = ZohoCreatorUtil.IS_ONPREMISE ? iamUrl : "https://" + creatorServerName + "/";
			String forgotPassPath =  "accounts/p/" + clientZAID + "/password";
			String zcp_clientfpcss = portalCssUrlDomain + "/" + sharedBy + "/" + appLinkName + "/downloadPortalCustomCss/reset";
			String forgotPassUrl = forgotPasswordDomain + forgotPassPath + "?dcc=true&orgtype=" + CreatorIAMUtil.IAM_ORG_TYPE + "&serviceurl=" + (serviceURL != null ? URLEncoder.encode(serviceURL) : URLEncoder.encode(redirectServiceUrl + oAuthParams))+ "&service_language="+language+"&css_url="+zcp_clientfpcss; 
			
			replaceString(content, "$forgotPassURL", forgotPassUrl);
		}
		
		if(contentStr.contains("$backToSignInMessage")) 
		{
			String backToSignInMessage = geti18NValue("zc.settings.live.cp.backtosignin", request);
			
			replaceString(content, "$backToSignInMessage", backToSignInMessage);
		}
	}

	private static void replaceCreatePasswordIframeUrlMarkers(StringBuilder content, HttpServletRequest request, String serviceURL, String creatorServerName, String clientZAID, String sharedBy, String appLinkName, String iamUrl, String language, String portalCssUrlDomain) throws Exception 
	{
		String contentStr = content.toString();
		
		// This CSS path is built before the checks, even when neither marker is present.
		String zcp_clientConfirmPwdcss = portalCssUrlDomain +"/"+sharedBy+"/"+appLinkName+"/downloadPortalCustomCss/confirmPassword";
		
		if(contentStr.contains("$createPasswordTitle")) 
		{
			String createPwdTitle = geti18NValue("zc.settings.live.cp.createpassword", request);
			
			replaceString(content, "$createPasswordTitle", createPwdTitle);
		}
		
		if(contentStr.contains("$confirmPassUrl")) 
		{
			// The digest parameter is URL-encoded before it is concatenated. The service URL is
			// encoded only when it is present.
			String digest = IAMEncoder.encodeURL(request.getParameter("digest"));
			String encodedServiceURL = serviceURL != null ? IAMEncoder.encodeURL(serviceURL) : null;
			
			// The two branches differ only in their prefix. A null encodedServiceURL is
			// concatenated as the literal text "null".
			String confirmPassUrl = !ZohoCreatorUtil.IS_ONPREMISE ? "https://" + creatorServerName + "/accounts/p/" + clientZAID + "/pconfirm?orgtype=" + CreatorIAMUtil.IAM_ORG_TYPE + "&digest=" + digest + "&service_language=" + language + "&serviceurl=" + encodedServiceURL
			 : iamUrl + "accounts/p/" + clientZAID + "/pconfirm?orgtype=" + CreatorIAMUtil.IAM_ORG_TYPE + "&digest=" + digest + "&service_language=" + language + "&serviceurl=" + encodedServiceURL;
			 
			confirmPassUrl = confirmPassUrl + "&css_url=" + zcp_clientConfirmPwdcss;	
			
			replaceString(content, "$confirmPassUrl", confirmPassUrl);
		}
		
	}

	private static void replaceSignupPropertyMarkers(StringBuilder content, HttpServletRequest request, PortalPageContentBean contentBean, boolean isEmailAllowed, boolean isMobileNumberAllowed, String loginUrl, boolean isRestrictedPortal) throws IOException, IAMException 
	{
		String loginIdLabel = null;
		String loginIdPlaceholder = null;
		
		// The label and placeholder are picked here, before the marker checks. They are used only
		// if a signup marker is found below.
		if(isEmailAllowed && isMobileNumberAllowed) 
		{
			loginIdLabel = geti18NValue("zc.cp.new.emailormobile", request);
			loginIdPlaceholder = geti18NValue("zc.cp.new.emailormobile.placeholder", request);
		}
		else if(isMobileNumberAllowed) 
		{
			loginIdLabel = geti18NValue("zc.cp.new.mobilenumber", request);
			loginIdPlaceholder = geti18NValue("zc.cp.new.mobilenumber.placeholder", request);
		}
		else 
		{
			loginIdLabel = geti18NValue("zc.cp.emailaddress", request);
			loginIdPlaceholder = geti18NValue("zc.settings.live.cp.emailplaceholder", request);
		}
		
		String contentStr = content.toString();
		
		boolean hasSignupElement = false;
		
		if(contentStr.contains("$setupSignupFormParamString")) 
		{
			hasSignupElement = true;
			
			// The super admin's country is looked up whenever this marker is present, even when
			// the request's IP details later supply a code.
			String superAdminLocationInIam = CreatorIAMUtil.getUserByZuid(AuthUtil.getSuperAdminZuid()).getCountry();
			
			JSONObject locationJSON = BusinessUtil.ipDetailsNewJSON(request);
			String countryCode = locationJSON != null ? locationJSON.optString("COUNTRY_CODE") : null;
			// A blank code or "**" from the IP lookup counts as unknown, so the admin's country is
			// used. For example, "**" with the admin in "US" gives "US".
			String currentCountryCode = countryCode != null && !countryCode.isBlank() && !countryCode.equals("**") ? countryCode : superAdminLocationInIam;
			
			// This builds a JavaScript-style argument list. For example, email only and country
			// "US" gives `true, false, "US"`.
			StringBuilder paramString = new StringBuilder();
			paramString.append(isEmailAllowed);
			paramString.append(", ");
			paramString.append(isMobileNumberAllowed);
			paramString.append(", \"");
			paramString.append(currentCountryCode);
			paramString.append("\"");
			
			replaceString(content, "$setupSignupFormParamString", paramString.toString());
		}
		
		if(contentStr.contains("$submitSignupFormParamString")) 
		{
			hasSignupElement = true;
			
			String gAnalyticsId = contentBean.getGoogleAnalyticsId();
			// gAnalyticsId goes in quoted when set. When it is null, the arguments read "..., false,
			// null, ...".
			boolean isGAnalyticsEnabled = gAnalyticsId != null;
			
			// The arguments follow a fixed order: sharedBy, analytics flag, analytics id, app link
			// name, the two signup flags, then the login URL. The values are put in quotes but are
			// not escaped.
			StringBuilder paramString = new StringBuilder();
			paramString.append("\"");
			paramString.append(contentBean.getSharedBy());
			paramString.append("\", ");
			paramString.append(isGAnalyticsEnabled);
			paramString.append(", ");
			paramString.append(isGAnalyticsEnabled ? "\"" + gAnalyticsId + "\"" : null);
			paramString.append(", \"");
			paramString.append(contentBean.getAppLinkName());
			paramString.append("\", ");
			paramString.append(isEmailAllowed);
			paramString.append(", ");
			paramString.append(isMobileNumberAllowed);
			paramString.append(", \"");
			paramString.append(loginUrl);
			paramString.append("\"");
			
			replaceString(content, "$submitSignupFormParamString", paramString.toString());
		}
		
		// `$appLinkName`, `$sharedBy` and the form texts are filled only when at least one signup
		// argument marker was present. Without such a marker, they stay unreplaced.
		if(hasSignupElement) 
		{
			replaceString(content, "$appLinkName", contentBean.getAppLinkName());
			replaceString(content, "$sharedBy", contentBean.getSharedBy());
			
			setSignupPlaceHolderMarkers(content, request, loginUrl, isRestrictedPortal, loginIdLabel, loginIdPlaceholder);
			
			seti18NMarkersForSignup(content, request);
		}
	}

	private static void setSignupPlaceHolderMarkers(StringBuilder content, HttpServletRequest request, String loginUrl, boolean isRestrictedPortal, String loginIdLabel, String loginIdPlaceholder) throws IAMException 
	{
		// Each call creates a new captcha digest. The same value goes into both the image URL and
		// `$cdigestValue`, so that they refer to the same captcha.
		String cdigest = CreatorIAMUtil.generateCAPTCHA();
		String captchaUrl = IAMProxy.getClientServerURL() + "/static/showcaptcha?digest=" + cdigest;
		String mobileSignupImgUrl = "/common/images/signup-thanks-mobile.svg";
		String signupThanksImageUrl = "/common/images/signup-thanks.svg";
		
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
		// This matters only for a `$loginURL` that arrived through inserted text, because the
		// forgot-password pass has already replaced the original markers.
		replaceString(content, "$loginURL", IAMEncoder.encodeHTMLAttribute(loginUrl));
		replaceString(content, "$signInMessage", geti18NValue("zc.settings.live.cp.signin", request));
		replaceString(content, "$signUpSuccessMessage", geti18NValue("zc.cp.signupsuccess", request));
		// The span is passed as a message argument, so the translated text contains an empty
		// element with id `succEmailId`.
		replaceString(content, "$sentMailMessage", geti18NValue("zc.cp.sentmailmsg", request, new String[] {"<span id=\"succEmailId\"></span>"}));
		// Restricted portals show the sent-for-approval message. All others show the
		// log-in-to-portal message.
		replaceString(content, "$mobileSuccessMsg", isRestrictedPortal ? geti18NValue("zc.cp.new.sentforapproval", request) : geti18NValue("zc.cp.new.logintoportal", request));
		replaceString(content, "$clicktosignin", geti18NValue("zc.cp.new.clicktosignin", request));
	}

	/**
	 * Unlike the labels filled above, these messages are run through JavaScript encoding before
	 * they are inserted.
	 */
	private static void seti18NMarkersForSignup(StringBuilder content, HttpServletRequest request) 
	{
		replaceString(content, "$captchaabove", encodeJS(geti18NValue("zc.settings.live.cp.captchaabove", request)));
		replaceString(content, "$nameempty", encodeJS(geti18NValue("zc.cp.nameempty", request)));
		// "50" is passed as the message argument for the length-limit texts.
		replaceString(content, "$namemaxlen", encodeJS(geti18NValue("zc.cp.namemaxlen", request, new String[] {"50"})));
		replaceString(content, "$emailmaxlen", encodeJS(geti18NValue("zc.cp.emailmaxlen", request, new String[] {"50"})));
		replaceString(content, "$invalidemail", encodeJS(geti18NValue("zc.cp.invalidemail", request)));
		
		replaceString(content, "$validnumber", encodeJS(geti18NValue("zc.cp.new.validnumber", request)));
		replaceString(content, "$captchaerror", encodeJS(geti18NValue("zc.cp.captchaerror", request)));
		replaceString(content, "$emailexists", encodeJS(geti18NValue("zc.cp.emailexists", request)));
		replaceString(content, "$commonerror", encodeJS(geti18NValue("zc.cp.commonerror", request)));
		replaceString(content, "$customerrestrictionsignup", encodeJS(geti18NValue("zc.settings.builder.customerrestriction.signup", request)));
		
		replaceString(content, "$namespecialchar", encodeJS(geti18NValue("zc.cp.new.namespecialchar", request)));
	}
	
	/**
	 * The key also serves as the default key. For example, "zc.cp.signup" is looked up as
	 * "Miscellaneous.zc.cp.signup", with "zc.cp.signup" as the fallback.
	 */
	private static String geti18NValue(String key, HttpServletRequest request) 
	{
		return geti18NValue(key, request, key);
	}
	
	/**
	 * This form keeps the key as the default and forwards the message arguments.
	 */
	private static String geti18NValue(String key, HttpServletRequest request, String[] params) 
	{
		return geti18NValue(key, request, key, params);
	}

	/**
	 * The key is prefixed with "Miscellaneous." before the lookup, while the default key is passed
	 * unchanged.
	 */
	private static String geti18NValue(String key, HttpServletRequest request, String defaultKey) 
	{
		return ClientPortalUtil.getTranslatedValue("Miscellaneous."+key, request, defaultKey);
	}
	
	private static String geti18NValue(String key, HttpServletRequest request, String defaultKey, String[] params) 
	{
		return ClientPortalUtil.getTranslatedValue("Miscellaneous."+key, request, defaultKey, params);
	}
	
	private static String encodeJS(String content) 
	{
		return IAMEncoder.encodeJavaScript(content);
	}
	
	// Replaces every occurrence of the marker, continuing after each inserted text
	private static void replaceString(StringBuilder stringBuilder, String textToReplace, String replaceText)
	{
		// The search resumes after the inserted text, so a replacement that contains the marker
		// cannot loop forever. For example, replacing "$a" with "x$a" in "$a$a" gives "x$ax$a".
		int startIndex = stringBuilder.indexOf(textToReplace);
		while (startIndex != -1)
		{
			int endIndex = startIndex + textToReplace.length();
			stringBuilder.replace(startIndex, endIndex, replaceText);
			// The next search starts at startIndex plus the replacement length, which is the
			// offset where the text that followed the marker now begins.
			startIndex = stringBuilder.indexOf(textToReplace, startIndex + replaceText.length());
		}
	}
	
	// Removes the first occurrence of the marker together with the character that follows it
	private static void removeMarker(StringBuilder stringBuilder, String marker) 
	{
		int startIndex = stringBuilder.indexOf(marker);

		// When the marker is missing, this end offset is computed but not used. When the marker
		// ends the content, StringBuilder.delete clamps the extra character to the length.
		int lastIndex = startIndex + marker.length()+1;
		
		if(startIndex != -1) 
		{
			stringBuilder.delete(startIndex, lastIndex);
		}
	}
}
