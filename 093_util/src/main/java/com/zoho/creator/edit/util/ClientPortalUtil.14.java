package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.UsageLimitNotificationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ClientPortalUtil
{
  private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
  /**
   * Bit mask tested against the hex-parsed PERMISSIONS column. For example, 12 & 8 == 8, so the
   * always-secure bit is set, while 4 & 8 == 0.
   */
  public static final Integer PERMISSIONS_ISALWAYSSECURE = 8;
  /**
   * Both domain patterns are read once when the class loads, so later rebrand changes are not
   * picked up.
   */
  public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
  public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");
  
  /**
   * Builds portal HTML by type: 3 renders the sign-in iframe, 5 renders the reset-password iframe,
   * and any other value renders the signup form with a captcha.
   */
  public static String getClientRegisterSnippet(HttpServletRequest request, int portalType, String appLinkName, boolean isPortalCustomDomain, String clientZAID, String creatorServerName, boolean hasPortalRegistration)
    throws Exception
  {
    // One digest feeds both the captcha image URL and the hidden cdigest field, so the submitted
    // answer can be checked against the image shown.
    String cdigest = CreatorIAMUtil.generateCAPTCHA();
    String captchaUrl = IAMProxy.getClientServerURL() + "/static/showcaptcha?digest=" + cdigest;
    
    // Falls back to https only when the request reports no scheme.
    String scheme = "https";
    if (request.getScheme() != null)
    {
      scheme = request.getScheme();
    }
    String language = "en";
    if (request.getAttribute("language") != null)
    {
      language = (String)request.getAttribute("language");
    }
    String forgotPwdRedirectServiceUrl = scheme + "://" + creatorServerName + "/portal/" + appLinkName;
    String clientRedirectURL = (String)request.getAttribute("clientRedirectURL");
    String redirectServiceUrl = null;
    
    String signupThanksImageUrl = "/common/images/signup-thanks.png";
    
    String accountServerName = IAMProxy.getIAMServerURL();
    
    boolean isFedLoginEnabled = isFederatedLoginEnabled(clientZAID);
    boolean isLinkedInEnabled = isLinkedInLoginEnabled(clientZAID);
    
    String signinServerName = LiveUtil.isPortalMobileRequest(request) ? accountServerName : "https://" + creatorServerName;
    // Chooses the thanks-image path by whether the sharing user is on the new live experience. The
    // initial assignment above is always overwritten.
    if (LiveUtil.isNewLiveEnabledForSharedUsers((String)request.getAttribute("sharedBy"))) {
      signupThanksImageUrl = "/common/images/signup-thanks.png";
    } else {
      signupThanksImageUrl = "/appcreator/images/signup-thanks.png";
    }
    // Precedence: an explicit clientRedirectURL, then the custom-domain root, then
    // /portal/<appLinkName>/. Each ends with a slash.
    if (clientRedirectURL != null)
    {
      redirectServiceUrl = scheme + "://" + creatorServerName + clientRedirectURL + "/";
    }
    else if (isPortalCustomDomain)
    {
      redirectServiceUrl = scheme + "://" + creatorServerName + "/";
    }
    else
    {
      redirectServiceUrl = scheme + "://" + creatorServerName + "/portal/" + appLinkName + "/";
    }
    // Sign-up is hidden only for the exact value "true", though any present hideSignUp value is
    // still forwarded in oAuthParams.
    Boolean isHideSignUp = Boolean.valueOf((request.getParameter("hideSignUp") != null) && ("true".equals(request.getParameter("hideSignUp"))));
    

    String oAuthParams = "";
    if (request.getParameter("iframeUrl") != null) {
      oAuthParams = "?iframeUrl=" + IAMEncoder.encodeURL((String)request.getParameter("iframeUrl"));
    }
    if (request.getParameter("hideSignUp") != null)
    {
      // Starts the query with "?" only if iframeUrl did not already add one.
      String seperator = "".equals(oAuthParams) ? "?" : "&";
      
      oAuthParams = oAuthParams + seperator + "hideSignUp=" + IAMEncoder.encodeURL((String)request.getParameter("hideSignUp"));
    }
    


    String signinFrameUrl = signinServerName + "/accounts/signin?_sh=false&hideidp=true&portal=" + clientZAID + "&client_portal=true&dcc=true&servicename=ZohoCreator&service_language=" + language;
    

    String forgotPassUrl = "https://" + creatorServerName + "/accounts/password/forgot?_hn=true&_sh=false&_embed=true&portal=" + clientZAID + "&client_portal=true&dcc=true&servicename=ZohoCreator&serviceurl=" + forgotPwdRedirectServiceUrl + "&service_language=" + language;
    
    String signupUrl = isPortalCustomDomain ? "/signup" + oAuthParams : "/portal/" + appLinkName + "/signup" + oAuthParams;
    String loginUrl = isPortalCustomDomain ? "/" + oAuthParams : "/portal/" + appLinkName + "/login" + oAuthParams;
    String resetUrl = isPortalCustomDomain ? "/reset" + oAuthParams : "/portal/" + appLinkName + "/reset" + oAuthParams;
    // hideidp=false shows identity-provider sign-in buttons. Mobile requests keep them hidden.
    if ((isFedLoginEnabled) && (!LiveUtil.isPortalMobileRequest(request))) {
      signinFrameUrl = signinServerName + "/accounts/signin?_sh=false&hideidp=false&portal=" + clientZAID + "&client_portal=true&dcc=true&servicename=ZohoCreator&service_language=" + language;
    }
    // Development and on-premise setups replace both URLs wholesale. Sign-in there always shows
    // identity providers and also carries the encoded serviceurl.
    if ((LiveUtil.IS_DEVELOPMENT_SETUP) || (ZohoCreatorUtil.IS_ONPREMISE))
    {
      String iamUrl = ZohoCreatorUtil.IS_ONPREMISE ? "/iamportal/" : BusinessUtil.getRebrandValForKey("iamurl");
      signinFrameUrl = iamUrl + "accounts/signin?_sh=false&hideidp=false&portal=" + clientZAID + "&client_portal=true&dcc=true&servicename=ZohoCreator&service_language=" + language + "&serviceurl=" + IAMEncoder.encodeURL(redirectServiceUrl);
      
      forgotPassUrl = iamUrl + "accounts/password/forgot?_hn=true&_sh=false&_embed=true&portal=" + clientZAID + "&client_portal=true&dcc=true&servicename=ZohoCreator&serviceurl=" + forgotPwdRedirectServiceUrl + "&service_language=" + language;
    }
    
    // Appended after the setup-specific rewrite, so mobile scopes apply to whichever sign-in URL
    // was chosen.
    if (LiveUtil.isPortalMobileRequestFromAndroid(request))
    {
      signinFrameUrl = signinFrameUrl + "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&appname=ZohoCreator Android&hide_signup=true";
    }
    else if (LiveUtil.isPortalMobileRequestFromIOS(request))
    {
      signinFrameUrl = signinFrameUrl + "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&hidegooglesignin=true&appname=ZohoCreatorPortal-iOS&hide_signup=true";
    }
    String template = null;
    if (portalType == 3)
    {



      if (request.getParameter("iframeUrl") != null)
      {
        String frameURL = (String)request.getParameter("iframeUrl");
        
        // The caller-supplied iframeUrl replaces the sign-in frame only if
        // isAcceptablePortalIframeUrl accepts it. It is then attribute-encoded before going into
        // src.
        if (isAcceptablePortalIframeUrl(frameURL, request)) {
          signinFrameUrl = IAMEncoder.encodeHTMLAttribute(frameURL);
        }
      }
      // Height is 290px, or 360px with federated login. LinkedIn forces 105px regardless of
      // federated login.
      int iframeHeight = 290;
      String signinStyle = "";
      if (isFedLoginEnabled)
      {
        iframeHeight += 70;
      }
      if (isLinkedInEnabled)
      {
        iframeHeight = 105;
        signinStyle = "margin:50px 0 15px; font-size: 18px; padding-left: 30px;";
      }
      String iframeHeightStyle = "height : " + iframeHeight + "px;";
      template = "<div id=\"signinPage\" class=\"boxCSS\">";
      template = template + "<div><p class=\"portalheader\" style=\"" + signinStyle + "\">" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.signin", request, "zc.settings.live.cp.signin") + "</p></div>";
      

      template = template + "<div class=\"portaliframe\"><iframe class=\"siginiframe\" name=\"zohoiam\" frameborder=\"0\" src=\"" + signinFrameUrl + "\" style=\"" + iframeHeightStyle + "\" ></iframe></div>";
      


      template = template + "<div class=\"portalloginborder\"></div>";
      // With LinkedIn enabled, both the forgot-password link and the signup prompt are left out.
      if (!isLinkedInEnabled)
      {
        template = template + "<div class=\"btn-link\"><a href=\"" + IAMEncoder.encodeHTMLAttribute(resetUrl) + "\">";
        template = template + getTranslatedValue("Miscellaneous.zc.settings.live.cp.forgotpassword", request, "zc.settings.live.cp.forgotpassword") + "</a></div>";
      }
      // The signup prompt needs registration enabled, a non-iOS request, no LinkedIn and no
      // hideSignUp=true.
      if ((hasPortalRegistration) && (!LiveUtil.isPortalMobileRequestFromIOS(request)) && (!isLinkedInEnabled) && (!isHideSignUp.booleanValue()))
      {
        template = template + "<div class=\"btn-link\">" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.donthaveaccount", request, "zc.settings.live.cp.donthaveaccount") + " <a href=\"" + IAMEncoder.encodeHTMLAttribute(signupUrl) + "\">";
        template = template + getTranslatedValue("Miscellaneous.zc.cp.signup", request, "zc.cp.signup") + "</a></div>";
      }
      template = template + "</div>";
    }
    else
    {
      if (portalType == 5)
      {
        template = "<div id=\"resetpwPage\" class=\"boxCSS\">";
        template = template + "<div><p class=\"portalheader\" >" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.resetpass", request, "zc.settings.live.cp.resetpass") + "</p></div>";
        template = template + "<div class=\"portaliframe\"><iframe class=\"resetiframe\" name=\"zohoiam\" frameborder=\"0\" scrolling=\"no\" \" src=\"" + forgotPassUrl + "\"></iframe></div>";
        template = template + "<div class=\"portalloginurl\"><a href=\"" + IAMEncoder.encodeHTMLAttribute(loginUrl) + "\"";
        template = template + "class=\"portalbacktologin\">" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.backtosignin", request, "zc.settings.live.cp.backtosignin") + "</a></div>";
        template = template + "</div>";
      }
      else
      {
        template = "<div id=\"signupPage\" class=\"boxCSS\">";
        template = template + "<div><p class=\"portalheader\">" + getTranslatedValue("Miscellaneous.zc.cp.signup", request, "zc.cp.signup") + "</p></div>";
        template = template + "<div class=\"portalsignupmargin\">";
        template = template + "<form method=\"post\" onsubmit=\"return submitSignUpForm()\">";
        template = template + "<div><label>" + getTranslatedValue("Miscellaneous.zc.cp.name", request, "zc.cp.name") + "</label></div>";
        
        template = template + "<div class=\"input\"><input type=\"text\" placeholder=\"" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.nameplaceholder", request, "zc.settings.live.cp.nameplaceholder") + "\"" + "name=\"Name\" id=\"Name\" onkeyup=\"$('#nameErr').hide();$('.input').removeClass('field-error');\"></input>" + "<span id=\"nameErr\" class=\"errormsg\" style=\"display:none\"></span></div>";
        
        template = template + "<div><label>" + getTranslatedValue("Miscellaneous.zc.cp.emailaddress", request, "zc.cp.emailaddress") + "</label></div>";
        template = template + "<div class=\"input\"><input type=\"text\" placeholder=\"" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.emailplaceholder", request, "zc.settings.live.cp.emailplaceholder") + "\"" + "name=\"Email\" id=\"Email\" onkeyup=\"$('#emailErr').hide();$('.input').removeClass('field-error');\"></input>" + "<span id=\"emailErr\" class=\"errormsg\" style=\"display:none\"></span></div>";
        
        template = template + "<div><label>" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.captcha", request, "zc.settings.live.cp.captcha") + "</label></div>";
        template = template + "<div class=\"input\" align=\"left\"><img class=\"za-captcha\" src=\"" + captchaUrl + "\"" + "id=\"captchaImage\"/>" + "<span><a href=\"javascript:;\" class=\"link\" onclick=\"getNewCaptcha();\"></a></span>" + "</div>";
        
        template = template + "<div><label>" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.captchaabove", request, "zc.settings.live.cp.captchaabove") + "</label></div>" + "<div class=\"input\"> <input type=\"text\" name=\"imageText\" id=\"imageText\" autocomplete=\"off\" onkeyup=\"$('#captchaErr').hide();$('.input').removeClass('field-error');\"></input>" + "<span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>" + "</div>";
        
        template = template + "<div class=\"input\"><input class=\"btn\" type=\"submit\" value=\"" + getTranslatedValue("Miscellaneous.zc.mobile.signup.signup", request, "zc.mobile.signup.signup") + "\"/></div>";
        template = template + "<div class=\"input btn-link\">" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.alreadyhaveaccount", request, "zc.settings.live.cp.alreadyhaveaccount") + " <a href=\"" + IAMEncoder.encodeHTMLAttribute(loginUrl) + "\">" + getTranslatedValue("Miscellaneous.zc.settings.live.cp.signin", request, "zc.settings.live.cp.signin") + "</a></div>";
        
        template = template + "<input type=\"hidden\" name=\"cdigest\" id=\"cdigest\" value=\"" + cdigest + "\"/>";
        

        // The form submits the portal link name under the name portalLinkName, while the element
        // id is portalName.
        template = template + "<input type=\"hidden\" name=\"portalLinkName\" id=\"portalName\" value=\"" + IAMEncoder.encodeHTMLAttribute(appLinkName) + "\"/>";
        


        template = template + "</form></div></div>";
        

        template = template + "<div id=\"signupSuccessMsg\">";
        template = template + "<div class=\"success-msg-container\">";
        template = template + "<div class=\"welcome_txt_big\">" + getTranslatedValue("Miscellaneous.zc.cp.signupsuccess", request, "zc.cp.signupsuccess") + "</div>";
        template = template + "<img src=" + IAMEncoder.encodeHTMLAttribute(signupThanksImageUrl) + ">";
        template = template + "<div class=\"welcome_txt\">" + getTranslatedValue("Miscellaneous.zc.cp.sentmailmsg", request, "zc.cp.sentmailmsg", new String[] { "<span id=\"succEmailId\"></span>" });
        








        template = template + "</div></div></div>";
        
        template = template + "<div id=\"show_message_container\" class=\"show_message_container_portal\" style=\"display:none;\">";
        
        template = template + "<span id=\"show_success_message\" class=\"show_success_message_portal\"></span></div>";
      }
    }
    return template;
  }
  
  /**
   * Returns false for a null link name or any lookup failure. Application property 610 must equal
   * "true" exactly.
   */
  public static boolean isCustomerPortalSSO(String sharedBy, String appLinkName)
  {
    boolean isCustomerPortalSSOEnabled = false;
    try
    {
      if (appLinkName != null)
      {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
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
   * Returns true by default. It also returns true when the plan does not gate custom domains or
   * the lookup throws; only the plan's feature flag can turn it off.
   */
  public static boolean isCustomDomainFeatureEnabled(){
    boolean isEnabled = true;
    try{
      ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
      int zc_plan = planMeta.getCurrentPlanNo();
      if(AccountProfile.isCustomDomainEnabled(zc_plan)){
        isEnabled = planMeta.isFeatureEnabled(zc_plan, Feature.CUSTOM_DOMAIN);
      }
    }catch(Exception e){
       LOGGER.log(Level.SEVERE, "Exception in checking isCustomDomainFeatureEnabled", e);
    }
    return isEnabled;
  }
  
  public static void checkPortalUserLimit(long requestedEmailCount)throws Exception
  {
    ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
    ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(account.getZohoSpaceId());
    // Client accounts bypass the limit entirely, before the plan is even consulted.
    if (zcuser != null && zcuser.isServiceCreatorClientAccount())
    {
      LOGGER.log(Level.INFO, "Creator Platform client account - skipping portal user limit check.");
      return;
    }

    if (AccountProfile.isPortalUserLimitEnabled(ZCPlanMeta.getInstance().getCurrentPlanNo())){
      
      long maxUserLimit = getMaxUserLimit();
      // -1 means no limit, so neither the count check nor the notification runs.
      if (maxUserLimit != -1){
        long totalUserCount = getTotalUserCount();
        // Headroom left under the plan limit. With a limit of 100 and 95 existing users, a request
        // for 5 passes and a request for 6 throws.
        long maxExpectedEmailCount = maxUserLimit - totalUserCount;
        double beforeUsagePercent = (totalUserCount * 100.0)/maxUserLimit;
        double aftersageInPercent = ((totalUserCount + requestedEmailCount) * 100.0)/maxUserLimit;
        if (requestedEmailCount > maxExpectedEmailCount){
          final String errorMessage = "You have reached maximum limit for portal users. You can add upto "+maxUserLimit+" users.";
          LOGGER.log(Level.SEVERE, errorMessage);
          throw new LimitationException(errorMessage);
        }else{
          //send Notification Mail
          if ((beforeUsagePercent < 90 && aftersageInPercent >= 90) ||
              (beforeUsagePercent < 95 && aftersageInPercent >= 95) ||
              (aftersageInPercent >= 100)){
              UsageLimitNotificationUtil.notifyUsageLimitMail(Math.round(aftersageInPercent) + "% of" , "Customer Portal User");
          }
        }
      }
    }
  }

  public static JSONObject getPortalInfo(String sharedBy,String appLinkName) throws DataAccessException, MissingMetaObjectException, Exception
        {
          ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();  
        String subdomain =  account.getClientSubDomain();
        JSONObject portalObj = new JSONObject();
        
        portalObj.put("sharedBy", sharedBy);
        
        SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
        customerPortalQuery.addSelectColumn(new Column(null, "*"));
        customerPortalQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID"}, new String[] { "APPLICATION_ID"}, 1));
        customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[] { "CUSTOM_DOMAIN" }, new String[]{"MY_DOMAIN_ID"}, 1));    
        Criteria cri = new Criteria(new Column("WebApplication", "LINK_NAME"),appLinkName, 0);
        customerPortalQuery.setCriteria(cri);
        DataObject portalDobj = ZohoCreatorUtil.getPersistence().get(customerPortalQuery);
        // Only the first Customer_Portals row in the result is used. The WebApplication row is
        // fetched as the one related to it.
        Row portalRow = portalDobj.getRow("Customer_Portals");
        Row webAppRow = portalDobj.getRow("WebApplication", portalRow);

        portalObj.put("applicationId", webAppRow.get("APPLICATION_ID"));
        portalObj.put("appDisplayName", webAppRow.get("APPLICATION_NAME"));
        portalObj.put("appLinkName", webAppRow.get("LINK_NAME"));
        // A portal-level DOMAIN overrides the account's client subdomain when building the default
        // URL.
        subdomain = (portalRow.get("DOMAIN") != null) ? ClientPortalUtil.getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
        portalObj.put("subdomain", subdomain);
        String portalUrl = "https://" + subdomain + DEFAULT_PORTAL_DOMAIN;
        // The flag is true for the default portal domain and is switched to false only when a
        // custom domain is set.
        portalObj.put("appendLinkName", true);
        if (portalRow.get("CUSTOM_DOMAIN") != null) 
        {       
        	// My_Domains is read only when CUSTOM_DOMAIN is non-null, so the joined row is needed
        	// just in that case.
        	Row domainRow = portalDobj.getRow("My_Domains", portalRow);   
        	portalUrl = (String)domainRow.get("DOMAIN_NAME"); 
        	// PERMISSIONS is stored as a hex string and parsed with radix 16, so "C" becomes 12
        	// and "8" becomes 8. A null or non-hex value makes parseInt throw, and the exception
        	// leaves this method.
        	Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"),16);                
        	// Domains ending with the unique-subdomain pattern always get https, whatever the
        	// permission bit says. Other custom domains get https only when bit 8 is set.
        	boolean isAlwaysSecure = portalUrl.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? true : ((permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE);
        	if(isAlwaysSecure) {
        		portalUrl = "https://" + portalUrl;
        	} else {
        		portalUrl = "http://" + portalUrl;
        	}
        	portalObj.put("appendLinkName", false);
        }
        portalObj.put("portalUrl", portalUrl);
        portalObj.put("IAMPortalId", portalRow.get("IAM_PORTAL_ID"));
        portalObj.put("selfSignup", portalRow.get("SELF_REGISTRATION"));
        
        
        return portalObj;
    }
  
}
