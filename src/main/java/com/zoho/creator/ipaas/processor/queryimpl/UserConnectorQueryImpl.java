package com.zoho.creator.ipaas.processor.queryimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.User_Connector;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Documents;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Logo;
import com.zoho.creator.entitymodel.appcreator.User_Connector_OAuth_Configuration;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Param_Option;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Scope;
import com.zoho.creator.ipaas.util.DataAccessUtil;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wraps one User_Connector entity with its logo, OAuth URLs, documents, scopes, auth params and
 * their options. Instances come only from the two getInstance overloads.
 */
public class UserConnectorQueryImpl implements UserConnectorMeta {
	
	private static final Logger LOGGER = Logger.getLogger(UserConnectorQueryImpl.class.getName());
	
	private User_Connector userConnectorEntity;
	
	/**
	 * Private constructor
	 * @param userConnectorEntity
	 */
	private UserConnectorQueryImpl(User_Connector userConnectorEntity) {
		this.userConnectorEntity = userConnectorEntity;
	}
	
	/**
	 * <p>This method is to get UserConnectorMeta object.</p>
	 * @param connectorID
	 * @return UserConnectorQueryImpl
	 * @throws Exception
	 */
	public static UserConnectorMeta getInstance(Long connectorID) throws Exception {
		LOGGER.log(Level.SEVERE,"#UserConnectorQueryImpl :: ConnectorID :: {0}",connectorID);
		try {
			// A missing row gives null. Any loading failure is logged and rethrown as a plain
			// Exception with a fixed message and no cause.
			EntityDataSet entityDataSet = fetchAllQueries(connectorID);
			if(entityDataSet == null) {
				return null;
			}
			Iterator<User_Connector> userConnectorItr = entityDataSet.getEntities("User_Connector");
			if(!userConnectorItr.hasNext()) {
				return null;
			}
			return new UserConnectorQueryImpl(userConnectorItr.next());
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"#UserConnectorQueryImpl Exception :: {0}",e);
			throw new Exception("Connector not found");
		}
	}
	
	/**
	 * <p>This method is to get UserConnectorMeta object.</p>
	 * @param connectorLinkName
	 * @return UserConnectorQueryImpl
	 * @throws Exception
	 */
	public static UserConnectorMeta getInstance(String connectorLinkName) throws Exception {
		LOGGER.log(Level.SEVERE,"#UserConnectorQueryImpl :: ConnectorLinkName :: {0}",connectorLinkName);
		try {
			// Gives null when no User_Connector row has this link name. Otherwise it loads the
			// same data as the id overload.
			EntityDataSet entityDataSet = fetchAllQueries(connectorLinkName);
			if(entityDataSet == null) {
				return null;
			}
			Iterator<User_Connector> userConnectorItr = entityDataSet.getEntities("User_Connector");
			if(!userConnectorItr.hasNext()) {
				return null;
			}
			return new UserConnectorQueryImpl(userConnectorItr.next());
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"#UserConnectorQueryImpl Exception :: {0}",e);
			throw new Exception("Connector not found");
		}
	}
	
	/**
	 * <p>This method is to return User_Connector entity object.</p>
	 * @return User_Connector
	 */
	@Override
	public User_Connector getUserConnectorEntity() {
		return userConnectorEntity;
	}
	
	/**
	 * <p>This method is to return User_Connector_Logo entity object.</p>
	 * @return User_Connector_Logo
	 */
	@Override
	public User_Connector_Logo getLogoEntity() {
		// Only the first logo child is returned. Null means the connector has none.
		Iterator<User_Connector_Logo> userConnectorLogoItr = userConnectorEntity.getChildEntities("User_Connector_Logo",new String[] {"CONNECTOR_ID"});
		return userConnectorLogoItr.hasNext()?userConnectorLogoItr.next():null;
	}
	
	/**
	 * <p>This method is to return User_Connector_Documents entity iterator for current User_Connector entity object.</p>
	 * @return Iterator<User_Connector_Documents>
	 */
	public Iterator<User_Connector_Documents> getDocumentsEntities()
	{
		return userConnectorEntity.getChildEntities("User_Connector_Documents",new String[]{"CONNECTOR_ID"});
	}
	
	/**
	 * <p>This method is to return User_Connector_OAuth_Configuration entity object for current User_Connector entity object.</p>
	 * @return User_Connector_OAuth_Configuration
	 */
	@Override
	public User_Connector_OAuth_Configuration getOAuthConfigurationEntity() {
		// Only the first OAuth configuration child is returned, or null if there is none. It holds
		// just CONNECTOR_ID and the four URL columns selected in fetchAllQueries, so other fields
		// of the entity are not loaded.
		Iterator<User_Connector_OAuth_Configuration> userConnectorOAuthConfigurationItr = userConnectorEntity.getChildEntities("User_Connector_OAuth_Configuration",new String[] {"CONNECTOR_ID"});
		return userConnectorOAuthConfigurationItr.hasNext()?userConnectorOAuthConfigurationItr.next():null;
	}
	
	/**
	 * <p>This method is to return User_Connector_Scope entity iterator for current User_Connector entity object.</p>
	 * @return Iterator<User_Connector_Scope>
	 */
	@Override
	public Iterator<User_Connector_Scope> getScopeEntities() {
		return userConnectorEntity.getChildEntities("User_Connector_Scope",new String[]{"CONNECTOR_ID"});
	}
	
	/**
	 * <p>This method is to return User_Connector_Scope entity iterator for current User_Connector entity object matching the given predicate.</p>
	 * @param predicate
	 * @return Iterator<User_Connector_Scope>
	 */
	
	@Override
	public Iterator<User_Connector_Scope> getScopeEntities(BeanPredicate predicate){
		// The predicate is applied to the scopes loaded for this connector.
		return userConnectorEntity.getChildEntities("User_Connector_Scope", "CONNECTOR_ID", predicate);
	}
	
	/**
	 * <p>This method is to return User_Connector_Auth_Param entity iterator for current User_Connector entity object.</p>
	 * @return Iterator<User_Connector_Auth_Param>
	 */
	@Override
	public Iterator<User_Connector_Auth_Param> getAuthParamEntities() {
		return userConnectorEntity.getChildEntities("User_Connector_Auth_Param",new String[]{"CONNECTOR_ID"});
	}
	
	/**
	 * <p>This method is to return User_Connector_Auth_Param entity iterator for current User_Connector entity object matching the given predicate.</p>
	 * @param predicate
	 * @return Iterator<User_Connector_Auth_Param>
	 */
	@Override
	public Iterator<User_Connector_Auth_Param> getAuthParamEntities(BeanPredicate predicate) {
		// The predicate is applied to the auth params loaded for this connector.
		return userConnectorEntity.getChildEntities("User_Connector_Auth_Param", "CONNECTOR_ID", predicate);
	}
	
	/**
	 * <p>This method is to return User_Connector_Param_Option entity iterator for current User_Connector_Auth_Param entity object from a given param id.</p>
	 * @param paramId
	 * @return Iterator<User_Connector_Param_Option>
	 */
	@Override
	public Iterator<User_Connector_Param_Option> getAuthParamOptionEntities(Long paramId){
		// A null paramId gives null rather than an empty iterator, so callers must check for null.
		if(paramId != null) {
			// Finds the auth param with this id among this connector's params. It then returns
			// that param's option children, which come from the last query in fetchAllQueries.
			Iterator<?> authParamItr = userConnectorEntity.getChildEntities("User_Connector_Auth_Param", "CONNECTOR_ID", User_Connector_Auth_Param.authParamIdEqual(paramId));
			if(!authParamItr.hasNext()) {
				return Collections.emptyIterator();
			}
			User_Connector_Auth_Param userConnectorAuthParamEntity = (User_Connector_Auth_Param) authParamItr.next();
			return userConnectorAuthParamEntity.getChildEntities("User_Connector_Param_Option",new String[]{"AUTH_PARAM_ID"});
		}
		return null;
	}
	
	/**
	 * <p>Resolves the connector id from its link name and loads the connector data.</p>
	 * @param connectorLinkName
	 * @return EntityDataSet
	 * @throws Exception
	 */
	private static synchronized EntityDataSet fetchAllQueries(String connectorLinkName) throws Exception {
		Long connectorId=null;
		//Fetch the connectorId from the linkName 
		SelectQuery selectQuery=null;
		selectQuery = new SelectQueryImpl(new Table("User_Connector"));
		// Only CONNECTOR_ID is selected, because this lookup just turns the link name into an id.
		selectQuery.addSelectColumn(new Column("User_Connector","CONNECTOR_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Connector", "LINK_NAME"), connectorLinkName,0));
		DataObject connectorDOB = DataAccessUtil.getDataObject(selectQuery);
		if(connectorDOB.containsTable("User_Connector")){
			Row connectorRow=connectorDOB.getRow("User_Connector");
			connectorId = connectorRow.getLong("CONNECTOR_ID");
			// This call enters the Long overload while still holding the class lock. Java monitors
			// are reentrant, so the nested synchronized call does not block.
			return fetchAllQueries(connectorId);
		}
		return null;
	}
	
	/**
	 * <p>Loads the connector and its related rows for the given id.</p>
	 * @param connectorId
	 * @return EntityDataSet
	 * @throws EntityConstructionException
	 */
	private static synchronized EntityDataSet fetchAllQueries(Long connectorId) throws EntityConstructionException {
		
		// Static and synchronized, so loads for all connectors run one at a time on the class
		// lock.
		EntityDataSet entityDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		// User_Connector query container - selectQueryList.get(0)
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Connector"));
		selectQuery.addSelectColumn(new Column("User_Connector", "*"));
		selectQuery.addSelectColumn(new Column("User_Connector_Logo", "*"));
		// Only these OAuth columns are selected. The URLs reach the entity, and any other OAuth
		// configuration columns are left out.
		selectQuery.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "CONNECTOR_ID"));
		selectQuery.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "ACCESS_TOKEN_URL"));
		selectQuery.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "AUTHORIZE_URL"));
		selectQuery.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "REFRESH_TOKEN_URL"));
		selectQuery.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "REVOKE_TOKEN_URL"));
		// Logo and OAuth configuration are joined into the main query, so they load together with
		// the User_Connector row they belong to.
		selectQuery.addJoin(User_Connector_Logo.getConnectorIdJoin(1));
		selectQuery.addJoin(User_Connector_OAuth_Configuration.getConnectorIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Connector", "CONNECTOR_ID"), connectorId,0));
		selectQueryList.add(selectQuery);
		
		// User_Connector_Documents query container - selectQueryList.get(1)
		selectQuery = new SelectQueryImpl(new Table("User_Connector_Documents"));
		selectQuery.addSelectColumn(new Column("User_Connector_Documents", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Connector_Documents", "CONNECTOR_ID"), connectorId,0));
		selectQueryList.add(selectQuery);
		
		// User_Connector_Dynamic_OAuth_Configuration query container - selectQueryList.get(2)
		selectQuery = new SelectQueryImpl(new Table("User_Connector_Dynamic_OAuth_Configuration"));
		selectQuery.addSelectColumn(new Column("User_Connector_Dynamic_OAuth_Configuration", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID"), connectorId,0));
		selectQueryList.add(selectQuery);
		
		// User_Connector_Scope query container - selectQueryList.get(3)
		selectQuery = new SelectQueryImpl(new Table("User_Connector_Scope"));
		selectQuery.addSelectColumn(new Column("User_Connector_Scope", "*"));
		// Each child query is filtered on the same connectorId, so only this connector's rows are
		// loaded.
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Connector_Scope", "CONNECTOR_ID"), connectorId,0));
		selectQueryList.add(selectQuery);
		// User_Connector_Auth_Param query container - selectQueryList.get(4)
		selectQuery = new SelectQueryImpl(new Table("User_Connector_Auth_Param"));
		selectQuery.addSelectColumn(new Column("User_Connector_Auth_Param", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Connector_Auth_Param", "CONNECTOR_ID"), connectorId,0));
		selectQueryList.add(selectQuery);
		// User_Connector_Param_Option query container - selectQueryList.get(5)
		selectQuery = new SelectQueryImpl(new Table("User_Connector_Param_Option"));
		selectQuery.addSelectColumn(new Column("User_Connector_Param_Option", "*"));
		// Option rows are not filtered on a connector column of their own. They are reached
		// through their auth param, and the filter below on User_Connector_Auth_Param.CONNECTOR_ID
		// keeps only options of this connector's params.
		selectQuery.addJoin(new Join("User_Connector_Param_Option", "User_Connector_Auth_Param", new String[]{"AUTH_PARAM_ID"},new String[]{"AUTH_PARAM_ID"}, 1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Connector_Auth_Param", "CONNECTOR_ID"), connectorId,0));
		selectQueryList.add(selectQuery);
		entityDataSet.fill(selectQueryList);
		return entityDataSet;
	}
	
}
