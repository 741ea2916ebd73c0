/*
 * Loads every Client_Details row into an EntityDataSet when constructed and answers each query
 * from that set in memory. The getters either iterate all rows or filter them with criteria built
 * by Client_Details helpers: status, client id, client space id or email id. A single-entity
 * getter returns one matching row from the set.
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
	
	AccountClientDetailsMetaImpl() {
		this.eds = fetchAllQueries();
	}
	
	private EntityDataSet fetchAllQueries() {
		EntityDataSet eds = new EntityDataSet();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Client_Details"));
			selectQuery.addSelectColumn(new Column("Client_Details", "*"));
			// A failed fill is rethrown as a RuntimeException, so construction fails as a whole
			// rather than leaving an empty set.
			eds.fill(selectQuery);
		} catch (EntityConstructionException exception) {
			throw new RuntimeException(exception);
		}
		return eds;
	}
	
	@Override
	public Iterator<Client_Details> getClientDetailsEntities() {
		return eds.getEntities("Client_Details");
	}

	@Override
	public Iterator<Client_Details> getActiveClientDetailsEntities() {
		// Matches the status column against the exact string Active.
		return eds.getEntities(Client_Details.statusEqual("Active"));
	}

	@Override
	public Client_Details getClientDetailsEntity(Long clientId) {
		// The criterion compares the client id column with the given id.
		return (Client_Details)eds.getEntity(Client_Details.clientIdEqual(clientId));
	}
	
	@Override
	public Client_Details getClientDetailsFromSpaceId(Long spaceId) {
		// Looks up by the client's space id rather than by the client id.
		return (Client_Details)eds.getEntity(Client_Details.clientSpaceIdEqual(spaceId));
	}

	/**
	 * This overload is chosen by static type, Long id against String email. A bare null argument
	 * does not compile because it fits both.
	 */
	@Override
	public Client_Details getClientDetailsEntity(String emailId) {
		return (Client_Details) eds.getEntity(Client_Details.clientEmailIdEqual(emailId));
	}
}
