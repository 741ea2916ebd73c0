package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

public class ValidateApplication
{
  SymbolTable symTable;

	/**
	 * Checks every connector listed under the given node and rewrites parts of each ConnectorInfo
	 * in place: display name, decrypted secrets, default OAuth settings and auth params. It stops
	 * at the first failure by throwing an ApplicationException that carries the node's line.
	 */
	private void validateConnectors(CommonTree eachMember) throws Exception
	{
		Iterator itr = eachMember.getChildren().iterator();
		// The symbol table must be a DelugeAppBean; any other type fails here with a
		// ClassCastException.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		CommonTree apiNode;
		// Duplicate names within this document are compared as the raw names before any renaming,
		// and the comparison is case-sensitive.
		Set<String> displayNames = new HashSet();
		String destApiName;
		ConnectorInfo connectorInfo;
		// Loaded once before the loop. In the restore and duplication path, names chosen for
		// earlier connectors are added to this set so later connectors cannot reuse them.
		Set<String> accountDisplayNames = ConnectorUtil.getAccountConnectorDisplayNames();
		while (itr.hasNext())
		{
			apiNode = (CommonTree) itr.next();
			destApiName = apiNode.getText();
			// Each child node's text is the key of the connector in the app bean's connector map.
			connectorInfo = (ConnectorInfo) appBean.getConnectors().get(destApiName);
			String displayName = connectorInfo.getDisplayName();
			if (displayName == null) {
				throw new ApplicationException("customconnector.displaynamemissing", apiNode.getLine()); // No I18N
			}
			if (!displayNames.add(displayName)) {
				throw new ApplicationException("customconnector.duplicatedisplayname", displayName, apiNode.getLine()); //No I18N
			}
			if(displayName.length() >50)
			{
				throw new ApplicationException("customconnector.displaynamemaxchar", apiNode.getLine()); //No I18N
			}

			// The name needs at least two characters, and the first must be a letter, mark, digit
			// or underscore. A one-character name such as "A" is rejected.
			if(!displayName.matches("^[\\p{L}\\p{M}\\p{N}\\_][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) //No I18N
        	{
				throw new ApplicationException("customconnector.displayname.regexvalidation", apiNode.getLine());
        	}

			// When restoring or duplicating, a name already used in the account is renamed rather
			// than rejected. Otherwise the clash is an error.
			if (appBean.getIsRestoreApp() || (appBean.getRequestType() != null && (appBean.getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || appBean.getRequestType() == PopulateData.ActionContext.APP_RESTORE))) {
				// Make the display name unique within the account
				if (accountDisplayNames.contains(displayName)) {
					// A name over 47 characters is first cut to 47, and the cut name is used as is
					// if it is free. If not, candidates are the full original name plus 1, 2, 3
					// and so on. For example, with "Sales" and "Sales1" taken, the result is
					// "Sales2".
					int counter = 1;
					int displayNameLimit = 47;
					String tempDisplayName = displayName;
					if (tempDisplayName.length() > displayNameLimit) {
						tempDisplayName = tempDisplayName.substring(0, displayNameLimit);
					}
					while (accountDisplayNames.contains(tempDisplayName)) {
						tempDisplayName = displayName + counter ++;
					}
					connectorInfo.setDisplayName(tempDisplayName);
					displayName = tempDisplayName;
				}
				// Recorded even when no rename happened, so two connectors in the same restore
				// cannot end up with the same account name.
				accountDisplayNames.add(displayName);
			}
			else {
				if(ConnectorUtil.isConnectorAvailableForDisplayName(displayName))
				{
					throw new ApplicationException("customconnector.displayname.alreadyexistinaccount", displayName, apiNode.getLine());
				}
			}
			
			if(connectorInfo.getDescription() != null)
			{
				String description = connectorInfo.getDescription();
				if(description.length() > 255)
				{
					throw new ApplicationException("customconnector.descriptionmaxchar", apiNode.getLine()); //No I18N
				}
				// Only checked when present. An empty description passes because the pattern
				// allows zero characters.
				if(!description.matches("^[\\p{L}\\p{M}\\p{N}\\s\\,\\.\\(\\)\\-\\_\\ \\*\\@\\/\\\\\\!\\:\\|\\~|&amp;]*$")) //No I18N
				{
					throw new ApplicationException("customconnector.description.regexvalidation", apiNode.getLine()); //No I18N
				}
			}

			AuthType.External externalAuthType;
			// A null auth type is turned into IllegalArgumentException so that it shares the catch
			// below with any such exception from the getter. A cast failure is not caught here.
			try {
				externalAuthType = (AuthType.External) connectorInfo.getAuthType();
				if (externalAuthType == null)
				{
					throw new IllegalArgumentException();
				}
			}
			catch(IllegalArgumentException iAE) {
				throw new ApplicationException("customconnector.authtypemissing", destApiName, apiNode.getLine());
			}

			List<ServiceAuthParam> paramList;
			List<ServiceScopeInfo> scopes;
			switch(externalAuthType) {
				case OAUTH_1 :
				ConnectorOAuthConfigInfo connOAuthConfigInfo = connectorInfo.getConnectorOAuthConfigInfo();
				if (connOAuthConfigInfo == null) {
					throw new ApplicationException("customconnector.oauth2.configmissing", destApiName, apiNode.getLine());
				}
				if (StringUtils.isBlank(connOAuthConfigInfo.getClientId())) {
					throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing",new String[]{destApiName, "consumer key"}, apiNode.getLine()); //No I18N
				}
				if (connOAuthConfigInfo.getClientId().length() > 1000) {
					throw new ApplicationException("customconnector.oauth1.consumerkeymaxchar", apiNode.getLine());
				}
				if (StringUtils.isBlank(connOAuthConfigInfo.getClientSecret())) {
					throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing",new String[]{destApiName, "consumer secret"}, apiNode.getLine());
				}
				// The secret arrives encrypted. It is decrypted and written back before the length
				// check, so the 1000-character limit applies to the plain text, and the connector
				// holds the plain secret afterwards. The blank check above sees the encrypted
				// value.
				String consumerSecret = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, connOAuthConfigInfo.getClientSecret());
				connOAuthConfigInfo.setClientSecret(consumerSecret);
				if (connOAuthConfigInfo.getClientSecret().length() > 1000) {
					throw new ApplicationException("customconnector.oauth1.consumersecretmaxchar", apiNode.getLine()); //No I18N
				}
				if (StringUtils.isBlank(connOAuthConfigInfo.getAuthorizeUrl())) {
					throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{destApiName, "authorize url"}, apiNode.getLine()); //No I18N
				}
				if(connOAuthConfigInfo.getAuthorizeUrl().length() > 255)
        		{
					throw new ApplicationException("customconnector.oauth2.authorizeurlmaxchar", apiNode.getLine());
				}
				if(!connOAuthConfigInfo.getAuthorizeUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
				{
					throw new ApplicationException("customconnector.oauth2.url.invalidformat","authorize url", apiNode.getLine());
				}
				if (StringUtils.isBlank(connOAuthConfigInfo.getAccessTokenUrl())) {
					throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{destApiName,"token url"}, apiNode.getLine()); // No I18N
				}
				if(connOAuthConfigInfo.getAccessTokenUrl().length() > 255)
        		{
					throw new ApplicationException("customconnector.oauth2.tokenurlmaxchar", apiNode.getLine());
				}
				if(!connOAuthConfigInfo.getAccessTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
				{
					throw new ApplicationException("customconnector.oauth2.url.invalidformat","token url", apiNode.getLine());
				}
				// Optional: a null URL is skipped, but a URL that is present and blank is
				// rejected. For OAuth 1 it is reported as the request token URL.
				if (connOAuthConfigInfo.getRefreshTokenUrl() != null) {
					if (StringUtils.isBlank(connOAuthConfigInfo.getRefreshTokenUrl())) {
						throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{destApiName,"request token url"}, apiNode.getLine()); //No I18N
					}
					if (connOAuthConfigInfo.getRefreshTokenUrl().length() > 255) {
						throw new ApplicationException("customconnector.oauth1.requesturlmaxchar", apiNode.getLine());
					}
					if (!connOAuthConfigInfo.getRefreshTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) // No I18N
					{
						throw new ApplicationException("customconnector.oauth2.url.invalidformat","request token url", apiNode.getLine());
					}
				}
				if(connOAuthConfigInfo.getRevokeTokenUrl() != null)
				{
					if(StringUtils.isBlank(connOAuthConfigInfo.getRevokeTokenUrl())) {
						throw new ApplicationException("customconnector.oauth2.revoketokenurl.notbeblank", destApiName, apiNode.getLine());
					}
					if(connOAuthConfigInfo.getRevokeTokenUrl().length() > 255)
					{
						throw new ApplicationException("customconnector.oauth2.revokeurlmaxchar", apiNode.getLine());
					}
					if(!connOAuthConfigInfo.getRevokeTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
					{
						throw new ApplicationException("customconnector.oauth2.url.invalidformat","revoke token url", apiNode.getLine());
					}
				}
				
				paramList = connectorInfo.getAuthParams();
				if (paramList != null) {
					for (ServiceAuthParam servAuthParam : paramList) {
						if (servAuthParam.getParamType() == null) {
							throw new ApplicationException("customconnector.parameter.locationmissing", destApiName, apiNode.getLine());
						}
					}
				}
				List<ConnectorDynamicOAuthConfigInfo> configInfoList = connOAuthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
				if (configInfoList == null) {
					configInfoList = new ArrayList<ConnectorDynamicOAuthConfigInfo>();
				}
				// The callback URL entry is always appended. The list from the config is changed
				// in place, or a new list is created and set when it is null.
				ConnectorDynamicOAuthConfigInfo connectorDynamicOAuthConfigInfo = ConnectorUtil.addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback");
				configInfoList.add(connectorDynamicOAuthConfigInfo);
				connOAuthConfigInfo.setConnectorDynamicOAuthConfigInfoList(configInfoList);
				break;
				case OAUTH_2 :
					ConnectorOAuthConfigInfo connectorOAuthConfigInfo = connectorInfo.getConnectorOAuthConfigInfo();
					if (connectorOAuthConfigInfo == null) {
						throw new ApplicationException("customconnector.oauth2.configmissing", destApiName, apiNode.getLine());
					}
					if(StringUtils.isBlank(connectorOAuthConfigInfo.getClientId()))
					{
						throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{destApiName,"client id"}, apiNode.getLine()); //No I18N
					}
					if(connectorOAuthConfigInfo.getClientId().length() > 1000)
					{
						throw new ApplicationException("customconnector.oauth2.clientidmaxchar", apiNode.getLine());
					}
					// Only printable ASCII is allowed (0x20 to 0x7E), at least one character.
					if(!connectorOAuthConfigInfo.getClientId().matches("^[\\x20-\\x7E]+$")) //No I18N
					{
						throw new ApplicationException("customconnector.oauth2.clientid.regexvalidation", apiNode.getLine());
					}
					
					// The callback entry is added before the scan below, so the scan also sees it.
					// It matches no case there and sets no flag.
					configInfoList = connectorOAuthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					if (configInfoList == null) {
						configInfoList = new ArrayList<ConnectorDynamicOAuthConfigInfo>();
					}
					connectorDynamicOAuthConfigInfo = ConnectorUtil.addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback");
					configInfoList.add(connectorDynamicOAuthConfigInfo);
					
					// These flags record which advanced settings the user supplied. Settings still
					// unmarked after the scan get defaults further down.
					boolean isBearerMarked= false, isExpiryMarked = false, isDelimiterMarked = false, isClientAuthenticationMarked = false;
					boolean isGrantTypeMarked = false, isClientCredential = false, isAuthCodeWithPKCE = false;
					for(ConnectorDynamicOAuthConfigInfo dynamicConfiguration:configInfoList) {
						OAuthConfigConstants.Advanced advancedOauthConfig = (OAuthConfigConstants.Advanced) OAuthConfigConstants.fromValue(dynamicConfiguration.getApiLinkName());
						switch (advancedOauthConfig) {
							case BEARER_NAME: isBearerMarked = true;
								break;
							case SCOPE_DELIMITER: isDelimiterMarked = true;
								break;
							case EXPIRY_TIME: isExpiryMarked = true;
								break;
							case CLIENT_AUTHENTICATION: isClientAuthenticationMarked = true;
								break;
							case GRANT_TYPE: isGrantTypeMarked = true;
								String grantType = dynamicConfiguration.getValue();
								// "client_credentials" removes the authorize, refresh and revoke
								// URLs from the flow. "auth_code_with_pkce" forbids a client
								// secret. Any other grant value leaves both flags false, so the
								// full checks apply.
								if ("client_credentials".equals(grantType)) {
									isClientCredential = true;
								}
								else if ("auth_code_with_pkce".equals(grantType)) {
									isAuthCodeWithPKCE = true;
								}
								break;
						}
					}
					// Without PKCE a secret is mandatory and is decrypted in place before the
					// limits are checked. With PKCE any non-blank secret is an error.
					if (!isAuthCodeWithPKCE) {
						if(StringUtils.isBlank(connectorOAuthConfigInfo.getClientSecret())) {
							throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{destApiName,"client secret"}, apiNode.getLine()); //No I18N
						}
						String secret = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, connectorOAuthConfigInfo.getClientSecret());
						connectorOAuthConfigInfo.setClientSecret(secret);
						if(connectorOAuthConfigInfo.getClientSecret().length() > 1000)
						{
							throw new ApplicationException("customconnector.oauth2.clientsecretmaxchar", apiNode.getLine());
						}
						if(!connectorOAuthConfigInfo.getClientSecret().matches("^[\\x20-\\x7E]+$")) //No I18N
						{
							throw new ApplicationException("customconnector.oauth2.clientsecret.regexvalidation", apiNode.getLine());
						}
					}
					else if (StringUtils.isNotBlank(connectorOAuthConfigInfo.getClientSecret())) {
						throw new ApplicationException("customconnector.oauth2.pkce.configuration.invalidproperty", "client secret", apiNode.getLine());
					}
					if (!isClientCredential) {
						if (StringUtils.isBlank(connectorOAuthConfigInfo.getAuthorizeUrl())) {
							throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing",new String[] {destApiName,"authorize url"}, apiNode.getLine()); //No I18N
						}
						if(connectorOAuthConfigInfo.getAuthorizeUrl().length() > 255)
						{
							throw new ApplicationException("customconnector.oauth2.authorizeurlmaxchar", apiNode.getLine());
						}
						if(!connectorOAuthConfigInfo.getAuthorizeUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
						{
							throw new ApplicationException("customconnector.oauth2.url.invalidformat", "authorize url", apiNode.getLine());
						}
						if (connectorOAuthConfigInfo.getRefreshTokenUrl() != null) {
							if (StringUtils.isBlank(connectorOAuthConfigInfo.getRefreshTokenUrl())) {
								throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{destApiName,"refresh token url"}, apiNode.getLine()); //No I18N
							}
							if(connectorOAuthConfigInfo.getRefreshTokenUrl().length() > 255)
							{
								throw new ApplicationException("customconnector.oauth2.refreshurlmaxchar", apiNode.getLine());
							}
							if(!connectorOAuthConfigInfo.getRefreshTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
							{
								throw new ApplicationException("customconnector.oauth2.url.invalidformat","refresh token url", apiNode.getLine());
							}
						}
						if (connectorOAuthConfigInfo.getRevokeTokenUrl() != null) {
							if (StringUtils.isBlank(connectorOAuthConfigInfo.getRevokeTokenUrl())) {
								throw new ApplicationException("customconnector.oauth2.revoketokenurl.notbeblank", destApiName, apiNode.getLine());
							}
							if (connectorOAuthConfigInfo.getRevokeTokenUrl().length() > 255) {
								throw new ApplicationException("customconnector.oauth2.revokeurlmaxchar", apiNode.getLine());
							}
							if (!connectorOAuthConfigInfo.getRevokeTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
							{
								throw new ApplicationException("customconnector.oauth2.url.invalidformat","revoke token url", apiNode.getLine());
							}
						}
					}
					else {
						// With client credentials these URLs must be absent. An empty string
						// counts as present and is rejected.
						if(connectorOAuthConfigInfo.getAuthorizeUrl() != null) {
							throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", "authorize url", apiNode.getLine());
						}
						if (connectorOAuthConfigInfo.getRefreshTokenUrl() != null) {
							throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", "refresh token url", apiNode.getLine());
						}
						if (connectorOAuthConfigInfo.getRevokeTokenUrl() != null) {
							throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", "revoke token url", apiNode.getLine());
						}
					}
					// The token URL is required for every grant type.
					if(StringUtils.isBlank(connectorOAuthConfigInfo.getAccessTokenUrl())) {
						throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{destApiName,"token url"}, apiNode.getLine()); //No I18N
					}
					if(connectorOAuthConfigInfo.getAccessTokenUrl().length() > 255)
					{
						throw new ApplicationException("customconnector.oauth2.tokenurlmaxchar", apiNode.getLine());
					}
					if(!connectorOAuthConfigInfo.getAccessTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
					{
						throw new ApplicationException("customconnector.oauth2.url.invalidformat","token url", apiNode.getLine());
					}
				
				// A null scope list is allowed. A list that is present must hold between 1 and 50
				// entries.
				scopes = connectorInfo.getScopes();
				if(scopes != null)
				{
					if(scopes.size() == 0)
					{
						throw new ApplicationException("customconnector.oauth2.permissionmissing", destApiName, apiNode.getLine());
					}
					if(scopes != null && scopes.size() >50)
					{
						throw new ApplicationException("customconnector.oauth2.scopes.exceedslimit", apiNode.getLine()); //No I18N
					}
					// Values and display names are each unique ignoring case, so "Read" and "read"
					// count as duplicates.
					Set<String> scopeSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
					Set<String> scopeNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
					for(ServiceScopeInfo scp:scopes)
					{
						if (!scopeSet.add(scp.getValue()))
						{
							throw new ApplicationException("customconnector.oauth2.duplicatescope",new String[]{scp.getValue(), destApiName}, apiNode.getLine());
						}			
						if(!scopeNameSet.add(scp.getDisplayName())) {
							throw new ApplicationException("customconnector.oauth2.duplicatescope",new String[]{scp.getDisplayName(), destApiName}, apiNode.getLine());
						}		
					}
				}
				paramList = connectorInfo.getAuthParams();
				if (paramList != null) {
					for (ServiceAuthParam servAuthParam : paramList) {
						if (servAuthParam.getParamType() == null) {
							throw new ApplicationException("customconnector.parameter.locationmissing", destApiName, apiNode.getLine());
						}
					}
				}
				// Defaults are appended only for settings the user did not supply, after the
				// callback entry, so user values are never overwritten.
				if (!isBearerMarked) {
					connectorDynamicOAuthConfigInfo = ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.BEARER_NAME);
					configInfoList.add(connectorDynamicOAuthConfigInfo);
				}
				if(!isExpiryMarked) {
					connectorDynamicOAuthConfigInfo = ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.EXPIRY_TIME);
					configInfoList.add(connectorDynamicOAuthConfigInfo);
				}
				if (!isDelimiterMarked) {
					connectorDynamicOAuthConfigInfo = ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.SCOPE_DELIMITER);
					configInfoList.add(connectorDynamicOAuthConfigInfo);
				}
				if (!isGrantTypeMarked) {
					connectorDynamicOAuthConfigInfo = ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.GRANT_TYPE);
					configInfoList.add(connectorDynamicOAuthConfigInfo);
				}
				if (!isClientAuthenticationMarked) {
					connectorDynamicOAuthConfigInfo = ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.CLIENT_AUTHENTICATION);
					configInfoList.add(connectorDynamicOAuthConfigInfo);
				}
				connectorOAuthConfigInfo.setConnectorDynamicOAuthConfigInfoList(configInfoList);
				break;
				// Basic auth needs exactly two params keyed "username" and "password", one of
				// each. Each is replaced by a default param, and only the user's display name is
				// kept.
				case BASIC_AUTH :
					List<ServiceAuthParam> basicAuthparams = connectorInfo.getAuthParams();
					List<ServiceAuthParam> basicAuthparamsList = new ArrayList<ServiceAuthParam>();
					ServiceAuthParam customParamInfo;
					if (basicAuthparams == null || basicAuthparams.isEmpty()) 
					{
						throw new ApplicationException("customconnector.parameter.missing", new String[]{destApiName,externalAuthType.getTypeString()}, apiNode.getLine());
					}
					// The size check runs before the loop. Together with the repeat checks inside
					// the loop, this guarantees exactly one username and one password.
					if (basicAuthparams.size() != 2) {
						throw new ApplicationException("customconnector.parameters.basic.allowedparameters", apiNode.getLine());
					}
					boolean isUsernameMarked = false, isPasswordMarked = false;
					for (ServiceAuthParam basicParam : basicAuthparams)
					{
						String basicAuthapiLinkName = basicParam.getApiLinkName();
						customParamInfo = basicParam;
						if(basicParam.getDisplayName() == null)
						{
							throw new ApplicationException("customconnector.basic.parameter.displaynamerequired", apiNode.getLine());
						}
						if(basicParam.getApiLinkName() == null)
						{
							throw new ApplicationException("customconnector.basic.parameter.keyrequired", apiNode.getLine());
						}
						switch (basicAuthapiLinkName) {
						case "username" :
								if (isUsernameMarked) {
									throw new ApplicationException("customconnector.basic.username.alreadyexist", apiNode.getLine()); // No I18N
								}
								customParamInfo = ConnectorUtil.defaultBasicAuthParam(true);
								isUsernameMarked = true;
							break;
						case "password" :
								if (isPasswordMarked) {
									throw new ApplicationException("customconnector.basic.password.alreadyexist", apiNode.getLine()); //No I18N
								}
								customParamInfo = ConnectorUtil.defaultBasicAuthParam(false);
								isPasswordMarked = true;
							break;
						default : 
								throw new ApplicationException("customconnector.parameters.basic.allowedparameters", apiNode.getLine());
						}
						customParamInfo.setDisplayName(basicParam.getDisplayName());
						basicAuthparamsList.add(customParamInfo);
					}
					connectorInfo.setAuthParams(basicAuthparamsList);
					break;
				// AWS signature needs exactly two params keyed "aws_region" and
				// "aws_service_name", one of each. Both are rebuilt as hidden, optional string
				// params that keep only the key, display name and initial value.
				case AWS_SIGNATURE :
					List<ServiceAuthParam> awsAuthparams = connectorInfo.getAuthParams();
					List<ServiceAuthParam> awsAuthparamsList = new ArrayList<ServiceAuthParam>();
					ServiceAuthParam serviceAuthParamInfo;
					if (awsAuthparams == null || awsAuthparams.isEmpty()) {
						throw new ApplicationException("customconnector.configuration.missing", new String[]{destApiName,externalAuthType.getTypeString()}, apiNode.getLine());
					}
					if (awsAuthparams.size() != 2) {
						throw new ApplicationException("customconnector.parameters.aws.allowedparameters", apiNode.getLine());
					}
					boolean isAWSRegionMarked = false, isAWSServiceNameMarked = false;
					for (ServiceAuthParam basicParam : awsAuthparams) {
						String basicAuthapiLinkName = basicParam.getApiLinkName();
						serviceAuthParamInfo = basicParam;
						switch (basicAuthapiLinkName) {
							case "aws_region" :
								if (isAWSRegionMarked) {
									throw new ApplicationException("customconnector.awssignature.region.alreadyexist", apiNode.getLine()); //No I18N
								}
								serviceAuthParamInfo = ConnectorUtil.defaultBasicAuthParam(false);
								isAWSRegionMarked = true;
								break;
							case "aws_service_name" :
								if (isAWSServiceNameMarked) {
									throw new ApplicationException("customconnector.awssignature.servicename.alreadyexist", apiNode.getLine()); //No I18N
								}
								serviceAuthParamInfo = ConnectorUtil.defaultBasicAuthParam(false);
								isAWSServiceNameMarked = true;
								break;
							default :
								throw new ApplicationException("customconnector.parameters.aws.allowedparameters", apiNode.getLine());
						}
						serviceAuthParamInfo.setVisible(false);
						serviceAuthParamInfo.setMandatory(false);
						serviceAuthParamInfo.setDataType(ServiceAuthParam.ParamDataType.STRING);
						serviceAuthParamInfo.setApiLinkName(basicAuthapiLinkName);
						serviceAuthParamInfo.setDisplayName(basicParam.getDisplayName());
						serviceAuthParamInfo.setInitialValue(basicParam.getInitialValue());
						awsAuthparamsList.add(serviceAuthParamInfo);
					}
					// The rebuilt list is passed to ConnectorUtil.populateAWSDefaultParams before
					// it replaces the connector's params.
					ConnectorUtil.populateAWSDefaultParams(awsAuthparamsList);
					connectorInfo.setAuthParams(awsAuthparamsList);
					break;
				// Bearer token and API key share these rules: exactly one param, with a display
				// name, a key and a location. The param is kept as given, not replaced.
				case BEARER_TOKEN :
				case API_KEY :
					List<ServiceAuthParam> apiKeyAuthparamList = connectorInfo.getAuthParams();
					if (apiKeyAuthparamList == null || apiKeyAuthparamList.isEmpty()) {
						throw new ApplicationException("customconnector.parameter.missing",new String[]{destApiName,externalAuthType.getTypeString()}, apiNode.getLine());
					}
					if (apiKeyAuthparamList.size() > 1) {
						throw new ApplicationException("customconnector.parameters.apikey.maxlimit", apiNode.getLine()); // No I18N
					}
					for (ServiceAuthParam serviceAuthParamInfo1 : apiKeyAuthparamList) {
						if (serviceAuthParamInfo1.getDisplayName() == null) {
							throw new ApplicationException("customconnector.apikey.parameter.displaynamerequired", apiNode.getLine());
						}
						if (serviceAuthParamInfo1.getApiLinkName() == null) {
							throw new ApplicationException("customconnector.apikey.parameter.keyrequired", apiNode.getLine());
						}
						if (serviceAuthParamInfo1.getParamType() == null) {
							throw new ApplicationException("customconnector.parameter.locationmissing", destApiName, apiNode.getLine());
						}
					}
					break;
				// Any other external auth type is rejected.
				default :
					throw new ApplicationException("customconnector.invalidauthtype", externalAuthType.getTypeString(), apiNode.getLine()); //No I18N
			}
		}
	}
}
