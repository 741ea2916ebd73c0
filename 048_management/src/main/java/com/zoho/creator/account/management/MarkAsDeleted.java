/*
 * For each scope ID in the given set, finds a Spaceids row joined to Creator_Zids on
 * CREATOR_USER_ID, matched by the current account ID and that scope as ZID. It flags the row as
 * marked for deletion and sets its access status, then passes the same set to the next handler.
 * Lookups run under the "public" domain thread-local, which is always cleared afterwards.
 */
package com.zoho.creator.account.management;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.Iterator;
import java.util.Set;

public class MarkAsDeleted  implements AccountDeactivationChain  {
	/**
	 * Next handler in the chain; null ends the chain.
	 */
	AccountDeactivationChain accountDeactivationChain;
	@Override
	public void setNextChain(AccountDeactivationChain accountDeactivationChain) {
		this.accountDeactivationChain = accountDeactivationChain;

	}
	@Override
	public void process(Object object) throws Exception {
		// The caller must pass a Set of Long scope IDs.
		@SuppressWarnings("unchecked")
		Set<Long> inactiveScopes = (Set<Long>) object;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Spaceids"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "CREATOR_USER_ID"));
		selectQuery.addJoin(new Join("Spaceids", "Creator_Zids", new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
		try {
			SASThreadLocal.setThreadLocalForDomain("public");
			Iterator<Long> iterator = inactiveScopes.iterator();
			while(iterator.hasNext()) {
				Long scope = iterator.next();
				Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
				// The criteria is replaced on each pass, so one query object serves every scope.
				selectQuery.setCriteria((CDACriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(CDACriteria.get(new Column("Creator_Zids", "ZID"), scope, 0))));
				DataObject dataObject = DataAccess.get(selectQuery);
				// A scope with no match is skipped; when several rows match, only the first is
				// updated.
				if(dataObject.containsTable("Spaceids")) {
					Row dbSazidRow = dataObject.getFirstRow("Spaceids");
					dbSazidRow.set("IS_MARKED_FOR_DELETED", true);
					dbSazidRow.set("ACCESS_STATUS", 5);
					dataObject.updateRow(dbSazidRow);
					DataAccess.update(dataObject);
				}
				
			}
		} finally {
			SASThreadLocal.setThreadLocal(null);
		}
		// Reached only if every scope was handled without an exception.
		invokeNextChain(inactiveScopes);
	}
	
	@Override
	public void invokeNextChain(Object object) throws Exception {
		if(accountDeactivationChain != null) {
			accountDeactivationChain.process(object);
		}
	}

}
