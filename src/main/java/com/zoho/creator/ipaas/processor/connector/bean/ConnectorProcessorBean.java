/*
 * Contract for connector operations that callers reach through a looked-up bean: importing a
 * connector, swapping a published connector between two link names, and patching a connector.
 */
package com.zoho.creator.ipaas.processor.connector.bean;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.ipaas.connector.importflow.ConnectorImportResponseInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorPublishUtil;

public interface ConnectorProcessorBean {

    ConnectorImportResponseInfo importConnectorNewFlow(ConnectorProcessor connectorProcessor, ConnectorInfo connectorInfo) throws Exception;

    /**
     * The shown implementation requires both link names to be non-null and forwards the flag and
     * status unchecked.
     */
    ConnectorPublishUtil.SwapPublishStatus swapConnectorPublish(String linkName, String linkNameToBeDeleted, boolean isDeleteRequired, ZCConnector.Status statusToBeUpdated) throws Exception;

    void patchConnector(ConnectorInfo connectorInfo) throws Exception;

}
