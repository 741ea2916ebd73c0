/*
 * Supplies the integration engine with services from the hosting app: server-property encryption,
 * account and user lookups, locale-aware messages, proxy settings from ServerSettings, usage-limit
 * checks and OAuth callback handling. Several lookup methods log exceptions and return null rather
 * than throwing. In authorizaOauthConnection, the connector is loaded through the ConnectionBean
 * of the user named in the OAuth state. It then either packs the callback's code or tokens into
 * the connection's auth info and passes them to that bean, or records error details as request
 * attributes. getRedirectUrl builds an absolute callback URL from the current request.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.util.OauthStateEncryptUtil;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.util.CoreUtils;

import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class IEClientInfoImpl implements IEClientInfo 
{
	private static final Logger LOGGER = Logger.getLogger(IEClientUserInfoImpl.class.getName());

	@Override
	public boolean IsProxyAllowedForUrl(String targetUrl) 
	{
		return CoreUtils.getInstance().isProxyEnabledFor(targetUrl);
	}
	

	/**
	 * encrypt and decrypt pass the same SERVERPROPERTY service key and the same trailing argument
	 * 1, which pairs the two operations.
	 */
	@Override
	public String decrypt(String value) throws Exception 
	{
		String decryptedvalue = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,value,1);
		return decryptedvalue;
	}
	
	@Override
	public String encrypt(String value) throws Exception 
	{
		 String encryptedValue = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value,1);
		 return encryptedValue;
	}
	
	@Override
	public Long getAccountId() 
	{
		try
		{
			return MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: Error while fetching accountId", ex);
		}
		return null;
	}

	
	/**
	 * Null and 0 both give null, before any user lookup happens. The format comes from the current
	 * user's IAM preference, or "dd/MM/yyyy HH:mm:ss" when there is none. The zone comes from the
	 * current user and may be null.
	 */
	@Override
	public String getDateTime(Long milliSeconds) 
	{
		try
		{
			if (milliSeconds == null || milliSeconds == 0)
			{
				return null;
			}
	        String dateFormat = getAccountDateFormat();
	        dateFormat = dateFormat!=null?dateFormat:"dd/MM/yyyy HH:mm:ss";
	        return DateTimeUtil.getDateString(milliSeconds, dateFormat, getAccountTimeZone());
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
		}
		return null;		
	}
	
	/**
	 * Reads the date format from the current user's IAM preference. A missing preference or any
	 * exception gives null, which getDateTime replaces with its default format.
	 */
	private String getAccountDateFormat()
    {
		try
    	{
    		 UserAPI userapi = IAMProxy.getInstance().getUserAPI();
    		
		    CreatorUser user = CreatorIAMUtil.getCurrentUser();
		    
		    UserPreference userPreference = userapi.getUserPreference(user.getZUID());
		    if(userPreference == null)
		    {
		    	return null;
		    }
		    return userPreference.getDateFormat();
    	}
    	catch(Exception ex)
    	{
    		LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred in getAccountDateFormat : ", ex);
    	}
    	return null;
    }

    /**
     * Returns null when no current user resolves, and getDateTime passes that null zone on to
     * DateTimeUtil.
     */
    private String getAccountTimeZone() 
    {
    	if(CreatorIAMUtil.getCurrentUser() != null)
    	{
    		return CreatorIAMUtil.getCurrentUser().getTimezone();
    	}
    	return null;
    }
    
    
	@Override
	public DocumentBuilder getDocumentBuilder() 
	{
		return SecurityUtil.getDocumentBuilder();
	}
	
	@Override
	public Long getLoginUserId() 
	{
		try
		{
			return AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred in getLoginUserId : ", ex);
		}
		return null;
	}

	/**
	 * Missing first or last names become empty strings before they are joined with a space, so the
	 * joined string is never null. If both are missing, the result " " is blank and becomes null.
	 * Example: a first name with a null last name gives the first name followed by a trailing
	 * space.
	 */
	@Override
	public String getFullNameFromUserId(Long userId)
	{
		try
		{
			if(userId == null)
			{
				return null;
			}
			MyUsers user = AppCreatorAuthUtil.getUser(userId);
			String name =  StringUtils.defaultString(user.getFirstName()) + " " + StringUtils.defaultString(user.getLastName());
			return StringUtils.isBlank(name) ? null : name; 
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
		}
		return null;
	}
	

	@Override
    public String getLogoUrl(String logoUrl) {
        return CommonUtil.getLogoUrl(logoUrl);
    }
	
	
	@Override
	public String getMessage(String bName,String key) 
	{
		return getMessage(bName, key, null);
	}
	
	/**
	 * Uses the request's locale when a request is bound, and otherwise ResourceBundle's
	 * default-locale lookup. The two-argument overload passes null args.
	 */
	@Override
	public String getMessage(String bName,String key,String[] args) 
	{
		ResourceBundle rb = null;
		if(IAMUtil.getCurrentRequest() != null)
		{
			rb = ResourceBundle.getBundle(bName,IAMUtil.getCurrentRequest().getLocale());
		}
		else
		{
			rb = ResourceBundle.getBundle(bName); 
		}
		return PopulationUtil.getMessage(rb, key, args);
	}
	
	@Override
    public String getProxyHost() 
    {
        return(ServerSettings.getProperty("proxyHost"));
    }
    
    @Override
    public String getProxyPassword() 
    {
        return(ServerSettings.getProperty("proxyPassword"));
    }
    
    /**
     * A missing or non-numeric proxyPort property makes Integer.parseInt throw
     * NumberFormatException.
     */
    @Override
    public int getProxyPort() 
    {
        return(Integer.parseInt(ServerSettings.getProperty("proxyPort")));
    }
    
    @Override
    public String getProxyUsername() 
    {
        return(ServerSettings.getProperty("proxyUsername"));
    }
    
    @Override
    public String getScheme() 
    {
        return AppCreatorUtil.getCurrScheme();
    }
    
    @Override
    public String getServiceName() 
    {
        return BusinessUtil.getRebrandValForKey("servicename");
    }
    
    @Override
    public boolean isConnectionLimitReached() throws Exception 
    {
        return UsageLimit.isUsageLimitReached(Limit.CONNECTIONS);
    }
    
    /**
     * Custom connectors depend on the same SpaceUtil.isC6Account check that
     * IEClientAccountsInfoImpl.isC6Account returns.
     */
    @Override
    public boolean isCustomConnectorEnabled() 
    {
        return SpaceUtil.isC6Account();
    }
    
    @Override
    public boolean isEnvironmentModelNeeded() 
    {
        return true;
    }
    
    /**
     * Only a case-insensitive "true" enables the proxy. A missing property or any other value
     * gives false.
     */
    @Override
    public boolean isProxyEnabled() 
    {
    	return (Boolean.parseBoolean(ServerSettings.getProperty("setProxyValue")));
    }
    
    @Override
    public boolean isConnectorLimitReached() throws Exception 
    {
        return UsageLimit.isUsageLimitReached(Limit.CUSTOM_CONNECTORS);
    }
    
    
	/**
	 * Handles the OAuth provider's callback for one connection. The result is written into
	 * connectionInfo and the ConnectionBean, or into request attributes; nothing is returned.
	 */
	@Override
	public void authorizaOauthConnection(ConnectionInfo connectionInfo, HttpServletRequest request, OauthStateEncryptUtil encryptUtil) throws Exception 
	{
		// The provider's "error" parameter picks the branch. Absent with an unexpired state, it
		// leads to the token hand-off. Present, it leads to error reporting. Absent but timed out,
		// it does nothing at all.
		String errorResponse = request.getParameter("error");
		try 
		{
			 // The bean is looked up for the user that encryptUtil.getSharedBy returns from the
			 // state.
			 ConnectionBean connectionBean = (ConnectionBean)BeanUtil.lookup("ConnectionBean", encryptUtil.getSharedBy());
             ZCConnector	connector = connectionBean.getConnector(connectionInfo.getConnectionId());
             if(errorResponse == null && !(encryptUtil.isTimedOut(90)))
			 {		
				JSONObject authDetails = new JSONObject();
				// Checkout-proxied connectors get the code under gateway keys together with the
				// gateway state. Other connectors get code, oauth_token and oauth_verifier; any
				// that are absent from the request are left out, because org.json drops null
				// values on put.
				if(connector.isCheckoutProxied())
				{
					authDetails.put("gatewaycode", request.getParameter("code"));
					authDetails.put("gatewaystate", encryptUtil.getGatewayState());
				}
				else
				{
					authDetails.put("code", request.getParameter("code"));
					authDetails.put("requestToken", request.getParameter("oauth_token"));
					authDetails.put("oauth_verifier", request.getParameter("oauth_verifier"));
				}	
				// Each connector config param is copied from the request parameter that has the
				// same API link name.
				List<ServiceAuthParam> authParams = connector.getConfigParams();
				JSONObject configParams = new JSONObject();
				if(authParams != null)
				{
					for (ServiceAuthParam authParam : authParams) 
					{
						String paramName =  authParam.getApiLinkName();
						configParams.put(authParam.getApiLinkName(), request.getParameter(paramName));
					}
				}
				connectionInfo.setConnector(connector);
				connectionInfo.setConfigParams(configParams);
				// The existing auth info object is filled with authDetails and set back before
				// populateAuthInfo receives the completed connectionInfo.
				ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
				connectionAuthInfo.setAuthInfo(authDetails);
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				connectionBean.populateAuthInfo(connectionInfo);
			 }
             else if(errorResponse != null) 
             {
            	 ZCConnection connection = connectionBean.getConnection(connectionInfo.getConnectionId());
            	 request.setAttribute("connectorDisplayName", connector.getDisplayName());
            	 // Only non-system connections expose their link name in the error attributes.
            	 if(connection.getType() != ZCConnection.ConnectionType.SYSTEM) 
            	 {
            		 request.setAttribute("connectionLinkName", connection.getConnectionLinkName());
            	 }
            	 // error_description comes from mapping the raw error code to an OauthErrorCode
            	 // key. The localized "error" attribute is set only for a non-blank code.
            	 request.setAttribute("error_description", AuthorizationException.OauthErrorCode.getErrorCode(errorResponse).getErrorKey());
 	        	 if (!StringUtils.isBlank(errorResponse)) 
 	        	 {
 	        		 request.setAttribute("error", Util.getMessage(Util.getLocale(request), errorResponse, true));
 	        	}
 	        	 LOGGER.log(Level.SEVERE, "Error Response while authorization :: {0}", errorResponse);
             }
		} 
		catch (Exception ex) 
		{
			// Any failure, including a connector lookup error, is logged here and not rethrown to
			// the caller.
			LOGGER.log(Level.SEVERE, "Exception :: ", ex);
		}
	}

    /**
     * Returns null when there is no current request. On the platform, the callback path is always
     * replaced with the userhome access-token page. The exact "/integration/oauth/callback" path
     * uses a fixed creator host: creatorservername on the dev setup, otherwise "creator" plus the
     * rebranded suffix. Any other path keeps the request's server name. Example: callback "/x" on
     * host h gives prefix + h + "/x".
     */
    @Override
    public String getRedirectUrl(String callBackUrl) 
    {
    	HttpServletRequest request = SecurityUtil.getCurrentRequest();
        if(request != null)
        {
        	if( AuthUtil.isPlatform())
            {
        		callBackUrl = "/userhome/integration/accessToken.jsp";
            }
        	if("/integration/oauth/callback".equalsIgnoreCase(callBackUrl))
        	{
        		String domainName = DataModelConstants.ZC_SETUPNAME.equals("dev")? BusinessUtil.getRebrandValForKey("creatorservername") : "creator"+ BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
                return AppCreatorUtil.getUrlPrefix(true, request) + domainName + callBackUrl;
        	}
        	return AppCreatorUtil.getUrlPrefix(true, request) + request.getServerName() + callBackUrl;
        }
        return null;
    }

    /**
     * Returns the current space id as a string. It is dereferenced directly, so a space id must be
     * present.
     */
    @Override
    public String getScopeInfo() 
    {
    	return AppCreatorUtil.getZohoSpaceId().toString();
    }
}
