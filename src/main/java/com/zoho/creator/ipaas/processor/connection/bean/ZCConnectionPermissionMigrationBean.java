package com.zoho.creator.ipaas.processor.connection.bean;

import java.util.Map;
import java.util.Set;

/**
 * Bean (looked up as "ZCConnectionPermissionMigrationBean-NT") that moves connection permissions
 * to the action/scope model. The map is connector link name -> action -> scopes.
 */
public interface ZCConnectionPermissionMigrationBean {

	public void initiateMigration(Map<String, Map<String, Set<String>>> connectorVsActionVsScope) throws Exception;
}
