package com.zoho.creator.ipaas.processor.queryimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.ipaas.util.DataAccessUtil;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wraps one Connection_Details entity with its joined Connector_Configuration and its
 * Connection_Environment rows. Instances come only from the two getInstance overloads.
 */
public class UserConnectionQueryImpl implements UserConnectionMeta {
	
	private static final Logger LOGGER = Logger.getLogger(UserConnectionQueryImpl.class.getName());

	private Connection_Details connectionEntity;
	
	/**
	 * Private constructor
	 * @param connectionDetailsEntity
	 */
	private UserConnectionQueryImpl(Connection_Details connectionDetailsEntity) {
		this.connectionEntity = connectionDetailsEntity;
	}
	
	/**
	 * <p>This method is to get UserConnectionMeta object.</p>
	 * @param connectionID
	 * @return UserConnectionQueryImpl
	 * @throws Exception
	 */
	public static UserConnectionMeta getInstance(Long connectionID) throws Exception{
		LOGGER.log(Level.SEVERE,"#UserConnectionQueryImpl :: ConnectionID :: {0}",connectionID);
		try {
			// A missing row gives null. A failure while loading is logged and rethrown as a plain
			// Exception carrying only a fixed message.
			EntityDataSet entityDataSet = fetchAllQueries(connectionID);
			if(entityDataSet == null) {
				return null;
			}
			Iterator<Connection_Details> userConnectionItr = entityDataSet.getEntities("Connection_Details");
			if(!userConnectionItr.hasNext()) {
				return null;
			}
			return new UserConnectionQueryImpl(userConnectionItr.next());
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"#UserConnectionQueryImpl Exception :: {0}",e);
			throw new Exception("Connection not found");
		}
	}
	
	/**
	 * <p>This method is to get UserConnectionMeta object.</p>
	 * @param connectionLinkNmae
	 * @return UserConnectionQueryImpl
	 * @throws Exception
	 */
	public static UserConnectionMeta getInstance(String connectionLinkNmae) throws Exception{
		LOGGER.log(Level.SEVERE,"#UserConnectionQueryImpl :: ConnectionLinkName :: {0}",connectionLinkNmae);
		try {
			// Gives null when no Connection_Details row has this link name. Otherwise it loads the
			// same data as the id overload.
			EntityDataSet entityDataSet = fetchAllQueries(connectionLinkNmae);
			if(entityDataSet == null) {
				return null;
			}
			Iterator<Connection_Details> userConnectionItr = entityDataSet.getEntities("Connection_Details");
			if(!userConnectionItr.hasNext()) {
				return null;
			}
			return new UserConnectionQueryImpl(userConnectionItr.next());
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"#UserConnectionQueryImpl Exception :: {0}",e);
			throw new Exception("Connection not found");
		}
	}
	
	/**
	 * <p>This method is to return Connector_Configuration entity object.</p>
	 * @return Connector_Configuration
	 */
	@Override
	public Connector_Configuration getConnectorConfigurationEntity() {
		// This entity comes from the Connector_Configuration join in the first query of
		// fetchAllQueries(Long).
		return getConnectionDetailsEntity().getConnectorConfigIdBean();
	}
	
	/**
	 * <p>This method is to return Connection_Details entity object.</p>
	 * @return Connection_Details
	 */
	@Override
	public Connection_Details getConnectionDetailsEntity() {
		return connectionEntity;
	}
	
	/**
	 * <p>This method is to return Connection_Environment entity iterator.</p>
	 * @return Iterator<Connection_Environment>
	 */
	@Override
	public Iterator<Connection_Environment> getConnectionEnvironmentEntities() {
		
		return connectionEntity.getChildEntities("Connection_Environment",new String[]{"CONNECTION_ID"});
	}
	
	/**
	 * <p>This method is to return Connection_Environment entity object for a environment id</p>
	 * @param environmentId
	 * @return Connection_Environment
	 */
	@Override
	public Connection_Environment getConnectionEnvironmentEntity(Long environmentId) {
		// Filters this connection's loaded environments on ENVIRONMENT_ID. The first match is
		// returned, or null if none matches.
		BeanPredicate predicate = new BeanPredicate("Connection_Environment", "ENVIRONMENT_ID",environmentId,0);
		Iterator<Connection_Environment> connectorEnvItr = connectionEntity.getChildEntities("Connection_Environment", "CONNECTION_ID",predicate);
		return connectorEnvItr.hasNext()?connectorEnvItr.next():null;
	}
	
	/**
	 * <p>This method is to return Connection AUTH Id for given environment and user Id</p>
	 * @param environmentId
	 * @param userId
	 * @return Long
	 */
	@Override
	public Long getConnectionEnvironmentAuthId(Long environmentId,Long userId) throws DataAccessException {
		// Returns null for a null argument or for an environment not attached to this connection.
		// In those cases the auth lookup is never reached.
		if(environmentId == null || userId == null || getConnectionEnvironmentEntity(environmentId) == null) {
			return null;
		}
		// Passes the matched row's own connection environment id, not environmentId itself.
		// ENVIRONMENT_ID is only the column used to find the row.
		return ConnectionAuthMetaImpl.getInstance().getConnectionEnvironmentAuthId(getConnectionEnvironmentEntity(environmentId).getConnectionEnvironmentId(),userId);
	}
	
	/**
	 * <p>Resolves the connection id from its link name and loads the connection data.</p>
	 * @param connectionLinkName
	 * @return EntityDataSet
	 * @throws Exception
	 */
	private static synchronized EntityDataSet fetchAllQueries(String connectionLinkName) throws Exception{
		Long connectionId=null;
		//Fetch the connectionId from the linkName 
		SelectQuery selectQuery=null;
		// Only CONNECTION_ID is selected, because this lookup just turns the link name into an id.
		selectQuery = new SelectQueryImpl(new Table("Connection_Details"));
		selectQuery.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Connection_Details", "LINK_NAME"), connectionLinkName,0));
		DataObject connectionDOB = DataAccessUtil.getDataObject(selectQuery);
		if(connectionDOB.containsTable("Connection_Details")){
			Row connectorRow=connectionDOB.getRow("Connection_Details");
			connectionId = connectorRow.getLong("CONNECTION_ID");
			// This call enters the Long overload while still holding the class lock. Java monitors
			// are reentrant, so the nested synchronized call does not block.
			return fetchAllQueries(connectionId);
		}
		return null;
	}
	
	/**
	 * <p>Loads the connection details and its environments for the given id.</p>
	 * @param connectionId
	 * @return EntityDataSet
	 * @throws EntityConstructionException
	 */
	private static synchronized EntityDataSet fetchAllQueries(Long connectionId) throws EntityConstructionException {
		
		// Static and synchronized, so loads for all connections run one at a time on the class
		// lock.
		EntityDataSet entityDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		// Connection_Details query container - selectQueryList.get(0)
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Connection_Details"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(new Join(new Table("Connection_Details"), new Table("Connector_Configuration"), new String[]{"CONNECTOR_CONFIG_ID"},new String[]{"CONNECTOR_CONFIG_ID"}, 1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionId,0));
		selectQueryList.add(selectQuery);
		// Connection_Environment query container - selectQueryList.get(1)
		selectQuery = new SelectQueryImpl(new Table("Connection_Environment"));
		selectQuery.addSelectColumn(new Column("Connection_Environment", "*"));
		// Filtered on the same connectionId as the first query, so only this connection's
		// environments are loaded.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Connection_Environment", "CONNECTION_ID"), connectionId,0));
		selectQueryList.add(selectQuery);
		entityDataSet.fill(selectQueryList);
		return entityDataSet;
	}
}
