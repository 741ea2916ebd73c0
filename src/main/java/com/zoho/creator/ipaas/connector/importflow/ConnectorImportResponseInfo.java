/*
 * Collects the outcome of importing one connector and turns it into a JSON object for the
 * response. Callers set the success flag, the reuse and skip flags, the failure reason and the
 * processed ConnectorInfo through the setters. They then call getResponseJSON, which asks
 * ProcessedStatusEnum to turn those flags into a status number and text.
 */
package com.zoho.creator.ipaas.connector.importflow;

import com.zoho.creator.iengine.dto.connector.ConnectorInfo;

import org.json.JSONObject;

public class ConnectorImportResponseInfo {
    private boolean isSuccessfullyProcessed;
    private Boolean isExistingServiceReused;
    private Boolean isExistingConnectorReused;
    /**
     * Starts as FALSE, while the two reuse flags start null, so the status lookup can unbox it
     * even when no caller marked a skip.
     */
    private Boolean isConnectorSkipped = Boolean.FALSE;
    private ConnectorInfo processedConnectorInfo;
    private String failureReason;

    /**
     * Keys of the JSON object built by getResponseJSON.
     */
    public static final String SUCCESSFULLY_PROCESSED = "successfully_processed";
    public static final String PROCESSED_STATUS = "processed_status";
    public static final String PROCESSED_STATUS_INT = "processed_status_int";
    public static final String SERVICE_NAME = "service_name";
    public static final String CONNECTOR_NAME = "connector_name";
    public static final String SERVICE_LINK_NAME = "service_link_name";
    public static final String CONNECTOR_LINK_NAME = "connector_link_name";

    public String getServiceLinkName(){
        return processedConnectorInfo.getServiceLinkName();
    }

    public String getConnectorLinkName(){
        return processedConnectorInfo.getLinkName();
    }

    public boolean isSuccessfullyProcessed() {
        return isSuccessfullyProcessed;
    }

    public void setSuccessfullyProcessed(boolean successfullyProcessed) {
        isSuccessfullyProcessed = successfullyProcessed;
    }

    public Boolean isExistingServiceReused() {
        return isExistingServiceReused;
    }

    public void setExistingServiceReused(boolean existingServiceReused) {
        isExistingServiceReused = existingServiceReused;
    }

    public Boolean isExistingConnectorReused() {
        return isExistingConnectorReused;
    }

    public void setExistingConnectorReused(boolean existingConnectorReused) {
        isExistingConnectorReused = existingConnectorReused;
    }

    public Boolean isConnectorSkipped() {
        return isConnectorSkipped;
    }

    public void setConnectorSkipped(Boolean connectorSkipped) {
        isConnectorSkipped = connectorSkipped;
    }

    public void setProcessedConnectorInfo(ConnectorInfo processedConnectorInfo) {
        this.processedConnectorInfo = processedConnectorInfo;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    /**
     * On success, processed_status holds the enum's description and processed_status_int its
     * number. On failure, processed_status holds the failure reason and no number is written. The
     * enum is consulted only on success because its lookup throws for a failed import.
     */
    public JSONObject getResponseJSON() throws Exception {
        JSONObject responseJSON = new JSONObject();
        responseJSON.put(SUCCESSFULLY_PROCESSED, isSuccessfullyProcessed());
        if(isSuccessfullyProcessed){
            ProcessedStatusEnum processedStatusEnum = ProcessedStatusEnum.getProcessedStatusEnum(this);
            responseJSON.put(PROCESSED_STATUS, processedStatusEnum.getStatusDescription());
            responseJSON.put(PROCESSED_STATUS_INT, processedStatusEnum.getStatusInt());
        } else {
            responseJSON.put(PROCESSED_STATUS, getFailureReason());
        }
        // The four name keys appear only once a ConnectorInfo has been set. service_name takes the
        // display name and connector_name takes the version name, not the link names, which go
        // under their own keys.
        if(processedConnectorInfo != null){
            responseJSON.put(SERVICE_NAME, processedConnectorInfo.getDisplayName());
            responseJSON.put(SERVICE_LINK_NAME, processedConnectorInfo.getServiceLinkName());
            responseJSON.put(CONNECTOR_NAME, processedConnectorInfo.getVersionName());
            responseJSON.put(CONNECTOR_LINK_NAME, processedConnectorInfo.getLinkName());
        }

        return responseJSON;
    }
}
