/*
 * Builds the arguments for a signup handler script: the customer's primary email, plus a map of
 * customer details looked up from the user id given to the builder. For services where
 * isZohoBookings holds, the details come from several identity, plan and Gapps lookups and include
 * the request's Referer when a request is present. Other services get a smaller set of profile
 * fields. The builder's zuid must be set before getParamValueMap runs.
 */
package com.zoho.creator.service.deluge.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserPreference;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Adds one field to ZCPServiceHelper: the zuid of the signing-up customer.
 */
public class ZCPSignupHandler extends ZCPServiceHelper {
    
    private static final Logger LOGGER = Logger.getLogger(ZCPSignupHandler.class.getName());
    
    
    /**
     * Keys of the customer info map. The two branches use different key sets and share only
     * userStatus and zuId.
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
     * Top-level keys of the returned map.
     */
    private static final String ARGS_CUSTOMER_EMAIL = "args-customerEmail";
    private static final String ARGS_CUSTOMER_INFO = "args-customerInfo";
    
    /**
     * User id that every user lookup below is based on.
     */
    protected Long zuid;
    
    protected ZCPSignupHandler(Builder builder) {
        super(builder);
        this.zuid = builder.zuid;
    }

    @Override
    public Map<String, Object> getParamValueMap() throws Exception {
        
        HashMap<String,Object> paramValueMap =  new HashMap<>();
        HashMap<String,Object> customerInfo =  new HashMap<>();
        // Loads the user once. Its primary email becomes args-customerEmail in both branches.
        CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
        String customerEmail = creatorUser.getPrimaryEmail();
        
        if (zCPScriptInfo.getService().isZohoBookings()) {
            ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(Long.valueOf(creatorUser.getZuid()));
            UserPreference iamInstance = IAMProxy.getInstance().getUserAPI().getUserPreference(creatorUser.getZuid());
            Properties iamProps = AppCreatorUtil.getIamDetails(customerEmail);
            // The data center label falls back to us when the configured setup name is null or
            // empty.
            String setupName = StringUtils.isNotEmpty(DataModelConstants.ZC_SETUPNAME)?DataModelConstants.ZC_SETUPNAME:"us";
            
            // This zuId comes from the loaded user, whereas the other branch stores the builder's
            // zuid.
            customerInfo.put(ZUID, creatorUser.getZuid());
            customerInfo.put(ZOID, zCPScriptInfo.getClientScopeId());
            customerInfo.put(DISPLAY_NAME, creatorUser.getDisplayName());
            customerInfo.put(MOBILE, creatorUser.getMobileNumber());
            customerInfo.put(COUNTRY, creatorUser.getCountry());
            customerInfo.put(USER_STATUS, creatorUser.getUserStatus());
            customerInfo.put(CONFIRMATION_STATUS, creatorUser.isConfirmed());
            // The IP address is read from the IAM properties fetched for the customer's email.
            customerInfo.put(IP_ADDRESS, iamProps.get("IP_ADDRESS"));
            customerInfo.put(IS_GAPP_USER, zuidVsPlanNew.getIsGappsUser());
            customerInfo.put(IS_GAPPS_ADMIN, GAppsIntegrationUtil.isGAppsAdminUser(Long.parseLong(zCPScriptInfo.getClientScopeId())));
            // Falls back to 0 when no IAM user preference is found.
            customerInfo.put(NEWS_LETTER_SUBSCRIPTION_ENABLED, iamInstance!=null?iamInstance.getNewsLetterSubscription():0);
            customerInfo.put(COOKIE_DATA, ZCPScriptUtil.fetchCookieInfoForBookings());
            customerInfo.put(DATA_CENTER, setupName);

            // Referer is added only when a request is attached; otherwise the key is absent.
            if(zCPScriptInfo.getRequest() != null){
                customerInfo.put(REFERER, zCPScriptInfo.getRequest().getHeader("Referer"));
            }
        } else {
            customerInfo.put(FIRST_NAME, creatorUser.getFirstName());
            customerInfo.put(USER_EMAIL, creatorUser.getPrimaryEmail());
            customerInfo.put(TIME_ZONE, creatorUser.getTimezone());
            // The screen name is resolved from the client scope id.
            customerInfo.put(SCREEN_NAME, SpaceUtil.getScreenNameFromZid(zCPScriptInfo.getClientScopeId()));

            customerInfo.put(USER_STATUS, creatorUser.getUserStatus());
            customerInfo.put(ZUID, zuid);
        }
        
        paramValueMap.put(ARGS_CUSTOMER_EMAIL, customerEmail);
        paramValueMap.put(ARGS_CUSTOMER_INFO, customerInfo);
        
        return paramValueMap;
    }

    
    /**
     * Builder fixed to the SIGNUP_HANDLER type. Without withZuid, the zuid stays null.
     */
    public static class Builder extends ZCPServiceHelper.Builder<Builder> {
        
        private Long zuid;
        
        public Builder() {
           super(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER);
        }
        
        @Override
        public ZCPServiceHelper build() {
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
