/*
 * Keeps the Application_Connection rows that link an application to a connection in step with
 * where that connection is used. Callers pass before and after connection ids to
 * populateApplicationConnection or addEditApplicationConnection, which create a row or re-mark it
 * as referenced. Removal goes through deleteApplicationConnection, which drops or un-marks the row
 * only after hasConnectionReference finds no remaining use in forms, fields, subforms, workflows,
 * payments, functions, pages, page panels or SMS notifications. A separate IS_ALLOWED flag is set
 * by toggleConnectionAccess across the application and its environment copies, and the release and
 * toggle paths decide from both flags whether a row is kept or deleted. The remaining methods read
 * referenced connection ids and check them against the current user's rights.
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
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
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

public class ConnectionReferenceUtil 
{
	private static final Logger LOGGER = Logger.getLogger(ConnectionReferenceUtil.class.getName());

	/**
	 * Links newConnectionId to the application when it differs from oldConnectionId, then tries to
	 * release the old one. The new link is written before the old one is released. A null new id,
	 * or the same id for both, does nothing at all, and the old id is not released either.
	 */
	public static void addEditApplicationConnection(Long applicationId, Long newConnectionId, Long oldConnectionId) throws Exception
	{
		if(newConnectionId != null && !newConnectionId.equals(oldConnectionId))
		{
			DataObject connecObj = getAppConnectionRow(newConnectionId, applicationId);
			Row connRow = connecObj.getRow("Application_Connection");
			// There is no row for this pair yet, so one is inserted already marked referenced,
			// with IS_ALLOWED not set.
			if(connRow == null)
			{
				Row appConnRow = new Row("Application_Connection");
				appConnRow.set("APPLICATION_ID", applicationId);
				appConnRow.set("CONNENCTION_ID", newConnectionId);
				appConnRow.set("IS_REFERENCED", true);
				connecObj.addRow(appConnRow);
				AppCreatorUtil.getPersistence().update(connecObj);
			}
			else if(!(Boolean) connRow.get("IS_REFERENCED"))
			{
				connRow.set("IS_REFERENCED", true);
				connecObj.updateRow(connRow);
				AppCreatorUtil.getPersistence().update(connecObj);
			}
			
			// A zero old id is treated like null. The release still checks for other uses, so the
			// old link stays if something else in the app uses it.
			if(oldConnectionId != null && oldConnectionId != 0L)
			{
				deleteApplicationConnection(oldConnectionId, applicationId);
			}
		}
	}

	/**
	 * Releases the link only when hasConnectionReference finds no use left. If the row is allowed
	 * and SpaceUtil.isC6Account() holds, the row is kept with IS_REFERENCED false so the access
	 * grant is not lost; otherwise the row is deleted. The update runs even when no row matched.
	 */
	public static void deleteApplicationConnection(Long oldConnectionId, Long applicationId) throws Exception {
		if(oldConnectionId != null && !hasConnectionReference(oldConnectionId, applicationId))
		{
			DataObject dataObject = getAppConnectionRow(oldConnectionId, applicationId);
			Iterator<Row> appConnections = dataObject.getRows("Application_Connection");
			if(appConnections != null && appConnections.hasNext())
			{
				Row row = appConnections.next();
				if((Boolean) row.get("IS_ALLOWED") && SpaceUtil.isC6Account() )
				{
					row.set("IS_REFERENCED", false);
					dataObject.updateRow(row);
				}
				else
				{
					dataObject.deleteRow(row);
				}
			}
			AppCreatorUtil.getPersistence().update(dataObject);				
		}
	}

	/**
	 * Loads the rows that match both the connection id and the application id. Callers read at
	 * most the first row.
	 */
	private static DataObject getAppConnectionRow(Long connectionId, Long applicationId) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Connection"));
		
		selectQuery.addSelectColumn(new Column("Application_Connection", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Application_Connection", "CONNENCTION_ID"));
		selectQuery.addSelectColumn(new Column("Application_Connection", "IS_ALLOWED"));
		selectQuery.addSelectColumn(new Column("Application_Connection", "IS_REFERENCED"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Connection", "CONNENCTION_ID"), connectionId, 0)
									.and(ZCCriteria.get(new Column("Application_Connection", "APPLICATION_ID"), applicationId, 0)));
		return DataAccess.get(selectQuery);
	}
	
	/**
	 * Checks each kind of use in turn and returns true at the first hit, so later queries run only
	 * when the earlier ones are empty. Each dataset is closed in its finally block before the next
	 * one opens, including on early return or exception.
	 */
	private static boolean hasConnectionReference(Long connectionId,Long appId) throws Exception
	{
		ZCDataSet dataSet = null;
		ConnectionReferenceMetaImpl connectionReference = ConnectionReferenceMetaImpl.getInstance(connectionId);
		try {								
			dataSet=connectionReference.getIntegrationFormReference(appId);
			if(dataSet.next())
			{
				return true;
			}	
		}finally {
			if(dataSet != null) {
				dataSet.close();
				dataSet = null;
			}
		}
		try {
			dataSet=connectionReference.getIntegrationFieldReference(appId);
			if(dataSet.next())
			{
				return true;
			}
		}finally {
			if(dataSet != null){
				dataSet.close();
				dataSet = null;
			}
		}
		try {
			dataSet=connectionReference.getSubformIntegrationFieldReference(appId);
			if(dataSet.next())
			{
				return true;
			}
		}finally {
			if(dataSet != null){
				dataSet.close();
				dataSet = null;
			}
		}
		try {
			dataSet=connectionReference.getWorkflowReference(appId);
			// A workflow row counts as a use unless the integer in column 5 equals 8. Rows are
			// scanned until one has any other value.
			while(dataSet.next()) 
			{
				int actionType = (int)dataSet.getValue(5);
				if(actionType != 8) 
				{
					return true;
				}
			}
		}finally {
			if(dataSet!=null)
			{
				dataSet.close();
				dataSet=null;
			}
		}
		try {
			dataSet=connectionReference.getPaymentReference(appId);
			if(dataSet.next())
			{
				return true;
			}
		}finally {
			if(dataSet != null){
				dataSet.close();
				dataSet = null;
			}
		}
		try {
			dataSet=connectionReference.getFunctionReference(appId);
			if(dataSet.next())
			{
				return true;
			}
		}finally {
			if(dataSet != null){
				dataSet.close();
				dataSet = null;
			}
		}
		try {
			dataSet=connectionReference.getPageReference(appId);
			if(dataSet.next())
			{
				return true;
			}
		}finally {
			if(dataSet != null){
				dataSet.close();
				dataSet = null;
			}
		}
		try {
			dataSet=connectionReference.getPagePanelReference(appId);
			if(dataSet.next())
			{
				return true;
			}
		}finally {
			if(dataSet != null){
				dataSet.close();
				dataSet = null;
			}
		}
		try {
			JSONObject actionConfig = null;													
			dataSet=connectionReference.getSMSNotificationReferenece(appId);
			while(dataSet.next()) {
				// SMS rows hold the connection inside their JSON CONFIG. An empty or null config
				// becomes an empty object, whose optLong gives 0, so that row matches only a
				// connection id of 0.
				actionConfig = StringUtils.isNotEmpty((String)dataSet.getValue("CONFIG")) ? new JSONObject((String) dataSet.getValue("CONFIG")):new JSONObject();
				if(connectionId.equals(actionConfig.optLong("connectionId")))
				{
					return true;		
				}
			}																		
		}finally {
			if(dataSet != null){
				dataSet.close();
				dataSet = null;
			}
		}
		return false;
	}

	/**
	 * Turns the before and after connection lists into link changes. Both lists must be non-null,
	 * and nothing happens if either is null or both are empty. For example, old [1, 2] and new [2,
	 * 3] give add [3] and delete [1], and 2 is left untouched. Additions run first and pass a null
	 * old id, so addEditApplicationConnection releases nothing itself.
	 */
	public static void populateApplicationConnection(List<Long> newConnectionIds, List<Long> oldConnectionIds, Long appId) throws Exception
	{
		if(newConnectionIds!=null && oldConnectionIds!=null && (newConnectionIds.size()>0 || oldConnectionIds.size()>0))
		{
			List<Long> deleteConnectionIds=new ArrayList<Long>();
			List<Long> addConnectionIds=new ArrayList<Long>();
			if(oldConnectionIds.size()==0 && newConnectionIds.size()>0)
			{
				addConnectionIds.addAll(newConnectionIds);
			}
			else if(newConnectionIds.size()==0 && oldConnectionIds.size()>0)
			{
				deleteConnectionIds.addAll(oldConnectionIds);
			}
			else
			{
				for(Long connectionId:oldConnectionIds)
				{
					if(!newConnectionIds.contains(connectionId))
					{
						deleteConnectionIds.add(connectionId);
					}
				}
				for(Long connectionId:newConnectionIds)
				{
					if(!oldConnectionIds.contains(connectionId))
					{
						addConnectionIds.add(connectionId);
					}
				}
			}
		  	if(addConnectionIds.size()>0)
		  	{
			  	for(Long connectionId:addConnectionIds)
			  	{
			  		addEditApplicationConnection(appId,connectionId, null);
			  	}
		  	}
		  	if(deleteConnectionIds.size()>0)
		  	{
		  		for(Long connectionId:deleteConnectionIds)
			  	{
		  			deleteApplicationConnection(connectionId,appId);
			  	}
		  	}
		}
	}

	/**
	 * Sets the access flag for the application named by appLinkName, then for each environment
	 * application whose base is this one. The applicationIdNotEqual predicate keeps the base
	 * application from being toggled twice.
	 */
	public static void toggleConnectionAccess(Long connectionId, String appLinkName, boolean access) throws Exception
	{
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		Long applicationId = mmbi.getApplication(appLinkName).getApplicationId();
		toggleConnectionAction(connectionId, applicationId, access);
		BeanPredicate predicate=BeanPredicate.allPredicate(new BeanPredicate[] {
				App_Environment.baseApplicationIdEqual(applicationId),
				App_Environment.applicationIdNotEqual(applicationId)  });
		Iterator<App_Environment> appEnvironmentItr=mmbi.getAccount().getAppEnvironmentEntities(predicate);
		if(appEnvironmentItr!=null)
		{
			while(appEnvironmentItr.hasNext())
			{
				App_Environment  env=appEnvironmentItr.next();
				toggleConnectionAction(connectionId,env.getApplicationId(), access);
			}
		}
	}
	
	/**
	 * With no row, a new one is inserted holding only the access flag. A row that is referenced,
	 * or that is being allowed, is kept with the new flag. An unreferenced row that is being
	 * disallowed is deleted, since neither flag would then keep it.
	 */
	private static void toggleConnectionAction(Long connectionId, Long applicationId, boolean access) throws Exception
	{
		DataObject connecObj = getAppConnectionRow(connectionId, applicationId);
		Row appConnRow =connecObj.getRow("Application_Connection");	
		if(appConnRow == null) {
			appConnRow=new Row("Application_Connection");
			appConnRow.set("APPLICATION_ID",applicationId);
			appConnRow.set("CONNENCTION_ID",connectionId);
			appConnRow.set("IS_ALLOWED",access);
			connecObj.addRow(appConnRow);
		}
		else if((Boolean) appConnRow.get("IS_REFERENCED") || access) {
			appConnRow.set("IS_ALLOWED",access);
			connecObj.updateRow(appConnRow);
		}
		else {
			connecObj.deleteRow(appConnRow);
		}
		AppCreatorUtil.getPersistence().update(connecObj);
	}
	
	/**
	 * Looks up each referenced connection's details and skips those whose type equals the SYSTEM
	 * connection type. Returns null when no row is referenced, but an empty list when every
	 * referenced connection is of that type, so callers must handle both.
	 */
	public static List<Long> getConnectionIdsReferencedInApplication(Long applicationId) throws Exception
	{
		MetaManagerBean mmb =MetaManagerBeanImpl.getInstance();
		BeanPredicate predicate=BeanPredicate.allPredicate(
		new BeanPredicate[] {
		Application_Connection.isReferencedEqual(true), 
		Application_Connection.applicationIdEqual(applicationId)
		});
		Iterator<Application_Connection> appConnectionIterator=mmb.getAccount().getAppConnectionEntities(predicate);
		if(appConnectionIterator.hasNext())
		{			
			List<Long> connectionIds = new ArrayList<Long>();
			while(appConnectionIterator.hasNext()) {
				Long connectionId = appConnectionIterator.next().getConnenctionId();
				Connection_Details connectionDetailsEntity = mmb.getConnection(connectionId).getConnectionDetailsEntity();	
				if(connectionDetailsEntity.getType() != ZCConnection.ConnectionType.SYSTEM.getValue()) {
					connectionIds.add(connectionId);
				}
			}
			return connectionIds;
		}
		return null;
	}	

	/**
	 * Same lookup without the SYSTEM filter. It always returns an iterator, which is empty when
	 * nothing is referenced.
	 */
	public static Iterator<Long> getReferencedConnectionsInApplication(Long applicationId) throws Exception {
		List<Long> connectionIds = new ArrayList<Long>();
		BeanPredicate predicate = BeanPredicate.allPredicate(
				new BeanPredicate[] {
						Application_Connection.isReferencedEqual(true), 
						Application_Connection.applicationIdEqual(applicationId)
				});
		Iterator<Application_Connection> applicationConnections = MetaManagerBeanImpl.getInstance().getAccount()
		.getAppConnectionEntities(predicate);
		while(applicationConnections.hasNext()) {
			Application_Connection appConnection = applicationConnections.next();
			connectionIds.add(appConnection.getConnenctionId());
		}
		return connectionIds.iterator();
	}

	/**
	 * Only an administrator or developer of the app, a user when edit access is enabled on the
	 * app, or a request where isAdmin holds gets the check; everyone else gets false. Returns true
	 * when any component that references a referenced connection, or that component's parent, has
	 * an id in LiveAction.getAccessibleComponents().
	 */
	public static boolean isConnectionReferencedInVisibleComponents(Long applicationId) throws Exception {
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(applicationId);
		Long userId = AuthUtil.variables.get().getLogin().getLoginUserId();
		if(resource.isAdministrator(userId)||resource.isDeveloper(userId)||resource.isEditAccessEnabled()||AuthUtil.variables.get().isAdmin()) {
			Iterator<Long> connectionIds = getReferencedConnectionsInApplication(applicationId);
			List<Long> pageComponentIds = LiveAction.getAccessibleComponents();
			if(connectionIds != null) {
				while(connectionIds.hasNext()) {
					Long connectionId = connectionIds.next();
					ConnectionReferenceMetaImpl refs = ConnectionReferenceMetaImpl.getInstance(connectionId);
					Iterator<AppComponent> appSet = refs.getComponentLevelReferences(applicationId).iterator();
					while(appSet.hasNext()) {
						AppComponent component = appSet.next();
						if(pageComponentIds.contains(component.getId())) {
							return true;
						}
						else if(component.getParent()!=null && pageComponentIds.contains(component.getParent().getId())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns true when the user is an administrator or developer of the app, or isAdmin holds,
	 * and the app references at least one connection. Edit access alone is not enough here, unlike
	 * the visible-components check.
	 */
	public static boolean isConnectionReferencedInApplication(Long applicationId) throws Exception {
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(applicationId);
		Long userId = AuthUtil.variables.get().getLogin().getLoginUserId();
		if(resource.isAdministrator(userId)||resource.isDeveloper(userId)||AuthUtil.variables.get().isAdmin()) {
			Iterator<Long> connectionIds = getReferencedConnectionsInApplication(applicationId);
			if(connectionIds.hasNext()) {
				return true;
			}
		}
		return false;
	}

}
