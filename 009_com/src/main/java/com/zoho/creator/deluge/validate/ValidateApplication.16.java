package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ValidateApplication
{
    private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

    /**
     * Checks whether the connection link name is present in the app's connections
     * and whether the used service version supports the given context.
     */
    private static void validateConnectionAvailabiltyAndContext(DelugeAppBean appBean, String connectionLinkName, IntegrationContext.ContextVariant context) throws Exception, IntegrationDelugeException
    {
        HashMap<String, ConnectionInfo> connections = appBean.getConnections();

        // A null connection map and an unknown link name both end in CONNECTION_NOT_FOUND.
        if(connections != null)
        {
            if(connections.containsKey(connectionLinkName)) //connection found
            {
                // The connection must exist even when there is no context; only the service
                // version check is skipped.
                if(context == null) //no specific context to to ensure usage
                {
                    return; //nothing to check further
                }

                ConnectionInfo connectionInfo = connections.get(connectionLinkName);
                ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();

                // The version must list this exact context; a version with no contexts fails every
                // non-null context.
                if(!serviceVersion.getContexts().contains(context)) //connected version not supported for this context
                {
                    LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context."
                            + "Connection Link Name : {0} , Service Version : {1} , Context : {2}", new Object[] {connectionLinkName, serviceVersion.getLinkName(), context});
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
            LOGGER.log(Level.SEVERE, "No connections provided in definition. Connection Link Name : {0}", connectionLinkName);
            throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
        }
    }

    /**
     * Checks whether the instance of the connection supports the given context.
     */
    private static void assertConnectedServiceForContext(ZCConnection connection, IntegrationContext.ContextVariant context) throws Exception, IntegrationDelugeException
    {
        // Same context check as in validateConnectionAvailabiltyAndContext, but on a connection
        // instance, so it does not look up the app's connections by link name.
        ZCIntegServiceVersion serviceVersion = connection.getConnector();

        if(!serviceVersion.getContexts().contains(context)) //connected version not supported for this context
        {
            LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context."
                    + "Connection Link Name : {0} , Service Version : {1} , Context : {2}", new Object[] {connection.getConnectionLinkName(), serviceVersion.getLinkName(), context});
            throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
        }
    }

    /**
     * Checking whether the given connection(from the task builder form) is corresponding to this service
     * @param taskBuilderForm User submitted value.
     * @param integServiceVersion from connection info
     * @throws ApplicationException
     */
    private static void assertConnectionForIntegrationAction(TaskBuilderForm taskBuilderForm, ZCIntegServiceVersion integServiceVersion) throws ApplicationException {

        boolean invalidConnectionForServiceAction = false;
        String serviceVersionLinkName = null;

        // A null service URL makes this string switch throw a NullPointerException. Service URLs
        // not listed here pass without any check on the connection's service.
        switch(taskBuilderForm.getServiceUrl()) {
            case "salesforce.sales.create": if(!integServiceVersion.getServiceLinkName().equals("salesforce")) {
                invalidConnectionForServiceAction = true;
                // Stores the service the action needs, not the one the connection has, so the
                // error message names the service the user should connect.
                serviceVersionLinkName = "salesforce";
            }
                break;
            case "intuit.quickbooks.create": if(!integServiceVersion.getServiceLinkName().equals("quickbooks")) {
                invalidConnectionForServiceAction = true;
                serviceVersionLinkName = "quickbooks";
            }
                break;
            case "zoho.crm.createRecord": if(!integServiceVersion.getServiceLinkName().equals("zohocrm")) {
                invalidConnectionForServiceAction = true;
                serviceVersionLinkName = "zohocrm";
            }
                break;
            case "zoho.recruit.addRecord": if(!integServiceVersion.getServiceLinkName().equals("zohorecruit")) {
                invalidConnectionForServiceAction = true;
                serviceVersionLinkName = "zohorecruit";
            }
                break;

        }

        if(invalidConnectionForServiceAction) {

            String serviceDisplayName = null;

            // If the display name lookup fails, the raw link name is used instead, so the user
            // still gets the invalid-connection error rather than the lookup failure.
            try {
                serviceDisplayName = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, //No I18N
                        serviceVersionLinkName).getDisplayName();
            } catch (Exception ex) {

                LOGGER.log(Level.SEVERE, "Exception occurred while fetching service instance for version : {0}", serviceVersionLinkName); //No I18N
                serviceDisplayName = serviceVersionLinkName;
            }

            // Carries the form's source line number so the error points at the failing statement.
            throw new ApplicationException("integworkflow.invalidconnectionforservice", new String[]{serviceDisplayName}, taskBuilderForm.getDsLineNum());
        }
    }
}
