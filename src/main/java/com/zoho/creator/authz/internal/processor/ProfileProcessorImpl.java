/*
 * Reads and writes rows of the Profiles table for per-application access profiles. Each lookup
 * builds a SelectQuery and runs it through CreatorDataAccess in try-with-resources. It then maps
 * the first row or every row to an ID, a Boolean, a map or a ProfileBean list. Most lookups wrap
 * ZCLSQLException in RuntimeException, but getAllUserProfilesOfApp hands it to the caller. Inserts
 * take the other path, through a WritableDataObject given to the AppCreatorUtil persistence layer.
 * The class is a stateless singleton obtained with getInstance.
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
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileProcessorImpl implements ProfileProcessor {
    /**
     * Built eagerly when the class loads; with no instance fields, the one object can be shared by
     * all callers.
     */
    private static final ProfileProcessor INSTANCE = new ProfileProcessorImpl();

    private ProfileProcessorImpl() {

    }

    public static ProfileProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public Long getProfileId(Long applicationId, String name) throws UserException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));

        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), applicationId, 0);
        // Matches both application and name, so a profile name is resolved within a single
        // application.
        criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), name, 0));

        selectQuery.setCriteria(criteria);

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // No matching profile yields null instead of an exception; otherwise only the first
            // row's PROFILE_ID is returned.
            if (zcDataSet.next() == false) {
                return null;
            }
            return (Long) zcDataSet.getValue(1);
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Map<Long, Long> getAdministratorProfilesOfAllApps() {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));

        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "APPLICATION_ID"));

        // Scans every application for profiles whose NAME is the literal "Administrator" as
        // stored, with no application filter.
        Criteria criteria = ZCCriteria.get(new Column("Profiles", "NAME"), "Administrator", 0);

        selectQuery.setCriteria(criteria);

        Map<Long, Long> administratorProfileIds = new HashMap<>();

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                Long profileId = (Long) zcDataSet.getValue(1);
                Long applicationId = (Long) zcDataSet.getValue(2);
                // getValue(1) and getValue(2) follow the select column order, PROFILE_ID then
                // APPLICATION_ID. A second matching row for the same app replaces the first in the
                // map.
                administratorProfileIds.put(applicationId, profileId);
            }
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return administratorProfileIds;
    }

    @Override
    public Map<Long, Long> getDeveloperProfilesOfAllApps() {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));

        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "APPLICATION_ID"));

        // Same scan as the administrator lookup, but for the "Developer" name; the map is keyed by
        // application ID, and the last row read for an app wins.
        Criteria criteria = ZCCriteria.get(new Column("Profiles", "NAME"), "Developer", 0);

        selectQuery.setCriteria(criteria);

        Map<Long, Long> administratorProfileIds = new HashMap<>();

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                Long profileId = (Long) zcDataSet.getValue(1);
                Long applicationId = (Long) zcDataSet.getValue(2);
                administratorProfileIds.put(applicationId, profileId);
            }
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return administratorProfileIds;
    }

    @Override
    public List<ProfileBean> getAllUserProfilesOfApp(long applicationId) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profiles"));

        selectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "NAME"));

        Criteria criteria = ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), applicationId,
                0);
        // Adds a second condition on TYPE against the CUSTOMER_PORTAL int value, using comparator
        // code 1 rather than the 0 used for the application match.
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles", "TYPE"),
                AppUser.Profile.Type.CUSTOMER_PORTAL.getIntValue(), 1));

        selectQuery.setCriteria(criteria);

        List<ProfileBean> userProfiles = new ArrayList<>();
        // ZCLSQLException is declared, not caught, so callers decide how to handle database
        // failures.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                ProfileBean profileBean = new ProfileBean();
                // PROFILE_ID is unboxed to a primitive long, so every row read must carry a value
                // for it.
                profileBean.setProfileId((long) zcDataSet.getValue("PROFILE_ID"));
                profileBean.setName((String) zcDataSet.getValue("NAME"));
                userProfiles.add(profileBean);
            }
        }
        return userProfiles;
    }

    @Override
    public Long insertProfile(ProfileBean profileBean) throws DataAccessException {
        // A single timestamp is taken so that CREATED_DATETIME and MODIFIED_DATETIME are identical
        // on a new row.
        Long currentTime = System.currentTimeMillis();
        Row profileRow = new Row("Profiles");
        profileRow.set("APPLICATION_ID", profileBean.getAppId());
        profileRow.set("NAME", profileBean.getName());
        // LINK_NAME is the trimmed name; for example, " Sales " becomes "Sales". A null name
        // throws NullPointerException at this trim, before anything is written.
        profileRow.set("LINK_NAME", profileBean.getName().trim());
        profileRow.set("DESCRIPTION", profileBean.getDescription());
        profileRow.set("CREATED_BY", profileBean.getCreatedBy());
        // The creator is also recorded as the first modifier.
        profileRow.set("MODIFIED_BY", profileBean.getCreatedBy());
        profileRow.set("TYPE", profileBean.getType());
        profileRow.set("STATUS", profileBean.getStatus());
        profileRow.set("CREATED_DATETIME", currentTime);
        profileRow.set("MODIFIED_DATETIME", currentTime);
        // PERMISSIONS is set only when the bean has a value, so a null is never written explicitly
        // into this column.
        if (profileBean.getPermissions() != null) {
            profileRow.set("PERMISSIONS", profileBean.getPermissions());
        }
        DataObject dataObject = new WritableDataObject();
        dataObject.addRow(profileRow);
        AppCreatorUtil.getPersistence().update(dataObject);
        // The ID is read back from the same Row object after the update, so it is whatever value
        // the persistence layer set on that row.
        return profileRow.getLong("PROFILE_ID");
    }

    @Override
    public Boolean isAdministratorProfileId(Long profileId) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));

        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileId, 0);
        // Returns true only when the given ID exists and that profile's NAME is "Administrator".
        // An unknown ID gives false, not an error.
        criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), "Administrator", 0));

        selectQuery.setCriteria(criteria);

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                return Boolean.TRUE;
            }
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return Boolean.FALSE;
    }

    @Override
    public long getApplicationIdFromProfileId(long profileId) {
        Preconditions.checkNotNull(profileId, "ProfileID is null");

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileId, 0));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // An unknown profile ID returns 0 instead of throwing, so 0 stands for "not found" to
            // callers.
            if (dataSet.next() == false) {
                return 0;
            }
            // Read by column name and unboxed to a primitive long for the return value.
            return (long) dataSet.getValue("APPLICATION_ID");
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
    }
}
