/*
 * Read-only view of one connector configuration and the records related to it: its connected
 * service (with the catered and user variants), its permission rows, and its base and custom
 * client configurations. Each getter returns one entity, except the permission accessors.
 */
package com.zoho.creator.metaobject.ipaas.connection.connector;

import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connector_Base_Configuration;
import com.zoho.creator.entitymodel.appcreator.Connector_Config_Permission;
import com.zoho.creator.entitymodel.appcreator.Connector_Custom_Client_Configuration;
import com.zoho.creator.entitymodel.appcreator.User_Connected_Service;

import java.util.Iterator;

public interface ConnectorConfigMeta {

	public Connected_Service getConnectedServiceEntity();
	
	public Catered_Connected_Service getCateredConnectedServiceEntity();
	
	public User_Connected_Service getUserConnectedServiceEntity();
	
	/**
	 * Despite its name, this returns the configuration's Connector_Config_Permission rows, not
	 * configuration entities.
	 */
	public Iterator<Connector_Config_Permission> getConnectorConfigurations();

	public Connector_Config_Permission getConnectorConfiguration(String permsisonValue);

	public Connector_Base_Configuration getConnectorBaseConfigurationEntity();

	public Connector_Custom_Client_Configuration getConnectorCustomConfigurationEntity();
	
}
