package com.zoho.creator.deluge.validate;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import java.util.stream.Collectors;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.platform.metaobject.ZCServiceHandlers;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.chatagent.bean.ChatAgentBean;
import com.zoho.creator.edit.systemcomponent.bean.ConnectionBean;
import com.zoho.creator.edit.systemcomponent.bean.LocalizationBean;
import com.zoho.creator.edit.systemcomponent.bean.SystemComponentBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.ThemeColors;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.themes.CustomThemeUtil;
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
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import java.util.TreeSet;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.deluge.exception.DSCompatibilityMismatchException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.objects.ProfileTree;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import java.util.LinkedHashMap;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import java.util.Collection;
import java.util.LinkedList;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.page.util.PagesIntegUtil;
import java.util.Hashtable;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.Arrays;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.PropertiesUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.module.manager.ModuleMetaManager;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
import org.json.JSONException;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import java.util.Objects;
import org.apache.commons.collections.CollectionUtils;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import java.text.DateFormat;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.deluge.util.RestrictionUtil;
import com.zoho.creator.recordsummary.elements.TemplateElement;
import com.zoho.creator.recordsummary.exception.TemplateValidateException;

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

	public void validateConnections(CommonTree connectionsTree)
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
			
				authType = (AuthType.External) connectorInfo.getAuthType();
				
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

	/**
	 * Checks each datasource in the tree against the app bean. A datasource is written back with
	 * setDatasource only after every check passes, so a failure leaves the earlier entries updated
	 * and the later ones untouched.
	 */
	@SuppressWarnings("unchecked")
	private void validateDatasources(CommonTree datasourcesTree) throws Exception {
		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		while(datasources.hasNext()) {
			CommonTree datasource = datasources.next();
			String datasourceLinkName = datasource.getText();
			ServiceModuleInfo moduleInfo = (ServiceModuleInfo) appBean.getDatasources().get(datasourceLinkName);
			String connectionLinkName = moduleInfo.getConnectionLinkName();
			Connections.SystemService systemService = moduleInfo.getSystemService();
			ConnectionInfo connectionInfo = null;
			ZCConnector connector = null;

			// A datasource needs either a system service or a named connection. With both set, the
			// system service wins and the connection link name is ignored.
			if (StringUtils.isEmpty(connectionLinkName) && systemService == null) {
				throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
			}
			
			if (systemService != null) {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
				if (!connector.getContexts().contains(IntegrationContext.AppService.DATASOURCE)) {
					throw new ApplicationException("datasource.unsupportedserviceconnection", new String[]{ connector.getLinkName(), connector.getDisplayName() }, datasource.getLine());
				}
			} else {
				// Only a missing connection and a context mismatch become datasource errors. Any
				// other integration error is swallowed here, and the lookup below still runs.
				try {
					validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.AppService.DATASOURCE);
				} catch (IntegrationDelugeException ex) {
					switch (ex.getIntegrationError()) {
						case CONNECTION_NOT_FOUND:
							throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, datasource.getLine());
							
						case CONNECTION_MISMATCH_FOR_CONTEXT:
							connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
							throw new ApplicationException("datasource.unsupportedserviceconnection", new String[]{ connectionLinkName, connectionInfo.getConnector().getDisplayName() }, datasource.getLine());
						default : 
							break;
					}
				}

				// Attaches the resolved connection to the module info so later steps reach the
				// connector through it.
				connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
				moduleInfo.setConnectionInfo(connectionInfo);
				connector = connectionInfo.getConnector();
			}

			String moduleApiLinkName = moduleInfo.getApiLinkName();
			if (StringUtils.isEmpty(moduleApiLinkName)) {
				throw new ApplicationException("datasource.modulemissing", moduleApiLinkName, datasource.getLine());
			}

			boolean isValidModule = ModuleUtil.isValidModule(connector, moduleApiLinkName);
			if (!isValidModule) {
				throw new ApplicationException("datasource.invalidmodule", new String[]{ moduleApiLinkName, datasourceLinkName }, datasource.getLine());
			}

			// Field-level checks (source link names and picklists) run before the library check of
			// field count and duplicates, so their errors are reported first.
			validateDatasourceField(datasource, moduleInfo);
			
			try {
				ModuleUtil.validateDatasourceFields(moduleInfo.getFields(), moduleInfo.getApiLinkName());
			} catch (ResourceException rEx) {
				switch (rEx.getErrorKey()) {
					case DATASOURCE_WITH_HUGE_NUMBER_OF_FIELDS: {
						throw new ApplicationException("datasource.toomanyfields", new String[]{ datasourceLinkName, moduleInfo.getApiLinkName() }, datasource.getLine());
					}
					
					// These keys are logged with the datasource link name and rethrown unchanged
					// rather than mapped to an ApplicationException.
					case DUPLICATE_DATASOURCE_FIELD_API_LINK_NAME:
					case DATASOURCE_WITHOUT_FIELDS: {
						LOGGER.log(Level.SEVERE, "Datasource creation failed with Resource Exception with key as {0} ; Datasource link name : {1}", new String[] {rEx.getErrorKey().name(), datasourceLinkName});
						throw rEx;
					}
					default : 
						throw rEx;
				}
			}

			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}
	}

	@SuppressWarnings("unchecked")
	private void validateDatasourceField(CommonTree datasourceTree, ServiceModuleInfo moduleInfo) throws Exception {
		List<ModuleFieldInfo> fields = moduleInfo.getFields();
		for (ModuleFieldInfo field : fields) {
			String apiLinkName = field.getApiLinkName();

			if (StringUtils.isEmpty(apiLinkName)) {
				throw new ApplicationException("datasourcefield.missingsourcelinkname", field.getLinkName(), datasourceTree.getLine());
			}

			if (field.isPickListTypeField()) {
				JSONArray options = field.getPickListValues();
				Set<String> optionsSet = new HashSet<String>();
				for (Object optionObj : options) {
					JSONObject option = (JSONObject) optionObj;
					String optionString = option.getString("key");

					if (optionsSet.contains(optionString)) {
						throw new ApplicationException("datasourcefield.duplicatepicklistvalue", optionString, datasourceTree.getLine());
					}
					optionsSet.add(optionString);
				}
			} else if (field.getPickListValues() != null && field.getPickListValues().length() > 0) {
				throw new ApplicationException("datasourcefield.picklistnotsupported", field.getLinkName(), datasourceTree.getLine());
			}
		}
	}

	/**
	 * Runs only when the share tree holds a profile tree (type 278), the compatibility flag is on,
	 * and the user has not already accepted the compatibility restrictions.
	 */
	@SuppressWarnings("unchecked")
	public void validateShareSettings(CommonTree shareSettingsTree) {
		boolean dsCompatiblityFlag = ((DelugeAppBean) symTable).getDsCompatiblityFlag();
		boolean dsCompatiblityUserOption = ((DelugeAppBean) symTable).isUserAcceptedDSCompatiblityRestrictions();
		boolean isNewPermissionEnabled = symTable.isNewShareApp();
		if (shareSettingsTree != null && shareSettingsTree.getFirstChildWithType(278) != null && !dsCompatiblityUserOption && dsCompatiblityFlag) {
			ProfileTree profileTree = (ProfileTree) shareSettingsTree.getFirstChildWithType(278);
			boolean isNewShareModuleDS = false;
			
			LOGGER.info("DScompatibility check:::userproperty:::" + isNewPermissionEnabled);
			List<ProfilesUpdateContext> profilesBeanList = profileTree.getUpdateContextListObject();
			for (ProfilesUpdateContext profilesBean : profilesBeanList) {
				Iterator<ProfileContext> profileItr = profilesBean.getProfileContextsIterator();
				while (profileItr.hasNext()) {
					ProfileContext eachProfile = (ProfileContext) profileItr.next();
					String profileName = eachProfile.getName();
					// A predefined Read or Write profile, or any profile with report permission,
					// marks the settings as using the new share model. The break only ends the
					// current profile list, but once the flag is true it stays true.
					if (eachProfile.getIsPredefined() && (("Read".equals(profileName) || "Write".equals(profileName)))) {
						isNewShareModuleDS = true;
						break;
					} else if (eachProfile.hasReportPermission()) {
						isNewShareModuleDS = true;
						break;
					}
				}
			}
			
			// New-model profiles on an app that is not on the new share setup are rejected with
			// the mismatch code and the tree line.
			if (isNewShareModuleDS && !isNewPermissionEnabled) {
				throw new DSCompatibilityMismatchException(DSCompatibilityMismatchException.MismatchEntity.OLD_PERMISSION_MODEL.code, shareSettingsTree.getLine());
			}
		}
	}
	
	/**
	 * A function counts as an update when the symbol table already holds one with the same name
	 * and namespace. The namespace is read from an optional type 36 child and stays null when that
	 * child is absent.
	 */
	public boolean isFunctionUpdate(CommonTree functionTree) throws Exception{
		Boolean isFunctionUpdate = false;
		String functionName = functionTree.getChild(0).getText();
		CommonTree nameSpaceTree = (CommonTree) ((CommonTree) functionTree.getChild(0)).getFirstChildWithType(36);
		String nameSpace = null;
		if (nameSpaceTree != null) {
			nameSpace = nameSpaceTree.getChild(0).getText();
		}
		isFunctionUpdate = symTable.hasFunction(functionName, nameSpace);
		return isFunctionUpdate;
	}

	@SuppressWarnings("unchecked")
	public void validateAppWorkflows(CommonTree appTree) throws Exception {
		Boolean isUpdate = false;
		CommonTree functionsTree = (CommonTree) appTree.getFirstChildWithType(114);
		if (functionsTree != null) {
			// If any child has type 28, every child is treated as a plain function with language 0
			// and the loop stops. Otherwise each child is a language group whose first child's
			// text names the language.
			for (int funcInd = 0; funcInd < functionsTree.getChildCount(); funcInd++) {
				if (functionsTree.getChild(funcInd).getType() == 28) {
					for (int functionIndex = 0; functionIndex < functionsTree.getChildCount(); functionIndex++) {
						CommonTree functionTree = (CommonTree)functionsTree.getChild(functionIndex);
						isUpdate = isFunctionUpdate(functionTree);
						validateWorkflow(functionTree, null, isUpdate).setLanguage(0);
					}
					break;
				}
				CommonTree functionTypeTree = (CommonTree) functionsTree.getChild(funcInd).getChild(0);
				String functionType = functionTypeTree.getText();
				// Language codes: 1 Node.js, 2 Java, 3 Python, 4 Go, and 0 for any other name.
				int functionLanguageValue = 0;
				if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.NODEJS_FUNCTION.getLanguageName())) {
					functionLanguageValue = 1;
				} else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.JAVA_FUNCTION.getLanguageName())) {
					functionLanguageValue = 2;
				} else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.PYTHON_FUNCTION.getLanguageName())) {
					functionLanguageValue = 3;
				} else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.GOLANG_FUNCTION.getLanguageName())) {
					functionLanguageValue = 4;
				}
				
				for (int functionIndex = 0; functionIndex < functionTypeTree.getChildCount(); functionIndex++) {
					CommonTree functionTree = (CommonTree)functionTypeTree.getChild(functionIndex);
					isUpdate = isFunctionUpdate(functionTree);
					validateWorkflow(functionTree, null, isUpdate).setLanguage(functionLanguageValue);
				}
			}
		}

		CommonTree handlersTree = (CommonTree) appTree.getFirstChildWithType(280);
		if (handlersTree != null) {
			for (int handlerInd = 0; handlerInd < handlersTree.getChildCount(); handlerInd++) {
				CommonTree handlerTree = (CommonTree) handlersTree.getChild(handlerInd);
				for (int actionId = 0; actionId < handlerTree.getChildCount(); actionId++) {
					// Each handler action keeps its function at child index 1. Actions without one
					// are skipped.
					CommonTree handlerFunctionTree= (CommonTree)((CommonTree) handlerTree.getChild(actionId)).getChild(1);
					if(handlerFunctionTree !=null) {
						validateWorkflow(handlerFunctionTree, null, isFunctionUpdate(handlerFunctionTree));
					}
				}
			}
		}

		// App workflows, approvals and blueprints are validated after all functions, with
		// approvals and blueprints grouped by form.
		HashMap<String, AppWorkflowBean> wfs = ((DelugeAppBean) symTable).getAppWorkflows();
		if (wfs != null && !wfs.isEmpty()) {
			for (AppWorkflowBean appWorkFlow : wfs.values()) {
				validateAppWorkflow(appWorkFlow);
			}
		}

		Map<String, Map<String, ApprovalBean>> approvalWfs = ((DelugeAppBean) symTable).getApprovalWorkflows();
		if (approvalWfs != null && !approvalWfs.isEmpty()) {
			for (Map<String, ApprovalBean> approvalWfsbasedOnForm : approvalWfs.values()) {
				for (ApprovalBean approvalBean : approvalWfsbasedOnForm.values()) {
					validateApprovalWorkflow(approvalBean);
				}
			}
		}

		Map<String, Map<String, BlueprintBean>> blueprins = ((DelugeAppBean) symTable).getBlueprints();
		if (blueprins != null && !blueprins.isEmpty()) {
			for (Map<String, BlueprintBean> blueprinsBasedOnForm : blueprins.values()) {
				for (BlueprintBean blueprintBean : blueprinsBasedOnForm.values()) {
					validateBlueprint(blueprintBean);
				}
			}
		}
	}
	
	/**
	 * Limit checks run before the form check, so an oversized blueprint fails on its limits even
	 * when its form is missing.
	 */
	public void validateBlueprint(BlueprintBean blueprintBean) throws Exception 
	{
		blueprintLimitValidations(blueprintBean);
		if(blueprintBean.getFormBean() == null)
		{
			// Line -1 is passed because a blueprint bean carries no source line.
			throw new ApplicationException("formNameExpected", blueprintBean.getBlueprintLinkName(), -1);
		}
		
		// The app link name is set before criteria are validated against the form.
		blueprintBean.setAppLinkName(symTable.getAppLinkName());
		
		if(blueprintBean.getCriteriaTree()!= null)
		{
			// Each validated criteria symbol table is stored back on its bean for later use.
			WorkFlowSymbolTable wfSymTable = validateCriteria(blueprintBean.getCriteriaTree(),(DelugeFormBean)blueprintBean.getFormBean());
			blueprintBean.setBpBaseCriteriaSymTable(wfSymTable);
		}
		
		Map<String, TransitionBean> transitions = blueprintBean.getTransitionsMap();
		if(transitions != null && !transitions.isEmpty()) 
		{
			for (TransitionBean transitionBean : transitions.values()) {
				int type = transitionBean.getType();
				// 1 and 3 are single-transition beans, 2 is a group (parallel) transition
				if (type == 1 || type == 3) 
				{
					SingleTransitionBean singleTransitionBean = (SingleTransitionBean) transitionBean;
					if (singleTransitionBean.getCriteriaTree() != null) 
					{
						WorkFlowSymbolTable wfSymTable = validateCriteria(singleTransitionBean.getCriteriaTree(),(DelugeFormBean)blueprintBean.getFormBean());
						singleTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
					}
					if (singleTransitionBean.getTransitionWfBean() != null) 
					{
						validateAppWorkflow(singleTransitionBean.getTransitionWfBean());
					}
				} 
				else if (type == 2) 
				{
					GroupTransitionBean groupTransitionBean = (GroupTransitionBean) transitionBean;
					Map<String, SingleTransitionBean> participateTransitions = groupTransitionBean.getParticipateTransitionMap();

					for (SingleTransitionBean participantTransitionBean : participateTransitions.values()) 
					{
						if (participantTransitionBean.getCriteriaTree() != null) 
						{
							WorkFlowSymbolTable wfSymTable = validateCriteria(participantTransitionBean.getCriteriaTree(),(DelugeFormBean)blueprintBean.getFormBean());
							participantTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
						}
						if (participantTransitionBean.getTransitionWfBean() != null) 
						{
							validateAppWorkflow(participantTransitionBean.getTransitionWfBean());
						}
					}					
				}
			}
		}
	}

	/**
	 * Enforces per-blueprint limits before any criteria or workflow is validated: at most 100
	 * transition link names, at most 5 common (type 3) transitions, at most 5 group transitions,
	 * at most 5 participants in each group, at most 2 group transitions leaving any one stage, and
	 * at most 1 group transition per direction between two stages. Type 1 transitions count only
	 * toward the 100 total.
	 */
	private void blueprintLimitValidations(BlueprintBean blueprintBean) throws Exception 
	{
		if (blueprintBean.getTransitionLinkNames() != null && blueprintBean.getTransitionLinkNames().size() > 100) 
		{
			throw new ApplicationException("Number of transitions per blueprint is exceeding the limit of 100 in the blueprint : " + blueprintBean.getBlueprintLinkName());
		}
		
		int groupTransitionCount = 0;
		int commonTransitioncount = 0;
		Map<String, Integer> outgoingTransDetails = new HashMap<>();
		Map<String, List<String>> incomingTransDetails = new HashMap<>();
		Map<String, TransitionBean> transitions = blueprintBean.getTransitionsMap();
		
		if(transitions != null && !transitions.isEmpty()) 
		{
			for (TransitionBean transitionBean : transitions.values()) 
			{
				if(transitionBean.getType() == 1) 
				{
					continue;
				}
				else if(transitionBean.getType() == 3) 
				{
					commonTransitioncount = commonTransitioncount + 1;
					if (commonTransitioncount > 5) 
					{
						throw new ApplicationException("Number of common transitions per blueprint is exceeding the limit of  5 in the blueprint : " + blueprintBean.getBlueprintLinkName());
					}
				}
				else 
				{
					groupTransitionCount = groupTransitionCount + 1;
					if (groupTransitionCount > 5)
					{
						throw new ApplicationException("Number of parallel transitions per blueprint is exceeding the limit of  5 in blueprint : " + blueprintBean.getBlueprintLinkName());
					}

					GroupTransitionBean gtBean = (GroupTransitionBean) transitionBean;
					if(gtBean.getParticipateTransitionMap().size() > 5) 
					{
						throw new ApplicationException("Number of participant transitions per parallel transition is exceeding the limit of  5. Blueprint : " + blueprintBean.getBlueprintLinkName() + ", Group Transition : " + transitionBean.getLinkName() );
					}

					String fromStage = transitionBean.getFromStage();
					String toStage = transitionBean.getToStage();
					String transitionLinkName = transitionBean.getLinkName();
					
					// Example: three group transitions leaving stage S give counts 1, 2, then 3,
					// so the third one throws.
					if(outgoingTransDetails.containsKey(fromStage)) 
					{
						Integer count = outgoingTransDetails.get(fromStage);
						count++;
						if(count > 2) 
						{
							throw new ApplicationException("Number of outgoing group transition per stage is exceeding the limit of  2. Blueprint : " + blueprintBean.getBlueprintLinkName() + ", From Stage : " + fromStage);
						}
						outgoingTransDetails.put(fromStage, count);
					}
					else 
					{
						Integer count = 1;
						outgoingTransDetails.put(fromStage, count);
					}
					
					if(incomingTransDetails.containsKey(toStage)) 
					{
						List<String> transitionList = incomingTransDetails.get(toStage);
						transitionList.add(transitionLinkName);
					}
					else 
					{
						List<String> transitionList = new ArrayList<>();
						transitionList.add(transitionLinkName);
						incomingTransDetails.put(toStage, transitionList);
					} 
				}   
			}
		}
		
		// Second pass over group transitions grouped by target stage. Two group transitions from A
		// to B throw, while one from A to B and one from B to A are allowed.
		for(Map.Entry<String, List<String>> incomingTransDetail : incomingTransDetails.entrySet()) 
		{
			String toStageName = incomingTransDetail.getKey();
			List<String> incomingTransitions = incomingTransDetail.getValue();
			Map<String, Integer> transWithSameFromStage = new HashMap<>();
			for (String transitionLinkName : incomingTransitions) 
			{
				String fromStage = blueprintBean.getTransition(transitionLinkName).getFromStage();
				// The first transition from a stage stores 1, so any second transition with the
				// same from stage reaches 2 and throws.
				if(transWithSameFromStage.containsKey(fromStage)) 
				{
					Integer count = transWithSameFromStage.get(fromStage);
					count++;
					if(count > 1) 
					{
						throw new ApplicationException("Number of group transition between two stages " + fromStage + " and " + toStageName + " is exceeding the limit per direction of  1");
					}
				}
				else 
				{
					Integer count = 1;
					transWithSameFromStage.put(fromStage, count);
				}
			}
		}
	}

	private void validateLookupPermission(RelatedFormComponentBean formCompBean, int line) throws Exception {
		String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
		boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
		EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
		// Underscores in the referenced app link name are turned into hyphens before its
		// environment is looked up.
		String refAppLinkName = (formCompBean.getReferenceApplication().contains("_")) ? formCompBean.getReferenceApplication().replaceAll("_", "-") : formCompBean.getReferenceApplication();
		boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
		EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;

		// A lookup may only relate applications of the same environment type
		if(((curEnvType != null) && (!curEnvType.equals(refEnvType)) ) || ((refEnvType != null) && !refEnvType.equals(curEnvType))) {
			throw new ApplicationException("Cross Environment lookup relation is not supported.", line);
		}
	}

	private void validateLookupFields(RelatedFormComponentBean formCompBean, NView frmSymbolTable) throws Exception{
		int line = ((DelugeFormComponentBean)formCompBean).getFormCompTree().getLine();
		String appLinkName=formCompBean.getReferenceApplication();
		// Underscores become hyphens before the symbol table lookup, so "my_app" is looked up as
		// "my-app". Null means the referenced form is in the current application.
		appLinkName=appLinkName!=null?appLinkName.replaceAll("_", "-"):appLinkName;
		if(appLinkName != null && !symTable.hasSymbolTable(appLinkName)){
			throw new PopulateException("applicationNotExist",appLinkName,line);
		}
		
		String refFormLinkName=formCompBean.getReferenceForm();
		NView refFormBean=null;
		// A non-lookup subform already carries its reference form bean. Only the other cases
		// resolve the form by name, check the referenced field and store the result.
		if(formCompBean.isSubForm()&& !formCompBean.isLookup()){
			refFormBean = (DelugeFormBean)formCompBean.getReferenceFormBean();
		}
		else{
			if(appLinkName == null){
				if(!symTable.hasForm(refFormLinkName)){
					throw new PopulateException("formNotExistInApp",refFormLinkName,line);
				}
				refFormBean = symTable.getNView(refFormLinkName);
			}
			else if(appLinkName != null){
				SymbolTable refSymTable = symTable.getParticipatingSymbolTable(appLinkName);
				if (!refSymTable.hasForm(refFormLinkName)) {
					throw new ApplicationException("formNotExistInOtherApp", new String[] {refFormLinkName,appLinkName}, line);
				}
				refFormBean = refSymTable.getNView(refFormLinkName);
			}
			if(!refFormBean.hasNViewComp(formCompBean.getReferenceField())){
				LOGGER.log(Level.SEVERE, "Field-{0} Not Exist in form-{1} of app{2}.", new Object[] { formCompBean.getReferenceField(), refFormLinkName, appLinkName });

				throw new PopulateException("fieldNotExistInForm", new String[] { formCompBean.getReferenceField(), refFormLinkName }, line);
			}
			
			// The lookup permission check below reads this back through getReferenceFormBean.
			formCompBean.setReferenceFormBean((FormBean) refFormBean);
		}

		if(formCompBean.getReferenceField()!=null){
			NViewComponent refFormCompBean = refFormBean.getNViewCompDetail(formCompBean.getReferenceField());
			if(refFormCompBean!=null){
				String dataType=refFormCompBean.getDataType();
				// A subform's data type is the referenced form's link name. Component type 13
				// takes the list form of the referenced field's type.
				if(formCompBean.isSubForm()){
					dataType=refFormBean.getFormLinkName();
				}else if(formCompBean.getComponentType().intValue() == 13){
					dataType = BuiltInFunctions.getListType(dataType);
				}
				formCompBean.setDataType(dataType);
				
				// This step and the ones below only ever set the lazy flag to true, never back to
				// false.
				if(((DelugeFormComponentBean)refFormCompBean).isLazyComponent() && !formCompBean.getIsUpdate()){
					formCompBean.setLazyComponent(Boolean.TRUE);
				}

				if(formCompBean.isBidirectional()){
					String bidirectionalField=formCompBean.getBidirectionalField();
					NViewComponent bidirectionNViewComp = refFormBean.getNViewCompDetail(bidirectionalField);
					// The bidirectional field must exist in the referenced form, because its
					// detail is dereferenced without a null check.
					if(((DelugeFormComponentBean)bidirectionNViewComp).isLazyComponent() &&  !formCompBean.getIsUpdate() && !formCompBean.isLazyComponent()){
						formCompBean.setLazyComponent(Boolean.TRUE);
					}
					RelatedFormComponentBean referrredBidirect =  (RelatedFormComponentBean)((DelugeFormBean)refFormBean).getFormComponentBean(bidirectionalField);
					if(referrredBidirect!=null && ((referrredBidirect.isBidirectional() && referrredBidirect.getBidirectionalField()!=null) || (referrredBidirect.isSubForm() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()))){
					    // The referred field keeps its bidirectional link only when it is not a
					    // subform, is an added field, and this component is an update; in every
					    // other case its link and existing-relation flag are cleared.
					    if(referrredBidirect.isSubForm() || !formCompBean.getIsUpdate() || !referrredBidirect.isAdd()){
					        referrredBidirect.setIsBidirectional(false);
					        referrredBidirect.setBidirectionalField(null);
					        referrredBidirect.setIsExistingRelation(false);
					    }
						if(!formCompBean.isLazyComponent() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()){
							formCompBean.setLazyComponent(Boolean.TRUE);
						}
					}
				}
			}
		}
		if(formCompBean.getCriteriaTree()!=null && !formCompBean.isLazyComponent()){
			formCompBean.setLazyComponent(Boolean.TRUE);
		}
		if(formCompBean.getDisplayFormatTree()!=null){
			Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
			while (iter.hasNext()) {
				CommonTree nextNode = iter.next();
				// Children of type 753 are skipped. Every other child's text is taken as a field
				// link name in the referenced form.
				if (nextNode.getType() == 753) {
					continue;
				}
				String displayFieldLinkName = nextNode.getText();
				FormComponentBean displayFormCompBean = (FormComponentBean)refFormBean.getNViewCompDetail(displayFieldLinkName);
				if(displayFormCompBean!=null){
					if(!formCompBean.isLazyComponent() && displayFormCompBean.isAdd()){
						formCompBean.setLazyComponent(Boolean.TRUE);
					}
					// Advanced field search is switched on when the display field's type is in the
					// advanced-search list and the component either has a search option or a
					// display type other than 101 and 103.
					if (!formCompBean.isAdvancedFieldSearch() && FormConstants.ADVANCESEARCH_LOOKUP_DISPLAYFIELDS.contains(displayFormCompBean.getComponentType()) && (formCompBean.getSearchOption() != 0 || (formCompBean.getDisplayType() != 101 && formCompBean.getDisplayType() != 103))) {
						formCompBean.setIsAdvancedFieldSearch(true);
					}
				}
			}
		}
		if (formCompBean.isLookup()) {
			Long curAppId = formCompBean.getFormBean().getAppBean().getAppID();
			Long refAppId = formCompBean.getReferenceFormBean().getAppBean().getAppID();
			// These checks apply only to lookups into a different application that are being added
			// or updated. A null refAppId skips them.
			if (refAppId != null && !refAppId.equals(curAppId) && (formCompBean.isAdd() || formCompBean.getIsUpdate())) {
				Long zuid = formCompBean.getFormBean().getAppBean().getCurrentUserZUID();
				// Falls back to the logged-in user when the app bean has no current user.
				if(zuid==null){
					zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
				}
				// A null id or -100 skips the edit-mode check and is only logged;
				// validateLookupPermission still runs afterwards.
				if(zuid != null && zuid != -100){
					if(!ZohoCreatorUtil.isEditModeAccessible(refAppId, zuid)){
						LOGGER.log(Level.SEVERE, "The userZuid - {0,e} doesn't have editMode permission for appId-{1}...currentUserZuid-{2,e}, loginZuid-{3,e}",new Object[]{zuid, refAppId, formCompBean.getFormBean().getAppBean().getCurrentUserZUID(), AppCreatorUtil.getLoginUserZuid()});
						throw new ApplicationException("lookupRefAppViewNotPermitted", line);
					}
				} else {
					LOGGER.log(Level.SEVERE, "In DS flow the Zuid is wrong with value-{0}.", new Object[]{zuid});
				}
				validateLookupPermission(formCompBean,line);
			}
		}

	}

	private void validateSubFormSorting(RelatedFormComponentBean subFormComponentBean) throws Exception {
		CommonTree sortTree = subFormComponentBean.getSortingTree();
		// The map is always set on the bean and is empty when there is no sorting tree. Insertion
		// order keeps the declared order of sort fields.
		LinkedHashMap<String, Boolean> sortingFieldsMap = new LinkedHashMap<String, Boolean>();
		if(sortTree!=null){
			DelugeFormBean refFormBean = (DelugeFormBean)subFormComponentBean.getReferenceFormBean();
			for (int sortInd = 0; sortInd < sortTree.getChildCount(); sortInd++) {
				CommonTree sortCompTree = (CommonTree) sortTree.getChild(sortInd);
				String sortingFieldName=null;
				String relatedFieldName=null;
				// Only type 115 children are sort entries. A type 27 column wraps a field whose
				// own child names a related field or group subfield.
				if (sortCompTree.getType() == 115) {
					CommonTree columnTree = (CommonTree) sortCompTree.getChild(0);
					if (columnTree.getType() == 27) {
						columnTree = ((CommonTree) columnTree.getChild(0));
						sortingFieldName = columnTree.getText();
						relatedFieldName = columnTree.getChild(0).getText();
					} else {
						sortingFieldName = columnTree.getText();
					}
					String sortOrder = sortCompTree.getChild(1).getText().toLowerCase();
					// Any order text other than "asc" or "ascending", in any case, sorts
					// descending.
					boolean isAscending = sortOrder.equals("ascending") || sortOrder.equals("asc");
					DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)refFormBean.getFormComponentBean(sortingFieldName);
					if(formCompBean==null){
						throw new PopulateException("fieldNotExist",sortingFieldName, columnTree.getLine());
					}else if(Fields.subFormSortingExcludedFieldsList.contains(formCompBean.getComponentType())||formCompBean.isIntegrationComponent() || formCompBean.getSequenceNumber() <= 0){
						throw new ApplicationException("sortingNotSupported", sortingFieldName, columnTree.getLine());
					}else if(formCompBean.getIsEncrypted()){
						throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
					}

					if (relatedFieldName != null) {
						// For types 33 and 34, the subfield is looked up on the component's own
						// group. Every other type is cast to RelatedFormComponentBean and resolved
						// in its reference form.
						if( formCompBean.getComponentType() != 33 && formCompBean.getComponentType() != 34){
							FormBean relatedFormBean = ((RelatedFormComponentBean)formCompBean).getReferenceFormBean();
							DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean)relatedFormBean.getFormComponentBean(relatedFieldName);
							if(refFormCompBean==null){
								throw new PopulateException("fieldNotExistInForm",new String[]{relatedFieldName,relatedFormBean.getFormDisplayName()}, columnTree.getLine());
							}else if(Fields.subFormSortingExcludedFieldsList.contains(refFormCompBean.getComponentType())||refFormCompBean.isIntegrationComponent() || refFormCompBean.getSequenceNumber() <= 0 || refFormCompBean.isLookup() || refFormCompBean.isGroupField() || refFormCompBean.getComponentType() == 39){
								throw new ApplicationException("sortingNotSupported", sortingFieldName+"."+relatedFieldName, columnTree.getLine());
							}else if(refFormCompBean.getIsEncrypted()){
								throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
							}
							if (!subFormComponentBean.isLazyComponent() && refFormCompBean.isAdd()) {
								subFormComponentBean.setLazyComponent(Boolean.TRUE);
							}
						}
						else{
							FormComponentBean groupSubComp = formCompBean.getGroupComponentBean(relatedFieldName);
							if(groupSubComp==null){
								throw new ApplicationException("subfieldNotExist", new String[]{sortingFieldName,relatedFieldName}, columnTree.getLine());
							}
							String groupColName = groupSubComp.getColumnName();
							if( groupColName.equals("latitude") || groupColName.equals("longitude")){
								throw new ApplicationException("unsupportedcoordinatesort",columnTree.getLine());
							}
						}
					}
					// A lookup subform becomes lazy when a sort field is lazy or added.
					if( !subFormComponentBean.isLazyComponent() && subFormComponentBean.isLookup() && (formCompBean.isLazyComponent() || formCompBean.isAdd())){
						subFormComponentBean.setLazyComponent(Boolean.TRUE);
					
					}
					// A repeated sort key overwrites the earlier direction but keeps its first
					// position in the map. Keys are "field" or "field.subfield", and the value is
					// true for ascending.
					sortingFieldsMap.put(relatedFieldName!=null?sortingFieldName+"."+relatedFieldName:sortingFieldName, isAscending);
				}
			}
		}
		subFormComponentBean.setSortingFieldsMap(sortingFieldsMap);
	}

	private void validateExternalComponent(ExternalComponentBean externalCompBean) throws Exception{
		int moduleID = externalCompBean.getExternalService();
		if((moduleID == 1 || moduleID == 3) && externalCompBean.getExternalModule()!=18){
		
		} else {
			ValidateTree.addExternalRelCompBean(symTable.getOwnerZUID(), externalCompBean);
		}
	}
	private void validateLinkComponent(LinkComponentBean linkCompBean) throws Exception{
		int linkFieldType = linkCompBean.getLinkFieldType();
		// Every named AR model set must exist. The first missing one raises the error.
		if (linkFieldType == 4) {
			ARDetails arDetails =ARDetails.getInstance();
			String[] arModels=linkCompBean.getARSetOptions();
			for (String arSetName : arModels) {
				if (!arDetails.isARModelSetExist(arSetName)) {
					throw new ApplicationException("ARSetNotExist",arSetName, linkCompBean.getFormCompTree().getLine());
				}
			}
		}
	}
	
	public void validateForumalExpr(ScriptComponentBean frmCompBean,NView frmSymbolTable) throws Exception{
		validateFormulaExpression(frmCompBean,frmSymbolTable);
	}

	private void validateFormulaExpression(ScriptComponentBean frmCompBean,NView frmSymbolTable) throws Exception{
		CommonTree valueTree = frmCompBean.getFormulaExpressionTree();
		WorkFlowSymbolTable wfSymTable = null; 
		if (workflowValidator != null) {
			// workflowValidator takes precedence. Otherwise validateWF must be assigned. 25 is
			// both the validation type and the key under which the action details are stored.
			wfSymTable = workflowValidator.validate(valueTree, (NView) frmCompBean.getFormBean(), 25);
		} else {
			wfSymTable = validateWF.validate(valueTree, (NView) frmCompBean.getFormBean(), 25);
		}
		// The formula's type is the data type of the variable named by the field's label.
		frmCompBean.setDataType(wfSymTable.getVariableDataType(frmCompBean.getLabelName()));
		((DelugeFormComponentBean)frmCompBean).addActionDetails(25, wfSymTable);
	}

	public void validateView(ViewTree viewObj,boolean isAdd) throws Exception
	{
		//*****************************View Validation ********************************
		String formLinkName=viewObj.getFormLinkName();
		HashMap<String,FormBean> refFormsList=new HashMap<>();
		if(!symTable.hasForm(formLinkName))
		{
			throw new PopulateException("formNotExistInApp",formLinkName,viewObj.getOriginalTree().getLine());
		}
		
		DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(formLinkName);
		
		ViewBean viewBean =(ViewBean) viewObj.getClientObject();
		
		LOGGER.log(Level.SEVERE, "VALIDATE APPLICATION :: VALIDATION BEGINS FOR VIEW: {0}", viewBean.getViewLinkName());

		if(viewBean.isThirdPartyReport())
		{
			// A form can have at most one third-party report. The flag is stored on the shared
			// form bean, so a second third-party view on the same form fails here.
			if(frmBean.isThirdPartyReportPresent())
			{
				throw new ApplicationException("thirdPartyReportCountExceed", frmBean.getFormDisplayName(), viewObj.getOriginalTree().getLine());
			}
			else
			{
				frmBean.setThirdPartyReportPresent(true);
			}
			
			// Third-party reports are only allowed for view types 1, 9 and 3.
			if(viewBean.getViewType() != 1 && viewBean.getViewType() != 9 && viewBean.getViewType() != 3)
			{
				throw new ApplicationException("thirdPartyReportViewType", new String[]{ViewConstants.getViewDelugeType(viewBean.getViewType()), viewBean.getViewDisplayName()}, viewObj.getOriginalTree().getLine());
			}
		}
		// View types 2 and 15 need a date field on the form, and type 5 needs a number field.
		if(viewBean.getViewType()==2){
			if(!BeanCreationUtil.hasDateField(frmBean)){
				throw new PopulateException("calendarNoDate",viewObj.getLine());
			}
		}
		if(viewBean.getViewType()==15){
			if(!BeanCreationUtil.hasDateField(frmBean)){
				throw new PopulateException("calendarNoDate",viewObj.getLine());
			}
		}
		if(viewBean.getViewType()==5){
			if(!BeanCreationUtil.hasNumberField(frmBean)){
				throw new PopulateException("chartNoNumber",viewObj.getLine());
			}
		}
		if(viewBean.getTemplateLinkName()!=null){
			String templateName = viewBean.getTemplateLinkName();
			if(!frmBean.hasTemplate(templateName)){
				throw new PopulateException("templateNotFound",new String[]{templateName},viewObj.getLine());
			}
		}
		// The print template must also exist on the base form; it shares the "templateNotFound"
		// error with the view template.
		if(viewBean.getActivePrintTemplateName()!=null){
			String printTemplate = viewBean.getActivePrintTemplateName();
			if(!frmBean.hasTemplate(printTemplate)){
				throw new PopulateException("templateNotFound",new String[]{printTemplate},viewObj.getLine());
			}
		}
		viewBean.setFormBean(frmBean);
				
		List <ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
		List<ViewComponentBean> customActionViewCompList = new ArrayList<>();
		for(int i=0;i<viewCompsList.size();i++){
			ViewComponentBean viewComp=viewCompsList.get(i);
			FormComponentBean formCompBean = null;

			String formCompLinkName = viewComp.getComponentLinkName();
			String refFormCompLinkName = viewComp.getReferenceCompLinkName();
			
			// A plain field must exist on the base form. A referenced field needs only its
			// reference field checked here, because the target is checked against the referenced
			// form below. A custom component without a reference skips this check. The error names
			// the reference field when there is one.
			if((!viewComp.isCustomComponent() && refFormCompLinkName==null && !frmBean.hasFormComponent(formCompLinkName)) || (refFormCompLinkName!=null && !frmBean.hasFormComponent(refFormCompLinkName))) {
				String missingFormCompLinkName = refFormCompLinkName == null ? formCompLinkName : refFormCompLinkName;
				throw new PopulateException("fieldNotExistInForm",new String[]{missingFormCompLinkName,formLinkName},viewComp.getComponentTree().getLine());
			}
			else if(!viewComp.isCustomComponent() && refFormCompLinkName!=null)
			{
				DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean)frmBean.getFormComponentBean(refFormCompLinkName);
				if(refFormCompBean.isGroupField())
				{
					formCompBean = refFormCompBean.getGroupComponentBean(formCompLinkName);
				
					if(((DelugeFormComponentBean)formCompBean).isLazyComponent())
					{
						((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
						viewObj.addLazyComponent(viewComp);
					}
					viewComp.setFormComponentBean(refFormCompBean);
				}
				else if(!refFormCompBean.isLookup() && !refFormCompBean.isSubForm() && !refFormCompBean.isExternalComponent())
				{
					throw new PopulateException("fieldIsNotLookup",refFormCompLinkName,viewComp.getComponentTree().getLine());
				}
				else
				{
					FormBean refFormBean = null;
					// During ADLM publish the referenced form is resolved by name. Underscores in
					// the reference application are turned into hyphens before comparing with the
					// current app link name. A different app is loaded by the owner's ZUID.
					if(AppScriptUtil.isADLMPublish.get()==true) 
					{
						String currApplication = frmBean.getAppBean().getAppLinkName();
						String viewReferenceApplication = ((RelatedFormComponentBean)refFormCompBean).getReferenceApplication();
						viewReferenceApplication = viewReferenceApplication == null ? viewReferenceApplication : viewReferenceApplication.replaceAll("_","-");
						if(viewReferenceApplication != null && !currApplication.equals(viewReferenceApplication)) 
						{
							SymbolTable refSymTable = (SymbolTable) BeanCreationUtil.getAppBean(""+symTable.getOwnerZUID(),viewReferenceApplication);
							refFormBean = (DelugeFormBean) refSymTable.getNView(refFormCompBean.getRefNViewName());
						}
						else 
						{
							refFormBean = (DelugeFormBean) symTable.getNView(refFormCompBean.getRefNViewName());
						}
					}
					else
					{
						refFormBean = refFormCompBean.getRefNView();
					}
					((DelugeFormBean)refFormBean).loadNViewCompDetails();
					if(!refFormBean.hasFormComponent(formCompLinkName))
					{
						throw new PopulateException("fieldNotExistInForm",new String[]{formCompLinkName,formLinkName},viewComp.getComponentTree().getLine());
					}
					else
					{
						refFormsList.put(refFormBean.getFormLinkName(), refFormBean);
						formCompBean = refFormBean.getFormComponentBean(formCompLinkName);
						// A sequence number of -12 is reported as a missing field, the same as an
						// absent one.
						if(formCompBean.getSequenceNumber() == -12)
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{formCompLinkName, refFormBean.getFormLinkName()},viewComp.getComponentTree().getLine());
						}
						// The view becomes lazy if either the lookup field or the target field is
						// lazy.
						if(refFormCompBean.isLazyComponent() || ((DelugeFormComponentBean)formCompBean).isLazyComponent())
						{
							((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
							viewObj.addLazyComponent(viewComp);
						}
						if(viewComp.getRefViewLinkName()!=null)
						{
							String refViewLinkName = viewComp.getRefViewLinkName();
							String viewReferenceApplication = ((RelatedFormComponentBean)refFormCompBean).getReferenceApplication();
							String currApplication = frmBean.getAppBean().getAppLinkName();
							// A referenced view in another application is taken off the lazy stack
							// rather than marked lazy.
							if(viewReferenceApplication != null && currApplication != null && !viewReferenceApplication.equals(currApplication)) 
							{
								viewObj.removeLazyStack(viewComp);
							} 
							else if(((DelugeAppBean)symTable).isLazyComp(refViewLinkName)==true)
							{
								((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
								viewObj.addLazyComponent(viewComp);
							}
						}
						if(!refFormCompBean.isSubForm() && formCompBean.isGroupField())
						{
							viewComp.setFormComponentBean(formCompBean);
							validateCompositeFieldColumn(viewComp);
						}
					}
				}
				viewComp.setFormComponentBean(formCompBean);
				if(!viewComp.getViewCompPropertyMap().isEmpty())
				{
					validateViewCompProperty(viewComp);
				}
			}
			else if(!viewComp.isCustomComponent())
			{
				formCompBean = frmBean.getFormComponentBean(formCompLinkName);
				// A sequence number of -12 or component type 40 is rejected as if the field were
				// missing.
				if(formCompBean.getSequenceNumber()==-12||formCompBean.getComponentType() == 40)
				{
					throw new PopulateException("fieldNotExistInForm",new String[]{formCompLinkName, formLinkName},viewComp.getComponentTree().getLine());
				}
				if(((DelugeFormComponentBean)formCompBean).isLazyComponent())
				{
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
					viewObj.addLazyComponent(viewComp);
				}
				viewComp.setFormComponentBean(formCompBean);
				if(viewComp.getRefViewLinkName() != null) {
					String viewReferenceApplication = ((DelugeFormComponentBean) formCompBean).isExternalComponent() ? null : ((RelatedFormComponentBean) formCompBean).getReferenceApplication();
					String currApplication = frmBean.getAppBean().getAppLinkName();
					// isExternalComponent is tested first, so the RelatedFormComponentBean cast is
					// only reached for other components.
					if(((DelugeFormComponentBean) formCompBean).isExternalComponent() || ((RelatedFormComponentBean) formCompBean).isExternalLookup() || (viewReferenceApplication != null && currApplication != null && !viewReferenceApplication.equals(currApplication))) {
						viewObj.removeLazyStack(viewComp);
					} else if(((DelugeAppBean)symTable).isLazyComp(viewComp.getRefViewLinkName())==true){
						((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
						viewObj.addLazyComponent(viewComp);
					}
				}
				
				if(!viewComp.getViewCompPropertyMap().isEmpty()) {
					validateViewCompProperty(viewComp);
				}
				if(formCompBean.isGroupField())
				{
					validateCompositeFieldColumn(viewComp);
				}
			}
			else if(viewComp.isCustomComponent())
			{
				if(viewBean.isThirdPartyReport())
				{
					throw new ApplicationException("thirdPartyReportCustomAction",viewBean.getViewDisplayName(),viewComp.getComponentTree().getLine());
				}
				// Lazy custom actions are deferred until every field has been processed and are
				// validated in the loop after this one.
				if(viewComp.isLazyComp())
				{
					customActionViewCompList.add(viewComp);
				}
				else
				{
					validateCustomAction(viewComp, frmBean, viewBean);
				}
			}
			
			// formCompBean is non-null here for every non-custom component, because each such path
			// assigns it or throws. Lazy custom actions get this check in the deferred loop
			// instead.
			if(((!viewComp.isCustomComponent() && ((DelugeFormComponentBean)formCompBean).isLazyComponent())||(viewComp.isCustomComponent()&&!viewComp.isLazyComp())))
			{
				isCustomActionWorkflowPresent(viewComp, viewBean, viewObj);
			}
			// A referenced view must exist in the app that owns the referenced form and must be
			// built on that same form.
			if(viewComp.getRefViewLinkName()!=null)
			{
				String refViewLinkName = viewComp.getRefViewLinkName();
				FormComponentBean refFormComp = viewComp.getFormComponentBean();
				if(viewComp.getReferenceCompLinkName() != null)
				{
					refFormComp = frmBean.getFormComponentBean(viewComp.getReferenceCompLinkName());
				}
				SymbolTable refSymTable = null;
				// Type 25 components reach their app through the related component they wrap.
				if(refFormComp.getComponentType() == 25)		//External Component
				{
					ExternalComponentBean exComp = (ExternalComponentBean) refFormComp;
					refSymTable = (SymbolTable) exComp.getRelCompBean().getReferenceFormBean().getAppBean();
				}
				else
				{
					refSymTable = (SymbolTable) ((RelatedFormComponentBean)refFormComp).getReferenceFormBean().getAppBean();
				}
				
				if(!refSymTable.hasView(refViewLinkName))
				{
					throw new PopulateException("ViewNotExistInApp",refViewLinkName,viewComp.getComponentTree().getLine());
				}
				ViewBean refViewBean = ((DelugeAppBean) refSymTable).getViewBean(refViewLinkName);
				FormBean refFormBean = null;
				RelatedFormComponentBean refFormCompBean = null;
				
				if(refFormCompLinkName != null) 
				{
					refFormCompBean = (RelatedFormComponentBean) frmBean.getFormComponentBean(refFormCompLinkName);
				}
				else if(formCompBean.getComponentType() == 25) 
				{
					ExternalComponentBean extCompBean = (ExternalComponentBean) formCompBean;
					refFormCompBean = extCompBean.getRelCompBean();
				}
				else 
				{
					refFormCompBean = (RelatedFormComponentBean) formCompBean;
				}
				refFormBean = refFormCompBean.getReferenceFormBean();
				// Falls back to looking the form up by name when the reference bean holds no form.
				refFormBean = refFormBean == null ? (DelugeFormBean) refSymTable.getNView(refFormCompBean.getReferenceForm()) : refFormBean;
				
				if(!refFormBean.getFormLinkName().equals(refViewBean.getFormLinkName()))
				{
					throw new PopulateException("fieldNotBelongsView", new String[]{viewComp.getComponentDisplayName(),refViewLinkName},viewComp.getComponentTree().getLine());
				}
			}
		}
		Iterator<ViewComponentBean> customActionItr = customActionViewCompList.iterator();
		while(customActionItr.hasNext())
		{
			ViewComponentBean viewComp = customActionItr.next();
			validateCustomAction(viewComp, frmBean, viewBean);
			if(viewComp.isLazyComp())
			{
				viewObj.addLazyComponent(viewComp);
				((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
			}
			isCustomActionWorkflowPresent(viewComp, viewBean, viewObj);
		}
		
		CommonTree criteriaTree = viewBean.getCriteriaTree();
		if(criteriaTree != null)
		{
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportFilter",viewBean.getViewDisplayName(), criteriaTree.getLine());
			}
			WorkFlowSymbolTable wfSymTable = validateCriteria(criteriaTree, frmBean);
			// The base criteria is stored under this fixed key, in the same map where custom
			// filters are keyed by their own names.
			String criteriaName = "ZCVIEW-|-BASE-|-CRITERIA";
			viewBean.addToWorkflowDetails(criteriaName, wfSymTable);

			// Failures of the lazy check are only logged, so a broken check never rejects the
			// view.
			if(validateWF!=null){
				try
				{
					checkLazyCompInCriteria(criteriaTree,viewBean);
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE, "VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
				}
			}

			// A lazy function used in the criteria marks the view lazy. isLazyComp keeps it from
			// being added twice.
			if(wfSymTable.isLazyFuncDetail())
			{
				viewBean.setHasLazyComp(true);
				if(!symTable.isLazyComp(viewBean.getViewLinkName()))
				{
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}
		
		LinkedList filterComps=viewBean.getFilterComps();
		if(filterComps!=null){
			// Third-party reports cannot have criteria, filters, custom actions or conditional
			// formatting.
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportFilter",viewBean.getViewDisplayName(),viewObj.getOriginalTree().getLine());
			}
			for(int i=0;i<filterComps.size();i++){
				String fieldLinkName=(String) filterComps.get(i);
				if(!frmBean.hasFormComponent(fieldLinkName)){
					// A missing filter field throws with an empty message key at the first child's
					// line.
					throw new PopulateException("",viewObj.getChild(0).getLine());
				}
				DelugeFormComponentBean filterComp = (DelugeFormComponentBean) frmBean.getNViewCompDetail(fieldLinkName);
				if(filterComp.isLazyComponent())
				{
					viewObj.setLazyComp(Boolean.TRUE);
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}

			}
		}
		
		LinkedHashMap<String,CommonTree> customFilterComps=viewBean.getCustomFilters();
		if(customFilterComps!=null){
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportFilter",viewBean.getViewDisplayName(),viewObj.getOriginalTree().getLine());
			}
			Iterator<String> customFilterNames = customFilterComps.keySet().iterator();

			while(customFilterNames.hasNext()){
				String filterName = customFilterNames.next();
				CommonTree filterTree=customFilterComps.get(filterName);
				WorkFlowSymbolTable wfSymTable = validateCriteria(filterTree, frmBean);
				viewBean.addToWorkflowDetails(filterName, wfSymTable);

				if(validateWF!=null){
					try
					{
						checkLazyCompInCriteria(filterTree,viewBean);
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE, "VIEW CRITERIA LAZY COMP CHECK ERROR:::" + filterName,e);
					}
				}

				if(wfSymTable.isLazyFuncDetail())
				{
					viewBean.setHasLazyComp(true);
					if(!symTable.isLazyComp(viewBean.getViewLinkName()))
					{
						((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
					}
				}
			}
		}
		
		// Grouping is validated first, then sorting.
		validateGroupingOrSorting(viewObj, viewBean, true);
		validateGroupingOrSorting(viewObj, viewBean, false);
		
		HashMap<String, CommonTree> conditionalFormatting = viewBean.getConditionalFormatting();
		if(conditionalFormatting != null)
		{
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportConditionalFormatting", viewBean.getViewDisplayName(), viewObj.getOriginalTree().getLine());
			}
			validateConditionalFormatting(frmBean, viewBean, conditionalFormatting);
		}
		HashMap<String, CommonTree> relatedGroupsTree = viewBean.getRelatedGroups();
		if(relatedGroupsTree != null)
		{
			// Related groups always mark the view lazy, before their own validation runs.
			viewObj.setLazyComp(Boolean.TRUE);
			validateRelatedGroups(viewObj, viewBean, relatedGroupsTree);
		}
		
		if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15)
		{
			validateCalendarView(viewObj);
		}
		else if(viewBean.getViewType() == 5)
		{
			validateChartView(viewObj);
		}
		else if(viewBean.getViewType() == 20 )
		{
			validateMapView(viewObj);
		}
		else if(viewBean.getViewType() == 16)
		{
			validateKanbanView(viewObj);
		}
		
		// A view built on a lazy form is lazy as well.
		if(((DelugeAppBean)symTable).isLazyComp(formLinkName)==true)
		{
			viewBean.setHasLazyComp(true);
			((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
		}

		// Layouts are held per device type, and every block of every device layout is validated.
		HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = viewBean.getLayoutInfo();
		Iterator<Integer> deviceTypeItr = layoutInfo.keySet().iterator();
		while(deviceTypeItr.hasNext())
		{
			Integer deviceType = deviceTypeItr.next();
			HashMap<String, ViewBlock> deviceLayoutInfo = layoutInfo.get(deviceType);
			Collection<ViewBlock> viewblocks =  deviceLayoutInfo.values();
			for(ViewBlock viewblock : viewblocks)
			{
				validateViewBlock(viewblock,  viewObj.getClientObject(),deviceType);
			}
		}
	}

	/**
	 * Decides whether a custom action component must be loaded lazily. If it must, it is
	 * registered on the view tree, and the view's link name is registered on the app.
	 */
	private void isCustomActionWorkflowPresent(ViewComponentBean viewComp,ViewBean viewBean,ViewTree viewObj) throws Exception
	{
		boolean isWorkflowIDPresent=false;
		// The function is looked up in the custom action's own app when that app's symbol table
		// participates. Otherwise the current app's table is used.
		SymbolTable refferedSymTable= viewComp.getCustomActAppName()!=null && symTable.hasSymbolTable(viewComp.getCustomActAppName())? symTable.getParticipatingSymbolTable(viewComp.getCustomActAppName()) :symTable;
		if(viewComp.isCustomComponent() && viewComp.getCustomActFuncName()==null && viewComp.getAppWorkflowBean()!=null)
		{
			if(viewComp.getAppWorkflowBean().getWorkflowID()==null)
			{
				viewBean.setHasLazyComp(true);
				isWorkflowIDPresent=false;
			}
			else
			{
				// A workflow ID alone is not enough while an ADLM publish is running and the view
				// is not an update. The view is still marked lazy, but the ID counts as present.
				if(AppScriptUtil.isADLMPublish.get() && !viewBean.isUpdate())
				{
					viewBean.setHasLazyComp(true);
				}
				isWorkflowIDPresent=true;
			}
		}
		else if(viewComp.isCustomComponent() && refferedSymTable.hasFunction(viewComp.getCustomActFuncName(),viewComp.getCustomActNamespace())) 
		{
			// A function counts as resolved only if its details carry a workflowID or a fileID
			// key.
			Hashtable<String,Object> customActionFunDetails = refferedSymTable.getFunction(viewComp.getCustomActFuncName(),viewComp.getCustomActNamespace());
			isWorkflowIDPresent=customActionFunDetails.containsKey("workflowID") || customActionFunDetails.containsKey("fileID") ? true : false;
		}
		// Once the view is marked lazy, every later custom component checked against it is also
		// registered as lazy, even when its own workflow resolved.
		if(!isWorkflowIDPresent || viewBean.hasLazyComp())
		{
			viewObj.addLazyComponent(viewComp);
			((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
		}
	}
	
	/**
	 * Checks a report layout against its forms. It rejects actions a third-party report may not
	 * have, checks fields named in quick view custom layouts, and binds each related data block to
	 * its target form and components. Every error reports lineNo, which is -1 when the view has no
	 * tree.
	 */
	public void validateViewBlock(ViewBlock viewBlock,ViewBean viewBean,Integer deviceType) throws Exception
	{
		int lineNo=viewBean.getViewTree()!=null?viewBean.getViewTree().getOriginalTree().getLine():-1;
		if(viewBlock!=null)
		{
			// Outside quick view, a third-party report may only have EDIT actions in the header
			// menu. Other menu contexts are not checked here.
			if(viewBean.isThirdPartyReport() && !viewBlock.isQuickView())
			{
				viewBlock.getActions().entrySet().forEach( actions-> actions.getValue().forEach(action->{
					if(action.getContextType().equals(LayoutConstants.ActionContext.HEADERMENU.context) && action.getType()!=ViewConstants.Actions.EDIT.type)
					{
						throw new ApplicationException("thirdPartyReportAction", new String[]{action.getName(),viewBean.getViewDisplayName()},lineNo);
					}
				}));
			}
			FormBean formBean=viewBean.getFormBean();
			Map<String,Map<String,Object>> qvCustomLayoutsMap = viewBean.getQVCustomLayouts();
			// Runs only for deviceType 1. deviceType is unboxed, so it must not be null.
			if(deviceType==1 && qvCustomLayoutsMap!=null){
				//validate the fields used in the custom layout
				Iterator<String> qvCustomLayoutsMapItr=qvCustomLayoutsMap.keySet().iterator();
				if(qvCustomLayoutsMapItr.hasNext()){
					String customLayoutName=qvCustomLayoutsMapItr.next();
					Map<String,Object> customLayoutMap= qvCustomLayoutsMap.get(customLayoutName);
					String content = (String) customLayoutMap.get("content");
					
					//fields used in the layout content
					JSONArray usedFields=PagesIntegUtil.getUsedFieldsFromDS(content);
					for(int k=0;k<usedFields.length();k++){
						String fieldLinkName=usedFields.getString(k);
						
						// A dotted name such as "Customer.Email" means the first part must be a
						// lookup, subform or external field of this form, and the second part a
						// field of the form it refers to. Parts after the second dot are ignored.
						if(fieldLinkName.indexOf(".")!=-1){
							String [] linkNames=fieldLinkName.split("\\.");
							String mappingCompLinkName= linkNames[0];
							String relatedLinkName=linkNames[1];
							if(!formBean.hasFormComponent(mappingCompLinkName)){
								// contentLineNum must be stored as an Integer, or the cast fails
								// before the error is raised.
								throw new ApplicationException("customLayoutUnknownField", new String[]{mappingCompLinkName,formBean.getFormLinkName(),customLayoutName},((Integer) customLayoutMap.get("contentLineNum")).intValue());
							}
							//check mapping field type as one of Lookup, Subform or External Component
							DelugeFormComponentBean formCompBean= (DelugeFormComponentBean) formBean.getFormComponentBean(mappingCompLinkName);
							if(!formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isExternalComponent()){
								throw new ApplicationException("customLayoutNonLookupField", new String[]{mappingCompLinkName,customLayoutName},((Integer) customLayoutMap.get("contentLineNum")).intValue());
							}
							FormBean refFormBean=formCompBean.getRefNView();
							((DelugeFormBean)refFormBean).loadNViewCompDetails();
							//check related field in refFormBean
							if(!refFormBean.hasFormComponent(relatedLinkName)){
								throw new ApplicationException("customLayoutUnknownField", new String[]{relatedLinkName, refFormBean.getFormLinkName(),customLayoutName},((Integer) customLayoutMap.get("contentLineNum")).intValue());
							}
						}
						else if(!formBean.hasFormComponent(fieldLinkName)){
							throw new ApplicationException("customLayoutUnknownField", new String[]{fieldLinkName, formBean.getFormLinkName(),customLayoutName},((Integer) customLayoutMap.get("contentLineNum")).intValue());
						}
					}
				}
			}
			for(DataBlock dataBlock:viewBlock.getDataBlocks()) 
			{
				if(dataBlock!=null)
				{
					// In quick view, the bottom menu allows only EDIT. Click, tap, long-press and
					// swipe gestures allow only EDIT or VIEWRECORD.
					if(viewBean.isThirdPartyReport() && viewBlock.isQuickView())
					{
						dataBlock.getActions().entrySet().forEach( actions-> actions.getValue().forEach(action->{
							Integer contextType=action.getContextType();
							if(action.getContextType().equals(LayoutConstants.ActionContext.BOTTOMMENU.context) && action.getType()!=ViewConstants.Actions.EDIT.type)
							{
								throw new ApplicationException("thirdPartyReportAction", new String[]{action.getName(),viewBean.getViewDisplayName()},lineNo);
							}
							else if((contextType.equals(LayoutConstants.ActionContext.ONCLICK.context) || contextType.equals(LayoutConstants.ActionContext.ONRIGHTCLICK.context) ||
									contextType.equals(LayoutConstants.ActionContext.ONTAP.context) || contextType.equals(LayoutConstants.ActionContext.ONLONGPRESS.context) || 
									contextType.equals(LayoutConstants.ActionContext.ONLEFTSWIPE.context) || contextType.equals(LayoutConstants.ActionContext.ONRIGHTSWIPE.context))
								  && ((action.getType()!=ViewConstants.Actions.EDIT.type) && (action.getType()!=ViewConstants.Actions.VIEWRECORD.type)))
							{
								throw new ApplicationException("thirdPartyReportAction", new String[]{action.getName(),viewBean.getViewDisplayName()},lineNo);
							}
						}));
					}
					DelugeFormBean frmSymTable = (DelugeFormBean) viewBean.getFormBean();
					
					
					// The target form is found in one of three ways. For a same-form relation, or
					// when no related form is named, it is the form referenced by
					// relatedFieldName. When a related app is named, the form comes from that app.
					// Otherwise it is a form of the current app.
					if(dataBlock.getBlockType()== ViewConstants.RELATEDDATABLOCK)
					{
						DelugeFormComponentBean formCompBean = null;
						String relatedFormName = dataBlock.getRelatedForm();
						String relatedFieldName = dataBlock.getRelatedFormCompName();
						LOGGER.log(Level.INFO, "VALIDATE VIEWBLOCK relatedFieldName {0}", relatedFieldName);
						LOGGER.log(Level.INFO, "VALIDATE VIEWBLOCK  relatedFormName {0}", relatedFormName);
						if(dataBlock.isSameFormRelation() || relatedFormName == null)
						{
							if(!frmSymTable.hasFormComponent(relatedFieldName))
							{
								throw new ApplicationException("fieldNotExistInForm", new String[]{relatedFieldName, frmSymTable.getFormLinkName()}, lineNo);
							}
							formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean(relatedFieldName);
							dataBlock.setRelatedFormComponentBean(formCompBean);
							frmSymTable = (DelugeFormBean) formCompBean.getRefNView();
							if (frmSymTable == null)
							{
								throw new ApplicationException("otherappformmissing", new String[]{relatedFieldName}, lineNo);
							}
							// A referenced form in the current app is swapped for the app's own
							// instance. A form from another app keeps its own bean and loads its
							// component details.
							if(symTable.getAppLinkName().equals(frmSymTable.getAppBean().getAppLinkName()))
							{
								frmSymTable = (DelugeFormBean) symTable.getNView(frmSymTable.getFormLinkName());
							}
							else
							{
								frmSymTable.loadNViewCompDetails();
							}
						}
						else
						{
							String relatedAppLinkName = dataBlock.getRelatedAppName();
							if(relatedAppLinkName != null)
							{
								// App link names are compared with hyphens, so "sales_app" is
								// looked up as "sales-app".
								relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
								if(symTable.isZipDSImport())
								{
									SymbolTable refSymTable = (SymbolTable)BeanCreationUtil.getAppBean(symTable.getOwnerZUID()+"", relatedAppLinkName);
									if(refSymTable == null)
									{
										throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo);
									}
									if (!refSymTable.hasForm(relatedFormName))
									{
										throw new ApplicationException("formNotExistInOtherApp", new String[]{relatedFormName, relatedAppLinkName}, lineNo);
									}
									frmSymTable = (DelugeFormBean) refSymTable.getNView(relatedFormName);
								}
								else
								{
								    try
									{
										frmSymTable = (DelugeFormBean) BeanCreationUtil.getFormBean(symTable.getOwnerZUID()+"", relatedAppLinkName, relatedFormName, null, true);
									}
								    
									catch(MissingMetaObjectException exp)
									{
										// Only a missing "Application" resource becomes
										// applicationNotExist. Any other missing resource is
										// reported as a missing form in that app.
										if (exp.getResourceName().equals("Application"))
										{
											throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo);
										}
										else
										{
											throw new ApplicationException("formNotExistInOtherApp", new String[]{relatedFormName,relatedAppLinkName}, lineNo);
										}
										
									}
								}
							}
							else
							{
								if (!symTable.hasForm(dataBlock.getRelatedForm()))
								{
									throw new PopulateException("formNotExistInApp", dataBlock.getRelatedForm(), lineNo);
								}
								frmSymTable = (DelugeFormBean) symTable.getNView(dataBlock.getRelatedForm());
								frmSymTable.loadNViewCompDetails();
						    }
							// The related field must exist in the target form itself. Only this
							// path clears the block's lazy flag.
							if(!frmSymTable.hasFormComponent(relatedFieldName))
							{
								throw new ApplicationException("fieldNotExistInForm", new String[]{relatedFieldName, frmSymTable.getFormLinkName()}, lineNo );
							}
							formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean( dataBlock.getRelatedFormCompName());
							dataBlock.setRelatedFormComponentBean(formCompBean);
							dataBlock.setIsLazy(false);
						}
						
						ViewBean relatedViewBean = dataBlock.getRelatedViewBean();
						relatedViewBean.setFormBean(frmSymTable);
						relatedViewBean.setAppBean(frmSymTable.getAppBean());
						// An unnamed related view gets a generated name. The fixed prefix
						// "Autoview_", 13 millisecond digits and "_" take 23 characters, so at
						// most 25 characters of the form link name survive the cut to 48. Spaces
						// become underscores only in the link name.
						if (relatedViewBean.getViewLinkName() == null)
						{
							relatedViewBean.setUpdate(false);
							long curMillsec = System.currentTimeMillis();
							String autoviewname = "Autoview_" + curMillsec + "_" + frmSymTable.getFormLinkName();
							if(autoviewname.length()>48){
								autoviewname=autoviewname.substring(0, 48);
							}
							relatedViewBean.setViewDisplayName(autoviewname);
							relatedViewBean.setViewLinkName(autoviewname.replace(" ", "_"));
						}
						Map<String,DelugeFormBean> relatedFormBeanMap=new HashMap<String,DelugeFormBean>();
						// Components already bound to a form component are left as they are. A
						// component with a reference name is looked up in the form that the
						// reference field points to, even if this form has a field of the same
						// name.
						for (ViewComponentBean eachViewComp : relatedViewBean.getViewCompsList())
						{
							if(eachViewComp.getFormComponentBean()!=null){
								continue;
							}
							String componentLinkName=eachViewComp.getComponentLinkName();
							String referenceCompLinkName=eachViewComp.getReferenceCompLinkName();
							
							if(frmSymTable.hasFormComponent(componentLinkName) && referenceCompLinkName==null){
								formCompBean = (DelugeFormComponentBean) frmSymTable.getNViewCompDetail(componentLinkName);
							}else{
								if(referenceCompLinkName==null){
									throw new ApplicationException("fieldNotExistInForm",new String[]{componentLinkName,frmSymTable.getFormLinkName()},lineNo);
								}
								//component taken from the form referenced by referenceCompLinkName
								if(!frmSymTable.hasFormComponent(referenceCompLinkName)){
									throw new ApplicationException("fieldNotExistInForm",new String[]{referenceCompLinkName,frmSymTable.getFormLinkName()},lineNo);
								}
								DelugeFormBean relatedFormBean=null;
								// Each referenced form is loaded once per related block and reused
								// for later components with the same reference.
								if(relatedFormBeanMap.get(referenceCompLinkName)==null){
									 relatedFormBean = (DelugeFormBean) frmSymTable.getNViewCompDetail(referenceCompLinkName).getRefNView();
									relatedFormBean.loadNViewCompDetails();
									relatedFormBeanMap.put(referenceCompLinkName, relatedFormBean);
								}else{
									relatedFormBean=relatedFormBeanMap.get(referenceCompLinkName);
								}
								formCompBean = (DelugeFormComponentBean) relatedFormBean.getFormComponentBean(componentLinkName);
								if(formCompBean==null){
									throw new ApplicationException("fieldNotExistInForm",new String[]{componentLinkName,relatedFormBean.getFormLinkName()},lineNo);
								}
							}
							// A component with sequence number -12 is reported as not existing in
							// the form.
							if(formCompBean.getSequenceNumber().intValue() == -12)
							{
								throw new PopulateException("fieldNotExistInForm", new String[]{componentLinkName, frmSymTable.getFormLinkName()}, lineNo);
							}
							eachViewComp.setFormComponentBean(formCompBean);
						}
						if(relatedViewBean.getCriteriaTree()!=null)
						{
							try
							{
								// The criteria is checked against the target form. Any failure is
								// only logged, so validation goes on and no base criteria entry is
								// added.
								WorkFlowSymbolTable wfSymTable=validateCriteria(relatedViewBean.getCriteriaTree(), frmSymTable);
								String criteriaName = "ZCVIEW-|-BASE-|-CRITERIA";
								relatedViewBean.addToWorkflowDetails(criteriaName, wfSymTable);
							}
							catch(Exception e)
							{
								LOGGER.log(Level.SEVERE, "ERROR WHILE VALIDATING RELATED BLOCK CRITERIA ::: View link name = {0}, Datablock identifier = {1}",new Object[]{viewBean.getViewLinkName(), dataBlock.getIdentifier()});
							}
						}
					}
				}
			}	
		}
		
	}
	
	// Walks the criteria tree and marks the view as having a lazy component when a referenced field is lazy
	private void checkLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean) 
	{
		if (boolExprTree.getType() == 8 || boolExprTree.getType() == 341)
		{
			checkLazyCompInCriteria((CommonTree)boolExprTree.getChild(0),viewBean);
		}
		else if (boolExprTree.getType() == 138) 
		{ 
			CommonTree args = (CommonTree)boolExprTree.getFirstChildWithType(32);
			CommonTree leftCommon = (CommonTree) args.getChild(0);	
			checkLazyCompInCriteria(leftCommon,viewBean);
		}
		else if(boolExprTree.getChildCount() == 2 || boolExprTree.getType() == 699 || boolExprTree.getType() == 698)
		{
			checkLazyCompInCriteria((CommonTree)boolExprTree.getChild(0),viewBean);
			checkLazyCompInCriteria((CommonTree)boolExprTree.getChild(1),viewBean);
		}
		
		else if(boolExprTree.getType() == 28)
		{
			boolExprTree.toStringTree();
			CommonTree funcTree = (CommonTree)boolExprTree.getChild(0);			
			checkLazyCompInCriteria((CommonTree)funcTree.getChild(0),viewBean);
		}
		else if(boolExprTree.getType() == 188 || boolExprTree.getType() == 27)
		{	
			if(boolExprTree.getType() == 393)
			{
				boolExprTree = (CommonTree) boolExprTree.getChild(0);
			}
			String fieldLinkName = boolExprTree.getChild(0).getText();
			String refFieldLinkName =(boolExprTree.getType()==27? boolExprTree.getChild(1).getText():((CommonTree) boolExprTree.getChild(0)).getChild(0).getText());
			
			DelugeFormBean formBean=(DelugeFormBean)viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
			// The field is looked up in the view's own form. If it is not lazy itself, the field
			// it refers to in its referenced form is checked instead.
			if(fcBean != null)
			{
				if(fcBean.isLazyComponent())
				{
					viewBean.setHasLazyComp(true);
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
				else
				{
				  DelugeFormBean refNView = (DelugeFormBean)fcBean.getRefNView();
				  DelugeFormComponentBean refFCBean = (DelugeFormComponentBean)refNView.getFormComponentBean(refFieldLinkName);
				  if(refFCBean != null && refFCBean.isLazyComponent())
				  {
					  viewBean.setHasLazyComp(true);
					  ((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				  }
				}
			}
		}
		else if(boolExprTree.getChildCount() <= 0)
		{
			// A leaf is taken as a field link name. Names not found in the view's form are
			// ignored.
			String fieldLinkName = boolExprTree.getText();
			DelugeFormBean formBean=(DelugeFormBean)viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
			if(fcBean != null && fcBean.isLazyComponent())
			{
				viewBean.setHasLazyComp(true);
				((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
			}
		}
	}

	/**
	 * Turns view-level field properties into a property id and value on the bean, per component
	 * type. Types not listed here pass through unchanged. Errors carry the line of the field or of
	 * its first type-49 attribute.
	 */
	private void validateViewCompProperty(ViewComponentBean viewCompBean) {
		CommonTree fieldTree=viewCompBean.getComponentTree();
		CommonTree componentsAttri = (CommonTree) fieldTree.getFirstChildWithType(53);
		
		if(viewCompBean.getFormComponentBean().getComponentType()==10 || viewCompBean.getFormComponentBean().getComponentType()==22){
			// These types allow at most one property.
			if(viewCompBean.getViewCompPropertyMap().size()>1){
				throw new ApplicationException("invalidFieldProperty", fieldTree.getLine()); 
			}
			String propValue = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
			int propertyValue=ViewConstants.DateDisplayFormat.getValueForProperty(propValue);
			CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(49);
			// Type 22 accepts date-only and time-only formats, but type 10 rejects them. Both this
			// check and the -1 check report the same key.
			if(viewCompBean.getFormComponentBean().getComponentType()==10 && (propertyValue==ViewConstants.DateDisplayFormat.DATEFORMAT_DATEONLY.getPropValue() || propertyValue==ViewConstants.DateDisplayFormat.DATEFORMAT_TIMEONLY.getPropValue())){
				throw new ApplicationException("invalidDateFormat", compAttr.getLine());
			}
			if(propertyValue==-1){
				throw new ApplicationException("invalidDateFormat", compAttr.getLine());
			}
			viewCompBean.setProperty(18);
			viewCompBean.setPropValue(propertyValue);
		}else if(viewCompBean.getFormComponentBean().getComponentType()==13){
			if(viewCompBean.getViewCompPropertyMap().size()>1){
				throw new ApplicationException("invalidFieldProperty", fieldTree.getLine()); 
			}
			String propValue = viewCompBean.getViewCompPropertyValue("DELIMITER");
			int propertyValue=ViewConstants.ChoiceDelimiter.getValueForProperty(propValue);
			if(propertyValue==-1){
				CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(49);
				throw new ApplicationException("invalidChoiceDelimiter", compAttr.getLine());
			}
			viewCompBean.setProperty(19);
			viewCompBean.setPropValue(propertyValue);
		}else if(viewCompBean.getFormComponentBean().getComponentType()==24){
			if(viewCompBean.getViewCompPropertyMap().size()>1){
				throw new ApplicationException("invalidFieldProperty", fieldTree.getLine()); 
			}
			String propValue = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
			int propertyValue=ViewConstants.RichTextDisplayFormat.getValueForProperty(propValue);
			if(propertyValue==-1){
				CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(49);
				throw new ApplicationException("invalidDisplayFormat", compAttr.getLine());
			}
			viewCompBean.setProperty(14);
			viewCompBean.setPropValue(propertyValue);
		}else if(viewCompBean.getFormComponentBean().getComponentType()==8){
			// Type 8 needs exactly two properties, not at most one like the other types.
			if(viewCompBean.getViewCompPropertyMap().size() != 2){
				throw new ApplicationException("missingFieldProperty", fieldTree.getLine()); 
			}
			for(int compAttrInd = 0;compAttrInd<componentsAttri.getChildCount();compAttrInd++){
				CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
				if(compAttr.getType()==49){
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
					String label = attributeEntity.get("LABEL").toString();
					String value = attributeEntity.get("LABELCONTENT").toString();
					// DISPLAYFORMAT and LINKTODIAL are matched case-sensitively, but the
					// show-value-on-click label is matched ignoring case.
					if (!"DISPLAYFORMAT".equals(label) && !"LINKTODIAL".equals(label) && !AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)) {
						throw new ApplicationException("invalidFieldProperty", compAttr.getLine()); 
					}
					if ("DISPLAYFORMAT".equals(label)) {
						if (!"plainnumber".equalsIgnoreCase(value) && !"formattednumber".equalsIgnoreCase(value)) {
							throw new ApplicationException("invalidDisplayFormat", compAttr.getLine());
						}
					}
					if("LINKTODIAL".equals(label)){
						if(!"enable".equalsIgnoreCase(value) && !"disable".equalsIgnoreCase(value)){
							throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
						}
					}
				}
			}
			String displayFormatType = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
			String linkToDialProp = viewCompBean.getViewCompPropertyValue("LINKTODIAL");
			int propertyValue=ViewConstants.PhoneNumberFieldProperty.getValueForProperty(displayFormatType,linkToDialProp);
			// An unknown combination (-1) is not an error here. The bean's property and value are
			// simply left unchanged.
			if(propertyValue!=-1){
				viewCompBean.setProperty(14);
				viewCompBean.setPropValue(propertyValue);
			}

		}else if(viewCompBean.getFormComponentBean().getComponentType()==9){
			// Up to two properties are allowed. Either one may be missing, and a missing value
			// leaves that decision unset on the bean.
			if(viewCompBean.getViewCompPropertyMap().size()>2){
				throw new ApplicationException("invalidFieldProperty", fieldTree.getLine()); 
			}
			for(int compAttrInd = 0;compAttrInd<componentsAttri.getChildCount();compAttrInd++){
				CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
				if(compAttr.getType()==49){
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
					String label = attributeEntity.get("LABEL").toString();
					if(!"DISPLAYTRUE".equals(label) && !"DISPLAYFALSE".equals(label)){
						throw new ApplicationException("invalidFieldProperty", compAttr.getLine()); 
					}
				
				}
			
			}
			String dispTrue = viewCompBean.getViewCompPropertyValue("DISPLAYTRUE");
			if(dispTrue!=null){
				viewCompBean.setSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispTrue));
			}
			String dispFalse = viewCompBean.getViewCompPropertyValue("DISPLAYFALSE");
			if(dispFalse!=null){
				viewCompBean.setUnSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispFalse));
			}
		}else if(viewCompBean.getFormComponentBean().getComponentType()==20){
			// When both IMAGEWIDTH and IMAGEHEIGHT are present they win over DIMENSION. The
			// property is set to the "actualsize" value first, so the bean already holds it if the
			// parsing below throws.
			if(viewCompBean.getViewCompPropertyMap().containsKey("IMAGEWIDTH") && viewCompBean.getViewCompPropertyMap().containsKey("IMAGEHEIGHT")){
				viewCompBean.setProperty(10);
				viewCompBean.setPropValue(ViewConstants.ImagePreviewDimension.getValueForProperty("actualsize"));
				try{
					String imgWidth = ValidateTree.removeQuotes(viewCompBean.getViewCompPropertyValue("IMAGEWIDTH"));
					// Only the first space-separated token is parsed, so "200 px" gives 200. A
					// non-numeric token lands in the catch below.
					int width = Integer.parseInt(imgWidth.split(" ")[0]);
					String imgHeight = ValidateTree.removeQuotes(viewCompBean.getViewCompPropertyValue("IMAGEHEIGHT"));
					int height = Integer.parseInt(imgHeight.split(" ")[0]);
					// Each dimension must be between 0 and 999 inclusive. This throw is also
					// caught below and rethrown with the same key at the field's line.
					if(width < 1000 && height < 1000 && width >= 0 && height >= 0){
						viewCompBean.setImageWidthProperty(8);
						viewCompBean.setImageWidth(width);
						viewCompBean.setImageHeightProperty(9);
						viewCompBean.setImageHeight(height);
					}else{
						throw new ApplicationException("invalidImageDimensionValue", fieldTree.getLine());
					}
				}catch (Exception e) {
					throw new ApplicationException("invalidImageDimensionValue", fieldTree.getLine());
				}
			}else if(viewCompBean.getViewCompPropertyMap().containsKey("DIMENSION")){
				String dimensionType = viewCompBean.getViewCompPropertyValue("DIMENSION");
				int propertyValue=ViewConstants.ImagePreviewDimension.getValueForProperty(dimensionType);
				if(propertyValue==-1){
					CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(49);
					throw new ApplicationException("invalidDimensionType", compAttr.getLine());
				}
				viewCompBean.setProperty(10);
				viewCompBean.setPropValue(propertyValue);
			}else{
				throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());
			}
		}
		
	}
	
	
	/**
	 * Builds the display format code from the subfield column names, and collects per-subfield
	 * display names from type-115 nodes.
	 */
	private void validateCompositeFieldColumn(ViewComponentBean viewCompBean) throws DataAccessException,MissingMetaObjectException{
			FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
			// Skip components whose sequence number is negative
			if(formCompBean.getSequenceNumber() < 0){
				return;
			}
			CommonTree fieldTree = viewCompBean.getComponentTree();
			CommonTree attrTree = (CommonTree)fieldTree.getFirstChildWithType(53);
			if(attrTree != null && attrTree.getChildren() != null) {
				ArrayList<CommonTree> children = (ArrayList)attrTree.getChildren();
				Map<String,String> groupFieldsDisplayNameMap = new HashMap<String,String>();
				for (CommonTree eachAttributeChild : children) {
					if(eachAttributeChild.getType() == 491){
						CommonTree propertyNode = (CommonTree)eachAttributeChild.getFirstChildWithType(120);
						if(propertyNode != null){
							// Column names are added in the order the format children appear, and
							// that order is what the code is built from.
							List<String> labelNames = new ArrayList();
							ArrayList<CommonTree> formats = (ArrayList)propertyNode.getChildren();
							for (CommonTree eachFormat : formats) {
								// Type-753 children are not looked up as subfields. Only the other
								// children name a subfield.
								if(eachFormat.getType() == 753){
									eachFormat.getText();
								}else{
									String groupFormCompLinkName = eachFormat.getText();
								FormComponentBean groupFormCompbean = null;
									// In update mode the subfield is found through the label-name
									// map. Otherwise it is found by link name.
									if(viewCompBean.getViewBean().isUpdate()){
										groupFormCompbean = (FormComponentBean) formCompBean.getGroupFieldsByLabelName().get(groupFormCompLinkName);
									}else{
										groupFormCompbean = formCompBean.getGroupComponentBean(groupFormCompLinkName);
									}
								if(groupFormCompbean != null){
									labelNames.add(groupFormCompbean.getColumnName());
								}else{
									// One unknown subfield aborts validation of the whole field.
									throw new ApplicationException("subfieldNotExist", new String[]{groupFormCompLinkName,viewCompBean.getComponentDisplayName()}, fieldTree
											.getLine());
							}
								}
								
							}
							String code = ZohoCreatorUtil.CompositeDetails.getDisplayFmtCode(labelNames);
							// A null code leaves any display value already on the bean unchanged.
							if(code!=null){
								viewCompBean.setDisplayValue(code);
							}
						}
					}else if(eachAttributeChild.getType() == 617) {
						// Type 34 is reset to display format 1 unless it is already link-to-map.
						if(formCompBean.getComponentType().intValue() == 34 && viewCompBean.getDisplayFormatValue() != ViewConstants.FieldDisplayFormat.LINK_TO_MAP.getAssignedVal()) {
							viewCompBean.setDisplayFormatValue(1);
						}
					} else if(eachAttributeChild.getType() == 115) {
						//Rename of attribute name and set in viewComponentBean Object
						CommonTree componentNameTree = (CommonTree)eachAttributeChild.getChild(0);
						String subFieldLinkName = ValidateTree.removeQuotes(componentNameTree.getText());
						CommonTree componentsAttri = (CommonTree) eachAttributeChild.getFirstChildWithType(53);
						if(componentsAttri != null && componentsAttri.getChildCount()>0) {
							CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(110);
							if(compAttr != null)  {
								groupFieldsDisplayNameMap.put(subFieldLinkName, ValidateTree.removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
							}
						}
					}
				}
				// This replaces the bean's map even when it is empty, but only when the attribute
				// node has children.
				viewCompBean.setGroupFieldsDisplayNameMap(groupFieldsDisplayNameMap);
			}
			
		}

	/**
	 * Validates a custom action's criteria, confirm-message fields and target, which is a function
	 * or an app workflow. It stores the resolved details on viewComp and throws on the first
	 * error.
	 */
	private void validateCustomAction(ViewComponentBean viewComp,DelugeFormBean frmBean,ViewBean viewBean)
	throws Exception
	{
		CommonTree viewCompTree = viewComp.getComponentTree();
		CommonTree attrTree = (CommonTree)viewCompTree.getChild(0);
		CommonTree conditionCriteria=(CommonTree)attrTree.getFirstChildWithType(341);
		if(conditionCriteria != null)
		{
			WorkFlowSymbolTable wfSymTable=validateCriteria(conditionCriteria, (DelugeFormBean) frmBean);
			// One criteria entry per custom action name.
			String criteriaName = "ZCVIEW-|-CUSTOM_ACTION"+viewComp.getCustomActName()+"-|-CRITERIA";
			viewBean.addToWorkflowDetails(criteriaName,wfSymTable);
			// Stores the first child of the condition node, not the node itself.
			viewComp.setComponentCriteriaTree((CommonTree)conditionCriteria.getChild(0));
			if(wfSymTable.isLazyFuncDetail())
			{
				viewBean.setHasLazyComp(true);
				// The check keeps the view from being added twice to the app's lazy list.
				if(!symTable.isLazyComp(viewBean.getViewLinkName()))
				{
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}
		CommonTree confirmMsgTree = (CommonTree) attrTree.getFirstChildWithType(279);
		if(confirmMsgTree != null)
		{
			Actions action = viewComp.getAction();
			if(action.isSingleRecConfirmMsgPresent())
			{
				ActionMessage singleRecordMsg = action.getSingleRecConfirmMsg();
				if(singleRecordMsg.isConfirmMsgFieldMappingPresent())
				{
					Map<Integer,Object> fieldMapping = singleRecordMsg.getFieldMappingJson();
					Iterator<Integer> fieldMappingItr = fieldMapping.keySet().iterator();
					while(fieldMappingItr.hasNext())
					{
						Integer identifier = fieldMappingItr.next();
						String fieldLinkName = (String) fieldMapping.get(identifier);
						// Fields in the message are matched by display name among the view's
						// components.
						ViewComponentBean viewCompBean = ValidateTree.getViewCompBeanByDispName(fieldLinkName, viewComp.getViewBean());
						if(viewCompBean == null)
						{
							throw new PopulateException("missingFieldDefinition",confirmMsgTree.getLine());
						}
						FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
						int fieldType = formCompBean.getComponentType();
						// Restricted types are accepted only as type 30 or as integration fields
						// of type 12.
						if(ViewConstants.getRestrictedConfirmMessageFields().contains(fieldType))
						{
							// Restricted field types are accepted only for type 30 and for integration fields of type 12
							if(fieldType == 30)
							{
								// Replacing the value of an existing key is not a structural
								// change, so the key iterator stays valid. Afterwards every mapped
								// value is a ViewComponentBean in place of the link name string,
								// or an exception has been thrown.
								fieldMapping.put(identifier, viewCompBean);
							}
							else if(fieldType == 12)
							{
								DelugeFormComponentBean deluFormCompBean = (DelugeFormComponentBean)formCompBean;
								if(deluFormCompBean.isIntegrationComponent())
								{
									fieldMapping.put(identifier, viewCompBean);
								}
								else
								{
									throw new PopulateException("invalidFieldTypeInMessage",fieldLinkName,confirmMsgTree.getLine());
								}
							}
							else 
							{
								throw new PopulateException("invalidFieldTypeInMessage",fieldLinkName,confirmMsgTree.getLine());
							}
						}
						else
						{
							fieldMapping.put(identifier, viewCompBean);
						}
					}
				}
			}
		}
		
		CommonTree functionNode = (CommonTree)attrTree.getFirstChildWithType(133);
		CommonTree workFlowTree = (CommonTree)attrTree.getFirstChildWithType(463);
		if (functionNode != null)
		{
			String functionName = functionNode.getChild(0).getText();
			String nameSpace = null;
			String appLinkName = null;
			 CommonTree appNameVar = (CommonTree)functionNode.getFirstChildWithType(30);
			 CommonTree nameSpaceTree = appNameVar != null ? (CommonTree)appNameVar.getFirstChildWithType(36) : null;
			 // Node 30 alone supplies the namespace. When node 36 is also present, node 36
			 // supplies the namespace and node 30 supplies the app link name.
			 if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null)
			 {
				 nameSpace = appNameVar.getChild(0).getText(); 
			 }
			 else if(nameSpaceTree != null && appNameVar == null)
			 {
				 nameSpace = nameSpaceTree.getChild(0).getText();
			 }
			 else if(appNameVar != null && nameSpaceTree != null)
			 {
				 nameSpace = nameSpaceTree.getChild(0).getText();
				 appLinkName = appNameVar.getChild(0).getText(); 
			 }
			 // Look the function up in the owning app, then a participating app, then by qualified namespace
			 Hashtable<String,Object> functionDetail = null;
			 SymbolTable customActBean = symTable;
			 // A named app that participates is searched in its own table. If that table is null,
			 // the app name is folded into the namespace ("app.ns") and the current app is
			 // searched.
			 if(appLinkName != null)
			 {
				 if(((ApplicationBean)symTable).hasApplication(appLinkName))
				 {
					 customActBean = symTable.getParticipatingSymbolTable(appLinkName);
				 }
				 if(customActBean == null)
				 {
					 nameSpace = appLinkName+"."+nameSpace;
					 customActBean = symTable;
				 }
			 }
			 functionDetail = customActBean.getFunction(functionName,nameSpace);
			 // Fallback: when the namespace itself names an app, that app is searched without a
			 // namespace. Otherwise the current table is searched without a namespace.
			 if(functionDetail == null)
			 {
				 if(((ApplicationBean)symTable).hasApplication(nameSpace))
				 {
					 customActBean = symTable.getParticipatingSymbolTable(nameSpace);
					 nameSpace = null;
				 }
				 functionDetail = customActBean.getFunction(functionName,null);
			 }
			 // Last attempt uses the qualified "app.ns" form against whichever table was chosen
			 // above.
			 if(functionDetail == null)
			 {
				 nameSpace = appLinkName+"."+nameSpace;
				 functionDetail = customActBean.getFunction(functionName, nameSpace);
			 }
			 if(functionDetail == null)
			 {
				 throw new PopulateException("functionNotExistInCurrentApp",viewCompTree.getLine());
			 }
    			viewComp.setCustomActFuncName(functionName);
    			viewComp.setCustomActNamespace(nameSpace);
    			// Records the app of the table where the function was finally found, which may
    			// differ from the current app.
    			viewComp.setCustomActAppName(customActBean.getAppLinkName());
                Hashtable<Integer,String> paramDetails = (Hashtable)functionDetail.get("params");
                CommonTree argumentsTree = (CommonTree)functionNode.getFirstChildWithType(32);
                // Parameters are declared but no argument node exists.
                if (argumentsTree==null && paramDetails!=null && paramDetails.size()>0)
                {
                    throw new PopulateException("numArgMismatch",new String[]{functionName,String.valueOf(paramDetails.size())},viewCompTree.getLine());
                }
                if(argumentsTree!=null)
                {
                	List<FormComponentBean> argFormCompBeanList = new ArrayList();
				DelugeFormBean frmSymTable = (DelugeFormBean)viewComp.getViewBean().getFormBean();
                    // The argument count must equal the declared parameter count exactly.
                    if (paramDetails!= null && argumentsTree.getChildCount()!=paramDetails.size())
                    {
					throw new PopulateException("numArgMismatch",new String[]{functionName,String.valueOf(paramDetails.size())},viewCompTree.getLine());
                    	}
                    if (argumentsTree.getChildCount()>0 && paramDetails==null)
                    {
					throw new PopulateException("numArgMismatch",new String[]{functionName,"0"},viewCompTree.getLine());
                    	}
                    
                    for (int argInd=0;argInd< argumentsTree.getChildCount();argInd++)
                    {
					CommonTree argTree = (CommonTree)argumentsTree.getChild(argInd);
                        String compName = argTree.getText();
					String argType = paramDetails.get(argInd);
					// Each argument must be a field of the view's form or the form link name
					// itself.
					if (!frmSymTable.hasFormComponent(compName) && !compName.equals(frmSymTable.getFormLinkName()))
                        {
						throw new PopulateException("fieldNotExistInForm",new String[]{compName,frmSymTable.getFormLinkName()},argTree.getLine());
                        }
						// Passing the form itself requires the declared parameter type to equal
						// the form link name.
						if(compName.equals(frmSymTable.getFormLinkName()) && !argType.equals(compName) && !frmSymTable.hasFormComponent(compName)){
							throw new PopulateException("expectingDatatype",new String[]{compName,argType},argTree.getLine());
						}
						DelugeFormComponentBean formCompBean;
						if(!compName.equals(frmSymTable.getFormLinkName()))
						{
							formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean(compName);
							String foundDataType = formCompBean.getDataType();
							// Non-Deluge types that are not subforms are checked against the data
							// type of the component they reference.
							if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm())
							{
								foundDataType =  frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
							}
							// List-typed fields pass whatever the declared parameter type is.
							if(!argType.equals(foundDataType) && !FunctionsUtil.isList(foundDataType)){
								throw new PopulateException("expectingDatatype",new String[]{argType,foundDataType},argTree.getLine());
							}
						}
						else
						{
							// When the form itself is the argument, its ID component is passed, so
							// the list stays aligned with parameter order.
							formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean("ID");
						}
						argFormCompBeanList.add(formCompBean);
                    }
					viewComp.setCustomActArgList(argFormCompBeanList);
                	}
                }
		else if (workFlowTree!=null)
			{
			String appWFLinkName=workFlowTree.getChild(0).getText();
			if( !((DelugeAppBean)symTable).hasAppWorkflow(appWFLinkName))
				{
				throw new ApplicationException("appWorkFlowNotExists",new String[]{appWFLinkName},workFlowTree.getLine());
				}
			FormWorkflowBean appWFBean= (FormWorkflowBean)((DelugeAppBean)symTable).getAppWorkflow(appWFLinkName);
			// Sets execute-on on the app workflow bean itself, 9 for collection execution and 8
			// otherwise.
			if(viewComp.isCollectionRecExecute())
			{
				appWFBean.setExecuteon(Arrays.asList(new Integer[]{9}));
			}
			else
			{
				appWFBean.setExecuteon(Arrays.asList(new Integer[]{8}));
			}
			// Only workflows of type 5 are accepted as custom action targets.
			if (appWFBean.getType().intValue()!=5) {
				throw new ApplicationException("only custom action type wf supported", workFlowTree.getLine());
				}
			viewComp.setCustomActAppName(symTable.getAppLinkName());
			viewComp.setAppWorkflowBean(appWFBean);
			}
	}
	/**
	 * Handles both sorting and grouping. The flag picks the source tree, the error key and the
	 * setter that receives the result.
	 */
	private void validateGroupingOrSorting(ViewTree viewObj,ViewBean viewBean,boolean isSorting) throws Exception
	{
		CommonTree viewSortTree = null;
		if(isSorting)
		{
			viewSortTree = viewBean.getSortingTree();
		}
		else
		{
			viewSortTree = viewBean.getGroupingTree();
		}
		if(viewSortTree!=null)
		{
			// Third-party reports accept neither grouping nor sorting.
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportGroupSort",viewBean.getViewDisplayName(),viewSortTree.getLine());
			}
			CommonTree sortCompTree=null,columnTree=null;
			DelugeFormBean frmBean=(DelugeFormBean)viewBean.getFormBean();
			List<ViewComponentBean> sortComps=new ArrayList();
			String sortingColMsg=isSorting?"sortColumnNotVisible":"groupColumnNotVisible";
			HashMap<String,ViewComponentBean> viewCompBeansMap=viewBean.getViewCompByLabelMap();
			for(int sortInd=0;sortInd<viewSortTree.getChildCount();sortInd++)
			{
				String refCompLinkName=null,componentLinkName=null,formCompLinkName=null,field = null;
				sortCompTree=(CommonTree)viewSortTree.getChild(sortInd);
				// Only type 115 children are processed. Other children are skipped without error.
				if(sortCompTree.getType()==115)
				{
					columnTree=(CommonTree)sortCompTree.getChild(0);
					// Type 27 wraps a dotted "ref.comp" column.
					if(columnTree.getType()==27)
					{
						columnTree=(CommonTree)columnTree.getChild(0);
						refCompLinkName=columnTree.getText();
						componentLinkName=columnTree.getChild(0).getText();
						field = refCompLinkName+"."+componentLinkName;
					}
					else
					{
						componentLinkName=columnTree.getText();
						field=componentLinkName;
					}
					String sortOrder=sortCompTree.getChild(1).getText().toLowerCase();
					boolean isAscending=false;
					// Any order text other than asc or ascending, in any case, means descending.
					if(sortOrder.equals("asc") || sortOrder.equals("ascending"))
					{
						isAscending=true;
					}
					// Existence is checked on the top-level field. For "ref.comp" that is ref.
					formCompLinkName = refCompLinkName==null?componentLinkName:refCompLinkName;
					if(!frmBean.hasFormComponent(formCompLinkName))
					{
						throw new PopulateException("fieldNotExist",formCompLinkName,columnTree.getLine());
					}
					if(refCompLinkName != null)
					{
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)((DelugeFormBean)viewBean.getFormBean()).getFormComponentBean(refCompLinkName);
						// For component types 33 and 34 the view labels the column by the parent
						// field, so the lookup key drops the sub field.
						if(formCompBean.getComponentType().intValue() == 33 || formCompBean.getComponentType().intValue() == 34)
						{
							field = refCompLinkName;
						}
					}
					if(viewCompBeansMap.containsKey(field))
					{
						ViewComponentBean viewCompBean=viewCompBeansMap.get(field);
						viewCompBean.setAscending(isAscending);
						DelugeFormComponentBean groupCompBean = (DelugeFormComponentBean)frmBean.getFormComponentBean(formCompLinkName);
						// A column that carries a reference link name must come from a lookup,
						// subform or group field.
						if(viewCompBean.getReferenceCompLinkName()!=null  && !groupCompBean.isLookup() && !groupCompBean.isSubForm() && !groupCompBean.isGroupField())
						{
								throw new PopulateException("fieldIsNotLookup", formCompLinkName,viewObj.getFirstChildWithType(39).getLine());
						}
						if(refCompLinkName != null)
						{
							if(groupCompBean.getComponentType().intValue() == 33 || groupCompBean.getComponentType().intValue() == 34)
							{
								FormComponentBean groupSubComp = groupCompBean.getGroupComponentBean(componentLinkName);
								if(groupSubComp!= null)
								{
									String groupColName = groupSubComp.getColumnName();
									// Coordinate sub columns cannot be sorted or grouped.
									if(groupColName.equals("latitude") || groupColName.equals("longitude"))
									{
										throw new ApplicationException("unsupportedcoordinatesort",columnTree.getLine());
									}
									// Only sorting records the sub-field column name. Grouping on
									// the same field leaves it unset.
									if(isSorting)
									{
										viewCompBean.setSubFldSortCompColName(groupSubComp.getColumnName());
									}
								}
								else if(!FormConstants.GEO_FIELDS_LIST.contains(groupCompBean.getLabelName()))
								{
									throw new ApplicationException("subfieldNotExist",new String[]{componentLinkName,refCompLinkName},columnTree.getLine());
								} 
							}
							else
							{
								// This cast relies on groupCompBean being a related-form component
								// here.
								FormBean refFormBean = ((RelatedFormComponentBean)groupCompBean).getReferenceFormBean();
								formCompLinkName=componentLinkName;
								if(!refFormBean.hasFormComponent(formCompLinkName))
								{
									throw new PopulateException("fieldNotExistInForm",new String[]{formCompLinkName,viewObj.getFormLinkName()},columnTree.getLine());
								}	
							}
						}
						// Unlike criteria handling, this adds the view to the lazy list without
						// checking whether it is already there.
						if(groupCompBean.isLazyComponent())
						{
							viewObj.setLazyComp(Boolean.TRUE);
							((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
						}
						sortComps.add(viewCompBean);
					}
					else
					{
						// A field absent from the view's label map is not a visible column.
						throw new PopulateException(sortingColMsg,field,sortCompTree.getLine());
					}
				}
			}
			// Components keep the order of the tree, which sets sort or group precedence.
			if(isSorting)
			{
				viewBean.setSortComps(sortComps);
			}
			else
			{
				viewBean.setGroupComps(sortComps);
			}
		}
	}
	/**
	 * Builds one ViewComponentBean per conditional formatting rule. Each gets a rule name,
	 * optional criteria, target fields and a format string.
	 */
	private void validateConditionalFormatting(DelugeFormBean formBean,ViewBean viewBean,HashMap conditionalFormatting) throws Exception {
			Iterator<String> conditionalFormattingRules = conditionalFormatting.keySet().iterator();
			// Insertion order follows the order the rule map yields its keys.
			LinkedHashMap<String,ViewComponentBean> conditionalFormattingComp = new LinkedHashMap<String,ViewComponentBean>();
			while(conditionalFormattingRules.hasNext()){
				ViewComponentBean viewComponent = new ViewComponentBean();
				String count = conditionalFormattingRules.next();
				CommonTree conditionFormatAttrTree = (CommonTree) conditionalFormatting.get(count);
				// A rule with a null tree produces no component.
				if(conditionFormatAttrTree!=null){
					String ruleName = ValidateTree.removeQuotesAndEscapeChars(conditionFormatAttrTree.getText());
					viewComponent.setRuleName(ruleName);
					CommonTree conditionAttr 	= (CommonTree)conditionFormatAttrTree.getFirstChildWithType(341);
					CommonTree fieldsAttr		= (CommonTree)conditionFormatAttrTree.getFirstChildWithType(507);
					CommonTree formatAttr 		= (CommonTree)conditionFormatAttrTree.getFirstChildWithType(245);
					if(conditionAttr != null){						
						WorkFlowSymbolTable wfSymTable=validateCriteria(conditionAttr, (DelugeFormBean) formBean);
						// Rule name and map key are both in the key, so two rules with the same
						// name keep separate criteria.
						String criteriaName = "ZCVIEW-|-CONDITIONAL-"+viewComponent.getRuleName()+"-"+count+"-|-CRITERIA";
						viewBean.addToWorkflowDetails(criteriaName,wfSymTable);
						viewComponent.setComponentCriteriaTree((CommonTree)conditionAttr.getChild(0));
						if(wfSymTable.isLazyFuncDetail())
						{
							viewBean.setHasLazyComp(true);
							if(!symTable.isLazyComp(viewBean.getViewLinkName()))
							{
								((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
							}						
						}			
					}
					if(fieldsAttr != null){
						String formattingFields = "";
						for(int j=0; j<fieldsAttr.getChildCount(); j++){
							String fieldLinkName = fieldsAttr.getChild(j).getText();
							if(fieldsAttr.getChild(j).getChildCount() > 0){
								String relatedField = (fieldsAttr.getChild(j)).getChild(0).getText();
								fieldLinkName = fieldLinkName+"."+relatedField;
							}
							// A third path part is rejected. The name is extended first so the
							// message shows the full path.
							if(fieldsAttr.getChild(j).getChildCount() > 1){
								fieldLinkName = fieldLinkName+"."+(fieldsAttr.getChild(j)).getChild(1).getText();
								throw new ApplicationException("invalidFieldFormat", new String[]{fieldLinkName,formBean.getFormLinkName()},fieldsAttr.getLine());
							}
							String[] fieldLinkArr  = fieldLinkName.split("\\.");
							if(fieldLinkArr.length > 1){
								String fieldLink = fieldLinkArr[0];
								String relfieldLink = fieldLinkArr[1];
								if(!formBean.hasFormComponent(fieldLink)){
									throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,formBean.getFormLinkName()},fieldsAttr.getLine());
								}
								DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLink);
								// Group components skip the related-form lookup. Their sub-field
								// name is kept as written.
								if(!formCompBean.isGroupComponent())
								{
									DelugeFormBean relformBean = formCompBean.getRefNView();
									if(relformBean.hasFormComponent(relfieldLink) || relformBean.hasCompositeSubComponents(relfieldLink))
									{
										// A composite sub field is addressed through the group field that holds it
										if(relformBean.hasCompositeSubComponents(relfieldLink))
										{
											for(Object eachObj:(relformBean.getFormComponents().values()))
											{
												FormComponentBean each = (FormComponentBean)eachObj;
												if(each.isGroupField())
												{
													if(each.getGroupComponentBean(relfieldLink)!=null)
													{
														// The path is rewritten through the group field that
														// holds the sub field. For example "f.s" becomes
														// "f.G.s" when group field G holds s.
														fieldLinkName = fieldLink+"."+each.getLabelName()+"."+relfieldLink;
														break;
													}
												}
											}
										}
									}
									else
									{
										throw new PopulateException("fieldNotExistInForm",new String[]{relfieldLink,relformBean.getFormLinkName()},fieldsAttr.getLine());
									}
								}
							}
							else if(!formBean.hasFormComponent(fieldLinkName))
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,formBean.getFormLinkName()},fieldsAttr.getLine());
							}
							// Fields are joined with commas in tree order. For example fields a
							// and b.c give "a,b.c".
							formattingFields = j == 0 ? fieldLinkName : formattingFields+","+fieldLinkName;
						}
						viewComponent.setFormattingFields(formattingFields);
					}
					if(formatAttr != null){
						String formatAttrName = formatAttr.getChild(0).getText();
						formatAttrName = ValidateTree.removeQuotes(formatAttr.getChild(0).getText());
						if(!formatAttrName.equalsIgnoreCase("")) {
							if(!validateFormatValue(formatAttrName)){
								throw new PopulateException("invalidconditionalFormatting",new String[]{AppCreatorUtil.encodeTags(ruleName)},formatAttr.getLine());
							}
						}
						// The format is stored even when it is empty, because only non-empty
						// values are validated.
						viewComponent.setFormat(ValidateTree.removeQuotes(formatAttr.getChild(0).getText()));
					}
					conditionalFormattingComp.put(""+count,viewComponent);
				}
			   // Runs on every rule with the same map. An empty rule map never sets it.
			   viewBean.setConditionalFormattingComp(conditionalFormattingComp);
			}
		}

	// Builds one ViewBean per related group and attaches them to viewBean. Regular lists must name
	// an existing form and field. Custom lists must call a resolvable function whose arguments
	// match its parameters in count and type. Child types not handled here are ignored.
	private void validateRelatedGroups(ViewTree viewObj, ViewBean viewBean, HashMap relatedGroupTree) throws Exception {
		
		Iterator<String> relatedGroupItr = relatedGroupTree.keySet().iterator();
		
		HashMap<String, ViewBean> relatedGroupsMap = new HashMap<>();
		
		while(relatedGroupItr.hasNext()) {
			
			String count = relatedGroupItr.next(); 
			
			CommonTree relatedGroup =  (CommonTree) relatedGroupTree.get(count);
			
			ViewBean relatedViewBean = new ViewBean();
			
			HashMap<String, ViewBean> relatedListsMap = new HashMap<>();
			
			int listCount = 0;
			
			for(int ind=0;ind<relatedGroup.getChildCount();ind++)
			{
				CommonTree relatedGroupAttrTree = (CommonTree)relatedGroup.getChild(ind);
				int relatedGroupAttrType = relatedGroupAttrTree.getType();
				
				if(relatedGroupAttrType == 126) {
					
					// Quotes are removed before the link name is validated.
					String relatedGroupLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedGroupAttrTree.getChild(0).getText()));
					
					relatedViewBean.setRelatedGroupLink(relatedGroupLinkName);
				}
				
				else if(relatedGroupAttrType == 53) {
					
					for(int attrInd=0;attrInd<relatedGroupAttrTree.getChildCount();attrInd++)
					{
						CommonTree attribute = (CommonTree) relatedGroupAttrTree.getChild(attrInd);
				
						if(attribute.getType() == 110) {
					
							relatedViewBean.setRelatedGroupName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
					
						}
					}
				}
				
				else if(relatedGroupAttrType == 247) {
					
					CommonTree relatedListTree = relatedGroupAttrTree;
					
					ViewBean relatedListViewBean = new ViewBean();

					ViewBean autoViewBean = new ViewBean();

					String fieldFormLinkName = "";
					
					String fieldLinkName = "";
					
					relatedListViewBean.setCustomRelatedList(false);

					for(int ind1 = 0; ind1 < relatedListTree.getChildCount(); ind1++)
					{
						CommonTree relatedListAttrTree = (CommonTree)relatedListTree.getChild(ind1);
						int relatedListAttrType = relatedListAttrTree.getType();
						String viewLinkName = "";

						if(relatedListAttrType == 126) {
							
							String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
							
							relatedListViewBean.setRelatedListLink(relatedListLinkName);
						}
						
						else if(relatedListAttrType == 53) {
								
							for(int attrInd=0;attrInd<relatedListAttrTree.getChildCount();attrInd++)
							{
								CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
						
								if(attribute.getType() == 110) {
							
									relatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
							
								}
							}
						}
						
						else if(relatedListAttrType == 422) {
							
							CommonTree fieldTree = (CommonTree) relatedListAttrTree.getChild(2);
							
							fieldFormLinkName =  fieldTree.getText();
							
							fieldLinkName =  fieldTree.getChild(0).getText();
							
							if(!symTable.hasForm(fieldFormLinkName)) {
								
								throw new PopulateException("formNotExistInApp", fieldFormLinkName, viewObj.getOriginalTree().getLine());
							}
							
							DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(fieldFormLinkName);
							
							FormComponentBean formCompBean = frmBean.getFormComponentBean(fieldLinkName);
							
							// A null field link name skips this existence check.
							if(fieldLinkName!=null && !frmBean.hasFormComponent(fieldLinkName)) {

								throw new PopulateException("fieldNotExistInForm",new String[]{fieldFormLinkName,fieldLinkName}, viewObj.getOriginalTree().getLine());
							}
							
							relatedListViewBean.setRelatedListFormLinkName(fieldFormLinkName);
							
							relatedListViewBean.setRelatedListFieldLinkName(fieldLinkName);
							
							relatedListViewBean.setRelatedFormCompBean(formCompBean);
						}
						
						else if(relatedListAttrType == 54) {
							
							// This always takes the first type-54 child of the related list, not
							// necessarily the child the loop is on.
							CommonTree viewcompTree = (CommonTree) relatedListTree.getFirstChildWithType(54);
							
							ValidateTree validateObj = viewObj.getValidateTreeObj();
							
							ViewTree viewObjTree = validateObj.convertViewTreeIntoObject(viewcompTree,false);
							
							autoViewBean = (ViewBean) viewObjTree.getClientObject();
									
							// The form link name comes from a type-422 child handled earlier in
							// this same loop, so that child must come before the type-54 child.
							// The auto view's components are then checked against that form.
							DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(fieldFormLinkName);

							autoViewBean.setFormBean(frmBean);
							
							List<ViewComponentBean> viewCompsList = autoViewBean.getViewCompsList();						

							for(int compInd=0; compInd<viewCompsList.size();compInd++)
							{
								ViewComponentBean viewComp = viewCompsList.get(compInd);
	
								FormComponentBean	formCompBean = null;
								
								String formCompLinkName = viewComp.getComponentLinkName();
								
								String refFormCompLinkName = viewComp.getReferenceCompLinkName();
								
								// && binds tighter than ||. A reference link name missing from the
								// form therefore throws even for a custom component, while a
								// missing own link name throws only for non-custom ones.
								if((!viewComp.isCustomComponent()) && ((refFormCompLinkName ==null) && (!frmBean.hasFormComponent(formCompLinkName))) || ((refFormCompLinkName != null) && (!frmBean.hasFormComponent(refFormCompLinkName)))) {
									
									throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName, fieldFormLinkName}, viewComp.getComponentTree().getLine());
										
								}
								if(!viewComp.isCustomComponent()) {
									
									formCompBean = frmBean.getFormComponentBean(formCompLinkName);
									
									// A lazy form component makes the whole auto view lazy in the
									// app's symbol table and is recorded on the view.
									if( ((DelugeFormComponentBean)formCompBean).isLazyComponent() ) {
									
										((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
	
										viewObj.addLazyComponent(viewComp);
									}
									
									viewComp.setFormComponentBean(formCompBean);
	
									// A component pointing at another view inherits laziness from
									// that view. External components and external lookups are
									// removed from the view's lazy stack instead.
									if(viewComp.getRefViewLinkName()!=null) {
											
										if(((DelugeFormComponentBean)formCompBean).isExternalComponent() || ((RelatedFormComponentBean)formCompBean).isExternalLookup()) {
											
											viewObj.removeLazyStack(viewComp);
										}
										else if( ((DelugeAppBean)symTable).isLazyComp(viewComp.getRefViewLinkName()) ) {
												
											((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
												
											viewObj.addLazyComponent(viewComp);
										}
									}	
								}
								else if(viewComp.isCustomComponent()) {
	
									validateCustomAction(viewComp, frmBean, autoViewBean);
								}
							}
							relatedListViewBean.setAutoViewBean(autoViewBean);
						}
						
					}						
					// Keys run "0", "1", ... in tree order. One counter is shared by regular and
					// custom lists, so both kinds get distinct keys within a group.
					relatedListsMap.put("" + listCount, relatedListViewBean);
					listCount++;
				}
				
				else if(relatedGroupAttrType == 249) {
					
					CommonTree customRelatedListTree = relatedGroupAttrTree;
					
					ViewBean customRelatedListViewBean = new ViewBean();
					
					customRelatedListViewBean.setCustomRelatedList(true);
						
					for(int ind1 = 0; ind1 < customRelatedListTree.getChildCount(); ind1++)
					{
						CommonTree relatedListAttrTree = (CommonTree)customRelatedListTree.getChild(ind1);
						int relatedListAttrType = relatedListAttrTree.getType();

						if(relatedListAttrType == 126) {

							String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));

							customRelatedListViewBean.setRelatedListLink(relatedListLinkName);
						}

						else if(relatedListAttrType == 53) {

							for(int attrInd=0;attrInd<relatedListAttrTree.getChildCount();attrInd++)
							{
								CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);

								if(attribute.getType() == 110) {

									customRelatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));

								}
							}
						}

						else if(relatedListAttrType == 666) {

							CommonTree functionNode = (CommonTree) relatedListAttrTree.getFirstChildWithType(133);
							
							String functionName = functionNode.getChild(0).getText();

							String nameSpace = null;
							String appLinkName = null;

							CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(30);
							CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(36);
							
							if(appNameVar != null && appNameVar.getChildCount()>0 && nameSpaceTree==null) {

								nameSpace = appNameVar.getChild(0).getText();
							}
							else if(nameSpaceTree != null && appNameVar == null) {

								nameSpace = nameSpaceTree.getChild(0).getText();
							}
							else if(appNameVar != null && nameSpaceTree != null) {

								nameSpace = nameSpaceTree.getChild(0).getText();
								appLinkName = appNameVar.getChild(0).getText();
							}
							Hashtable<String, Object> functionDetail = null;
							SymbolTable customActBean = symTable;
							// An explicit app link name switches to that app's symbol table when
							// the app participates. Otherwise the app name is folded into the
							// namespace and the current table is kept.
							if(appLinkName != null) {

								if(((ApplicationBean) symTable).hasApplication(appLinkName)) {

									customActBean = symTable.getParticipatingSymbolTable(appLinkName);
								}

								if(customActBean == null) {

									nameSpace = appLinkName + "." + nameSpace; 
									customActBean = symTable;
								}
							}

							// Lookup order is: the namespace in the chosen table; then, if the
							// namespace names a participating app, that app with no namespace;
							// then the namespace prefixed with the app link name. The first match
							// wins.
							functionDetail = customActBean.getFunction(functionName, nameSpace);

							if(functionDetail == null) {

								if(((ApplicationBean) symTable).hasApplication(nameSpace)) {

									customActBean = symTable.getParticipatingSymbolTable(nameSpace);
									nameSpace = null;
								}
								functionDetail = customActBean.getFunction(functionName, null);
							}
							
							if(functionDetail == null) {

								nameSpace = appLinkName + "." + nameSpace;
								functionDetail = customActBean.getFunction(functionName, nameSpace);
								
							}
							if(functionDetail == null) {

								throw new PopulateException("functionNotExistInCurrentApp", relatedListAttrTree.getLine());
							}


							
							customRelatedListViewBean.setCustomRlFuncName(functionName);
							customRelatedListViewBean.setCustomRlFuncNamespace(nameSpace);
							// This records the app of whichever table resolved the function, which
							// can differ from the current app.
							customRelatedListViewBean.setCustomRlFuncAppName(customActBean.getAppLinkName());

							// Parameter types are keyed by position from 0 and matched to
							// arguments by index below.
							Hashtable<Integer, String> paramDetails = (Hashtable<Integer, String>) functionDetail.get("params");
							
							CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(32);
							
							// A call with no argument list is accepted only when the function
							// declares no parameters.
							if(argumentsTree == null && paramDetails != null && paramDetails.size()>0) {
								
								throw new PopulateException("numArgMismatch", new String[] {functionName, String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
							}
							
							if(argumentsTree!=null) {
							   
								List<FormComponentBean> argFormCompBeanList = new ArrayList<FormComponentBean>();
								   
							   DelugeFormBean frmSymTable = (DelugeFormBean) viewBean.getFormBean();
							   DelugeFormComponentBean formCompBean = null;
									   
							   // The argument count must equal the parameter count exactly. No
							   // defaults are filled in.
							   if(paramDetails != null && argumentsTree.getChildCount() != paramDetails.size()) {
									   
								   throw new PopulateException("numArgMismatch", new String[] { functionName,String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
							   }
							   if(argumentsTree.getChildCount() > 0 && paramDetails == null) {
								   throw new PopulateException("numArgMismatch", new String[] { functionName, "0"}, relatedListAttrTree.getLine());
							   }
									   
							   for(int argInd=0; argInd<argumentsTree.getChildCount(); argInd++)
							   {
								   CommonTree	argTree	= (CommonTree) argumentsTree.getChild(argInd);
							       String compName = argTree.getText();
								   String argType = paramDetails.get(argInd);
								   
									// Passing the form's own link name passes the record ID as
									// argument type 3.
									if(compName.equals(frmSymTable.getFormLinkName()))
									{
										formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
										formCompBean.setArgumentType(3);
									}
									else if(frmSymTable.getFormLinkName() != null && !compName.equals(frmSymTable.getFormLinkName())) {
										 // A field name passes that field as argument type 1, and
										 // its data type must equal the declared parameter type.
										 formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
										   if(formCompBean != null) {
											   
											   String foundDataType = formCompBean.getDataType();
											   
											   formCompBean.setArgumentType(1);
											   
											   // When a field's own type is not a Deluge type and
											   // it is not a subform, the referenced component's
											   // data type is compared instead.
											   if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()) {
												   
												   foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
											   }
											   if(!argType.equals(foundDataType)) {
												   
												   throw new PopulateException("expectingDatatype", new String[] {argType, foundDataType}, argTree.getLine());
											   }
										   }
										   else {

											   // Any other text is passed as a literal, argument
											   // type 2, with the text stored as the argument value
											   // on this component bean.
											   formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("Modified_User_IP_Address");
											   formCompBean.setArgumentType(2);
											   formCompBean.setArgumentValue(compName);
										   }
									   }
									   argFormCompBeanList.add(formCompBean);
								   }	   
								   customRelatedListViewBean.setCustomRlFuncArgList(argFormCompBeanList);
							}
						}
					}						
					relatedListsMap.put("" + listCount, customRelatedListViewBean);
					listCount++;
				}
				// This runs once per child, always with the same map, so the group ends up holding
				// all its lists. A group with no children never gets a list map set.
				relatedViewBean.setRelatedLists(relatedListsMap);
			}
			// Each group keeps the key it had in relatedGroupTree.
			relatedGroupsMap.put(count, relatedViewBean);
		}
		viewBean.setRelatedGroupsMap(relatedGroupsMap);
	}
	// Returns TRUE for null. Otherwise the value must contain ';'. For example,
	// "font-weight:bold;" is valid, but "font-weight:bold" without the ';' is invalid.
	private Boolean validateFormatValue(String value)throws Exception
	{
		Boolean isvalueCorrrected=Boolean.TRUE;
		
		if(value!=null)
		{
			if(value.indexOf(";")!=-1)
			{
				// split drops trailing empty strings, so a final ';' adds no entry.
				String[] formatOptions=value.split(";");
				for(int i=0;i<formatOptions.length;i++)
				{
					String formatOption=formatOptions[i];
					if(formatOption.indexOf(":")!=-1)
					{
						String formatOptionkeyvalue[]=formatOption.split(":");
						String key=formatOptionkeyvalue[0].trim();
						String val=formatOptionkeyvalue[1].trim();
						// Keys and values are compared case-insensitively. font-weight accepts
						// only bold and font-style only italic; any other value stops the scan as
						// invalid.
						if(key.equalsIgnoreCase("font-weight"))
						{
							if(val.equalsIgnoreCase("bold"))
							{
								continue;
							}
							else
							{
								isvalueCorrrected=Boolean.FALSE;
								break;
							}
						}
						else if(key.equalsIgnoreCase("font-style"))
						{
							if(val.equalsIgnoreCase("italic"))
							{
								continue;
							}
							else
							{
								isvalueCorrrected=Boolean.FALSE;
								break;
							}
						}
						else if(key.equalsIgnoreCase("text-decoration"))
						{
							if(val.equalsIgnoreCase("underline"))
							{
								isvalueCorrrected=Boolean.TRUE;
								continue;
							}
							else if(val.equalsIgnoreCase("line-through"))
							{
								isvalueCorrrected=Boolean.TRUE;
								continue;
							}
							else if(val.equalsIgnoreCase("underline line-through"))
							{
								isvalueCorrrected=Boolean.TRUE;
								continue;
							}
							else
							{
								isvalueCorrrected=Boolean.FALSE;
								break;
							}
						}
						else if(key.equalsIgnoreCase("color"))
						{
							isvalueCorrrected=Boolean.TRUE;
							continue;
						}
						else if(key.equalsIgnoreCase("background-color"))
						{
							isvalueCorrrected=Boolean.TRUE;
							continue;
						}
						else if(key.equalsIgnoreCase("map-icon"))
						{
							isvalueCorrrected=Boolean.TRUE;
							continue;
						}
						else if(key.equalsIgnoreCase("map-icon-color"))
						{
							isvalueCorrrected=Boolean.TRUE;
							continue;
						}
						else
						{
							// an unknown key marks the value invalid, but a later known key can set it valid again
							isvalueCorrrected=Boolean.FALSE;
						}
					}
					else
					{
						// An entry without ':' fails at once, including the empty entry produced
						// by ";;".
						isvalueCorrrected=Boolean.FALSE;
						return isvalueCorrrected;
					}
				}
			}
			else
			{
				isvalueCorrrected=Boolean.FALSE;
				return isvalueCorrrected;
			}
		}
		return isvalueCorrrected;
	}
	
	private void validateChartView(ViewTree viewObj) throws DataAccessException {
		
		ViewBean viewBean = (ViewBean) viewObj.getClientObject();
	}
	private void validateMapView(ViewTree viewObj)throws Exception
	{
		ViewBean viewBean = (ViewBean) viewObj.getClientObject();
		String formLinkName = viewBean.getFormLinkName();
		DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
		if(!formBean.hasFormComponent(viewBean.getMappingFieldLinkName()) || formBean.getFormComponentBean(viewBean.getMappingFieldLinkName()).getComponentType().intValue() != 34)
		{
			throw new PopulateException("startFieldNotExist", new String[]{viewBean.getStartDateField(),formLinkName}, viewObj.getOriginalTree().getLine());	
		}
	}
	private void validateKanbanView(ViewTree viewObj)throws Exception
	{
		ViewBean viewBean = (ViewBean) viewObj.getClientObject();
		String formLinkName = viewBean.getFormLinkName();
		DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
		// The kanban group field must be a component of the view's form.
		if(!formBean.hasFormComponent(viewBean.getKanbanGroupFieldLinkName()))
		{
			throw new PopulateException("startFieldNotExist", new String[]{viewBean.getStartDateField(),formLinkName}, viewObj.getOriginalTree().getLine());
		}
	}

    /**
     * Checks a calendar view's start, end and display fields against the source form and its own
     * components, then its allowed view types and default date settings. The form is looked up in
     * symTable by the view's form link name.
     */
    private void validateCalendarView(ViewTree viewObj) throws Exception {
        ViewBean viewBean = (ViewBean)viewObj.getClientObject();
        String formLinkName = viewBean.getFormLinkName();
        DelugeFormBean formBean = (DelugeFormBean)symTable.getNView(formLinkName);
        // Keyed by component link name, so if two components share a link name, the later one
        // wins.
        HashMap<String, ViewComponentBean> viewcompbeanmap = new HashMap();
        List<ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
        for (ViewComponentBean each : viewCompsList) {
            viewcompbeanmap.put(each.getComponentLinkName(), each);
        }
        if (viewBean.getStartDateField() != null && viewBean.getCalendayDispField() != null && viewBean.getStartDateField().equals(viewBean.getCalendayDispField()) && !viewcompbeanmap.containsKey(viewBean.getStartDateField()))
            throw new com.zoho.workengine.parser.exception.PopulateException("fieldConfiguredAsStartDateAndDisplayField", new String[] { viewBean.getStartDateField() }, viewObj.getOriginalTree().getLine()); 
        // Start date rules, in order: it is required, it must be a component of the view, and it
        // must exist on the form as a TIMESTAMP field.
        if (viewBean.getStartDateField() == null)
            throw new com.zoho.workengine.parser.exception.PopulateException("startDateFieldMandatory", viewObj.getOriginalTree().getLine()); 
        if (!viewcompbeanmap.containsKey(viewBean.getStartDateField()))
            throw new com.zoho.workengine.parser.exception.PopulateException("fieldConfiguredAsStartDate", new String[] { viewBean.getStartDateField() }, viewObj.getOriginalTree().getLine()); 
        if (formBean.hasFormComponent(viewBean.getStartDateField())) {
            if (formBean.getNViewCompDataType(viewBean.getStartDateField()) != "TIMESTAMP")
                throw new com.zoho.workengine.parser.exception.PopulateException("invalidStartField", viewObj.getLine()); 
        } else {
            throw new com.zoho.workengine.parser.exception.PopulateException("startFieldNotExist", new String[] { viewBean.getStartDateField(), formLinkName }, viewObj.getOriginalTree().getLine());
        } 
        // The end date is optional. If it is set, it must exist on the form and be a TIMESTAMP
        // field.
        if (viewBean.getEndDateField() != null && !formBean.hasFormComponent(viewBean.getEndDateField()))
            throw new com.zoho.workengine.parser.exception.PopulateException("endFieldNotExist", new String[] { viewBean.getEndDateField(), formLinkName }, viewObj.getOriginalTree().getLine()); 
        if (viewBean.getEndDateField() != null && 
            formBean.getNViewCompDataType(viewBean.getEndDateField()) != "TIMESTAMP")
            throw new com.zoho.workengine.parser.exception.PopulateException("invalidEndField", viewObj.getOriginalTree().getLine()); 
        if (viewBean.getCalendayDispField() != null && !formBean.hasFormComponent(viewBean.getCalendayDispField()))
            throw new com.zoho.workengine.parser.exception.PopulateException("displayFieldNotExist", new String[] { viewBean.getCalendayDispField(), formLinkName }, viewObj.getOriginalTree().getLine()); 
        // The display field is required and must also be a component of the view.
        if (viewBean.getCalendayDispField() == null)
            throw new com.zoho.workengine.parser.exception.PopulateException("displayFieldMandatory", viewObj.getOriginalTree().getLine()); 
        if (!viewcompbeanmap.containsKey(viewBean.getCalendayDispField()))
            throw new com.zoho.workengine.parser.exception.PopulateException("fieldConfiguredAsDisplayField", new String[] { viewBean.getCalendayDispField() }, viewObj.getOriginalTree().getLine()); 
        // Every allowed view type must resolve to a known calendar view type. The first unknown
        // type stops validation.
        if (viewBean.getAllowedViews() != null) {
            String[] allowedViewsArr = viewBean.getAllowedViewsList();
            for (int i = 0; i < allowedViewsArr.length; i++) {
                String calViewType = allowedViewsArr[i];
                if (LiveViewConstants.CalendarViewType.getCalendarViewType(calViewType) == null)
                    throw new com.zoho.workengine.parser.exception.PopulateException("invalidcalendartype", new String[] { calViewType }, viewObj.getOriginalTree().getLine());
            } 
        } 
        // Default year, month and day values are checked against the static options only when
        // their type is "1".
        if (viewBean.getDefaultYearType() != null && viewBean.getDefaultYearType().equals("1") && LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultYearValue()) == null)
            throw new com.zoho.workengine.parser.exception.PopulateException("invaliddefcalendartype", new String[] { viewBean.getDefaultYearType() }, viewObj.getOriginalTree().getLine()); 
        if (viewBean.getDefaultMonthType() != null && viewBean.getDefaultMonthType().equals("1") && LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultMonthValue()) == null)
            throw new com.zoho.workengine.parser.exception.PopulateException("invaliddefcalendartype", new String[] { viewBean.getDefaultMonthType() }, viewObj.getOriginalTree().getLine()); 
        if (viewBean.getDefaultDayType() != null && viewBean.getDefaultDayType().equals("1") && LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultDayValue()) == null)
            throw new com.zoho.workengine.parser.exception.PopulateException("invaliddefcalendartype", new String[] { viewBean.getDefaultDayType() }, viewObj.getOriginalTree().getLine()); 
        // When set, the default date overrides the day, month and year values on the bean. If the
        // text does not match the app date format, the ParseException propagates.
        String defaultDatavalue = viewBean.getDefalutDateValue();
        if (defaultDatavalue != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(this.symTable.getDateFormat());
            Date dateObj = dateFormat.parse(defaultDatavalue);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateObj);
            viewBean.setDefaultDayValue(cal.get(5));
            // Calendar.MONTH is zero-based, so a parsed default of 14 March gives 2 here and
            // stores 3. Day and year need no shift.
            viewBean.setDefaultMonthValue(cal.get(2) + 1);
            viewBean.setDefaultYearValue(cal.get(1));
        } 
    }
    
    public void validateFormActions(CommonTree actionTree, FormBean formObj, NView frmSymTable) throws Exception {
        int actInd = 0;
        while (actInd < actionTree.getChildCount()) {
        	CommonTree eachActionTree = (CommonTree)actionTree.getChild(actInd);
            if (eachActionTree != null) {
                int workflowTypeInt = -1;
                workflowTypeInt = 3;
                if (eachActionTree.getType() == 71 || eachActionTree.getType() == 72) {
                    CommonTree onLoadTree = (CommonTree)eachActionTree.getFirstChildWithType(65);
                    if (onLoadTree != null) {
                        workflowTypeInt = 3;
                        CommonTree firstChildWithType = (CommonTree)onLoadTree.getFirstChildWithType(4);
                    } 
                } 
                
            } 
            actInd++;
        } 
    }
    
    /**
     * Builds the message key for an integration ValidationException. symTable must be a
     * DelugeAppBean here.
     */
    private String getValidationError(ValidationException exception) {
        DelugeAppBean appBean = (DelugeAppBean)symTable;
        int errorContext = 0;
        if (appBean.isFromAppIDE()) {
            // Requests from the app IDE pass a different error context when choosing the message
            // key.
            errorContext = 5;
        }
        return exception.getI18nKey(errorContext, true);
    }
    
    /**
     * Validates one form. Integration forms first get their datasource, connection and service
     * details. Then come the time window, geofence, row length, each field, form actions,
     * automation (tasks, rules, approvals) and record summary templates.
     */
    public void validateForm(FormTree frmTree, boolean isAdd) throws Exception{
        FormBean frmSymbolTable = (FormBean)frmTree.getClientObject();
        if (frmSymbolTable.getIsThirdPartyForm()) {
            ConnectionInfo connectionInfo;
            ServiceModuleInfo moduleInfo;
            String datasourceLinkName = frmSymbolTable.getDataSourceLinkName();
            DelugeAppBean appBean = (DelugeAppBean)symTable;
            HashMap<String, FormBean> forms = appBean.getFormsList();
            if (appBean.getDatasources() == null) {
                String connectionLinkName;
                moduleInfo = new ServiceModuleInfo();
                ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
                ZCConnection connection = datasource.getConnection();
                if (appBean.isFromAppIDE()) {
                    try {
                        IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection, false, true);
                    }
                    catch (ValidationException exception) {
                        // The integration ValidationException is rethrown as an
                        // ApplicationException at the form's line. This connection check runs only
                        // for requests from the app IDE.
                        throw new ApplicationException(this.getValidationError(exception), exception.getArguments(null), frmTree.getLine());
                    }
                }
                FormBean formBean = ZohoCreatorUtil.getIntegrationFormBean(datasource, appBean);
                if (formBean != null && !formBean.getIsUserAdded()) {
                    // The form found for this datasource may replace frmSymbolTable. Every later
                    // step in this method then works on the returned bean.
                    frmSymbolTable = this.reuseExistingHiddenIntegrationForm(appBean, formBean, frmSymbolTable, frmTree);
                }
                connectionLinkName = connection.getConnectionLinkName();
                connectionInfo = new ConnectionInfo();
                connectionInfo.setLinkName(connectionLinkName);
                connectionInfo.setConnectionId(connection.getConnectionId());
                connectionInfo.setConnector(connection.getConnector());
                moduleInfo.setLinkName(datasource.getLinkName());
                moduleInfo.setConnectionLinkName(connectionLinkName);
                moduleInfo.setConnection(connection);
                moduleInfo.setConnectionInfo(connectionInfo);
            } else {
                // If the app already lists its datasources, the module info comes from that list
                // instead of being built from the live datasource and connection.
                moduleInfo = (ServiceModuleInfo)appBean.getDatasources().get(datasourceLinkName);
                if (moduleInfo.getConnectionLinkName() != null) {
                    try {
                        ValidateApplication.validateConnectionAvailabiltyAndContext(appBean, moduleInfo.getConnectionLinkName(), IntegrationContext.AppService.INTEGRATION_FORM);
                    }
                    catch (IntegrationDelugeException ex) {
                        // Only the connection-mismatch error is turned into an error for the user.
                        // Any other error from the check lets validation continue.
                        if (ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) {
                            connectionInfo = (ConnectionInfo)appBean.getConnections().get(moduleInfo.getConnectionLinkName());
                            throw new ApplicationException("integform.unsupportedserviceconnection", new String[]{moduleInfo.getLinkName(), connectionInfo.getConnector().getDisplayName()}, frmTree.getLine());
                        }
                    }
                }
            }
            // only one integration form may be bound to a given datasource
            for (FormBean formBean : forms.values()) {
                // A third-party form on the same datasource is skipped only when it is this form.
                // Any other such form is an error.
                if (!formBean.getIsThirdPartyForm() || !formBean.getDataSourceLinkName().equals(datasourceLinkName) || formBean.getFormLinkName().equals(frmSymbolTable.getFormLinkName())) continue;
                throw new ApplicationException("integform.multipleform", datasourceLinkName, frmTree.getLine());
            }
            frmSymbolTable.setIsUserAdded(true);
            frmSymbolTable.setSystemSectionComponent(false);
            // The service display name comes from the connection's connector when there is one.
            // Otherwise it comes from the public connector of the module's system service.
            frmSymbolTable.setServiceDisplayName(moduleInfo.getConnectionInfo() != null ? moduleInfo.getConnectionInfo().getConnector().getDisplayName() : ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, moduleInfo.getSystemService().getConnectorLinkName()).getDisplayName());
            frmSymbolTable.setModuleLinkName(moduleInfo.getApiLinkName());
            this.validateIntegrationFormField(frmSymbolTable);
            ((DelugeAppBean)this.symTable).addToDatasourceIntegrationFormMap(datasourceLinkName, frmSymbolTable.getFormLinkName());
        }
        String formStartTime = frmSymbolTable.getFormStartTime();
        String formEndTime = frmSymbolTable.getFormEndTime();
        if (formStartTime != null && formEndTime != null && !"".equalsIgnoreCase(formStartTime) && !"".equalsIgnoreCase(formEndTime)) {
            String dateFormat = frmSymbolTable.getAppBean().getDateFormat();
            formStartTime = DateTimeUtil.formatTimeToCommonFormat(formStartTime, 22, dateFormat);
            formEndTime = DateTimeUtil.formatTimeToCommonFormat(formEndTime, 22, dateFormat);
            // This pattern must match the text returned by formatTimeToCommonFormat above. Both
            // times are parsed in the app's time zone, not the server's. A start equal to the end
            // passes, because only after() rejects.
            dateFormat += " HH:mm:ss";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(frmSymbolTable.getAppBean().getTimeZone()));
            if (simpleDateFormat.parse(formStartTime).after(simpleDateFormat.parse(formEndTime))) {
                throw new com.zoho.workengine.parser.exception.PopulateException("invalidEndTimeSpecified", new String[]{formEndTime, formStartTime}, frmTree.getLine());
            }
        }
        if (frmSymbolTable.isGeoFencingEnabled()) {
            // A non-numeric longitude or latitude throws NumberFormatException out of this method
            // rather than ApplicationException.
            float longitude = Float.parseFloat(frmSymbolTable.getLongitude());
            float latitude = Float.parseFloat(frmSymbolTable.getLatitude());
            // Thousands separators are stripped first, so "1,500" parses as 1500.0. A radius of 0
            // passes, because only negative values are rejected.
            double radius = Double.parseDouble(frmSymbolTable.getRadius().replace(",", ""));
            char unit = frmSymbolTable.getUnit();
            if (longitude > 180.0f || longitude < -180.0f) {
                throw new ApplicationException("Geo Fencing longitude can only be between -180 and 180");
            }
            if (latitude > 90.0f || latitude < -90.0f) {
                throw new ApplicationException("Geo Fencing latitude can only be between -90 and 90");
            }
            if (radius < 0.0) {
                throw new ApplicationException("Geo Fencing radius can only be greater than 0");
            }
            if (unit != 'M' && unit != 'K') {
                throw new ApplicationException("Geo Fencing unit can only have M or K");
            }
        }
        Iterator<FormComponentBean> formCompObjList = frmSymbolTable.getFormComponents().values().iterator();
        boolean isC6Publish = frmSymbolTable.getAppBean().isUpdate();
        // Row-length checks run only on MySQL, and only for forms that are not stateless when the
        // app is not an update.
        if (PropertiesUtil.DB_TYPE.equals(DBType.MYSQL) && !frmSymbolTable.isStatelessForm() && !isC6Publish) {
            this.validateFormRowLength(frmSymbolTable);
            // the staging table must also hold the fields added since the last publish
            if (((DelugeAppBean)this.symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(((DelugeAppBean)this.symTable).getAppLinkName())) {
                List<Long> yetToPublishFields;
                String stageTableName = PackageUtil.getTargetAppTableName(this.symTable.getAppID(), frmSymbolTable.getFormID(), false);
                if (StringUtils.isNotBlank(stageTableName)) {
                    float curFieldSize;
                    float stageTableSize = FormPopulationUtil.getTableRowLength(stageTableName, 4);
                    yetToPublishFields = PackageUtil.getAddedFieldsAfterLastPublish(this.symTable.getAppID(), frmSymbolTable.getFormID());
                    // If nothing is waiting to publish, the size is 0 and no column sizes are
                    // looked up.
                    float yetToPublishFieldsSize = yetToPublishFields.isEmpty() ? 0 : FormPopulationUtil.getColumnSize(frmSymbolTable.getTableName(), yetToPublishFields);
                    curFieldSize = 0;
                    HashMap<String, FormComponentBean> formCompBeanList = ((DelugeFormBean)frmSymbolTable).getModifiedFormComps();
                    for (String labelName : formCompBeanList.keySet()) {
                        FormComponentBean formCompBean = formCompBeanList.get(labelName);
                        if (formCompBean.isAdd()) {
                            curFieldSize += FormPopulationUtil.getColumnSize(formCompBean);
                        }
                    }
                    // The added fields must fit in the staging table's row length. Their size is
                    // new fields in this edit plus fields added since the last publish. The sizes
                    // are logged before the error so an overflow can be traced.
                    if (FormPopulationUtil.isRowLimitExceeded(stageTableSize, curFieldSize + yetToPublishFieldsSize)) {
                        LOGGER.log(Level.SEVERE, "MaxSize limit reached. TableSize-{0}, yetToPublishSize-{1}, curFieldsSize-{2}", new Object[]{stageTableSize, yetToPublishFieldsSize, curFieldSize});
                        throw new ApplicationException("devapprowlimit", frmTree.getLine());
                    }
                }
            }
        }
        // Fields are validated only after the row-length checks have passed.
        while (formCompObjList.hasNext()) {
            DelugeFormComponentBean frmCompBean = (DelugeFormComponentBean)formCompObjList.next();
            this.validateField(frmTree, frmSymbolTable, frmCompBean);
        }
        // Form actions are checked only when the app already has an ID.
        if(this.symTable.getAppID() != null) {
            this.validateFormAction(frmTree);
        }
        CommonTree automationTree = (CommonTree)frmTree.getFirstChildWithType(206);
        if (automationTree != null) {
            CommonTree rulesTree;
            CommonTree approvalsTree;
            CommonTree tasksTree = (CommonTree)automationTree.getFirstChildWithType(200);
            if (tasksTree != null) {
                for (int i = 0; i < tasksTree.getChildCount(); ++i) {
                    CommonTree taskTree = (CommonTree)tasksTree.getChild(i);
                    TaskBuilderForm taskBuilder = ValidateTree.getTaskBuilderForm(taskTree, frmSymbolTable, null);
                    frmSymbolTable.addFormTask(taskBuilder);
                    int taskType = taskBuilder.getTaskType();
                    // Tasks are always recorded on the form. On an update form they are not queued
                    // for lazy loading.
                    if (frmSymbolTable.isUpdate()) continue;
                    if (taskType == 15 || taskType == 13 || taskType == 8) {
                        frmTree.addTaskLazyStack(taskBuilder.getLinkName());
                        ((DelugeAppBean)this.symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
                    }
                }
            }
            if ((rulesTree = (CommonTree)automationTree.getFirstChildWithType(199)) != null) {
                for (int i = 0; i < rulesTree.getChildCount(); ++i) {
                    CommonTree ruleTree = (CommonTree)rulesTree.getChild(i);
                    frmSymbolTable.addFormRule(ValidateTree.getRuleBuilderForm(ruleTree, frmSymbolTable));
                }
            }
            if ((approvalsTree = (CommonTree)automationTree.getFirstChildWithType(201)) != null) {
                for (int i = 0; i < approvalsTree.getChildCount(); ++i) {
                    CommonTree approvalTree = (CommonTree)approvalsTree.getChild(i);
                    frmSymbolTable.addApproval(ValidateTree.getApprovalBuilderForm(approvalTree, frmSymbolTable));
                }
            }
        }
        if (frmTree.hasLazyComp()) {
            this.symTable.isLazyComp(frmSymbolTable.getFormLinkName());
        }
        // Each template gets its form names, and the map key as its template link name, before it
        // is validated.
        Map<String, RecordSummaryEditBean> recSummaryMap = ((DelugeFormBean)frmSymbolTable).getTemplates();
        Iterator<String> recSummaryList = recSummaryMap.keySet().iterator();
        while(recSummaryList.hasNext()) {
            String recSummaryLinkName = recSummaryList.next();
            RecordSummaryEditBean recSummaryBean = recSummaryMap.get(recSummaryLinkName);
            recSummaryBean.setFormLinkName(frmSymbolTable.getFormLinkName());
            recSummaryBean.setFormDisplayName(frmSymbolTable.getFormDisplayName());
            recSummaryBean.setTemplateLinkName(recSummaryLinkName);
            this.validateRecordSummary(recSummaryBean);
        }
    }

	/**
	 * 
	 * @param appBean Contains the details about the application
	 * @param existingHiddenFormBean Contains the hidden integration form if any
	 * @param formBeanGeneratedFromDS Contains the integration form definition generated from data source
	 * @param dsFormTree Contains the form tree parsed from data source definition
	 * @return the reused hidden integration form bean
	 * @throws Exception
	 */
	private FormBean reuseExistingHiddenIntegrationForm(DelugeAppBean appBean, FormBean existingHiddenFormBean,FormBean formBeanGeneratedFromDS, FormTree dsFormTree )throws Exception{
		// Availability of properties are checked and properties are defined properly in FormTree
		ValidateTree validateTreeObj = new ValidateTree(appBean, appBean.isUpdate(), !appBean.isOldpopulation(), appBean.isAdvanceFormTemplate());
		validateTreeObj.validateForm(dsFormTree.getFormTree(), existingHiddenFormBean.getFormLinkName(), false, false, true);
		
		// Fetching the form bean built from the form tree
		existingHiddenFormBean = appBean.getFormBean(existingHiddenFormBean.getFormLinkName());	
		appBean.getFormsList().remove(existingHiddenFormBean.getFormLinkName());
		//Updating trigger and workflow for exising display fields
		setTriggerToUpdateIntegFormField(formBeanGeneratedFromDS, existingHiddenFormBean);
		existingHiddenFormBean.setPageName(formBeanGeneratedFromDS.getPageName());
		existingHiddenFormBean.setDataSourceLinkName(formBeanGeneratedFromDS.getDataSourceLinkName());
        existingHiddenFormBean.setFormDisplayName(formBeanGeneratedFromDS.getFormDisplayName());
        existingHiddenFormBean.setFormLinkName(formBeanGeneratedFromDS.getFormLinkName());
        appBean.addForm(existingHiddenFormBean);
		// validateFormAction reads the bean through getClientObject, so the tree must point at the
		// reused bean before any workflow validation runs.
		dsFormTree.setClientObject(existingHiddenFormBean);
		
		return existingHiddenFormBean;
	}
	
	/***
	 * Copies the data source definition details onto the matching fields of the integration form
	 * @param fromFormBean Form bean generated from data source definition
	 * @param toFormBean Form bean generated from integration form
	 * @throws Exception
	 */
	private void setTriggerToUpdateIntegFormField(FormBean fromFormBean, FormBean toFormBean)throws Exception{
		// Maps the data-source field link name to the label name of the integration form field. If
		// two fields share a data-source name, the one streamed last wins.
		Map<String,String> dataSourceFieldNameVsFieldLinkName = new HashMap<String,String>();
		
		toFormBean.getFormComponents().entrySet().stream().filter(entrySet-> ((DelugeFormComponentBean)entrySet.getValue()).getDataSourceFieldLinkName() != null).forEach(entry->{
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) entry.getValue();
			dataSourceFieldNameVsFieldLinkName.put(fcBean.getDataSourceFieldLinkName(), fcBean.getLabelName());
		});
		
		// Only fields that are present in the definition and carry a data-source name are copied.
		// The matching integration field is located through the map built above.
		fromFormBean.getFormComponents().entrySet().stream().filter(entrySet-> {
			return ((DelugeFormComponentBean)entrySet.getValue()).isFieldAvailableInDefinition() && ((DelugeFormComponentBean)entrySet.getValue()).getDataSourceFieldLinkName() != null;
		}).forEach(entry->{
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) entry.getValue();
			String fieldLinkName = dataSourceFieldNameVsFieldLinkName.get(fcBean.getDataSourceFieldLinkName());
			DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) toFormBean.getFormComponentBean(fieldLinkName);
			formComponentBean.setFieldAvailableInDefinition(true);
			formComponentBean.setFormCompTree(fcBean.getFormCompTree());
			formComponentBean.setComponentType(-1);
			formComponentBean.setShowto(1);
			formComponentBean.setIsUpdate(true);
		});
	}

	/**
	 * Validate Workflow Tree of all forms.
	 * 
	 * @param frmTree
	 *            - Form Tree.
	 * @throws Exception
	 *             - Throws exception on error.
	 */
	public void validateFormAction(FormTree frmTree) throws Exception {

		FormBean frmSymbolTable = frmTree.getClientObject();

		// getFirstChildWithType returns only the first matching child, or null. A second child of
		// the same type is never validated anywhere in this method.
		CommonTree actionTree = (CommonTree) frmTree.getFirstChildWithType(57);

		if (actionTree != null) {
			//Validation for Add Workflow Tree and It's inner Buttons.
			CommonTree onAddTree = (CommonTree) actionTree.getFirstChildWithType(71);
			if (onAddTree != null) {

				CommonTree onLoadTree = (CommonTree) onAddTree.getFirstChildWithType(65);

				if (onLoadTree != null) {
					CommonTree onLoadWFTree = (CommonTree) onLoadTree.getFirstChildWithType(4);
					if (onLoadWFTree != null) {
						validateWorkflow(onLoadWFTree, 3, (NView) frmSymbolTable);
					}
				}

				// Sequence numbers start at 1 and count only children typed 112, so add buttons
				// and edit buttons are each numbered from 1.
				int seqNum = 1;
				for (int buttonInd = 0; buttonInd < onAddTree.getChildCount(); buttonInd++) {
					CommonTree buttonTree = (CommonTree) onAddTree.getChild(buttonInd);
					if (buttonTree.getType() == 112) {

						ButtonTree buttonObj = ValidateTree.convertButtonTreeIntoObject(buttonTree);

						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
						buttonCompBean.setSequenceNumber(seqNum);
						seqNum++;
						buttonCompBean.setActionType(1);
						frmSymbolTable.addFormComponentBean(buttonCompBean);

						// After the button object is built, the walk descends into the button's
						// first child, because its action and pre-submit subtrees hang there.
						buttonTree = (CommonTree) buttonTree.getChild(0);

						CommonTree buttonActTree = (CommonTree) buttonTree.getFirstChildWithType(57);

						if (buttonActTree != null) {
							CommonTree onValidateTree = (CommonTree) buttonActTree.getFirstChildWithType(66);
							if (onValidateTree != null) {
								CommonTree workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
								if (workflowTree != null) {
									validateWorkflow(workflowTree, 1, (NView) frmSymbolTable);
								}
							}

							CommonTree onSuccessTree = (CommonTree) buttonActTree.getFirstChildWithType(67);
							if (onSuccessTree != null) {
								CommonTree workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
								if (workflowTree != null) {
									validateWorkflow(workflowTree, 2, (NView) frmSymbolTable);
								}
							}
							
							CommonTree onClickTree = (CommonTree) buttonActTree.getFirstChildWithType(68);
							if (onClickTree != null) {
								CommonTree workflowTree = (CommonTree) onClickTree.getFirstChildWithType(4);
								if (workflowTree != null) {
									ButtonTree butTreeObj = (ButtonTree)buttonTree;
									DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) ((DelugeFormBean)frmSymbolTable).getNViewCompDetail(butTreeObj.getLinkName());
									// The workflow symbol table is stored on the component whose
									// link name matches the button, not on buttonCompBean.
									WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 51, (NView) frmSymbolTable);
									formCompBean.addActionDetails(51, wfSymTable);
								}
							}
						}
						
						//Validating the Pre Submit
						CommonTree preCommitTree = (CommonTree) buttonTree.getFirstChildWithType(492);
						if (preCommitTree != null) {
							// Quotes and escapes are stripped, then everything after the last '>'
							// is cut off. For example, "<a/>xyz" becomes "<a/>". With no '>',
							// lastIndexOf gives -1 and the result is the empty string.
							String attrValue = preCommitTree.getChild(0).getText().trim();
							attrValue = ValidateTree.removeQuotesAndEscapeChars(attrValue);
							attrValue = attrValue.substring(0, attrValue.lastIndexOf(">") + 1);
							
							frmSymbolTable.setPreSubmit(attrValue);
							HashMap hm = new HashMap();
							hm = AppScriptUtil.convertXmlToMap(frmSymbolTable.getPreSubmit(), hm);
							String inputStr = AppScriptUtil.getDelugeTextFormMap(hm);
							// Nothing is parsed or attached when the XML yields no Deluge text.
							if (!inputStr.isEmpty()) {
								TreeWalker treeWalk = TreeWalker.getInstance(symTable.getOwnerZUID());
								CommonTree preCommitWorkflow = treeWalk.parseWorkflowString(inputStr);
								validateWorkflow(preCommitWorkflow, 22, (NView) frmSymbolTable);
								
								// Add the pre submit workflow tree to the form tree
								preCommitTree = new CommonTree(new CommonToken(492,"PRESUBMIT"));
								preCommitTree.addChild(preCommitWorkflow);
								frmTree.addChild(preCommitTree);
							}
						}
					}
				}
			}

			//Validation for Edit Workflow Tree and It's inner Buttons.
			CommonTree onEditTree = (CommonTree) actionTree.getFirstChildWithType(72);
			if (onEditTree != null) {
				CommonTree onLoadTree = (CommonTree) onEditTree.getFirstChildWithType(65);

				if (onLoadTree != null) {
					CommonTree onLoadWFTree = (CommonTree) onLoadTree.getFirstChildWithType(4);
					if (onLoadWFTree != null) {
						validateWorkflow(onLoadWFTree, 14, (NView) frmSymbolTable);
					}
				}

				int seqNum = 1;
				for (int buttonInd = 0; buttonInd < onEditTree.getChildCount(); buttonInd++) {

					CommonTree buttonTree = (CommonTree) onEditTree.getChild(buttonInd);
					if (buttonTree.getType() == 112) {

						ButtonTree buttonObj = ValidateTree.convertButtonTreeIntoObject(buttonTree);
						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();

						buttonCompBean.setSequenceNumber(seqNum);
						seqNum++;
						buttonCompBean.setActionType(2);
						frmSymbolTable.addFormComponentBean(buttonCompBean);

						buttonTree = (CommonTree) buttonTree.getChild(0);

						CommonTree buttonActTree = (CommonTree) buttonTree.getFirstChildWithType(57);

						if (buttonActTree != null) {
							CommonTree onValidateTree = (CommonTree) buttonActTree.getFirstChildWithType(66);
							if (onValidateTree != null) {
								CommonTree workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
								if (workflowTree != null) {
									validateWorkflow(workflowTree, 12, (NView) frmSymbolTable);
								}
							}

							CommonTree onSuccessTree = (CommonTree) buttonActTree.getFirstChildWithType(67);
							if (onSuccessTree != null) {
								CommonTree workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
								if (workflowTree != null) {
									validateWorkflow(workflowTree, 13, (NView) frmSymbolTable);
								}
							}
						}
					}
				}
			}

			//Validation for delete Workflow Tree.
			CommonTree onDeleteTree = (CommonTree) actionTree.getFirstChildWithType(73);
			if (onDeleteTree != null) {
				// workflowTree is shared by both delete branches and is overwritten by the second
				// one.
				CommonTree workflowTree = null;
				CommonTree onValidateTree = (CommonTree) onDeleteTree.getFirstChildWithType(66);
				if (onValidateTree != null) {
					workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
					validateWorkflow(workflowTree, 15, (NView) frmSymbolTable);
				}

				CommonTree onSuccessTree = (CommonTree) onDeleteTree.getFirstChildWithType(67);
				if (onSuccessTree != null) {
					workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
					validateWorkflow(workflowTree, 16, (NView) frmSymbolTable);
				}
			}

			DelugeFormBean dFrmBean = ((DelugeFormBean)frmSymbolTable);
			// For stateless forms, every direct child of the action tree is revisited. Children
			// not typed 65 are handled as buttons and share one sequence counter across the whole
			// action tree.
			if (dFrmBean.isStatelessForm()) {
				int buttonSeq = 1;
				for (int actInd = 0; actInd < actionTree.getChildCount(); actInd++) {
					CommonTree actIndTree = (CommonTree) actionTree.getChild(actInd);
					
					ButtonTree buttonTree = null;
					CommonTree customActionTree = null;
					if (actIndTree.getType() != 65) {
						// A child typed 72 is unwrapped to its first child typed 112 before
						// conversion.
						if (actIndTree.getType() == 72) {
							actIndTree = (CommonTree) actIndTree.getFirstChildWithType(112);
						}
						buttonTree = ValidateTree.convertButtonTreeIntoObject(actIndTree);
						actIndTree = (CommonTree)actIndTree.getChild(0);
						
						ButtonComponentBean buttonCompBean = buttonTree.getButtomCompBean();
	                    buttonCompBean.setSequenceNumber(buttonSeq);
	                    frmSymbolTable.addFormComponentBean(buttonCompBean);
	                    buttonSeq++;
	                    
	                    customActionTree = (CommonTree) actIndTree.getFirstChildWithType(57);
	                    if (customActionTree != null) {
							CommonTree onClickTree = (CommonTree) customActionTree.getFirstChildWithType(68);
							if (onClickTree != null) {
								CommonTree workflowTree = (CommonTree) onClickTree.getFirstChildWithType(4);
								WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 51, (NView) frmSymbolTable);
								buttonCompBean.addActionDetails(51, wfSymTable);

								// The action subtree is attached to the converted button object
								// only when an on-click subtree exists.
								buttonTree.addChild(customActionTree);
							}
						}
	                } else if (actIndTree.getType() == 65) {
	                	CommonTree onLoadWFTree = (CommonTree) actIndTree.getFirstChildWithType(4);
						if (onLoadWFTree != null) {
							validateWorkflow(onLoadWFTree, 3, (NView) frmSymbolTable);
						}
	                }
				}
			}
		}
		
		//Validating the Pre Submit
		CommonTree preCommitTree = (CommonTree) frmTree.getFirstChildWithType(492);
		if (preCommitTree != null) {
			validateWorkflow(preCommitTree, 22, (NView) frmSymbolTable);
		}
		

		// Every direct child of the form tree other than the one typed 57 is taken as a field, and
		// its text is used as the field's link name.
		for (int frmActInd = 0; frmActInd < frmTree.getChildCount(); frmActInd++) {

			CommonTree fieldActTree = (CommonTree) frmTree.getChild(frmActInd);

			if (fieldActTree.getType() != 57) {
				String fieldLinkName = fieldActTree.getText();
				CommonTree fieldActions = (CommonTree) fieldActTree.getFirstChildWithType(57);

				if (fieldActions != null) {
					DelugeFormComponentBean fieldObj = (DelugeFormComponentBean) ((NView) frmSymbolTable).getNViewCompDetail(fieldLinkName);

					CommonTree onUserInputTree = (CommonTree) fieldActions.getFirstChildWithType(69);
					// Subform fields keep one workflow per child component, keyed by the
					// component's text and stored with addToSubFormWorkflowDet. Other fields store
					// a single workflow with addActionDetails.
					if (onUserInputTree != null && fieldObj.isSubForm()) {
						for (int compInd = 0; compInd < onUserInputTree.getChildCount(); compInd++) {

							CommonTree compTree = (CommonTree) onUserInputTree.getChild(compInd);
							String subFormChilCompName = compTree.getText();
							CommonTree childWorkflowTree = (CommonTree) compTree.getFirstChildWithType(57);

							if (childWorkflowTree != null) {
								CommonTree subFormonUserInputTree = (CommonTree) childWorkflowTree.getFirstChildWithType(69);
								WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow((CommonTree) subFormonUserInputTree.getFirstChildWithType(4),
										21, (NView) frmSymbolTable, fieldLinkName);
								fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21, wfSymTable);
							}
						}
					} else if (onUserInputTree != null) {
						CommonTree workflowTree = (CommonTree) onUserInputTree.getFirstChildWithType(4);
						if (workflowTree != null) {
							WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 11, (NView) frmSymbolTable);
							fieldObj.addActionDetails(11, wfSymTable);
						}
					}

					CommonTree onUpdateTree = (CommonTree) fieldActions.getFirstChildWithType(70);
					if (onUpdateTree != null) {
						CommonTree workflowTree = (CommonTree) onUpdateTree.getFirstChildWithType(4);
						if (workflowTree != null) {
							WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 10, (NView) frmSymbolTable);
							fieldObj.addActionDetails(10, wfSymTable);
						}
					}
					
					// The row workflows go through validateSubFormWorkflow with the field link
					// name, so they are validated in the context of that field.
					CommonTree onAddRow = (CommonTree) fieldActions.getFirstChildWithType(74);
					if (onAddRow != null) {
						CommonTree workflowTree = (CommonTree) onAddRow.getFirstChildWithType(4);
						if (workflowTree != null) {
							WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 23, (NView) frmSymbolTable,fieldLinkName);
							fieldObj.addActionDetails(23, wfSymTable);
						}
					}
					CommonTree onDeleteRow = (CommonTree) fieldActions.getFirstChildWithType(75);
					if (onDeleteRow != null) {
						CommonTree workflowTree = (CommonTree) onDeleteRow.getFirstChildWithType(4);
						if (workflowTree != null) {
							WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 24, (NView) frmSymbolTable,fieldLinkName);
							fieldObj.addActionDetails(24, wfSymTable);
						}
					}
				}
			}
		}

	}
	
	/**
	 * Validates the workflows attached to the actions of a field.
	 * 
	 * @param fieldActTree
	 *            - Actions Tree.
	 * @param frmSymbolTable
	 *            - Form Symbol Table.
	 * @param fieldObj
	 *            - Object of field.
	 * @param fieldLinkName
	 *            - Link name of the field.
	 * @throws Exception
	 *             Throws exception on error.
	 */
	public void validateFormComponentsAction(CommonTree fieldActTree, FormBean frmSymbolTable,DelugeFormComponentBean fieldObj,String fieldLinkName) throws Exception {
		if (fieldActTree != null) {
			CommonTree onUserInputTree = (CommonTree) fieldActTree.getFirstChildWithType(69);
			// In a subform, each child component's own on-user-input workflow is recorded under
			// that component's text.
			if (onUserInputTree != null && fieldObj.isSubForm()) {
				for (int compInd = 0; compInd < onUserInputTree.getChildCount(); compInd++) {

					CommonTree compTree = (CommonTree) onUserInputTree.getChild(compInd);
					String subFormChilCompName = compTree.getText();
					CommonTree childWorkflowTree = (CommonTree) compTree.getFirstChildWithType(57);

					if (childWorkflowTree != null) {
						CommonTree subFormonUserInputTree = (CommonTree) childWorkflowTree.getFirstChildWithType(69);
						WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow((CommonTree) subFormonUserInputTree.getFirstChildWithType(4),
								21, (NView) frmSymbolTable, fieldLinkName);
						fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21, wfSymTable);
					}
				}
			} else if (onUserInputTree != null) {
				CommonTree workflowTree = (CommonTree) onUserInputTree.getFirstChildWithType(4);
				if (workflowTree != null) {
					WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 11, (NView) frmSymbolTable);
					fieldObj.addActionDetails(11, wfSymTable);
				}
			}

			CommonTree onUpdateTree = (CommonTree) fieldActTree.getFirstChildWithType(70);
			if (onUpdateTree != null) {
				CommonTree workflowTree = (CommonTree) onUpdateTree.getFirstChildWithType(4);
				if (workflowTree != null) {
					WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 10, (NView) frmSymbolTable);
					fieldObj.addActionDetails(10, wfSymTable);
				}
			}
			
			CommonTree onAddRow = (CommonTree) fieldActTree.getFirstChildWithType(74);
			if (onAddRow != null) {
				CommonTree workflowTree = (CommonTree) onAddRow.getFirstChildWithType(4);
				if (workflowTree != null) {
					WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 23, (NView) frmSymbolTable,fieldLinkName);
					fieldObj.addActionDetails(23, wfSymTable);
				}
			}
			CommonTree onDeleteRow = (CommonTree) fieldActTree.getFirstChildWithType(75);
			if (onDeleteRow != null) {
				CommonTree workflowTree = (CommonTree) onDeleteRow.getFirstChildWithType(4);
				if (workflowTree != null) {
					WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 24, (NView) frmSymbolTable,fieldLinkName);
					fieldObj.addActionDetails(24, wfSymTable);
				}
			}
		}
		
	}

	/**
	 * Checks that the form's table row length stays within the row limit. An update form with a
	 * blank table name is not checked at all.
	 */
	private void validateFormRowLength(FormBean formBean) throws Exception {
		float tableRowLength;

		if(formBean.isUpdate())
		{
			if(StringUtils.isNotBlank(formBean.getTableName())) {
				tableRowLength = FormPopulationUtil.getTableRowLength(formBean.getTableName(), 4);

				Map<String,FormComponentBean> updatedFieldsWithColumns = new HashMap<String, FormComponentBean>();
				Set<FormComponentBean> addedFields = new HashSet<FormComponentBean>();
				// On update the form is taken to be a DelugeFormBean. Components not flagged as
				// updates are new fields and are checked only against the adjusted total.
				for (FormComponentBean formComponentBean : ((DelugeFormBean)formBean).getModifiedFormComps().values()) {
					if(!formComponentBean.getIsUpdate())
					{
						addedFields.add(formComponentBean);
					}
					else
					{
						// Only fields whose column can be resized and that already have a column
						// take part in the size adjustment.
						if(Fields.fieldsWithModifiableColumns.contains(formComponentBean.getComponentType()) && StringUtils.isNotBlank(formComponentBean.getColumnName())) {
							updatedFieldsWithColumns.put(formComponentBean.getColumnName(), formComponentBean);
						}
					}
				}
				if(!updatedFieldsWithColumns.isEmpty()) {
					Map<String, Float> updatedFieldsColumnSizes = FormPopulationUtil.getColumnSizes(formBean.getTableName(), updatedFieldsWithColumns.keySet(), 4);
					Map<FormComponentBean, Float> columnLengthIncreasedUpdateFields = new HashMap<FormComponentBean, Float>();
					for (FormComponentBean formComponentBean : updatedFieldsWithColumns.values()) {
						float oldColumnSize = updatedFieldsColumnSizes.get(formComponentBean.getColumnName());
						float newColumnSize = FormPopulationUtil.getColumnSize(formComponentBean);
						if(oldColumnSize != newColumnSize)
						{
							// Every changed column first gives back its old size. A shrunk column
							// adds its new size at once, while a grown one is held back. For
							// example, with a row of 1000, a column going from 100 to 60 gives
							// 1000 - 100 + 60 = 960, and one going from 100 to 150 leaves 900
							// until its 150 is added below.
							tableRowLength = tableRowLength - oldColumnSize;
							if(newColumnSize > oldColumnSize)
							{
								columnLengthIncreasedUpdateFields.put(formComponentBean, newColumnSize);
							}
							else
							{
								tableRowLength = tableRowLength + newColumnSize;
							}
						}
					}
					// Grown columns are added only after every shrink has been credited, so a
					// shrink in one field can make room for growth in another. The limit is
					// checked after each addition, and the first field that crosses it is
					// reported.
					for (FormComponentBean formComponentBean : columnLengthIncreasedUpdateFields.keySet()) {
						tableRowLength = tableRowLength + columnLengthIncreasedUpdateFields.get(formComponentBean);
						if (FormPopulationUtil.isRowLimitExceeded(tableRowLength))
						{
							boolean isC6Account = SpaceUtil.isC6Account();
							LOGGER.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} , isFormUpdate:false, AppType:{1}, Context:{2} FormLinkName:{3} FormID:{4} appLinkName:{5}", new Object[]{isC6Account,FormPopulationUtil.getAppType(formBean.getAppBean().getAppID(), isC6Account),FormPopulationUtil.getActionContext(formBean.getAppBean(), isC6Account),formBean.getFormLinkName(),formBean.getFormID(),formBean.getAppBean().getAppLinkName()});
							throw new ApplicationException(("maxlengthrowlimit"),((DelugeFormComponentBean)formComponentBean).getFormCompTree().getLine());
						}
					}
				}
				if(!addedFields.isEmpty())
				{
					validateAddedFieldsFormRowLength(formBean, tableRowLength, addedFields);
				}
			}
		}
		else
		{
			// A new form has no table yet, so every component is counted from zero.
			tableRowLength = 0;
			validateAddedFieldsFormRowLength(formBean, tableRowLength, new HashSet<FormComponentBean>(formBean.getFormComponents().values()));
		}
	}
	
	/**
	 * Adds each non-group field's column size to tableRowLength and throws "rowlimit" at the first
	 * field that would exceed it.
	 */
	private void validateAddedFieldsFormRowLength(FormBean formBean, float tableRowLength, Set<FormComponentBean> addedFields) {
		for (FormComponentBean formComponentBean : addedFields) {
			if(!formComponentBean.isGroupFormComponent())
			{
				float fieldColumnSize = FormPopulationUtil.getColumnSize(formComponentBean);
				// The limit is checked before this field's size is added to the running total.
				// Group components are skipped and add nothing to the row.
				if (FormPopulationUtil.isRowLimitExceeded(tableRowLength,fieldColumnSize))
				{
					boolean isC6Account = SpaceUtil.isC6Account();
					LOGGER.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} , isFormUpdate:{1}, AppType:{2}, Context:{3} FormLinkName:{4} appLinkName:{5}", new Object[]{isC6Account,formBean.isUpdate(),FormPopulationUtil.getAppType(formBean.getAppBean().getAppID(), isC6Account),FormPopulationUtil.getActionContext(formBean.getAppBean(), isC6Account),formBean.getFormLinkName(),formBean.getAppBean().getAppLinkName()});
					throw new ApplicationException(("rowlimit"),((DelugeFormComponentBean)formComponentBean).getFormCompTree().getLine());
				}
				tableRowLength=tableRowLength+fieldColumnSize;
			}
		}
	}
	
	/**
	 * Resolves the datasource, connector and integration form for an integration field, then
	 * checks its display fields. There are three paths: an app-level datasource, a global
	 * ZCDataSource looked up by link name, or an old definition named by service and module.
	 */
	private void validateIntegrationComponent(IntegrationComponentBean integCompBean) throws Exception {
		String datasourceLinkName = integCompBean.getDataSourceLinkName();
		String moduleName;
		String serviceName;
		ZCConnector connector;
		FormBean integForm = null;
		// symTable must hold a DelugeAppBean before this is called.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Map<String, ServiceModuleInfo> datasources = appBean.getDatasources();
		
		if(datasourceLinkName != null){
			
			if(datasources != null) {
				if (!appBean.getDatasources().containsKey(datasourceLinkName)) {
					throw new ApplicationException(("integfield.invalidvalue"),new String[]{datasourceLinkName, integCompBean.getLabelName()},integCompBean.getFormCompTree().getLine());	
				}
				ServiceModuleInfo datasource = datasources.get(datasourceLinkName);
				moduleName = datasource.getApiLinkName();
				String connectionLinkName = datasource.getConnectionLinkName();
				if (connectionLinkName != null) {
					ConnectionInfo connection = null;
					try {
						validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.AppService.INTEGRATION_FIELD);
					} catch (IntegrationDelugeException ex) {
						connection = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
						if (ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) {
							throw new ApplicationException(("integfield.unsupportedserviceconnection"), new String[]{connectionLinkName, connection.getConnector().getDisplayName()},integCompBean.getFormCompTree().getLine());
						}
					}
					connection = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
					connector = connection.getConnector();
				} else {
					// With no connection, the public connector of the datasource's system service
					// is used.
					connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,datasource.getSystemService().getConnectorLinkName());
				}
				serviceName = connector.getDisplayName();
				String formDispName = serviceName + " " + moduleName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(),formDispName,"form");
				// An integration form the app already holds for this datasource is reused.
				// Otherwise a form is built from the datasource fields.
				integForm = appBean.hasDatasourceIntegrationForm(datasourceLinkName) ? appBean.getFormBean(appBean.getDatasourceIntegrationFormLinkName(datasourceLinkName))
						: ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable, formDispName, formLinkName, datasource.getFields());

				integCompBean.setConnectorId(connector.getVersionId());
				integCompBean.setModuleLinkName(moduleName);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
				integCompBean.setApiLinkNameBasedHandling(true);
				integForm.setServiceDisplayName(serviceName);
				integForm.setModuleLinkName(moduleName);
			} else {
				ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
				if (datasource == null) {
					throw new ApplicationException(("integfield.invalidvalue"),new String[]{datasourceLinkName, integCompBean.getLabelName()},integCompBean.getFormCompTree().getLine());
				}
				moduleName = datasource.getApiLinkName();
				ZCConnection connection = datasource.getConnection();
				// The connection and datasource are checked only when the app comes from the app
				// IDE.
				if(appBean.isFromAppIDE()) {
					try {
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection, false, true);
					} catch (ValidationException exception) {
						throw new ApplicationException(getValidationError(exception), exception.getArguments(null),integCompBean.getFormCompTree().getLine());
					}
				}
				connector = connection.getConnector();
				serviceName = connector.getDisplayName();
				String formDispName = serviceName + " " + moduleName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(),formDispName,"form");
				
				// A form already linked to this datasource is preferred, and one is built only if
				// none exists.
				integForm =ZohoCreatorUtil.getIntegrationFormBean(datasource,(ApplicationBean)symTable);
				if(integForm == null){
					integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), appBean, formDispName, formLinkName, datasource.getFields(),false);
				}
				formDispName = integForm.getFormDisplayName();
				formLinkName = integForm.getFormLinkName();
				integCompBean.setConnectorId(connector.getVersionId());
				integCompBean.setDataSource(datasource);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
				integForm.setServiceDisplayName(serviceName);
				integForm.setModuleLinkName(moduleName);
			} 
		}else{
			moduleName = integCompBean.getModuleLinkName();
			serviceName = integCompBean.getServiceDisplayName();
			String formDispName = serviceName + " " + integCompBean.getModuleLinkName();
			String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(),formDispName,"form");
			connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.generateLinkName(serviceName));
			integCompBean.setConnectorId(connector.getVersionId());
			// An existing form with the generated link name is reused for old definitions.
			if(((DelugeAppBean)symTable).hasForm(formLinkName)){
				integForm = ((DelugeAppBean)symTable).getFormBean(formLinkName);
			}else{
				// Code-based connectors take their fields from module metadata and need the
				// primary-id field added. Other connectors take their fields from the datasource
				// resource.
				if(connector.getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()){
					JSONArray formComponents = ModuleMetaManager.getInstance(connector.getVersionId(), moduleName).getFields();
					ZohoCreatorUtil.addTpPrimaryIdFieldToFrmComps(formComponents, ModuleUtil.getDatasourceIdentifierFieldApiLinkName(com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.generateLinkName(serviceName), moduleName));
					integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable, formDispName, formLinkName, formComponents);
				} else{
					JSONArray formComponents = ModuleUtil.getResourceFields(connector.getResourceForDatasource(moduleName, false));
					integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable, formDispName, formLinkName, formComponents);
				}
			}
			integForm.setServiceDisplayName(serviceName);
			integForm.setModuleLinkName(moduleName);
			integCompBean.setOldDefinitionProcessing(true);
		}
		
		List<String> separator = new ArrayList<String>();
		List<String>dispFields = new ArrayList<String>();
		CommonTree displayFormatTree = integCompBean.getDisplayFormatTree();
		if(displayFormatTree != null){
			for (Iterator<CommonTree> iter = displayFormatTree.getChildren().iterator(); iter.hasNext();) {
				CommonTree nextNode = iter.next();
				// quoted separator text between display fields
				if(nextNode.getType() == 753){
					separator.add(ValidateTree.removeQuotesAndEscapedSpecialCharacter(nextNode.getText()));
					continue;
				}
				String displayFieldIdentifier = nextNode.getText();
				if(datasourceLinkName == null) {
					// A field of component type 35 is rejected the same way as a missing field.
					if (!integForm.hasFormComponent(displayFieldIdentifier) || (integForm.getFormComponentBean(displayFieldIdentifier).getComponentType() == 35)) {
						throw new ApplicationException(("No such field exists in "+serviceName+" service , "+moduleName+" module"),nextNode.getLine());
					}
				} else {
					ZCDataSource datasource = integCompBean.getDataSource();
					String displayFieldIdentifierCopy = displayFieldIdentifier;
					// Here the display field is named by its datasource link name and is mapped to
					// its API link name. The tree token is rewritten in place, so later passes
					// over this tree see the API link name.
					if(integCompBean.isApiLinkNameBasedHandling()) {
						ServiceModuleInfo serviceModuleInfo = datasources.get(integCompBean.getDataSourceLinkName());
						ModuleFieldInfo moduleFieldInfo = serviceModuleInfo.getFields().stream().filter(field -> field.getLinkName().equals(displayFieldIdentifierCopy)).findFirst().orElseThrow(() -> new ApplicationException(("integfield.invaliddisplayfield"), new String[]{displayFieldIdentifierCopy, datasourceLinkName},nextNode.getLine()));
						displayFieldIdentifier = moduleFieldInfo.getApiLinkName();
						nextNode.token.setText(moduleFieldInfo.getApiLinkName());
					} else {
						if (datasource.getFieldForLinkName(displayFieldIdentifier) == null) {
							throw new ApplicationException(("integfield.invaliddisplayfield"), new String[]{displayFieldIdentifier, datasourceLinkName},nextNode.getLine());
						}
					}
				}
				dispFields.add(displayFieldIdentifier);
			}
			// Separators and display fields are each joined with "ZC_SEP". Fields a and b with the
			// quoted separator " - " give "aZC_SEPb" and " - ". With no separators the separator
			// string is empty.
			integCompBean.setSeperator(StringUtils.join(separator, "ZC_SEP"));
			integCompBean.setDisplayFields(StringUtils.join(dispFields, "ZC_SEP"));
		}else{
			// With no display format, the field's own name is the only display field.
			integCompBean.setDisplayFields(integCompBean.getFieldName());
		}
	}

	/**
	 * Checks one field definition and throws with the field's script line on the first rule it
	 * breaks. It may also change the bean: position, decimal length, component type, column, lazy
	 * stacks and description.
	 */
	public void validateField(FormTree frmTree, FormBean frmSymbolTable, DelugeFormComponentBean frmCompBean) throws Exception {
    		// On an update, a field that is neither added nor marked updated is skipped, so none
    		// of the checks or adjustments below run for it.
    		if (((DelugeAppBean)symTable).isUpdate()) {
			if (!frmCompBean.isAdd() && !frmCompBean.getIsUpdate()) {
				return;
			}
		}
        	// Because of the else-if, a field that breaks both rules reports only the display-name
        	// error.
        	if (frmCompBean.getDisplayName().length() > 200) {
            		throw new PopulateException("fieldDispLength", frmCompBean.getFormCompTree().getLine());
        	}
		else if(!frmCompBean.getLinkName().matches("^[a-zA-Z][a-zA-Z0-9_]*$")) { //link name should start with a letter and can contain only alphanumeric or _
			throw new PopulateException("fieldLinkNameErrMsg", frmCompBean.getFormCompTree().getLine());
		}
		if(frmSymbolTable.isStatelessForm() && frmCompBean.isSubForm()) {
			throw new PopulateException("subformNotAllowed", frmCompBean.getFormCompTree().getLine());	
		}
		// A field row of -1 means there is no explicit position. Otherwise the position values are
		// packed into a hex value. Short.parseShort and Byte.valueOf throw NumberFormatException
		// if the sequence or column is out of range for short or byte.
		if(frmCompBean.getFieldRow() != -1) {
			FieldPosition fieldPos = new FieldPosition(frmCompBean.getFieldSize(), Short.parseShort(frmCompBean.getSequenceNumber()+""), frmCompBean.getFieldRow(), Byte.valueOf(frmCompBean.getFieldColumn()+"").byteValue());
			frmCompBean.setNewFieldPosition(fieldPos.getHex());
		}
		
		if (frmCompBean.getZiaType() != null) {
			validateZiaProperties(frmCompBean, frmSymbolTable);
		}
		
		int componentTypeAsInt = frmCompBean.getComponentType();
		if(componentTypeAsInt == 1 || componentTypeAsInt == 4) {
			String initialValue = null;
			Integer maxLength = null;
			if (componentTypeAsInt == 1) {
				SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean)frmCompBean;
				initialValue = singleLineCompBean.getInitialValue();
				maxLength = singleLineCompBean.getMaxLength();
			}
			else {
				EmailComponentBean emailCompBean = (EmailComponentBean)(Object)frmCompBean;
				initialValue = emailCompBean.getInitialValue();
				maxLength = emailCompBean.getMaxLength();
			}
			// Initial values that refer to system fields are exempt from the length limit.
			if(initialValue!= null && !PopulationUtil.isInitialValSystemField(initialValue, componentTypeAsInt) && initialValue.length() > maxLength) {
				throw new PopulateException("initialValueCharLimit", new String[] {frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
			}
		}
		if(componentTypeAsInt == 5 || componentTypeAsInt == 7 || componentTypeAsInt == 6) {
			String value = null;
			NumberComponentBean numberCompBean = (NumberComponentBean)frmCompBean;
			Integer maxLength = numberCompBean.getMaxLength();
			Integer decimalLength = numberCompBean.getDecimalLength();
			// For display types with decimals, one digit is kept for the integer part, so
			// maxLength 10 allows at most 9 decimals. From the app IDE this is an error; otherwise
			// the decimal length is lowered to maxLength - 1. The local decimalLength keeps the
			// value it had before.
			if(DataModelConstants.NumberFieldDisplayType.hasDecimalLength(numberCompBean.getDisplayType()) && maxLength - 1 < decimalLength) {
				if (((DelugeAppBean)frmSymbolTable.getAppBean()).isFromAppIDE()) {
					throw new PopulateException("invalidDecimalLength", frmCompBean.getFormCompTree().getLine());
				}
				numberCompBean.setDecimalLength(maxLength - 1);
			}
			value = numberCompBean.getInitialValue();
			// The system-field check uses 5 for all three number types, and system-field values
			// skip both limits.
			if(value!= null && !PopulationUtil.isInitialValSystemField(value, 5)) {
				boolean isMaxLengthExceeded = false;
				// The decimal point does not count toward maxLength, so "123.45" counts as 5
				// digits and passes when maxLength is 5. A minus sign does count.
				if(value.indexOf('.') != -1) {
					isMaxLengthExceeded = value.length() - 1 > maxLength;
				}
				else {
					isMaxLengthExceeded = value.length() > maxLength;
				}
				if(isMaxLengthExceeded) {
					throw new PopulateException("initialValueLimit", new String[] {frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
				}
				if(decimalLength > 0 && value.indexOf('.') != -1) {
					// The substring starts at the first '.', so subtracting 1 gives the digits
					// after it. For "1.234" that is ".234", which gives 3 and is rejected when
					// decimalLength is 2.
					if(value.substring((value.indexOf('.'))).length() - 1 > decimalLength) {
						throw new PopulateException("initialValueDecimalLimit", new String[] {frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
					}
				}
			}
		}
		if(componentTypeAsInt == 29) {
			// Under old population, type 29 with others option 0 is rewritten as type 12 with
			// select type 1, and display types 1100 and 1101 become 100 and 101.
			// componentTypeAsInt still holds 29, so the later branches in this call still use the
			// value the field had on entry.
			if(((RelatedFormComponentBean)frmCompBean).getOthersOption() == 0 && ((DelugeFormBean)frmCompBean.getFormBean()).getAppBean().isOldpopulation()) {
				frmCompBean.setComponentType(12);
				((RelatedFormComponentBean)frmCompBean).setSelectType(1);
				if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1100) {
					((RelatedFormComponentBean)frmCompBean).setDisplayType(100);
				}
				if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1101) {
					((RelatedFormComponentBean)frmCompBean).setDisplayType(101);
				}
			}
		}
		if(componentTypeAsInt == 15) {
			validateFormulaExpression((ScriptComponentBean)frmCompBean, (NView)frmSymbolTable);
		}
    		if (frmCompBean.isIntegrationComponent()) {
			validateIntegrationComponent((IntegrationComponentBean)frmCompBean);
		}
		else if(frmCompBean.isLookup() || frmCompBean.isSubForm()) {
    			// A field with sequence number 0 or less skips validateLookupFields.
    			if (frmCompBean.getSequenceNumber() > 0) {
				validateLookupFields((RelatedFormComponentBean)frmCompBean, (NView) frmSymbolTable);
    			}
    			if(frmCompBean.isLazyComponent()) {
				//Add the lazy component to the form tree's lazy stack
        			if(frmTree != null)
					frmTree.addLazyStack(frmCompBean.getLabelName());
        			((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
			}
			if(frmCompBean.isLookup() || frmCompBean.isSubForm()) {
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) frmCompBean;
				if (relCompBean.isBidirectional() && frmTree != null) {
					frmTree.setHasBidirectionalFields(true);
				}
			}
			// When a subform has display type 99, every field of the referenced form is validated
			// here, as part of this field's check.
			if (((RelatedFormComponentBean)frmCompBean).getDisplayType() == 99) {
				if (!frmCompBean.isLookup()) {
					FormBean refFormBean = (DelugeFormBean)((RelatedFormComponentBean)frmCompBean).getReferenceFormBean();
					Iterator<FormComponentBean> formCompObjList = refFormBean.getFormComponents().values().iterator();
					boolean isC6Publish = frmSymbolTable.getAppBean().isUpdate();
					// Row-length checks run only on MySQL, and never while an update publish is in
					// progress.
					if (PropertiesUtil.DB_TYPE.equals(DBType.MYSQL) && !isC6Publish) {
						validateFormRowLength(refFormBean);
						// For IDE apps whose referenced form already has a table, three sizes must
						// fit the row limit together. They are the staging table's row length, the
						// columns added since the last publish, and the columns of fields added in
						// this pass.
						if (((DelugeAppBean)symTable).isFromAppIDE() && refFormBean.isUpdate() && StringUtils.isNotBlank(refFormBean.getTableName()) && EnvironmentUtil.isIdeApp(((DelugeAppBean)symTable).getAppLinkName())) {
							String stageTableName = PackageUtil.getTargetAppTableName(symTable.getAppID(), frmCompBean.getFormComponentId(), true);
							if (StringUtils.isNotBlank(stageTableName)) {
								float stageTableSize = FormPopulationUtil.getTableRowLength(stageTableName, 4);
								List<Long> yetToPublishFields = PackageUtil.getAddedFieldsAfterLastPublish(symTable.getAppID(), refFormBean.getFormID());
								// Column sizes are not queried when no fields are waiting to be
								// published.
								float yetToPublishFieldsSize = yetToPublishFields.isEmpty() ? 0 : FormPopulationUtil.getColumnSize(refFormBean.getTableName(), yetToPublishFields);
								float curFieldSize = 0;
								HashMap<String, FormComponentBean> formCompBeanList = ((DelugeFormBean)refFormBean).getModifiedFormComps();
								for (String labelName : formCompBeanList.keySet()) {
									FormComponentBean formCompBean = formCompBeanList.get(labelName);
									if (formCompBean.isAdd()) {
										curFieldSize += FormPopulationUtil.getColumnSize(formCompBean);
									}
								}
								if (FormPopulationUtil.isRowLimitExceeded(stageTableSize, (curFieldSize + yetToPublishFieldsSize))) {
									LOGGER.log(Level.SEVERE, "MaxSize limit reached. TableSize-{0}, yetToPublishSize-{1}, curFieldsSize-{2}", new Object[]{stageTableSize, yetToPublishFieldsSize, curFieldSize});
									throw new ApplicationException("devapprowlimit", frmTree.getLine());
								}
							}
						}
					}
					// An existing map is reused, so lazy entries from earlier passes are kept and
					// new ones are merged in.
					HashMap<String,HashMap<String,FormComponentBean>> inlineSubFormFieldsMap;
					if (frmCompBean.getInlineSubFormLazyStack()!=null) {
						inlineSubFormFieldsMap = frmCompBean.getInlineSubFormLazyStack();
					} else {
						inlineSubFormFieldsMap = new HashMap<String,HashMap<String,FormComponentBean>>();
					}
					HashMap<String,FormComponentBean> inlineSubFormFieldsLazyStack = inlineSubFormFieldsMap.containsKey("inlineSubFormLazyFields")?inlineSubFormFieldsMap.get("inlineSubFormLazyFields"):new HashMap<String,FormComponentBean>();
					HashMap<String,FormComponentBean> inlineSubFormFieldsCriteriaStack = inlineSubFormFieldsMap.containsKey("inlineSubFormFieldsCriteria")?inlineSubFormFieldsMap.get("inlineSubFormFieldsCriteria"):new HashMap<String,FormComponentBean>();
					while(formCompObjList.hasNext()) {
						DelugeFormComponentBean subFrmCompBean = (DelugeFormComponentBean)formCompObjList.next();
				    		// The same update skip rule applies to fields of the referenced form.
				    		if (((DelugeAppBean)symTable).isUpdate()) {
							if (!subFrmCompBean.isAdd() && !subFrmCompBean.getIsUpdate()) {
								continue;
				    			}
				    		}
						if (subFrmCompBean.getZiaType() != null) {
							validateZiaProperties(subFrmCompBean, refFormBean);
						}
						int componentType = subFrmCompBean.getComponentType();
						if(componentType == 15) {
							validateFormulaExpression((ScriptComponentBean)subFrmCompBean, (NView)refFormBean);
						} else if(componentType == 25) {
							ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)subFrmCompBean;
							validateExternalComponent(externalCompBean);
						}
						else if(componentType == 10 || componentType == 22) {
							String workWeek = null;
							if(componentType == 10) {
								workWeek =  ((DateComponentBean)(Object)subFrmCompBean).getWorkWeek();
							}
							else {
								workWeek =  ((DateTimeComponentBean)subFrmCompBean).getWorkWeek();
							}
							// The work week is a comma-separated list of day numbers. Each must be
							// at most 6 and appear only once, so "7" fails the range check and
							// "1,2,2" fails the uniqueness check. A non-numeric entry makes
							// Integer.valueOf throw NumberFormatException.
							String[] workWeekArr = workWeek.split(",");
							ArrayList<String> weekDay = new ArrayList();
							for (int i = 0; i < workWeekArr.length; i++) {
								if(Integer.valueOf(workWeekArr[i]) > 6) {
									throw new PopulateException("allowedDaysErrMsg", subFrmCompBean.getFormCompTree().getLine()); 
								}
								if(weekDay.contains(workWeekArr[i])) {
									throw new PopulateException("allowedDaysUniqueErrMsg", subFrmCompBean.getFormCompTree().getLine());
								}
								weekDay.add(workWeekArr[i]);
							}
						}
						else if (subFrmCompBean.isIntegrationComponent()) {
							validateIntegrationComponent((IntegrationComponentBean)subFrmCompBean);
						}
						else if(subFrmCompBean.isLookup()) {
							if (subFrmCompBean.getSequenceNumber() > 0) {
									validateLookupFields((RelatedFormComponentBean)subFrmCompBean, (NView) subFrmCompBean.getFormBean());
						    	}
						}
						if (subFrmCompBean.isLazyComponent()) {
							inlineSubFormFieldsLazyStack.put(subFrmCompBean.getLabelName(),subFrmCompBean);
							if (subFrmCompBean instanceof RelatedFormComponentBean && ((RelatedFormComponentBean)subFrmCompBean).getCriteriaTree()!=null) {
								inlineSubFormFieldsCriteriaStack.put(subFrmCompBean.getLabelName(),subFrmCompBean);
							}
						}
					}
					// Only non-empty stacks are stored. With no lazy fields the map stays empty,
					// so hasLazyComp is not set and the field's stack is not replaced.
					if (!inlineSubFormFieldsLazyStack.isEmpty()) {
						inlineSubFormFieldsMap.put("inlineSubFormLazyFields",inlineSubFormFieldsLazyStack);
					}
					if (!inlineSubFormFieldsCriteriaStack.isEmpty()) {
						inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria",inlineSubFormFieldsCriteriaStack);
					}
					if (!inlineSubFormFieldsMap.isEmpty()) {
						((DelugeFormBean)refFormBean).setHasLazyComp(true);
						frmCompBean.setInlineSubFormLazyStack(inlineSubFormFieldsMap);
					}
					if (frmCompBean.getInlineSubFormLazyStack()!=null && frmTree != null) {
						frmTree.addInlineSubFormLazyStack(frmCompBean.getRefNView(),frmCompBean.getInlineSubFormLazyStack());
					}
				}
			}
			if (frmCompBean.isSubForm()) {
				// The lazy flag is read before the sorting check because validateSubFormSorting
				// can make the subform lazy. Only that change registers it here, and the form link
				// name is added to the app at most once.
				boolean isLazyComp = frmCompBean.isLazyComponent();
				validateSubFormSorting((RelatedFormComponentBean)frmCompBean);
				
				if(!isLazyComp && frmCompBean.isLazyComponent()) {
					//Sorting made the subform lazy: add it to the form tree's lazy stack
            				if(frmTree != null)
						frmTree.addLazyStack(frmCompBean.getLabelName());
					if(!((DelugeAppBean)symTable).isLazyComp(frmSymbolTable.getFormLinkName())) {
            					((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
					}
				}		
			}
		}
		else {
			if(componentTypeAsInt == 25) {
				ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)frmCompBean;
				validateExternalComponent(externalCompBean);
			}
			else if(componentTypeAsInt == 35) {
				SectionComponentBean sectionCompBean = (SectionComponentBean)(Object)frmCompBean;
				// Section fields always get column 0.
				sectionCompBean.setFieldColumn((byte) 0);
			}
			else if(componentTypeAsInt == 10 || componentTypeAsInt == 22) {
				String workWeek = null;
				if(componentTypeAsInt == 10) {
					workWeek =  ((DateComponentBean)(Object)frmCompBean).getWorkWeek();
				}
				else {
					workWeek =  ((DateTimeComponentBean)frmCompBean).getWorkWeek();
				}
				// Same work week rule as for subform fields: each day number must be at most 6 and
				// appear only once.
				String[] workWeekArr = workWeek.split(",");
				ArrayList<String> weekDay = new ArrayList();
				for (int i = 0; i < workWeekArr.length; i++) {
					if(Integer.valueOf(workWeekArr[i]) > 6) {
						throw new PopulateException("allowedDaysErrMsg", frmCompBean.getFormCompTree().getLine()); 
					}
					if(weekDay.contains(workWeekArr[i])) {
						throw new PopulateException("allowedDaysUniqueErrMsg", frmCompBean.getFormCompTree().getLine());
					}
					weekDay.add(workWeekArr[i]);
				}
			}
			else if(componentTypeAsInt == 39) {
				LinkComponentBean linkCompBean = (LinkComponentBean)(Object)frmCompBean;
				validateLinkComponent(linkCompBean);
			}
		}
		if(frmCompBean != null && frmCompBean.getDescription() != null && !frmCompBean.getDescription().isEmpty()) {
			String description = frmCompBean.getDescription();
			// Literal "\n" sequences become the platform line separator before the 255 limit is
			// checked. Each one then counts as one or two characters, depending on the platform.
			// The converted text is stored back on the field.
			description = description.replace("\\n", System.getProperty("line.separator"));
			if (description.length() > 255) {
				throw new ApplicationException("toolTipCharactersExceedsLimit", new String[] {frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
			}
			frmCompBean.setDescription(description);
		}
	}

  private void validateIntegrationFormField(FormBean formBean) throws Exception {
    DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;    
    DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
    String datasourceLinkName = formBean.getDataSourceLinkName();
    ZCDataSource datasource = null;
    ServiceModuleInfo moduleInfo = null;
    Map<String, ModuleFieldInfo> fields = new HashMap<>();

    // Datasource fields come from the stored datasource when the form or app is being updated or
    // imported from a zip, and otherwise from the app bean's datasources.
    boolean referFromDataSource = formBean.isUpdate() || appBean.isUpdate() || appBean.isZipDSImport();
    if(referFromDataSource) {
      datasource = ZCDataSource.getInstance(datasourceLinkName);
      datasource.getFields().forEach(dataSourceField -> fields.put(dataSourceField.getLinkName(), ModuleUtil.toFieldDTO(dataSourceField)));
    } else {
      moduleInfo = (ServiceModuleInfo) appBean.getDatasources().get(datasourceLinkName);
      moduleInfo.getFields().forEach(moduleField -> fields.put(moduleField.getLinkName(), moduleField));
    }

    Collection<FormComponentBean> formComps = formBean.getFormComponents().values();
    Iterator<FormComponentBean> formCompObjList = formComps.iterator();
    int sequenceNumber = 0;
    List<DelugeFormComponentBean> toBeReplaceFormComps = new ArrayList<>();
    while(formCompObjList.hasNext()) {
      DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formCompObjList.next();
      String dataSourceFieldLinkName = formCompBean.getDataSourceFieldLinkName();
      int componentType = formCompBean.getComponentType();

      // Skips type 35, fields missing from the definition with visibility 3, buttons, fields with
      // no positive sequence number, and fields that are neither added nor updated.
      if(componentType == 35 || (!formCompBean.isFieldAvailableInDefinition() && formCompBean.getvisibilityType() == 3)
          || formCompBean.isButtonComponent() || formCompBean.getSequenceNumber() <= 0 ||
          (!formCompBean.isAdd() && !formCompBean.getIsUpdate())) {
        continue;
      }

      if(!fields.containsKey(dataSourceFieldLinkName)) {
        throw new ApplicationException("integform.invalidfield", new String[] { dataSourceFieldLinkName, datasourceLinkName },
            formCompBean.getFormCompTree().getLine());
      }

      ModuleFieldInfo field = fields.get(dataSourceFieldLinkName);
      int datasourceFieldType = field.getFieldType().getCreatorFieldType();

      if(field.isReportOnlyField()) {
        throw new ApplicationException("datasourcefield.immutablefield",
            new String[]{field.getLinkName(), formBean.getFormDisplayName()}, formCompBean.getFormCompTree().getLine());
      }

      // A type of -1 means the field was declared without a type, so it takes the datasource
      // field's type and its tree is validated again as that type; the rebuilt bean keeps the
      // original bean's sequence, column, id and add/update flags.
      if(componentType == -1) {
        formCompBean.setComponentType(datasourceFieldType);
        componentType = datasourceFieldType;
        ValidateTree validateTreeObj = new ValidateTree(appBean, appBean.isUpdate(), !appBean.isOldpopulation(), appBean.isAdvanceFormTemplate());
        // The old bean is removed through the iterator so the loop can go on; its replacement is
        // added only after the loop, because adding it here would change the collection being
        // iterated.
        formCompObjList.remove();
        DelugeFormComponentBean actualFormCompBean = validateTreeObj.validateField(formCompBean.getFormCompTree(),
            (DelugeFormBean) formBean, !appBean.hasForm(formBean.getFormLinkName()), false, formCompBean.getDisplayColumn(), true, componentType);
        actualFormCompBean.setFieldAvailableInDefinition(true);
        actualFormCompBean.setSequenceNumber(formCompBean.getSequenceNumber());
        actualFormCompBean.setDisplayColumn(formCompBean.getDisplayColumn());
        actualFormCompBean.setFormComponentId(formCompBean.getComponentID());
        actualFormCompBean.setIsUpdate(formCompBean.getIsUpdate());
        actualFormCompBean.setAdd(formCompBean.isAdd());
        toBeReplaceFormComps.add(actualFormCompBean);
        formCompBean = actualFormCompBean;
      }

      // A declared type must equal the datasource field's type; the FLOAT mapping comes after this
      // check, so the check compares against the datasource type.
      if(componentType != datasourceFieldType) {
        throw new ApplicationException("integform.invalidtype", 
            new String[] { ZCDBFormField.ComponentType.fromValue(componentType).getStringValue(), formBean.getFormLinkName() },
            formCompBean.getFormCompTree().getLine());
      }

      if(formBean.isUpdate()) {
        ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);
      } else {
        ModuleUtil.resetIntegFormFieldMaxLength(formCompBean);
      }

      // Float datasource fields are held as NUMBER components.
      if(datasourceFieldType == ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldType()) {
        formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
      }

      if(field.isPickListTypeField()) {
        int selectDisplayType = datasourceFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType() ? 1100 : 102;
        ((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);

        // Options are the "key" values of the pick list entries, in order; each entry must be a
        // JSONObject with a "key", otherwise getString throws.
        List<String> actualOptions = new ArrayList<String>();
        field.getPickListValues().forEach(pickListValue ->  {
          actualOptions.add(((JSONObject) pickListValue).getString("key"));
        });
        String[] options = new String[actualOptions.size()];
        int index = 0;
        for(String option : actualOptions) {
          options[index++] = option;
        }

        ((RelatedFormComponentBean) formCompBean).setOptions(options);
      }

      // A mandatory datasource field needs a mandatory component whose tree also has a child of
      // type 570.
      if(field.isMandatory() && (!formCompBean.isMandatory() || formCompBean.getFormCompTree().getFirstChildWithType(570) == null)) {
        throw new ApplicationException("integform.mandatory", new String[] { formCompBean.getLabelName(), formBean.getDataSourceLinkName() },
            formCompBean.getFormCompTree().getLine());
      }

      formCompBean.setDatasourceFieldInfo(field);
      // Each matched field is removed, so after the loop the map holds only datasource fields that
      // no form component claimed; on create these are added to the form below.
      fields.remove(dataSourceFieldLinkName);
      // Counts the components that matched, so added fields are numbered after them. With 3
      // matched components, the first added field gets 4, the next 5.
      sequenceNumber += 1;
    }

    for(DelugeFormComponentBean formCompBean : toBeReplaceFormComps) {
      formBean.addFormComponentBean(formCompBean);
      if(formCompBean.getIsUpdate()) {
        delugeFormBean.addModifiedFormComps(formCompBean);
      }
    }

    // Only on create are unmatched datasource fields turned into form components.
    if(!formBean.isUpdate()) {
      formBean.setDataSourceLinkName(datasourceLinkName);
      Set<String> fieldLinkNames = fields.keySet();
      for(String fieldLinkName : fieldLinkNames) {
        ModuleFieldInfo field = fields.get(fieldLinkName);

        FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(field.getFieldType().getCreatorFieldType(), field.getLinkName(),
            field.getDisplayName(), formBean, false);
        formCompBean.setFormBean(formBean);
        formCompBean.setFieldSize((byte)2);
        sequenceNumber += 1;
        formCompBean.setSequenceNumber(sequenceNumber);
        formCompBean.setDataSourceFieldLinkName(fieldLinkName);
        formCompBean.setShowto(3);
        ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);

        if(field.isPickListTypeField()) {
          int selectDisplayType = field.getFieldType() == ModuleFieldInfo.ActionFieldType.DROP_DOWN ? 1100 : 102;
          ((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);
        } else if (field.getFieldType().getCreatorFieldType() == ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldType()) {
          formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
          NumberComponentBean numberCompBean = (NumberComponentBean) formCompBean;
          numberCompBean.setDisplayType(ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldTypeString().toUpperCase());
          // Float fields added this way show 2 decimal places.
          numberCompBean.setDecimalLength(2);
        }
        formCompBean.setDatasourceFieldInfo(field);
        formBean.addFormComponentBean(formCompBean);
      }
    }
  }

  /**
   * Checks an AI field's base field and, for new fields, counts it against the plan's AI field
   * limit.
   */
  private void validateZiaProperties(FormComponentBean formComponentBean, FormBean formBean) throws JSONException, Exception {
      String baseFieldLabelName = formComponentBean.getBaseField();
      Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
      AppSyntax.ZIA_TYPES ziaType = AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType().intValue());
      // Type 1 is prediction; only a prediction field with a model id skips the base field check.
      if(formComponentBean.getZiaType() != 1 || formComponentBean.getModelId() == null) {
          if (!formBean.hasFormComponent(baseFieldLabelName)) {
              throw new PopulateException("fieldNotExist", new String[]{baseFieldLabelName}, lineNum);
          }
          // Fields that already exist may keep a base field of type 12 or 30 even when the AI type
          // does not allow it; new fields may not.
          if (!ziaType.getAllowedBaseCompTypes().contains(formBean.getFormComponentBean(baseFieldLabelName).getComponentType()) && (formComponentBean.isAdd() || 
                ((formBean.getFormComponentBean(baseFieldLabelName).getComponentType() != 12) 
                      && (formBean.getFormComponentBean(baseFieldLabelName).getComponentType() != 30)))) {
              throw new ApplicationException("invalidAIFieldType",new String[]{baseFieldLabelName,ziaType.getTypeName()}, lineNum);
          }
      }
      boolean isPrediction = formComponentBean.getZiaType().equals(1);
      if(isPrediction) {
          validatePredictionFields(formComponentBean,formBean);
      }
      else if(formComponentBean.getZiaType().equals(4) && formComponentBean.getModelId() != null) {
        FormComponentBean baseCompBean = formBean.getFormComponentBean(baseFieldLabelName);
        if(baseCompBean.getExistingTagFields().contains(formComponentBean.getTagFieldId())) {
          throw new ApplicationException("tagFieldAlreadyCreated", new String[] { baseCompBean.getLabelName() }, lineNum);
        }
        baseCompBean.getExistingTagFields().add(formComponentBean.getTagFieldId());
      }
      // Only new AI fields count against the plan limit. Sandbox creation and apps that have a
      // sandbox app are not counted, and an app whose metadata cannot be read is counted as if it
      // had none.
      if(!formComponentBean.getIsUpdate()) {
        DelugeAppBean delugeAppBean = (DelugeAppBean) formBean.getAppBean();
        if(delugeAppBean.getRequestType() != PopulateData.ActionContext.SANDBOX_CREATION) {
          ZCApplication app = null;
          try {
            app = MetaManagerBeanImpl.getInstance().getApplication(delugeAppBean.getAppLinkName());
          } catch (Exception ex) {
              LOGGER.log(Level.FINEST, "Exception while getting app meta", ex);
          }
          if(app == null || !app.hasSandboxApp()) {
              JSONObject aiFieldsCountObj = delugeAppBean.getAIFieldsCountObj();
              if (aiFieldsCountObj == null) {
                aiFieldsCountObj = new JSONObject();
                delugeAppBean.setAIFieldsCountObj(aiFieldsCountObj);
              }
              if(SpaceUtil.isC6Account() && FormAIUtil.isAIPropertyEnabled()){
                  boolean hasCustomModel = formComponentBean.getModelId() != null;
                  String curCount  = (!isPrediction && !hasCustomModel) ? "curReadyToUseCount" : "curCustomModelCount";
                  String maxCount = (!isPrediction && !hasCustomModel) ? "maxReadyToUseCount" : "maxCustomModelCount";

                  // Limits are read once per app bean and kept in its count object; the current
                  // count starts at the plan's usage and goes up by one per new AI field. A
                  // maximum of -1 means no limit. With a maximum of 5 and a usage of 4, the first
                  // new field reaches 5 and passes, and the second reaches 6 and fails.
                  if(!aiFieldsCountObj.has(maxCount)) {
                      ADLMLimit planObj = ADLMLimit.getLimitObj((!isPrediction && !hasCustomModel) ?
                              Limit.READYTOUSE_AI_MODELER : Limit.CUSTOM_AI_MODELER);
                      aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
                      aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
                  }
                  aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1);
                  if (aiFieldsCountObj.getLong(maxCount) != -1 && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
                      throw new ApplicationException("Maximum number of "+(!isPrediction && !hasCustomModel ? "Ready to Use AI":"Custom AI ")+" fields limit is reached.");
                  }
              }else{
                  String curCount  = (isPrediction ? "curPredictionCount" : "curZiaCount");
                  String maxCount = isPrediction ? "maxPredictionCount" : "maxZiaCount";
                  if(!aiFieldsCountObj.has(maxCount)) {
                      ADLMLimit planObj = ADLMLimit.getLimitObj(isPrediction ? Limit.PREDICTION_FIELDS : Limit.ZIA_FIELDS);
                      aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
                      aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
                  }
                  aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1);
                  if (aiFieldsCountObj.getLong(maxCount) != -1 && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
                      throw new ApplicationException("Maximum number of "+(isPrediction ? "Prediction":"Zia")+" fields limit is reached.");
                  }
              }
          }
        }
      }
  }

  /**
   * Each dependent field label must exist on the form and be of a supported type, with the same
   * type 12 and 30 allowance for existing fields. Every entry must be a String.
   */
  private void validatePredictionFields(FormComponentBean formComponentBean,FormBean formBean) {
      Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
      JSONArray dependentFields = new JSONArray(formComponentBean.getDependentFields());
      int dependentFieldCount = dependentFields.length();
      for(int i=0; i<dependentFieldCount; i++){
          String labelName = (String) dependentFields.get(i);
          if(!formBean.hasFormComponent(labelName)){
              throw new PopulateException("fieldNotExist", new String[]{labelName}, lineNum);
          }
          if(!Fields.supportedPredictionDependentFieldTypes.contains(formBean.getFormComponentBean(labelName).getComponentType()) &&
                  (formComponentBean.isAdd() || (formBean.getFormComponentBean(labelName).getComponentType() != 12 
                                                  && formBean.getFormComponentBean(labelName).getComponentType() != 30)))
          {
                throw new ApplicationException("invalidAIFieldType",
                  new String[]{labelName,"Prediction"}, lineNum);
          }
      }
      // Without a custom model the prediction field copies its base field's properties.
      if(formComponentBean.getModelId() == null) {
        formComponentBean.clonePredictionBaseFieldProperties();
      }
  }

	/**
	 * The workflow validator is used when set; otherwise validateWF must be set. The parser
	 * validator gets the same symbol table for both of its table arguments.
	 */
	public WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, NView frmSymTable) throws Exception{        
        WorkFlowSymbolTable wfSymTable = null;
        if(workflowValidator != null) {
            wfSymTable = workflowValidator.validateCriteria(criteriaTree, frmSymTable);
        }
        else {
            wfSymTable = validateWF.validateCriteria(criteriaTree, frmSymTable, frmSymTable, 26);
        }
		return wfSymTable;
	}
	
	/**
	 * The reference form's symbol table is passed first, ahead of the form's own.
	 */
	public WorkFlowSymbolTable validateCriteriaWithRefNView(CommonTree criteriaTree, NView frmSymTable, NView refFrmSymTable) throws Exception{        
        WorkFlowSymbolTable wfSymTable = null;
        if(workflowValidator != null) {
            wfSymTable = workflowValidator.validateCriteria(criteriaTree, refFrmSymTable, frmSymTable);
        }
        else {
            wfSymTable = validateWF.validateCriteria(criteriaTree, refFrmSymTable, frmSymTable, 26);
        }
		return wfSymTable;
	}	

	public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree,int workflowType,NView frmSymTable) throws Exception{
		WorkFlowSymbolTable wfSymTable = null;
        if(workflowValidator != null) {
            wfSymTable = workflowValidator.validate(workflowTree, frmSymTable, workflowType);
        }
        else {
            wfSymTable = validateWF.validate(workflowTree, frmSymTable, workflowType);
        }
        // Workflow types 11, 10 and 51 are validated but not registered on the form's symbol
        // table.
        if ((workflowType != 11) && (workflowType != 10)
                 && (workflowType != 51)) {
            frmSymTable.addWorkFlowSymbolTable(workflowType,wfSymTable);
        }
        return wfSymTable;
	}
	
	private WorkFlowSymbolTable validateSubFormWorkflow(CommonTree workflowTree,int workflowType,NView frmSymTable,String subFormCompLinkName) throws Exception {
	    WorkFlowSymbolTable wfSymTable = null;
        if(workflowValidator != null) {
            wfSymTable = workflowValidator.validate(workflowTree, frmSymTable, workflowType, subFormCompLinkName);
        }
        else {
            wfSymTable = validateWF.validate(workflowTree, frmSymTable, workflowType, subFormCompLinkName);
        }
        return wfSymTable;
	}
	
	public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree,String workflowType, Boolean isUpdate) throws Exception {
        if(workflowValidator != null) {
            return workflowValidator.validate(workflowTree, false, isUpdate);
        }
        else {
            return validateWF.validate(workflowTree, false, isUpdate);
        }
	}

    /**
     * Checks an edited form definition against its previous version and marks the components
     * that have to be added or updated.
     */
    public static void checkUpdationNeeded(FormTree formTree, FormTree oldFormTree) throws Exception {
        // Both trees must carry a DelugeFormBean as client object, otherwise the cast throws.
        DelugeFormBean delugeFormBean = (DelugeFormBean) formTree.getClientObject();
        DelugeFormBean oldDelugeFormBean = (DelugeFormBean) oldFormTree.getClientObject();

        // Throws when exactly one of the two forms is stateless, so a form can never switch
        // between stateless and stored.
        if (!(delugeFormBean.isStatelessForm() && oldDelugeFormBean.isStatelessForm()) && !(!delugeFormBean.isStatelessForm() && !oldDelugeFormBean.isStatelessForm())) {
            throw new PopulateException("formtypechange");
        }
        if (delugeFormBean.getIsThirdPartyForm()) {
            if (!delugeFormBean.getDataSourceLinkName().equals(oldDelugeFormBean.getDataSourceLinkName())) {
                throw new ApplicationException("integform.datasourceupdate", delugeFormBean.getDataSourceLinkName(), formTree.getLine());
            }
            // These entry limits are enforced only for edits coming from the app IDE. Each limit
            // and its message must stay exactly as before.
            if (((DelugeAppBean) delugeFormBean.getAppBean()).isFromAppIDE()) {
                if (delugeFormBean.getFeatureProperty() != oldDelugeFormBean.getFeatureProperty()) {
                    throw new ApplicationException("integform.immutableproperty", new String[]{"feature property", delugeFormBean.getFormLinkName()}, formTree.getLine());
                }
                String oldMessage = delugeFormBean.getAllowedEntriesMsg();
                String newMessage = oldDelugeFormBean.getAllowedEntriesMsg();
                boolean isMessageChanged = !StringUtils.equals(oldMessage, newMessage);
                Long oldEntries = oldDelugeFormBean.getNoOfAllowedEntries();
                Long newEntries = delugeFormBean.getNoOfAllowedEntries();
                if (!Objects.equals(oldEntries, newEntries) || isMessageChanged) {
                    throw new ApplicationException("integform.immutableproperty", new String[]{"total entries", delugeFormBean.getFormLinkName()}, formTree.getLine());
                }
                oldMessage = delugeFormBean.getOneEntryPerIPMsg();
                newMessage = oldDelugeFormBean.getOneEntryPerIPMsg();
                isMessageChanged = !StringUtils.equals(oldMessage, newMessage);
                if (delugeFormBean.isOneEntryPerIP() != oldDelugeFormBean.isOneEntryPerIP() || isMessageChanged) {
                    throw new ApplicationException("integform.immutableproperty", new String[]{"entries per ip", delugeFormBean.getFormLinkName()}, formTree.getLine());
                }
                oldMessage = delugeFormBean.getOneEntryPerUserMsg();
                newMessage = oldDelugeFormBean.getOneEntryPerUserMsg();
                isMessageChanged = !StringUtils.equals(oldMessage, newMessage);
                if (delugeFormBean.isOneEntryPerUser() != oldDelugeFormBean.isOneEntryPerUser() || isMessageChanged) {
                    throw new ApplicationException("integform.immutableproperty", new String[]{"entries per user", delugeFormBean.getFormLinkName()}, formTree.getLine());
                }
            }
        }

        // Blueprint stages must be null in both versions or hold the same elements with the same
        // counts, in any order. Any other combination is rejected.
        if (delugeFormBean.getBluePrintStages() == null && oldDelugeFormBean.getBluePrintStages() != null
                || delugeFormBean.getBluePrintStages() != null && oldDelugeFormBean.getBluePrintStages() == null
                || (delugeFormBean.getBluePrintStages() != null && oldDelugeFormBean.getBluePrintStages() != null && !CollectionUtils.isEqualCollection(delugeFormBean.getBluePrintStages(), oldDelugeFormBean.getBluePrintStages()))) {
            throw new PopulateException("Modifying blueprint stages is not supported");
        }

        HashMap<String, FormComponentBean> formComponentHash = delugeFormBean.getFormComponents();
        Iterator<String> formCompLinkNames = formComponentHash.keySet().iterator();
        List<String> internalFields = new ArrayList<String>();
        HashMap<String, List<String>> dependentGroupFields = new HashMap<String, List<String>>();
        boolean isFromAppIDE = ((DelugeAppBean) delugeFormBean.getAppBean()).isFromAppIDE();
        while (formCompLinkNames.hasNext()) {
            String formCompLinkName = formCompLinkNames.next();
            DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formComponentHash.get(formCompLinkName);
            // A renamed component is looked up in the old form under its former label name.
            String exLabelName = formCompBean.isLinkNameChanged() ? formCompBean.getExLabelName() : formCompLinkName;
            // Stateless forms cannot contain subforms, so the first one found stops validation.
            if (delugeFormBean.isStatelessForm() && formCompBean.isSubForm()) {
                CommonTree  formCompTreeObj = formCompBean.getFormCompTree();
                throw new PopulateException("subformNotAllowed", formCompTreeObj.getLine());
            }
            // Blueprint and Blueprint_Stage components are skipped in any letter case. Their
            // stages are covered by the check above.
            if (!"Blueprint_Stage".equalsIgnoreCase(formCompLinkName) && !"Blueprint".equalsIgnoreCase(formCompLinkName)) {
                // Every component whose class name contains ButtonComponentBean takes this branch
                // and skips the rest of the loop body. The stateless test never changes the
                // outcome once the first test holds.
                if (formCompBean.getClass().getName().contains("ButtonComponentBean") && (!delugeFormBean.isStatelessForm() || !formCompBean.getClass().getName().contains("ButtonComponentBean"))) {
                    if (formCompBean instanceof ButtonComponentBean) {
                        if (!formCompBean.isAdd() && oldDelugeFormBean.hasFormComponent(exLabelName)) {
                            DelugeFormComponentBean oldButtonCompBean = (DelugeFormComponentBean) oldDelugeFormBean.getFormComponentBean(exLabelName);
                            // Action type and button type are fixed once a button exists.
                            if (((ButtonComponentBean) formCompBean).getActionType() != ((ButtonComponentBean) oldButtonCompBean).getActionType() || ((ButtonComponentBean) formCompBean).getButtonType() != ((ButtonComponentBean) oldButtonCompBean).getButtonType()) {
                                throw new PopulateException("buttonTypeChange", formCompBean.getLinkName(), formCompBean.getFormCompTree().getLine());
                            }
                            // An existing button is marked for update only when its link name,
                            // display name or description changed. Otherwise it is left out of the
                            // modified set.
                            if (!(formCompBean.isLinkNameChanged() || !oldButtonCompBean.getDisplayName().equals(formCompBean.getDisplayName()) || !oldButtonCompBean.getDescription().equals(formCompBean.getDescription()))) {
                                continue;
                            }
                            formCompBean.setIsUpdate(true);
                            formCompBean.setLazyComponent(false);
                            delugeFormBean.addModifiedFormComps(formCompBean);
                            continue;
                        }
                        // A button flagged as added, or not found in the old form, is recorded as
                        // a new component.
                        formCompBean.setAdd(true);
                        formCompBean.setIsUpdate(false);
                        delugeFormBean.addModifiedFormComps(formCompBean);
                    }
                    continue;
                }
                CommonTree formCompTreeObj = formCompBean.getFormCompTree();
                int formCompType = formCompBean.getComponentType().intValue();
                if (!formCompBean.isAdd()) {
                    // Default fields, the payment field, components missing from the old form,
                    // type 26 and buttons are not compared here. Missing components are picked up
                    // by the add block below.
                    if (PopulationUtil.isDefaultField(formCompLinkName) || formCompLinkName.equals(DataModelConstants.LABEL_ZC_PAYMENT) || !oldDelugeFormBean.hasFormComponent(exLabelName) || formCompType == 26 || formCompBean.getClass().getName().contains("ButtonComponentBean")) {
                        if (formCompBean instanceof ButtonComponentBean) {
                            formCompBean.setAdd(false);
                            formCompBean.setIsUpdate(true);
                            formCompBean.setLazyComponent(false);
                            delugeFormBean.addModifiedFormComps(formCompBean);
                        }
                    } else {
                        DelugeFormComponentBean oldFormCompBean = (DelugeFormComponentBean) oldDelugeFormBean.getFormComponentBean(exLabelName);
                        String formCompTree = formCompTreeObj.toStringTree();
                        String oldFormCompTree = oldFormCompBean.getFormCompTree().toStringTree();
                        // The compared values are the printed component tree, the sequence number
                        // and the display column. A change in any of them makes the component an
                        // update candidate, and the checks below must then pass.
                        if (!(oldFormCompTree.equals(formCompTree) && oldFormCompBean.getSequenceNumber() == formCompBean.getSequenceNumber() && oldFormCompBean.getDisplayColumn() == formCompBean.getDisplayColumn())) {
                            // The field type may only change between types 12 and 29 (towards 12 only with select type 1)
                            if ((!oldFormCompBean.getComponentType().equals(formCompBean.getComponentType()) || formCompType == 5 && !((NumberComponentBean) formCompBean).getDisplayType().equals(((NumberComponentBean) oldFormCompBean).getDisplayType()))
                                    && (oldFormCompBean.getComponentType().intValue() != 12 || formCompBean.getComponentType().intValue() != 29)
                                    && (oldFormCompBean.getComponentType().intValue() != 29 || formCompBean.getComponentType().intValue() != 12 || formCompBean.getSelectType() != 1)) {
                                LOGGER.log(Level.SEVERE, "Error While changing field type : Old Field " + oldFormCompBean.getLabelName() + ", Field type - " + oldFormCompBean.getComponentType() + ". New Field " + formCompBean.getLabelName() + ", Field type - " + formCompBean.getComponentType());
                                throw new PopulateException("fieldTypeNoChangeInDef", formCompTreeObj.getLine());
                            }
                            // The 200 character limit applies only when the display name changed,
                            // so an existing longer name is still accepted.
                            if (!oldFormCompBean.getDisplayName().equals(formCompBean.getDisplayName()) && formCompBean.getDisplayName().length() > 200) {
                                throw new PopulateException("fieldDispLength", formCompTreeObj.getLine());
                            }
                            // On a third-party form, the data source field link and the component
                            // type of an existing field must stay the same.
                            if (delugeFormBean.getIsThirdPartyForm()) {
                                if (!oldFormCompBean.getDataSourceFieldLinkName().equals(formCompBean.getDataSourceFieldLinkName())) {
                                    throw new ApplicationException("integform.datasourcefieldvalueupdate", formCompBean.getLabelName(), formCompTreeObj.getLine());
                                }
                                if (oldFormCompBean.getComponentType() != formCompBean.getComponentType()) {
                                    throw new ApplicationException("integform.invalidtype", new String[]{ZCDBFormField.ComponentType.fromValue(formCompBean.getComponentType().intValue()).getStringValue(), delugeFormBean.getFormLinkName()}, formCompTreeObj.getLine());
                                }
                                // Compares the old and new size limits, each starting from the
                                // defaults for the data source field type.
                                ZCDataSource datasource = ZCDataSource.getInstance(delugeFormBean.getDataSourceLinkName());
                                ZCDataSourceField datasourceField = datasource.getFieldForLinkName(formCompBean.getDataSourceFieldLinkName());
                                // Length checks only apply to data source field types 1, 4, 29, 5,
                                // 19 and 7.
                                boolean isMaxLengthValidationRequired = datasourceField.getFieldType().intValue() == 1 || datasourceField.getFieldType().intValue() == 4 || datasourceField.getFieldType().intValue() == 29 || datasourceField.getFieldType().intValue() == 5 || datasourceField.getFieldType().intValue() == 19 || datasourceField.getFieldType().intValue() == 7;
                                if (isMaxLengthValidationRequired) {
                                    int oldMaxLength = -1;
                                    int newMaxLength = -1;
                                    int oldDecimalLength = -1;
                                    int newDecimalLength = -1;
                                    // Defaults used when the old field has no explicit value
                                    switch (datasourceField.getFieldType()) {
                                        case 1:
                                        case 4:
                                        case 29: {
                                            newMaxLength = 255;
                                            oldMaxLength = 255;
                                            break;
                                        }
                                        case 5: {
                                            newMaxLength = 10;
                                            oldMaxLength = 10;
                                            break;
                                        }
                                        case 7:
                                        case 19: {
                                            newMaxLength = 10;
                                            oldMaxLength = 10;
                                            newDecimalLength = 2;
                                            oldDecimalLength = 2;
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                    Object maxCharValue = getValueForFieldProperty(oldFormCompBean, AppSyntax.FIELD_PROPERTY.MAXCHAR);
                                    // An explicit MAXCHAR on the old field replaces the default.
                                    // For example, a type 1 field without MAXCHAR counts as 255,
                                    // so a new single-line max length of 100 is rejected. A
                                    // non-numeric property value throws NumberFormatException.
                                    oldMaxLength = maxCharValue == null ? oldMaxLength : Integer.valueOf(maxCharValue.toString());
                                    if (datasourceField.getFieldType().intValue() == 19 || datasourceField.getFieldType().intValue() == 7) {
                                        Object maxDecimalValue = getValueForFieldProperty(oldFormCompBean, AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
                                        // Decimal places default to 2 for types 7 and 19. An old
                                        // field without the property that is now given 3 fails the
                                        // decimal check below.
                                        oldDecimalLength = maxDecimalValue == null ? oldDecimalLength : Integer.valueOf(maxDecimalValue.toString());
                                    }
                                    switch (datasourceField.getFieldType()) {
                                        case 1: {
                                            newMaxLength = ((SingleLineComponentBean) formCompBean).getMaxLength();
                                            break;
                                        }
                                        case 4: {
                                            newMaxLength = ((EmailComponentBean) (Object) formCompBean).getMaxLength();
                                            break;
                                        }
                                        case 5: {
                                            newMaxLength = ((NumberComponentBean) formCompBean).getMaxLength();
                                            break;
                                        }
                                        case 7:
                                        case 19: {
                                            newMaxLength = ((NumberComponentBean) formCompBean).getMaxLength();
                                            Object newDecimalValue = getValueForFieldProperty(formCompBean, AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
                                            newDecimalLength = newDecimalValue == null ? newDecimalLength : Integer.valueOf(newDecimalValue.toString());
                                            break;
                                        }
                                        case 29: {
                                            newMaxLength = ((RelatedFormComponentBean) formCompBean).getMaxLength();
                                            break;
                                        }
                                        default:
                                            break;
                                    }

                                    // Both values are compared after defaults are applied, so an
                                    // explicit value equal to the default counts as unchanged.
                                    if (oldMaxLength != newMaxLength) {
                                        throw new ApplicationException("integform.fieldpropertyshouldnotbechanged", new String[]{AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel().toLowerCase(), formCompBean.getLabelName()}, formCompTreeObj.getLine());
                                    }
                                    if (oldDecimalLength != newDecimalLength) {
                                        throw new ApplicationException("integform.fieldpropertyshouldnotbechanged", new String[]{AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel().toLowerCase(), formCompBean.getLabelName()}, formCompTreeObj.getLine());
                                    }
                                }
                            }
                            // For type 31 the start index cannot change once the field exists.
                            if (formCompType == 31 && ((AutoNumberComponentBean) (Object) formCompBean).getStartIndex() != ((AutoNumberComponentBean) (Object) oldFormCompBean).getStartIndex()) {
                                throw new PopulateException("autoNumberFieldsNoUpd", new String[]{formCompBean.getLinkName(), delugeFormBean.getFormLinkName()}, formCompTreeObj.getLine());
                            }
                            if (formCompType == 25 && ((ExternalComponentBean) (Object) formCompBean).getExternalModule() != ((ExternalComponentBean) (Object) oldFormCompBean).getExternalModule()) {
                                throw new PopulateException("moduleChangeErrMsg", formCompTreeObj.getLine());
                            }
                            // An integration field may not be pointed at another data source.
                            if ((formCompType == 37 || formCompBean.isIntegrationComponent()) && !((IntegrationComponentBean) formCompBean).getDataSourceLinkName().equals(((IntegrationComponentBean) oldFormCompBean).getDataSourceLinkName())) {
                                throw new ApplicationException("integfield.modifyvalue", formCompTreeObj.getLine());
                            }
                            if (formCompBean.getZiaType() != null) {
                                // Zia fields keep their Zia type and base field. Type 1 also keeps
                                // its dependent fields and training criteria.
                                if (formCompBean.getZiaType() != oldFormCompBean.getZiaType()) {
                                    throw new PopulateException("ziaFieldPropertyNoUpd", new String[]{"fieldtype", formCompLinkName}, formCompTreeObj.getLine());
                                }
                                if (!formCompBean.getBaseField().equals(oldFormCompBean.getBaseField())) {
                                    throw new PopulateException("ziaFieldPropertyNoUpd", new String[]{"basefield", formCompLinkName}, formCompTreeObj.getLine());
                                }
                                if (formCompBean.getZiaType().intValue() == 1) {
                                    if (!formCompBean.getDependentFields().equals(oldFormCompBean.getDependentFields())) {
                                        throw new PopulateException("ziaFieldPropertyNoUpd", new String[]{"supportingfield", formCompLinkName}, formCompTreeObj.getLine());
                                    }
                                    // Training criteria must be absent in both versions or equal.
                                    // Adding or removing them counts as a change and is rejected.
                                    if (oldFormCompBean.getTrainingCriteria() != null || formCompBean.getTrainingCriteria() != null) {
                                        if (oldFormCompBean.getTrainingCriteria() == null || formCompBean.getTrainingCriteria() == null || !formCompBean.getTrainingCriteria().equals(oldFormCompBean.getTrainingCriteria())) {
                                            throw new PopulateException("ziaFieldPropertyNoUpd", new String[]{"fieldtype", formCompLinkName}, formCompTreeObj.getLine());
                                        }
                                    }
                                }
                            }
                            // Reached only when every check passed. The component becomes an
                            // update and is no longer treated as an add.
                            formCompBean.setAdd(false);
                            formCompBean.setIsUpdate(true);
                            // Under new population, script components keep their lazy flag and all
                            // other components lose it. Under old population every updated
                            // component loses it.
                            if (!(formCompBean instanceof ScriptComponentBean)) {
                                if (BusinessUtil.isNewPopulation()) {
                                    formCompBean.setLazyComponent(false);
                                }
                            }
                            if (!BusinessUtil.isNewPopulation()) {
                                formCompBean.setLazyComponent(false);
                            }
                            // Group form components are flagged as updated but are not placed in
                            // the modified set.
                            if (!((FormComponentBean) formCompBean).isGroupFormComponent()) {
                                delugeFormBean.addModifiedFormComps(formCompBean);
                            }
                        }
                    }
                }
                // Handles components flagged as added or absent from the old form, except default
                // fields and type 26. A renamed component is matched through its old label name,
                // so it is not treated as new.
                if ((formCompBean.isAdd() || !oldDelugeFormBean.hasFormComponent(exLabelName)) && !PopulationUtil.isDefaultField(formCompLinkName) && formCompType != 26) {
                    if (formCompBean.getDisplayName().length() > 200) {
                        throw new PopulateException("fieldDispLength", formCompTreeObj.getLine());
                    }

                    // Third-party forms never add fields. A new field is recorded as an update
                    // only when it appears in the definition with visibility type 3, and it must
                    // then name a data source field.
                    if (delugeFormBean.getIsThirdPartyForm()) {
                        formCompBean.setAdd(false);
                        if (formCompBean.isFieldAvailableInDefinition() && formCompBean.getvisibilityType().intValue() == 3) {
                            if (org.apache.commons.lang.StringUtils.isEmpty(formCompBean.getDataSourceFieldLinkName())) {
                                throw new ApplicationException("integform.newfield", formCompTreeObj.getLine());
                            }
                            formCompBean.setIsUpdate(true);
                            delugeFormBean.addModifiedFormComps(formCompBean);
                        }
                    } else {
                        // On ordinary forms a new component is an add, not an update.
                        formCompBean.setAdd(true);
                        formCompBean.setIsUpdate(false);
                        if (!((FormComponentBean) formCompBean).isGroupFormComponent()) {
                            delugeFormBean.addModifiedFormComps(formCompBean);
                        }
                    }
                }

                // A lookup may show at most four display fields, unless the existing one already shows more
                if (isFromAppIDE && formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isIntegrationComponent()) {
                    int numofDispFields = 0;
                    Iterator<CommonTree> iter = null;
                    // If the old lookup already shows more than four fields, the new one is not
                    // limited. For example, old 6 and new 7 passes, while old 3 and new 5 is
                    // rejected. A lookup missing from the old form counts as 0 and is checked.
                    if (oldDelugeFormBean.hasFormComponent(exLabelName)) {
                        iter = ((RelatedFormComponentBean) oldDelugeFormBean.getFormComponentBean(exLabelName)).getDisplayFormatTree().getChildren().iterator();
                        while (iter.hasNext()) {
                            // Children of token type 753 are not counted as display fields.
                            if (iter.next().getType() != 753) {
                                numofDispFields += 1;
                            }
                        }
                    }
                    if (numofDispFields <= 4) {
                        numofDispFields = 0;
                        iter = ((RelatedFormComponentBean)formCompBean).getDisplayFormatTree().getChildren().iterator();
                        while (iter.hasNext()) {
                            if (iter.next().getType() != 753) {
                                numofDispFields += 1;
                            }
                        }
                        if (numofDispFields > 4) {
                            throw new ApplicationException("maxLookupDisplayFieldsExceeded", new String[]{formCompBean.getLabelName(), formCompBean.getFormBean().getFormLinkName()}, formCompTreeObj.getLine());
                        }
                    }
                }

            }
        }
        // Runs after the loop, so the modified set is complete. A type 1 Zia field that was not
        // itself modified is still marked for update when its base field is in the modified set.
        for (FormComponentBean frmCompBean: formComponentHash.values()) {
            if (frmCompBean.getZiaType() != null && frmCompBean.getZiaType().intValue() == 1 && !delugeFormBean.getModifiedFormComps().containsKey(frmCompBean.getLabelName()) && delugeFormBean.getModifiedFormComps().containsKey(frmCompBean.getBaseField())) {
                frmCompBean.setAdd(false);
                frmCompBean.setIsUpdate(true);
                delugeFormBean.addModifiedFormComps(frmCompBean);

            }
        }
        if (internalFields.size() > 0) {
            for (int rmInd =0; rmInd < internalFields.size(); rmInd++) {
                formComponentHash.remove(internalFields.get(rmInd));
            }
        }
        // Runs last, only after every component check has passed.
        TemplatesUtil.checkPrintTemplatesDS(formTree, oldFormTree);
    }

	/**
	 * Returns the LABELCONTENT of the first attribute child whose LABEL matches the property
	 * label, or null if none match. Every such child must carry a LABEL, or toString throws.
	 */
	private static Object getValueForFieldProperty(DelugeFormComponentBean formCompBean, AppSyntax.FIELD_PROPERTY property) {
		CommonTree fieldTree = formCompBean.getFormCompTree();
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				if (label.equals(property.getLabel())) {
						return attributeEntity.get("LABELCONTENT");
				}
			}
		}
		return null;
	}  
  
	/**
	 * Handles only form and custom schedule trees and returns null for any other tree. The
	 * resulting symbol tables are stored on the tree and bean for later steps.
	 */
	public WorkFlowSymbolTable validateSchedule(CommonTree scheduleTree) throws Exception {
		if (scheduleTree instanceof FormScheduleTree) {
			FormScheduleBean formScheduleBean = ((FormScheduleTree) scheduleTree).getClientObject();
			String formLinkName = formScheduleBean.getFormLinkName();
			// The form must exist in the app. Its bean is set on the schedule before the workflow
			// is validated against it.
			if (!symTable.hasForm(formLinkName)) {
					throw new PopulateException("formNotExistInApp", formLinkName, -1);
			}
			FormBean formBean = (FormBean) symTable.getNView(formLinkName);
			formScheduleBean.setFormBean(formBean);
			WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(formScheduleBean.getWorkflowTree(), (NView) formBean, 101);
			// Criteria are optional. Without them no criteria symbol table is set.
			if (formScheduleBean.getCriteriaTree() != null) {
				WorkFlowSymbolTable CriteriaSymTable = validateCriteria(formScheduleBean.getCriteriaTree(), (NView) formBean);
				formScheduleBean.setCriteriaSymTable(CriteriaSymTable);
			}
			((FormScheduleTree) scheduleTree).setWfSymTable(wfSymTable);
			return wfSymTable;
		} else if (scheduleTree instanceof CustomScheduleTree) {
			CustomScheduleTree customSchTree = (CustomScheduleTree) scheduleTree;
			CustomScheduleBean customScheduleBean = customSchTree.getClientObject();
			// A start that does not match yyyy-MM-dd makes parse throw a ParseException, which
			// propagates.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date date = formatter.parse(customSchTree.getTimeDetail());
			int day = Integer.valueOf(date.getDay());
			if (day > 31) {
				throw new PopulateException("scheduleNotValidDay", customSchTree.getLine());
			}
			int month = Integer.valueOf(date.getMonth());
			if (month > 12) {
				throw new PopulateException("scheduleNotValidMonth", customSchTree.getLine());
			}
			Integer.valueOf(date.getYear()).intValue();
			// The raw time string is stored, not the parsed Date.
			customScheduleBean.setStartDate(customSchTree.getTimeDetail());
			WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(customScheduleBean.getWorkflowTree(), null, 102);
			((CustomScheduleTree) scheduleTree).setWfSymbolTable(wfSymTable);
			return wfSymTable;
		}
		return null;
	}

	public WorkFlowSymbolTable validateFormScheduleCriteriaMigration(CommonTree criteriaTree, DelugeFormBean formBean) throws Exception {
		WorkFlowSymbolTable CriteriaSymTable = validateCriteria(criteriaTree, formBean);
		return CriteriaSymTable;
	}

	public WorkFlowSymbolTable validateFormScheduleMigration(CommonTree workflowTree, DelugeFormBean formBean) throws Exception {
		WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(workflowTree, formBean, 101);
		return wfSymTable;
	}

	public WorkFlowSymbolTable validateCustomScheduleMigration(CommonTree worklowTree) throws Exception {
		WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(worklowTree, null, 102);
		return wfSymTable;
	}
	
	/**
	 * Uses workflowValidator when it is set, otherwise validateWF. Without a form, the
	 * workflowValidator path calls the overload that takes no form.
	 */
	public WorkFlowSymbolTable validateScheduleWorkflow(CommonTree workflowTree, NView formBean, int actionType) throws Exception {
		WorkFlowSymbolTable wfSymTable = null;
		if (workflowValidator != null) {
			wfSymTable = formBean == null ? workflowValidator.validate(workflowTree, actionType) : workflowValidator.validate(workflowTree, formBean, actionType);
		} else {
			wfSymTable = validateWF.validate(workflowTree, formBean, actionType);
		}
		return wfSymTable;
	}

	/**
	 * The schedule's form bean must already be set, and the start date must name a component of
	 * it.
	 */
	public void validateFormSchedule(FormScheduleBean fsBean) throws Exception {
		NView frmSymbol = (NView) fsBean.getFormBean();
		NViewComponent startField = frmSymbol.getNViewCompDetail(fsBean.getStartDate());
		// Ignoring due time is allowed only on a type 10 start field. The delay then needs a real
		// hour and minute, e.g. "07" and "30" pass while "24" is rejected.
		if ((startField.getComponentType().intValue() != 10) && (fsBean.isIgnoreDueTime())) {
			throw new PopulateException("scheduleInvalidtime");
		}
		if (fsBean.isIgnoreDueTime()) {
			if ((fsBean.getDelayHour().equals("hh")) || (fsBean.getDelayMin().equals("mm"))) {
				throw new PopulateException("scheduleInvalidHour");
			}
			// Non-numeric values throw NumberFormatException rather than PopulateException.
			int hour = Integer.parseInt(fsBean.getDelayHour());
			int minute = Integer.parseInt(fsBean.getDelayMin());
			if ((hour < 0) || (hour > 23) || (minute < 0) || (minute > 59)) {
				throw new PopulateException("scheduleInvalidHour");
			}
		}
		String startDelay = fsBean.getDelayWhen();
		// The delay must be one of five constants. Null is rejected too, since equals is called on
		// the literals.
		if ((!"after".equals(startDelay)) && (!"before".equals(startDelay)) && (!"none".equals(startDelay)) && (!"after_field".equals(startDelay)) && (!"before_field".equals(startDelay))) {
			throw new PopulateException("scheduleInvaliddelayConstant", fsBean.getDelayWhen(), -1);
		}
		// The finish constant is checked only for recurring schedules that have an end date.
		if ((fsBean.isRecurring()) && (fsBean.getEndDate() != null)) {
			String finishDelay = fsBean.getFinishWhen();
			if ((!"after".equals(finishDelay)) && (!"before".equals(finishDelay)) && (!"none".equals(finishDelay)) && (!"after_field".equals(finishDelay)) && (!"before_field".equals(finishDelay))) {
				throw new PopulateException("scheduleInvaliddelayConstant", fsBean.getFinishWhen(), -1);
			}
		}
		// A script of only whitespace counts as empty.
		if ((fsBean.getWorkflowString() == null) || (fsBean.getWorkflowString().trim().isEmpty())) {
			throw new PopulateException("scheduleInvalidScript");
		}
	}

	public void validateCustomSchedule(CustomScheduleBean csBean) throws Exception {
		// "hh" and "mm" are the unset placeholders. Seconds are not checked.
		if ((csBean.getHours().equals("hh")) || (csBean.getMinutes().equals("mm"))) {
			throw new PopulateException("scheduleInvalidHour");
		}
		// Builds e.g. "<start> 09:30:00" and parses it with the app date format plus " HH:mm:ss"
		// in the app time zone. A null result is rejected.
		Date startDate = ScheduleUtil.getDateAndTimeObject(csBean.getStartDate() + " " + csBean.getHours() + ":" + csBean.getMinutes() + ":" + csBean.getSeconds(), symTable.getDateFormat() + " HH:mm:ss", symTable.getTimeZone());
		if (startDate == null) {
			throw new PopulateException("scheduleInvalidDate");
		}
		if ((csBean.getWorkflowString() == null) || (csBean.getWorkflowString().trim().isEmpty())) {
			throw new PopulateException("scheduleInvalidScript");
		}
	}
	
	/**
	 * Appends to the buffer. Type 753 adds unquoted literal text. Types 27 and 188 add
	 * ${child.grandchild} without a field check. Any other node must be a field on the form and
	 * adds e.g. "${Email}".
	 */
	public static void validateAndGetTemplate(FormBean frmBean, CommonTree templateTree, StringBuffer templateBuffer) throws Exception {
		if (templateTree.getType() == 753) {
			templateBuffer.append(ValidateTree.removeQuotes(templateTree.getText()));
		} else if ((templateTree.getType() != 27) && (templateTree.getType() != 188)) {
			String fieldLinkName = templateTree.getText();
			if (!frmBean.hasFormComponent(fieldLinkName)) {
				throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, templateTree.getLine());
			}
			templateBuffer.append("${" + fieldLinkName + "}");
		} else {
			templateBuffer.append("${" + templateTree.getChild(0).getText()).append(".").append(templateTree.getChild(0).getChild(0).getText() + "}");
		}
	}
  
	/**
	 * Joins each child's output with commas and no leading comma. A tree with no children appends
	 * nothing.
	 */
	public static void validateEmailAddresses(FormBean frmBean, CommonTree templateTree, StringBuffer templateBuffer) throws Exception {
		for (int index = 0; index < templateTree.getChildCount(); index++) {
			if (index != 0) {
				templateBuffer.append(",");
			}
			validateAndGetTemplate(frmBean, (CommonTree) templateTree.getChild(index), templateBuffer);
		}
	}
	
	/**
	 * The form is required. The zeroth step is validated first, then the optional base criteria,
	 * then the approve and reject workflows of each step.
	 */
	public void validateApprovalWorkflow(ApprovalBean approvalBean) throws Exception {
		if (approvalBean.getFormBean() == null) {
			throw new ApplicationException("formNameExpected", approvalBean.getApprovalLinkName(), -1);
		}
		approvalBean.setAppLinkName(symTable.getAppLinkName());
		validateAppWorkflow(approvalBean.getZerothStepActionBean());
		if (approvalBean.getWfBaseCriteria() != null) {
			WorkFlowSymbolTable wfSymTable = validateCriteria(approvalBean.getWfBaseCriteria(), approvalBean.getFormBean());
			approvalBean.setWfBaseCriteriaSymTable(wfSymTable);
		}
		if (!approvalBean.getApprovalSteps().isEmpty()) {
			for (ApprovalBean.ApprovalStepBean eachLevel : approvalBean.getApprovalSteps()) {
				ApprovalBean.ApprovalStepActionBean approvedActionWf = eachLevel.getApproveStepActionBean();
				ApprovalBean.ApprovalStepActionBean rejectedActionWf = eachLevel.getRejectStepActionBean();
				// A step naming a field requires that field on the form, and it must be a system
				// lookup.
				if (eachLevel.getFormComponentLinkName() != null) {
					if (!approvalBean.getFormBean().hasFormComponent(eachLevel.getFormComponentLinkName())) {
						throw new ApplicationException("fieldNotExistInForm", new String[]{eachLevel.getFormComponentLinkName(), approvalBean.getFormBean().getFormLinkName()}, -1);
					}
					if (!((DelugeFormComponentBean) approvalBean.getFormBean().getFormComponentBean(eachLevel.getFormComponentLinkName())).isSystemLookup()) {
						throw new ApplicationException("User field expected ", -1);
					}
				}
				validateAppWorkflow(approvedActionWf);
				validateAppWorkflow(rejectedActionWf);
			}
		}
	}	
	
	public void validateAppWorkflow(AppWorkflowBean appWFBean) throws Exception {
		LOGGER.log(Level.SEVERE,"VALIDATION FRO APP WORKFLOW STARTED FOR ::::: {0}",new Object[]{appWFBean.getWorkflowLinkName()});
		// Every type except 4 must have a form. Type 4 also skips the third-party check.
		if ((appWFBean.getType().intValue() != 4) && (appWFBean.getFormBean() == null)) {
			throw new ApplicationException("formNameExpected", appWFBean.getWorkflowLinkName(), -1);
		}
		// Third-party forms accept only type 8 workflows, unless AppScriptUtil.isADLMPublish is
		// set.
		if ((appWFBean.getType().intValue() != 4) && (appWFBean.getFormBean().getIsThirdPartyForm())) {
			if ((appWFBean.getType().intValue() != 8) && (!AppScriptUtil.isADLMPublish.get())) {
				throw new ApplicationException("integform.noworkflowsupport", appWFBean.getFormBean().getFormLinkName(), -1);
			}
		}
		// The button must exist on the form. The resolved button bean is then attached to the
		// workflow.
		if (appWFBean.getType().intValue() == 6) {
			if (!appWFBean.getFormBean().hasButton(((FormWorkflowBean) appWFBean).getBtnLinkName())) {
				throw new ApplicationException("fieldNotExistInForm", new String[]{((FormWorkflowBean) appWFBean).getBtnLinkName(), appWFBean.getFormBean().getFormLinkName()}, -1);
			}
			ButtonComponentBean btnComp = appWFBean.getFormBean().getButton(((FormWorkflowBean) appWFBean).getBtnLinkName());
			((FormWorkflowBean) appWFBean).setBtnBean(btnComp);
		}
		// Types 3 and 4 are cast to ScheduleWorkflowBean and given the app link name before their
		// optional base criteria are validated.
		if ((appWFBean.getType().intValue() == 4) || (appWFBean.getType().intValue() == 3)) {
			((ScheduleWorkflowBean) appWFBean).setAppLinkName(symTable.getAppLinkName());
			if (appWFBean.getWfBaseCriteria() != null) {
				WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
				appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
			}
		}
		// Payment workflows validate their success and failure groups here instead of the generic
		// workflow groups in the else branch.
		if (appWFBean.getType().intValue() == 7) {
			((PaymentWorkflowBean) appWFBean).getPaymentField();
			if (appWFBean.getWfBaseCriteria() != null) {
				WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
				appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
			}
			List<PaymentWorkflowBean.PaymentSuccess> listOfPaymentSuccessGroups = ((PaymentWorkflowBean) appWFBean).getPaymentSuccessGroups();
			List<PaymentWorkflowBean.PaymentFailure> listOfPaymentfailureGroups = ((PaymentWorkflowBean) appWFBean).getPaymentFailureGroups();
			if (!listOfPaymentSuccessGroups.isEmpty()) {
				for (PaymentWorkflowBean.PaymentSuccess eachGroup : listOfPaymentSuccessGroups) {
					validateAppWorkflowGroup(eachGroup, appWFBean);
				}
			}
			if (!listOfPaymentfailureGroups.isEmpty()) {
				for (PaymentWorkflowBean.PaymentFailure eachGroup : listOfPaymentfailureGroups) {
					validateAppWorkflowGroup(eachGroup, appWFBean);
				}
			}
			String paymentConnectionLinkName = ((PaymentWorkflowBean) appWFBean).getPaymentConnection();
			// The symbol table must be a DelugeAppBean here, since connections, the app ID and the
			// IDE flag are read from it.
			DelugeAppBean appBean = (DelugeAppBean) symTable;
			if (paymentConnectionLinkName != null) {
				// With an app-level connection map, the name is checked against that map and the
				// payment context. Otherwise it is looked up in the account through
				// ConnectionUtil.
				if (appBean.getConnections() != null) {
					try {
						validateConnectionAvailabiltyAndContext(appBean, paymentConnectionLinkName, IntegrationContext.TaskService.PAYMENT_WORKFLOW);   
					} catch (IntegrationDelugeException ex) {
						// Only a missing connection and a service mismatch become errors. Any
						// other integration error falls through, and the connection from the map
						// is still attached below.
						switch(ex.getIntegrationError()) {
							case CONNECTION_NOT_FOUND:
								throw new ApplicationException("paymentworkflow.connectionnotfound",-1);
							
							case CONNECTION_MISMATCH_FOR_CONTEXT:
								// Fetched again only to put the connector's display name into the
								// error.
								ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(paymentConnectionLinkName);
								throw new ApplicationException("paymentworkflow.unsupportedserviceconnection",new String[] {paymentConnectionLinkName,connectionInfo.getConnector().getDisplayName()},-1);
							
							default:
								break;
						}
					}
					((PaymentWorkflowBean)appWFBean).setConnectionInfo((ConnectionInfo)appBean.getConnections().get(paymentConnectionLinkName));
				} else {
					// An account connection that cannot be found is only logged. Validation then
					// goes on with no connection info set on the workflow.
					if(ConnectionUtil.isConnectionAvailable(paymentConnectionLinkName)) {
						// The live connection check runs only for apps coming from the IDE. Other
						// callers get the link name attached without it.
						if(appBean.isFromAppIDE()){
							try {
								IntegrationUtil.validateConnection(appBean.getAppID(),ZCConnection.getInstance(paymentConnectionLinkName),false , true);
							} catch (ValidationException ex) {
								throw new ApplicationException(getValidationError(ex),ex.getArguments(null),-1);
							}
						}
						// Only the link name is filled in on this ConnectionInfo.
						ConnectionInfo connectionInfo = new ConnectionInfo();
						connectionInfo.setLinkName(paymentConnectionLinkName);
						((PaymentWorkflowBean)appWFBean).setConnectionInfo(connectionInfo);
					} else {
						LOGGER.log(Level.SEVERE, "Connection not found for provided link name in account. Connection Link Name : {0}", paymentConnectionLinkName);
					}
				}
			}
			// Runs after the connection block. If the app declares a connection map, a payment
			// workflow with no connection name fails. With neither a map nor a name, nothing is
			// required.
			if (paymentConnectionLinkName == null && ((DelugeAppBean) symTable).getConnections() != null) {
				throw new ApplicationException("paymentworkflow.connectionnotfound",-1);
			}
		} else if ((appWFBean.getWorkflowGroups() != null) && (!appWFBean.getWorkflowGroups().isEmpty())) {
			for (AppWorkflowBean.AppWorkflowGroupBean eachGroup : appWFBean.getWorkflowGroups()) {
				validateAppWorkflowGroup(eachGroup, appWFBean);
			}
		}
	}

	/**
	 * checks the group criteria, then each action by its task type, and stops at the first action
	 * that fails with an ApplicationException or PopulateException. Valid actions are rewritten in
	 * place with resolved names, ids and symbol tables. Actions before a failing one keep those
	 * changes. Task types other than 7, 8, 16, 17, 20, 21 and 22 pass unchecked.
	 */
	public void validateAppWorkflowGroup(AppWorkflowBean.AppWorkflowGroupBean group, AppWorkflowBean appWFBean) throws Exception 
	{
		// a group with no criteria gets no criteria symbol table.
		if(group.getGroupCriteriaTree()!=null) 
		{
			WorkFlowSymbolTable wfSymTable = validateCriteria(group.getGroupCriteriaTree(), appWFBean.getFormBean());
			group.setGroupCriteriaWfsymtable(wfSymTable);
		}
		List<TaskBuilderForm> actions = group.getWorkflowActions();
		for(TaskBuilderForm taskBuilderForm : actions) 
		{
			// workflow type 4 checks only the report attachment and type 3 also checks file
			// attachments. Only other workflow types check the record summary template.
			if(taskBuilderForm.getTaskType().intValue() == 7) 
			{
				
				DelugeFormBean formBean = appWFBean.getFormBean();
				String recordSummary = taskBuilderForm.getRecordSummary();
				if(appWFBean.getType().intValue() == 4)
				{
					String reportLinkName = taskBuilderForm.getReportAttachment();
					// a null report means none is attached. A given name passes if it is either a
					// view or a report.
					if(reportLinkName!=null && !symTable.hasView(reportLinkName) && !symTable.hasReports(reportLinkName)) 
					{
						throw new ApplicationException("ViewNotExistInApp", reportLinkName, taskBuilderForm.getDsLineNum());
					}
				}
				else if(appWFBean.getType().intValue() == 3) 
				{
					String reportLinkName = taskBuilderForm.getReportAttachment();
					if(reportLinkName!=null && !symTable.hasView(reportLinkName) && !symTable.hasReports(reportLinkName)) 
					{
						throw new ApplicationException("ViewNotExistInApp", reportLinkName, taskBuilderForm.getDsLineNum());
					}
					List<String> fieldAttachmentList = new ArrayList();
					if(taskBuilderForm.getFileAttachments() !=null && !taskBuilderForm.getFileAttachments().isEmpty()) {
						// entries are looked up exactly as split, so each must name a field of the
						// workflow's own form. A null or empty attachment string is left
						// unchanged.
						for(String eachField : taskBuilderForm.getFileAttachments().split(",")) 
						{
							if(!(formBean.hasFormComponent(eachField))) 
							{
								throw new ApplicationException("fieldNotExistInForm",new String[]{eachField,formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
							}
							// only file upload fields (component type 18) can be attached
							if(((DelugeFormComponentBean)formBean.getFormComponentBean(eachField)).getComponentType().intValue() != 18) 
							{
								throw new ApplicationException("only file upload fields are supported", taskBuilderForm.getDsLineNum());
							}
							// each field is wrapped as ${name} and repeats are dropped in
							// first-seen order, so "f1,f2,f1" is stored as "${f1},${f2}".
							if(!fieldAttachmentList.contains("${"+eachField+"}")) {
								fieldAttachmentList.add("${"+eachField+"}");
							}
						}
						taskBuilderForm.setFileAttachments(String.join(",", fieldAttachmentList));
					}
				}	
				else if(recordSummary != null && !recordSummary.isEmpty()) 
				{
					// a real template of the form wins even if it is named "_default" or
					// "_default1". Otherwise "_default" becomes "-default-" and "_default1"
					// becomes "default2", both inline, and any other unknown name is rejected. A
					// null or empty summary is not checked.
					if(!(formBean.hasTemplate(recordSummary))&&"_default".equals(recordSummary)==false && "_default1".equals(recordSummary)==false) 
					{
						throw new ApplicationException("templateNotExistInForm",new String[]{recordSummary,formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
					}
					else if(!(formBean.hasTemplate(recordSummary))&&"_default".equals(recordSummary)==true && "_default1".equals(recordSummary)==false)
					{
						taskBuilderForm.setRecordSummary("-default-");
						taskBuilderForm.setEmailTemplateStr("-default-");
						taskBuilderForm.setEmailTemplateType("as_Inline");
					}
					else if(!(formBean.hasTemplate(recordSummary))&&"_default".equals(recordSummary)==false && "_default1".equals(recordSummary)==true)
					{
						taskBuilderForm.setRecordSummary("default2");
						taskBuilderForm.setEmailTemplateStr("default2");
						taskBuilderForm.setEmailTemplateType("as_Inline");
					}					
				}
			
			} 
			else if(taskBuilderForm.getTaskType().intValue() == 21 || taskBuilderForm.getTaskType().intValue() == 20) {
				// types 20 and 21 share the field check below, and only 21 validates a criteria
				// tree first. The target form comes from the action, not from the workflow.
				String formLinkName = taskBuilderForm.getFormLinkName();
				DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean)symTable).getFormBean(formLinkName);
				List<String> fieldsList = Arrays.asList(taskBuilderForm.getSetField());
				if(taskBuilderForm.getTaskType().intValue() == 21) 
				{	
					WorkFlowSymbolTable wfSymTable = null;
					// when the target form differs from the workflow's own form, the criteria is
					// validated against both forms. Otherwise, or when the workflow has no form,
					// it is validated against the target alone.
					if((appWFBean.getFormBean() !=null && !formLinkName.equals(appWFBean.getFormBean().getFormLinkName()))) 
					{
						wfSymTable = validateCriteriaWithRefNView(taskBuilderForm.getCriteriaTree(), appWFBean.getFormBean(), frmBean);
					}
					else 
					{
						wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
					}
					taskBuilderForm.setWfSymtable(wfSymTable);
				}					
				for(Iterator fieldItr = fieldsList.iterator();fieldItr.hasNext();) 
				{
					String fieldLinkName = (String)fieldItr.next();
					// only the first dot splits. For "g.a.b", "g" must be a group field whose
					// group fields, keyed by label name, include "a.b".
					if(fieldLinkName.contains(".")) 
					{
						String parentField = fieldLinkName.substring(0,fieldLinkName.indexOf("."));
						if(frmBean.hasFormComponent(parentField) && frmBean.getFormComponentBean(parentField).isGroupField()) 
						{
							if(!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".")+1, fieldLinkName.length())))
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
							}
						}
						else 
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
						}
	
					} 
					else 
					{
						// an undotted name may be a plain component, a composite sub component or
						// a unique composite sub field.
						if(!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) 
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
						}
					}
				}
			}	
			else if(taskBuilderForm.getTaskType().intValue() == 22) {
				// type 22 validates only its criteria, with the same two-form rule as type 21.
				String formLinkName = taskBuilderForm.getFormLinkName();
				DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean)symTable).getFormBean(formLinkName);
				WorkFlowSymbolTable wfSymTable = null;
					if((appWFBean.getFormBean() !=null && !formLinkName.equals(appWFBean.getFormBean().getFormLinkName()))) 
					{
						wfSymTable = validateCriteriaWithRefNView(taskBuilderForm.getCriteriaTree(), appWFBean.getFormBean(), frmBean);
					}
					else 
					{
						wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
					}
					taskBuilderForm.setWfSymtable(wfSymTable);
			}
			else if(taskBuilderForm.getTaskType().intValue() == 17)
			{
				if(taskBuilderForm.getScriptType() == DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType.intValue()) 
				{
					String functionName = taskBuilderForm.getFnName();
					String nameSpace = taskBuilderForm.getNamespace();
					String appLinkName = taskBuilderForm.getFnAppLinkName();
					Hashtable<String, Object> functionDetail = null;
					SymbolTable customActBean = symTable;
					// look the function up in the named application first, falling back to the current one
					if (appLinkName != null)
					{
						if (((ApplicationBean) symTable).hasApplication(appLinkName)) 
						{
							customActBean = symTable.getParticipatingSymbolTable(appLinkName);
						}
					
						// when the named app participates but has no symbol table, the current app
						// is searched with the app name as a prefix. For example, app "a" with
						// namespace "n" searches "a.n".
						if(customActBean == null) 
						{
							nameSpace = appLinkName + "." + nameSpace;
							customActBean = symTable;
						}
					}
					// lookup order is the chosen table with the namespace first. Next, if the
					// namespace names a participating app, that app is searched with no namespace,
					// else the same table with no namespace. Last comes appLinkName, a dot and the
					// current namespace. The first hit ends the search.
					functionDetail = customActBean.getFunction(functionName, nameSpace);
					if(functionDetail==null) 
					{
						if (((ApplicationBean) symTable).hasApplication(nameSpace))
						{
							customActBean = symTable.getParticipatingSymbolTable(nameSpace);
							nameSpace = null;
						}
						functionDetail = customActBean.getFunction(functionName, null);
					}
					if(functionDetail==null)
					{
						nameSpace = appLinkName + "." + nameSpace;
						functionDetail = customActBean.getFunction(functionName, nameSpace );
					}
					// this error carries line -1 rather than the action's line.
					if(functionDetail ==null) {
						throw new PopulateException("functionNotExistInCurrentApp",-1);
					}

					// the app and namespace where the function was found are written back to the
					// action.
					taskBuilderForm.setFnAppLinkName(customActBean.getAppLinkName());
					taskBuilderForm.setNamespace(nameSpace);
					Hashtable<Integer, String> paramDetails =  (Hashtable)functionDetail.get("params");
					String[] argArray = taskBuilderForm.getArgumentList();
					// with a param map, the argument count must equal the param count, and passing
					// none counts as a mismatch. With no param map, any argument is a mismatch
					// reported as "0". No arguments and no params pass.
					if((argArray == null||argArray.length==0) && paramDetails!=null && paramDetails.size()>0) 
					{
						LOGGER.log(Level.SEVERE,"::::::::Parameter Mismatch for the Function::::::::::{0}",functionName);
						throw new PopulateException("numArgMismatch",new String[]{functionName, String.valueOf(paramDetails.size())},-1);

					}
					if(argArray != null && argArray.length>0) 
					{
						List<FormComponentBean> argFormCompBeanList = new ArrayList();
						DelugeFormComponentBean formCompBean = null;
						DelugeFormBean frmSymTable = appWFBean.getFormBean();
						if(paramDetails!=null && argArray.length != paramDetails.size()) 
						{
							throw new PopulateException("numArgMismatch",new String[]{functionName, String.valueOf(paramDetails.size())},-1);
						}
						if(argArray.length>0 && paramDetails==null) 
						{
							throw new PopulateException("numArgMismatch",new String[]{functionName, "0"},-1);
						}

						// params are keyed by 0-based position, matching the argArray index.
						for(int argInd=0;argInd<argArray.length;argInd++) 
						{
							String compName = argArray[argInd];
							String argType = paramDetails.get(argInd);
							// an argument must be a field, composite sub component or unique
							// composite sub field of the workflow's own form, or that form's link
							// name.
							if(!frmSymTable.hasFormComponent(compName) && !frmSymTable.hasCompositeSubComponents(compName) && !compName.equals(frmSymTable.getFormLinkName()) && !frmSymTable.hasUniqueCompositeSubFieldComponent(compName)) 
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{compName, frmSymTable.getFormLinkName()},taskBuilderForm.getDsLineNum());
							}
							else if(compName.equals(frmSymTable.getFormLinkName()) && (!(argType.equals(compName)) && frmSymTable.hasFormComponent(compName) == false)) 
							{
								throw new PopulateException("expectingDatatype", new String[]{compName, argType}, -1);
							}
	
							// the form link name stands for the record and is replaced by "ID" in
							// the action's argument array. This happens even if a field shares
							// that name.
							if(compName.equals(frmSymTable.getFormLinkName())) 
							{
								formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean("ID");
								argArray[argInd] = "ID";
							}
							else 
							{
								// lookup precedence is composite sub component, then unique
								// composite sub field, then plain component.
								if(frmSymTable.hasCompositeSubComponents(compName)) 
								{	
									formCompBean = (DelugeFormComponentBean)frmSymTable.getCompositeSubComponentsMap().get(compName);
								}
								else if(frmSymTable.hasUniqueCompositeSubFieldComponent(compName)) 
								{
									formCompBean = (DelugeFormComponentBean)frmSymTable.getUniqueCompositeSubFieldComponentsMap().get(compName);
								}
								else 
								{
									formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean(compName);
								}
								String foundDataType = formCompBean.getDataType();
								// a field whose type is neither a Deluge type nor a subform is
								// checked by the data type of the field it refers to.
								if(OperatorConstants.isDelugeType(foundDataType) == false && formCompBean.isSubForm()==false) 
								{
									foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
								}
								// list-typed fields are accepted for any param type. All other
								// types must match exactly.
								if(!(argType.equals(foundDataType)) && FunctionsUtil.isList(foundDataType) == false) 
								{
									throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, taskBuilderForm.getDsLineNum());
								}
							}
							argFormCompBeanList.add(formCompBean);
						}
					}					
				}
				if(taskBuilderForm.getWfTree() != null)
				{
					WorkFlowSymbolTable wfSymtable = null;
					
					int customProcessWfType = taskBuilderForm.getScriptType();
					// type 5 workflows validate their script as custom process type 2, whatever
					// the action's script type.
					if(appWFBean.getType().intValue() == 5)
					{
						customProcessWfType =  2;
					}
					if(19 == customProcessWfType)
					{
						// the last argument is 102 when the workflow has no form and 101
						// otherwise.
						wfSymtable =  validateScheduleWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), appWFBean.getFormBean() == null ? 102 : 101);
					}
					else if(RestrictionUtil.isSubFormAction(customProcessWfType))
					{
						wfSymtable = workflowValidator.validate(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), customProcessWfType,taskBuilderForm.getFormCompLinkName());
					}
					else 
					{
						wfSymtable = workflowValidator.validate(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), customProcessWfType);	
					}
					taskBuilderForm.setWfSymtable(wfSymtable);
				}
			}
			else if(taskBuilderForm.getTaskType().intValue() == 16) 
			{
				// service and connector are resolved only when the action has no service name yet.
				// A preset name skips the connection checks and goes straight to the field
				// mapping.
				String serviceName = taskBuilderForm.getServiceName();
				String moduleName = taskBuilderForm.getModuleLinkName();
				if(serviceName == null) 
				{
					ZCConnector connector = null;
					DelugeAppBean appBean = (DelugeAppBean)symTable;
					// without an app connection map, the connection is fetched by link name, or by
					// the action's system service when no link name is given. Only from the app
					// IDE is a missing system service connection created and the connection
					// validated.
					if(appBean.getConnections() == null) 
					{
						String connectionLinkName = taskBuilderForm.getConnectionName();
						ZCConnection connection = null;
						try {
							if(connectionLinkName == null) 
							{
								Connections.SystemService systemService = taskBuilderForm.getSystemService();
								connection = ZCConnection.getInstance(systemService);
								if(appBean.isFromAppIDE()) 
								{
									if(connection == null) 
									{
										connection = ConnectionUtil.createIfNotExist(systemService);
									}
								}
							}
							else 
							{
								connection = ZCConnection.getInstance(connectionLinkName);
							}
						}
						catch(Exception ex) 
						{
							// any failure while fetching is reported as connection not found.
							LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Integration action", ex);
							throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
						}
						
						if(appBean.isFromAppIDE())
						{
							try
							{
								IntegrationUtil.validateConnection(appBean.getAppID(), connection, false, true);
							}
							catch (ValidationException exception) 
							{
								throw new ApplicationException(getValidationError(exception), exception.getArguments(null), taskBuilderForm.getDsLineNum());
							}
						}
						
						connector = connection.getConnector();
						taskBuilderForm.setConnectionId(connection.getConnectionId());
					} 
					else 
					{
						ConnectionInfo connectionInfo = null;
						String connectionLinkName = taskBuilderForm.getConnectionName();
						Connections.SystemService systemService = taskBuilderForm.getSystemService();
						// an internal system service with no connection name uses that service's
						// public connector and needs no app connection.
						if(connectionLinkName == null && systemService != null && taskBuilderForm.isInternalService()) 
						{
							connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
						}
						else 
						{
							try 
							{ 
								validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.WORKFLOW_ACTION);
								connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
								connector = connectionInfo.getConnector();
							} 
							catch(IntegrationDelugeException ex) 
							{
								// only a context mismatch and a missing connection are reported
								// here. Other integration errors fall through with connector still
								// null.
								switch(ex.getIntegrationError()) 
								{
									case CONNECTION_MISMATCH_FOR_CONTEXT: 
										connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
										throw new ApplicationException("integworkflow.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
									case CONNECTION_NOT_FOUND:
										throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
									default:
										break;
								}
							}
						}
					}
	
					assertConnectionForIntegrationAction(taskBuilderForm, connector);
					
					// the connector's display name replaces serviceName, which selects the service
					// field list below.
					serviceName = connector.getDisplayName();
					taskBuilderForm.setServiceName(connector.getDisplayName());
					taskBuilderForm.setConnectorId(connector.getVersionId());
					taskBuilderForm.setConnectorLinkName(connector.getLinkName());
					if(!ModuleUtil.isValidModule(connector, moduleName)) 
					{
						throw new ApplicationException("integworkflow.invalidmodule", moduleName, taskBuilderForm.getDsLineNum());
					}
				}
				
				// taskFieldDetails maps service field names to form field link names. Every
				// mandatory service field must be mapped, while other service fields are optional
				// and unmapped ones are skipped. Each mapped form field is checked by the same
				// rules as types 20 and 21.
				JSONObject taskFieldDetails = taskBuilderForm.getFieldJson();
				JSONObject fieldDetails = com.zoho.creator.integration.IntegrationUtil.getMandAndOtherFields(serviceName, moduleName);
				Iterator mandatoryFieldDetails = ((JSONArray)fieldDetails.get("mandatoryFields")).iterator();
				Iterator otherFieldDetails = ((JSONArray)fieldDetails.get("otherFields")).iterator();
				
				// fields are checked on the workflow's own form, so this task type needs a
				// workflow with a form bean.
				String formLinkName = appWFBean.getFormBean().getFormLinkName();
				DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean)symTable).getFormBean(formLinkName);
				
				ArrayList<String> mandApiFields = new ArrayList();
				ArrayList<String> mandFormFields = new ArrayList();
				ArrayList<String> otherApiFields = new ArrayList();
				ArrayList<String> otherFormFields = new ArrayList();
				while(mandatoryFieldDetails.hasNext()) 
				{
					String mandatoryField = (String)mandatoryFieldDetails.next();
					mandApiFields.add(mandatoryField);
					if(!taskFieldDetails.has(mandatoryField)) 
					{
						throw new PopulateException("mandatoryFieldNotExist", mandatoryField, taskBuilderForm.getDsLineNum());
					}
					String fieldLinkName = (String)taskFieldDetails.get(mandatoryField);
					mandFormFields.add(fieldLinkName);
					if(fieldLinkName.contains(".")) 
					{
						String parentField = fieldLinkName.substring(0,fieldLinkName.indexOf("."));
						if(frmBean.hasFormComponent(parentField) && frmBean.getFormComponentBean(parentField).isGroupField()) 
						{
							if(!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".")+1, fieldLinkName.length())))
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
							}
						} 
						else 
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
						}
					} 
					else 
					{
						if(!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) 
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName, frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
						}
					}
				}
				while(otherFieldDetails.hasNext()) 
				{
					String otherField = (String)otherFieldDetails.next();
					if(!taskFieldDetails.has(otherField)) 
					{
						continue;
					}
					String fieldLinkName = (String)taskFieldDetails.get(otherField);
					otherApiFields.add(otherField);
					otherFormFields.add(fieldLinkName);
					if(fieldLinkName.contains(".")) 
					{
						String parentField = fieldLinkName.substring(0,fieldLinkName.indexOf("."));
						if(frmBean.hasFormComponent(parentField) && frmBean.getFormComponentBean(parentField).isGroupField()) 
						{
							if(!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".")+1, fieldLinkName.length())))
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
							}
						} 
						else 
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
						}
					} 
					else 
					{
						if(!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) 
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName, frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
						}
					}
				}
				
				// each API array is parallel to its form array, so index i pairs a service field
				// with its form field, in the order the service lists them.
				taskBuilderForm.setMandApiFields(mandApiFields.toArray(new String[mandApiFields.size()]));
				taskBuilderForm.setMandFormFields(mandFormFields.toArray(new String[mandFormFields.size()]));
				taskBuilderForm.setOtherApiFields(otherApiFields.toArray(new String[otherApiFields.size()]));
				taskBuilderForm.setOtherFormFields(otherFormFields.toArray(new String[otherFormFields.size()]));
			}
			else if(taskBuilderForm.getTaskType().intValue() == 8)
			{
				// an action without a connection name is not checked here.
				String connectionLinkName = taskBuilderForm.getConnectionName();
				DelugeAppBean appBean = (DelugeAppBean)symTable;
				if(connectionLinkName != null)
				{
					// with an app connection map, the connection must exist there and serve
					// notifications, and its ConnectionInfo is kept on the action.
					if(appBean.getConnections() != null) 
					{
						try 
						{
							validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
						}
						catch(IntegrationDelugeException ex) 
						{
							switch(ex.getIntegrationError()) 
							{
								case CONNECTION_MISMATCH_FOR_CONTEXT: 
									ConnectionInfo connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
									throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
								case CONNECTION_NOT_FOUND:
									throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
								default:
									break;
							}
						}
						ConnectionInfo connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
						taskBuilderForm.setConnectionInfo(connectionInfo);
					}
					else 
					{
						// without the map, the connection is fetched by link name and must serve
						// notifications, and from the app IDE it is also validated. Only its id is
						// kept. The catches below run from specific to general, so validation and
						// context errors keep their own message and anything else becomes
						// connection not found.
						ZCConnection connection = null;
						try 
						{
							connection = ZCConnection.getInstance(connectionLinkName);
							assertConnectedServiceForContext(connection, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
							if(appBean.isFromAppIDE()) 
							{
								IntegrationUtil.validateConnection(appBean.getAppID(), connection, false, true);
							}
							taskBuilderForm.setConnectionId(connection.getConnectionId());
						}
						catch (ValidationException exception) 
						{
							throw new ApplicationException(getValidationError(exception), exception.getArguments(null), taskBuilderForm.getDsLineNum());
						}
						catch(IntegrationDelugeException ex) 
						{
							throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName, connection.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
						}
						catch(Exception ex) 
						{
							LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Send SMS action", ex);
							throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
						}
					}
				}
			}
		}
	}

    /**
     * Only existence is checked when context is null. A null map and a missing link name both
     * raise CONNECTION_NOT_FOUND, and only the log message tells them apart.
     */
    private static void validateConnectionAvailabiltyAndContext(DelugeAppBean appBean, String connectionLinkName, IntegrationContext.ContextVariant context) throws Exception, IntegrationDelugeException {
        HashMap<String, ConnectionInfo> connections = appBean.getConnections();
        if(connections != null) {
            if (connections.containsKey(connectionLinkName)) {
                if(context == null) {
                    return;
                }
                ConnectionInfo connectionInfo = connections.get(connectionLinkName);
                ZCConnector connector = connectionInfo.getConnector();
                // The connector's supported contexts must include the requested one, otherwise
                // CONNECTION_MISMATCH_FOR_CONTEXT is thrown.
                if(!connector.getContexts().contains(context)) {
                    LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context.Connection Link Name : {0} , Service Version : {1} , Context : {2}", new Object[]{connectionLinkName, connector.getLinkName(), context});
                    throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
                }
            } else {
                LOGGER.log(Level.SEVERE, "Connection not found for provided link name : {0}", connectionLinkName);
                throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
            }
        } else {
            LOGGER.log(Level.SEVERE, "No connections provided in definition. Connection Link Name : {0}", connectionLinkName);
            throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
        }
    }

    /**
     * Same context rule as the link-name check, applied to a connection already in hand, so no
     * existence check is made here.
     */
    private static void assertConnectedServiceForContext(ZCConnection connection, IntegrationContext.ContextVariant context) throws Exception, IntegrationDelugeException {
        ZCConnector connector = connection.getConnector();
        if(!connector.getContexts().contains(context)) {
            LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context.Connection Link Name : {0} , Service Version : {1} , Context : {2}", new Object[]{connection.getConnectionLinkName(), connector.getLinkName(), context});
            throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
        }
    }

    /**
     * Each listed service URL requires one service link name on the connector. Any other URL
     * passes unchecked, and a null URL throws NullPointerException from the String switch.
     */
    private static void assertConnectionForIntegrationAction(TaskBuilderForm taskBuilderForm, ZCConnector connector) throws ApplicationException {
        boolean invalidConnectionForServiceAction = false;
        String serviceVersionLinkName = null;
        switch(taskBuilderForm.getServiceUrl()) {
            case "salesforce.sales.create": {
                if(!connector.getServiceLinkName().equals("salesforce")) {
                    invalidConnectionForServiceAction = true;
                    serviceVersionLinkName = "salesforce";
                }
                break;
            }
            case "intuit.quickbooks.create": {
                if(!connector.getServiceLinkName().equals("quickbooks")) {
                    invalidConnectionForServiceAction = true;
                    serviceVersionLinkName = "quickbooks";
                }
                break;
            }
            case "zoho.crm.createRecord": {
                if(!connector.getServiceLinkName().equals("zohocrm")) {
                    invalidConnectionForServiceAction = true;
                    serviceVersionLinkName = "zohocrm";
                }
                break;
            }
            case "zoho.recruit.addRecord": {
                if(!connector.getServiceLinkName().equals("zohorecruit")) {
                    invalidConnectionForServiceAction = true;
                    serviceVersionLinkName = "zohorecruit";
                }
                break;
            }
        }
        if(invalidConnectionForServiceAction) {
            String serviceDisplayName = null;
            // A failed display-name lookup falls back to the raw link name, so the mismatch error
            // is still raised rather than masked.
            try {
                serviceDisplayName = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionLinkName).getDisplayName();
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while fetching service instance for version : {0}", serviceVersionLinkName);
                serviceDisplayName = serviceVersionLinkName;
            }
            throw new ApplicationException("integworkflow.invalidconnectionforservice", new String[]{serviceDisplayName}, taskBuilderForm.getDsLineNum());
        }
    }

    public void validateRecordSummary(final RecordSummaryEditBean templateBean) throws Exception {
        try {
            TemplateElement templateElem = new TemplateElement();
            // The empty template is written back into the bean, so callers see the replaced
            // content even if validation later fails.
            if (templateBean.getPageContent() == null) {
                LOGGER.log(Level.SEVERE, "Old Record Template JSON Content Found in the DS");
                templateBean.setPageContent(TemplatesUtil.getJSONTemplateForEmptyTemplate());
            }
            JSONObject templateObj = new JSONObject(templateBean.getPageContent());
            templateElem.validateJSONFromImportDS(templateObj, templateBean.getAppBean().getFormBean(templateBean.getFormLinkName()));
        } catch (Exception ex) {
            // Form display name comes first, then template display name, then any exception
            // arguments. The message placeholders depend on this order.
            ArrayList<String> errorArgs = new ArrayList<String>() {{
                add(templateBean.getFormDisplayName());
                add(templateBean.getTemplateDisplayName());
            }};
            String errorMessage;
            // Template errors keep their own message and arguments and are not logged. Any other
            // failure is logged and reported with the general message.
            if (ex instanceof TemplateValidateException) {
                errorMessage = ((TemplateValidateException) ex).getErrorMessageDetails();
                errorArgs.addAll(((TemplateValidateException) ex).getErrorArgs());
            } else {
                LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
                errorMessage = TemplateValidateException.getGeneralErrorMessageDetails();
            }
            // Every failure, including JSON parsing and form lookup, leaves here as an
            // ApplicationException tied to the record summary's tree line number.
            throw new ApplicationException(errorMessage, errorArgs.toArray(new String[errorArgs.size()]), templateBean.getRecSummaryTreeLineNo());
        }
    }

	public void validateServiceHandlers(CommonTree serviceHandlersTree) throws Exception {
		DelugeValidate delugeValidate = DelugeValidate.getInstance(symTable);

		ZCServiceHandlers zcServiceHandlers = ZCServiceHandlers.getInstance(symTable.getAppID());
		for (int handlerInd = 0; handlerInd < serviceHandlersTree.getChildCount(); handlerInd++) {
			CommonTree handlerTree = (CommonTree) serviceHandlersTree.getChild(handlerInd);
			for (int actionId = 0; actionId < handlerTree.getChildCount(); actionId++) {
				// Child 1 of each action node holds the function body, and the action node's text
				// names the handler type.
				CommonTree handlerFunctionTree = (CommonTree) ((CommonTree) handlerTree.getChild(actionId)).getChild(1);
				if (handlerFunctionTree == null) {
					continue; // To handle empty function definition case
				}
				String handlerName = ((CommonTree) handlerTree.getChild(actionId)).getText();
				ZCPScriptConstants.ServiceHandlerType type = ZCPScriptConstants.ServiceHandlerType
						.fromStringValue(handlerName);
				// A handler counts as an update when the app already has a function for this
				// handler type.
				boolean isUpdate = zcServiceHandlers.getServiceHandlerFunction(type.getIntValue()) != null;
				delugeValidate.validateFunction(handlerFunctionTree, false, isUpdate);
			}
		}
	}

	/**
	 * Normalises web theme settings in place. An unknown layout becomes a default theme, and a
	 * preset colour the chosen theme does not offer is reset to "1".
	 */
	public static void validateThemesAndColorsForWeb(Map customizeKeyValue) {
		boolean isPresetColorAvailable = customizeKeyValue.containsKey("presetColor");
		// Both keys are read through String.valueOf, so a String or a number works, but a
		// non-numeric value makes parseInt throw NumberFormatException. -1 marks an absent key and
		// is only read behind the matching availability flag.
		int colorCode = isPresetColorAvailable ? Integer.parseInt(String.valueOf(customizeKeyValue.get("presetColor"))) : -1;
		boolean isLayoutAvailable = customizeKeyValue.containsKey("LAYOUT");
		int layoutType = isLayoutAvailable ? Integer.parseInt(String.valueOf(customizeKeyValue.get("LAYOUT"))) : -1;
		List<Integer> oldThemes = Arrays.stream(ApplicationThemeUtil.DefaultThemes.values()).map(ApplicationThemeUtil.DefaultThemes::getThemeId).collect(Collectors.toList());
		List<Integer> newThemes = Arrays.stream(CustomThemeUtil.NewThemes.values()).map(CustomThemeUtil.NewThemes::getThemeId).collect(Collectors.toList());
		Map<Integer, Set<Integer>> newThemeVsColor = Arrays.stream(ThemeColors.ThemeBrandColors.values())
													.collect(Collectors.groupingBy(ThemeColors.ThemeBrandColors::getLayoutType, Collectors.mapping(ThemeColors.ThemeBrandColors:: getPresetColorCode, Collectors.toSet())));
		if(isLayoutAvailable && (oldThemes.contains(layoutType) || newThemes.contains(layoutType))){
			if (oldThemes.contains(layoutType)) {
				// An old theme's value is a comma-separated list with one entry per preset colour,
				// so its length is the highest accepted colour code. Example: a value with 3
				// entries keeps presetColor 3 and resets 4 to "1".
				if(isPresetColorAvailable && colorCode > ApplicationThemeUtil.DefaultThemes.getTheme(layoutType).getValue().split(",").length){
					customizeKeyValue.put("presetColor", "1");
				}
			} else if (newThemes.contains(layoutType) && isPresetColorAvailable && !newThemeVsColor.get(layoutType).contains(colorCode)) {
				customizeKeyValue.put("presetColor", "1");
			}
		}else{
			// A missing or unknown layout falls back to the first theme. With theme customisation
			// enabled this is the first new theme with its first variant, otherwise the legacy
			// THEME_1. This branch stores LAYOUT as returned, the legacy branch as a String.
			if (FeatureStatusUtil.isThemeCustomisationEnabled()) {
				layoutType = CustomThemeUtil.NewThemes.getThemeByDelugeName("theme_1");
				customizeKeyValue.put("LAYOUT", layoutType);
				customizeKeyValue.put("variant", CustomThemeUtil.ThemeVariants.getThemeVariantByName("variant_1"));
				if (isPresetColorAvailable && !newThemeVsColor.get(layoutType).contains(colorCode)) {
					customizeKeyValue.put("presetColor", "1");
				}
			} else {
				layoutType = LiveUtil.DefaultThemes.THEME_1.key;
				customizeKeyValue.put("LAYOUT", String.valueOf(layoutType));
				if(isPresetColorAvailable && colorCode > ApplicationThemeUtil.DefaultThemes.getTheme(layoutType).getValue().split(",").length){
					customizeKeyValue.put("presetColor", "1");
				}
			}
		}
	}

	/**
	 * Cross-validates components mapped in app menu with pages metadata and system components.
	 * If any component present in pages metadata is not mapped to any space/section, then it will be added to inventory space.
	 * If any system component of the application is not mapped to any space/section, then it will be added to the hidden section of the inventory space.
	 *
	 */
	public void validateAppMenuComponentMapping(DelugeAppBean appBean, int deviceType) throws Exception {
		// Only app-menu apps with a menu for this device type are checked. Otherwise nothing
		// changes.
		if (!AppMenuCommonUtil.isAppMenuDS(appBean)) {
			return;
		}
		AppDeviceBean appDeviceBean = appBean.getAppDeviceBean(deviceType);
		if (appDeviceBean == null) {
			return;
		}

		Set<String> mappedForms = new HashSet<String>();
		Set<String> mappedViews = new HashSet<String>();
		Set<String> mappedReports = new HashSet<String>();
		Set<String> mappedPages = new HashSet<String>();
		Set<Integer> mappedSystemCompTypes = new HashSet<Integer>();
		Set<String> spaceLinkNameSet = new HashSet<String>();
		Set<String> sectionLinkNameSet = new HashSet<String>();

		for (AppDeviceSpaceBean spaceBean : appDeviceBean.getAppDeviceSpaceList()) {
			String spaceLinkName = spaceBean.getAppDeviceSpaceLinkName();
			// Space link names must be unique across the menu, and section link names across all
			// spaces, not just within one space. A duplicate aborts the whole check.
			if(!spaceLinkNameSet.add(spaceLinkName)) {
				throw new ApplicationException("Duplicate space link name found in app menu : " + spaceLinkName);
			}
			for (AppDeviceSectionBean sectionBean : spaceBean.getAppDeviceSectionList()) {
				String sectionLinkName = sectionBean.getAppDeviceSectionLinkName();
				if (!sectionLinkNameSet.add(sectionLinkName)) {
					throw new ApplicationException("Duplicate section link name found in app menu : " + sectionLinkName);
				}
				for (Object comp : sectionBean.getCompList()) {
					if (comp instanceof FormBean) {
						mappedForms.add(((FormBean) comp).getFormLinkName());
					} else if (comp instanceof ViewBean) {
						mappedViews.add(((ViewBean) comp).getViewLinkName());
					} else if (comp instanceof ReportBean) {
						mappedReports.add(((ReportBean) comp).getReportLinkName());
					} else if (comp instanceof PageDSBean) {
						mappedPages.add(((PageDSBean) comp).getPageLinkName());
					} else if (comp instanceof ChatAgentBean) {
						continue;
					} else if (comp instanceof LocalizationBean) {
						// These codes match the switch below: 1 is localization and 2 is
						// connection. Approvals use their own approval type, 3 for pending and 4
						// for completed.
						mappedSystemCompTypes.add(1);
					} else if (comp instanceof ConnectionBean) {
						mappedSystemCompTypes.add(2);
					} else if (comp instanceof com.zoho.creator.edit.systemcomponent.bean.ApprovalBean) {
						mappedSystemCompTypes.add(((com.zoho.creator.edit.systemcomponent.bean.ApprovalBean) comp).getApprovalType());
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> formComps = appBean.getPageCompLinkVsStatusByType("form");
		if (formComps != null) {
			for (String formLinkName : formComps.keySet()) {
				// A component listed in pages metadata but in no section goes to the inventory
				// space, unless it is a system component or already there. Reports skip the system
				// component test.
				if (!mappedForms.contains(formLinkName)) {
					FormBean formBean = appBean.getNView(formLinkName);
					if (formBean != null && !formBean.isSystemComponent() && !appBean.isCompAlreadyMappedInInventorySpaceSection(deviceType, formBean)) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, formBean);
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> viewComps = appBean.getPageCompLinkVsStatusByType("view");
		if (viewComps != null) {
			for(String viewLinkName : viewComps.keySet()) {
				if (!mappedViews.contains(viewLinkName)) {
					ViewBean viewBean = (ViewBean) appBean.getViewOrReportBean(viewLinkName, false);
					if (viewBean != null && !viewBean.isSystemComponent() && !appBean.isCompAlreadyMappedInInventorySpaceSection(deviceType, viewBean)) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, viewBean);
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> reportComps = appBean.getPageCompLinkVsStatusByType("report");
		if (reportComps != null) {
			for(String reportLinkName : reportComps.keySet()) {
				if (!mappedReports.contains(reportLinkName)) {
					ReportBean reportBean = (ReportBean) appBean.getViewOrReportBean(reportLinkName, true);
					if(reportBean != null && !appBean.isCompAlreadyMappedInInventorySpaceSection(deviceType, reportBean)) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, reportBean);
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> pageComps = appBean.getPageCompLinkVsStatusByType("page");
		if (pageComps != null) {
			for(String pageLinkName : pageComps.keySet()) {
				if (!mappedPages.contains(pageLinkName)) {
					PageDSBean pageBean = appBean.getNewPagesBean(pageLinkName);
					// A page missing from the app bean is looked up again by app and page link
					// name. If that also yields null, the page is skipped.
					if (pageBean == null) {
						pageBean = BeanCreationUtil.getPageDSBean(appBean.getAppLinkName(), pageLinkName);
					}
					if (pageBean != null && !appBean.isCompAlreadyMappedInInventorySpaceSection(deviceType, pageBean)) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, pageBean);
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> chatAgents = appBean.getPageCompLinkVsStatusByType("chat_agent");
		if (chatAgents != null) {
			for(String chatLinkName : chatAgents.keySet()) {
				if (!mappedPages.contains(chatLinkName)) {
					ChatAgentBean chatAgentBean = BeanCreationUtil.getChatAgentBean(appBean.getAppLinkName(), chatLinkName);
					if (chatAgentBean != null) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, chatAgentBean);
					}
				}
			}
		}

		appBean.fillSystemComponentBeansFromDB();
		HashMap<Integer, SystemComponentBean> systemComps = appBean.getSystemComponentBeans();
		if (systemComps != null && !systemComps.isEmpty()) {
			AppDeviceSpaceBean inventorySpaceBean = appDeviceBean.getAppDeviceSpace("ZC_Inventory_Space");
			AppDeviceSectionBean inventoryHiddenSection = null;
			if (inventorySpaceBean != null) {
				for (AppDeviceSectionBean section : inventorySpaceBean.getAppDeviceSectionList()) {
					// The hidden section is matched by substring, and the first match wins. If the
					// inventory space or this section is absent, unmapped system components are
					// left as they are.
					if (section.getAppDeviceSectionLinkName().contains("Unused_Page_Components_Hidden_Section")) {
						inventoryHiddenSection = section;
						break;
					}
				}
			}
			if (inventoryHiddenSection != null) {
				for (Map.Entry<Integer, SystemComponentBean> entry : systemComps.entrySet()) {
					int type = entry.getKey();
					if (!mappedSystemCompTypes.contains(type)) {
						// Add the unmapped system component to the inventory hidden section
						switch (type) {
							case 1:
								LocalizationBean locBean = LocalizationBean.getInstance(inventoryHiddenSection);
								locBean.setIcon("education-language");
								appBean.addUnmappedCompToInventorySpaceSection(deviceType, locBean);
								break;
							case 2:
								ConnectionBean connBean = ConnectionBean.getInstance(inventoryHiddenSection);
								connBean.setIcon("tech-2-connection");
								appBean.addUnmappedCompToInventorySpaceSection(deviceType, connBean);
								break;
							case 3:
								com.zoho.creator.edit.systemcomponent.bean.ApprovalBean pendingBean = com.zoho.creator.edit.systemcomponent.bean.ApprovalBean.getInstance(inventoryHiddenSection);
								pendingBean.setApprovalType(3);
								pendingBean.setIcon("ui-2-hourglass");
								appBean.addUnmappedCompToInventorySpaceSection(deviceType, pendingBean);
								break;
							case 4:
								com.zoho.creator.edit.systemcomponent.bean.ApprovalBean completedBean = com.zoho.creator.edit.systemcomponent.bean.ApprovalBean.getInstance(inventoryHiddenSection);
								completedBean.setApprovalType(4);
								completedBean.setIcon("design-todo");
								appBean.addUnmappedCompToInventorySpaceSection(deviceType, completedBean);
								break;
						}
						// Types other than 1 to 4 add nothing but are still logged. SEVERE makes
						// the addition visible in tracking.
						LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: Unmapped system comp type {0} added to inventory section", type);
					}
				}
			}
		}
	}

	/**
	 * Walks a component and, for subforms, every component of the referenced form, adding display
	 * names to sensitiveLabelName. Names collapse in the set, so two fields with the same display
	 * name leave one entry.
	 */
	public static void updateModifiedFieldList(DelugeFormComponentBean frmCompBean, Set<String> sensitiveLabelName) throws Exception {
		// Buttons and components with a sequence number of 0 or less are skipped. A skipped
		// subform is not descended into either, so its children are never added.
		if(!frmCompBean.isButtonComponent() && frmCompBean.getSequenceNumber() > 0) {
			sensitiveLabelName.add(frmCompBean.getDisplayName());
			if(frmCompBean.isSubForm()) {
				DelugeFormBean subFormBean = (DelugeFormBean) ((RelatedFormComponentBean) frmCompBean).getReferenceFormBean();
				Iterator<FormComponentBean> modifiedSubformFormCompList = subFormBean.getFormComponents().values().iterator();
				while (modifiedSubformFormCompList.hasNext()) {
					updateModifiedFieldList((DelugeFormComponentBean) modifiedSubformFormCompList.next(), sensitiveLabelName);
				}
			}
		}
	}


}
