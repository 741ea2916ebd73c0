package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariable;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VarStoreTransformer;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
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

public class ValidateApplication {

	SymbolTable symTable;

	private static final List<String> CONNECTORS_PERMISSION_MIGRATION_LIST = Arrays.asList("zohocrm", "zohocrm1", "zohorecruit", "quickbooks", "zohoprojects", "zohosheet");

	/**
	 * Validates a connection to a custom connector of this application. Listed scopes are resolved
	 * to the connector's scope objects in the order given, and the raw string array is cleared.
	 */
	private void validateUserConnectorConnection(ConnectionInfo connectionInfo, CommonTree connection) throws Exception {

		DelugeAppBean appBean = (DelugeAppBean) symTable;

		String connectionLinkName = connectionInfo.getLinkName();
		String connectorLinkName = connectionInfo.getConnectorLinkName();

		if (appBean.hasConnector(connectorLinkName) == false) {
			throw new ApplicationException("connection.customconnector.invalidconnector", connectorLinkName, connection.getLine());
		}
		ConnectorInfo connectorInfo = (ConnectorInfo) appBean.getConnectors().get(connectorLinkName);

		String[] permissionsString = connectionInfo.getConnectedScopesArr();

		List<ServiceScopeInfo> connectorScopes = connectorInfo.getScopes();
		// A connector without scopes must not be given a permission list, and a connector with
		// scopes must be given one.
		if (connectorScopes == null && permissionsString != null) {
			throw new ApplicationException("connection.permissionset.notsupported", connection.getLine());
		}

		if (connectorScopes != null && permissionsString == null) {
			throw new ApplicationException("connection.permissionsetrequired", connectionLinkName, connection.getLine());
		}

		// A connector with an empty scope list accepts any permission list, including none,
		// without checking entries and without setting connected scopes.
		if (connectorScopes == null || connectorScopes.size() == 0) {
			return;
		}
		// Scopes are keyed by value. If two scopes share a value, the later one replaces the
		// earlier.
		Map<String, ServiceScopeInfo> connectorScopesMap = new HashMap<>();
		connectorScopes.stream().forEach(scopeInfo -> {
			connectorScopesMap.put(scopeInfo.getValue(), scopeInfo);
		});
		List<ServiceScopeInfo> scopes = new ArrayList<>();

		Set<String> duplicateIdentifierSet = new HashSet<>();
		for (String scope : permissionsString) {
			// Repeats are rejected before validity is checked, so each scope may appear only once.
			if (duplicateIdentifierSet.add(scope) == false) {
				throw new ApplicationException("connection.duplicatescope", new String[] { scope, connectionLinkName }, connection.getLine());
			}
			if (!connectorScopesMap.containsKey(scope)) {
				throw new ApplicationException("connection.invalidscope", new String[] { scope, connectionLinkName }, connection.getLine());
			}
			scopes.add(connectorScopesMap.get(scope));
		}

		connectionInfo.setConnectedScopes(scopes);
		// The raw array is cleared once it has been resolved, so later steps read only the
		// resolved scope objects.
		connectionInfo.setConnectedScopesArr(null);
	}

	/**
	 * Validates a connection to a platform connector and resolves its listed permissions into
	 * scope or action objects according to the connector's permission type.
	 */
	private void validateConnection(ConnectionInfo connectionInfo, CommonTree connection) throws Exception {
		String[] permissionsString = connectionInfo.getConnectedScopesArr();
		String connectionLinkName = connectionInfo.getLinkName();

		ZCConnector connector = connectionInfo.getConnector();

		if (connector.getPermissionType() == ZCConnector.PermissionType.NONE && permissionsString != null) {
			throw new ApplicationException("connection.permissionset.notsupported", connection.getLine());
		}

		// User-based connections are accepted only when the connector is not proxied and the
		// account is a C6 account; connections that are not user-based pass this check regardless.
		if (!(((connector.isProxied() == false) && (SpaceUtil.isC6Account())) || (connectionInfo.isUserBased() == false))) {
			throw new ApplicationException("connection.useraccess.notsupported", connection.getLine());
		}

		// A hard-deprecated connector with a replacement is swapped for the public connector. It
		// is granted every scope or action that connector declares, and any listed permissions are
		// dropped without being validated.
		if (connector.isHardDeprecated() && connector.hasReplacementConnector()) {
			ZCConnector alternativeConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connector.getDefaultVersionId());

			switch (alternativeConnector.getPermissionType()) {
				case SCOPES:
					List<ServiceScopeInfo> scopes = new ArrayList<>();
					ScopeBasedPermission scopePermission = alternativeConnector.getScopePermissions();
					scopePermission.getServiceScopes().forEach(scopeInfo -> {
						scopes.add(scopeInfo);
					});
					connectionInfo.setConnectedScopes(scopes);
					break;
				case ACTIONS:
					List<ServiceActionInfo> actions = new ArrayList<>();
					alternativeConnector.getActionPermissions().getActions().stream().forEach(actionInfo -> {
						actions.add(alternativeConnector.getActionInstance(actionInfo.getLinkName()).getServiceActionInfo());
					});
					connectionInfo.setConnectedActions(actions);
					break;
				default:
					break;
			}

			connectionInfo.setConnector(alternativeConnector);
			connectionInfo.setConnectedScopesArr(null);
			return;
		}

		if (connector.getPermissionType() == ZCConnector.PermissionType.NONE) {
			return;
		}

		ZCConnector.PermissionType permissionType = connector.getPermissionType();

		if ((permissionsString != null) && (permissionsString.length > 0)) {
			if (permissionType == ZCConnector.PermissionType.SCOPES) {
				List<String> serviceScopes = new ArrayList<>();
				ScopeBasedPermission scopePermission = connector.getScopePermissions();
				scopePermission.getServiceScopes().stream().forEach(scopeInfo -> {
					serviceScopes.add(scopeInfo.getValue());
				});

				List<ServiceScopeInfo> scopes = new ArrayList<>();
				Set<String> duplicateIdentifierSet = new HashSet<>();
				for (String scope : permissionsString) {
					if (duplicateIdentifierSet.add(scope) == false) {
						throw new ApplicationException("connection.duplicatescope", new String[] { scope, connectionLinkName }, connection.getLine());
					}
					if (serviceScopes.contains(scope) == false) {
						throw new ApplicationException("connection.invalidscope", new String[] { scope, connectionLinkName }, connection.getLine());
					}
					scopes.add(scopePermission.getServiceScopeInfo(scope));
				}

				connectionInfo.setConnectedScopes(scopes);
				connectionInfo.setConnectedScopesArr(null);
			}

			else if (permissionType == ZCConnector.PermissionType.ACTIONS) {
				List<String> serviceActions = new ArrayList<>();
				connector.getActionPermissions().getAllActions().stream().forEach(actionInfo -> {
					serviceActions.add(actionInfo.getLinkName());
				});

				List<ServiceActionInfo> actions = new ArrayList<>();
				Set<String> duplicateIdentifierSet = new HashSet<>();

				boolean skipValidation = false;

				// Migrated connectors may still list scopes; if so, grant all actions instead of validating
				if (CONNECTORS_PERMISSION_MIGRATION_LIST.contains(connector.getLinkName())) {
					String firstPermissionString = permissionsString[0];

					List<String> connectorScopes = new ArrayList<>();
					ScopeBasedPermission scopePermission = connector.getScopePermissions();
					scopePermission.getServiceScopes().forEach(scopeInfo -> {
						connectorScopes.add(scopeInfo.getValue());
					});

					// Only the first listed permission is checked. If it matches one of the
					// connector's scopes, the whole list is treated as legacy scopes and every
					// action is granted, even if later entries are not scopes.
					if (connectorScopes.contains(firstPermissionString)) {
						serviceActions.forEach(actionLinkName -> {
							actions.add(connector.getActionInstance(actionLinkName).getServiceActionInfo());
						});
						skipValidation = true;
					}

				}

				if (!skipValidation) {
					for (String action : permissionsString) {
						if (duplicateIdentifierSet.add(action) == false) {
							throw new ApplicationException("connection.duplicateaction", action, connection.getLine());
						}
						if (serviceActions.contains(action) == false) {
							throw new ApplicationException("connection.invalidaction", action, connection.getLine());
						}
						actions.add(connector.getActionInstance(action).getServiceActionInfo());
					}
				}

				connectionInfo.setConnectedActions(actions);
				connectionInfo.setConnectedScopesArr(null);
			}
		}

		else {
			// Reached when the permission list is null or empty. A scope-based connector then
			// rejects it, while an action-based one is granted all of its actions.
			switch (permissionType) {
				case SCOPES:
					throw new ApplicationException("connection.permissionsetrequired", connectionLinkName, connection.getLine());

				case ACTIONS:
					List<ServiceActionInfo> actions = new ArrayList<>();

					connector.getActionPermissions().getActions().stream().forEach(actionInfo -> {
						actions.add(connector.getActionInstance(actionInfo.getLinkName()).getServiceActionInfo());
					});
					connectionInfo.setConnectedActions(actions);

					connectionInfo.setConnectedScopesArr(null);
					break;
				case NONE:
					throw new ApplicationException("connection.permissionset.notsupported", connection.getLine());
			}
		}
	}

	/**
	 * Builds the variable store to validate against. On update it starts from the application's
	 * existing store, minus variables the package post-process marks as deleted. Otherwise it uses
	 * a fresh store. The validated store is then attached to the symbol table.
	 */
	private void validateVariables(CommonTree variablesTree) {
		ApplicationVariableStore varStore = null;
		if (((DelugeAppBean) symTable).isUpdate()) {
			Long appId = symTable.getAppID();
			varStore = AppVariableUtil.getVariableStoreForUpdate(appId);

			AppVariablesHolder app_var_holder = (AppVariablesHolder) ((DelugeAppBean) symTable).getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData().get(NewPackageModelConstants.ADLMPostProcessModules.APPVARIABLES);
			// Without post-process data for app variables, no existing variables are removed.
			if (app_var_holder != null) {

				List<Long> deletedVarIds = app_var_holder.get_Deleted_Variables_Data(appId);

				// The matches are collected into a separate list first, so the store is not
				// modified while its variables are being streamed.
				List<SpecialVariable> deletedVars = (List) varStore.getVariables().stream().filter(var -> {
					return deletedVarIds.contains(var.getSpecialVariableID());
				}).collect(Collectors.toList());

				for (SpecialVariable deletedVar : deletedVars) {
					varStore.removeVariableForUpdate((ApplicationVariable) deletedVar);
				}
			}

		} else {
			varStore = ApplicationVariableStore.getInstance();
		}
		String dateFormat = symTable.getDateFormat();
		AppVariableUtil.validateAppVariablesAndTransform(varStore, variablesTree, VarStoreTransformer.getInstance(varStore, dateFormat), dateFormat);
		((DelugeAppBean) symTable).setVariableStore(varStore);
	}
}
