/*
 * Guards and forwards connector operations: each method rejects null required arguments with
 * NullPointerException, then delegates. Import runs on the processor the caller passes in, while
 * swap and patch fetch the processor for the PUBLIC provision type and cast it to
 * PublicConnectorProcessor. No state is kept between calls.
 */
package com.zoho.creator.ipaas.processor.connector.bean;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.ipaas.connector.importflow.ConnectorImportResponseInfo;
import com.zoho.creator.ipaas.processor.builtin.connector.PublicConnectorProcessor;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorPublishUtil;

import java.util.Objects;

public class ConnectorProcessorBeanImpl implements ConnectorProcessorBean {

    public static ConnectorProcessorBean getInstance() throws Exception {
        // Looks up the registered bean by the interface's simple name plus "-NT", giving
        // "ConnectorProcessorBean-NT", instead of constructing this class.
        return (ConnectorProcessorBean) BeanUtil.lookup(ConnectorProcessorBean.class.getSimpleName()+"-NT");
    }

    @Override
    public ConnectorImportResponseInfo importConnectorNewFlow(ConnectorProcessor connectorProcessor,ConnectorInfo connectorInfo) throws Exception {

        // Both checks run before delegating, so a null argument fails with its message before any
        // import work starts.
        Objects.requireNonNull(connectorProcessor, "connectorProcessor cannot be null");
        Objects.requireNonNull(connectorInfo,"connectorInfo cannot be null");

        return connectorProcessor.importConnectorNewFlow(connectorInfo);
    }

    @Override
    public ConnectorPublishUtil.SwapPublishStatus swapConnectorPublish(String productionConnectorName, String developmentConnectorName, boolean isDeleteRequired, ZCConnector.Status statusToBeUpdated) throws Exception {

        Objects.requireNonNull(productionConnectorName, "productionConnectorName cannot be null");
        Objects.requireNonNull(developmentConnectorName,"developmentConnectorName cannot be null");

        // The cast throws ClassCastException if the PUBLIC processor is another type;
        // isDeleteRequired and statusToBeUpdated are forwarded unchecked.
        PublicConnectorProcessor connectorProcessor = (PublicConnectorProcessor) ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC);

        return connectorProcessor.swapPublishConnector(productionConnectorName, developmentConnectorName, isDeleteRequired, statusToBeUpdated);
    }

    @Override
    public void patchConnector(ConnectorInfo connectorInfo) throws Exception {

        Objects.requireNonNull(connectorInfo, "connectorInfo cannot be null");

        // Uses the same PUBLIC lookup and cast as the swap; success is signalled only by returning
        // without an exception.
        PublicConnectorProcessor connectorProcessor = (PublicConnectorProcessor) ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC);
        connectorProcessor.patchConnector(connectorInfo);
    }
}
