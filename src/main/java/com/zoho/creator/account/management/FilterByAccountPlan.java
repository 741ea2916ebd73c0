/*
 * Removes from the input set every scope whose most recent ZCTransactionDetails row has a paid
 * plan number, then forwards the reduced set. Each scope is queried in its own domain.
 */
package com.zoho.creator.account.management;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.sas.ds.SASThreadLocal;
import com.zoho.creator.pricing.AccountProfile;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class FilterByAccountPlan implements AccountDeactivationChain {

	AccountDeactivationChain accountDeactivationChain;

	@Override
	public void setNextChain(AccountDeactivationChain accountDeactivationChain) {
		this.accountDeactivationChain = accountDeactivationChain;
	}

	@Override
	public void process(Object object) throws Exception{
		
		// Paid scopes are collected here and removed after the loop, since removing from the set
		// while iterating over it would throw ConcurrentModificationException.
		Set<Long> tempSet = new HashSet<Long>();
		Set<Long> inactiveScopes = (Set<Long>)object;
		
		for(Long scope : inactiveScopes){
			try{
				
				// getting zid plan table from the scope database
				SASThreadLocal.setThreadLocalForDomain(String.valueOf(scope));
				SelectQuery query = new SelectQueryImpl(new Table("ZCTransactionDetails"));
				query.addSelectColumn(new Column("ZCTransactionDetails", "*"));
				// Descending TRANSACTION_TIME puts the latest transaction first, so only that
				// row's plan counts.
				query.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
				// limit 1
				query.setRange(new Range(1,1));
				
				DataObject data = DataAccess.get(query);
				
				// A scope with no transaction rows is kept as not paid.
				if(data.containsTable("ZCTransactionDetails")){
					String planName = (String) data.getFirstRow("ZCTransactionDetails").get("PLANNAME");
					if(StringUtils.isEmpty(planName)){
						// An empty or null PLANNAME is treated as plan 0.
						planName = "0";
					}
					// A non-numeric PLANNAME throws NumberFormatException, which ends the whole
					// run before any later step.
					int planNo = Integer.parseInt(planName);
					// checking the planNo is a paid plan and putting into temp set
					if(AccountProfile.isPaidPlan(planNo)){
						tempSet.add(scope);
					}
				}
				
			}
			finally{
				// Reset even on failure so the thread is not left pointing at this scope's domain.
				SASThreadLocal.setThreadLocal(null);
			}		
		}
		
		inactiveScopes.removeAll(tempSet);
		invokeNextChain(inactiveScopes);
		
	}

	@Override
	public void invokeNextChain(Object object) throws Exception{
		
		if(accountDeactivationChain != null){
			accountDeactivationChain.process(object);
		}
		
	}

}
