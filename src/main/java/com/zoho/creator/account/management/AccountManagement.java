package com.zoho.creator.account.management;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.sas.ds.SASThreadLocal;

import java.sql.Connection;
import java.util.HashSet;
import java.util.Set;

/**
 *
 *	Step1 : FilterByAccountActivity : 
 *				Input : AllScopes, removes the recently accessed scopes
 *				Output : InactiveScopes
 *		
 *	Step2 : FilterByAccountPlan :
 *				Input : InactiveScopes, removes the scopes whose last transaction is on a paid plan
 *				Output : inactive scopes not on a paid plan
 *	Step3 : MarkAsDeleted :  
 *				Input : output of Step2
 *				Marks the matching Spaceids entry for deletion
 *				Output : BeingDeactivatedScopes
 *	Step4 : FilterByApplicationCount : 
 *				Input : BeingDeactivatedScopes, splits them by whether the scope has any application
 *				Output : BeingDeactivatedScope (no app), BeingDeactivatedScope (app)
 *	Step5 : FetchIAMDetails : 
 *				Input : output of Step4, writes the owner details of the scopes to files
 **/

public class AccountManagement {
	
	/**
	 * Builds the five steps and runs them over every active scope; each step hands its result to
	 * the next inside process, so this returns only after the last step.
	 */
	public void findInactiveAccounts() throws Exception{

		//setting the chains
		AccountDeactivationChain accountActivity = new FilterByAccountActivity();
		AccountDeactivationChain accountPlan = new FilterByAccountPlan();
		AccountDeactivationChain markAsDeleted = new MarkAsDeleted();
		AccountDeactivationChain applicationCount = new FilterByApplicationCount();
		AccountDeactivationChain fetchIamDetails = new FetchIAMDetails();
		
		// The order matters: MarkAsDeleted must only receive scopes that survived both the
		// activity and the plan filters.
		accountActivity.setNextChain(accountPlan);
		accountPlan.setNextChain(markAsDeleted);
		markAsDeleted.setNextChain(applicationCount);
		applicationCount.setNextChain(fetchIamDetails);
		
		accountActivity.process(getAllScopes());
	
	}

	
	/*
	 * Collects the ZIDs of the scopes whose Spaceids entry has TYPE 1 and STATUS 1
	 * */
	private Set<Long> getAllScopes() throws Exception{
	
		DataSet dataSet=null;
		Connection conn =null;
		Set<Long> allScopes = new HashSet<Long>();
		
		SelectQuery query = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		query.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		query.addSelectColumn(new Column("Creator_Zids", "ZID"));
		
		Criteria activeScopeCri = new Criteria(new Column("Spaceids","TYPE"), 1, 0);
		query.setCriteria(activeScopeCri.and(new Criteria(new Column("Spaceids","STATUS"), 1, 0)));
		query.addJoin(new Join("Creator_Zids", "Spaceids", new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));

		RelationalAPI ds = RelationalAPI.getInstance();
		
		try{	
			// Creator_Zids and Spaceids are read from the public domain
			SASThreadLocal.setThreadLocalForDomain("public");
			conn=ds.getConnection();
			dataSet = ds.executeQuery((Query) query, conn);
			while(dataSet.next()){
				// Reads the second select column, ZID. The set drops duplicates when one ZID joins
				// several Spaceids rows.
				allScopes.add((Long)dataSet.getValue(2));
			}
		}finally{
			// Cleared in finally so the thread does not keep the public domain when the query
			// throws.
			SASThreadLocal.setThreadLocal(null); 
			if(dataSet!=null){
				dataSet.close();
			}
			if(conn!=null){
				conn.close();
			}
		}
		
		// Returned as a mutable set, because the first two steps remove entries from it in place.
		return allScopes;
		
	}

}
