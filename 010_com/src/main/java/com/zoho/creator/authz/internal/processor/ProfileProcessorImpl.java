/*
 * Reads and writes rows of the Profiles table. Each lookup builds a SelectQuery on Profiles with
 * equality criteria and runs it through CreatorDataAccess. It reads the result from a ZCDataSet
 * that try-with-resources closes, and rethrows any ZCLSQLException as an unchecked
 * RuntimeException. insertProfile instead fills one Row and saves it through the AppCreatorUtil
 * persistence update. The class holds no state besides its single shared instance, so calls need
 * no order.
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
import com.google.common.base.Preconditions;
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
     * Only instance; the private constructor below keeps callers from making others, so every
     * caller of getInstance gets this same object.
     */
    private static final ProfileProcessor INSTANCE = new ProfileProcessorImpl();

    private ProfileProcessorImpl() {

    }

    public static ProfileProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public Long getProfileId(final Long pAppId, final String pName) throws UserException{
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), pAppId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), pName, 0));
        selectQuery.setCriteria(criteria);

        try (final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                // Position 1 is the only selected column, PROFILE_ID; the cast expects the data
                // set to give a Long.
                return (Long) zcDataSet.getValue(1);
            } else {
                return null;
            }
        } catch (final ZCLSQLException pE) {
            throw new RuntimeException(pE);
        }
    }

    @Override
    public Map<Long, Long> getAdministratorProfilesOfAllApps() {
        //Administator profiles of all applications
        Criteria criteria;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "APPLICATION_ID"));
        criteria = ZCCriteria.get(new Column("Profiles", "NAME"), "Administrator", 0);
        selectQuery.setCriteria(criteria);

        Map<Long, Long> administratorProfileIds = new HashMap<>();

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // Positions 1 and 2 follow the addSelectColumn order above, so swapping those
                // calls would swap the values read here.
                final Long profileId = (Long) zcDataSet.getValue(1);
                final Long applicationId = (Long) zcDataSet.getValue(2);
                // Keyed by application, so if one application had two matching rows the later row
                // read would replace the earlier one.
                administratorProfileIds.put(applicationId, profileId);
            }
        } catch (final ZCLSQLException pE) {
            throw new RuntimeException(pE);
        }
        return administratorProfileIds;
    }

    @Override
    public Map<Long, Long> getDeveloperProfilesOfAllApps() {
        //Developer profiles of all applications
        Criteria criteria;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "APPLICATION_ID"));
        criteria = ZCCriteria.get(new Column("Profiles", "NAME"), "Developer", 0);
        selectQuery.setCriteria(criteria);

        Map<Long, Long> administratorProfileIds = new HashMap<>();

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                final Long profileId = (Long) zcDataSet.getValue(1);
                final Long applicationId = (Long) zcDataSet.getValue(2);
                administratorProfileIds.put(applicationId, profileId);
            }
        } catch (final ZCLSQLException pE) {
            throw new RuntimeException(pE);
        }
        return administratorProfileIds;
    }

    @Override
    public Long insertProfile(ProfileBean profileBean) throws DataAccessException {
        // Read once so CREATED_DATETIME and MODIFIED_DATETIME get the same value, and the creator
        // is also stored as MODIFIED_BY.
        Long currentTime = System.currentTimeMillis();
        Row profileRow = new Row("Profiles");
        profileRow.set("APPLICATION_ID", profileBean.getAppId());
        profileRow.set("NAME", profileBean.getName());
        profileRow.set("LINK_NAME", profileBean.getName().trim());
        profileRow.set("DESCRIPTION", profileBean.getDescription());
        profileRow.set("CREATED_BY", profileBean.getCreatedBy());
        profileRow.set("MODIFIED_BY", profileBean.getCreatedBy());
        profileRow.set("TYPE", profileBean.getType());
        profileRow.set("STATUS", profileBean.getStatus());
        profileRow.set("CREATED_DATETIME", currentTime);
        profileRow.set("MODIFIED_DATETIME", currentTime);
        // PERMISSIONS is only set when given, otherwise the column is left unset on the row.
        if (profileBean.getPermissions() != null) {
            profileRow.set("PERMISSIONS", profileBean.getPermissions());
        }
        DataObject dataObject = new WritableDataObject();
        dataObject.addRow(profileRow);
        AppCreatorUtil.getPersistence().update(dataObject);

        // The row never sets PROFILE_ID itself, so the value returned is whatever the update left
        // in this same row object.
        return profileRow.getLong("PROFILE_ID");
    }

    @Override
    public Boolean isAdministratorProfileId(Long profileId) {
        Criteria criteria = null;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        criteria = ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), "Administrator", 0));
        selectQuery.setCriteria(criteria);

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        } catch(ZCLSQLException pE) {
            throw new RuntimeException(pE);
        }
    }

    @Override
    public long getApplicationIdFromProfileId(long profileId) {
        Preconditions.checkNotNull(profileId,"ProfileID is null");
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileId, 0));
        try (final ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                // Read by column name rather than position; the Long is unboxed to the long return
                // type, so a null APPLICATION_ID would fail here with a NullPointerException.
                return (Long) dataSet.getValue("APPLICATION_ID");
            } else {
                return 0;
            }
        } catch (final ZCLSQLException pE) {
            throw new RuntimeException(pE);
        }
    }
}
