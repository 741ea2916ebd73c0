package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	/**
	 * Must hold a DelugeAppBean before either convert method runs, since both cast it.
	 */
	SymbolTable symTable = null;
	
	/**
	 * Determines the form event type of the workflow task and validates its associated field
	 * @param formWfTaskBean workflow task whose form event type is set
	 * @throws Exception
	 */
	public static void constructCustomEvent(FormWorkflowBean formWfTaskBean, CommonTree taskTree) throws Exception{
		CommonTree wfContextTree = (CommonTree)taskTree.getFirstChildWithType(600);
		CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(17);
		
		FormBean formBean = formWfTaskBean.getFormBean();
		Integer customProcessWfType = 1;
		
		if(formWfTaskBean.getType().intValue() == 5) {
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
		}else if(formWfTaskBean.getType().intValue() == 6) {
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
		}else if(formWfTaskBean.getType().intValue() == 3 || formWfTaskBean.getType().intValue() == 4) {
			customProcessWfType =  19;
		}else {
			// Example: context children A and B give "on A B". Quotes are removed before the
			// lookup.
			String wfContextTypeStr = "on " +  wfContextTree.getChild(0).getText();
			if(wfContextTree.getChildCount() > 1) {
				wfContextTypeStr = wfContextTypeStr + " " + wfContextTree.getChild(1).getText();
			}
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), formWfTaskBean.getExecutionContext());
		}
		
		if(associateFieldTree != null){
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			// A type-28 child means a subform component is referenced: its first child names the
			// subform field, and that child's own first child names the component inside it.
			if(associateFieldTree.getFirstChildWithType(28) != null) {
				associateFieldTree = (CommonTree)associateFieldTree.getFirstChildWithType(28);
				fieldLinkName = associateFieldTree.getChild(0).getText();
				subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
			}else {
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
 
			if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)){
				throw new ApplicationException("fieldNotExistInForm", new String[]{fieldLinkName.toString(), formBean.getFormLinkName()}, taskTree.getLine());
			}
			if(subFormCompLinkname != null) {
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
				if(!subformbean.isSubForm()){
					throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName, formBean.getFormLinkName()}, taskTree.getLine());
				}
				// Component details are loaded here, before the lookups below, so those checks can
				// see the subform's components.
				subformbean.getRefNView().loadNViewCompDetails();
				if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)){
					throw new ApplicationException("fieldNotExistInSubForm", new String[]{subFormCompLinkname, fieldLinkName}, taskTree.getLine());
				}
				// A subform field overrides whatever event type was worked out above. The value
				// depends only on the execution context, and context 4 gives the same value as any
				// other unlisted context.
				switch(formWfTaskBean.getExecutionContext()) {
					case 1:
						customProcessWfType = 32;
						break;
					case 2:
						customProcessWfType =  42;
						break;
					case 4:
						customProcessWfType = 21;
						break;
					default:
						customProcessWfType =  21;
						break;
				}
			}
		}
		// getWorkflowType can yield null. In that case the default used at the start applies.
		if(customProcessWfType == null) {
			customProcessWfType = 1;
		}
		formWfTaskBean.setFormEventType(customProcessWfType);
	}
	
	/**
	 * Builds one ConnectionInfo per child of the connections tree and registers it on the app bean
	 * under its link name. Link names longer than 50 characters, repeated link names and unknown
	 * properties are rejected.
	 */
	public void convertConnectionTreeIntoObject(CommonTree connectionsTree) throws Exception{
		Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean)symTable;
		while (connections.hasNext()) {
			CommonTree connection = connections.next();
			Iterator<CommonTree> conAttributeIter = connection.getChildren().iterator();

			String connectionLinkName = connection.getText();
			if(connectionLinkName != null && connectionLinkName.length() > 50){
				throw new ApplicationException("connection.linknamemaxchar", connectionLinkName, connection.getLine());
			}
			
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setLinkName(connectionLinkName);
			
			// isConnectorMarked is shared by all three connector properties, so a connection may
			// name only one connector of any kind.
			boolean isConnectorMarked = false;
			boolean isConnectorPropertyMarked = false;
			boolean isCustomConnectorPropertyMarked = false;
			
			if(appBean.hasConnection(connectionLinkName)){
				throw new ApplicationException("connection.redundantconnectionlinkname", connectionLinkName, connection.getLine());
			}
			
			while (conAttributeIter.hasNext()) {
				CommonTree conAttribute = conAttributeIter.next();
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(conAttribute);
				String attributeLabelName = attributeEntity.get("LABEL").toString();
				String value = attributeEntity.get("LABELCONTENT").toString();
				AppSyntax.CONNECTION_PROPERTIES connectionProp = AppSyntax.CONNECTION_PROPERTIES.getProperty(attributeLabelName);
				
				if(connectionProp == null){
					throw new ApplicationException("connection.invalidproperty", new String[]{attributeLabelName, connectionLinkName}, conAttribute.getLine());
				}
				
				if(connectionProp == AppSyntax.CONNECTION_PROPERTIES.DISPLAY_NAME && value != null) {
					// The limit and the character set apply to the text without quotes and
					// escapes.
					String actualDisplayName = removeQuotesAndEscapeChars(value);
					if(actualDisplayName.length() > 50) {
						throw new ApplicationException("connection.dispnamemaxchar", actualDisplayName, conAttribute.getLine());
					}
					if(!actualDisplayName.matches("^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
						throw new ApplicationException("connection.displaynamevalidation", conAttribute.getLine());
					}
				}
				
				switch(connectionProp){
							case CONNECTOR:
							case SERVICE_VERSION:
								// CONNECTOR and SERVICE_VERSION share one flag, so repeating
								// either one, or giving both, fails as a duplicate connector. A
								// CONNECTOR after a CUSTOM_CONNECTOR fails as a duplicate
								// reference instead.
								if(isConnectorPropertyMarked){
									throw new ApplicationException("connection.connector.duplicateconnector", conAttribute.getLine());
								} else if(isConnectorMarked){
									throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
								}
								
								isConnectorPropertyMarked = true;
								isConnectorMarked = true;
								ZCConnector connector = null;
								try{
									connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, value);
								} catch(Exception ex) {
									logger.log(Level.SEVERE, "Exception occurred while getting Service Version - Check for valid Service Version Name", ex);
									// Any lookup failure is reported as an invalid version at the
									// connection's line, not the attribute's.
									throw new ApplicationException("connection.invalidversion", value, connection.getLine());
								}
								
								if(connector.isHiddenService()) {
									throw new ApplicationException("connection.usertype.notsupported", value, conAttribute.getLine());
								}
								logger.log(Level.FINEST, "Not a system service version");
								connectionInfo.setConnector(connector);
								// A connector found through public provisioning marks the
								// connection public. A custom connector link name marks it
								// non-public.
								connectionInfo.setPublic(true);
								break;
							case PERMISSIONS:
								CommonTree labelContent = (CommonTree)conAttribute.getFirstChildWithType(223);
								CommonTree permissionsTree = (CommonTree)labelContent.getFirstChildWithType(11);
								
								List permissionsList = permissionsTree.getChildren();
								String[] permissions = new String[permissionsList .size()];
								int index = 0;
								for(Object permission : permissionsList) {
									String permissionValue = removeQuotes(permission.toString());
									permissions[index++] = permissionValue;
								} 
								connectionInfo.setConnectedScopesArr(permissions);
								break;
							case CUSTOM_CONNECTOR:
								if(isCustomConnectorPropertyMarked){
									throw new ApplicationException("connection.connector.duplicatecustomconnector", conAttribute.getLine());
								} else if(isConnectorMarked){
									throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
								}
								
								isCustomConnectorPropertyMarked = true;								
								isConnectorMarked = true;
								connectionInfo.setConnectorLinkName(value);
								connectionInfo.setPublic(false);
								break;
							default:
								// Any other property is set through the setter name and data type
								// declared for it.
								invokeBeanMethod(connectionInfo, connectionProp.getDataType(), connectionProp.getMethodName(), value);
								
				}
			}
			// A connection is registered only after all of its attributes pass. A connection that
			// fails is never stored, and a later connection with the same link name is rejected at
			// the check above.
			appBean.setConnection(connectionLinkName, connectionInfo);
		}
	}
	
	/**
	 * Builds one ConnectorInfo per child of the connectors tree from its attribute and
	 * configuration children, and registers it under its link name.
	 */
	public void convertConnectorTreeIntoObject(CommonTree connectorsTree) throws Exception {
		Iterator<CommonTree> connctorsIterator = connectorsTree.getChildren().iterator();

		DelugeAppBean appBean = (DelugeAppBean)symTable;
		// An empty connectors block is accepted on any account. Only an actual connector is
		// rejected when SpaceUtil.isC6Account() is false.
		if(connctorsIterator.hasNext() && !SpaceUtil.isC6Account()) {
			throw new ApplicationException("customconnector.notsupported", "", connectorsTree.getLine());
		}
		while(connctorsIterator.hasNext()) {
			CommonTree connectorTree = connctorsIterator.next();
			
			String connectorLinkName = connectorTree.getText();
			
			// The length check runs first so it gives its own message. The regex alone would also
			// cap the name at 50 characters: one letter plus up to 49 letters, digits or
			// underscores.
			if(connectorLinkName.length() > 50) {
				throw new ApplicationException("customconnector.linknamemaxchar", connectorTree.getLine());
			}
			if(!connectorLinkName.matches("^[A-Za-z][A-Za-z0-9_]{0,49}$")) {
				throw new ApplicationException("customconnector.linkname.regexvalidation", connectorTree.getLine());
			}
			
			if(appBean.hasConnector(connectorLinkName)) {
				throw new ApplicationException("customconnector.duplicatelinkname", connectorLinkName, connectorTree.getLine());
			}
			
			ConnectorInfo userConnectorInfo = new ConnectorInfo();
			userConnectorInfo.setLinkName(connectorLinkName);
			
			CommonTree connectorChildTree;
			Iterator<CommonTree> connectorAttributeIterator = connectorTree.getChildren().iterator();
			while(connectorAttributeIterator.hasNext()) {
				connectorChildTree = connectorAttributeIterator.next();
				// Children of any other type are skipped without error.
				int lexerType = connectorChildTree.getType();
				if(lexerType == 50) {
					convertConnectorAttributeTreeIntoObject(connectorChildTree, userConnectorInfo);
				} else if(lexerType == 758) {
					convertConfigurationTreeIntoObject(connectorChildTree, userConnectorInfo);
				}
			}
			appBean.setConnector(connectorLinkName, userConnectorInfo);
		}
	}
	
	/**
	 * Applies each configuration attribute to the connector. Parameters and permissions are set
	 * directly, and OAuth2 properties also go into the connector's OAuth config.
	 */
	private void convertConfigurationTreeIntoObject(CommonTree oauthConfigTree, ConnectorInfo userConnectorInfo) throws Exception {
		Iterator<CommonTree> oauthConfigIter = oauthConfigTree.getChildren().iterator();
		while(oauthConfigIter.hasNext()) {
			CommonTree oauthConfigAttribute = (CommonTree)oauthConfigIter.next();
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(oauthConfigAttribute);
			String attributeLabelName = attributeEntity.get("LABEL").toString();
			String value = attributeEntity.get("LABELCONTENT").toString();
			// Values are unquoted and unescaped before any validation, so the checks see the text
			// as written.
			value = removeQuotesAndEscapeChars(value);
			
			AppSyntax.CONNECTOR_CONFIGURATIONS configProperty = AppSyntax.CONNECTOR_CONFIGURATIONS.getProperty(attributeLabelName);
			if(configProperty == null) {
				throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", attributeLabelName, oauthConfigAttribute.getLine());
			}
			
			switch(configProperty) {
			case PARAMETERS:
				userConnectorInfo.setAuthParams(convertConnectorParameterConfig(oauthConfigAttribute, userConnectorInfo.getLinkName()));
				break;
			case PERMISSIONS:
				CommonTree labelContent = (CommonTree)oauthConfigAttribute.getFirstChildWithType(223);
				CommonTree permissionsTree = (CommonTree)labelContent.getFirstChildWithType(12);
				
				Iterator<CommonTree> permissionJsonsIter = permissionsTree.getChildren().iterator();
				List<ServiceScopeInfo> scopes = new ArrayList<>();
				while(permissionJsonsIter.hasNext()) {
					CommonTree permissionJsonTree = (CommonTree)permissionJsonsIter.next();
					String scopeValue = permissionJsonTree.getChild(0).toString();
					String scopeDisplayName = permissionJsonTree.getChild(1).toString();
					
					scopeValue = removeQuotesAndEscapeChars(scopeValue);	
					scopeDisplayName = removeQuotesAndEscapeChars(scopeDisplayName);
					
					// The first character must be a letter, mark or digit, and at least one more
					// allowed character must follow, so a one-character display name is rejected.
					// Errors report the permissions line, not the line of the entry.
					if(!scopeDisplayName.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")){
						throw new ApplicationException("customconnector.oauth2.scope.regexvalidation", permissionsTree.getLine());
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
				userConnectorInfo.setScopes(scopes);
				break;
			default:
			}
			
			if(configProperty.isOAuth2Config()) {
				ConnectorOAuthConfigInfo oauthConfigInfo = userConnectorInfo.getConnectorOAuthConfigInfo();
				
				// One OAuth config object is created lazily and reused, so all OAuth2 attributes
				// of a connector accumulate into it.
				oauthConfigInfo = oauthConfigInfo==null ? new ConnectorOAuthConfigInfo() : oauthConfigInfo;
				
				if(configProperty.isDynamicOAuthConfig()) {
					List<ConnectorDynamicOAuthConfigInfo> dynamicConfigs = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					// Each dynamic attribute appends a new entry, so a repeated attribute adds a
					// second entry rather than replacing the first.
					dynamicConfigs = dynamicConfigs==null ? new ArrayList<ConnectorDynamicOAuthConfigInfo>() : dynamicConfigs;
					ConnectorDynamicOAuthConfigInfo dynamicOAuthConfigInfo = new ConnectorDynamicOAuthConfigInfo();
					OAuthConfigConstants.Advanced advancedOauthConfig = (OAuthConfigConstants.Advanced) (Object) OAuthConfigConstants.fromValue(configProperty.getMethodName());
					switch(advancedOauthConfig) {
					case BEARER_NAME:
						if(value.length() > 100) {
							throw new ApplicationException("customconnector.oauth2.bearer.namemaxchar", oauthConfigAttribute.getLine());
						}
						if(!value.matches("^[A-Za-z0-9]+$")) {
							throw new ApplicationException("customconnector.oauth2.bearer.regexvalidation", oauthConfigAttribute.getLine());
						}
						break;
					case EXPIRY_TIME:
						try {
							Integer expiryTime = Integer.valueOf(value);
							if(expiryTime < ConnectorUtil.MIN_EXPIRY_TIME_SECONDS){
								throw new ApplicationException("customconnector.oauth2.greaterthanminexpirytime", oauthConfigAttribute.getLine());
							}else if(expiryTime > ConnectorUtil.MAX_EXPIRY_TIME_SECONDS){
								throw new ApplicationException("customconnector.oauth2.lesserthanmaxexpirytime", oauthConfigAttribute.getLine());
							}
							// stored in milliseconds
							expiryTime = expiryTime*1000;
							value = expiryTime.toString();
						} catch(NumberFormatException nFE) {
							throw new ApplicationException("customconnector.oauth2.invalidexpirytimevalue", oauthConfigAttribute.getLine());
						}
						break;
					case SCOPE_DELIMITER:
						// The delimiter must be exactly one character: a space, a comma or a plus.
						if(!value.matches("^[ ,+]$")) {
							throw new ApplicationException("customconnector.oauth2.scope.delimiterregexfailed", oauthConfigAttribute.getLine());
						}
						break;
					case GRANT_TYPE:
						// The grant type is only checked here. The original text is what gets
						// stored.
						OAuthConfigConstants.GrantType grantTypeVal = OAuthConfigConstants.GrantType.fromValue(value);
						if(grantTypeVal == null) {
							throw new ApplicationException("customconnector.oauth2.invalidgranttype", value, oauthConfigAttribute.getLine());
						}
						break;
					default:
					}
					
					// Both the display name and the API link name take the config's value.
					dynamicOAuthConfigInfo.setDisplayName(advancedOauthConfig.getValue());
					dynamicOAuthConfigInfo.setApiLinkName(advancedOauthConfig.getValue());
					dynamicOAuthConfigInfo.setType(advancedOauthConfig.getType());
					// This stores the converted value, so an expiry time is saved in milliseconds.
					dynamicOAuthConfigInfo.setValue(value);
					dynamicConfigs.add(dynamicOAuthConfigInfo);
					oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicConfigs);
					userConnectorInfo.setConnectorOAuthConfigInfo(oauthConfigInfo);
				} else {
					invokeBeanMethod(oauthConfigInfo, configProperty.getDataType(), configProperty.getMethodName(), value);
					userConnectorInfo.setConnectorOAuthConfigInfo(oauthConfigInfo);
				}
			}
		}
	}
}
