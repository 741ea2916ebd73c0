/*
 * Chooses the AuthMode implementation for a connection from its connector's authentication type,
 * and holds two lookup enums: one maps integer codes to where auth parameters are sent, the other
 * maps link names to expiry times. getInstance uses isInternalType to decide whether to cast to
 * the Internal or the External variant before switching on it. Types that need no AuthMode, and
 * any type no case matches, raise IllegalArgumentException, while a missing type yields null. Both
 * enums resolve their input by a linear scan over values().
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;

import org.apache.commons.lang.StringUtils;

public class AuthFactory {

    /**
     * Precondition: connectionInfo and its connector are non-null, since both are dereferenced
     * before any check. Returns null only when the connector reports no authentication type.
     */
    public static AuthMode getInstance(ConnectionInfo connectionInfo){
        AuthType.AuthTypeVariant authType = connectionInfo.getConnector().getAuthentication();
        if(authType != null){
            if(authType.isInternalType()){
                AuthType.Internal internalAuthType = (AuthType.Internal) authType;
                switch (internalAuthType) {
                    case ORG_OAUTH:
                        return new OrgOAuthKey(connectionInfo);
                    case USER_OAUTH:
                        return new UserOAuthKey(connectionInfo);
                    case USER_TICKET:
                        return new UserTicket(connectionInfo);
                    case ISC_TICKET:
                        return new ISCTicket(connectionInfo);
                }
            }
            else{
                AuthType.External externalAuthType = (AuthType.External) authType;
                switch (externalAuthType) {
                    case OAUTH_1:
                        return new OAuth1(connectionInfo);
                    case OAUTH_2:
                        return new OAuth2(connectionInfo);
                    case BASIC_AUTH:
                    case API_KEY:
                        // Basic auth and API key fall through to a single throw, so asking for an
                        // AuthMode for either is an error rather than a null result.
                        throw new IllegalArgumentException("AuthMode initiation is not necessary for authType :: " + authType);
                }
            }
            // Reached when a variant matches no case in its switch, for example an internal type
            // outside the four listed.
            throw new IllegalArgumentException("Invalid AuthType :: " + authType);
        }
        return null;
    }

    public enum AuthParamType{
        QUERY_STRING(0),
        FORM_DATA(1),
        HEADER(2);

        private int type;

        AuthParamType(int type){
            this.type = type;
        }

        public int getValue(){
            return this.type;
        }

        /**
         * Matches on the stored int by unboxing paramType, so 2 returns HEADER. Null input gives
         * null, while any other unmatched number throws.
         */
        public static AuthParamType fromValue(Integer paramType){
            if(paramType == null){
                return null;
            }
            for(AuthParamType type : AuthParamType.values()){
                if(type.getValue() == paramType){
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid AuthParamType : " + paramType);
        }
    }

    public enum ZCBasicServiceExpiryTime{

        /**
         * Each time is minutes scaled by 60*1000 in int arithmetic: 59*60*1000 = 3,540,000 and
         * 689*60*1000 = 41,340,000, both well inside int range. Two entries use 0.
         */
        SALESFORCE("salesforce", 689*60*1000),
        QUICKBOOKS("quickbooks", 59*60*1000),
        XERO("xero", 29*60*1000),
        GMAIL("gmail", 59*60*1000),
        BOX("box", 59*60*1000),
        ONEDRIVE("onedrive", 689*60*1000),
        DROPBOX("dropbox", 0),
        GDRIVE("gdrive", 59*60*1000),
        ZENDESK("zendesk", 0),
		ZOHOOAUTH("zoho_oauth", 59*60*1000),
		PLATFORM("zoho_platform_oauth", 59*60*1000);

        private int expiryTime;

        public  Long getValue(){
            // Boxes the int into a Long; new Long allocates a fresh object on every call, so
            // compare results with equals, not ==.
            return new Long(this.expiryTime);
        }

        private  String linkName;

        public String getLinkName(){
            return linkName;
        }

        ZCBasicServiceExpiryTime(String linkName, int expiryTime){
            this.linkName = linkName;
            this.expiryTime = expiryTime;
        }

        /**
         * Requires an exact, case-sensitive match on the link name. A null or empty name, or one
         * with no match, throws rather than returning null, unlike AuthParamType.fromValue.
         */
        public static Long fromValue(String linkName){
            if(StringUtils.isNotEmpty(linkName)){
                for(ZCBasicServiceExpiryTime type : ZCBasicServiceExpiryTime.values()){
                    if(linkName.equals(type.getLinkName())){
                        return type.getValue();
                    }
                }
            }
            throw new IllegalArgumentException("Invalid linkName : " + linkName);
        }
    }

}
