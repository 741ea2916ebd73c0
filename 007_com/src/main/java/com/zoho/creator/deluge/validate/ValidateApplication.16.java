package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.util.ActionUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;

/**
 * Holds the application symbol table being validated. validateIntegrationComponent casts it to
 * DelugeAppBean, so it must be one before that method runs.
 */
public class ValidateApplication {
	SymbolTable symTable;

	/**
	 * Validates each event workflow found under a field's action tree and records the resulting
	 * symbol table on fieldObj under the same action code used to validate it. A null tree leaves
	 * fieldObj untouched.
	 */
	public void validateFormComponentsAction(CommonTree fieldActTree, FormBean frmSymbolTable,
			DelugeFormComponentBean fieldObj, String fieldLinkName) throws Exception {
		if (fieldActTree != null) {
			CommonTree onUserInputTree = (CommonTree) fieldActTree
					.getFirstChildWithType(70);
			WorkFlowSymbolTable wfSymTable;
			// For a subform, each child component under the user-input node carries its own
			// workflow. Each one is recorded by that component's name rather than as a single
			// action on the field.
			if (onUserInputTree != null && fieldObj.isSubForm()) {
				for (int compInd = 0; compInd < onUserInputTree.getChildCount(); compInd++) {
					CommonTree compTree = ((CommonTree) onUserInputTree.getChild(compInd));
					String subFormChilCompName = compTree.getText();
					CommonTree childWorkflowTree = ((CommonTree) compTree
							.getFirstChildWithType(58));
					if (childWorkflowTree != null) {
						CommonTree subFormonUserInputTree = (CommonTree) childWorkflowTree
								.getFirstChildWithType(70);
						wfSymTable = validateSubFormWorkflow(
								(CommonTree) subFormonUserInputTree.getFirstChildWithType(4),
								21, (NView) frmSymbolTable, fieldLinkName);
						fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21,
								wfSymTable);
					}
				}
			} else if (onUserInputTree != null) {
				CommonTree workflowTree = ((CommonTree) onUserInputTree
						.getFirstChildWithType(4));
				if (workflowTree != null) {
					wfSymTable = validateWorkflow(workflowTree, 11,
							(NView) frmSymbolTable);
					fieldObj.addActionDetails(11, wfSymTable);
				}
			}
			// The update, add-row and delete-row events are checked for subform and plain fields
			// alike, independent of the branch above.
			CommonTree onUpdateTree = (CommonTree) fieldActTree.getFirstChildWithType(71);
			if (onUpdateTree != null) {
				CommonTree workflowTree = ((CommonTree) onUpdateTree
						.getFirstChildWithType(4));
				if (workflowTree != null) {
					wfSymTable = validateWorkflow(workflowTree, 10,
							(NView) frmSymbolTable);
					fieldObj.addActionDetails(10, wfSymTable);
				}
			}
			CommonTree onAddRow = (CommonTree) fieldActTree.getFirstChildWithType(75);
			if (onAddRow != null) {
				CommonTree workflowTree = ((CommonTree) onAddRow.getFirstChildWithType(4));
				if (workflowTree != null) {
					// Row add and delete workflows go through subform validation, which also
					// receives the field link name.
					wfSymTable = validateSubFormWorkflow(workflowTree, 23,
							(NView) frmSymbolTable, fieldLinkName);
					fieldObj.addActionDetails(23, wfSymTable);
				}

			}
			CommonTree onDeleteRow = (CommonTree) fieldActTree.getFirstChildWithType(76);
			if (onDeleteRow != null) {
				CommonTree workflowTree = ((CommonTree) onDeleteRow
						.getFirstChildWithType(4));
				if (workflowTree != null) {
					wfSymTable = validateSubFormWorkflow(workflowTree, 24,
							(NView) frmSymbolTable, fieldLinkName);
					fieldObj.addActionDetails(24, wfSymTable);
				}
			}
		}
	}

	/**
	 * Resolves the service, module and backing form for an integration field, then checks and
	 * records its display fields. There are three paths: a datasource declared in the app, a
	 * datasource looked up globally when the app declares none, and the connector-name path when
	 * no datasource is given.
	 */
	private void validateIntegrationComponent(IntegrationComponentBean integCompBean) throws Exception {
		String datasourceLinkName = integCompBean.getDataSourceLinkName();
		FormBean integForm = null;// populated by the specified or newly created form, or derived from the
									// module link name for old Deluge processing
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Map<String, ServiceModuleInfo> datasources = appBean.getDataSources();
		String moduleName;
		String serviceName;
		// If Deluge has datasource
		if (datasourceLinkName != null) {
			if (datasources != null) {
				// An unknown datasource link name is reported against the component's line.
				if (!appBean.getDataSources().containsKey(datasourceLinkName)) {
					throw new ApplicationException("integfield.invalidvalue",
							new String[] { datasourceLinkName, integCompBean.getLabelName() },
							integCompBean.getFormCompTree().getLine());
				}
				ServiceModuleInfo datasource = datasources.get(datasourceLinkName);
				moduleName = datasource.getApiLinkName();
				String connectionLinkName = datasource.getConnectionLinkName();
				ZCConnector connector;
				ConnectionInfo connection;
				if (connectionLinkName != null) {
					connection = null;
					try {
						// Only a context mismatch is rethrown here. Any other
						// IntegrationDelugeException is dropped, and the connection is still read
						// from the app's map below.
						validateConnectionAvailabiltyAndContext(appBean, connectionLinkName,
								IntegrationContext.AppService.INTEGRATION_FIELD);
					} catch (IntegrationDelugeException ex) {
						connection = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
						if (ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) {
							throw new ApplicationException("integfield.unsupportedserviceconnection",
									new String[] { connectionLinkName, connection.getConnector().getDisplayName() },
									integCompBean.getFormCompTree().getLine());
						}
					}
					connection = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
					connector = connection.getConnector();
				} else {
					// Without a connection, the public connector named by the datasource's system
					// service is used.
					connector = ZCConnector.getInstance(
							ZCIntegService.ProvisionType.PUBLIC, datasource.getSystemService().getConnectorLinkName());
				}
				serviceName = connector.getDisplayName();
				String connectorLinkName = connector.getLinkName();

				// Integration form should be based on datasource
				String formDispName = serviceName + " " + moduleName;
				// The form name joins service and module. For example, service "Svc" and module
				// "Leads" give the display name "Svc Leads".
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName,
						"form");
				// A form already tied to this datasource is reused. Otherwise one is built from
				// the datasource's fields.
				integForm = //Based on datasource
						appBean.hasDatasourceIntegrationForm(datasourceLinkName)
								? appBean.getFormBean(
										appBean.getDatasourceIntegrationFormLinkName(datasourceLinkName))
								: ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable,
										formDispName, formLinkName, datasource.getFields());
				integCompBean.setConnectorId(connector.getVersionId());
				integCompBean.setModuleLinkName(moduleName);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
				// This makes display-field validation below map link names to API link names.
				integCompBean.setApiLinkNameBasedHandling(true);
				integForm.setConnectorLinkName(connectorLinkName);
				integForm.setModuleLinkName(moduleName);
			} else {
				ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
				if (datasource == null) {
					throw new ApplicationException("integfield.invalidvalue",
							new String[] { datasourceLinkName, integCompBean.getLabelName() },
							integCompBean.getFormCompTree().getLine());
				}
				moduleName = datasource.getApiLinkName();
				ZCConnection connection = datasource.getConnection();

				if (appBean.isFromAppIDE()) {
					try {
						// This check only runs for requests from the app IDE. Its validation
						// errors surface as ApplicationException at the component's line.
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection,
								new ArrayList<ValidationException.ValidationErrorKey>(
										Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
					} catch (ValidationException exception) {
						throw new ApplicationException(getValidationError(exception), exception.getArguments(null),
								integCompBean.getFormCompTree().getLine());
					}
				}

				ZCConnector connector = connection.getConnector();
				serviceName = connector.getDisplayName();
				String connectorLinkName = connector.getLinkName();

				// Integration form should be based on datasource
				String formDispName = serviceName + " " + moduleName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName,
						"form");
				integForm = ZohoCreatorUtil.getIntegrationFormBean(datasource, (ApplicationBean) symTable);
				// If no stored form matches the datasource, one is built from its field
				// definitions.
				if (integForm == null) {// form not populated, build it dynamically
					integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), appBean, formDispName,
							formLinkName, datasource.getFieldsDto(null), false);

				}
				formDispName = integForm.getFormDisplayName();
				formLinkName = integForm.getFormLinkName();
				integCompBean.setConnectorId(connector.getVersionId());
				integCompBean.setDataSource(datasource);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
				integForm.setConnectorLinkName(connectorLinkName);
				integForm.setModuleLinkName(moduleName);
			}
		} else {
			// Connector Handling
			moduleName = integCompBean.getModuleLinkName();
			serviceName = integCompBean.getConnectorDisplayName();
			String formDispName = serviceName + " " + integCompBean.getModuleLinkName();
			String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName,
					"form");
			// The connector link name is generated from the display name, so both forms of the
			// name must stay consistent.
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,
					com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.generateLinkName(serviceName));
			integCompBean.setConnectorId(connector.getVersionId());
			// An existing form with the generated link name is reused. Otherwise fields are
			// fetched from the connector.
			if (symTable.hasForm(formLinkName)) {
				integForm = ((DelugeAppBean) symTable).getFormBean(formLinkName);
			} else {
				JSONArray formComponents = ActionUtil.getFields(connector, moduleName);
				integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable, formDispName,
						formLinkName, formComponents);
			}
			integForm.setModuleLinkName(moduleName);
			integCompBean.setOldDefinitionProcessing(true);
		}
		// Validation for display fields
		List<String> separator = new ArrayList<String>();
		List<String> dispFields = new ArrayList<>();
		CommonTree displayFormatTree = integCompBean.getDisplayFormatTree();
		if (displayFormatTree != null) {
			Iterator<CommonTree> iter = displayFormatTree.getChildren().iterator();
			while (iter.hasNext()) {
				CommonTree nextNode = iter.next();
				// Literal separator nodes are unquoted and kept apart from field names. Separators
				// and fields each keep their order of appearance.
				if (nextNode.getType() == 808) {
					separator.add(ValidateTree.removeQuotesAndEscapedSpecialCharacter(nextNode.getText()));
				} else {
					String displayFieldIdentifier = nextNode.getText();
					if (datasourceLinkName == null) {
						// On the connector path a display field must exist in the form and must
						// not be of component type 35.
						if (!integForm.hasFormComponent(displayFieldIdentifier)
								|| integForm.getFormComponentBean(displayFieldIdentifier)
										.getComponentType() == 35) {
							throw new ApplicationException("No such field exists in " + serviceName + " service , "
									+ moduleName + " module", nextNode.getLine());
						}
					} else {
						ZCDataSource datasource = integCompBean.getDataSource();
						// This is an effectively final copy so the lambda below can read it.
						String displayFieldIdentifierCopy = displayFieldIdentifier;
						if (integCompBean.isApiLinkNameBasedHandling()) {
							ServiceModuleInfo moduleInfo = datasources.get(integCompBean.getDataSourceLinkName());
							ModuleFieldInfo fieldInfo = moduleInfo.getFields().stream()
									.filter(field -> field.getLinkName().equals(displayFieldIdentifierCopy)).findFirst()
									.orElseThrow(() -> new ApplicationException("integfield.invaliddisplayfield",
											new String[] { displayFieldIdentifierCopy, datasourceLinkName },
											nextNode.getLine()));
							displayFieldIdentifier = fieldInfo.getApiLinkName();
							// The tree token is rewritten to the API link name, so later readers
							// of this tree see the API name and not the declared one.
							nextNode.token.setText(fieldInfo.getApiLinkName());
						} else if (datasource.getField(
								Integration_Service_Module_Field.linkNameEqual(displayFieldIdentifier)) == null) {
							throw new ApplicationException("integfield.invaliddisplayfield",
									new String[] { displayFieldIdentifier, datasourceLinkName }, nextNode.getLine());
						}
					}
					dispFields.add(displayFieldIdentifier);
				}
			}
			integCompBean.setSeperatorArray(new JSONArray(separator));
			integCompBean.setDisplayFieldArray(new JSONArray(dispFields));
		} else {
			// With no display format, the field's own name is used as its display field.
			integCompBean.setDisplayField(integCompBean.getFieldName());
		}
	}

}
