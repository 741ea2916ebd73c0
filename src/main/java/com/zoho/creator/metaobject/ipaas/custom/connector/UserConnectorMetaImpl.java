/*
 * Loads every user connector together with its logo, OAuth URLs, documents, dynamic OAuth
 * configuration, scopes, auth params and param options in one batch, then wraps each connector row
 * in a read-only view keyed by connector id. getInstances runs the queries built by
 * fetchAllQueries and builds the map. Each view's getters then reach child entities of the held
 * User_Connector by CONNECTOR_ID. Param options sit one level further down and are reached through
 * AUTH_PARAM_ID.
 */
package com.zoho.creator.metaobject.ipaas.custom.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class UserConnectorMetaImpl implements UserConnectorMeta {

	/**
	 * Connector row this view reads from; every getter starts its child lookup here.
	 */
	private User_Connector userConnectorEntity;
	
	/**
	 * Private, so views are created only through getInstance, which getInstances calls once per
	 * loaded connector row.
	 */
	private UserConnectorMetaImpl(User_Connector userConnectorEntity) {
		this.userConnectorEntity = userConnectorEntity;
	}

	private static UserConnectorMeta getInstance(User_Connector userConnectorEntity) {
		return new UserConnectorMetaImpl(userConnectorEntity);
	}
	
	/**
	 * Keys are getConnectorId values, and LinkedHashMap keeps the order in which the data set
	 * yields connectors. A repeated id would overwrite the earlier view but keep its original
	 * position. An empty User_Connector table gives an empty map.
	 */
	public static LinkedHashMap<Long, UserConnectorMeta> getInstances() throws Exception {
		LinkedHashMap<Long, UserConnectorMeta> allUserConnectors = new LinkedHashMap<Long, UserConnectorMeta>();
		EntityDataSet entityDataSet = fetchAllQueries();
		Iterator<User_Connector> userConnectorItr = entityDataSet.getEntities("User_Connector");
		while(userConnectorItr.hasNext()) {
			User_Connector userConnectorEntity = userConnectorItr.next();
			allUserConnectors.put(userConnectorEntity.getConnectorId(), getInstance(userConnectorEntity));
		}
		return allUserConnectors;
	}
	
	/**
	 * Builds six queries that are filled into one data set together. Only the first query uses
	 * joins: logo and OAuth configuration rows are joined onto each connector through the
	 * generated join helpers, passing 1 to each. Every other child table is selected whole in its
	 * own query.
	 */
	private static EntityDataSet fetchAllQueries() throws EntityConstructionException {
		EntityDataSet entityDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Connector"));
		selectQuery.addSelectColumn(new Column("User_Connector", "*"));
		
		selectQuery.addSelectColumn(new Column("User_Connector_Logo", "*"));
		
		// Only CONNECTOR_ID and the four token and authorize URL columns come back for OAuth
		// configuration. CONNECTOR_ID is needed because getOAuthConfigurationEntity matches
		// children on that column.
		selectQuery.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "CONNECTOR_ID"));
		selectQuery.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "ACCESS_TOKEN_URL"));
		selectQuery.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "AUTHORIZE_URL"));
		selectQuery.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "REFRESH_TOKEN_URL"));
		selectQuery.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "REVOKE_TOKEN_URL"));
		
		selectQuery.addJoin(User_Connector_Logo.getConnectorIdJoin(1));
		selectQuery.addJoin(User_Connector_OAuth_Configuration.getConnectorIdJoin(1));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("User_Connector_Documents"));
		selectQuery.addSelectColumn(new Column("User_Connector_Documents", "*"));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("User_Connector_Dynamic_OAuth_Configuration"));
		selectQuery.addSelectColumn(new Column("User_Connector_Dynamic_OAuth_Configuration", "*"));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("User_Connector_Scope"));
		selectQuery.addSelectColumn(new Column("User_Connector_Scope", "*"));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("User_Connector_Auth_Param"));
		selectQuery.addSelectColumn(new Column("User_Connector_Auth_Param", "*"));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("User_Connector_Param_Option"));
		selectQuery.addSelectColumn(new Column("User_Connector_Param_Option", "*"));
		selectQueryList.add(selectQuery);
		
		// Runs every query in the list and fills the shared data set that the views navigate.
		entityDataSet.fill(selectQueryList);
		return entityDataSet;
	}
	
	@Override
	public User_Connector getUserConnectorEntity() {
		return userConnectorEntity;
	}

	@Override
	public User_Connector_Logo getLogoEntity() {
		// Only the first matching logo is returned, and the result is null when the connector has
		// none.
		Iterator<User_Connector_Logo> userConnectorLogoItr = userConnectorEntity.getChildEntities("User_Connector_Logo", new String[] {"CONNECTOR_ID"});
		return userConnectorLogoItr.hasNext() ? userConnectorLogoItr.next() : null;
	}

	@Override
	public Iterator<User_Connector_Documents> getDocumentsEntities() {
		return userConnectorEntity.getChildEntities("User_Connector_Documents", new String[] {"CONNECTOR_ID"});
	}

	@Override
	public User_Connector_OAuth_Configuration getOAuthConfigurationEntity() {
		// As with the logo, the result is null when no OAuth configuration row matches, and any
		// later matches are ignored.
		Iterator<User_Connector_OAuth_Configuration> userConnectorOAuthConfigurationItr = userConnectorEntity.getChildEntities("User_Connector_OAuth_Configuration", new String[] {"CONNECTOR_ID"});
		return userConnectorOAuthConfigurationItr.hasNext() ? userConnectorOAuthConfigurationItr.next() : null;
	}

	@Override
	public Iterator<User_Connector_Scope> getScopeEntities() {
		return userConnectorEntity.getChildEntities("User_Connector_Scope", new String[] {"CONNECTOR_ID"});
	}

	@Override
	public Iterator<User_Connector_Scope> getScopeEntities(BeanPredicate scopePredicate) {
		// The predicate narrows the scopes, but only among those already linked to this connector
		// by CONNECTOR_ID.
		return userConnectorEntity.getChildEntities("User_Connector_Scope", "CONNECTOR_ID", scopePredicate);
	}

	@Override
	public Iterator<User_Connector_Auth_Param> getAuthParamEntities() {
		return userConnectorEntity.getChildEntities("User_Connector_Auth_Param", new String[] {"CONNECTOR_ID"});
	}

	@Override
	public Iterator<User_Connector_Auth_Param> getAuthParamEntities(BeanPredicate authParamPredicate) {
		return userConnectorEntity.getChildEntities("User_Connector_Auth_Param", "CONNECTOR_ID", authParamPredicate);
	}

	/**
	 * Two steps: find this connector's auth param whose id equals paramId, then return that
	 * param's options linked by AUTH_PARAM_ID. For example, paramId 42 with no such param under
	 * this connector yields an empty iterator. A null paramId returns null rather than an empty
	 * iterator, so callers must check for both.
	 */
	@Override
	public Iterator<User_Connector_Param_Option> getAuthParamOptionEntities(Long paramId) {
		if(paramId != null) {
			Iterator<?> authParamItr = userConnectorEntity.getChildEntities("User_Connector_Auth_Param", "CONNECTOR_ID", User_Connector_Auth_Param.authParamIdEqual(paramId));
			if(!authParamItr.hasNext()) {
				return Collections.emptyIterator();
			}
			// Only the first matching param is used; its options are looked up as children of that
			// param, not of the connector.
			User_Connector_Auth_Param userConnectorAuthParamEntity = (User_Connector_Auth_Param) authParamItr.next();
			return userConnectorAuthParamEntity.getChildEntities("User_Connector_Param_Option", new String[] {"AUTH_PARAM_ID"});
		}
		return null;
	}
}
