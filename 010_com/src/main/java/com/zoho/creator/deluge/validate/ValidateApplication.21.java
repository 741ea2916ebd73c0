package com.zoho.creator.deluge.validate;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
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
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Checks connections, integration actions, form fields, record summaries and field descriptions
 * from an application definition. Failures become ApplicationException carrying the definition
 * line number.
 */
public class ValidateApplication {
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

	private ZCConnector validateConnectionFromDB(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, ZCConnector connector, boolean isManagedConnection) throws Exception{
		String connectionLinkName = taskBuilderForm.getConnectionName();
		ZCConnection connection = null;
		try
		{
			if(connectionLinkName == null)
			{
				Connections.SystemService systemService = taskBuilderForm.getSystemService();
				connection = ZCConnection.getInstance(systemService);   //Trying to get connection from the system service instance.
				// The default connection is created only from the IDE. Outside the IDE, and also
				// whenever a connection was found, the public connector of the system service is
				// taken. A found connection later replaces that connector.
				if(appBean.isFromAppIDE() && connection == null)
				{
					// If the connection is not available but during creation of integration action
					// If default connection required for the action is not available create default connection for system service from IDE.
					connection = ConnectionUtil.createIfNotExist(systemService);
				}
				else {
					connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
				}
			}
			else
			{
				connection = isManagedConnection ? ZCConnection.getManagedInstance(appBean.getAppID(), connectionLinkName) : ZCConnection.getInstance(connectionLinkName);
			}	
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Integration action",ex);
			// Any lookup or creation failure is reported as a missing connection. The link name
			// here may be null when the system service path was taken.
			throw new ApplicationException("datasource.connectionnotfound",connectionLinkName,taskBuilderForm.getDsLineNum());
		}
		if(appBean.isFromAppIDE())
		{
			try
			{
				// Only the UNAUTHORIZED_CONNECTION key is passed for checking, and only for IDE
				// requests.
				IntegrationUtil.validateConnection(appBean.getAppID(),connection,new ArrayList(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
			}
			catch(ValidationException exception)
			{
				throw new ApplicationException(getValidationError(exception),exception.getArguments(null),taskBuilderForm.getDsLineNum());
			}
		}
		
		if(connection != null)
		{
			connector = connection.getConnector();
			taskBuilderForm.setConnectionId(connection.getConnectionId());
		}
		return connector;
	}

	private ZCConnector validateConnectionFromAppBean(DelugeAppBean appBean,TaskBuilderForm taskBuilderForm, String connectionLinkName, ZCConnector connector) throws Exception{
		ConnectionInfo connectionInfo = null;
		Connections.SystemService systemService = taskBuilderForm.getSystemService();
		// An internal system service without a link name skips the app's connection list and uses
		// the public connector.
		if(connectionLinkName == null && systemService != null && taskBuilderForm.isInternalService())
		{
			connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
		}
		else
		{
			try
			{
				validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.WORKFLOW_ACTION);
				connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
				connector = connectionInfo.getConnector();
			}
			catch (IntegrationDelugeException ex)
			{
				// The switch has no default. Any other integration error leaves the switch, and
				// the connector passed in is returned.
				switch (ex.getIntegrationError())
				{
					case CONNECTION_NOT_FOUND:

						throw new ApplicationException("datasource.connectionnotfound", connectionLinkName,taskBuilderForm.getDsLineNum());
					case CONNECTION_MISMATCH_FOR_CONTEXT:
						connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
						throw new ApplicationException("integworkflow.unsupportedserviceconnection", new String[]{connectionLinkName,connectionInfo.getConnector().getDisplayName()},taskBuilderForm.getDsLineNum());
				}
			}
		}
		return connector;
	}

	private void validateConnectionFromAppBean(DelugeAppBean appBean,TaskBuilderForm taskBuilderForm, String connectionLinkName) throws Exception{
		try
		{
			validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
		}
		catch (IntegrationDelugeException ex)
		{
			// Any other integration error also ends up here. The form then gets whatever the
			// connections map holds for this name.
			switch (ex.getIntegrationError())
			{
				case CONNECTION_NOT_FOUND:
					throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
				case CONNECTION_MISMATCH_FOR_CONTEXT:
					ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
					throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName,connectionInfo.getConnector().getDisplayName()},taskBuilderForm.getDsLineNum());
			}
		}
		ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
		taskBuilderForm.setConnectionInfo(connectionInfo);
	}

	private void validateConnectionFromDB(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, String connectionLinkName, boolean isManagedConnection) throws Exception{
		ZCConnection connection = null;
		try
		{
			connection = isManagedConnection?ZCConnection.getManagedInstance(appBean.getAppID(), connectionLinkName):ZCConnection.getInstance(connectionLinkName);
			// The context check runs before the IDE authorization check. A mismatch therefore
			// reports the SMS error even when the connection is also unauthorized.
			assertConnectedServiceForContext(connection, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
			if(appBean.isFromAppIDE())
			{
				IntegrationUtil.validateConnection(appBean.getAppID(),connection,new ArrayList(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
			}
			// The connection id is set only after every check has passed.
			taskBuilderForm.setConnectionId(connection.getConnectionId());
		}
		catch(ValidationException exception)
		{
			throw new ApplicationException(getValidationError(exception),exception.getArguments(null),taskBuilderForm.getDsLineNum());
		}
		catch(IntegrationDelugeException ex)
		{
			throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName,connection.getConnector().getDisplayName()},taskBuilderForm.getDsLineNum());
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Send SMS action",ex);
			throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
		}
	}

	private static void validateConnectionAvailabiltyAndContext(DelugeAppBean appBean, String connectionLinkName, IntegrationContext.ContextVariant context) throws Exception, IntegrationDelugeException
	{
		HashMap<String, ConnectionInfo> connections = appBean.getConnections();
		if (connections != null)
		{
			if (connections.containsKey(connectionLinkName))
			{
				// A null context checks only that the connection exists, not which contexts its
				// connector supports.
				if (context == null)
				{
					return;
				}
				ConnectionInfo connectionInfo = (ConnectionInfo) connections.get(connectionLinkName);
				ZCConnector connector = connectionInfo.getConnector();
				if (!connector.getContexts().contains(context))
				{
					LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context." +
							"Connection Link Name : {0} , Service Version : {1} , Context : {2}",
							new Object[]{connectionLinkName, connector.getLinkName(), context});
					throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
				}
			}
			else
			{
				LOGGER.log(Level.SEVERE, "Connection not found for provided link name : {0}", connectionLinkName);
				throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
			}
		}
		else
		{
			// A missing map and an absent link name both give CONNECTION_NOT_FOUND, so callers
			// cannot tell them apart.
			LOGGER.log(Level.SEVERE, "No connections provided in definition. Connection Link Name : {0}", connectionLinkName);
			throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
		}
	}

	private static void assertConnectedServiceForContext(ZCConnection connection, IntegrationContext.ContextVariant context)  throws Exception, IntegrationDelugeException
	{
		ZCConnector connector = connection.getConnector();
		if(!connector.getContexts().contains(context))
		{
			LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context." +
					"Connection Link Name : {0} , Service Version : {1} , Context : {2}", new Object[]{connection.getConnectionLinkName(), connector.getLinkName(), context});
			throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
		}
	}
	
	private static void assertConnectionForIntegrationAction(TaskBuilderForm taskBuilderForm,ZCConnector connector) throws ApplicationException
	{
		boolean invalidConnectionForServiceAction=false;
		String serviceVersionLinkName=null;
		// A switch on a String throws NullPointerException when the service URL is null. Service
		// URLs not listed here are accepted with any connector.
		switch(taskBuilderForm.getServiceUrl())
		{
			case "salesforce.sales.create":
	            if(!connector.getServiceLinkName().equals("salesforce"))
	            {
	                invalidConnectionForServiceAction=true;
	                serviceVersionLinkName="salesforce";
	            }
	            break;
	        case "intuit.quickbooks.create":
	            if(!connector.getServiceLinkName().equals("quickbooks"))
	            {
	                invalidConnectionForServiceAction=true;
	                serviceVersionLinkName="quickbooks";
	            }
	            break;
	        case "zoho.crm.createRecord":
	            // For example, "zoho.crm.createRecord" with a connector whose service link name is
	            // "salesforce" fails and names the "zohocrm" service.
	            if(!connector.getServiceLinkName().equals("zohocrm"))
	            {
	                invalidConnectionForServiceAction=true;
	                serviceVersionLinkName="zohocrm";
	            }
	            break;
	        case "zoho.recruit.addRecord":
	            if(!connector.getServiceLinkName().equals("zohorecruit"))
	            {
	                invalidConnectionForServiceAction=true;
	                serviceVersionLinkName="zohorecruit";
	            }
	            break;
		}
		if(invalidConnectionForServiceAction)
		{
			String serviceDisplayName=null;
			try
			{
				serviceDisplayName=ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionLinkName).getDisplayName();
			}
			catch (Exception ex)
			{
				LOGGER.log(Level.SEVERE, "Exception occurred while fetching service instance for version : {0}",serviceVersionLinkName );
				// Falls back to the raw link name so the error can still be raised when the lookup
				// fails.
				serviceDisplayName=serviceVersionLinkName;
			}
			throw new ApplicationException("integworkflow.invalidconnectionforservice",new String[]{serviceDisplayName},taskBuilderForm.getDsLineNum());
		}
		
	}
	private void validateWFIntegTaskFormField(String formFieldLinkName, DelugeFormBean formBean, TaskBuilderForm taskBuilderForm) throws MissingMetaObjectException,DataAccessException
	{
		if(formFieldLinkName.contains("."))
		{
			// The name is split at the first dot only. "address.city" needs a group field
			// "address" whose fields, keyed by label name, include "city". "a.b.c" looks for "b.c"
			// under "a".
			String parentField=formFieldLinkName.substring(0,formFieldLinkName.indexOf("."));
			if(!(formBean.hasFormComponent(parentField) && formBean.getFormComponentBean(parentField).isGroupField() && (formBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(formFieldLinkName.substring(formFieldLinkName.indexOf(".")+1)))))
			{
				throw new PopulateException("fieldNotExistInForm", new String[]{formFieldLinkName,formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
			}
		}
		else if(!(formBean.hasFormComponent(formFieldLinkName) || formBean.hasCompositeSubComponents(formFieldLinkName) || formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(formFieldLinkName)))
		{
			throw new PopulateException("fieldNotExistInForm", new String[]{formFieldLinkName,formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
		}
	}

	public void validateRecordSummary(RecordSummaryEditBean templateBean) throws Exception {
		try {
            TemplateElement templateElem = new TemplateElement();
			if(templateBean.getPageContent() == null){
				LOGGER.log(Level.SEVERE, "Old Record Template JSON Content Found in the DS");
				// A null page content is replaced with the empty template and stored back on the
				// bean, not just validated.
				templateBean.setPageContent(TemplatesUtil.getJSONTemplateForEmptyTemplate());
			}
			JSONObject templateObj = new JSONObject(templateBean.getPageContent());
			templateElem.validateJSONFromImportDS(templateObj, templateBean.getAppBean().getFormBean(templateBean.getFormLinkName()));
			
		} catch (Exception ex) {
			// Error arguments always start with the form display name, then the template display
			// name. Any arguments from a template error follow.
			ArrayList<String> errorArgs = new ArrayList<String>() {{
				add(templateBean.getFormDisplayName());
				add(templateBean.getTemplateDisplayName());
			}};
			Exception ex1;
			String errorMessage;
			if(ex instanceof TemplateValidateException) {
				TemplateValidateException templateValException = (TemplateValidateException) ex;
				errorMessage = templateValException.getErrorMessageDetails();
				errorArgs.addAll(templateValException.getErrorArgs());
			}
			else {
				// Only exceptions that are not template errors are logged. Every failure is
				// rethrown as ApplicationException at the record summary line.
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
				errorMessage = TemplateValidateException.getGeneralErrorMessageDetails();
			}
			ex1 = new ApplicationException(errorMessage, errorArgs.toArray(new String[errorArgs.size()]), templateBean.getRecSummaryTreeLineNo());
			throw ex1;
		}
	}

	public void validateFieldsDescriptionText(DelugeFormComponentBean frmCompBean) throws Exception {
    	if(frmCompBean != null && (frmCompBean.getDescription() != null && (!frmCompBean.getDescription().isEmpty()))) {
    		String desc = frmCompBean.getDescription();
    		// Only the two-character text backslash-n is replaced, with the platform line
    		// separator, before the length check. So "a\nb" (four characters) counts as 3 on a
    		// "\n" platform and 4 on a "\r\n" platform against the limit.
    		desc = desc.replace("\\n", System.getProperty("line.separator"));
    		// Up to 255 characters after conversion passes. The converted text is written back
    		// only when it passes, and a null or empty description is left untouched.
    		if (desc.length() > 255) {
    			throw new ApplicationException("toolTipCharactersExceedsLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
    		}
    		frmCompBean.setDescription(desc);
    	}
	}
}
