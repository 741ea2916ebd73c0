/*
 * Loads Connected_Service_Action rows joined with Catered_Connected_Service_Action into one
 * EntityDataSet. This happens in one query when the object is constructed. Both getters then look
 * up their table in that set with a one-element key that holds the id. No database work follows
 * after construction.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Connected_Service_Action;

public class AccountConnectedActionMetaImpl implements AccountConnectedActionMeta {

	private EntityDataSet eds;
	
	AccountConnectedActionMetaImpl() {
		this.eds = fetchAllQueries();
	}
	
	private EntityDataSet fetchAllQueries() {
		EntityDataSet eDS = new EntityDataSet();		
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Connected_Service_Action"));
		// The join is built by the entity class's own helper, so both tables come back in the same
		// fill.
		selectQuery.addJoin(Catered_Connected_Service_Action.getConnectedActionIdJoin(2));
		selectQuery.addSelectColumn(new Column("Connected_Service_Action", "*"));
		selectQuery.addSelectColumn(new Column("Catered_Connected_Service_Action", "*"));
		
		try {
			// A failed fill is rethrown as an unchecked RuntimeException, so the package-private
			// constructor declares no checked exception.
			eDS.fill(selectQuery);
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		
		return eDS;
	}
	
	@Override
	public Connected_Service_Action getConnectedActionEntity(Long connectedActionId) {
		// A null id returns null without a lookup. Otherwise the id is wrapped as a single-column
		// EntityKey of the Connected_Service_Action table.
		return connectedActionId != null ? (Connected_Service_Action) eds.getEntity("Connected_Service_Action", new EntityKey(new Object[]{connectedActionId})) : null;
	}
	
	@Override
	public Catered_Connected_Service_Action getCateredConnectedActionEntity(Long connectedActionId) {
		// Uses the same key shape as above, looked up in the joined table's rows.
		return connectedActionId != null ? (Catered_Connected_Service_Action) eds.getEntity("Catered_Connected_Service_Action", new EntityKey(new Object[]{connectedActionId})) : null;
	}
}
