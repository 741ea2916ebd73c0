package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Validates a parsed application tree against the symbol table passed in, which every method here
 * casts to DelugeAppBean.
 */
public class ValidateApplication {
	private static final Logger LOGGER = Logger
			.getLogger(ValidateApplication.class.getName());
	ValidateWorkFlow validateWF = null;
	WorkflowValidator workflowValidator = null;
	SymbolTable symTable = null;

	/**
	 * Exactly one validator is built: workflowValidator when isNewPopulation is true, otherwise
	 * validateWF. Later code picks whichever is non-null.
	 */
	public ValidateApplication(SymbolTable symTable, Long zuid,
			boolean isNewPopulation) {
		this.symTable = symTable;
		WorkFlowInfoImpl clientInterface = new WorkFlowInfoImpl();
		clientInterface.setDCMigration(((DelugeAppBean) symTable).isDCMigration());
		if (isNewPopulation) {
			workflowValidator = new WorkflowValidator(symTable, clientInterface);
		} else {
			boolean isNewpopEvalMode = BusinessUtil.isNewPopulationEvalMode();
			// The old validator is refused while evaluation mode is on, so no workflow can be
			// validated through it.
			if (isNewpopEvalMode) {
				LOGGER.log(Level.SEVERE,
						"::Error While creating ValidateWorkflow, enabled Evaluation Mode::");
				throw new PopulateException(
						"This application is being migrated to new Deluge framework. Workflows cannot be created, edited, or deleted until the migration is complete.");
			}
			validateWF = new ValidateWorkFlow(symTable, clientInterface);

		}
	}

	public void validateApplication(CommonTree appTree, boolean isAdd)
			throws Exception {
		ApplicationTree applicationTree = (ApplicationTree) appTree;
		List<ViewTree> lazyViewComp = new ArrayList<ViewTree>();
		List<CommonTree> htmlViewComp = new ArrayList<CommonTree>();
		appTree = applicationTree.getOrginialTree();
		boolean isConnectorBlockAvailable = appTree
				.getFirstChildWithType(739) != null ? true : false;
		if (isConnectorBlockAvailable) {
			validateConnectors((CommonTree) appTree
					.getFirstChildWithType(739));
		}

		boolean isConnectionBlockAvailable = appTree
				.getFirstChildWithType(738) != null ? true : false;
		if (isConnectionBlockAvailable) {
			validateConnections((CommonTree) appTree
					.getFirstChildWithType(738));
		}

		boolean isDatasourceBlockAvailable = appTree
				.getFirstChildWithType(741) != null ? true : false;
		if (isDatasourceBlockAvailable) {
			validateDatasources((CommonTree) appTree
					.getFirstChildWithType(741));
		}

		// First pass: forms and eager views are validated, and lazy views and HTML components are
		// only collected. Nothing is validated in page order beyond this pass.
		for (int secInd = 0; secInd < appTree.getChildCount(); secInd++) {
			CommonTree secTree = (CommonTree) appTree.getChild(secInd);
			if (secTree.getType() == 82) {
				String pageName = ValidateTree.removeQuotes(secTree
						.getFirstChildWithType(126).getChild(0)
						.getText());
				CommonTree componentsTree = (CommonTree) secTree
						.getFirstChildWithType(63);
				if (componentsTree != null) {
					for (int i = 0; i < componentsTree.getChildCount(); i++) {
						CommonTree componentTree = (CommonTree) componentsTree
								.getChild(i);
						if (componentTree.getType() == 43) {
							FormTree formTree = (FormTree) componentTree;
							DelugeFormBean frmSymTable = (DelugeFormBean) symTable
									.getNView(formTree.getFormLinkName());
							frmSymTable.setPageName(pageName);
							validateForm(formTree, isAdd);
						} else if (componentTree.getType() == 54) {
							ViewTree viewTree = (ViewTree) componentTree;
							if (!viewTree.isLazyComp()) {
								validateView(viewTree, isAdd);
							} else {
								lazyViewComp.add(viewTree);
								// A failure to attach the form bean is printed and ignored; the
								// view stays queued and is still validated later.
								try {
									viewTree.getClientObject()
											.setFormBean(
													((DelugeAppBean) symTable)
															.getFormBean(viewTree
																	.getFormLinkName()));
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						} else if (componentTree.getType() == 168) {
							componentTree = (CommonTree) componentTree
									.getFirstChildWithType(54);
							ViewTree viewTree = (ViewTree) componentTree;
							validateView(viewTree, isAdd);
						} else if (componentTree.getType() == 127) {
							ReportTree reportTree = (ReportTree) componentTree;
							ReportBean reportBean = reportTree
									.getClientObject();
							String viewLinkName = reportTree
									.getBasedOnView();
							// Ignored views get no view bean, so the report keeps whatever bean it
							// already had.
							if (!((DelugeAppBean) symTable)
									.isIgnoredComp(viewLinkName)) {
								reportBean
										.setViewBean(((DelugeAppBean) symTable)
												.getViewBean(viewLinkName));
							}
						} else if (componentTree.getType() == 86) {
							// The page name is attached as a child before validation, so the
							// component's workflow is validated with its page known.
							CommonTree sectionNameTree = new CommonTree(
									new CommonToken(82, "SECTION"));
							sectionNameTree.addChild(new CommonTree(
									new CommonToken(755, pageName)));
							componentTree.addChild(sectionNameTree);
							htmlViewComp.add(componentTree);
						} else if (componentTree.getType() == 87) {
							PagesTree pagesTree = (PagesTree) componentTree;
							PageDSBean pageBean = pagesTree
									.getClientObject();
							pageBean.setAppBean(symTable);
						}
					}
				}
			}
		}
		// Second pass runs validateFormAction only after every form in every section has been
		// through validateForm.
		for (int secInd = 0; secInd < appTree.getChildCount(); secInd++) {
			CommonTree secTree = (CommonTree) appTree.getChild(secInd);
			if (secTree.getType() == 82) {
				CommonTree componentsTree = (CommonTree) secTree
						.getFirstChildWithType(63);
				if (componentsTree != null) {
					for (int i = 0; i < componentsTree.getChildCount(); i++) {
						CommonTree componentTree = (CommonTree) componentsTree
								.getChild(i);
						if (componentTree.getType() == 43) {
							FormTree formTree = (FormTree) componentTree;
							validateFormAction(formTree);
						}
					}
				}
			}
		}

		/**
		 * Validate html page workflow
		 */
		if (htmlViewComp.size() > 0) {
			WorkFlowSymbolTable wfSymTable = null;
			for (int viewInd = 0; viewInd < htmlViewComp.size(); viewInd++) {
				CommonTree componentTree = htmlViewComp.get(viewInd);
				// Read before the link-name child is appended below, so child 0 is still the
				// original name node.
				String componentLinkName = componentTree.getChild(0)
						.getChild(0).getText();
				if (workflowValidator != null) {
					wfSymTable = workflowValidator.validate(componentTree,
							Boolean.TRUE.booleanValue());
				} else {
					wfSymTable = validateWF.validate(componentTree,
							Boolean.TRUE.booleanValue(),
							Boolean.FALSE.booleanValue());
				}
				CommonTree linkNameTree = new CommonTree(
						new CommonToken(126, "LINKNAME"));
				linkNameTree.addChild(new CommonTree(new CommonToken(
						755, componentLinkName)));
				componentTree.addChild(linkNameTree);
				// Stored with a prefix, e.g. "home" becomes "ZCHTML_PAGE_home", and the same key
				// is registered as a lazy component.
				componentLinkName = "ZCHTML_PAGE_" + componentLinkName;
				symTable.addWorkflowSymbolTable(componentLinkName,
						wfSymTable);
				((DelugeAppBean) symTable)
						.addLazyComponent(componentLinkName);
			}
		}

		// Zip data-source imports skip app workflows, schedules and share settings. Lazy views are
		// still validated.
		if (!symTable.isZipDSImport()) {
			validateAppWorkflows(appTree);
		}
		// Lazy views are validated only after the app workflows above.
		for (int lazyViewInd = 0; lazyViewInd < lazyViewComp.size(); lazyViewInd++) {
			validateView(lazyViewComp.get(lazyViewInd), isAdd);
		}
		if (!symTable.isZipDSImport()) {
			CommonTree schedulesTree = (CommonTree) appTree
					.getFirstChildWithType(100);
			if (schedulesTree != null) {
				for (int schInd = 0; schInd < schedulesTree
						.getChildCount(); schInd++) {
					CommonTree scheduleTree = (CommonTree) schedulesTree
							.getChild(schInd);
					validateSchedule(scheduleTree);
				}
			}
			CommonTree shareSettingsTree = (CommonTree) appTree
					.getFirstChildWithType(730);
			// Called even when no child of that type exists, so the argument may be null here.
			validateShareSettings(shareSettingsTree);
		}

	}

	private void validateConnections(CommonTree connectionsTree)
			throws Exception {
		Iterator<CommonTree> connections = connectionsTree.getChildren()
				.iterator();
		DelugeAppBean appBean = ((DelugeAppBean) symTable);
		while (connections.hasNext()) {

			CommonTree connection = connections.next();
			String connectionLinkName = connection.getText();
			ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(
					connectionLinkName);
			// An empty display name falls back to the link name.
			if (StringUtils.isEmpty(connectionInfo.getDisplayName())) {
				connectionInfo.setDisplayName(connectionLinkName);
			}

			// Public connections are checked against the service's permission model, others
			// against the user connector's scope list.
			if (connectionInfo.isPublic()) {
				validateConnection(connectionInfo, connection);
			} else {
				validateUserConnectorConnection(connectionInfo, connection);
			}

			// Writes the updated info back under the same link name.
			appBean.setConnection(connectionLinkName, connectionInfo);
		}

	}

	/**
	 * Resolves the connection's scope strings into the connector's ServiceScopeInfo objects,
	 * keeping the order they were listed in.
	 */
	private void validateUserConnectorConnection(ConnectionInfo connectionInfo,
			CommonTree connection) throws Exception {
		DelugeAppBean appBean = ((DelugeAppBean) symTable);
		String connectionLinkName = connectionInfo.getLinkName();
		String connectorLinkName = connectionInfo.getConnectorLinkName();

		if (!appBean.hasConnector(connectorLinkName)) {
			throw new ApplicationException(
					"connection.customconnector.invalidconnector",
					connectorLinkName, connection.getLine());
		}

		ConnectorInfo connectorInfo = (ConnectorInfo) appBean.getConnectors().get(
				connectorLinkName);

		String[] permissionsString = connectionInfo.getConnectedScopesArr();

		List<ServiceScopeInfo> connectorScopes = connectorInfo.getScopes();

		// Scopes must be given exactly when the connector defines them. Either mismatch is an
		// error.
		if (connectorScopes == null && permissionsString != null) {
			throw new ApplicationException(
					"connection.permissionset.notsupported",
					connection.getLine());
		}

		if (connectorScopes != null && permissionsString == null) {
			throw new ApplicationException(
					"connection.permissionsetrequired", connectionLinkName,
					connection.getLine());
		}

		// A connector with an empty scope list accepts any supplied scopes without checking them.
		if (connectorScopes == null || connectorScopes.size() == 0) {
			return;
		}

		// Keyed by scope value. If two connector scopes share a value, the later one wins.
		Map<String, ServiceScopeInfo> connectorScopesMap = new HashMap<>();
		connectorScopes.stream().forEach(
				scopeInfo -> connectorScopesMap.put(scopeInfo.getValue(),
						scopeInfo));

		List<ServiceScopeInfo> scopes = new ArrayList<>();
		Set<String> duplicateIdentifierSet = new HashSet<String>();

		for (String scope : permissionsString) {
			// The duplicate check runs before the validity check, so a repeated unknown scope is
			// reported as a duplicate.
			if (!duplicateIdentifierSet.add(scope)) {
				throw new ApplicationException("connection.duplicatescope",
						new String[] { scope, connectionLinkName },
						connection.getLine());
			}

			if (!connectorScopesMap.containsKey(scope)) {
				throw new ApplicationException("connection.invalidscope",
						new String[] { scope, connectionLinkName },
						connection.getLine());
			}

			scopes.add(connectorScopesMap.get(scope));
		}

		// The raw array is cleared once resolved, so only the object list remains. An empty,
		// non-null array yields an empty list.
		connectionInfo.setConnectedScopes(scopes);
		connectionInfo.setConnectedScopesArr(null);

	}

	/**
	 * Checks the listed permissions against the service connector's permission type and stores
	 * them as scope or action objects.
	 */
	private void validateConnection(ConnectionInfo connectionInfo,
			CommonTree connection) throws Exception {

		String[] permissionsString = connectionInfo.getConnectedScopesArr();

		String connectionLinkName = connectionInfo.getLinkName();

		ZCIntegServicePermission permission = connectionInfo.getConnector()
				.getPermissions();

		// With no permission model and nothing supplied, the connection passes unchanged.
		if (permission == null && permissionsString != null) {
			throw new ApplicationException(
					"connection.permissionset.notsupported",
					connection.getLine());
		}

		if (permission != null) {

			ZCIntegServicePermission.PermissionType permissionType = permission.getPermissionType();
			// An empty array is handled the same as a missing one and falls through to the
			// required or not-supported checks.
			if (permissionsString != null && permissionsString.length > 0) {
				// For types other than SCOPES and ACTIONS, supplied values are left unresolved and
				// the array is kept.
				if (permissionType == ZCIntegServicePermission.PermissionType.SCOPES) {
					List<String> serviceScopes = new ArrayList<String>();
					permission.getScopes().stream()
							.forEach(scopeInfo -> {
								serviceScopes.add(scopeInfo
										.getValue());
							});

					ScopeBasedPermission scopePermission = (ScopeBasedPermission) permission;

					List<ServiceScopeInfo> scopes = new ArrayList<ServiceScopeInfo>();

					Set<String> duplicateIdentifierSet = new HashSet<String>();

					for (String scope : permissionsString) {
						if (!duplicateIdentifierSet.add(scope)) {
							throw new ApplicationException(
									"connection.duplicatescope", new String[] {
											scope, connectionLinkName }, connection
											.getLine());
						}

						if (!serviceScopes.contains(scope)) {
							throw new ApplicationException(
									"connection.invalidscope", new String[] {
											scope, connectionLinkName }, connection
											.getLine());
						}
						scopes.add(scopePermission.getServiceScopeInfo(scope));
					}

					connectionInfo.setConnectedScopes(scopes);
					connectionInfo.setConnectedScopesArr(null);
				} else if (permissionType == ZCIntegServicePermission.PermissionType.ACTIONS) {

					List<String> serviceActions = new ArrayList<String>();
					permission.getActions().stream()
							.forEach(actionInfo -> {
								serviceActions.add(actionInfo
										.getLinkName());
							});
					ActionBasedPermission actionPermission = (ActionBasedPermission) permission;
					List<ServiceActionInfo> actions = new ArrayList<ServiceActionInfo>();
					Set<String> duplicateIdentifierSet = new HashSet<String>();
					for (String action : permissionsString) {
						if (!duplicateIdentifierSet.add(action)) {
							throw new ApplicationException(
									"connection.duplicateaction", action,
									connection.getLine());
						}
						if (!serviceActions.contains(action)) {
							throw new ApplicationException(
									"connection.invalidaction", action,
									connection.getLine());
						}
						actions.add(actionPermission
								.getServiceActionInfo(action));
					}
					connectionInfo.setConnectedActions(actions);
					// The action path also clears the scope array, which holds the raw action
					// names.
					connectionInfo.setConnectedScopesArr(null);
				}
			} else {
				// SCOPES and ACTIONS require at least one value. MODULE_OPERATIONS only fails when
				// nothing is supplied, and any other type is accepted.
				switch (permissionType) {
				case SCOPES:
				case ACTIONS:
					throw new ApplicationException(
							"connection.permissionsetrequired",
							connectionLinkName, connection.getLine());
				case MODULE_OPERATIONS:
					throw new ApplicationException(
							"connection.permissionset.notsupported",
							connection.getLine());
				default:
				}
			}

		}

	}

}
