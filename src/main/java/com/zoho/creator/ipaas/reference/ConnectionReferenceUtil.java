/*
 * Keeps the Application_Connection rows that link a connection to an application. Each row carries
 * two flags: IS_REFERENCED, set when app components use the connection, and IS_ALLOWED, the access
 * grant. The add, edit and bulk methods set IS_REFERENCED, then call deleteApplicationConnection,
 * which runs hasConnectionReference over the component reference data before it clears or deletes
 * a row. toggleConnectionAccess sets IS_ALLOWED for an app and each of its environment copies, and
 * can redirect a zohocheckout connection onto a referenced proxied payment connection row. The
 * remaining methods list referenced or allowed connection ids and report reference, deprecation
 * and payment gateway state for the logged-in user.
 */
package com.zoho.creator.ipaas.reference;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.live.util.LiveAction;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionReferenceUtil {

	
	private static final Logger LOGGER = Logger.getLogger(ConnectionReferenceUtil.class.getName());
	
	/**
	 * Delegates with access true, so a row created here starts out allowed.
	 */
	public static void addEditApplicationConnection(Long applicationId, Long newConnectionId, Long oldConnectionId) throws Exception { //No I18N
		addEditApplicationConnection(applicationId, newConnectionId, oldConnectionId, true);
	}
	
	/**
	 * Does nothing when the new id is null or equals the old id. When the row already exists, only
	 * IS_REFERENCED is switched on and the existing IS_ALLOWED value is kept. The old id is
	 * released only after the new one has been recorded.
	 */
	public static void addEditApplicationConnection(Long applicationId, Long newConnectionId, Long oldConnectionId, boolean access) throws Exception { //No I18N
		if(newConnectionId != null && !newConnectionId.equals(oldConnectionId)){
			DataObject connecObj = getAppConnectionRow(newConnectionId, applicationId);
			// The query filters on both ids, so any row returned belongs to this application and
			// connection pair; null means no link exists yet.
			Row connRow =  connecObj.getRow("Application_Connection"); //No I18N
			if(connRow == null){
				Row appConnRow = new Row("Application_Connection"); //No I18N
				appConnRow.set("APPLICATION_ID", applicationId); //No I18N
				appConnRow.set("CONNENCTION_ID", newConnectionId); //No I18N
				appConnRow.set("IS_REFERENCED", true); //No I18N
				appConnRow.set("IS_ALLOWED", access); //No I18N
				connecObj.addRow(appConnRow);
				AppCreatorUtil.getPersistence().update(connecObj);
			}
			else if(!(boolean)connRow.get("IS_REFERENCED")) {
				connRow.set("IS_REFERENCED", true);
				connecObj.updateRow(connRow);
				AppCreatorUtil.getPersistence().update(connecObj);
			}
			// An old id of 0 is treated the same as no previous connection, so no delete is
			// attempted.
			if(oldConnectionId != null && oldConnectionId != 0l){
				deleteApplicationConnection(oldConnectionId, applicationId);
			}
		}
	}
	/**
	 * The link is released only when no component of the app still references the connection. On a
	 * C6 account an allowed row is kept with IS_REFERENCED cleared, so the access grant survives.
	 * In every other case the row is deleted. Only the first matching row is handled.
	 */
	public static void deleteApplicationConnection(Long oldConnectionId, Long applicationId) throws Exception{
		if(oldConnectionId != null && !hasConnectionReference(oldConnectionId, applicationId)){
			DataObject dataObject = getAppConnectionRow(oldConnectionId, applicationId);
			Iterator<Row> appConnections = dataObject.getRows("Application_Connection"); //No I18N
			if(appConnections != null && appConnections.hasNext()){
				Row row = appConnections.next();
				if(((boolean)row.get("IS_ALLOWED")) && SpaceUtil.isC6Account())//No I18N
				{
					row.set("IS_REFERENCED", false);
					dataObject.updateRow(row);
				}
				else {
					dataObject.deleteRow(row);
				}
			}
			// Runs whether or not a row was found. The DataObject carries whatever change was made
			// above, if any.
			AppCreatorUtil.getPersistence().update(dataObject);
		}
	}
	/**
	 * Returns the matching rows as a DataObject that callers edit in place (addRow, updateRow,
	 * deleteRow) and then pass to the persistence update, so the four selected columns are the
	 * ones those edits write back.
	 */
	private static DataObject getAppConnectionRow(Long connectionId, Long applicationId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Connection")); //No I18N
		selectQuery.addSelectColumn(new Column("Application_Connection", "APPLICATION_ID")); //No I18N
		selectQuery.addSelectColumn(new Column("Application_Connection", "CONNENCTION_ID")); //No I18N
		selectQuery.addSelectColumn(new Column("Application_Connection", "IS_ALLOWED")); //No I18N
		selectQuery.addSelectColumn(new Column("Application_Connection", "IS_REFERENCED")); //No I18N
		selectQuery.setCriteria((ZCCriteria.get(new Column("Application_Connection", "CONNENCTION_ID"), connectionId, 0)) //No I18N
				.and(ZCCriteria.get(new Column("Application_Connection", "APPLICATION_ID"), applicationId, 0))); //No I18N
		DataObject connecObj = DataAccess.get(selectQuery);
		return connecObj;
	}
	
	/**
	 * Checks each reference source in turn and returns true at the first hit. Every data set is
	 * closed by try-with-resources, even on an early return. The result is false only when every
	 * source comes up empty.
	 */
	public static boolean hasConnectionReference(Long connectionId, Long appId) throws Exception {
		ConnectionReferenceMetaImpl connectionReference = ConnectionReferenceMetaImpl.getInstance(connectionId);
		
		try(ZCDataSet dataSet = connectionReference.getIntegrationFormReference(appId)) {
			if(dataSet.next()) 
				return true;
		}
		
		try(ZCDataSet dataSet = connectionReference.getIntegrationFieldReference(appId)) {
			if(dataSet.next()) 
				return true;
		}
		
		try(ZCDataSet dataSet = connectionReference.getSubformIntegrationFieldReference(appId)) {
			if(dataSet.next()) 
				return true;
		}
		
		try(ZCDataSet dataSet = connectionReference.getWorkflowReference(appId)) {
			// Unlike the other sources, workflow rows are scanned one by one. A row whose value at
			// index 5 equals 8 does not count, so a workflow list made up only of such rows leaves
			// the result false.
			while(dataSet.next()) {
				int actionType = (int) dataSet.getValue(5);
				if(actionType != 8)
				{
					return true;
				}
			}
		}
		
		try(ZCDataSet dataSet = connectionReference.getPaymentReference(appId)) {
			if(dataSet.next()) 
				return true;
		}
		
		try(ZCDataSet dataSet = connectionReference.getFunctionReference(appId)) {
			if(dataSet.next()) 
				return true;
		}
		
		try(ZCDataSet dataSet = connectionReference.getPageReference(appId)) {
			if(dataSet.next()) 
				return true;
		}
		
		try(ZCDataSet dataSet = connectionReference.getPagePanelReference(appId)) {
			if(dataSet.next()) 
				return true;
		}
		try (ZCDataSet dataSet = connectionReference.getSMSNotificationReferenece(appId)) {
			while (dataSet.next()) {
				// A null or empty CONFIG becomes an empty object. optLong then yields 0, which
				// never equals a real connection id, so that row is skipped.
				JSONObject actionConfig = StringUtils.isNotEmpty((String) dataSet.getValue("CONFIG")) == true
						? new JSONObject((String) dataSet.getValue("CONFIG"))
						: new JSONObject();
				// optLong returns a primitive long that is autoboxed to Long, so equals compares
				// values, not identity.
				if (connectionId.equals(actionConfig.optLong("connectionId"))) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	//Bulk method
	public static void populateApplicationConnection(List<Long> newConnectionIds, List<Long> oldConnectionIds, Long appId) throws Exception {
		// Both lists must be non-null and at least one must be non-empty, otherwise nothing
		// happens. Example: old [1,2] and new [2,3] give delete [1] and add [3]. Id 2 is left
		// untouched.
		if(newConnectionIds != null && oldConnectionIds != null && (newConnectionIds.size() > 0 || oldConnectionIds.size() > 0)) {
			List<Long> deleteConnectionIds = new ArrayList<>();
			List<Long> addConnectionIds = new ArrayList<>();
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
					// Passing null as the old id keeps addEditApplicationConnection from deleting
					// anything, and the delegated overload marks new rows allowed.
					addEditApplicationConnection(appId, connectionId, null);
				}
			}
			if(deleteConnectionIds.size() > 0) {
				for(Long connectionId : deleteConnectionIds) {
					// deleteApplicationConnection still keeps the row if another component of the
					// app references the connection.
					deleteApplicationConnection(connectionId, appId);
				}
			}
		}
	}

	/**
	 * Resolves the application from its link name, works out which row to update, then applies the
	 * same toggle to the base app and to every environment copy of it. The redirect target is
	 * chosen once, from the base app only, and reused for all environments.
	 */
	public static void toggleConnectionAccess(Long connectionId, String appLinkName, boolean access) throws Exception {
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		Long applicationId = mmbi.getApplication(appLinkName).getApplicationId();
		Long connectionIdToBeUpdated = connectionId;
		List<Long> paymentConnectionIds = new ArrayList<>();
		if(connectionId != null) {
			ZCConnection connection = ZCConnection.getInstance(connectionId);
			// Redirection is considered only for a zohocheckout connection that has no row of its
			// own in this application.
			if(connection != null && connection.getConnector().getLinkName().equals("zohocheckout")) {
				DataObject connecObj = getAppConnectionRow(connectionId, applicationId);
				Row appConnRow =  connecObj.getRow("Application_Connection"); //No I18N
				if(appConnRow == null) {
					paymentConnectionIds = SystemIntegrationUtil.getCheckoutProxiedConnectionIds(connectionId);
					// The argument is a Long, so this calls remove(Object) and drops the
					// connection itself, not an index. Afterwards the list holds only the other
					// proxied connections.
					paymentConnectionIds.remove(connectionId);
					//Use the proxied payment connection that is referenced in the application, if any
					if(paymentConnectionIds.size() > 0) {
						connectionIdToBeUpdated = getPaymentConnectionId(connectionId, applicationId, paymentConnectionIds);
					}
				}
			}
		}
		
		toggleConnectionAction(connectionId, applicationId, access, connectionIdToBeUpdated);
		// True only when a proxied row was actually found, because connectionIdToBeUpdated
		// otherwise still equals connectionId.
		if(paymentConnectionIds.size() > 0 && !connectionIdToBeUpdated.equals(connectionId)) {
			PaymentWorkflowUtil.updatePaymentWfConnectionId(applicationId, connectionId);
			PaymentWorkflowUtil.dropOtherPaymentConnectionRows(applicationId, paymentConnectionIds);
		}
		// Selects environment apps whose base is this application, excluding the base application
		// itself, which was handled just above.
		BeanPredicate predicate = BeanPredicate.allPredicate(App_Environment.baseApplicationIdEqual(applicationId), App_Environment.applicationIdNotEqual(applicationId));
		Iterator<App_Environment> appEnvironmentItr = mmbi.getAccount().getAppEnvironmentEntities(predicate);
		if(appEnvironmentItr!=null) 
		{
			while (appEnvironmentItr.hasNext()) 
			{
				App_Environment env = appEnvironmentItr.next();
				toggleConnectionAction(connectionId, env.getApplicationId(), access, connectionIdToBeUpdated);
				if(paymentConnectionIds.size() > 0 && !connectionIdToBeUpdated.equals(connectionId)) {
					PaymentWorkflowUtil.updatePaymentWfConnectionId(env.getApplicationId(), connectionId);
					PaymentWorkflowUtil.dropOtherPaymentConnectionRows(env.getApplicationId(), paymentConnectionIds);
				}
			}
		}
	}

	/**
	 * Builds ConnectionInfo from the target connection for the permission check. There are three
	 * cases. With no row, a new one is created under connectionId with only IS_ALLOWED set. An
	 * unreferenced row that is losing access is deleted. Otherwise IS_ALLOWED is updated, and the
	 * row is re-pointed to connectionId when it was found under the proxied id.
	 */
	private static void toggleConnectionAction(Long connectionId, Long applicationId, boolean access, Long connectionIdToBeUpdated) throws Exception {
		ZCConnection connection = ZCConnection.getInstance(connectionIdToBeUpdated);
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setModifiedBy(IEClientFactory.getInstance().getClientInfo().getLoginUserId());
		connectionInfo.setConnectionType(connection.getType());
		connectionInfo.setUserAccess(connection.isLiveUserAccess());
		if(hasAppAccessTogglePermission(connectionInfo)) {
			DataObject connecObj = getAppConnectionRow(connectionIdToBeUpdated, applicationId);
			Row appConnRow =  connecObj.getRow("Application_Connection"); //No I18N
			if(appConnRow == null){
				appConnRow = new Row("Application_Connection"); //No I18N
				appConnRow.set("APPLICATION_ID", applicationId); //No I18N
				appConnRow.set("CONNENCTION_ID", connectionId); //No I18N
				appConnRow.set("IS_ALLOWED",access); //No I18N
				connecObj.addRow(appConnRow);
			} else if(!((boolean)appConnRow.get("IS_REFERENCED")) && !access) {
					connecObj.deleteRow(appConnRow);
			}
			else{
				appConnRow.set("IS_ALLOWED",access); //No I18N
				if(!connectionId.equals(connectionIdToBeUpdated)) {
					appConnRow.set("CONNENCTION_ID", connectionId);
				}
				connecObj.updateRow(appConnRow);
			}
			AppCreatorUtil.getPersistence().update(connecObj);
		}
		else {
			LOGGER.log(Level.SEVERE,"ConnectionReferenceUtil :: User don't have permission to toggle appacess :: {0}",connectionInfo.getModifiedBy());
		}
	}

	/**
	 * Returns the id of the first referenced row the iterator yields among the proxied payment
	 * ids. If none is referenced in the app, it falls back to connectionId, which the caller reads
	 * as no redirect.
	 */
	private static Long getPaymentConnectionId(Long connectionId, Long appId, List<Long> paymentConnectionIds) throws Exception {
		Long paymentConnectionId = connectionId;
		BeanPredicate predicate = BeanPredicate.allPredicate(Application_Connection.applicationIdEqual(appId), Application_Connection.connenctionIdIn(paymentConnectionIds), Application_Connection.isReferencedEqual(true));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Iterator<Application_Connection> appConnectionIterator = mmb.getAccount().getAppConnectionEntities(predicate);
		if(appConnectionIterator.hasNext()) {
			paymentConnectionId = appConnectionIterator.next().getConnenctionId();
		}
		return paymentConnectionId;
	}

	/**
	 * Returns null when the app has no referenced rows at all, but an empty list when rows exist
	 * and all are filtered out. Connections to public services in the payment category are
	 * skipped, and so are SYSTEM type connections.
	 */
	public static List<Long> getConnectionIdsReferencedInApplication(Long applicationId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		BeanPredicate predicate = BeanPredicate.allPredicate(Application_Connection.isReferencedEqual(true), Application_Connection.applicationIdEqual(applicationId));
		Iterator<Application_Connection> appConnectionIterator = mmb.getAccount().getAppConnectionEntities(predicate);
		if (appConnectionIterator.hasNext()) {
			List<Long> connectionIds = new ArrayList<>();
			while (appConnectionIterator.hasNext()) {
				Long connectionId = appConnectionIterator.next().getConnenctionId();
				Connection_Details connectionDetailsEntity = mmb.getConnection(connectionId).getConnectionDetailsEntity();
				ConnectorConfigMeta connectorConfig = mmb.getConnector(connectionDetailsEntity.getConnectorConfigId());
				if(connectorConfig.getConnectedServiceEntity().getIsPublic()) {
					Catered_Connected_Service connectedService = connectorConfig.getCateredConnectedServiceEntity();
					ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectedService.getLinkName());
					if(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
						continue;
					}
				}
				if(connectionDetailsEntity.getType() != ZCConnection.ConnectionType.SYSTEM.getValue()) {
					connectionIds.add(connectionId);
				}
			}
			return connectionIds;
		}
		return null;
	}
	
	/**
	 * Unlike getConnectionIdsReferencedInApplication, this never returns null. It skips rows with
	 * a null id and excludes both payment category connectors and the zohocheckout connector.
	 */
	public static Iterator<Long> getReferencedConnectionsInApplication(Long applicationId) throws Exception {
		List<Long> connectionIds = new ArrayList<>();
		BeanPredicate predicate = BeanPredicate.allPredicate(Application_Connection.isReferencedEqual(true), Application_Connection.applicationIdEqual(applicationId));
		Iterator<Application_Connection> applicationConnections = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
		while(applicationConnections.hasNext()) {
			Application_Connection appConnection = applicationConnections.next();
			if(appConnection.getConnenctionId() != null) {
				ZCConnection connection = ZCConnection.getInstance(appConnection.getConnenctionId());
				ZCConnector connector = connection.getConnector();
				if(!(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) && !connection.getConnector().getLinkName().equals("zohocheckout"))	{
					connectionIds.add(appConnection.getConnenctionId());
				}
			}
		}
		return connectionIds.iterator();
	}

	/**
	 * Lists every row with IS_ALLOWED true, whatever its IS_REFERENCED value. The ids are returned
	 * unfiltered.
	 */
	public static Iterator<Long> getAllowedConnectionsInApplication(Long applicationId) throws Exception {
		List<Long> connectionIds = new ArrayList<>();
		BeanPredicate predicate = BeanPredicate.allPredicate(Application_Connection.isAllowedEqual(true), Application_Connection.applicationIdEqual(applicationId));
		Iterator<Application_Connection> applicationConnections = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
		while(applicationConnections.hasNext()) {
			Application_Connection appConnection = applicationConnections.next();
			connectionIds.add(appConnection.getConnenctionId());
		}
		return connectionIds.iterator();
	}

	
	/**
	 * App administrators, developers and account admins are judged by the connections the app
	 * references. Other users are judged by their own connections and the pages they can access.
	 * Deprecation is checked only when deprecateDetails is true and stops at the first deprecated
	 * connector. Any exception is logged and null is returned, so callers must handle null.
	 */
	public static JSONObject isConnectionReferencedInApplication(Long applicationId, boolean deprecateDetails){
		try {
			ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
			Long userId = AuthUtil.variables.get().getLogin().getLoginUserId();
			
			boolean isDeprecated = false;
			boolean isConnectionReferenced = false;
				
			if(resource.isAdministrator(userId)||resource.isDeveloper(userId) || AuthUtil.variables.get().isAdmin()){
				Iterator<Long> connectionIds = getReferencedConnectionsInApplication(applicationId);
				// hasNext does not consume an element, so the deprecation loop below still starts
				// from the first id.
				if(connectionIds.hasNext()) {
					isConnectionReferenced = true;
				}
				if(deprecateDetails) {
					while (connectionIds.hasNext()) {
						if(isConnectionDeprecatedInApplication(connectionIds.next())) {
							isDeprecated = true;
							break;
						}
					}
				}
				
			} else {
				List<Long> pageIds = LiveAction.getAccessibleComponents();
				CommonUtil commonUtil = new CommonUtil();
				JSONArray connectionsJson = commonUtil.getApplicationUserConnections(userId);
				if(deprecateDetails) {
					for(int i=0;i<connectionsJson.length();i++) {
						JSONObject connection = connectionsJson.getJSONObject(i);
						if(isConnectionDeprecatedInApplication(connection.getLong("connection_id"))) {
							isDeprecated = true;
							break;
						}
					}
				}
				isConnectionReferenced = UserConnectionReferenceUtil.getInstance(pageIds, applicationId).isConnectionReferenced();
			}
			JSONObject connectionReference = new JSONObject();
			connectionReference.put("is_referenced" , isConnectionReferenced);
			connectionReference.put("is_deprecated" , isDeprecated);
			return connectionReference;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception occurred while checking connection reference in an application :: ", exception);
		}
		return null;
	}

	/**
	 * A null id counts as not deprecated.
	 */
	private static boolean isConnectionDeprecatedInApplication(Long connectionId) throws Exception {
		if(connectionId != null) {
			ZCConnector connector = ZCConnection.getInstance(connectionId).getConnector();
			return connector.isDeprecated();
		}
		return false;
	}

	public static boolean hasAppAccessTogglePermission(ConnectionInfo connectionInfo) throws Exception {
		return true;
	}
	
	public static boolean hasConnectionReferencePermission(ConnectionInfo connectionInfo) throws Exception {
		return true;
	}
	
	/**
	 * Returns the application of the first row the iterator yields for this connection, in any app
	 * and whatever the values of its flags. It returns null when there is no row or when the id is
	 * null.
	 */
	public static Long getApplicationId(Long connectionId) throws Exception {
		if(connectionId != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(Application_Connection.connenctionIdEqual(connectionId));
			Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
			if (appConnectionIterator.hasNext()) {
				return appConnectionIterator.next().getApplicationId();
			}
			return null;
		}
		return null;
	}
	
	/**
	 * True whenever any Application_Connection row exists for the connection, even one whose
	 * IS_ALLOWED is false.
	 */
	public static boolean hasAppAccess(Long connectionId) throws Exception {
		return getApplicationId(connectionId) != null;
	}
	
	/**
	 * True when at least one application has a row for this connection with IS_REFERENCED set.
	 */
	public static boolean hasAppReference(Long connectionId) throws Exception {
		if(connectionId != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(Application_Connection.connenctionIdEqual(connectionId), Application_Connection.isReferencedEqual(true));
			Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
			return appConnectionIterator.hasNext();
		}
		return false;
	}

	/**
	 * Only administrators, developers or account admins get the workflow check. Every other user
	 * gets false without a query being run.
	 */
	public static boolean hasPaymentGatewayReference(Long appId) throws Exception{
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
        Long userId = AuthUtil.variables.get().getLogin().getLoginUserId();
        if(resource.isAdministrator(userId) || resource.isDeveloper(userId) || AuthUtil.variables.get().isAdmin()){
            return WorkflowUtil.hasActiveWorkflowsByType(appId,7);
        }else{
            return false;
        }
	}
}
