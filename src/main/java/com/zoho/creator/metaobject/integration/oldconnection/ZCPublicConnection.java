/*
 * Loads all stored rows for one connection id into one EntityDataSet when the object is built,
 * then serves typed entities from that shared set through the getters. The first query reads the
 * connection details row joined to its connected service and default connection rows. It throws
 * MissingMetaObjectException if no details row came back. User and scope rows are then loaded
 * together in a second, batched fill. Getters that return one entity take the first row of their
 * type without checking, so they expect that row to be present.
 */
package com.zoho.creator.metaobject.integration.oldconnection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.TransactionType;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Admin_Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Admin_Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Admin_Connection_Scope_Detail;
import com.zoho.creator.entitymodel.appcreator.Admin_Connection_User_Details;
import com.zoho.creator.entitymodel.appcreator.Admin_Default_Connections;
import com.zoho.creator.entitymodel.appcreator.Default_Connections;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZCPublicConnection {
	
	/**
	 * Filled once by the constructor and only read after that, so every getter sees the same
	 * snapshot.
	 */
	private EntityDataSet eds;
	
	public static ZCPublicConnection getInstance(Long connectionId) throws Exception{
		return new ZCPublicConnection(connectionId);
	}
	private ZCPublicConnection(Long connectionId) throws Exception{
		eds = fetchAllQueries(connectionId);
	}
	private EntityDataSet fetchAllQueries(Long connectionId) throws Exception{
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		PublicUserMetaManagerBeanImpl.getPersistence();
		TransactionType transactionType = PublicUserMetaManagerBeanImpl.getTransactionType();
		//Connection Details Entities
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Admin_Connection_Details"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Admin_Connection_Details.getReversedConnectedServiceIdJoin(1));
		selectQuery.addJoin(Admin_Default_Connections.getConnectionIdJoin(1));
		selectQuery.setCriteria(CDACriteria.get(new Column("Admin_Connection_Details", "CONNECTION_ID"), connectionId, 0));
		// Both fill calls pass the same ordinal-plus-one value, so the joined load and the batched
		// load use the same transaction type.
		eds.fill(selectQuery, transactionType.ordinal()+1);
		// Checked before the second batch is built, so an unknown id stops here and the user and
		// scope queries never run.
		if(!eds.hasEntityType("Admin_Connection_Details")){
			throw new MissingMetaObjectException("ZCAdminConnection does not exist for connection Id : ", "ZCPublicConnection", connectionId.toString());
		}
		//Connection User Entities
		selectQuery = new SelectQueryImpl(new Table("Admin_Connection_User_Details"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Admin_Connection_User_Details", "CONNECTION_ID"), connectionId, 0));
		// Queued rather than run now; both list queries are sent in the one fill call below.
		selectQueryList.add(selectQuery);
		
		//Connection Scope Entities
		selectQuery = new SelectQueryImpl(new Table("Admin_Connection_Scope_Detail"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Admin_Connection_Scope_Detail", "CONNECTION_ID"), connectionId, 0));
		selectQueryList.add(selectQuery);
		eds.fill(selectQueryList, transactionType.ordinal()+1);
		return eds;
	}
	public Admin_Connection_Details getConnectionDetailEntity(){
		// The criteria match on CONNECTION_ID, so the first details row is taken as the
		// connection's only one.
		return (Admin_Connection_Details) eds.getEntities("Admin_Connection_Details").next();
	}
	public Iterator<Admin_Connection_User_Details> getConnectionUserEntities(){
		return eds.getEntities("Admin_Connection_User_Details");
	}
	public Admin_Connected_Service getConnectedServiceEntity(){
		// This row comes only from the reversed join in the first query, so it exists only if that
		// join matched a service.
		return (Admin_Connected_Service) eds.getEntities("Admin_Connected_Service").next();
	}
	public Iterator<Admin_Connection_Scope_Detail> getConnectionScopeEntities(){
		return eds.getEntities("Admin_Connection_Scope_Detail");
	}
	public Admin_Default_Connections getDefaultConnectionEntity(){
		// Filled through the default-connection join in the first query; a connection with no
		// default entry has no row here.
		return (Admin_Default_Connections) eds.getEntities("Admin_Default_Connections").next();
	}
}
