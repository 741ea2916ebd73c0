/*
 * Clears a space's authorization metadata in three steps, which delete runs in order: per-user
 * cleanup for every eligible user, group cleanup, and client portal removal in IAM. The isDelete
 * flag chosen at creation decides whether the MyUsers and group tables are also emptied with
 * unfiltered delete queries; Cassandra group data and client portals are cleaned either way. User
 * and portal rows are read through the read persistence, while table deletes use the write
 * persistence. Errors in the user and group steps propagate to the caller, whereas each portal's
 * error is logged and skipped.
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
  
  /**
   * Identifies the space; it is passed on to the users handler and to the Cassandra groups
   * handler.
   */
  private Long spaceId;
  
  /**
   * Super admin ZUID, compared against each user's ZUID and used for the Cassandra group delete,
   * where 0 means no super admin.
   */
  private Long adminZuid;
  
  /**
   * When true, the MyUsers and group tables are emptied after cleanup; when false those deletes
   * are skipped.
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
   * Users are processed before any MyUsers rows are deleted, because the user query reads those
   * rows.
   */
  public void delete() throws Exception {
    handleUsersCleanUp();
    handleGroupsCleanUp();
    handleClientPortalCleanUp();
  }
  
  private void handleUsersCleanUp() throws Exception {
    Boolean isBulkDelete = Boolean.TRUE;
    // Bulk mode is fixed to true for every user handled in this pass.
    ADUsersHandler adUsersHandler = ADUsersHandler.getInstance(spaceId, isBulkDelete);
    
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
    selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
    selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
    selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
    selectQuery.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
    
    // Eligible roles, not deleted, with a non-zero ZUID
    Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
    criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
    criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), Integer.valueOf(0), 4));
    selectQuery.setCriteria(criteria);
    
    // Rows are read from the read persistence; the delete further down switches to the write
    // persistence.
    Persistence persistence = (Persistence) AppCreatorUtil.getReadPersistence();
    DataObject dataObject = persistence.get(selectQuery);
    
    if (dataObject != null && !dataObject.isEmpty()) {
      Iterator<Row> iterator = dataObject.getRows("MyUsers");
      while (iterator.hasNext()) {
        Row row = iterator.next();
        if (row != null) {
          Long zuid = row.getLong("ZUID");
          String emailId = (String) row.get("EMAIL_ID");
          // True only for a non-null, non-zero ZUID equal to adminZuid. With adminZuid 500, a row
          // with ZUID 500 gives TRUE and ZUID 501 gives FALSE; a null or 0 ZUID gives FALSE even
          // when adminZuid is 0.
          Boolean isSuperAdmin = (zuid != null && !zuid.equals(Long.valueOf(0L))) && zuid.equals(adminZuid) ? Boolean.TRUE : Boolean.FALSE;
          String confirmationStatus = (String) row.get("CONFIRMATION_STATUS");
          adUsersHandler.deleteAll(zuid, emailId, isSuperAdmin, confirmationStatus);
        }
      }
    }
    
    // No criteria is set on this delete query, so it targets every MyUsers row, not only the users
    // handled above.
    if (isDelete) {
      persistence = AppCreatorUtil.getPersistence();
      DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("MyUsers"));
      persistence.delete(deleteQuery);
    }
  }
  
  private void handleGroupsCleanUp() throws DataAccessException {
    if (isDelete) {
      // These tables are emptied one by one in this order with no criteria; an exception on one
      // table stops the rest and propagates to delete.
      String[] groupTables = { "ZC_Groups", "Zoho_Groups", "Google_Groups", "MyGroups" };
      Persistence persistence = AppCreatorUtil.getPersistence();
      for (String tableName : groupTables) {
        DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable(tableName));
        persistence.delete(deleteQuery);
      }
    }
    // A ZUID of 0 means no super admin was found, so the Cassandra cleanup is skipped and only
    // logged.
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
    
    // Links each portal to its WebApplication row through APPLICATION_ID.
    selectQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[] {
        "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
    Persistence persistence = (Persistence) AppCreatorUtil.getReadPersistence();
    DataObject dataObject = persistence.get(selectQuery);
    if (dataObject != null && !dataObject.isEmpty()) {
      Iterator<Row> iterator = dataObject.getRows("Customer_Portals");
      while (iterator.hasNext()) {
        Row row = iterator.next();
        if (row != null) {
          Long iamPortalId = (Long) row.get("IAM_PORTAL_ID");
          // The try wraps each portal on its own, so a null IAM_PORTAL_ID or an IAM error is
          // logged and the loop moves on to the next portal. Throttling rules are cleaned only
          // after the IAM delete has returned.
          try {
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
