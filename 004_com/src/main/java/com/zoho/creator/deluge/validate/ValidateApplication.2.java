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

public class ValidateApplication {

	SymbolTable symTable = null;
	
	/**
	 * Checks each connector named under the given node: display name, description, auth type and
	 * the settings that type requires. It throws ApplicationException with the node's line at the
	 * first failure, and it may rename connectors and fill in default settings on the
	 * ConnectorInfo objects.
	 */
	private void validateConnectors(CommonTree connectorsElem) throws Exception {
		
		Iterator<CommonTree> itr = connectorsElem.getChildren().iterator();
		// symTable must hold a DelugeAppBean before this runs, or the cast fails.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Set<String> displayNamesSet = new HashSet<>();
		Set<String> accountConnectorNames = ConnectorUtil.getAccountConnectorDisplayNames();
		while(itr.hasNext()) {
			CommonTree connectorsElemChild = itr.next();
			String connectorName = connectorsElemChild.getText();
			
			// Connectors are looked up by the text of each child node; a missing entry makes the
			// next line throw a NullPointerException.
			ConnectorInfo connectorInfo = (ConnectorInfo) appBean.getConnectors().get(connectorName);
			
			String displayName = connectorInfo.getDisplayName();
			
			if(displayName == null) {
				throw new ApplicationException("customconnector.displaynamemissing", connectorsElemChild.getLine());
			}
			
			// Duplicates are matched by exact case within this app only; clashes with the account
			// are handled further down.
			if(!displayNamesSet.add(displayName)) {
				throw new ApplicationException("customconnector.duplicatedisplayname", displayName, connectorsElemChild.getLine());
			}
			
			if(displayName.length() > 50) {
				throw new ApplicationException("customconnector.displaynamemaxchar", connectorsElemChild.getLine());
			}
			
			
			// The first character must be a letter, mark, digit or underscore, and at least one
			// more character must follow, so a name needs two or more characters.
			if(!displayName.matches("^[\\p{L}\\p{M}\\p{N}\\_][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
				throw new ApplicationException("customconnector.displayname.regexvalidation", connectorsElemChild.getLine());
			}

			// Restoring or duplicating an app renames clashing connectors instead of failing;
			// every other request rejects a display name already used in the account.
			if(appBean.getIsRestoreApp() || (appBean.getRequestType() != null && (appBean.getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || appBean.getRequestType() == PopulateData.ActionContext.APP_RESTORE))) {
				
				// on restore or duplication, rename a display name that already exists in the account
				if(accountConnectorNames.contains(displayName)) {
					
					int counter = 1;
					String newDisplayName = displayName;
					
					if(newDisplayName.length()>47) {
						
						newDisplayName = newDisplayName.substring(0, 47);
					
					}
					
					// Each pass restarts from the full display name and appends the next counter,
					// so "Sales" becomes "Sales1", then "Sales2", until a name not in the account
					// set is found.
					while(accountConnectorNames.contains(newDisplayName)) {
					
						
						newDisplayName = displayName;
						newDisplayName = newDisplayName+counter++;
					
					}
					
					connectorInfo.setDisplayName(newDisplayName);
					displayName = newDisplayName;
				}
				
				// The final name is recorded so that later connectors in the same app are checked
				// against it, and two connectors cannot both be renamed to the same name.
				accountConnectorNames.add(displayName);
				
			} else {
				
				
				if(ConnectorUtil.isConnectorAvailableForDisplayName(displayName)) {
					
					throw new ApplicationException("customconnector.displayname.alreadyexistinaccount", displayName, connectorsElemChild.getLine());
				}
				
			}
			
			if(connectorInfo.getDescription() != null) {
				
				String description = connectorInfo.getDescription();
			
				if(description.length() > 255) {
					
					throw new ApplicationException("customconnector.descriptionmaxchar", connectorsElemChild.getLine());
				}
				
				if(!description.matches("^[\\p{L}\\p{M}\\p{N}\\s\\,\\.\\(\\)\\-\\_\\ \\*\\@\\/\\\\\\!\\:\\|\\~|&amp;]*$")) {
					
					throw new ApplicationException("customconnector.description.regexvalidation", connectorsElemChild.getLine());
				}
			}
			
			
			AuthType.External authType = null;
			
			// A null auth type and an IllegalArgumentException from the getter are both reported
			// as a missing auth type.
			try {
			
				authType = connectorInfo.getAuthType();
				
				if(authType == null) {
					throw new IllegalArgumentException();
				}
			} catch(IllegalArgumentException iAE) {
				throw new ApplicationException("customconnector.authtypemissing", connectorName, connectorsElemChild.getLine());
			}
			
			switch(authType) {
			
			case OAUTH_2:
				
				ConnectorOAuthConfigInfo oauthConfigInfo = connectorInfo.getConnectorOAuthConfigInfo();
				
				if(oauthConfigInfo == null) {
					throw new ApplicationException("customconnector.oauth2.configmissing", connectorName, connectorsElemChild.getLine());
				}
				
				if(StringUtils.isBlank(oauthConfigInfo.getClientId())) {
					throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[] {connectorName, "client id"}, connectorsElemChild.getLine());
				}
				
				if(oauthConfigInfo.getClientId().length() > 1000) {
					throw new ApplicationException("customconnector.oauth2.clientidmaxchar", connectorsElemChild.getLine());
				}
				
				// Only printable ASCII from space to tilde is allowed, and the value must not be
				// empty.
				if(!oauthConfigInfo.getClientId().matches("^[\\x20-\\x7E]+$")) {
					throw new ApplicationException("customconnector.oauth2.clientid.regexvalidation", connectorsElemChild.getLine());
				}
				
				if(StringUtils.isBlank(oauthConfigInfo.getClientSecret())) {
					throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[] {connectorName, "client secret"}, connectorsElemChild.getLine());
				}
				
				// The secret arrives encrypted and is decrypted in place, so the length and
				// character checks below apply to the plain value, and the connector keeps the
				// decrypted secret from here on.
				oauthConfigInfo.setClientSecret(CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, oauthConfigInfo.getClientSecret(), 1));
				
				if(oauthConfigInfo.getClientSecret().length() > 1000) {
					throw new ApplicationException("customconnector.oauth2.clientsecretmaxchar", connectorsElemChild.getLine());
				}
				
				if(!oauthConfigInfo.getClientSecret().matches("^[\\x20-\\x7E]+$")) {
					throw new ApplicationException("customconnector.oauth2.clientsecret.regexvalidation", connectorsElemChild.getLine());
				}
				
				if(StringUtils.isBlank(oauthConfigInfo.getAuthorizeUrl())) {
					throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[] {connectorName, "authorize url"}, connectorsElemChild.getLine());
				}
				
				if(oauthConfigInfo.getAuthorizeUrl().length() > 255) {
					throw new ApplicationException("customconnector.oauth2.authorizeurlmaxchar", connectorsElemChild.getLine());
				}
				
				if(!oauthConfigInfo.getAuthorizeUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
					throw new ApplicationException("customconnector.oauth2.url.invalidformat", "authorize url", connectorsElemChild.getLine());
				}
				
				if(StringUtils.isBlank(oauthConfigInfo.getAccessTokenUrl())) {
					throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[] {connectorName, "token url"}, connectorsElemChild.getLine());
				}
				
				if(oauthConfigInfo.getAccessTokenUrl().length() > 255) {
					throw new ApplicationException("customconnector.oauth2.tokenurlmaxchar", connectorsElemChild.getLine());
				}
				
				if(!oauthConfigInfo.getAccessTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
					throw new ApplicationException("customconnector.oauth2.url.invalidformat", "token url", connectorsElemChild.getLine());
				}
				
				if(StringUtils.isBlank(oauthConfigInfo.getRefreshTokenUrl())) {
					throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[] {connectorName, "refresh token url"}, connectorsElemChild.getLine());
				}
				
				if(oauthConfigInfo.getRefreshTokenUrl().length() > 255) {
					throw new ApplicationException("customconnector.oauth2.refreshurlmaxchar", connectorsElemChild.getLine());
				}
				
				if(!oauthConfigInfo.getRefreshTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
					throw new ApplicationException("customconnector.oauth2.url.invalidformat", "refresh token url", connectorsElemChild.getLine());
				}
				
				// The revoke URL is optional, but once given it must be non-blank, at most 255
				// characters and a valid http(s) URL.
				if(oauthConfigInfo.getRevokeTokenUrl() != null) {
					
					if(StringUtils.isBlank(oauthConfigInfo.getRevokeTokenUrl())){
						throw new ApplicationException("customconnector.oauth2.revoketokenurl.notbeblank", connectorName, connectorsElemChild.getLine());
					}
					
					if(oauthConfigInfo.getRevokeTokenUrl().length() > 255) {
						throw new ApplicationException("customconnector.oauth2.revokeurlmaxchar", connectorsElemChild.getLine());
					}
					
					if(!oauthConfigInfo.getRevokeTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
						throw new ApplicationException("customconnector.oauth2.url.invalidformat", "revoke token url", connectorsElemChild.getLine());
					}
				}
				
				List<ServiceScopeInfo> scopeInfo = connectorInfo.getScopes();
				
				// Scopes may be left out, but a list that is given must hold 1 to 50 entries.
				if(scopeInfo != null) {
					if(scopeInfo.size() == 0) {
						throw new ApplicationException("customconnector.oauth2.permissionmissing", connectorName, connectorsElemChild.getLine());
					}
					
					if(scopeInfo != null && scopeInfo.size() > 50) {
						throw new ApplicationException("customconnector.oauth2.scopes.exceedslimit", connectorsElemChild.getLine());
					}
					
					
					// Both sets ignore case, so "Read" and "read" count as the same scope value or
					// display name.
					Set<String> scopeValuesSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
					Set<String> scopeDisplayNamesSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
					for(ServiceScopeInfo singleScopeInfo: scopeInfo) {
						
						if(!scopeValuesSet.add(singleScopeInfo.getValue())) {
							throw new ApplicationException("customconnector.oauth2.duplicatescope", new String[] {singleScopeInfo.getValue(), connectorName}, connectorsElemChild.getLine());
						}
						
						if(!scopeDisplayNamesSet.add(singleScopeInfo.getDisplayName())) {
							throw new ApplicationException("customconnector.oauth2.duplicatescope", new String[] {singleScopeInfo.getDisplayName(), connectorName}, connectorsElemChild.getLine());
						}
					}
				}
				
				List<ServiceAuthParam> authParams = connectorInfo.getAuthParams();
				
				if(authParams != null) {
					for(ServiceAuthParam authParam: authParams) {
						
						if(authParam.getParamType() == null) {
							throw new ApplicationException("customconnector.parameter.locationmissing", connectorName, connectorsElemChild.getLine());
						}
					}
				}
				
				List<ConnectorDynamicOAuthConfigInfo> connectorDynamicOauthConfigInfoList = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
				
				// When a list is given, it is changed in place. The callback URL entry is always
				// added, and the list is stored back at the end, so the added defaults are kept.
				connectorDynamicOauthConfigInfoList = connectorDynamicOauthConfigInfoList == null ? new ArrayList<ConnectorDynamicOAuthConfigInfo>() : connectorDynamicOauthConfigInfoList;
				
				ConnectorDynamicOAuthConfigInfo defaultOauthDynamicConfigs = ConnectorUtil.addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback");
				
				connectorDynamicOauthConfigInfoList.add(defaultOauthDynamicConfigs);
				
				boolean isBearerMarked = false;
				boolean isExpiryMarked = false;
				boolean isDelimiterMarked = false;
						
				for(ConnectorDynamicOAuthConfigInfo dynamicOauthConfigInfo: connectorDynamicOauthConfigInfoList) {
					
					OAuthConfigConstants.Advanced advancedOauthConfig = OAuthConfigConstants.fromValue(dynamicOauthConfigInfo.getApiLinkName());
					
					// The callback URL entry added above matches no case here and sets no flag.
					switch(advancedOauthConfig) {
					case BEARER_NAME: isBearerMarked = true;
									break;
					case SCOPE_DELIMITER: isDelimiterMarked = true;
									 break;
					case EXPIRY_TIME: isExpiryMarked = true;
									 break;
					}
				}
					
				// add defaults for the advanced configs that were not given
				if(!isBearerMarked) {

					connectorDynamicOauthConfigInfoList.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.BEARER_NAME));
				
				}
				
				if(!isExpiryMarked) {

					connectorDynamicOauthConfigInfoList.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.EXPIRY_TIME));
				
				}
				
				if(!isDelimiterMarked) {

					connectorDynamicOauthConfigInfoList.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.SCOPE_DELIMITER));
				
				}
				
				oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(connectorDynamicOauthConfigInfoList);
				
				break;
				
			case BASIC_AUTH:
				
				authParams = connectorInfo.getAuthParams();
				
				List<ServiceAuthParam> updatedParamsList = new ArrayList<>();
				
				if(authParams == null || authParams.isEmpty()) {
					throw new ApplicationException("customconnector.parameter.missing", new String[] {connectorName, authType.getTypeString()}, connectorsElemChild.getLine());
				}
				
				// Basic auth needs exactly two parameters, "username" and "password", each given
				// once; any other key is rejected in the switch below.
				if(authParams.size() != 2) {
					throw new ApplicationException("customconnector.parameters.basic.allowedparameters", connectorsElemChild.getLine());
				}
				
				boolean isUsernameMarked = false;
				boolean isPasswordMarked = false;
				
				for(ServiceAuthParam authParam: authParams) {
					
					String linkName = authParam.getApiLinkName();
					ServiceAuthParam updatedParam = authParam;
					if(authParam.getDisplayName() == null) {
						throw new ApplicationException("customconnector.basic.parameter.displaynamerequired", connectorsElemChild.getLine());
					}
					
					if(authParam.getApiLinkName() == null) {
						throw new ApplicationException("customconnector.basic.parameter.keyrequired", connectorsElemChild.getLine());
					}
					
					switch(linkName) {
					
					case "username": 
								
								if(isUsernameMarked) {
									throw new ApplicationException("customconnector.basic.username.alreadyexist", connectorsElemChild.getLine());
								}
								
								// The given parameter is replaced by the default one, and only its
								// display name is carried over.
								updatedParam = ConnectorUtil.defaultBasicAuthParam(true);
								isUsernameMarked = true;
								break;
					
					case "password": 
								
								if(isPasswordMarked) {
									throw new ApplicationException("customconnector.basic.password.alreadyexist", connectorsElemChild.getLine());
								}
								
								updatedParam = ConnectorUtil.defaultBasicAuthParam(false);
								isPasswordMarked= true;
								break;
								
					default: 
								throw new ApplicationException("customconnector.parameters.basic.allowedparameters", connectorsElemChild.getLine());
					}
					
					updatedParam.setDisplayName(authParam.getDisplayName());
					updatedParamsList.add(updatedParam);
				
				}
				
				connectorInfo.setAuthParams(updatedParamsList);
				break;
				
			case API_KEY:
				
				authParams = connectorInfo.getAuthParams();
				
				if(authParams == null || authParams.isEmpty()) {
					throw new ApplicationException("customconnector.parameter.missing", new String[] {connectorName, authType.getTypeString()}, connectorsElemChild.getLine());
				}
				
				// API key auth allows exactly one parameter, because an empty list is rejected
				// just above.
				if(authParams.size() > 1) {
					throw new ApplicationException("customconnector.parameters.apikey.maxlimit", connectorsElemChild.getLine());
				}
				
				for(ServiceAuthParam authParam: authParams) {
					
					if(authParam.getDisplayName() == null) {
						throw new ApplicationException("customconnector.apikey.parameter.displaynamerequired", connectorsElemChild.getLine());
					}
					
					if(authParam.getApiLinkName() == null) {
						throw new ApplicationException("customconnector.apikey.parameter.keyrequired", connectorsElemChild.getLine());
					}
					
					if(authParam.getParamType() == null) {
						throw new ApplicationException("customconnector.parameter.locationmissing", connectorName, connectorsElemChild.getLine());
					}
				}
				
				break;
				
			default:
				
				// Auth types other than OAuth 2, basic auth and API key are rejected.
				throw new ApplicationException("customconnector.invalidauthtype", authType.getTypeString(), connectorsElemChild.getLine());
			
			}
		}
	}

}
