/*
 * Wipes one space's auth metadata during account deletion in three passes, which delete() runs in
 * order: users, groups, then client portals. The user pass reads the matching MyUsers rows and
 * hands each one to an ADUsersHandler chosen by the space's account type. When isDelete is true,
 * the local user and group tables are emptied as well. Each portal failure is logged and the pass
 * moves on, but an exception in the user or group pass stops the passes after it.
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
import com.zoho.creator.edit.util.ClientPortalUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADAuthMetaDataHandler {

	private static final Logger LOGGER = Logger.getLogger(ADAuthMetaDataHandler.class.getName());
	private Long spaceId;
	private Long adminZuid;
	/**
	 * When true, the local user and group tables are emptied too; when false, only the per-user,
	 * Cassandra and portal cleanup runs.
	 */
	private Boolean isDelete;

	private ADAuthMetaDataHandler(Long spaceId, Long adminZuid, Boolean isDelete) {
		this.spaceId = spaceId;
		this.adminZuid = adminZuid;
		this.isDelete = isDelete;
	}

	public static ADAuthMetaDataHandler getInstance(Long spaceId, Long adminZuid, Boolean isDelete) {
		return new ADAuthMetaDataHandler(spaceId, adminZuid, isDelete);
	}

	/**
	 * Users go first so their rows can still be read from MyUsers before that table is emptied.
	 */
	public void delete() throws Exception {
		handleUsersCleanUp();
		handleGroupsCleanUp();
		handleClientPortalCleanUp();
	}
	
	private void handleUsersCleanUp() throws Exception
	{
		// Bulk mode loads the handler with all app ids, so each deleteAll call below clears a user
		// across every app at once.
		Boolean isBulkDelete = Boolean.TRUE;
		ADUsersHandler adUsersHandler = ADUsersHandler.getInstance(spaceId, isBulkDelete);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
    	selectQuery.addSelectColumn(new Column("MyUsers","ZUID"));
    	selectQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
    	selectQuery.addSelectColumn(new Column("MyUsers","CONFIRMATION_STATUS"));
		// Only rows passing the role, status and ZUID filters are read; each row's ZUID, email and
		// confirmation status feed one deleteAll call.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
		selectQuery.setCriteria(criteria);
		
		Persistence persistence = (Persistence) AppCreatorUtil.getReadPersistence();
		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iterator = dataObject.getRows("MyUsers");
			while (iterator.hasNext()) {
				Row row = iterator.next();
				if (row != null) {
					Long zuid = (Long) row.get("ZUID");
					String emailId = (String) row.get("EMAIL_ID");
					// Only the admin's own row counts as super admin, and a ZUID of 0 never does:
					// with adminZuid 0, a row with ZUID 0 still gets FALSE.
					Boolean isSuperAdmin = zuid.equals(adminZuid) && !zuid.equals(0L) ? Boolean.TRUE : Boolean.FALSE;
					String confirmationStatus = (String) row.get("CONFIRMATION_STATUS");
					adUsersHandler.deleteAll(zuid, emailId, isSuperAdmin, confirmationStatus);
				}
			}
		}
		if(isDelete)
		{
			// The rows above were read through the read persistence, but deleting needs the write
			// persistence. The query has no criteria, so it removes every MyUsers row it reaches.
			persistence = AppCreatorUtil.getPersistence();
			DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("MyUsers"));
			persistence.delete(deleteQuery);
		}
	}

	private void handleGroupsCleanUp() throws DataAccessException {
		if (isDelete) {
			String[] groupTables = new String[]
					{
							"ZC_Groups",
							"Zoho_Groups",
							"Google_Groups",
							"MyGroups"
					};
			Persistence persistence = AppCreatorUtil.getPersistence();
			for(String tableName : groupTables)
			{
				DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable(tableName));
				persistence.delete(deleteQuery);
			}
		}
		// Cassandra group cleanup is keyed by the admin ZUID and runs whatever isDelete is; a
		// value of 0 means no super admin was found, so it is skipped and logged instead.
		if (!adminZuid.equals(0L)) {
			CassandraGroupsDeletionHandler cassandraHandler = CassandraGroupsDeletionHandler.getInstance(spaceId);
			cassandraHandler.delete(adminZuid);
		} else {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - SUPER ADMIN MISSING FOR SPACEID :: {0}", spaceId);
		}
	}

	private void handleClientPortalCleanUp() throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
		selectQuery.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
		selectQuery.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
		selectQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));

		Persistence persistence = (Persistence) AppCreatorUtil.getReadPersistence();
		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iterator = dataObject.getRows("Customer_Portals");
			while (iterator.hasNext()) {
				Row row = iterator.next();
				if (row != null) {
					Long iamPortalId = (Long) row.get("IAM_PORTAL_ID");
					try {
						// The portal is removed in IAM by its IAM id, and then its throttling
						// rules are cleared. If the IAM delete throws, that portal's throttling
						// cleanup is skipped, the error is logged, and the loop goes on to the
						// next portal.
						ClientPortalAPI clientPortalAPI = IAMProxy.getInstance().getClientPortalAPI(iamPortalId.toString());
						clientPortalAPI.deleteClientPortal(iamPortalId.toString());
						ClientPortalUtil.portalThrottlingRulesCleanUp(iamPortalId);
					} catch (Exception exception) {
						LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - handleClientPortalCleanUp :: {0}", exception);
					}	
				}
			}	
		}	
	}
}
