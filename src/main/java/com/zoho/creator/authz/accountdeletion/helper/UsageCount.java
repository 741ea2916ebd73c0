/*
 * Gathers a snapshot of how many resources a workspace holds in ten counters. Nine are filled by
 * COUNT queries against database tables through CreatorDataAccess, and one by listing Stratus
 * buckets. A caller creates the object, calls setUsageCountFromWorkspace to run every lookup in
 * sequence, then reads the results through the public getters. The setters are private, so that
 * method is the only path that changes the counters. Value equality, hashing and the printed form
 * all cover the full set of ten counts, so two snapshots can be compared to see whether any count
 * changed.
 */
package com.zoho.creator.authz.accountdeletion.helper;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.zos.sdk.application.exception.ZOSException;
import com.zoho.zos.sdk.interfaces.api.StratusClientAPI;

import java.util.Objects;

public class UsageCount {
	
	/**
	 * Every counter starts at zero and stays there until setUsageCountFromWorkspace runs, so a
	 * fresh instance reads as an empty workspace.
	 */
	private int applicationsCount = 0;
	private int formsCount = 0;
	private int usersCount = 0;
	private int connectionsCount = 0;
	private int workflowsCount = 0;
	private int portalUsersCount = 0;
	private int portalsCount = 0;
	private int stratusCount = 0;
	private int logsProjectCount = 0;
	private int dataTablesCount = 0;

	public int getApplicationsCount() {
		return applicationsCount;
	}
	private void setApplicationsCount(int applicationsCount) {
		this.applicationsCount = applicationsCount;
	}
	public int getFormsCount() {
		return formsCount;
	}
	private void setFormsCount(int formsCount) {
		this.formsCount = formsCount;
	}
	public int getUsersCount() {
		return usersCount;
	}
	private void setUsersCount(int usersCount) {
		this.usersCount = usersCount;
	}
	public int getConnectionsCount() {
		return connectionsCount;
	}
	private void setConnectionsCount(int connectionsCount) {
		this.connectionsCount = connectionsCount;
	}
	public int getWorkflowsCount() {
		return workflowsCount;
	}
	private void setWorkflowsCount(int workflowsCount) {
		this.workflowsCount = workflowsCount;
	}
	public int getPortalUsersCount() {
		return portalUsersCount;
	}
	private void setPortalUsersCount(int portalUsersCount) {
		this.portalUsersCount = portalUsersCount;
	}
	public int getPortalsCount() {
		return portalsCount;
	}
	private void setPortalsCount(int portalsCount) {
		this.portalsCount = portalsCount;
	}
	public int getStratusCount() {
		return stratusCount;
	}
	private void setStratusCount(int stratusCount) {
		this.stratusCount = stratusCount;
	}
	public int getLogProjectCount() {
		return logsProjectCount;
	}
	private void setLogProjectCount(int logsProjectCount) {
		this.logsProjectCount = logsProjectCount;
	}
	public int getDataTablesCount() {
		return dataTablesCount;
	}
	private void setDataTablesCount(int dataTablesCount) {
		this.dataTablesCount = dataTablesCount;
	}
	
	/**
	 * Compares every counter by value, so two snapshots taken before and after a change are equal
	 * only if all ten counts match.
	 */
	@Override
	public boolean equals(Object o){
	    if (this == o) return true;
	    if (o == null || getClass() != o.getClass()) return false;

	    UsageCount that = (UsageCount) o;

	    return applicationsCount == that.applicationsCount &&
	    		formsCount == that.formsCount &&
	    		usersCount == that.usersCount &&
	    		connectionsCount == that.connectionsCount &&
	    		workflowsCount == that.workflowsCount &&
	    		portalUsersCount == that.portalUsersCount &&
	    		portalsCount == that.portalsCount &&
	    		stratusCount == that.stratusCount &&
	    		logsProjectCount == that.logsProjectCount &&
	    		dataTablesCount == that.dataTablesCount;
	}
	
	@Override
	public int hashCode(){
	    // Hashes the same ten fields that equals compares, so equal snapshots always produce the
	    // same hash.
	    return Objects.hash(applicationsCount, formsCount, usersCount, connectionsCount, workflowsCount, portalUsersCount, portalsCount, stratusCount, logsProjectCount, dataTablesCount);
	}
	
	@Override
	public String toString(){
		// Prints one count per line inside braces; stratusCount is labelled as buckets because it
		// holds the number of buckets listed.
		return "Usage Count"+"{"+"\n"+"Applications : "+applicationsCount+"\n"
							+ "Forms : "+formsCount+"\n"
							+ "Users : "+usersCount+"\n"
							+ "Connection : "+connectionsCount+"\n"
							+ "Workflows : "+workflowsCount+"\n"
							+ "Portal users : "+portalUsersCount+"\n"
							+ "Portals : "+portalsCount+"\n"
							+ "Stratus Buckets : "+stratusCount+"\n"
							+ "Logs Project : "+logsProjectCount+"\n"
							+ "Data Tables : "+dataTablesCount+"}";
	}

	/**
	 * Runs the ten lookups one after another as separate queries and an API call, so the counts
	 * are not taken at a single instant. If any lookup throws, the exception propagates. Counters
	 * set before that point keep their new values, and the later ones keep their previous values.
	 */
	public void setUsageCountFromWorkspace() throws ZCLSQLException, ZOSException {
		setApplicationsCount(getApplicationsCountInWorkspace());
		setFormsCount(getFormsCountInWorkspace());
		setUsersCount(getUsersCountInWorkspace());
		setConnectionsCount(getConnectionsCountInWorkspace());
		setWorkflowsCount(getWorkflowCountInWorkspace());
		setPortalUsersCount(getPortalUsersCountInWorkspace());
		setPortalsCount(getPortalsCountInWorkspace());
		setStratusCount(getStratusObjectsStored());
		setLogProjectCount(getLogProjectCountInWorkspace());
		setDataTablesCount(getDataTablesCountInWorkspace());
	}
	
	private int getApplicationsCountInWorkspace() throws ZCLSQLException{
		// Counts every row of WebApplication with no filter. COUNT over APPLICATION_ID yields one
		// row, so with 3 applications column 1 holds 3 and that is returned.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID").count());
		
		// Try-with-resources closes the data set on both return paths and when an exception is
		// thrown.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			// Returns 0 if the query yields no row at all.
			if (!zcDataSet.next())
				return 0;

			// Column indexes start at 1, so this reads the only selected column; the cast requires
			// the value to be an Integer.
			return (Integer) zcDataSet.getValue(1);
		}
	}
	
	private int getFormsCountInWorkspace() throws ZCLSQLException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form"));
		selectQuery.addSelectColumn(Column.getColumn("Form", "FORM_ID").count());
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (!zcDataSet.next())
				return 0;

			return (Integer) zcDataSet.getValue(1);
		}
	}
	
	private int getUsersCountInWorkspace() throws ZCLSQLException{
		// Only users whose STATUS is one of these two values are counted.
		String[] ELIGIBLE_USER_STATUS = {"Active", "InActive"};
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
		// Joins three conditions with AND: STATUS among the listed values, ROLE among
		// DataModelConstants.ELIGIBLE_USER_ROLES, and a comparison of ZUID against 0. A user must
		// satisfy all three to be counted.
		selectQuery.setCriteria(
				ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), ELIGIBLE_USER_STATUS, 8)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4)));
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (!zcDataSet.next())
				return 0;

			return (Integer) zcDataSet.getValue(1);
		}
	}
	
	private int getConnectionsCountInWorkspace() throws ZCLSQLException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Connection_Details"));
		selectQuery.addSelectColumn(Column.getColumn("Connection_Details", "CONNECTION_ID").count());
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (!zcDataSet.next())
				return 0;

			return (Integer) zcDataSet.getValue(1);
		}
	}
	
	private int getWorkflowCountInWorkspace() throws ZCLSQLException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Workflows"));
		selectQuery.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID").count());
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (!zcDataSet.next())
				return 0;

			return (Integer) zcDataSet.getValue(1);
		}
	}
	
	private int getPortalUsersCountInWorkspace() throws ZCLSQLException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
		// Unlike the users count, this filters on ROLE alone, with no STATUS or ZUID condition, so
		// every MyUsers row with that role is counted.
		selectQuery.setCriteria(
				ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), 6, 0)); //6 is user role for portal
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (!zcDataSet.next())
				return 0;

			return (Integer) zcDataSet.getValue(1);
		}
	}
	
	private int getPortalsCountInWorkspace() throws ZCLSQLException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
		selectQuery.addSelectColumn(Column.getColumn("Customer_Portals", "PORTAL_ID").count());
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (!zcDataSet.next())
				return 0;

			return (Integer) zcDataSet.getValue(1);
		}
	}
	
	private int getStratusObjectsStored() throws ZOSException{
		// Comes from the Stratus client rather than the database: the size of the list returned by
		// listAllBuckets. This is the only lookup here that can throw ZOSException.
		return StratusClientAPI.listAllBuckets().size();
	}
	
	private int getLogProjectCountInWorkspace() throws ZCLSQLException{
		// Counts all rows of LQ_Project, following the same single-row COUNT pattern as the
		// applications query.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("LQ_Project"));
		selectQuery.addSelectColumn(Column.getColumn("LQ_Project", "PROJECT_ID").count());
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (!zcDataSet.next())
				return 0;

			return (Integer) zcDataSet.getValue(1);
		}
	}
	
	private int getDataTablesCountInWorkspace() throws ZCLSQLException{
		// Counts every row of TableDetails, again with no filter, and returns 0 when no row comes
		// back.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("TableDetails"));
		selectQuery.addSelectColumn(Column.getColumn("TableDetails", "TABLE_ID").count());
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (!zcDataSet.next())
				return 0;

			return (Integer) zcDataSet.getValue(1);
		}
	}
}
