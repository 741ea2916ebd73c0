/*
 * Splits scopes into those with at least one WebApplication row and those with none, by running a
 * COUNT query in each scope's own domain. Results go into a map under "APPS" and "NOAPPS", the
 * shape FetchIAMDetails reads.
 */
package com.zoho.creator.account.management;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.sas.ds.SASThreadLocal;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterByApplicationCount implements AccountDeactivationChain {

	AccountDeactivationChain accountDeactivationChain;

	@Override
	public void setNextChain(AccountDeactivationChain accountDeactivationChain) {
		this.accountDeactivationChain = accountDeactivationChain;
	}

	@Override
	public void process(Object object) throws Exception {

		Set<Long> inactiveScopes = (Set<Long>) object;
		List<Long> appsPresent = new ArrayList<Long>();
		List<Long> noAppPresent = new ArrayList<Long>();
		Map<String, List<Long>> appCount_vs_scopeList = new HashMap<String, List<Long>>();

		for (Long scopeId : inactiveScopes) {
			try {

				DataSet dataSet = null;
				Connection connection = null;

				// The domain is set before opening the connection so the connection and query
				// target this scope; the outer finally clears it afterwards.
				SASThreadLocal.setThreadLocalForDomain(scopeId.toString());

				SelectQuery query = new SelectQueryImpl(Table.getTable("WebApplication"));
				// COUNT of APPLICATION_ID, aliased APP_COUNT, comes back as the only column.
				query.addSelectColumn(Column.getColumn("WebApplication","APPLICATION_ID", "APP_COUNT").count());

				try {
					connection = RelationalAPI.getInstance().getConnection();
					dataSet = RelationalAPI.getInstance().executeQuery((Query) query,connection);
					// If no row comes back, the scope lands in neither list and drops out of later
					// steps.
					if(dataSet.next()){
						// The driver must return the count as an Integer, or this cast throws.
						Integer count = (Integer) dataSet.getValue(1);
						// E.g. a count of 3 goes to APPS and a count of 0 goes to NOAPPS.
						if(count > 0){
							appsPresent.add(scopeId);
						}
						else{
							noAppPresent.add(scopeId);
						}
					}
				} finally {
					if (dataSet != null) {
						dataSet.close();
					}
					if (connection != null) {
						connection.close();
					}
				}
			}
			finally{
				SASThreadLocal.setThreadLocal(null);
			}
		}
		
		// Both keys are always set, even to empty lists.
		appCount_vs_scopeList.put("APPS", appsPresent);
		appCount_vs_scopeList.put("NOAPPS", noAppPresent);

		invokeNextChain(appCount_vs_scopeList);

	}

	@Override
	public void invokeNextChain(Object object) throws Exception {

		if (accountDeactivationChain != null) {
			accountDeactivationChain.process(object);
		}

	}

}
