package com.zoho.creator.deluge.populate;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.ConnectorStage;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.datasource.ModuleProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopulateData
{
	private SymbolTable symTable = null;
	private List<FormTree> criteriaComps = new ArrayList<FormTree>();
	private List<FormTree> inlineSubformCriteriaComps = new ArrayList<FormTree>();

	private static Logger logger = Logger.getLogger(PopulateData.class.getName());

	private void populateConnections() throws Exception
	{
		// symTable must be a DelugeAppBean, or the cast throws ClassCastException.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Set<Map.Entry<String,ConnectionInfo>> connections = appBean.getConnections().entrySet();
		logger.log(Level.SEVERE, "CONNECTION POPULATION :: NO. OF CONNECTIONS TO BE POPULATED ARE : {0}", connections.size());
		for (Map.Entry<String, ConnectionInfo> connection : connections)
		{
			String connectionLinkName = connection.getKey();
			ConnectionInfo connectionInfo = connection.getValue();

			boolean basedOnUserConnector = !connectionInfo.isPublic();
			if (basedOnUserConnector)
			{
				ConnectorInfo connectorInfo = (ConnectorInfo) appBean.getConnectors().get(connectionInfo.getConnectorLinkName());
				ZCUserConnector connector = (ZCUserConnector) ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorInfo.getConnectorId());
				if ((connector.getStage() != ConnectorStage.APPROVED) && connector.isConnectorReadyForApproval())
				{
					UserConnectorProcessor.markConnectorForApproval(connector.getLinkName());
				}
				// The connector must be set here, because the lookup below reads it from
				// connectionInfo for user-connector connections as well.
				connectionInfo.setConnector(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorInfo.getConnectorId()));
			}

			ZCConnector connector = connectionInfo.getConnector();
			// Public payment connectors reuse the first connection already stored for the service
			// and skip matching and creation; with none stored, they fall through to the normal
			// path.
			if ((!basedOnUserConnector) && (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT))
			{
				List<ConnectionBasicInfo> connectionsForVersion = ZCConnections.getInstance().fetchByService(connector.getServiceId());
				if (connectionsForVersion.size() > 0)
				{
					ConnectionBasicInfo conBasicInfo = connectionsForVersion.get(0);
					connectionInfo.setLinkName(conBasicInfo.getLinkName());
					connectionInfo.setConnectionId(conBasicInfo.getConnectionId());
					continue;
				}
			}
			
			ZCConnection matchingConnection = checkConnectionForMatchingConfiguration(connectionInfo);
			if (matchingConnection != null)
			{
				connectionInfo.setConnectionId(matchingConnection.getConnectionId());
				connectionInfo.setLinkName(matchingConnection.getConnectionLinkName());
				appBean.setConnection(connectionLinkName, connectionInfo);
				continue;
			}

			Long userId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			connectionInfo.setCreatedBy(userId);
			connectionInfo.setModifiedBy(userId);
			
			Long connectionId = null;
			try {
				connectionId = ZCUserConnectionProcessor.getInstance().createConnection(connectionInfo);
			}
			catch(IntegrationException integException) {
				throw new ApplicationException(integException.getMessage());
			}
			
			// A null id leaves this link name without a recorded connection and raises no error.
			if (connectionId != null)
			{
				connectionInfo.setConnectionId(connectionId);
				appBean.setConnection(connectionLinkName, connectionInfo);
				logger.log(Level.INFO, "Connection created - Info - Service Version : {0} ::: Connection Link Name {1} ::: ", new Object[] {connector.getDisplayName(), connectionInfo.getLinkName()});
			}
		}
	}

	/**
	 * Returns an existing connection only when its link name, display name, connector version and,
	 * if the connector has permissions, its permission set all agree with connectionInfo; null
	 * tells the caller to create a new one.
	 */
	private ZCConnection checkConnectionForMatchingConfiguration(ConnectionInfo connectionInfo)
	{
		String connectionLinkName = connectionInfo.getLinkName();
		try
		{
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			if (!connection.getDisplayName().equals(connectionInfo.getDisplayName()))
			{
				return null;
			}
			logger.log(Level.INFO, "Connection match found for Connection Display Name : {0}", connectionInfo.getDisplayName());
			ZCConnector connector = connectionInfo.getConnector();
			if (!connection.getConnector().getVersionId().equals(connector.getVersionId()))
			{
				return null;
			}
			logger.log(Level.INFO, "Connection match found for Service Verion Link Name : {0}", connector.getLinkName());
			ZCIntegServicePermission permission = connector.getPermissions();
			if (permission != null)
			{
				ZCUserConnectionProcessor connectionProcessor = ZCUserConnectionProcessor.getInstance();
				HashSet<String> connectedPermissionSet = new HashSet<String>();
				HashSet<String> userPermissionSet = new HashSet<String>();
				// Scopes are compared by value and actions by link name; any other permission type
				// leaves the user set empty for the comparison.
				if (permission.getPermissionType() == ZCIntegServicePermission.PermissionType.SCOPES)
				{
					List<ServiceScopeInfo> userScopes = connectionInfo.getConnectedScopes();
					userScopes.forEach((scopeInfo) -> {
							userPermissionSet.add(scopeInfo.getValue());
					});
				}
				else if (permission.getPermissionType() == ZCIntegServicePermission.PermissionType.ACTIONS)
				{
					List<ServiceActionInfo> userActions = connectionInfo.getConnectedActions();
					userActions.forEach((actionInfo) -> {
						userPermissionSet.add(actionInfo.getLinkName());
					});
				}
				JSONArray connectedPermissions = connection.getConnectedPermissions(false);
				// With no connected permissions the stored set stays empty rather than failing.
				if (connectedPermissions != null)
				{
					for (int i = 0; i < connectedPermissions.length(); i++)
					{
						JSONObject connectedPermission = (JSONObject) connectedPermissions.get(i);
						connectedPermissionSet.add(connectedPermission.optString("value"));
					}
				}
				if (connectionProcessor.comparePermissions(connectedPermissionSet, userPermissionSet))
				{
					logger.log(Level.SEVERE, "Matched connection found. Connection Id : {0}", connection.getConnectionId());
					return connection;
				}
				else
				{
					return null;
				}
			}
			// With no permission object, a name and version match is enough.
			logger.log(Level.SEVERE, "Matched connection found. Connection Id : {0}", connection.getConnectionId());
			return connection;
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Connection not available for connection link name : {0}", connectionLinkName);
			logger.log(Level.INFO, "Exception occurred while fetching matching connections : ", ex);
			return null;
		}
	}

	private void populateDatasources() throws Exception
	{
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Set<Map.Entry<String,ServiceModuleInfo>> datasources = appBean.getDatasources().entrySet();
		for (Map.Entry<String, ServiceModuleInfo> datasourceEntry : datasources)
		{
			String datasourceLinkName = datasourceEntry.getKey();
			ServiceModuleInfo moduleInfo = datasourceEntry.getValue();
			Connections.SystemService systemService = moduleInfo.getSystemService();
			if (systemService != null)
			{
				moduleInfo.setConnectionId(ConnectionUtil.createIfNotExist(systemService).getConnectionId());
			}
			else
			{
				// The ConnectionInfo must already hold its id; populateConnections is where this
				// class assigns it.
				moduleInfo.setConnectionId(moduleInfo.getConnectionInfo().getConnectionId());
			}
			logger.log(Level.SEVERE, "Datasource Population :: Datasource Link Name : {0} ::: Connection Id : {1} ::: Module Link Name : {2}", new Object[] {datasourceLinkName, moduleInfo.getConnectionId(), moduleInfo.getApiLinkName()});

			ZCDataSource datasource = null;
			try {
				datasource = ModuleProcessor.createIfNotExists(moduleInfo);
			}
			catch(IntegrationException integException) {
				throw new ApplicationException(integException.getMessage());
			}
			// These values are taken from the returned datasource, so an existing datasource's
			// link name and connection replace the ones requested.
			moduleInfo.setLinkName(datasource.getLinkName());
			moduleInfo.setConnectionId(datasource.getConnectionId());
			moduleInfo.setConnectionLinkName(datasource.getConnection().getConnectionLinkName());
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}
	}
	
	/**
	 * Each child is a pair whose key is child 0 and value is child 1; key quotes are stripped, and
	 * a repeated key keeps the last value. An empty tree gives an empty object.
	 */
	public static JSONObject populateTranslationJson(CommonTree  transTree) throws JSONException
	{
		JSONObject transMeta = new JSONObject();
		if(transTree.getChildren() != null &&  transTree.getChildren().size() > 0)
		{
			for (Object eachKeyPair : transTree.getChildren())
			{
				CommonTree eachKeyPairTree = (CommonTree)eachKeyPair;
				String transKey = ValidateTree.removeQuotes(eachKeyPairTree.getChild(0).getText());
				CommonTree langTree = (CommonTree)eachKeyPairTree.getChild(1);
				// parser token type of the value node decides how the value is stored
				int contentType = langTree.getType();
				// Nested nodes are converted by recursion; any token type not listed here leaves
				// the key out of the result.
				if(contentType == 12)
				{
					transMeta.put(transKey, populateTranslationJson(langTree));
				}
				else if(contentType == 753)
				{
					transMeta.put(transKey,ValidateTree.removeQuotesAndEscapeChars(eachKeyPairTree.getChild(1).getText()));
				}
				else if(contentType == 643)
				{
					// Any text other than "true" in any letter case becomes false.
					transMeta.put(transKey,Boolean.parseBoolean(eachKeyPairTree.getChild(1).getText()));
				}
				else if(contentType == 696)
				{
					// Throws NumberFormatException when the value is outside the int range, for
					// example 3000000000.
					transMeta.put(transKey,Integer.parseInt(eachKeyPairTree.getChild(1).getText()));
				}
			}
		}
		return transMeta;
	}

	/**
	 * Inline subform criteria are handled before the criteria of the main forms.
	 */
	public void populateFormLazyComps() throws Exception
	{
		for(int inlineComp = 0;inlineComp < inlineSubformCriteriaComps.size();inlineComp++)
		{
			FormTree formComp = (FormTree) inlineSubformCriteriaComps.get(inlineComp);
			HashMap<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>> inlineSubFormLazyStack = formComp.getInlineSubFormLazyStack();
			Iterator<DelugeFormBean> inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();
			while(inlineSubFormLazyStackItr.hasNext())
			{
				DelugeFormBean inlineSubFormBean = inlineSubFormLazyStackItr.next();
				HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsCompsMap = inlineSubFormLazyStack.get(inlineSubFormBean);
				Form populateObj = new Form((FormBean)inlineSubFormBean);
				// Only the "inlineSubFormFieldsCriteria" entry of each subform map is populated; a
				// missing or empty entry is skipped.
				HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaMap = inlineSubFormFieldsCompsMap.get("inlineSubFormFieldsCriteria");
				if((inlineSubFormFieldsCriteriaMap != null) && (!inlineSubFormFieldsCriteriaMap.isEmpty()))
				{
					Iterator <String> inlineSubFormFieldsCriteriaItr = inlineSubFormFieldsCriteriaMap.keySet().iterator();
					while(inlineSubFormFieldsCriteriaItr.hasNext())
					{
						String formCompName = inlineSubFormFieldsCriteriaItr.next();
						FormComponentBean formCompBean = inlineSubFormFieldsCriteriaMap.get(formCompName);
						// Every component is flagged for update before populateLayzeComp receives
						// the map.
						formCompBean.setIsUpdate(true);
					}
					populateObj = new Form((FormBean)inlineSubFormBean);
					populateObj.populateLayzeComp(inlineSubFormFieldsCriteriaMap);
				}
			}
		}

		for(int criteriaComp = 0;criteriaComp < criteriaComps.size();criteriaComp++)
		{
			FormTree formComp = criteriaComps.get(criteriaComp);
			FormBean frmBean = (FormBean)formComp.getClientObject();
			// The form bean is marked as an update before its lazy components are populated.
			frmBean.setUpdate(true);
			Form populateObj = new Form(frmBean);
			populateObj.populateLayzeComp(formComp.getCriteriaComp());
		}
	}
}
