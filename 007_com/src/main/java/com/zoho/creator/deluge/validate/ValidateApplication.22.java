package com.zoho.creator.deluge.validate;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.reference.DevZoneConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.elements.TemplateElement;
import com.zoho.creator.recordsummary.exception.TemplateValidateException;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ValidateApplication {

	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

	/**
	 * Resolves the connector for an integration action and, when a connection is found, stores its
	 * id on the form. A null link name means the form relies on a system service. In the app IDE a
	 * missing system connection is created. Outside the IDE the public service's default version
	 * connector is used instead, and the connection id stays unset.
	 */
	private ZCConnector validateConnectionFromDB(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, ZCConnector connector, boolean isManagedConnection) throws Exception {
		String connectionLinkName = taskBuilderForm.getConnectionName();
		ZCConnection connection = null;
		try {
			if (connectionLinkName == null) {
				Connections.SystemService systemService = taskBuilderForm.getSystemService();
				connection = ZCConnection.getInstance(systemService);
				if (appBean.isFromAppIDE() && connection == null) {
					//Create connection if not available.
					connection = ConnectionUtil.createIfNotExist(systemService);
				} else if (connection != null) {
					connector = connection.getConnector();
				} else {
					ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName());
					connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, zcIntegService.getDefaultVersionId());
				}
			} else {
				// Managed connections are looked up per app; other connections are looked up by
				// link name alone.
				connection = isManagedConnection ? DevZoneConnectionUtil.getManagedInstance(appBean.getAppID(), connectionLinkName) : ZCConnection.getInstance(connectionLinkName);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Integration action", ex);
			if (connectionLinkName != null) {
				throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
			} else {
				throw new ApplicationException("datasource.connectionparamnotfound", taskBuilderForm.getDsLineNum());
			}
		}
		if (appBean.isFromAppIDE()) {
			try {
				IntegrationUtil.validateConnection(appBean.getAppID(), connection, new ArrayList(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
			} catch (ValidationException exception) {
				throw new ApplicationException(getValidationError(exception), exception.getArguments(null), taskBuilderForm.getDsLineNum());
			}
		}
		// A resolved connection always overrides any connector picked earlier. The stored id is
		// what validateConnectedPermission later reads first.
		if (connection != null) {
			connector = connection.getConnector();
			taskBuilderForm.setConnectionId(connection.getConnectionId());
		}
		return connector;
	}

	/**
	 * Returns the connector to use for a workflow action. An internal system service with no link
	 * name takes the public default version connector. Any other case needs an app bean connection
	 * whose connector supports WORKFLOW_ACTION.
	 */
	private ZCConnector validateConnectionFromAppBean(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, String connectionLinkName, ZCConnector connector) throws Exception {
		ConnectionInfo connectionInfo = null;
		Connections.SystemService systemService = taskBuilderForm.getSystemService();
		if (connectionLinkName == null && systemService != null && taskBuilderForm.isInternalService()) {
			//For system integration service
			ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName());
			connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, zcIntegService.getDefaultVersionId());
		} else {
			try {
				validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.WORKFLOW_ACTION);
				connectionInfo = appBean.getConnections().get(connectionLinkName);
				connector = connectionInfo.getConnector();
			} catch (IntegrationDelugeException ex) {
				switch (ex.getIntegrationError()) {
					case CONNECTION_NOT_FOUND:
						if (connectionLinkName != null) {
							throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
						} else {
							throw new ApplicationException("datasource.connectionparamnotfound", taskBuilderForm.getDsLineNum());
						}
					case CONNECTION_MISMATCH_FOR_CONTEXT:
						connectionInfo = appBean.getConnections().get(connectionLinkName);
						throw new ApplicationException("integworkflow.unsupportedserviceconnection", new String[]{connectionInfo.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());

				}
			}
		}
		return connector;
	}

	/**
	 * Notification variant. On success, the connection info from the app bean is stored on the
	 * form.
	 */
	private void validateConnectionFromAppBean(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, String connectionLinkName) throws Exception {
		ConnectionInfo connectionInfo;
		try {
			validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
		} catch (IntegrationDelugeException ex) {
			switch (ex.getIntegrationError()) {
				case CONNECTION_NOT_FOUND:
					if (connectionLinkName != null) {
						throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
					} else {
						throw new ApplicationException("datasource.connectionparamnotfound", taskBuilderForm.getDsLineNum());
					}
				case CONNECTION_MISMATCH_FOR_CONTEXT:
					connectionInfo = appBean.getConnections().get(connectionLinkName);
					throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
			}
		}
		connectionInfo = appBean.getConnections().get(connectionLinkName);
		taskBuilderForm.setConnectionInfo(connectionInfo);
	}

	/**
	 * Resolves a named connection for the notification (send SMS) context. The steps run in a
	 * fixed order: fetch the connection, check its context, run IDE validation, then store its id
	 * on the form. Failures map as follows. A ValidationException becomes its mapped error. A
	 * context mismatch becomes the SMS-specific error. Any other failure becomes a not-found
	 * error.
	 */
	private void validateConnectionFromDB(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, String connectionLinkName, boolean isManagedConnection) throws Exception {
		ZCConnection connection = null;
		try {
			connection = isManagedConnection ? DevZoneConnectionUtil.getManagedInstance(appBean.getAppID(), connectionLinkName) : ZCConnection.getInstance(connectionLinkName);
			assertConnectedServiceForContext(connection, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
			if (appBean.isFromAppIDE()) {
				IntegrationUtil.validateConnection(appBean.getAppID(), connection, new ArrayList(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
			}
			taskBuilderForm.setConnectionId(connection.getConnectionId());
			return;
		} catch (ValidationException exception) {
			throw new ApplicationException(getValidationError(exception), exception.getArguments(null), taskBuilderForm.getDsLineNum());
		} catch (IntegrationDelugeException ex) {
			throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName, connection.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Send SMS action", ex);
			if (connectionLinkName != null) {
				throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
			} else {
				throw new ApplicationException("datasource.connectionparamnotfound", taskBuilderForm.getDsLineNum());
			}
		}
	}

	/**
	 * Signals problems through IntegrationDelugeException. A null connections map and a missing
	 * link name both give CONNECTION_NOT_FOUND. A null context checks presence only. Otherwise the
	 * connector's contexts must contain the given context, or CONNECTION_MISMATCH_FOR_CONTEXT is
	 * thrown.
	 */
	private static void validateConnectionAvailabiltyAndContext(DelugeAppBean appBean, String connectionLinkName, IntegrationContext.ContextVariant context) throws Exception, IntegrationDelugeException {
		HashMap<String, ConnectionInfo> connections = appBean.getConnections();
		if (connections != null) {
			if (connections.containsKey(connectionLinkName)) {
				if (context == null) {
					return;
				}
				ConnectionInfo connectionInfo = connections.get(connectionLinkName);
				ZCConnector connector = connectionInfo.getConnector();
				if (!connector.getContexts().contains(context)) {
					LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context."
						+ "Connection Link Name : {0} , Service Version : {1} , Context : {2}", new Object[]{connectionLinkName, connector.getLinkName(), context});
					throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
				}
				return;
			}
			LOGGER.log(Level.SEVERE, "Connection not found for provided link name : {0}", connectionLinkName);
			throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
		}
		LOGGER.log(Level.SEVERE, "No connections provided in definition. Connection Link Name : {0}", connectionLinkName);
		throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
	}

	private static void assertConnectedServiceForContext(ZCConnection connection, IntegrationContext.ContextVariant context) throws Exception, IntegrationDelugeException {
		ZCConnector connector = connection.getConnector();
		if (!connector.getContexts().contains(context)) {
			LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context."
				+ "Connection Link Name : {0} , Service Version : {1} , Context : {2}", new Object[]{connection.getConnectionLinkName(), connector.getLinkName(), context});
			throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
		}
	}

	/**
	 * Checks only when an action link name is set. The connection is taken from the first source
	 * that applies: a stored connection id, the system service connection for an internal service,
	 * or the app bean's connection map. If none applies, no check is made.
	 */
	private static void validateConnectedPermission(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, ZCConnector connector
		, String connectionLinkName) throws Exception {
		if (taskBuilderForm.getActionLinkName() != null) {
			if (taskBuilderForm.getConnectionId() != null) {
				ZCConnection connection = ZCConnection.getQueryInstance(taskBuilderForm.getConnectionId());
				if (!connection.hasConnectedPermission(taskBuilderForm.getActionLinkName())) {
					throw new ApplicationException("integworkflow.unsupportedconnection", new String[]{connection.getConnectionLinkName(), connector.getServiceDelugeName(), connector.getActionInstance(taskBuilderForm.getActionLinkName()).getDelugeName()}, taskBuilderForm.getDsLineNum());
				}
			} else if (connectionLinkName == null && taskBuilderForm.getSystemService() != null && taskBuilderForm.isInternalService()) {
				try {
					ZCConnection connection = ZCConnection.getInstance(taskBuilderForm.getSystemService());
					if (!connection.hasConnectedPermission(taskBuilderForm.getActionLinkName())) {
						throw new ApplicationException("integworkflow.unsupportedconnection", new String[]{connection.getConnectionLinkName(), connector.getServiceDelugeName(), connector.getActionInstance(taskBuilderForm.getActionLinkName()).getDelugeName()}, taskBuilderForm.getDsLineNum());
					}
				} catch (ApplicationException ex) {
					throw ex;
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "System connection not created for the account", ex);
				}
			} else if (appBean.getConnections() != null && appBean.getConnections().containsKey(connectionLinkName)) {
				boolean hasPermissionLinked = false;
				ConnectionInfo connectionInfo = appBean.getConnections().get(connectionLinkName);
				List<ServiceActionInfo> connectedActions = connectionInfo.getConnectedActions();
				// The action counts as permitted only if its link name appears among the
				// connection's connected actions.
				for (ServiceActionInfo actionInfo : connectedActions) {
					if (actionInfo.getLinkName().equals(taskBuilderForm.getActionLinkName())) {
						hasPermissionLinked = true;
						break;
					}
				}
				if (!hasPermissionLinked) {
					throw new ApplicationException("integworkflow.unsupportedconnection", new String[]{connectionLinkName, connector.getServiceDelugeName(), connector.getActionInstance(taskBuilderForm.getActionLinkName()).getDelugeName()}, taskBuilderForm.getDsLineNum());
				}
			}
		}
	}

	/**
	 * When a service URL is set, only the four URLs listed are tied to an expected service link
	 * name, and any other URL passes. When it is not set, the connector must match the form's
	 * connector link name. The action checks (exists, not deprecated, approved) run only on that
	 * match.
	 */
	private static void assertConnectionForIntegrationAction(TaskBuilderForm taskBuilderForm, ZCConnector connector) throws Exception {
		boolean invalidConnectionForServiceAction = false;
		String serviceVersionLinkName = null;
		if (taskBuilderForm.getServiceUrl() != null) {
			switch (taskBuilderForm.getServiceUrl()) {
				case "salesforce.sales.create":
					if (!connector.getServiceLinkName().equals("salesforce")) {
						invalidConnectionForServiceAction = true;
						serviceVersionLinkName = "salesforce";
					}
					break;
				case "intuit.quickbooks.create":
					if (!connector.getServiceLinkName().equals("quickbooks")) {
						invalidConnectionForServiceAction = true;
						serviceVersionLinkName = "quickbooks";
					}
					break;
				case "zoho.crm.createRecord":
					if (!connector.getServiceLinkName().equals("zohocrm")) {
						invalidConnectionForServiceAction = true;
						serviceVersionLinkName = "zohocrm";
					}
					break;
				case "zoho.recruit.addRecord":
					if (!connector.getServiceLinkName().equals("zohorecruit")) {
						invalidConnectionForServiceAction = true;
						serviceVersionLinkName = "zohorecruit";
					}
					break;
			}
		} else {
			if (!connector.getLinkName().equals(taskBuilderForm.getConnectorLinkName())) {
				invalidConnectionForServiceAction = true;
				serviceVersionLinkName = taskBuilderForm.getConnectorLinkName();
			} else {
				ZCIntegServiceAction connectorAction = connector.getActionInstance(taskBuilderForm.getActionLinkName());
				if (connectorAction == null || StringUtils.isEmpty(connectorAction.getLinkName())) {
					throw new ApplicationException("integworkflow.invalidaction", new String[]{taskBuilderForm.getActionLinkName()}, taskBuilderForm.getDsLineNum());
				} else if (connectorAction.isDeprecated()) {
					throw new ApplicationException("integworkflow.deprecatedaction", new String[]{connectorAction.getDisplayName()}, taskBuilderForm.getDsLineNum());
				} else if (connectorAction.getActionStatus() == ZCIntegServiceAction.ActionStatus.NOT_YET_APPROVED) {
					throw new ApplicationException("integworkflow.unapprovedaction", new String[]{connectorAction.getDisplayName()}, taskBuilderForm.getDsLineNum());
				}
			}
		}

		// The error names the expected service and a connection. If the service lookup fails, the
		// raw link name stands in as the display name, and the connection name may remain null.
		if (invalidConnectionForServiceAction) {
			//Get the connection name for connectionVersion
			String serviceDisplayName = null, connectionLinkName = null;
			try {
				ZCConnector actualConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionLinkName);
				serviceDisplayName = actualConnector.getDisplayName();
				connectionLinkName = taskBuilderForm.getConnectionName();
				if (connectionLinkName == null) {
					//No connection name given: fall back to the system service connection
					Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(actualConnector.getServiceLinkName());
					if (systemService != null) {
						try {
							connectionLinkName = ZCConnection.getInstance(systemService).getConnectionLinkName();
						} catch (Exception e) {
							connectionLinkName = systemService.getConnectionLinkName();
						}
					}
				}
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception occurred while fetching service instance for version : {0}", serviceVersionLinkName);
				serviceDisplayName = serviceVersionLinkName;
			}
			throw new ApplicationException("integworkflow.invalidconnectionforservice", new String[]{serviceDisplayName, connectionLinkName}, taskBuilderForm.getDsLineNum());
		}
	}

	/**
	 * Throws PopulateException when the field is absent from the form. For a dotted name, only the
	 * text before the first dot is the parent, and it must be a group field. For example,
	 * "address.city" checks the label "city" in group "address", and "a.b.c" checks the label
	 * "b.c" in group "a".
	 */
	private void validateWFIntegTaskFormField(String formFieldLinkName, DelugeFormBean formBean, TaskBuilderForm taskBuilderForm) throws MissingMetaObjectException, DataAccessException {
		boolean isFieldExist = false;
		if (formFieldLinkName.contains(".")) {
			String parentField = formFieldLinkName.substring(0, formFieldLinkName.indexOf("."));
			if (formBean.hasFormComponent(parentField) && formBean.getFormComponentBean(parentField).isGroupField()) {
				isFieldExist = formBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(formFieldLinkName.substring(formFieldLinkName.indexOf(".") + 1));
				if (!isFieldExist) {
					throw new PopulateException("fieldNotExistInForm", new String[]{formFieldLinkName, formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
				}
			} else {
				throw new PopulateException("fieldNotExistInForm", new String[]{formFieldLinkName, formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
			}
		} else {
			// An undotted name is accepted as a direct component, a composite's sub-components, or
			// a unique composite sub-field.
			isFieldExist = formBean.hasFormComponent(formFieldLinkName) || formBean.hasCompositeSubComponents(formFieldLinkName) || formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(formFieldLinkName);
			if (!isFieldExist) {
				throw new PopulateException("fieldNotExistInForm", new String[]{formFieldLinkName, formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
			}
		}
	}

	public void validateRecordSummary(RecordSummaryEditBean templateBean) throws Exception {
		try {
			TemplateElement templateElem = new TemplateElement();
			// An absent page content is replaced with the empty-template JSON and written back to
			// the bean before parsing. Callers see the replaced content afterwards.
			if (templateBean.getPageContent() == null) {
				LOGGER.log(Level.SEVERE, "Old Record Template JSON Content Found in the DS");
				templateBean.setPageContent(TemplatesUtil.getJSONTemplateForEmptyTemplate());
			}
			JSONObject templateObj = new JSONObject(templateBean.getPageContent());
			templateElem.validateJSONFromImportDS(templateObj, templateBean.getAppBean().getFormBean(templateBean.getFormLinkName()));
		} catch (Exception ex) {
			String errorMessage;
			// Error arguments always start with the form display name and then the template
			// display name. A TemplateValidateException appends its own arguments after these.
			ArrayList<String> errorArgs = new ArrayList<String>() {
				{
					add(templateBean.getFormDisplayName());
					add(templateBean.getTemplateDisplayName());
				}
			};
			if (ex instanceof TemplateValidateException) {
				errorMessage = ((TemplateValidateException) ex).getErrorMessageDetails();
				errorArgs.addAll(((TemplateValidateException) ex).getErrorArgs());
			} else {
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
				errorMessage = TemplateValidateException.getGeneralErrorMessageDetails();
			}
			// Only the message key and arguments carry over, reported at the record summary's tree
			// line.
			ex = new ApplicationException(errorMessage, errorArgs.toArray(new String[errorArgs.size()]), templateBean.getRecSummaryTreeLineNo());
			throw ex;
		}
	}

	public void validateFieldsDescriptionText(DelugeFormComponentBean frmCompBean) throws Exception {
		// A null bean, or a null or empty description, leaves everything unchanged.
		if (frmCompBean != null && frmCompBean.getDescription() != null && !frmCompBean.getDescription().isEmpty()) {
			String description = frmCompBean.getDescription();
			// Turns each literal backslash-n pair into the platform line separator before the
			// length check. So the limit counts converted text. For example, "ab\ncd" typed as 6
			// characters becomes 5 with "\n" as the separator, or 6 with "\r\n".
			description = description.replace("\\n",System.getProperty("line.separator"));
			if (description.length() > 255) {
				throw new ApplicationException("toolTipCharactersExceedsLimit", new String[]{(frmCompBean.getLabelName())}, frmCompBean.getFormCompTree().getLine());
			}
			// The converted description is stored only when it is within the 255-character limit.
			frmCompBean.setDescription(description);
		}
	}
}
