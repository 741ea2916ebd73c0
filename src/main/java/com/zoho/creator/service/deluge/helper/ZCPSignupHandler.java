/*
 * Builds the argument map passed to a signup script: the customer's primary email plus a
 * customer-info map for the user whose zuid was supplied through the nested Builder. When the
 * script's service is bookings, the info map gets IAM preference, plan and request details, the
 * data-center name and a JSON object of marketing values read from cookies and request parameters;
 * otherwise it holds a smaller set of profile fields. withZuid must be called before build,
 * because getParamValueMap looks the user up by that zuid.
 */
package com.zoho.creator.service.deluge.helper;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserPreference;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCPSignupHandler extends ZCPServiceHelper{


  private static final Logger LOGGER = Logger.getLogger(ZCPSignupHandler.class.getName());
  /**
   * Keys of the customer-info map; the bookings branch uses the camelCase keys from here down, and
   * the other branch uses the capitalised keys further below, with USER_STATUS and ZUID shared by
   * both.
   */
  private static final String ZUID = "zuId";
  private static final String ZOID = "zoId";
  private static final String DISPLAY_NAME = "displayName";
  private static final String MOBILE = "mobile";
  private static final String COUNTRY = "country";
  private static final String USER_STATUS = "userStatus";
  private static final String CONFIRMATION_STATUS = "confirmationStatus";
  private static final String REFERER = "referer";
  private static final String IP_ADDRESS = "ipAdress";
  private static final String IS_GAPP_USER = "isGappUser";
  private static final String IS_GAPPS_ADMIN = "isGAppsAdmin";
  private static final String NEWS_LETTER_SUBSCRIPTION_ENABLED = "newsLetterSubscriptionEnabled";
  private static final String COOKIE_DATA = "cookie_data";
  private static final String DATA_CENTER = "DataCenter";
  private static final String FIRST_NAME = "FirstName";
  private static final String USER_EMAIL = "UserEmail";
  private static final String TIME_ZONE = "Timezone";
  private static final String SCREEN_NAME = "ScreenName";
  
  /**
   * Top-level keys of the map that getParamValueMap returns; both are filled on every path.
   */
  private static final String ARGS_CUSTOMER_EMAIL = "args-customerEmail";
  private static final String ARGS_CUSTOMER_INFO = "args-customerInfo";
  
  /**
   * Copied from the Builder in the constructor; it is null if withZuid was never called.
   */
  protected Long zuid;

  protected ZCPSignupHandler(Builder builder) {
    super(builder);
    this.zuid = builder.zuid;
  } 

  @Override
  public Map<String, Object> getParamValueMap() throws Exception {
    HashMap<String,Object> paramValueMap=new HashMap<String, Object>();
    HashMap<String,Object> customerInfo=new HashMap<String, Object>();

    // Every field below, except the request and scope values, is read from this one user record.
    CreatorUser creatorUser = CreatorUser.getUserByZuid(this.zuid);
    
    String customerEmail = creatorUser.getPrimaryEmail();
    if(this.zCPScriptInfo.getService().isZohoBookings()) {
      ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(Long.valueOf(creatorUser.getZUID()));
      UserPreference iamInstance = IAMProxy.getInstance().getUserAPI().getUserPreference(creatorUser.getZUID()); 
      Properties iamProps = AppCreatorUtil.getIamDetails(customerEmail); 
      // Uses the configured setup name, or "us" when that constant is null or empty.
      String setupName = StringUtils.isNotEmpty(DataModelConstants.ZC_SETUPNAME) ? DataModelConstants.ZC_SETUPNAME : "us";
      
      customerInfo.put(ZUID, creatorUser.getZUID());
      customerInfo.put(ZOID, zCPScriptInfo.getActiveScopeId().toString());
      customerInfo.put(DISPLAY_NAME, creatorUser.getDisplayName());
      customerInfo.put(MOBILE, creatorUser.getMobile());
      customerInfo.put(COUNTRY, creatorUser.getCountry());
      customerInfo.put(USER_STATUS, creatorUser.getUserStatus());
      customerInfo.put(CONFIRMATION_STATUS, creatorUser.isConfirmed());
      customerInfo.put(REFERER, this.zCPScriptInfo.getRequest().getHeader("Referer"));
      customerInfo.put(IP_ADDRESS,iamProps.get("IP_ADDRESS"));
      customerInfo.put(IS_GAPP_USER,zuidVsPlanNew.getIsGappsUser());
      customerInfo.put(IS_GAPPS_ADMIN,GAppsIntegrationUtil.isGAppsAdminUser(Long.parseLong(zCPScriptInfo.getActiveScopeId().toString())));
      // Stores 0 when IAM returns no preference object for the user.
      customerInfo.put(NEWS_LETTER_SUBSCRIPTION_ENABLED,iamInstance!=null?iamInstance.getNewsLetterSubscription():0);
      // The cookie data comes from the request that SecurityUtil holds as current, not from the
      // request used for the Referer header above.
      customerInfo.put(COOKIE_DATA,this.fetchCookieInfoForBookings());
      customerInfo.put(DATA_CENTER,setupName);
     
     }
    else{
			// In this branch ZUID holds the Long passed to the Builder, while the bookings branch
			// stores the value read back from the user record; the screen name is looked up by the
			// client scope id rather than the active one.
			customerInfo.put(FIRST_NAME, creatorUser.getFirstName());
      customerInfo.put(USER_EMAIL, creatorUser.getPrimaryEmail());
      customerInfo.put(TIME_ZONE, creatorUser.getTimezone());
      customerInfo.put(SCREEN_NAME, SpaceUtil.getScreenNameFromZid(this.zCPScriptInfo.getClientScopeId()));
      customerInfo.put(USER_STATUS, creatorUser.getUserStatus());
      customerInfo.put(ZUID, this.zuid);
    }
    paramValueMap.put(ARGS_CUSTOMER_EMAIL,customerEmail);
    paramValueMap.put(ARGS_CUSTOMER_INFO,customerInfo);
    return paramValueMap;
  }
  
  /**
   * Reads cookies first and then the msrc and mref request parameters; since JSONObject.put
   * replaces values, parameters override the cookie entries under the same keys. If anything
   * throws, the object keeps whatever was filled so far and gains an "error" entry.
   */
  private JSONObject fetchCookieInfoForBookings() {

    HttpServletRequest request = SecurityUtil.getCurrentRequest();
    Cookie[] cookies = request.getCookies();
    JSONObject cookie_data = new JSONObject();
    try
    {
      if(cookies != null)
      {
        for(Cookie cookie : cookies)
        {
          String cookieName = cookie.getName();
          String cookieVal = cookie.getValue();
          if(org.apache.commons.lang.StringUtils.isNotEmpty(cookieName) && org.apache.commons.lang.StringUtils.isNotEmpty(cookieVal))
          {
            // Splits on "|" when present, else on ":"; a value with neither gives null and is
            // skipped. For example "a:b|c" splits only on "|" into ["a:b","c"], which has two
            // parts and so is not used.
            String[] cookieSrc = cookieVal.contains("|") ? cookieVal.split("\\|") : cookieVal.contains(":") ? cookieVal.split(":") : null;;
            // Indexes 0 to 2 are read, so at least three parts are needed and extra parts are
            // dropped. Only ZohoMarkSrc and creator_cd take this branch; other cookies fall
            // through to the checks below.
            if(cookieSrc != null && cookieSrc.length>2 && (cookieName.equals("ZohoMarkSrc") || cookieName.equals("creator_cd")))
            {
              // A value of these two names with fewer than three parts matches none of the names
              // checked below, so it is dropped.
              if(cookieName.equals("ZohoMarkSrc"))
              {
                JSONObject marketingSrc = new JSONObject();
                marketingSrc.put("Marketing_Src", cookieSrc[0]);
                marketingSrc.put("Lead_Src", cookieSrc[1]);
                marketingSrc.put("Marketing_Last_Src", cookieSrc[2]);
                cookie_data.put("ZohoMarkSrc", marketingSrc);
              }
              else if(cookieName.equals("creator_cd"))
              {
                JSONObject creatorCD = new JSONObject();
                creatorCD.put("adCampaign", cookieSrc[0]);
                creatorCD.put("keyword", cookieSrc[1]);
                creatorCD.put("MarketingReferralPage", cookieSrc[2]);
                cookie_data.put("creator_cd", creatorCD);
              }
            }
            else if(cookieName.equals("ZohoMarkRef"))
            {
              // Keeps at most 240 characters; a 300-character value is cut to its first 240.
              cookieVal = cookieVal.length()>240 ? cookieVal.substring(0, 240) : cookieVal;
              cookie_data.put("ZohoMarkRef", cookieVal);
            }
            else if(cookieName.equals("cookie-uid"))
            {
              cookie_data.put("cookie-uid", cookieVal);
            }
          }
        }
      }
      // The parameter is URL-decoded as UTF-8; when it is absent the empty string contains no
      // separator and yields null. A malformed escape makes decode throw, and the catch below
      // handles it.
      String msrc = request.getParameter("msrc") != null ? URLDecoder.decode(request.getParameter("msrc"), "UTF-8") : "";
      String[] msrcVal =  msrc.contains("|") ? msrc.split("\\|") : msrc.contains(":") ? msrc.split(":") : null;
      if(msrcVal != null && msrcVal.length>2)
      {
        JSONObject marketingSrc = new JSONObject();
        marketingSrc.put("Marketing_Src", msrcVal[0]);
        marketingSrc.put("Lead_Src", msrcVal[1]);
        marketingSrc.put("Marketing_Last_Src", msrcVal[2]);
        // Replaces any marketing-source entry built from the cookie loop.
        cookie_data.put("ZohoMarkSrc",marketingSrc);
      }
      // Handled like the reference cookie: decoded, then cut to 240 characters.
      String mref = request.getParameter("mref")!=null ? URLDecoder.decode(request.getParameter("mref"),"UTF-8") : null;
      if(mref != null)
      {
        mref = mref.length()>240 ? mref.substring(0,240) : mref ;
        cookie_data.put("ZohoMarkRef",mref);
      }
    }
    catch(Exception ex)
    {
      // The exception is logged and recorded, not rethrown, so signup continues with partial
      // cookie data.
      LOGGER.log(Level.SEVERE,"[ZCP] FETCH COOKIE INFO - ERROR :: while getting lead source param:: {0} ", new Object[]{ex.getMessage()});
      try
      {
        cookie_data.put("error", "Error while fetching"+ex.getMessage());
      }
      catch(JSONException jex)
      {
        LOGGER.log(Level.SEVERE, "Error while writing exception data");
      }
    }
    return cookie_data;
  }

  /**
   * Fluent builder; self() returns this typed as the subclass so that inherited setters chain, and
   * the constructor tags the helper with the signup handler type.
   */
  public static class Builder extends ZCPServiceHelper.Builder<Builder> {

    private Long zuid;

    public Builder() {
      super(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER);
    }

    @Override
    public ZCPServiceHelper build() {
      // Hands this builder to the constructor, which copies its zuid.
      return new ZCPSignupHandler(this);
    }

    public Builder withZuid(Long zuid) {
      this.zuid = zuid;
      return this;
    }

    @Override
    protected Builder self() {
      return this;
    }

  }
}
