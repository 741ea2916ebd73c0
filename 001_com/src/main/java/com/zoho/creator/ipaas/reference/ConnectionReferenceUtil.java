/*
 * Keeps the Application_Connection rows that link a connection to an application, using two flags:
 * IS_REFERENCED, set while something in the app uses the connection, and IS_ALLOWED, set when
 * access has been granted. Reference changes flow from populateApplicationConnection or
 * addEditApplicationConnection into deleteApplicationConnection. That method drops or clears a row
 * only after hasConnectionReference finds no remaining use in forms, fields, subforms, workflows,
 * payments, functions, pages, panels or SMS notifications. toggleConnectionAccess writes
 * IS_ALLOWED for an app and its environment copies. The remaining methods read referenced
 * connection ids back, choosing a path by the caller's role.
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
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.live.util.LiveAction;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ConnectionReferenceUtil {

	private static final Logger LOGGER = Logger.getLogger(ConnectionReferenceUtil.class.getName());


	/**
	 * Does nothing when the new id is null or equals the old one, so re-saving the same connection
	 * touches no rows. If a row already exists with IS_REFERENCED false, for example one kept only
	 * for an access grant, the flag is flipped to true instead of adding a second row.
	 */
	public static void addEditApplicationConnection(Long applicationId, Long newConnectionId, Long oldConnectionId) throws Exception {
		if(newConnectionId!=null && !newConnectionId.equals(oldConnectionId)) {
			DataObject connecObj = getAppConnectionRow(newConnectionId, applicationId);
			Row connRow = connecObj.getRow("Application_Connection");
			if(connRow==null) {
				Row appConnRow = new Row("Application_Connection");
				appConnRow.set("APPLICATION_ID",applicationId);
				appConnRow.set("CONNENCTION_ID", newConnectionId);
				appConnRow.set("IS_REFERENCED", true);
				connecObj.addRow(appConnRow);
				AppCreatorUtil.getPersistence().update(connecObj);
			} else if (!(boolean) connRow.get("IS_REFERENCED")) {
				connRow.set("IS_REFERENCED", true);
				connecObj.updateRow(connRow);
				AppCreatorUtil.getPersistence().update(connecObj);
			}

			// An old id of 0 is treated like null, meaning there was no previous connection. The
			// old connection's row is removed or cleared only when nothing else in the app still
			// references it.
			if(oldConnectionId!=null && oldConnectionId!=0) {
				deleteApplicationConnection(oldConnectionId, applicationId);
			}
		}
	}

	/**
	 * Returns without any change while any reference to the connection remains in the application.
	 * The reference check runs before the row lookup, so a connection still in use never has its
	 * row fetched here.
	 */
	public static void deleteApplicationConnection(Long oldConnectionId, Long applicationId) throws Exception {
		if(oldConnectionId!=null && !hasConnectionReference(oldConnectionId, applicationId) ) {
			DataObject dataObject = getAppConnectionRow(oldConnectionId, applicationId);
			Iterator<Row> appConnections = dataObject.getRows("Application_Connection");

			if (appConnections != null && appConnections.hasNext()) {
				Row row = appConnections.next();
				// On C6 accounts, a row whose access was granted is kept with IS_REFERENCED false
				// so the grant survives. Any other row is deleted outright.
				if ((boolean) row.get("IS_ALLOWED") && SpaceUtil.isC6Account()) {
					row.set("IS_REFERENCED", false);
					dataObject.updateRow(row);
				} else {
					dataObject.deleteRow(row);
				}
			}

			// Persisted even when no row was found, in which case the DataObject carries no
			// change.
			AppCreatorUtil.getPersistence().update(dataObject);
		}
	}

	/**
	 * Looks up the row for one connection and application pair. The returned DataObject may hold
	 * no Application_Connection row, so callers test getRow for null before using it.
	 */
	private static DataObject getAppConnectionRow (Long connectionId, Long applicationId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Connection"));
		selectQuery.addSelectColumn(new Column("Application_Connection", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Application_Connection", "CONNENCTION_ID"));
		selectQuery.addSelectColumn(new Column("Application_Connection", "IS_ALLOWED"));
		selectQuery.addSelectColumn(new Column("Application_Connection", "IS_REFERENCED"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Connection", "CONNENCTION_ID"), connectionId, 0).and(ZCCriteria.get(new Column("Application_Connection", "APPLICATION_ID"), applicationId, 0)));
		return DataAccess.get(selectQuery);
	}

	/**
	 * Checks each reference source in a fixed order and returns true on the first dataset that
	 * yields a row. Try-with-resources closes every dataset, including on the early returns.
	 */
	private static boolean hasConnectionReference (Long connectionId, Long pAppId) throws Exception {
		ConnectionReferenceMetaImpl connectionReference = ConnectionReferenceMetaImpl.getInstance(connectionId);
		try(ZCDataSet dataSet =connectionReference.getIntegrationFormReference(pAppId);) {
			if (dataSet.next()) {
				return true;
			}
		}

		try(ZCDataSet dataSet =connectionReference.getIntegrationFieldReference(pAppId);) {
			if (dataSet.next()) {
				return true;
			}
		}

		try(ZCDataSet dataSet =connectionReference.getSubformIntegrationFieldReference(pAppId);) {
			if (dataSet.next()) {
				return true;
			}
		}

		try(ZCDataSet dataSet =connectionReference.getWorkflowReference(pAppId);) {

			// A workflow row counts as a reference only when the value at index 5 is not 8. Rows
			// with 8 are skipped, so a workflow made up only of such rows leaves the connection
			// unreferenced.
			while (dataSet.next()) {
				int actionType = (int) dataSet.getValue(5);
				if(actionType != 8) {
					return true;
				}
			}


		}

		try(ZCDataSet dataSet =connectionReference.getPaymentReference(pAppId);) {
			if (dataSet.next()) {
				return true;
			}
		}

		try(ZCDataSet dataSet =connectionReference.getFunctionReference(pAppId);) {
			if (dataSet.next()) {
				return true;
			}
		}

		try(ZCDataSet dataSet =connectionReference.getPageReference(pAppId);) {
			if (dataSet.next()) {
				return true;
			}
		}

		try(ZCDataSet dataSet =connectionReference.getPagePanelReference(pAppId);) {
			if (dataSet.next()) {
				return true;
			}
		}
		try(ZCDataSet dataSet =connectionReference.getSMSNotificationReferenece(pAppId);) {
			while(dataSet.next()) {
				// An empty or missing CONFIG becomes an empty JSON object, where optLong yields 0.
				// A config of {"connectionId":42} therefore matches connection 42, while an empty
				// config matches nothing unless the id is 0.
				JSONObject actionConfig = StringUtils.isNotEmpty((String) dataSet.getValue("CONFIG")) ? new JSONObject((String) dataSet.getValue("CONFIG")) : new JSONObject();
				if(connectionId.equals(actionConfig.optLong("connectionId"))) {
					return true;
				} 
			}

		} 

		return false;
	}
	/**
	 * Returns early if either list is null or both are empty. Otherwise it diffs the lists: old
	 * [1,2] and new [2,3] give add [3] and delete [1], and 2 is left alone. All adds run before
	 * any delete.
	 */
	public static void populateApplicationConnection(List<Long> newConnectionIds, List<Long> oldConnectionIds, Long appId) throws Exception {
		if(newConnectionIds==null || oldConnectionIds==null || (newConnectionIds.size()<=0 && oldConnectionIds.size()<=0)) {
			return;
		}
		List<Long> deleteConnectionIds = new ArrayList<Long>();
		List<Long> addConnectionIds = new ArrayList<Long>();
		if(oldConnectionIds.size() == 0 && newConnectionIds.size()>0) {
			addConnectionIds.addAll(newConnectionIds);
		} else if(newConnectionIds.size() == 0 && oldConnectionIds.size()>0) {
			deleteConnectionIds.addAll(oldConnectionIds);
		} else {
			for(Long connectionId :oldConnectionIds) {
				if(!newConnectionIds.contains(connectionId)) {
					deleteConnectionIds.add(connectionId);
				}
			}
			for(Long connectionId :newConnectionIds) {
				if(!oldConnectionIds.contains(connectionId)) {
					addConnectionIds.add(connectionId);
				}
			}
		}
		if(addConnectionIds.size()>0) {
			for(Long connectionId :addConnectionIds) {
				addEditApplicationConnection(appId, connectionId, null);
			}
		}

		if(deleteConnectionIds.size()>0) {
			for(Long connectionId :deleteConnectionIds) {
				deleteApplicationConnection(connectionId,appId);
			}
		}

	}

	/**
	 * For a SYSTEM connection, only a super admin may change access. Anyone else gets a
	 * ResourceException whose localized message key depends on whether access was being granted or
	 * revoked.
	 */
	public static void toggleConnectionAccess(Long connectionId, String appLinkName, boolean access) throws Exception {
		ZCConnection connection = ZCConnection.getInstance(connectionId);
		
		if(connection.getType()==ZCConnection.ConnectionType.SYSTEM && !IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin()) {
			ResourceException resourceException = new ResourceException(ResourceException.ResourceErrorKey.PERMISSIONS_NOT_ALLOWED_FOR_RESOURCE);
			if(!access) {
				resourceException.setMessage(PopulationUtil.getMessage(ResourceBundle.getBundle("AppMessageResources", CreatorIAMUtil.getCurrentRequest().getLocale()), "zc.systemconnection.appdisabledaccess.admin.disableaccess", new String[] {appLinkName}));
			} else {
				resourceException.setMessage(PopulationUtil.getMessage(ResourceBundle.getBundle("AppMessageResources", CreatorIAMUtil.getCurrentRequest().getLocale()), "zc.systemconnection.appaccess.admin.enableaccess", new String[] {appLinkName}));
			}
			throw resourceException;
		}
		
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		Long applicationId = mmbi.getApplication(appLinkName).getApplicationId();
		toggleConnectionAction(connectionId, applicationId, access);
		// Matches environments whose base application is this app but excludes the app itself,
		// which was already handled above. The base app and every environment copy end up with the
		// same IS_ALLOWED value.
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] { App_Environment.baseApplicationIdEqual(applicationId),App_Environment.applicationIdNotEqual(applicationId) });
		Iterator<App_Environment> appEnvironmentItr = mmbi.getAccount().getAppEnvironmentEntities(predicate);
		if (appEnvironmentItr != null) {
			while (appEnvironmentItr.hasNext()) {
				App_Environment env = appEnvironmentItr.next();
				toggleConnectionAction(connectionId, env.getApplicationId(), access);
			}
		}

	}

	/**
	 * Has three cases. With no row, it creates one carrying only IS_ALLOWED. A referenced row, or
	 * any row being granted access, has IS_ALLOWED updated. An unreferenced row being revoked is
	 * deleted, since neither flag would still need it.
	 */
	private static void toggleConnectionAction(Long connectionId, Long applicationId, boolean access) throws Exception {
		DataObject connecObj = getAppConnectionRow(connectionId, applicationId);
		Row appConnRow = connecObj.getRow("Application_Connection");
		if(appConnRow==null) {
			appConnRow = new Row("Application_Connection");
			appConnRow.set("APPLICATION_ID",applicationId);
			appConnRow.set("CONNENCTION_ID", connectionId);
			appConnRow.set("IS_ALLOWED", access);
			connecObj.addRow(appConnRow);
		} else if ((boolean) appConnRow.get("IS_REFERENCED") || access) {
			appConnRow.set("IS_ALLOWED", access);
			connecObj.updateRow(appConnRow);
		} else {
			connecObj.deleteRow(appConnRow);
		}
		AppCreatorUtil.getPersistence().update(connecObj);
	}

	/**
	 * Returns null, not an empty list, when the app has no referenced rows. When rows exist but
	 * all are SYSTEM connections, it returns an empty list.
	 */
	public static List<Long> getConnectionIdsReferencedInApplication(Long applicationId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] { Application_Connection.isReferencedEqual(true),
			Application_Connection.applicationIdEqual(applicationId) });
		
		Iterator<Application_Connection> appConnectionIterator =  mmb.getAccount().getAppConnectionEntities(predicate);
		if(appConnectionIterator.hasNext()) {
			List<Long> connectionIds = new ArrayList<Long>();
			while(appConnectionIterator.hasNext()) {
				Long connectionId = appConnectionIterator.next().getConnenctionId();
				Connection_Details connectionDetailsEntity = mmb.getConnection(connectionId).getConnectionDetailsEntity();
				// Leaves SYSTEM connections out of the result by comparing the stored type value
				// with the SYSTEM enum value.
				if(connectionDetailsEntity.getType().intValue() != ZCConnection.ConnectionType.SYSTEM.getValue()) {
					connectionIds.add(connectionId);
				}
			}
			return connectionIds;
		}
		return null;
	}

	/**
	 * Unlike getConnectionIdsReferencedInApplication, this keeps SYSTEM connections and never
	 * returns null. With no referenced rows, the iterator is simply empty.
	 */
	public static Iterator<Long> getReferencedConnectionsInApplication(Long applicationId) throws Exception{
		List<Long> connectionIds = new ArrayList<>();
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] { Application_Connection.isReferencedEqual(true),
			Application_Connection.applicationIdEqual(applicationId) });
		Iterator<Application_Connection> applicationConnections = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
		while(applicationConnections.hasNext()) {
			Application_Connection appConnection = applicationConnections.next();
			connectionIds.add(appConnection.getConnenctionId());
		}
		return connectionIds.iterator();
	}

	public static boolean isConnectionReferencedInApplication(Long applicationId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource resource = mmb.getResource(applicationId);
		Long userId = AuthUtil.variables.get().getLogin().getLoginUserId();

		// Counts as app permission when the user is an administrator or developer of the resource,
		// or an admin in the current auth context.
		boolean hasAppPermission = resource.isAdministrator(userId) || resource.isDeveloper(userId) || AuthUtil.variables.get().isAdmin();

		Iterator<Long> connectionIds;
		// A user with permission gets true on any referenced row. Any other user gets an answer
		// from UserConnectionReferenceUtil, limited to the page ids that LiveAction reports as
		// accessible.
		if(hasAppPermission) {
			connectionIds = getReferencedConnectionsInApplication(applicationId);
			if(connectionIds.hasNext()) {
				return true;
			}
		} else {
			List<Long> pageIds = LiveAction.getAccessibleComponents();
			return UserConnectionReferenceUtil.getInstance(pageIds, applicationId).isConnectionReferenced();
		}
		return false;
	}



}
