package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariable;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VarStoreTransformer;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnector.PermissionType;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.packages.v2.installation.postProcess.AppVariablesHolder;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates the connection and variable declarations of an application against the symbol table,
 * which is always cast to DelugeAppBean. Each validated connection has its raw permission strings
 * replaced by resolved scope or action objects.
 */
public class ValidateApplication {

	SymbolTable symTable ;
	
	private void validateUserConnectorConnection(ConnectionInfo connectionInfo, CommonTree connection) throws Exception {
		
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		
		String connectionLinkName = connectionInfo.getLinkName();
		String connectorLinkName = connectionInfo.getConnectorLinkName();
		
		if(!appBean.hasConnector(connectorLinkName)) {
			throw new ApplicationException("connection.customconnector.invalidconnector", connectorLinkName, connection.getLine());
		}
		
		ConnectorInfo connectorInfo = (ConnectorInfo) appBean.getConnectors().get(connectorLinkName);
		
		String[] permissionsString = connectionInfo.getConnectedScopesArr();
		
		List<ServiceScopeInfo> connectorScopes = connectorInfo.getScopes();
		
		// A connector without scopes must not be given a permission set, and one with scopes must
		// have one. A non-null but empty array passes the second check and then fails no scope
		// lookups, leaving zero connected scopes.
		if(connectorScopes == null && permissionsString != null) {
			throw new ApplicationException("connection.permissionset.notsupported",connection.getLine());
		}
		
		if(connectorScopes != null && permissionsString == null) {
			throw new ApplicationException("connection.permissionsetrequired", connectionLinkName,connection.getLine());
		}
		
		if(connectorScopes == null || connectorScopes.size() == 0) {
			return;
		}
		
		Map<String, ServiceScopeInfo> connectorScopesMap = new HashMap<String, ServiceScopeInfo>();
		// Keyed by scope value, so if two connector scopes share a value, the later one wins.
		connectorScopes.stream().forEach(scopeInfo -> connectorScopesMap.put(scopeInfo.getValue(), scopeInfo));
		
		List<ServiceScopeInfo> scopes = new ArrayList<>();
		Set<String> duplicateIdentifierSet = new HashSet<String>();
		
		for(String scope : permissionsString) {
			
			// The duplicate test runs first, so a repeated name is reported as a duplicate only on
			// its second occurrence. A first occurrence that is unknown is reported as invalid.
			if(!duplicateIdentifierSet.add(scope)) {
				throw new ApplicationException("connection.duplicatescope", new String[] {scope, connectionLinkName}, connection.getLine());	
			}
			
			if(!connectorScopesMap.containsKey(scope)) {
				throw new ApplicationException("connection.invalidscope",new String[] {scope, connectionLinkName}, connection.getLine());
			}
			
			scopes.add(connectorScopesMap.get(scope));
		}
		
		// Clearing the string array after storing the resolved scopes leaves only the resolved
		// form on the connection.
		connectionInfo.setConnectedScopes(scopes);
		connectionInfo.setConnectedScopesArr(null);
	}
	
	private static final List<String> CONNECTORS_PERMISSION_MIGRATION_LIST = Arrays.asList("zohocrm", "zohocrm1", "zohorecruit", "quickbooks",
			"zohoprojects", "zohosheet");
	
	private void validateConnection(ConnectionInfo connectionInfo, CommonTree connection) throws Exception {
	
		String[] permissionsString = connectionInfo.getConnectedScopesArr();
		String connectionLinkName = connectionInfo.getLinkName();
		
		ZCConnector connector = connectionInfo.getConnector();
		
		if(connector.getPermissionType() == PermissionType.NONE && permissionsString != null) {
			throw new ApplicationException("connection.permissionset.notsupported",connection.getLine());
		}
		
		// User-based access is rejected for proxied connectors and for every non-C6 account.
		if((connector.isProxied() || !SpaceUtil.isC6Account()) && connectionInfo.isUserBased()) {
			throw new ApplicationException("connection.useraccess.notsupported", connection.getLine());
		}
		
		// A hard-deprecated connector with a replacement is swapped for the replacement's default
		// version. The declared permission set is neither validated nor used; the connection gets
		// every permission of the replacement instead. This runs before the NONE check, so it also
		// applies to connectors without permissions.
		if(connector.isHardDeprecated() && connector.hasReplacementConnector()) {
			
			ZCConnector alternativeConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connector.getDefaultVersionId());
			
			// A replacement of type NONE matches neither case, and its connected permissions are
			// left unset.
			switch (alternativeConnector.getPermissionType()) {
			case ACTIONS:
				List<ServiceActionInfo> actions = new ArrayList<>();
				alternativeConnector.getActionPermissions().getActions().stream()
						.forEach(actionInfo -> actions.add((alternativeConnector.getActionInstance(actionInfo.getLinkName()).getServiceActionInfo())));
				connectionInfo.setConnectedActions(actions);
				break;
			case SCOPES:
				List<ServiceScopeInfo> scopes = new ArrayList<ServiceScopeInfo>();
				alternativeConnector.getScopePermissions().getServiceScopes().forEach(scopeInfo -> scopes.add(scopeInfo));
				connectionInfo.setConnectedScopes(scopes);
				break;
			}
			connectionInfo.setConnector(alternativeConnector);
			connectionInfo.setConnectedScopesArr(null);
			return;
		} 
		
		if(connector.getPermissionType() == PermissionType.NONE) {
			return;
		}
		
		PermissionType permissionType = connector.getPermissionType();
		
		// An empty permission array is handled the same as a missing one.
		if(permissionsString != null && permissionsString.length > 0) {
			
			if(permissionType == PermissionType.SCOPES) {
				
				List<String> serviceScopes = new ArrayList<String>();
				ScopeBasedPermission scopePermission = connector.getScopePermissions();
				scopePermission.getServiceScopes().stream()
						.forEach(scopeInfo -> serviceScopes.add(scopeInfo.getValue()));

				List<ServiceScopeInfo> scopes = new ArrayList<ServiceScopeInfo>();
				Set<String> duplicateIdentifierSet = new HashSet<String>();
				
				for(String scope : permissionsString) {
					
					if(!duplicateIdentifierSet.add(scope)) {
						throw new ApplicationException("connection.duplicatescope", new String[] {scope, connectionLinkName}, connection.getLine());	
					}
					
					if(!serviceScopes.contains(scope)) {
						throw new ApplicationException("connection.invalidscope", new String[] {scope, connectionLinkName}, connection.getLine());
					}
					
					scopes.add(scopePermission.getServiceScopeInfo(scope));
				}

				connectionInfo.setConnectedScopes(scopes);
				connectionInfo.setConnectedScopesArr(null);
				
			} else if(permissionType == PermissionType.ACTIONS) {
				
				List<String> serviceActions = new ArrayList<String>();
				connector.getActionPermissions().getAllActions().stream().forEach(actionInfo -> serviceActions.add(actionInfo.getLinkName()));
				
				List<ServiceActionInfo> actions = new ArrayList<ServiceActionInfo>();
				Set<String> duplicateIdentifierSet = new HashSet<String>();
					
				boolean skipValidation = false;
				
				// For these connectors a permission set given as scopes grants all actions
				if (CONNECTORS_PERMISSION_MIGRATION_LIST.contains(connector.getLinkName())) {
					// Only the first entry is examined. If it is one of the connector's scope
					// values, every action is granted and the remaining entries are not checked.
					// For example, ["scopeA", "bogus"] passes when scopeA is a scope.
					String firstPermissionString = permissionsString[0];
					List<String> connectorScopes = new ArrayList<>();
					connector.getScopePermissions().getServiceScopes().forEach(scopeInfo -> connectorScopes.add(scopeInfo.getValue()));
					if(connectorScopes.contains(firstPermissionString)) {
						serviceActions.forEach(actionLinkName -> actions.add(connector.getActionInstance(actionLinkName).getServiceActionInfo()));
						skipValidation = true;
					}	
				}
				
				if(!skipValidation) {
					for(String action : permissionsString) {
						
						if(!duplicateIdentifierSet.add(action)) {
							throw new ApplicationException("connection.duplicateaction", action, connection.getLine());
						}
						
						if(!serviceActions.contains(action)) {
							throw new ApplicationException("connection.invalidaction", action, connection.getLine());
						}
						
						actions.add(connector.getActionInstance(action).getServiceActionInfo());
					}	
				}
				
				connectionInfo.setConnectedActions(actions);
				connectionInfo.setConnectedScopesArr(null);
			}
		} else {
			
			// With no permission set, an action-based connector gets every action from
			// getActions(). Validation above checks names against getAllActions() instead.
			if(permissionType == PermissionType.ACTIONS) {
				List<ServiceActionInfo> actions = new ArrayList<>();
				connector.getActionPermissions().getActions().stream().forEach(actionInfo -> actions.add(connector.getActionInstance(actionInfo.getLinkName()).getServiceActionInfo()));
				connectionInfo.setConnectedActions(actions);
				connectionInfo.setConnectedScopesArr(null);
			} else {
			
				// ACTIONS is handled by the branch above, and NONE has already returned. In
				// practice this reports a missing permission set for SCOPES connectors.
				switch (permissionType) {
				
				case ACTIONS:
					throw new RuntimeException("All actions should be populated in permission set. This case should not be executed for ACTION permission.");
				case SCOPES:
					throw new ApplicationException("connection.permissionsetrequired", connectionLinkName,connection.getLine());
				case NONE:
					throw new ApplicationException("connection.permissionset.notsupported", connection.getLine());
				}
			}
		}
	}
	
	/**
	 * On update, this starts from the stored variable store and drops the variables whose ids are
	 * listed as deleted in the ADLM post-process data. Otherwise it starts from a new store. The
	 * store is attached to the bean only after validation and transformation return.
	 */
	private void validateVariables(CommonTree variablesTree) {
		
		ApplicationVariableStore varStore;
		boolean isUpdate = ((DelugeAppBean) symTable).isUpdate();
		
		if (isUpdate) {
			
			Long appId = symTable.getAppID();
			varStore = AppVariableUtil.getVariableStoreForUpdate(appId);
			
			AppVariablesHolder app_var_holder = (AppVariablesHolder) ((DelugeAppBean) symTable).getAdlmPublishMetaBean()
					.getPostProcessQueueObj().getPostProcessData()
					.get(NewPackageModelConstants.ADLMPostProcessModules.APPVARIABLES);
			
			if (app_var_holder != null) {
				List<Long> deletedVarIds = app_var_holder.get_Deleted_Variables_Data(appId); 
				
				List<SpecialVariable> deletedVars = (List) varStore.getVariables().stream().filter(var -> deletedVarIds.contains(var.getSpecialVariableID())).collect(Collectors.toList());
				
				for (SpecialVariable deletedVar : deletedVars) {
					varStore.removeVariableForUpdate((ApplicationVariable) deletedVar);
				}
			}
			
			
		} else {
			varStore = ApplicationVariableStore.getInstance();
		}
		String dateFormat = symTable.getDateFormat();
		AppVariableUtil.validateAppVariablesAndTransform(
				varStore, 
				variablesTree, 
				VarStoreTransformer.getInstance(varStore, dateFormat),
				dateFormat
				);
		
		((DelugeAppBean) symTable).setVariableStore(varStore);
		
	}
}
