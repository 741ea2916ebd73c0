/*
 * Read-only view of one connector configuration: its connected service entity and an iterator over
 * its permission entities.
 */
package com.zoho.creator.metaobject.integration.connection.connector;

import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connector_Config_Permission;

import java.util.Iterator;

public interface ConnectorConfigMeta { 
	Connected_Service getConnectedServiceEntity();
	Iterator<Connector_Config_Permission> getConnectorConfigurations();
}
