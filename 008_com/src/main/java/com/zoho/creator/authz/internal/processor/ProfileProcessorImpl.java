/*
 * Reads and writes rows of the Profiles table through one shared instance that holds no fields.
 * The three lookups build a SelectQuery on Profiles filtered by name, and by application as well
 * for a single profile. They read result columns by 1-based position in the order addSelectColumn
 * added them and rethrow ZCLSQLException wrapped in RuntimeException. insertProfile writes one new
 * row through the persistence layer and returns that row's PROFILE_ID.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.HashMap;
import java.util.Map;

public class ProfileProcessorImpl implements ProfileProcessor {

    /**
     * Created at class load; the constructor is private, so getInstance always returns this one
     * object.
     */
    private static final ProfileProcessor INSTANCE = new ProfileProcessorImpl();

    private ProfileProcessorImpl() {}

    public static ProfileProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * Matches application id and exact name together; returns null when no row matches and the
     * first row read when several do, and SQL failures surface as an unchecked RuntimeException.
     */
    @Override
    public Long getProfileId(Long applicationId, String name) throws UserException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), applicationId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), name, 0));
        selectQuery.setCriteria(criteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);){
            if (!zcDataSet.next()) {
                return null;
            }
            // Column 1 is PROFILE_ID, the only column selected.
            return (Long) zcDataSet.getValue(1);
        }
        catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps application id to the id of its profile named "Administrator"; an application with
     * several such rows keeps the one read last, since put replaces earlier values, and no matches
     * give an empty map.
     */
    @Override
    public Map<Long, Long> getAdministratorProfilesOfAllApps() {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "APPLICATION_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Profiles", "NAME"), "Administrator", 0);
        selectQuery.setCriteria(criteria);
        Map<Long, Long> administratorProfileIds = new HashMap<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);){
            while (zcDataSet.next()) {
                // Column 1 is PROFILE_ID and column 2 is APPLICATION_ID, following the
                // addSelectColumn order above.
                Long profileId = (Long) zcDataSet.getValue(1);
                Long applicationId = (Long) zcDataSet.getValue(2);
                administratorProfileIds.put(applicationId, profileId);
            }
        }
        catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return administratorProfileIds;
    }

    /**
     * Works like the administrator lookup but matches the name "Developer"; the result is still
     * keyed by application id.
     */
    @Override
    public Map<Long, Long> getDeveloperProfilesOfAllApps() {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "APPLICATION_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Profiles", "NAME"), "Developer", 0);
        selectQuery.setCriteria(criteria);
        Map<Long, Long> administratorProfileIds = new HashMap<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);){
            while (zcDataSet.next()) {
                Long profileId = (Long) zcDataSet.getValue(1);
                Long applicationId = (Long) zcDataSet.getValue(2);
                administratorProfileIds.put(applicationId, profileId);
            }
        }
        catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return administratorProfileIds;
    }

    @Override
    public Long insertProfile(ProfileBean profileBean) throws DataAccessException {
        // One timestamp feeds both CREATED_DATETIME and MODIFIED_DATETIME, so a new row shows them
        // equal.
        Long currentTime = System.currentTimeMillis();
        Row profileRow = new Row("Profiles");
        profileRow.set("APPLICATION_ID", profileBean.getAppId());
        profileRow.set("NAME", profileBean.getName());
        // LINK_NAME is the trimmed name, so " Sales " is stored as NAME " Sales " and LINK_NAME
        // "Sales"; a null name throws NullPointerException before anything is written.
        profileRow.set("LINK_NAME", profileBean.getName().trim());
        profileRow.set("DESCRIPTION", profileBean.getDescription());
        profileRow.set("CREATED_BY", profileBean.getCreatedBy());
        // A new profile starts with MODIFIED_BY equal to its creator.
        profileRow.set("MODIFIED_BY", profileBean.getCreatedBy());
        profileRow.set("TYPE", profileBean.getType());
        profileRow.set("STATUS", profileBean.getStatus());
        profileRow.set("CREATED_DATETIME", currentTime);
        profileRow.set("MODIFIED_DATETIME", currentTime);
        // When permissions are null the PERMISSIONS column is left unset instead of being written
        // as null.
        if (profileBean.getPermissions() != null) {
            profileRow.set("PERMISSIONS", profileBean.getPermissions());
        }
        DataObject dataObject = new WritableDataObject();
        dataObject.addRow(profileRow);
        AppCreatorUtil.getPersistence().update(dataObject);
        // PROFILE_ID is never set above; it is read from the same Row after update, so the
        // returned id is whatever the update assigned.
        return profileRow.getLong("PROFILE_ID");
    }
}
