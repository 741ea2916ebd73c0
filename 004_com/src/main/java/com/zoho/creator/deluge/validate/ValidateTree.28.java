package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
    
    SymbolTable symTable = null;
	public void convertConnectorTreeIntoObject(CommonTree connectorsTree) throws Exception {
		Iterator<CommonTree> connctorsIterator = connectorsTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		// Custom connectors are accepted only when SpaceUtil.isC6Account() holds; an empty
		// connectors block passes on any account because the iterator has nothing to check.
		if(connctorsIterator.hasNext() && !SpaceUtil.isC6Account()) {
			throw new ApplicationException("customconnector.notsupported", "",connectorsTree.getLine());
		}
		while (connctorsIterator.hasNext()) {
			CommonTree connectorTree = connctorsIterator.next();
			String connectorLinkName = connectorTree.getText();
			// The length test runs before the pattern so that names over 50 characters get their
			// own message. The pattern also caps length at 1 + 49 = 50 and requires a leading
			// letter, so "1abc" fails here.
			if(connectorLinkName.length() > 50) {
				throw new ApplicationException("customconnector.linknamemaxchar",connectorTree.getLine());
			}
			if(!connectorLinkName.matches("^[A-Za-z][A-Za-z0-9_]{0,49}$")) {
				throw new ApplicationException("customconnector.linkname.regexvalidation",connectorTree.getLine());
			}
			// Connectors from earlier iterations are already registered in appBean, so a link name
			// repeated within the same tree is rejected here too.
			if (appBean.hasConnector(connectorLinkName)) {
				throw new ApplicationException("customconnector.duplicatelinkname", connectorLinkName,connectorTree.getLine());
			}
			ConnectorInfo userConnectorInfo = new ConnectorInfo();
			userConnectorInfo.setLinkName(connectorLinkName);
			Iterator<CommonTree> connectorAttributeIterator = connectorTree.getChildren().iterator();
			while (connectorAttributeIterator.hasNext()) {
				CommonTree connectorAttribute = connectorAttributeIterator.next();
				int lexerType = connectorAttribute.getType();
				// 49: attribute node, 740: configuration block
				if (lexerType == 49) {
					convertConnectorAttributeTreeIntoObject(connectorAttribute, userConnectorInfo);
				} else if (lexerType == 740) {
					convertConfigurationTreeIntoObject(connectorAttribute, userConnectorInfo);
				}
			}
			// The connector is registered only after all its attributes have been converted. A
			// failure leaves this connector unregistered, but connectors registered in earlier
			// iterations stay.
			appBean.setConnector(connectorLinkName, userConnectorInfo);
		}

	}
	
	/**
	 * Each child of the configuration block is one labelled attribute. PERMISSIONS and PARAMETERS
	 * are parsed into scopes and auth params. Any attribute the enum marks as OAuth2 is then
	 * stored either as a dynamic config entry or through its bean setter.
	 */
	private void convertConfigurationTreeIntoObject(CommonTree oauthConfigTree, ConnectorInfo userConnectorInfo) throws Exception {
		Iterator<CommonTree> oauthConfigIter = oauthConfigTree.getChildren().iterator();
		while(oauthConfigIter.hasNext()){
			CommonTree oauthConfigAttribute = oauthConfigIter.next();	
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(oauthConfigAttribute);
			String attributeLabelName = (String) attributeEntity.get("LABEL").toString();
			String value =(String)attributeEntity.get("LABELCONTENT").toString();
			value = removeQuotesAndEscapeChars(value);
			AppSyntax.CONNECTOR_CONFIGURATIONS enumVal = AppSyntax.CONNECTOR_CONFIGURATIONS.getProperty(attributeLabelName);
			if(enumVal == null) {
				throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty",attributeLabelName,oauthConfigAttribute.getLine());
			}
			switch (enumVal) {
			case PERMISSIONS:{
				// 221: label content node, 12: list of scope entries
				CommonTree labelContent = (CommonTree) oauthConfigAttribute.getFirstChildWithType(221);
				CommonTree permissionsTree = (CommonTree) labelContent.getFirstChildWithType(12);
				Iterator<CommonTree> permissionJsonsIter = permissionsTree.getChildren().iterator();
				List<ServiceScopeInfo> scopes = new ArrayList<ServiceScopeInfo>();
				while(permissionJsonsIter.hasNext()) {
					CommonTree permissionJsonTree = permissionJsonsIter.next();
					String scopeValue = permissionJsonTree.getChild(0).toString();
					String scopeDisplayName = permissionJsonTree.getChild(1).toString();
					scopeValue = removeQuotesAndEscapeChars(scopeValue);
					scopeDisplayName = removeQuotesAndEscapeChars(scopeDisplayName);
					// Scope failures report the line of the permissions list, not the line of the
					// individual entry.
					if(!scopeDisplayName.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
						throw new ApplicationException("customconnector.oauth2.scope.regexvalidation",permissionsTree.getLine());
					}
					if(scopeDisplayName.length() > 50) {
						throw new ApplicationException("customconnector.oauth2.scope.displaynamemaxchar", permissionsTree.getLine());
					}
					if(scopeValue.length() > 255) {
						throw new ApplicationException("customconnector.oauth2.scope.valuemaxchar", permissionsTree.getLine());
					}
					ServiceScopeInfo scopeInfo = new ServiceScopeInfo();
					scopeInfo.setValue(scopeValue);
					scopeInfo.setDisplayName(scopeDisplayName);
					scopes.add(scopeInfo);
				}
				// This replaces any previous list, so a repeated PERMISSIONS attribute keeps only
				// the last one.
				userConnectorInfo.setScopes(scopes);
				break;
			}
			case PARAMETERS: {
				userConnectorInfo.setAuthParams(convertConnectorParameterConfig(oauthConfigAttribute, userConnectorInfo.getLinkName()));
				break;
			}
			default:
				break;
			}
			if (enumVal.isOAuth2Config()) {
				ConnectorOAuthConfigInfo oauthConfigInfo = userConnectorInfo.getConnectorOAuthConfigInfo();
				oauthConfigInfo = oauthConfigInfo == null ? new ConnectorOAuthConfigInfo() : oauthConfigInfo;
				if(enumVal.isDynamicOAuthConfig()) {
					List<ConnectorDynamicOAuthConfigInfo> dynamicConfigs = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					dynamicConfigs = dynamicConfigs == null ? new ArrayList<ConnectorDynamicOAuthConfigInfo>() : dynamicConfigs;
					ConnectorDynamicOAuthConfigInfo dynamicOAuthConfigInfo = new ConnectorDynamicOAuthConfigInfo();
					// Dynamic OAuth attributes are expected to map to an
					// OAuthConfigConstants.Advanced constant. Any other result fails this cast.
					OAuthConfigConstants.Advanced advancedOauthConfig = (OAuthConfigConstants.Advanced) OAuthConfigConstants.fromValue(enumVal.getMethodName());
					switch (advancedOauthConfig) {
							case BEARER_NAME: {
								if (value.length() > 100) {
									throw new ApplicationException("customconnector.oauth2.bearer.namemaxchar", oauthConfigAttribute.getLine());
								}
								if (!value.matches("^[A-Za-z0-9]+$")) {
									throw new ApplicationException("customconnector.oauth2.bearer.regexvalidation", oauthConfigAttribute.getLine());
								}
								break;
							}
							case SCOPE_DELIMITER:{
								// Exactly one character is allowed: a space, a comma or a plus.
								if(!value.matches("^[ ,+]$")) {
									throw new ApplicationException("customconnector.oauth2.scope.delimiterregexfailed", oauthConfigAttribute.getLine());
								}
								break;
							}
							case EXPIRY_TIME:{
								try {
									// A non-numeric value, or one outside int range, raises
									// NumberFormatException and is reported as an invalid expiry.
									// The ApplicationExceptions thrown inside this block are not
									// caught by that handler.
									Integer expiryTime = Integer.valueOf(value);	
									if(expiryTime < ConnectorUtil.MIN_EXPIRY_TIME_SECONDS) {
										throw new ApplicationException("customconnector.oauth2.greaterthanminexpirytime", oauthConfigAttribute.getLine());
									}
									if(expiryTime > ConnectorUtil.MAX_EXPIRY_TIME_SECONDS) {
										throw new ApplicationException("customconnector.oauth2.lesserthanmaxexpirytime", oauthConfigAttribute.getLine());
									}
									// The value is given in seconds and stored in milliseconds.
									// For example, 3600 becomes "3600000".
									expiryTime = expiryTime * 1000;
									value = expiryTime.toString();
								}catch(NumberFormatException nFE) {
									throw new ApplicationException("customconnector.oauth2.invalidexpirytimevalue", oauthConfigAttribute.getLine());
								}							
								break;
							}
							default:
								break;
						}
						// The display name and the API link name both come from the constant's
						// value, not from user input.
						dynamicOAuthConfigInfo.setDisplayName(advancedOauthConfig.getValue());
						dynamicOAuthConfigInfo.setApiLinkName(advancedOauthConfig.getValue());
						dynamicOAuthConfigInfo.setType(advancedOauthConfig.getType());
						dynamicOAuthConfigInfo.setValue(value);
						// Each dynamic attribute appends one entry, so a repeated attribute
						// produces several entries.
						dynamicConfigs.add(dynamicOAuthConfigInfo);
						oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicConfigs);
				}
				else {
					// The setter is resolved by method name and data type, and the value is
					// converted to that type.
					invokeBeanMethod(oauthConfigInfo, enumVal.getDataType(), enumVal.getMethodName(), value);
					userConnectorInfo.setConnectorOAuthConfigInfo(oauthConfigInfo);
				}
			}
		}
	}
	
	/**
	 * Each JSON object in the block becomes one ServiceAuthParam. Keys and display names must be
	 * unique across the whole connector, compared case-insensitively, so "Token" and "token"
	 * clash. Within one object, each property may appear only once.
	 */
	private List<ServiceAuthParam> convertConnectorParameterConfig(CommonTree oauthConfigAttribute,String connectorLinkName) throws ApplicationException {
		// 221: label content node, 11: block of parameter entries
		CommonTree labelContent = (CommonTree) oauthConfigAttribute.getFirstChildWithType(221);
		CommonTree bcTree = (CommonTree) labelContent.getFirstChildWithType(11);
		List<ServiceAuthParam> authParamsList = new ArrayList<ServiceAuthParam>();
		Set<String> paramDisplayNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Set<String> paramKeySet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Iterator<CommonTree> jsonsTreeIter = bcTree.getChildren().iterator();
		while(jsonsTreeIter.hasNext()) {
			CommonTree jsonTree = jsonsTreeIter.next();
			ServiceAuthParam authParam = new ServiceAuthParam();
			boolean isVisibilityMarked = false;
			boolean isMandatoryMarked = false;
			Iterator<CommonTree> keyValueIterator = jsonTree.getChildren().iterator();
			while(keyValueIterator.hasNext()) {
				CommonTree keyValue = keyValueIterator.next();
				String jsonKey = keyValue.getChild(0).toString();
				String jsonValue = keyValue.getChild(1).toString();
				jsonKey = removeQuotesAndEscapeChars(jsonKey);
				jsonValue = removeQuotesAndEscapeChars(jsonValue);
				AppSyntax.CONNECTOR_AUTH_PARAMS authParamProperty = AppSyntax.CONNECTOR_AUTH_PARAMS.getProperty(jsonKey);
				if(authParamProperty == null) {
					throw new ApplicationException("customconnector.parameter.invalidparameterkey",jsonKey,keyValue.getLine());
				}
				switch(authParamProperty) {
					case KEY:
						if(authParam.getApiLinkName() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam",new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						// The key is recorded before the length check. Any failure aborts the
						// whole conversion, so the set is never reused after an error.
						if(!paramKeySet.add(jsonValue)) {
							throw new ApplicationException("customconnector.parameter.duplicatekey",jsonValue, keyValue.getLine());
						}
						if(jsonValue.length() > 255) {
							throw new ApplicationException("customconnector.parameter.keymaxchar", keyValue.getLine());
						}
						authParam.setApiLinkName(jsonValue);
						break;
					case LOCATION:
						if(authParam.getParamType() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						try {
							// Unknown locations throw IllegalArgumentException, which is reported
							// as an invalid location value.
							ServiceAuthParam.ParamLocation paramLocation = ServiceAuthParam.ParamLocation.fromStringValue(jsonValue);
							authParam.setParamType(paramLocation.getIntValue());
						}
						catch(IllegalArgumentException iAE) {
							throw new ApplicationException("customconnector.parameter.invalidlocationvalue",jsonValue,keyValue.getLine());
						}
						break;
					case DISPLAY_NAME:
						if(authParam.getDisplayName() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam",new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						if(!paramDisplayNameSet.add(jsonValue)) {
							throw new ApplicationException("customconnector.parameter.duplicatedisplayname", jsonValue, keyValue.getLine());
						}
						if(jsonValue.length() > 50) {
							throw new ApplicationException("customconnector.parameter.namemaxchar", keyValue.getLine());	
						}
						if(!jsonValue.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
							throw new ApplicationException("customconnector.parametername.regexvalidation",keyValue.getLine());
						}
						authParam.setDisplayName(jsonValue);
						break;
					default:
						// Properties known to CONNECTOR_AUTH_PARAMS but not handled above are
						// rejected the same way as unknown keys.
						throw new ApplicationException("customconnector.parameter.invalidparameterkey",jsonKey,keyValue.getLine());
				}
			}
			// Every parameter is forced to be mandatory, visible and of string type whatever the
			// input says. An object without KEY, LOCATION or DISPLAY_NAME is still added, with
			// those fields unset.
			authParam.setMandatory(true);
			authParam.setVisible(true);
			authParam.setDataType(ServiceAuthParam.ParamDataType.STRING);
			authParamsList.add(authParam);
		}
		return authParamsList;
	}

	private void convertConnectorAttributeTreeIntoObject(CommonTree connectorAttribute, ConnectorInfo userConnectorInfo) throws Exception {
		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(connectorAttribute);
		String attributeLabelName = (String) attributeEntity.get("LABEL").toString();
		String value =(String) attributeEntity.get("LABELCONTENT").toString();
		value = removeQuotesAndEscapeChars(value);
		AppSyntax.CONNECTOR_PROPERTIES enumVal = AppSyntax.CONNECTOR_PROPERTIES.getProperty(attributeLabelName);
		if(enumVal == null) {
			throw new ApplicationException("customconnector.invalidproperty",attributeLabelName,connectorAttribute.getLine());
		}
		switch(enumVal) {
		case AUTH_TYPE:
			try {
				// AuthType.fromValue throws IllegalArgumentException for an unrecognised value,
				// which is mapped to the invalid-auth-type error.
				userConnectorInfo.setAuthType(AuthType.fromValue(value));
			}
			catch(IllegalArgumentException iAE) {
				throw new ApplicationException("customconnector.invalidauthtype", value, connectorAttribute.getLine());
			}
			break;
		default:
			invokeBeanMethod(userConnectorInfo, enumVal.getDataType(), enumVal.getMethodName(), value);
			break;
		}
	}
	public void convertDatasourceTreeIntoObject(CommonTree datasourcesTree) throws Exception {
		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		 
		while (datasources.hasNext()) {
			CommonTree datasource = datasources.next();
			String datasourceLinkName = datasource.getText();
			// Datasources declared earlier in this tree are already registered, so duplicates
			// within the tree are caught here.
			if (appBean.hasDatasource(datasourceLinkName)) {
				throw new ApplicationException("datasource.redundantlinkname", datasourceLinkName, datasource.getLine());
			}
				
			if (datasourceLinkName.length() > 200) {
				throw new ApplicationException("datasource.linknamemaxchar", datasourceLinkName, datasource.getLine());
			}
			ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
			moduleInfo.setLinkName(datasourceLinkName);
			Iterator<CommonTree> datasourceProps = datasource.getChildren().iterator();
			
			List<String> fieldLinkNames = new ArrayList<>();
			List<String> fieldApiNames = new ArrayList<>();
			
			boolean isConnectionAlreadyFoundInTree = false;
			boolean isIdentifierFieldAvlInTree = false;
			while (datasourceProps.hasNext()) {
				CommonTree property = datasourceProps.next();
				int type = property.getType();
				// 49: attribute node; any other child is a field definition
				if (type == 49) {
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(property);
					String labelName = (String) attributeEntity.get("LABEL").toString();
					String value =(String)attributeEntity.get("LABELCONTENT").toString();
					AppSyntax.DATASOURCE_PROPERTIES datasourceProp = AppSyntax.DATASOURCE_PROPERTIES.getProperty(labelName);
					// The display-name limit is 200 characters, the same as the link-name limit.
					if(AppSyntax.DATASOURCE_PROPERTIES.DISPLAY_NAME == datasourceProp && value!=null && value.length() > 200) {
						throw new ApplicationException("datasource.dispnamemaxchar", labelName, property.getLine());
					}
					if (datasourceProp != null) {
						switch(datasourceProp) {
							// SYSTEM_CONNECTION and CONNECTION share one slot. A datasource may
							// have either one, but not both and not the same one twice.
							case SYSTEM_CONNECTION:
							case CONNECTION:
								if (isConnectionAlreadyFoundInTree) {
									throw new ApplicationException("datasource.morethanoneconnection", datasourceLinkName, property.getLine());
								}
								break;
							default:
								break;
						}
						switch(datasourceProp) {
							case SYSTEM_CONNECTION:
								try {
									if(Connections.SystemService.fromServiceLinkName(value) != null){
										moduleInfo.setSystemService(Connections.SystemService.fromServiceLinkName(value));
									}
								}
								catch(IllegalArgumentException iAE) {
									throw new ApplicationException("datasource.invalidsystemconnectionvalue", property.getLine());
								} catch(Exception ex){
									logger.log(Level.SEVERE,"Exception occurred while getting SYSTEM SERVICE VERSION - Check valid Service Version provided",ex);
								}
								isConnectionAlreadyFoundInTree = true;
								break;
							case CONNECTION:
								isConnectionAlreadyFoundInTree = true;
								moduleInfo.setConnectionLinkName(value);
								break;
							default:
								invokeBeanMethod(moduleInfo, datasourceProp.getDataType(), datasourceProp.getMethodName(), value);
								break;
							}
					} else {
						throw new ApplicationException("datasourcefield.invalidproperty", labelName, property.getLine());
					}
				} else {
					ModuleFieldInfo fieldInfo = convertDatasourceFieldTreeIntoObject(property);
					String linkName = fieldInfo.getLinkName();
					// At most one identifier field is allowed, and it must be report-only.
					if (fieldInfo.isIdentifier()) {
						if (isIdentifierFieldAvlInTree) {
							throw new ApplicationException("datasource.onlyoneprimaryfield", property.getLine());
						}
						isIdentifierFieldAvlInTree = true;
						if (!fieldInfo.isReportOnlyField()) {
							throw new ApplicationException("datasource.primaryfieldbereportonly", property.getLine());
						}
					}
					
					// Link names and API names must each be unique within the datasource.
					// List.contains compares case-sensitively.
					if (fieldLinkNames.contains(linkName)) {
						throw new ApplicationException("datasourcefield.redundantlinkname", new String[] { linkName, datasourceLinkName },property.getLine());
					}
					fieldLinkNames.add(linkName);
					String apiLinkName = fieldInfo.getApiLinkName();
					if (fieldApiNames.contains(apiLinkName)) {
						throw new ApplicationException("datasourcefield.redundantapifield", new String[] { apiLinkName, linkName },property.getLine());
					}
					fieldApiNames.add(apiLinkName);
					moduleInfo.setField(fieldInfo);
				}
			}
				
			// Every datasource needs either a named connection or a system service.
			if (moduleInfo.getConnectionLinkName() == null && moduleInfo.getSystemService() == null) {
				throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
			}
	
			boolean isFlowProxied = false;
			if(moduleInfo.getSystemService() == null) {
				// The connection must already be present in appBean.getConnections() under the
				// link name the datasource gives.
				ConnectionInfo conInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
				isFlowProxied = conInfo.getConnector().isFlowProxied();
			}
			
			// The identifier field may be omitted only when the connection's connector is
			// flow-proxied. Datasources on a system service always need one.
			if(!isIdentifierFieldAvlInTree && !isFlowProxied) {
				throw new ApplicationException("datasource.primaryfieldmissing", datasource.getLine());
			}
			
			// The datasource is registered only after every check above has passed.
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}

	}
}
