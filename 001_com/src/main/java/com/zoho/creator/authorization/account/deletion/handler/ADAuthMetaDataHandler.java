/*
 * Cleans up a space's user, group and client-portal data in three steps that delete() runs in
 * order. Each user row that passes the role, status and ZUID filters is handed to ADUsersHandler
 * in bulk mode, groups are removed from Cassandra under the admin ZUID, and each joined client
 * portal is deleted through IAM. The spaceId, adminZuid and isDelete values fixed by getInstance
 * are shared by all three steps. isDelete also decides whether the local MyUsers and group tables
 * are emptied.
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
    
    /**
     * Space whose data is cleaned; it is passed on to ADUsersHandler and
     * CassandraGroupsDeletionHandler.
     */
    private Long spaceId;
    /**
     * Compared with each user's ZUID to flag the super admin; a value of 0 means the admin is
     * missing, and the Cassandra group deletion is then skipped.
     */
    private Long adminZuid;
    /**
     * Gates only the local deletes of whole tables; the per-user, Cassandra and client-portal
     * cleanup run whatever its value.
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
     * An exception from one step stops the later ones, so a failure in user cleanup leaves groups
     * and portals untouched.
     */
    public void delete() throws Exception {
        handleUsersCleanUp();
        handleGroupsCleanUp();
        handleClientPortalCleanUp();
    }

    private void handleUsersCleanUp() throws Exception {
        Boolean isBulkDelete = Boolean.TRUE;
        ADUsersHandler adUsersHandler = ADUsersHandler.getInstance(spaceId, isBulkDelete);
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        // A row must meet all three conditions on role, status and ZUID; only ZUID and EMAIL_ID
        // are read from each match.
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
                if(row != null) {
                    Long zuid = (Long) row.get("ZUID");
                    String emailId = (String) row.get("EMAIL_ID");
                    // A row counts as super admin only when its ZUID equals adminZuid and is
                    // non-zero: with adminZuid 0 no row is flagged, and with adminZuid 42 only the
                    // row whose ZUID is 42 is flagged.
                    Boolean isSuperAdmin = (zuid.equals(adminZuid) && !zuid.equals(0L)) ? Boolean.TRUE : Boolean.FALSE;
                    adUsersHandler.deleteAll(zuid, emailId, isSuperAdmin);
                }
            }
        }
        
        // Runs after the loop, so every matching user reaches deleteAll first. This delete has no
        // criteria, unlike the select above, and it uses the write persistence rather than the
        // read one.
        if(isDelete) {
            persistence = AppCreatorUtil.getPersistence();
            DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("MyUsers"));
            persistence.delete(deleteQuery);
        }
    }
    
    private void handleGroupsCleanUp() throws DataAccessException {
        if(isDelete) {
            // Each table is cleared in this order by a delete with no criteria.
            String[] groupTables = {"Groups", "Zoho_Groups", "Google_Groups", "MyGroups", "ZC_Groups"};
            Persistence persistence = AppCreatorUtil.getPersistence();
            for(String tableName : groupTables) {
                DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable(tableName));
                persistence.delete(deleteQuery);
            }
        }
        
        // The Cassandra deletion is keyed by the admin ZUID, so when there is none it is skipped
        // and only logged.
        if(!adminZuid.equals(0L)) {
            CassandraGroupsDeletionHandler cassandraHandler = CassandraGroupsDeletionHandler.getInstance(spaceId);
            cassandraHandler.delete(adminZuid);
        }
        else {
            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - SUPER ADMIN MISSING FOR SPACEID :: {0}", spaceId);
        }
    }
    
    private void handleClientPortalCleanUp() throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
        // Joins Customer_Portals to WebApplication on APPLICATION_ID; of the selected columns,
        // only IAM_PORTAL_ID is used below.
        selectQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
        Persistence persistence = (Persistence) AppCreatorUtil.getReadPersistence();
        DataObject dataObject = persistence.get(selectQuery);
        if(dataObject != null && !dataObject.isEmpty()) {
            Iterator<Row> iterator = dataObject.getRows("Customer_Portals");
            ClientPortalAPI clientPortalAPI;
            while (iterator.hasNext()) {
                Row row = iterator.next();
                if(row != null) {
                    Long iamPortalId = (Long) row.get("IAM_PORTAL_ID");
                    // Each portal is removed through IAM, using its IAM_PORTAL_ID as a string. A
                    // failure is logged and the loop goes on, so one bad portal neither stops the
                    // others nor reaches delete(). Customer_Portals rows are not deleted here.
                    try {
                        clientPortalAPI = IAMProxy.getInstance().getClientPortalAPI(iamPortalId.toString());
                        clientPortalAPI.deleteClientPortal(iamPortalId.toString());
                    } catch (Exception exception) {
                        LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - handleClientPortalCleanUp :: {0}", exception);
                    }
                }
            }
        }
    }

}
