/*
 * Migrates the permissions of public connectors to action-based permissions. It first prunes the
 * caller's list down to beta connectors that have actions. It then checks the user-space database
 * for connected services still waiting to be migrated. Only if both steps leave work does it build
 * a map from connector link name to action link name to scope values. It hands that map to a
 * looked-up migration bean, which runs the migration transaction.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.processor.connection.bean.ZCConnectionPermissionMigrationBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectionPermissionMigrationUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ConnectionPermissionMigrationUtil.class.getName());
	
	/**
	 * Entry point; the caller's list is changed in place, so after this returns it holds only the
	 * connectors that qualified for migration.
	 */
	public static void migrateConnectorPermissions(List<String> connectorLinkNameList) throws Exception {
		LOGGER.log(Level.INFO, "Migration requested for number of connectors : {0}", connectorLinkNameList.size());
		// Must run before the emptiness check and the database query, because it removes the
		// connectors that do not qualify from the same list they read.
		requiresPermissionMigration(connectorLinkNameList);
		LOGGER.log(Level.INFO, "After pre-check-validation migration will be processed for {0} number of connectors.", connectorLinkNameList.size());
		// The emptiness test comes first, so no database query is built from an empty link-name
		// array when every connector was pruned.
		if(!connectorLinkNameList.isEmpty() && containsConnectedServiceEntriesInUserSpace(connectorLinkNameList)) {
			Map<String,Map<String,Set<String>>> connectorVsActionVsScope = getConnectorVsActionVsScopes(connectorLinkNameList);
			LOGGER.log(Level.SEVERE,"MIGRATION TRANSACTION INITIATED.");
			// The bean is fetched by name at call time, and the whole scope map is passed to it in
			// one call.
			ZCConnectionPermissionMigrationBean migrationBean = (ZCConnectionPermissionMigrationBean) BeanUtil.lookup("ZCConnectionPermissionMigrationBean-NT");
			migrationBean.initiateMigration(connectorVsActionVsScope);
			LOGGER.log(Level.SEVERE,"MIGRATION TRANSACTION COMPLETED.");
		}
	}
	
	/**
	 * Needs a mutable list, since entries are dropped through Iterator.remove; an immutable list
	 * would throw here.
	 */
	private static void requiresPermissionMigration(List<String> connectorLinkNamesList) throws Exception {
		
		Iterator<String> linkNameIter = connectorLinkNamesList.iterator();
		while(linkNameIter.hasNext()) {
			String connectorLinkName = linkNameIter.next();
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
			// A connector is kept only when it is BETA and has actions; a BETA connector without
			// actions, or a non-BETA one with actions, is removed.
			if(connector.getType() != ZCConnector.VersionType.BETA || !connector.getHasActions()) {
				linkNameIter.remove();
			}
			
		}
		
	}
	
	private static Map<String,Map<String,Set<String>>> getConnectorVsActionVsScopes(List<String> versionsList) throws Exception {
		
		Map<String,Map<String,Set<String>>> connectorVsActionVsScope = new HashMap<String,Map<String,Set<String>>>();
		for (String versionLinkName : versionsList) {
			
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
			Map<String,Set<String>> actionVsScopes = new HashMap<String,Set<String>>();
			
			for (ServiceActionInfo actionInfo : connector.getActionPermissions().getActions()) {
				
				String actionLinkName = actionInfo.getLinkName();
				// Scopes from every API of the action are merged into one set, so APIs with scopes
				// {a,b} and {b,c} give {a,b,c}.
				Set<String> scopeSet = new HashSet<String>();
				for (ApiInfo apiInfo : connector.getActionInstance(actionLinkName).getApi()) {
					for (ServiceScopeInfo scopeInfo : connector.getAPIInstance(apiInfo.getApiId()).getApiScopes()) {
						String scopeValue = scopeInfo.getValue();
						scopeSet.add(scopeValue);
					}
				}
				// Wrapped as unmodifiable, so the migration bean cannot change an action's scope
				// set.
				actionVsScopes.put(actionLinkName, Collections.unmodifiableSet(scopeSet));
				
			}
			// Keyed by link name; a name listed twice is rebuilt, and its second map replaces the
			// first.
			connectorVsActionVsScope.put(versionLinkName, actionVsScopes);
		}
		return connectorVsActionVsScope;	
	}
	
	/**
	 * Reads from the user-space meta persistence, matching catered services by link name joined to
	 * their connected service.
	 */
	private static boolean containsConnectedServiceEntriesInUserSpace(List<String> versionsList) throws Exception{
		
		SelectQuery query = new SelectQueryImpl(new Table("Catered_Connected_Service"));
		query.addSelectColumn(Column.getColumn("Catered_Connected_Service", "CONNECTED_SERVICE_ID"));
		query.addSelectColumn(Column.getColumn("Connected_Service", "CONNECTED_SERVICE_ID"));
		query.addJoin(Catered_Connected_Service.getReversedConnectedServiceIdJoin(2));
		Criteria cateredConnectedServiceCri = ZCCriteria.get(Column.getColumn("Catered_Connected_Service", "LINK_NAME"), versionsList.toArray(), 8);
		// Only services whose permission type is not yet ACTIONS
		cateredConnectedServiceCri = cateredConnectedServiceCri.and(ZCCriteria.get(Column.getColumn("Connected_Service", "PERMISSION_TYPE"), ZCIntegServicePermission.PermissionType.ACTIONS.getValue(), 1));
		query.setCriteria(cateredConnectedServiceCri);
		DataObject dObj = Util.getUserMetaInstance().getReadPersistence().get(query);
		LOGGER.log(Level.INFO, "CATERED CONNECTED SERVICE ENTRIES FOUND FOR MIGRATION :: COUNT :: {0}", dObj.size("Catered_Connected_Service"));
		// Only presence matters; the row count is logged but not returned.
		return dObj.containsTable("Catered_Connected_Service");
	}

}
