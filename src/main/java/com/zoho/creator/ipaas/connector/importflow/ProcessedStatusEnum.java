/*
 * Maps the flags of a successful connector import to one of four fixed statuses, each with a
 * number and a description that getResponseJSON writes into the response.
 */
package com.zoho.creator.ipaas.connector.importflow;

public enum ProcessedStatusEnum {
    SERVICE_AND_CONNECTOR_CREATED(1, "Both service and connector created as a new one."),
    SERVICE_REUSED_CONNECTOR_CREATED(2, "Service properties updated and connector created as a new one and mapped with existing service."),
    SERVICE_AND_CONNECTOR_REUSED(3, "Both service and connector properties updated."),
    CONNECTOR_UPDATE_SKIPPED(4, "Updating both the service and connector properties are skipped due to restriction.");

    private final int statusInt;
    private final String statusDescription;

    ProcessedStatusEnum(int statusInt, String statusDescription) {
        this.statusInt = statusInt;
        this.statusDescription = statusDescription;
    }

    public int getStatusInt() {
        return statusInt;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * Checks run in order: a skip wins over any reuse flag, and the connector-reused flag is read
     * only when the service was reused. For example, skipped false, service reused true and
     * connector reused false gives status 2. The reuse flags are unboxed, so the service flag, and
     * the connector flag when the service was reused, must be set before this is called.
     */
    public static ProcessedStatusEnum getProcessedStatusEnum(ConnectorImportResponseInfo connectorImportResponseInfo) throws IllegalAccessException {
        if(connectorImportResponseInfo.isSuccessfullyProcessed()){
            if(connectorImportResponseInfo.isConnectorSkipped()){
                return CONNECTOR_UPDATE_SKIPPED;
            } else if(connectorImportResponseInfo.isExistingServiceReused()){
                return connectorImportResponseInfo.isExistingConnectorReused()? SERVICE_AND_CONNECTOR_REUSED : SERVICE_REUSED_CONNECTOR_CREATED;
            } else {
                return SERVICE_AND_CONNECTOR_CREATED;
            }
        } else {
            // A failed import has no status here; getResponseJSON writes the failure reason
            // instead.
            throw new IllegalAccessException("This is applicable for successful connector import process");
        }
    }
}
