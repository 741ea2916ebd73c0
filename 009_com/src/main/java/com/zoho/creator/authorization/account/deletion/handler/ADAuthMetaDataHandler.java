/*
 * Removes a space's authorization metadata for account deletion: its users, groups and client
 * portals. A handler is built per space with the super admin's ZUID and an isDelete flag, and
 * delete() runs the user, group and portal steps in that order. Each step reads through the read
 * persistence and switches to the write persistence only when isDelete is set. The per-user,
 * Cassandra group and IAM portal deletions run whatever the flag; only the local table rows depend
 * on it.
 */
package com.zoho.creator.authorization.account.deletion.handler;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deletion.cassandra.handler.CassandraGroupsDeletionHandler;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADAuthMetaDataHandler {
	
	private static final Logger LOGGER = Logger.getLogger(ADAuthMetaDataHandler.class.getName());
	
	private Long spaceId;
	
	private Long adminZuid;
	
	/**
	 * When false, the outside cleanup still runs but no local table rows are removed.
	 */
	private Boolean isDelete;
	
	private ADAuthMetaDataHandler(Long spaceId, Long adminZuid,Boolean isDelete) {
		this.spaceId = spaceId;
		this.adminZuid = adminZuid;
		this.isDelete = isDelete;
	}
	
	public static ADAuthMetaDataHandler getInstance(Long spaceId, Long adminZuid,Boolean isDelete) {
		return new ADAuthMetaDataHandler(spaceId, adminZuid,isDelete);
	}
	
	public void delete() throws Exception {
		handleUsersCleanUp();
		handleGroupsCleanUp();
		handleClientPortalCleanUp();
	}
	
	public void handleUsersCleanUp() throws Exception {
		Boolean isBulkDelete = Boolean.TRUE;
		ADUsersHandler adUsersHandler = ADUsersHandler.getInstance(spaceId,isBulkDelete);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers","ZUID"));
		selectQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
		// Picks users with an eligible role, compared against the status and ZUID values given, so
		// each listed user has a ZUID to pass to the users handler.
		Criteria criteria =  ZCCriteria.get(new Column("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		criteria =  criteria.and(ZCCriteria.get(new Column("MyUsers","STATUS"), "Deleted", 1));
		criteria =  criteria.and(ZCCriteria.get(new Column("MyUsers","ZUID"), 0, 4));
		selectQuery.setCriteria(criteria);
		Persistence persistence = (Persistence) AppCreatorUtil.getReadPersistence();
		DataObject dataObject = persistence.get(selectQuery);
		// The rows were read from the read persistence; writes must go through the write
		// persistence, so the reference is swapped only after the read.
		if(isDelete) {
			persistence = AppCreatorUtil.getPersistence();
		}
		if(dataObject != null && !dataObject.isEmpty()) {
			Iterator iterator = dataObject.getRows("MyUsers");
			while(iterator.hasNext()) {
				Row row = (Row)iterator.next();
				if(row != null) {
					Long zuid = (Long)row.get("ZUID");
					String emailId = (String)row.get("EMAIL_ID");
					// A user counts as super admin only when its ZUID matches adminZuid and is not
					// zero; with adminZuid 500, a row with ZUID 500 gives TRUE and a row with ZUID
					// 0 gives FALSE.
					Boolean isSuperAdmin = (zuid.equals(adminZuid) && !zuid.equals(0l)) ? Boolean.TRUE : Boolean.FALSE;
					adUsersHandler.deleteAll(zuid, emailId, isSuperAdmin);
					if(isDelete) {
						// Rows are only marked here; the removal is written in a single update
						// after the loop.
						dataObject.deleteRow(row);
					}
				}
			}
			if(isDelete) {
				persistence.update(dataObject);
			}
		}
		if(isDelete) {
			// This delete has no criteria, so MyUsers rows that the select above did not pick are
			// removed as well.
			DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("MyUsers"));
			persistence.delete(deleteQuery);
		}
	}
	
	public void handleGroupsCleanUp() throws DataAccessException {
		if(isDelete) {
			// Each group table is cleared by a delete with no criteria, and only when isDelete is
			// set.
			String[] groupTables = new String[] {"Groups","Zoho_Groups","Google_Groups","MyGroups"};
			Persistence persistence = AppCreatorUtil.getPersistence();
			for(String tableName : groupTables) {
				DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable(tableName));
				persistence.delete(deleteQuery);
			}
		}
		// Cassandra group data is keyed by the admin ZUID, so a zero ZUID skips that step and is
		// logged instead.
		if(!adminZuid.equals(0l)) {
			CassandraGroupsDeletionHandler cassandraHandler = CassandraGroupsDeletionHandler.getInstance(spaceId);
			cassandraHandler.delete(adminZuid);
		}
		else {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - SUPER ADMIN MISSING FOR SPACEID :: {0}",spaceId);
		}
	}
	
	public void handleClientPortalCleanUp() throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
		selectQuery.addSelectColumn(new Column("Customer_Portals","PORTAL_ID"));
		selectQuery.addSelectColumn(new Column("Customer_Portals","IAM_PORTAL_ID"));
		selectQuery.addJoin(new Join("Customer_Portals","WebApplication",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2));
		Persistence persistence = (Persistence) AppCreatorUtil.getReadPersistence();
		DataObject dataObject = persistence.get(selectQuery);
		if(isDelete) {
			persistence = AppCreatorUtil.getPersistence();
		}
		if(dataObject != null && !dataObject.isEmpty()) {
			Iterator iterator = dataObject.getRows("Customer_Portals");
			while(iterator.hasNext()) {
				Row row = (Row)iterator.next();
				if(row != null) {
					Long iamPortalId = (Long)row.get("IAM_PORTAL_ID");
					// Each portal has its own try block, so one failed IAM call does not stop the
					// rest; a failed portal's row is not marked, so it stays in the table.
					try {
						ClientPortalAPI clientPortalAPI = IAMProxy.getInstance().getClientPortalAPI(iamPortalId.toString());
						clientPortalAPI.deleteClientPortal(iamPortalId.toString());
						if(isDelete) {
							dataObject.deleteRow(row);
						}
					}
					catch(Exception exception) {
						LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - handleClientPortalCleanUp :: {0}",exception);
					}
				}
			}
			if(isDelete) {
				// Writes every row marked for deletion in one update.
				persistence.update(dataObject);
			}		
		}
	}
}
