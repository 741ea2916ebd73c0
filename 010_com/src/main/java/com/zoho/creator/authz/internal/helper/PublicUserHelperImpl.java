/*
 * Maps external user and workspace ids (zids) to internal Creator user ids and answers questions
 * about them: whether a user exists, whether it owns or defaults to a workspace, and a workspace's
 * type, version and status. Most methods share one lookup chain on the PublicUserMetaManagerBean:
 * getCreatorUserIdByZid turns a zid into a Creator user id, getZIDDetailsByCreatorUserId loads
 * that id's details, and the answer is read from one entity of those details. Three read methods
 * query tables directly through CreatorDataAccess instead. The methods that write
 * Default_Workspace change the public DB through write persistence and then call the bean's
 * invalidate methods for the affected user, so later lookups reload the changed data.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Eager singleton; the private constructor keeps INSTANCE the only object, so every caller shares
 * the same bean reference below.
 */
public class PublicUserHelperImpl implements PublicUserHelper {

    private static final Logger LOGGER = Logger.getLogger(PublicUserHelperImpl.class.getName());

    private static final PublicUserHelper INSTANCE = new PublicUserHelperImpl();

    /**
     * Taken once when INSTANCE is built and used by almost every method for the zid to Creator
     * user id to ZIDDetails lookup chain.
     */
    private final PublicUserMetaManagerBean pummb = PublicUserMetaManagerBeanImpl.getInstance();

    private PublicUserHelperImpl() {
    }

    public static PublicUserHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isCreatorUser(Long zuid) {
        try {
            return pummb.getCreatorUserIdByZid(zuid) != null;
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Long getCreatorUserIdFromZid(long zohoUserId) throws ZCLSQLException {
        Long creatorUserId = null;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), zohoUserId, 0));
        // try-with-resources closes the dataset on both the return and the exception paths.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            if (zcDataSet.next()) {
                creatorUserId = Long.parseLong((String.valueOf(zcDataSet.getValue("CREATOR_USER_ID"))));
            }
            return creatorUserId;
        }
    }

    @Override
    public Long getScreenNameIdFromName(String screenName) throws ZCLSQLException, DataAccessException {
        Long screenNameId = null;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_ScreenNames"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME"), screenName, 0).and(ZCCriteria.get(Column.getColumn("Creator_ScreenNames", "ZC_ACCOUNT_ID"), PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID(), 0)));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            if (zcDataSet.next()) {
                screenNameId = Long.parseLong((String.valueOf(zcDataSet.getValue("SCREEN_NAME_ID"))));
            }
            return screenNameId;
        }
    }

    @Override
    public boolean isDefaultWorkspaceMapped(long zohoUserCreatorUserId) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Default_Workspace"));
        selectQuery.addSelectColumn(Column.getColumn("Default_Workspace", "ZUID_CREATOR_USER_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Default_Workspace", "ZUID_CREATOR_USER_ID"), zohoUserCreatorUserId, 0));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            if (zcDataSet.next()) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public boolean isOrgMigratedWorkspace(long workspaceId) throws DataAccessException {

        Long workspaceCreatorUserId = pummb.getCreatorUserIdByZid(workspaceId);
        if (Objects.nonNull(workspaceCreatorUserId)) {
            ZIDDetails workspaceZIDDetails = pummb.getZIDDetailsByCreatorUserId(workspaceCreatorUserId);
            if (Objects.nonNull(workspaceZIDDetails)) {
                Account_Properties accountPropertiesEntity = workspaceZIDDetails.getAccountPropertiesEntities();
                return Objects.nonNull(accountPropertiesEntity) && accountPropertiesEntity.getIsMigratedAccount();
            }
        }
        return false;
    }

    @Override
    public boolean doesOwnWorkspaceExist(long zohoUserId) throws DataAccessException {

        Long zohoUserCreatorUserId = pummb.getCreatorUserIdByZid(zohoUserId);

        if (Objects.nonNull(zohoUserCreatorUserId)) {
            ZIDDetails userZIDDetails = pummb.getZIDDetailsByCreatorUserId(zohoUserCreatorUserId);
            return Objects.nonNull(userZIDDetails) && Objects.nonNull(userZIDDetails.getZuidSpaceidMappingEntity());
        }
        return false;
    }

    @Override
    public Long getOwnWorkspaceId(long zohoUserId) throws DataAccessException {

        Long zohoUserCreatorUserId = pummb.getCreatorUserIdByZid(zohoUserId);

        if (Objects.nonNull(zohoUserCreatorUserId)) {
            ZIDDetails userZIDDetails = pummb.getZIDDetailsByCreatorUserId(zohoUserCreatorUserId);
            if (Objects.nonNull(userZIDDetails) && Objects.nonNull(userZIDDetails.getZuidSpaceidMappingEntity())) {
                final Long spaceIdCreatorUserId = userZIDDetails.getZuidSpaceidMappingEntity().getSpaceIdCreatorUserId();
                ZIDDetails spaceZIDDetails = pummb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
                return spaceZIDDetails.getCreatorZidsEntity().getZid();
            }
        }
        return null;
    }

    @Override
    public Long getCreatorUserId(Long zid) {
        try {
            return pummb.getCreatorUserIdByZid(zid);
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getScreenName(Long zid) {
        try {
            Long creatorUserId = pummb.getCreatorUserIdByZid(zid);
            if (creatorUserId == null) {
                return null;
            }
            ZIDDetails zidDetails = pummb.getZIDDetailsByCreatorUserId(creatorUserId);
            return zidDetails.getCreatorScreenNameEntity().getScreenName();
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Workspace.AccountType getAccountType(Long spaceId) {

        try {
            Long spaceIdCreatorUserId = pummb.getCreatorUserIdByZid(spaceId);
            ZIDDetails spaceDetails = pummb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);

            return Workspace.AccountType.fromIntValue(spaceDetails.getSpaceidsEntity().getType());
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isWorkspaceCreated(Long spaceId) {

        try {
            Long spaceIdCreatorUserId = pummb.getCreatorUserIdByZid(spaceId);
            ZIDDetails spaceDetails = pummb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
            return spaceDetails != null && spaceDetails.getSpaceidsEntity().getStatus().intValue() == 1;
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isWorksSpaceActive(Long spaceId) throws DataAccessException {
        Long spaceIdCreatorUserId = pummb.getCreatorUserIdByZid(spaceId);
        if (spaceIdCreatorUserId == null) {
            return false;
        }
        ZIDDetails spaceDetails = pummb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
        return spaceDetails != null && spaceDetails.getAccessStatus().equals(Workspace.AccessStatus.ACTIVE.getIntValue());
    }

    @Override
    public Long getDefaultWorkspace(Long zuid) throws Exception {
        return SpaceUtil.getDefaultWorkspace(zuid);
    }

    @Override
    public void deleteDefaultWorkspace(Long zuid) throws Exception {
        Long creatorUserId = pummb.getCreatorUserIdByZid(zuid);

        Criteria criteria = ZCCriteria.get(new Column("Default_Workspace", "ZUID_CREATOR_USER_ID"), creatorUserId, 0);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(criteria);

        pummb.invalidateZCUserForCreatorUserId(creatorUserId);
        pummb.invalidateZidDetailsForCreatorUserId(creatorUserId);
    }

    @Override
    public void updateDefaultWorkspace(Long zuid, Long spaceId) throws DataAccessException {
        Long zuidCreatorUserId = pummb.getCreatorUserIdByZid(zuid);
        Long spaceidCreatorUserId = pummb.getCreatorUserIdByZid(spaceId);

        UpdateQueryImpl query = new UpdateQueryImpl("Default_Workspace");
        query.setCriteria(ZCCriteria.get(new Column("Default_Workspace", "ZUID_CREATOR_USER_ID"), zuidCreatorUserId, 0));
        query.setUpdateColumn("SPACE_ID_CREATOR_USER_ID", spaceidCreatorUserId);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(query);

        pummb.invalidateZCUserForCreatorUserId(zuidCreatorUserId);
        pummb.invalidateZidDetailsForCreatorUserId(zuidCreatorUserId);
    }

    @Override
    public void insertDefaultWorkspace(Long zuid, Long spaceId) throws DataAccessException {
        Long spaceidCreatorUserId = pummb.getCreatorUserIdByZid(spaceId);
        ZIDDetails zidDetails = pummb.getZIDDetailsByCreatorUserId(spaceidCreatorUserId);

        // The null check on zidDetails comes first because the space zid may have no details.
        if ((zidDetails != null) && (zidDetails.getSpaceidsEntity().getType().intValue() == Workspace.AccountType.CREATOR.getIntValue())) {
            Long zuidCreatorUserId = pummb.getCreatorUserIdByZid(zuid);

            Row row = new Row("Default_Workspace");
            row.set("ZUID_CREATOR_USER_ID", zuidCreatorUserId);
            row.set("SPACE_ID_CREATOR_USER_ID", spaceidCreatorUserId);

            DataObject dataObject = new WritableDataObject();
            dataObject.addRow(row);

            PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);

            pummb.invalidateZCUserForCreatorUserId(zuidCreatorUserId);
            pummb.invalidateZidDetailsForCreatorUserId(zuidCreatorUserId);
        } else {
            LOGGER.log(Level.SEVERE, " Skipped inserting default workspace as spaceId {0} is not creator workspace", spaceId);
        }
    }

    @Override
    public CreatorOrg getCreatorOrg(Long spaceId) throws UserException {
        try {
            return pummb.getCurrentOrg(spaceId);
        } catch (Exception e) {
            throw new UserException("Exception occurred while getting creator org");
        }
    }

    @Override
    public Workspace.CreatorVersion getCreatorVersion(Long spaceId) {
        Long creatorUserId = getCreatorUserId(spaceId);
        ZIDDetails zidDetails = pummb.getZIDDetailsByCreatorUserId(creatorUserId);
        Integer version = zidDetails.getSpaceidsEntity().getVersion();
        return Workspace.CreatorVersion.fromIntValue(version);
    }

    @Override
    public String updatePublicDB(ZCUsers zcuser, CreatorUser user) throws Exception {
        String workspaceName = null;
        try {
            workspaceName = zcuser.getScreenName();
            // workspaceName stays null only if getScreenName throws, because it is set before any
            // other step.
            LOGGER.log(Level.SEVERE, "SOID USER!!!!!!! workspaceName - {0,e}", workspaceName);
            DataObject dataObject = new WritableDataObject();
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            String screenName = CreatorIAMUtil.getScreenName(user.getZuid());
            
            if (screenName == null) {
                screenName = CreatorIAMUtil.generateUserName(user, true);
                Row creatorScreenNameRow = new Row("Creator_ScreenNames");
                creatorScreenNameRow.set("SCREEN_NAME", screenName);
                creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
                dataObject.addRow(creatorScreenNameRow);
                Row zuidRow = new Row("Creator_Zids");
                zuidRow.set("ZID", Long.valueOf(user.getZuid()));
                // The link keys are read from the new, unsaved rows instead of being queried. The
                // chain depends on all three rows being in one DataObject that is added in a
                // single call: screen name to Creator_Zids through SCREEN_NAME_ID, then
                // Creator_Zids to Zuids through CREATOR_USER_ID.
                zuidRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
                zuidRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
                dataObject.addRow(zuidRow);
                Row r = new Row("Zuids");
                r.set("CREATOR_USER_ID", zuidRow.get("CREATOR_USER_ID"));
                dataObject.addRow(r);
                // This uses the requires-write persistence, unlike the Default_Workspace methods
                // above, which use getPublicDBWritePersistence.
                PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(dataObject);
            }

            // This runs whether or not new rows were added above, so an existing user also gets
            // the default workspace entry.
            SpaceUtil.insertDefaultWorkspace(user.getZuid(), workspaceName);
            LOGGER.log(Level.SEVERE, "DEFAULT WORKSPACE ENTRY MADE FOR {0,e}", workspaceName);
            return workspaceName;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occured on making entry in Public DB!!! ", ex);
            throw ex;
        }
    }
}
