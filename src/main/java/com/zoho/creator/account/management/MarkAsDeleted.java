/*
 * Flags the public Spaceids entry of each scope for deletion, then passes the same set onward
 * unchanged. All lookups and updates run in the "public" domain, which is set once for the whole
 * loop.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.Set;

public class MarkAsDeleted implements AccountDeactivationChain {

	AccountDeactivationChain accountDeactivationChain;

	@Override
	public void setNextChain(AccountDeactivationChain accountDeactivationChain) {
		this.accountDeactivationChain = accountDeactivationChain;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void process(Object object) throws Exception {

		Set<Long> inactiveScopes = (Set<Long>) object;
		// The query is built once; only its criteria are swapped for each scope.
		SelectQuery query = new SelectQueryImpl(Table.getTable("Spaceids"));

		query.addSelectColumn(Column.getColumn("Spaceids", "CREATOR_USER_ID"));
		// The join on CREATOR_USER_ID lets Spaceids rows be filtered by the Creator_Zids columns
		// ZC_ACCOUNT_ID and ZID.
		query.addJoin(new Join("Spaceids", "Creator_Zids", new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));
		
		try {

			SASThreadLocal.setThreadLocalForDomain("public");
			for (Long scope : inactiveScopes) {

				// Fetched on every pass, though the call takes no scope argument.
				Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
				query.setCriteria(ZCCriteria.get(new Column("Creator_Zids","ZC_ACCOUNT_ID"), zcaidSurrogateKey,0).and(ZCCriteria.get(new Column("Creator_Zids","ZID"), scope, 0)));

				DataObject dataObject = DataAccess.get(query);
				if (dataObject.containsTable("Spaceids")) {
					// Only the first matching row is updated; a scope with no match is left
					// unmarked but still forwarded.
					Row row = dataObject.getFirstRow("Spaceids");
					row.set("IS_MARKED_FOR_DELETED", true);
					row.set("ACCESS_STATUS", 5);
					// Timestamp in epoch milliseconds.
					row.set("ACCESS_STATUS_MODIFIED_TIME",System.currentTimeMillis());
					dataObject.updateRow(row);
					DataAccess.update(dataObject);
				}
			}
		} finally {
			// Cleared before invokeNextChain, so the next step starts with no domain set.
			SASThreadLocal.setThreadLocal(null);
		}
		invokeNextChain(inactiveScopes);
	}

	@Override
	public void invokeNextChain(Object object) throws Exception {
		if (accountDeactivationChain != null) {
			accountDeactivationChain.process(object);
		}

	}

}
