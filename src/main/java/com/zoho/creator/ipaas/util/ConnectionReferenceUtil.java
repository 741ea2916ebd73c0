/*
 * Keeps the Application_Connection link rows between an application and its connections in step
 * with how the application uses them. Each row carries two flags, IS_REFERENCED and IS_ALLOWED.
 * The reference methods change the first flag and the toggle methods change the second. Every
 * write path loads the matching row through getAppConnectionRow, then adds, updates or deletes it,
 * then writes the whole data object back through the persistence update. A row that is no longer
 * referenced is checked with hasConnectionReference across every component kind before it is
 * released. Read methods list the referenced connection ids, and for permitted users they answer
 * whether any such connection is in use.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.live.util.LiveAction;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ConnectionReferenceUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ConnectionReferenceUtil.class.getName());
	
	/**
	 * Moves the application's reference from oldConnectionId to newConnectionId. Nothing happens
	 * when the new id is null or equals the old one. A missing link row is created with
	 * IS_REFERENCED true. An existing row is flagged and saved only when the flag was false, which
	 * avoids a needless write. The old id is then released through deleteApplicationConnection,
	 * which still keeps the row while components use it. Example: old 5, new 7 marks 7 referenced,
	 * then drops or unflags 5. IS_REFERENCED is unboxed, so it must not be null on existing rows.
	 */
	public static void addEditApplicationConnection(Long applicationId, Long newConnectionId, Long oldConnectionId)throws Exception
	{
		if(newConnectionId != null && !newConnectionId.equals(oldConnectionId)) {
			DataObject connecObj = getAppConnectionRow(newConnectionId, applicationId);
			Row connRow = connecObj.getRow("Application_Connection");
			if(connRow == null) {
				Row appConnRow = new Row("Application_Connection");
				appConnRow.set("APPLICATION_ID", applicationId);
				appConnRow.set("CONNENCTION_ID", newConnectionId);
				appConnRow.set("IS_REFERENCED", true);
				connecObj.addRow(appConnRow);
				AppCreatorUtil.getPersistence().update(connecObj);
			} else {
				if(!(Boolean)connRow.get("IS_REFERENCED")) {
					connRow.set("IS_REFERENCED", true);
					connecObj.updateRow(connRow);
					AppCreatorUtil.getPersistence().update(connecObj);
				}
			}
			// An old id of 0 is treated like no old connection, so nothing is released.
			if(oldConnectionId != null && !oldConnectionId.equals((long) 0)) {
				deleteApplicationConnection(oldConnectionId, applicationId);
			}
		}
	}
	/**
	 * Releases the application's reference only when hasConnectionReference finds no remaining
	 * use; a null id or a remaining use leaves everything unchanged. Only the first matching row
	 * is handled. The row survives with IS_REFERENCED false when IS_ALLOWED is true and
	 * SpaceUtil.isC6Account() holds, so an explicit grant outlives the last reference; otherwise
	 * it is deleted. IS_ALLOWED is unboxed and must be non-null.
	 */
	public static void deleteApplicationConnection(Long oldConnectionId, Long applicationId) throws Exception
	{
		if(oldConnectionId != null && !hasConnectionReference(oldConnectionId,applicationId)) {
			DataObject dataObject = getAppConnectionRow(oldConnectionId, applicationId);
			Iterator<Row> appConnections = dataObject.getRows("Application_Connection");
			if((appConnections != null) && appConnections.hasNext()) {
				Row row = appConnections.next();
				if((Boolean)row.get("IS_ALLOWED") && SpaceUtil.isC6Account()) {
					row.set("IS_REFERENCED",false);
					dataObject.updateRow(row);
				} else {
					dataObject.deleteRow(row);
				}
			}
			// Runs even when no row matched, writing back an unchanged data object.
			AppCreatorUtil.getPersistence().update(dataObject);
		}
	}
	
	/**
	 * Loads the link rows for one connection and application pair with both flags selected.
	 * Callers take the first Application_Connection row and treat its absence as no link.
	 */
	private static DataObject getAppConnectionRow(Long connectionId, Long applicationId) throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Connection"));
		selectQuery.addSelectColumn(new Column("Application_Connection","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Application_Connection","CONNENCTION_ID"));
		selectQuery.addSelectColumn(new Column("Application_Connection","IS_ALLOWED"));
		selectQuery.addSelectColumn(new Column("Application_Connection","IS_REFERENCED"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Application_Connection","CONNENCTION_ID"),connectionId,QueryConstants.EQUAL).and(CDACriteria.get(new Column("Application_Connection","APPLICATION_ID"),applicationId,QueryConstants.EQUAL)));
		return DataAccess.get(selectQuery);
	}
	/**
	 * Diffs the old and new connection id lists of an application and applies only the difference.
	 * Example: old [1,2], new [2,3] adds 3, releases 1 and leaves 2 untouched. Either list being
	 * null, or both being empty, is a no-op. Membership uses List.contains, so the cost grows with
	 * the product of the list sizes. Duplicate ids are acted on once per occurrence.
	 */
	public static void populateApplicationConnection(List<Long> newConnectionIds, List<Long> oldConnectionIds, Long appId)throws Exception
	{
		if(newConnectionIds == null || oldConnectionIds == null || (newConnectionIds.size() <= 0 && oldConnectionIds.size() <= 0)) {
			return;
		}
		List<Long> deleteConnectionIds = new ArrayList<Long>();
		List<Long> addConnectionIds = new ArrayList<Long>();
		// The two one-sided branches give the same result as the general diff below, without its
		// membership scans.
		if(oldConnectionIds.size() == 0 && newConnectionIds.size() > 0) {
			addConnectionIds.addAll(newConnectionIds);
		} else if(newConnectionIds.size() == 0 && oldConnectionIds.size() > 0) {
			deleteConnectionIds.addAll(oldConnectionIds);
		} else {
			for(Long connectionId : oldConnectionIds) {
				if(!newConnectionIds.contains(connectionId)) {
					deleteConnectionIds.add(connectionId);
				}
			}
			for(Long connectionId : newConnectionIds) {
				if(!oldConnectionIds.contains(connectionId)) {
					addConnectionIds.add(connectionId);
				}
			}
		}
		
		if(addConnectionIds.size() > 0) {
			for(Long connectionId : addConnectionIds) {
				// A null old id makes addEditApplicationConnection add only and release nothing.
				addEditApplicationConnection(appId, connectionId, null);
			}
		}
		if(deleteConnectionIds.size() > 0) {
			for (Long connectionId : deleteConnectionIds) {
				deleteApplicationConnection(connectionId, appId);
			}
		}
	}
	/**
	 * Applies the same grant or revoke to the named application and then to each environment
	 * application whose base is that application. The environment predicate excludes the base id
	 * itself so it is not toggled twice. A null iterator from the account is skipped.
	 */
	public static void toggleConnectionAccess(Long connectionId,String appLinkName,boolean access) throws Exception {
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		Long applicationId = mmbi.getApplication(appLinkName).getApplicationId();
		toggleConnectionAction(connectionId, applicationId, access);
		BeanPredicate predicate = BeanPredicate.allPredicate(
                        App_Environment.baseApplicationIdEqual(applicationId),
                        App_Environment.applicationIdNotEqual(applicationId));
        Iterator<App_Environment> appEnvironmentItr = mmbi.getAccount().getAppEnvironmentEntities(predicate);
        
        if(appEnvironmentItr != null) {
        	while (appEnvironmentItr.hasNext()) {
        		App_Environment env = appEnvironmentItr.next();
        		toggleConnectionAction(connectionId, env.getApplicationId(), access);
        	}
        }
	}
	
	/**
	 * With no link row, one is created carrying only IS_ALLOWED, even when access is false. An
	 * existing row is deleted when access is revoked and the connection is not referenced, because
	 * no flag would keep it; otherwise only IS_ALLOWED changes. IS_REFERENCED is unboxed, so it
	 * must be non-null. The update runs on every path.
	 */
	private static void toggleConnectionAction(Long connectionId, Long applicationId, boolean access)throws Exception {
		DataObject connecObj = getAppConnectionRow(connectionId, applicationId);
		Row appConnRow = connecObj.getRow("Application_Connection");
		if(appConnRow == null) {
			appConnRow = new Row("Application_Connection");
			appConnRow.set("APPLICATION_ID", applicationId);
			appConnRow.set("CONNENCTION_ID", connectionId);
			appConnRow.set("IS_ALLOWED", access);
			connecObj.addRow(appConnRow);
		} else {
			if(!(Boolean)appConnRow.get("IS_REFERENCED") && !access) {
				connecObj.deleteRow(appConnRow);
			} else {
				appConnRow.set("IS_ALLOWED", access);
				connecObj.updateRow(appConnRow);
			}
		}
		AppCreatorUtil.getPersistence().update(connecObj);
	}
	
	/**
     * Checks whether a connection is referenced in an application or not.
     */
    private static boolean hasConnectionReference(Long connectionId, Long appId) throws Exception {
    	// Each reference kind is queried in turn and the method returns on the first hit, so later
    	// queries run only while nothing has been found. Try-with-resources closes each data set,
    	// early returns included.
    	ConnectionReferenceMetaImpl connectionReference = ConnectionReferenceMetaImpl.getInstance(connectionId);
	    try(ZCDataSet dataSet = connectionReference.getIntegrationFormReference(appId)){
	    	if(dataSet.next()) {
	    		return true;
	    	}
	    }
	    try(ZCDataSet dataSet = connectionReference.getIntegrationFieldReference(appId)){
	    	if(dataSet.next()) {
	    		return true;
	    	}
	    }
	    try(ZCDataSet dataSet = connectionReference.getSubformIntegrationFieldReference(appId)){
	    	if(dataSet.next()) {
	    		return true;
	    	}
	    }
	    try(ZCDataSet dataSet = connectionReference.getWorkflowReference(appId)){
	    	while(dataSet.next()) {
	    		// Workflow rows whose action type, read from column 5, is 8 are not counted. The
	    		// loop keeps reading until some row has any other type.
	    		int actionType = (Integer)dataSet.getValue(5);
	    		if(actionType != 8) {
	    			return true;
	    		}
	    	}
	    }
	    try(ZCDataSet dataSet = connectionReference.getPaymentReference(appId)){
	    	if(dataSet.next()) {
	    		return true;
	    	}
	    }
	    try(ZCDataSet dataSet = connectionReference.getFunctionReference(appId)){
	    	if(dataSet.next()) {
	    		return true;
	    	}
	    }
	    try(ZCDataSet dataSet = connectionReference.getPageReference(appId)){
	    	if(dataSet.next()) {
	    		return true;
	    	}
	    }
	    try(ZCDataSet dataSet = connectionReference.getPagePanelReference(appId)){
	    	if(dataSet.next()) {
	    		return true;
	    	}
	    }
	    try(ZCDataSet dataSet = connectionReference.getSMSNotificationReferenece(appId)){
	    	while (dataSet.next()) {
	    		// SMS notification rows are matched by parsing their CONFIG JSON. An empty or null
	    		// CONFIG becomes {}, so parsing does not fail and optLong falls back to 0.
	    		// optLong's long is boxed, so equals compares values.
	    		String connectorConfig = StringUtils.isNotEmpty((String) dataSet.getValue("CONFIG")) ? (String) dataSet.getValue("CONFIG") : new JSONObject().toString();
	    		JSONObject config = new JSONObject(connectorConfig);
	    		if(connectionId.equals(config.optLong("connectionId"))) {
	    			return true;
	    		}
	    	}
	    }
	    return false;
    }

	/**
	 * Returns the ids of connections flagged IS_REFERENCED for the application. A join with
	 * Connection_Details drops SYSTEM-type connections. Returns null rather than an empty iterator
	 * when no row matches, so callers must check for null.
	 */
	public static Iterator<Long> getConnectionIdsReferencedInApplication(Long applicationId)
			throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Application_Connection"));
		selQuery.addSelectColumn(Column.getColumn("Application_Connection", "CONNENCTION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Application_Connection","APPLICATION_ID"));
		selQuery.addJoin(Application_Connection.getReversedConnenctionIdJoin(1));
		Criteria criteria = CDACriteria.get(Column.getColumn("Application_Connection", "APPLICATION_ID"), applicationId,QueryConstants.EQUAL);
		criteria = criteria.and(Column.getColumn("Application_Connection", "IS_REFERENCED"),true,QueryConstants.EQUAL); 
		criteria = criteria.and(CDACriteria.get(Column.getColumn("Connection_Details", "TYPE"), ZCConnection.ConnectionType.SYSTEM.getValue(),QueryConstants.NOT_EQUAL));
		selQuery.setCriteria(criteria);
		DataObject dObj = DataAccess.get(selQuery);
		if(!dObj.containsTable("Application_Connection")){
			return null;
		}
        List<Long> connectionIds = new ArrayList<Long>();
        Iterator<Row> rowIter = dObj.getRows("Application_Connection");
        while(rowIter.hasNext()) {
        	Row row = rowIter.next();
        	connectionIds.add((Long) row.get("CONNENCTION_ID"));
        }
        return connectionIds.iterator();
	}

	/**
	 * Reads the same referenced ids through the account's entity model rather than a query,
	 * without the SYSTEM-type filter. The iterator is never null here and may be empty.
	 */
	public static Iterator<Long> getReferencedConnectionsInApplication(Long applicationId) throws Exception {

		List<Long> connectionIds = new ArrayList<Long>();
		BeanPredicate predicate = BeanPredicate.allPredicate(Application_Connection.isReferencedEqual(true),
				Application_Connection.applicationIdEqual(applicationId));
		Iterator<Application_Connection> applicationConnections = MetaManagerBeanImpl.getInstance().getAccount()
				.getAppConnectionEntities(predicate);
		while (applicationConnections.hasNext()) {
			Application_Connection appConnection = applicationConnections.next();
			connectionIds.add(appConnection.getConnenctionId());
		}
		return connectionIds.iterator();
	}

	/**
	 * Only application administrators and developers, applications with edit access enabled, or
	 * admin sessions get past the gate; everyone else gets false with no lookup. It then walks the
	 * referenced connections and their component-level references. It returns true at the first
	 * component whose id, or whose parent's id, is in LiveAction.getAccessibleComponents(). A
	 * login must be present in the AuthUtil context.
	 */
	public static boolean isConnectionReferencedInVisibleComponents(Long applicationId) throws Exception {

		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(applicationId);
		Long userId = AuthUtil.variables.get().getLogin().getLoginUserId();

		if (resource.isAdministrator(userId) || resource.isDeveloper(userId) || resource.isEditAccessEnabled()
				|| AuthUtil.variables.get().isAdmin()) {
			Iterator<Long> connectionIds = getReferencedConnectionsInApplication(applicationId);
			List<Long> pageComponentIds = LiveAction.getAccessibleComponents();
			if (connectionIds != null) {
				while (connectionIds.hasNext()) {
					Long connectionId = connectionIds.next();
					ConnectionReferenceMetaImpl refs = ConnectionReferenceMetaImpl.getInstance(connectionId);
					Iterator<AppComponent> appSet = refs.getComponentLevelReferences(applicationId).iterator();
					while (appSet.hasNext()) {
						AppComponent component = appSet.next();
						if (pageComponentIds.contains(component.getId())
								|| (component.getParent() != null && pageComponentIds.contains(component.getParent().getId()))) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Uses a narrower gate than the visible-components check, because edit access alone does not
	 * qualify. It returns true as soon as the application has any referenced connection.
	 */
	public static boolean isConnectionReferencedInApplication(Long applicationId) throws Exception {

		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(applicationId);
		Long userId = AuthUtil.variables.get().getLogin().getLoginUserId();
		if (resource.isAdministrator(userId) || resource.isDeveloper(userId) || AuthUtil.variables.get().isAdmin()) {
			Iterator<Long> connectionIds = getReferencedConnectionsInApplication(applicationId);
			if (connectionIds.hasNext()) {
				return true;
			}
		}
		return false;
	}
}
