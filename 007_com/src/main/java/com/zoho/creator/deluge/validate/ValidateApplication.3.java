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
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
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
import org.apache.commons.lang3.StringUtils;

public class ValidateApplication {

	SymbolTable symTable;

	/**
	 * Validates each connector node against the ConnectorInfo stored under its link name and
	 * throws ApplicationException with the node's line on the first violation. It also changes the
	 * connectors: it may rename them, decrypts client secrets, appends advanced OAuth settings and
	 * replaces auth parameter lists.
	 */
	private void validateConnectors(CommonTree connectorsTree) throws Exception {
		Iterator<CommonTree> connectors = connectorsTree.getChildren().iterator();
		// The symbol table must be a DelugeAppBean, or this cast throws ClassCastException.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		// perform display name uniqueness validation
		Set<String> connectorDisplayNames = new HashSet<>();
		// These are the display names already used in the account. The set is only read and
		// extended on the restore/duplication path.
		Set<String> accountConnectorDisplayNames = ConnectorUtil.getAccountConnectorDisplayNames();
		while(connectors.hasNext()) {
			CommonTree connector = connectors.next();
			String connectorLinkName = connector.getText();
			// The tree's children are link names that must exist in the app bean. A missing entry
			// leaves connectorInfo null.
			ConnectorInfo connectorInfo = (ConnectorInfo) appBean.getConnectors().get(connectorLinkName);
			String connectorDisplayName = connectorInfo.getDisplayName();
			if (connectorDisplayName == null) {
				throw new ApplicationException("customconnector.displaynamemissing", connector.getLine());
			}
			// Duplicates within this app are caught here, before the length and pattern checks.
			if (!connectorDisplayNames.add(connectorDisplayName)) {
				throw new ApplicationException("customconnector.duplicatedisplayname", connectorDisplayName, connector.getLine());
			}
			if (connectorDisplayName.length() > 50) {
				throw new ApplicationException("customconnector.displaynamemaxchar", connector.getLine());
			}
			// The first character must be a letter, mark, digit or underscore, and the "+" demands
			// at least one more character. A one-character name is therefore rejected.
			String regexForDisplayName = "^[\\p{L}\\p{M}\\p{N}\\_][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$";
			if (!connectorDisplayName.matches(regexForDisplayName)) {
				throw new ApplicationException("customconnector.displayname.regexvalidation", connector.getLine());
			}
			// On a normal save, a display name already used in the account is an error. When the
			// app is being restored or duplicated, the name is made unique instead, so the import
			// is not rejected.
			if ((!appBean.getIsRestoreApp()) && (appBean.getRequestType() == null ||
					(appBean.getRequestType() != PopulateData.ActionContext.APP_DUPLICATION && appBean.getRequestType() != PopulateData.ActionContext.APP_RESTORE))) {
				if (ConnectorUtil.isConnectorAvailableForDisplayName(connectorDisplayName)) {
					throw new ApplicationException("customconnector.displayname.alreadyexistinaccount", connectorDisplayName, connector.getLine());
				}
			}
			else {
				if (accountConnectorDisplayNames.contains(connectorDisplayName)) {
					int counter = 1;
					String correctedDisplayName = connectorDisplayName;
					// Example: if "Sales" and "Sales1" are both taken, the loop yields "Sales2".
					// Each attempt rebuilds from the full original name plus the counter.
					correctedDisplayName = correctedDisplayName.length() > 47 ? correctedDisplayName.substring(0, 47) : correctedDisplayName;
					// append a counter until the name is unique within the account
					while (accountConnectorDisplayNames.contains(correctedDisplayName)) {
						correctedDisplayName = connectorDisplayName;
						correctedDisplayName += counter++;
					}
					connectorInfo.setDisplayName(correctedDisplayName);
					connectorDisplayName = correctedDisplayName;
				}
				// Recording the final name means later connectors in this same run treat it as
				// taken.
				accountConnectorDisplayNames.add(connectorDisplayName);
			}
			// The description is optional, and the 255-character and pattern checks run only when
			// one is present.
			if (connectorInfo.getDescription() != null) {
				String description = connectorInfo.getDescription();
				if (description.length() > 255) {
					throw new ApplicationException("customconnector.descriptionmaxchar", connector.getLine());
				}
				// The "*" accepts an empty description.
				String regexForDescription = "^[\\p{L}\\p{M}\\p{N}\\s\\,\\.\\(\\)\\-\\_\\ \\*\\@\\/\\\\\\!\\:\\|\\~|&amp;]*$";
				if (!description.matches(regexForDescription)) {
					throw new ApplicationException("customconnector.description.regexvalidation", connector.getLine());
				}
			}
			AuthType.External authVariant;
			// A null auth type and an IllegalArgumentException from the getter are both reported
			// as a missing auth type.
			try {
				authVariant = connectorInfo.getAuthType();
				if (authVariant == null) {
					throw new IllegalArgumentException();
				}
			}
			catch (IllegalArgumentException iAE) {
				throw new ApplicationException("customconnector.authtypemissing", connectorLinkName, connector.getLine());
			}
			// Only the cases below are accepted. Any other auth type falls to the default branch
			// and is rejected.
			switch(authVariant) {
				case OAUTH_1 : {
					ConnectorOAuthConfigInfo oauthConfigInfo = connectorInfo.getConnectorOAuthConfigInfo();
					if (oauthConfigInfo == null) {
						throw new ApplicationException("customconnector.oauth2.configmissing", connectorLinkName, connector.getLine());
					}
					if (StringUtils.isBlank(oauthConfigInfo.getClientId())) {
						throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{connectorLinkName, "consumer key"}, connector.getLine());
					}
					if (oauthConfigInfo.getClientId().length() > 1000) {
						throw new ApplicationException("customconnector.oauth1.consumerkeymaxchar", connector.getLine());
					}
					if (StringUtils.isBlank(oauthConfigInfo.getClientSecret())) {
						throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{connectorLinkName, "consumer secret"}, connector.getLine());
					}
					// The secret is replaced with its decrypted form here. The 1000-character
					// limit therefore applies to the plaintext, and the connector keeps the
					// plaintext secret afterwards. Decryption runs only after the blank check has
					// passed.
					oauthConfigInfo.setClientSecret(CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, oauthConfigInfo.getClientSecret()));
					if (oauthConfigInfo.getClientSecret().length() > 1000) {
						throw new ApplicationException("customconnector.oauth1.consumersecretmaxchar", connector.getLine());
					}
					if (StringUtils.isBlank(oauthConfigInfo.getAuthorizeUrl())) {
						throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{connectorLinkName, "authorize url"}, connector.getLine());
					}
					if (oauthConfigInfo.getAuthorizeUrl().length() > 255) {
						throw new ApplicationException("customconnector.oauth2.authorizeurlmaxchar", connector.getLine());
					}
					if (!oauthConfigInfo.getAuthorizeUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
						throw new ApplicationException("customconnector.oauth2.url.invalidformat", "authorize url", connector.getLine());
					}
					if (StringUtils.isBlank(oauthConfigInfo.getAccessTokenUrl())) {
						throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{connectorLinkName, "token url"}, connector.getLine());
					}
					if (oauthConfigInfo.getAccessTokenUrl().length() > 255) {
						throw new ApplicationException("customconnector.oauth2.tokenurlmaxchar", connector.getLine());
					}
					if (!oauthConfigInfo.getAccessTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
						throw new ApplicationException("customconnector.oauth2.url.invalidformat", "token url", connector.getLine());
					}
					// The request token and revoke URLs are optional. A null value skips them, but
					// a present blank value is rejected.
					if (oauthConfigInfo.getRefreshTokenUrl() != null) {
						if (StringUtils.isBlank(oauthConfigInfo.getRefreshTokenUrl())) {
							throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{connectorLinkName, "request token url"}, connector.getLine());
						}
						if (oauthConfigInfo.getRefreshTokenUrl().length() > 255) {
							throw new ApplicationException("customconnector.oauth1.requesturlmaxchar", connector.getLine());
						}
						if (!oauthConfigInfo.getRefreshTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
							throw new ApplicationException("customconnector.oauth2.url.invalidformat", "request token url", connector.getLine());
						}
					}
					if (oauthConfigInfo.getRevokeTokenUrl() != null) {
						if (StringUtils.isBlank(oauthConfigInfo.getRevokeTokenUrl())) {
							throw new ApplicationException("customconnector.oauth2.revoketokenurl.notbeblank", connectorLinkName, connector.getLine());
						}
						if (oauthConfigInfo.getRevokeTokenUrl().length() > 255) {
							throw new ApplicationException("customconnector.oauth2.revokeurlmaxchar", connector.getLine());
						}
						if (!oauthConfigInfo.getRevokeTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
							throw new ApplicationException("customconnector.oauth2.url.invalidformat", "revoke token url", connector.getLine());
						}
					}
					// OAuth 1 parameters need only a location. Display name and key are not
					// checked here.
					List<ConnectorParameter> authParams = connectorInfo.getAuthParams();
					if (authParams != null) {
						for (ConnectorParameter param : authParams) {
							if (param.getParamType() == null) {
								throw new ApplicationException("customconnector.parameter.locationmissing", connectorLinkName, connector.getLine());
							}
						}
					}
					// The callback URL entry is always appended. A null list is replaced by a new
					// one, which is then stored back on the config.
					List<ConnectorDynamicOAuthConfigInfo> dynamicConfigs = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					dynamicConfigs = dynamicConfigs == null ? new ArrayList<>() : dynamicConfigs;
					ConnectorDynamicOAuthConfigInfo dynamicConfig = ConnectorUtil.addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback");
					dynamicConfigs.add(dynamicConfig);
					oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicConfigs);
					break;
				}
				case OAUTH_2 : {
					ConnectorOAuthConfigInfo oauthConfigInfo = connectorInfo.getConnectorOAuthConfigInfo();
					if (oauthConfigInfo == null) {
						throw new ApplicationException("customconnector.oauth2.configmissing", connectorLinkName, connector.getLine());
					}
					if (StringUtils.isBlank(oauthConfigInfo.getClientId())) {
						throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{connectorLinkName, "client id"}, connector.getLine());
					}
					if (oauthConfigInfo.getClientId().length() > 1000) {
						throw new ApplicationException("customconnector.oauth2.clientidmaxchar", connector.getLine());
					}
					// Only printable ASCII (space through tilde) is allowed, so tabs, newlines and
					// non-ASCII characters fail. At least one character is required.
					String regexForClientId = "^[\\x20-\\x7E]+$";
					if (!oauthConfigInfo.getClientId().matches(regexForClientId)) {
						throw new ApplicationException("customconnector.oauth2.clientid.regexvalidation", connector.getLine());
					}
					// The callback entry is added before the scan below, so the scan also visits
					// it. It matches none of the cases and sets no flag.
					List<ConnectorDynamicOAuthConfigInfo> dynamicConfigs = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					dynamicConfigs = dynamicConfigs == null ? new ArrayList<>() : dynamicConfigs;
					ConnectorDynamicOAuthConfigInfo dynamicConfig = ConnectorUtil.addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback");
					dynamicConfigs.add(dynamicConfig);
					boolean isBearerMarked = false;
					boolean isExpiryMarked = false;
					boolean isDelimiterMarked = false;
					boolean isGrantTypeMarked = false;
					boolean isClientCredential = false;
					boolean isAuthCodeWithPKCE = false;
					boolean isClientAuthenticationMarked = false;
					// The flags record which advanced settings were supplied. The grant type value
					// also decides which fields are required further down.
					for (ConnectorDynamicOAuthConfigInfo dynamicConfiguration : dynamicConfigs) {
						OAuthConfigConstants.Advanced advancedOauthConfig = (OAuthConfigConstants.Advanced) OAuthConfigConstants.fromValue(dynamicConfiguration.getApiLinkName());
						switch (advancedOauthConfig) {
							case BEARER_NAME : {
								isBearerMarked = true;
								break;
							}
							case SCOPE_DELIMITER : {
								isDelimiterMarked = true;
								break;
							}
							case EXPIRY_TIME : {
								isExpiryMarked = true;
								break;
							}
							case CLIENT_AUTHENTICATION : {
								isClientAuthenticationMarked = true;
								break;
							}
							case GRANT_TYPE : {
								isGrantTypeMarked = true;
								if ("client_credentials".equals(dynamicConfiguration.getValue())) {
									isClientCredential = true;
								}
								else if ("auth_code_with_pkce".equals(dynamicConfiguration.getValue())) {
									isAuthCodeWithPKCE = true;
								}
								break;
							}
						}
					}
					// The PKCE grant must not carry a client secret. Every other grant type
					// requires one.
					if(!isAuthCodeWithPKCE) {
						if (StringUtils.isBlank(oauthConfigInfo.getClientSecret())) {
							throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{connectorLinkName, "client secret"}, connector.getLine());
						}
						// Same as OAuth 1: decrypt first, so the length and character checks below
						// see the plaintext secret.
						oauthConfigInfo.setClientSecret(CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, oauthConfigInfo.getClientSecret()));
						if (oauthConfigInfo.getClientSecret().length() > 1000) {
							throw new ApplicationException("customconnector.oauth2.clientsecretmaxchar", connector.getLine());
						}
						if (!oauthConfigInfo.getClientSecret().matches(regexForClientId)) {
							throw new ApplicationException("customconnector.oauth2.clientsecret.regexvalidation", connector.getLine());
						}
					}
					else if(StringUtils.isNotBlank(oauthConfigInfo.getClientSecret())) {
						throw new ApplicationException("customconnector.oauth2.pkce.configuration.invalidproperty", "client secret", connector.getLine());
					}
					// The client_credentials grant has no user authorization step. Authorize,
					// refresh and revoke URLs must therefore be absent, and any non-null value is
					// rejected, even an empty string.
					if(!isClientCredential) {
						if (StringUtils.isBlank(oauthConfigInfo.getAuthorizeUrl())) {
							throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{connectorLinkName, "authorize url"}, connector.getLine());
						}
						if (oauthConfigInfo.getAuthorizeUrl().length() > 255) {
							throw new ApplicationException("customconnector.oauth2.authorizeurlmaxchar", connector.getLine());
						}
						if (!oauthConfigInfo.getAuthorizeUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
							throw new ApplicationException("customconnector.oauth2.url.invalidformat", "authorize url", connector.getLine());
						}
						if (oauthConfigInfo.getRefreshTokenUrl() != null) {
							if (StringUtils.isBlank(oauthConfigInfo.getRefreshTokenUrl())) {
								throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{connectorLinkName, "refresh token url"}, connector.getLine());
							}
							if (oauthConfigInfo.getRefreshTokenUrl().length() > 255) {
								throw new ApplicationException("customconnector.oauth2.refreshurlmaxchar", connector.getLine());
							}
							if (!oauthConfigInfo.getRefreshTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
								throw new ApplicationException("customconnector.oauth2.url.invalidformat", "refresh token url", connector.getLine());
							}
						}
						if (oauthConfigInfo.getRevokeTokenUrl() != null) {
							if (StringUtils.isBlank(oauthConfigInfo.getRevokeTokenUrl())) {
								throw new ApplicationException("customconnector.oauth2.revoketokenurl.notbeblank", connectorLinkName, connector.getLine());
							}
							if (oauthConfigInfo.getRevokeTokenUrl().length() > 255) {
								throw new ApplicationException("customconnector.oauth2.revokeurlmaxchar", connector.getLine());
							}
							if (!oauthConfigInfo.getRevokeTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
								throw new ApplicationException("customconnector.oauth2.url.invalidformat", "revoke token url", connector.getLine());
							}
						}
					}
					else {
						if(oauthConfigInfo.getAuthorizeUrl() != null) {
							throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", "authorize url", connector.getLine());
						}
						if(oauthConfigInfo.getRefreshTokenUrl() != null) {
							throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", "refresh token url", connector.getLine());
						}
						if (oauthConfigInfo.getRevokeTokenUrl() != null) {
							throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", "revoke token url", connector.getLine());
						}
					}
					// A token URL is required for every grant type.
					if (StringUtils.isBlank(oauthConfigInfo.getAccessTokenUrl())) {
						throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{connectorLinkName, "token url"}, connector.getLine());
					}
					if (oauthConfigInfo.getAccessTokenUrl().length() > 255) {
						throw new ApplicationException("customconnector.oauth2.tokenurlmaxchar", connector.getLine());
					}
					if (!oauthConfigInfo.getAccessTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
						throw new ApplicationException("customconnector.oauth2.url.invalidformat", "token url", connector.getLine());
					}
					List<ServiceScopeInfo> scopes = connectorInfo.getScopes();
					// A null scope list is accepted, but an explicitly empty one is rejected. At
					// most 50 scopes are allowed.
					if (scopes != null) {
						if (scopes.size() == 0) {
							throw new ApplicationException("customconnector.oauth2.permissionmissing", connectorLinkName, connector.getLine());
						}
						if (scopes != null && scopes.size() > 50) {
							throw new ApplicationException("customconnector.oauth2.scopes.exceedslimit", connector.getLine());
						}
						// The comparison ignores case, so "Read" and "read" count as duplicates.
						// Values and display names are checked independently of each other.
						Set<String> scopeSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
						Set<String> scopeNameSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
						for (ServiceScopeInfo scope : scopes) {
							if (!scopeSet.add(scope.getValue())) {
								throw new ApplicationException("customconnector.oauth2.duplicatescope", new String[]{scope.getValue(), connectorLinkName}, connector.getLine());
							}
							if (!scopeNameSet.add(scope.getDisplayName())) {
								throw new ApplicationException("customconnector.oauth2.duplicatescope", new String[]{scope.getDisplayName(), connectorLinkName}, connector.getLine());
							}
						}
					}
					List<ConnectorParameter> authParams = connectorInfo.getAuthParams();
					if (authParams != null) {
						for (ConnectorParameter param : authParams) {
							if (param.getParamType() == null) {
								throw new ApplicationException("customconnector.parameter.locationmissing", connectorLinkName, connector.getLine());
							}
						}
					}
					// Defaults are appended only for settings that were not supplied, so explicit
					// values are never overridden by a default.
					if(!isBearerMarked) {
						dynamicConfigs.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.BEARER_NAME));
					}
					if(!isExpiryMarked){
						dynamicConfigs.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.EXPIRY_TIME));
					}
					if(!isDelimiterMarked) {
						dynamicConfigs.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.SCOPE_DELIMITER));
					}
					if(!isGrantTypeMarked) {
						dynamicConfigs.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.GRANT_TYPE));
					}
					if(!isClientAuthenticationMarked) {
						dynamicConfigs.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.CLIENT_AUTHENTICATION));
					}
					oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicConfigs);
					break;
				}
				// Both types share one rule: exactly one parameter, with a display name, a key and
				// a location. A null or empty list is rejected.
				case BEARER_TOKEN:
				case API_KEY : {
					List<ConnectorParameter> authParams = connectorInfo.getAuthParams();
					if (authParams != null && !authParams.isEmpty()) {
						if (authParams.size() > 1) {
							throw new ApplicationException("customconnector.parameters.apikey.maxlimit", connector.getLine());
						}
						for (ConnectorParameter param : authParams) {
							if (param.getDisplayName() == null) {
								throw new ApplicationException("customconnector.apikey.parameter.displaynamerequired", connector.getLine());
							}
							if (param.getApiLinkName() == null) {
								throw new ApplicationException("customconnector.apikey.parameter.keyrequired", connector.getLine());
							}
							if (param.getParamType() == null) {
								throw new ApplicationException("customconnector.parameter.locationmissing", connectorLinkName, connector.getLine());
							}
						}
					}
					else {
						throw new ApplicationException("customconnector.parameter.missing", new String[]{connectorLinkName, authVariant.getTypeString()}, connector.getLine());
					}
					break;
				}
				case BASIC_AUTH : {
					List<ConnectorParameter> authParams = connectorInfo.getAuthParams();
					List<ConnectorParameter> updatedParamsList = new ArrayList<>();
					if (authParams != null && !authParams.isEmpty()) {
						// Exactly two parameters are allowed, one keyed "username" and one keyed
						// "password". A repeat or any other key is rejected.
						if(authParams.size() != 2) {
							throw new ApplicationException("customconnector.parameters.basic.allowedparameters", connector.getLine());
						}
						boolean isUsernameMarked = false;
						boolean isPasswordMarked = false;
						for (ConnectorParameter param : authParams) {
							ConnectorParameter updatedParam;
							String paramApiLinkName = param.getApiLinkName();
							updatedParam = param;
							if (param.getDisplayName() == null) {
								throw new ApplicationException("customconnector.basic.parameter.displaynamerequired", connector.getLine());
							}
							if (param.getApiLinkName() == null) {
								throw new ApplicationException("customconnector.basic.parameter.keyrequired", connector.getLine());
							}
							// The key null check above must stay before this switch, because
							// switching on a null String throws NullPointerException.
							switch (paramApiLinkName){
								case "username": {
									if(isUsernameMarked) {
										throw new ApplicationException("customconnector.basic.username.alreadyexist", connector.getLine());
									}
									// The supplied parameter is replaced by a default one. Only
									// its display name is carried over below.
									updatedParam = ConnectorUtil.defaultBasicAuthParam(true);
									isUsernameMarked = true;
									break;
								}
								case "password": {
									if(isPasswordMarked) {
										throw new ApplicationException("customconnector.basic.password.alreadyexist", connector.getLine());
									}
									updatedParam = ConnectorUtil.defaultBasicAuthParam(false);
									isPasswordMarked = true;
									break;
								}
								default :{
									throw new ApplicationException("customconnector.parameters.basic.allowedparameters", connector.getLine());
								}
							}
							updatedParam.setDisplayName(param.getDisplayName());
							updatedParamsList.add(updatedParam);
						}
						connectorInfo.setAuthParams(updatedParamsList);
					}
					else {
						throw new ApplicationException("customconnector.parameter.missing", new String[]{connectorLinkName, authVariant.getTypeString()}, connector.getLine());
					}
					break;
				}
				case AWS_SIGNATURE : {
					List<ConnectorParameter> awsAuthParams = connectorInfo.getAuthParams();
					List<ConnectorParameter> updatedParamsList = new ArrayList<>();
					if (awsAuthParams != null && !awsAuthParams.isEmpty()) {
						// Exactly two parameters are allowed, keyed "aws_region" and
						// "aws_service_name", and each key may appear only once.
						if(awsAuthParams.size() != 2) {
							throw new ApplicationException("customconnector.parameters.aws.allowedparameters", connector.getLine());
						}
						boolean isAWSRegionMarked = false;
						boolean isAWSServiceNameMarked = false;
						for (ConnectorParameter param : awsAuthParams) {
							ConnectorParameter updatedParam;
							String paramApiLinkName = param.getApiLinkName();
							updatedParam = param;
							switch (paramApiLinkName) {
								case "aws_region": {
									if (isAWSRegionMarked) {
										throw new ApplicationException("customconnector.awssignature.region.alreadyexist", connector.getLine());
									}
									updatedParam = ConnectorUtil.defaultBasicAuthParam(false);
									isAWSRegionMarked = true;
									break;
								}
								case "aws_service_name": {
									if (isAWSServiceNameMarked) {
										throw new ApplicationException("customconnector.awssignature.servicename.alreadyexist", connector.getLine());
									}
									updatedParam = ConnectorUtil.defaultBasicAuthParam(false);
									isAWSServiceNameMarked = true;
									break;
								}
								default: {
									throw new ApplicationException("customconnector.parameters.aws.allowedparameters", connector.getLine());
								}
							}
							// Each rebuilt parameter is hidden, optional and string-typed. Only
							// the key, display name and initial value are kept from the input.
							updatedParam.setVisible(false);
							updatedParam.setMandatory(false);
							updatedParam.setDataType(ConnectorParameter.ParamDataType.STRING);
							updatedParam.setApiLinkName(paramApiLinkName);
							updatedParam.setDisplayName(param.getDisplayName());
							updatedParam.setInitialValue(param.getInitialValue());
							updatedParamsList.add(updatedParam);
						}
						// The rebuilt list goes through ConnectorUtil.populateAWSDefaultParams
						// before it replaces the connector's auth parameters.
						ConnectorUtil.populateAWSDefaultParams(updatedParamsList);
						connectorInfo.setAuthParams(updatedParamsList);
					}
					else {
						throw new ApplicationException("customconnector.configuration.missing", new String[]{connectorLinkName, authVariant.getTypeString()}, connector.getLine());
					}
					break;
				}
				default : {
					throw new ApplicationException("customconnector.invalidauthtype", authVariant.getTypeString(), connector.getLine());
				}
			}
		}
	}
}
