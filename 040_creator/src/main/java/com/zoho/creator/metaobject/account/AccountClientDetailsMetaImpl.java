/*
 * Loads every Client_Details row once, at construction, into an EntityDataSet. Each lookup filters
 * that set: all rows, the active ones, or one row by client id, space id or email. A load failure
 * propagates as a checked exception from the constructor instead of being wrapped.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Client_Details;

import java.util.Iterator;

public class AccountClientDetailsMetaImpl implements AccountClientDetailsMeta {

	private EntityDataSet eds;

	AccountClientDetailsMetaImpl() throws Exception {
		eds = fetchAllQueries();
	}

	private EntityDataSet fetchAllQueries() throws EntityConstructionException {
		// This local shadows the field; the constructor assigns the returned set to the field.
		EntityDataSet eds = new EntityDataSet();

		SelectQuery sq = new SelectQueryImpl(new Table("Client_Details"));
		sq.addSelectColumn(new Column("Client_Details", "*"));
		eds.fill(sq);
		return eds;
	}

	@Override
	public Iterator<Client_Details> getClientDetailsEntities() {
		return eds.getEntities("Client_Details");
	}

	@Override
	public Iterator<Client_Details> getActiveClientDetailsEntities() {
		// Rows count as active only when their status equals the exact string "Active".
		return eds.getEntities(Client_Details.statusEqual("Active"));
	}

	@Override
	public Client_Details getClientDetailsEntity(Long clientId) {
		return (Client_Details) eds.getEntity(Client_Details.clientIdEqual(clientId));
	}

	@Override
	public Client_Details getClientDetailsFromSpaceId(Long spaceId) {
		return (Client_Details) eds.getEntity(Client_Details.clientSpaceIdEqual(spaceId));
	}

	@Override
	public Client_Details getClientDetailsEntity(String emailId) {
		return (Client_Details) eds.getEntity(Client_Details.clientEmailIdEqual(emailId));
	}

}
