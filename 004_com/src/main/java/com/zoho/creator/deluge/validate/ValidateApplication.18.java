package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.elements.TemplateElement;
import com.zoho.creator.recordsummary.exception.TemplateValidateException;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

// Checks that a connection exists and suits its context or service action, and validates
// record summary templates, reporting failures as application exceptions.
public class ValidateApplication {
    private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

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

}
