/*
 * Reads and writes the public-database records that tie Zoho user ids (zids) to internal creator
 * user ids, screen names, workspaces and default-workspace links. Most reads ask the shared pummb
 * bean to turn a zid into a creator user id and then turn that id into a ZIDDetails bundle of
 * related entities. A few reads query the tables directly through CreatorDataAccess. Writes build
 * rows in a DataObject, hand them to a write persistence, and then call pummb's invalidate methods
 * for the affected creator user ids or zids so that later lookups do not answer from the earlier
 * state.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.base.Preconditions;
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
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PublicUserHelperImpl implements PublicUserHelper {
    private static final Logger LOGGER = Logger.getLogger(PublicUserHelperImpl.class.getName());

    /**
     * Created eagerly when the class loads, and the constructor is private, so every caller of
     * getInstance gets this one object and its single pummb reference.
     */
    private static final PublicUserHelper INSTANCE = new PublicUserHelperImpl();
    /**
     * Shared lookup bean used by almost every method here, for zid to creator-user-id resolution,
     * ZIDDetails loading, the current account id and invalidation.
     */
    private final PublicUserMetaManagerBean pummb;

    private PublicUserHelperImpl() {
        pummb = PublicUserMetaManagerBeanImpl.getInstance();
    }

    public static PublicUserHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isCreatorUser(Long zuid) {
        try {
            // A null id means the zid has no creator-user mapping, which gives false. A
            // DataAccessException is wrapped unchecked because the interface method declares no
            // checked exception.
            Long creatorUserId = pummb.getCreatorUserIdByZid(zuid);
            return creatorUserId != null;
        } catch (DataAccessException dataAccessException) {
            throw new RuntimeException(dataAccessException);
        }
    }

    @Override
    public Long getCreatorUserIdFromZid(long zohoUserId) throws ZCLSQLException {
        // Queries Creator_Zids directly instead of going through pummb. It returns null when no
        // row matches and reads only the first row otherwise.
        Long creatorUserId = null;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), zohoUserId,
                0));
        // Try-with-resources closes the data set on both the return and the exception path.
        try (ZCDataSet zcDataSet =
                CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                creatorUserId =
                        Long.parseLong(String.valueOf((Object) zcDataSet.getValue("CREATOR_USER_ID")));
            }
            return creatorUserId;
        }

    }

    @Override
    public Long getScreenNameIdFromName(String screenName) throws ZCLSQLException, DataAccessException {
        // Screen names are matched only within the current ZC account id, so the same name under
        // another account gives null here.
        Long screenNameId = null;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_ScreenNames"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"));
        selectQuery.setCriteria(ZCCriteria
                .get(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME"), screenName, 0)
                .and(ZCCriteria.get(Column.getColumn("Creator_ScreenNames", "ZC_ACCOUNT_ID"),
                        PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID(), 0)));
        try (ZCDataSet zcDataSet =
                CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                screenNameId =
                        Long.parseLong(String.valueOf((Object) zcDataSet.getValue("SCREEN_NAME_ID")));
            }
            return screenNameId;
        }
    }

    @Override
    public boolean isDefaultWorkspaceMapped(long zohoUserCreatorUserId) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Default_Workspace"));
        selectQuery.addSelectColumn(Column.getColumn("Default_Workspace", "ZUID_CREATOR_USER_ID"));
        selectQuery.setCriteria(
                ZCCriteria.get(Column.getColumn("Default_Workspace", "ZUID_CREATOR_USER_ID"), zohoUserCreatorUserId, 0));
        try (ZCDataSet zcDataSet =
                CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public boolean isOrgMigratedWorkspace(long workspaceId) throws DataAccessException {
        // The workspace id is resolved as a zid. The result is false when there is no creator id,
        // no details or no Account_Properties, and true only when the migrated-account flag is
        // set.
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
        // A user owns a workspace exactly when their ZIDDetails carries a zuid-to-spaceid mapping
        // entity. An unknown zid gives false.
        Long zohoUserCreatorUserId = pummb.getCreatorUserIdByZid(zohoUserId);
        if (Objects.nonNull(zohoUserCreatorUserId)) {
            ZIDDetails userZIDDetails = pummb.getZIDDetailsByCreatorUserId(zohoUserCreatorUserId);
            return Objects.nonNull(userZIDDetails) && Objects.nonNull(userZIDDetails.getZuidSpaceidMappingEntity());
        }
        return false;
    }

    @Override
    public Long getOwnWorkspaceId(long zohoUserId) throws DataAccessException {
        // Takes two hops: user zid to creator id, then the mapping's space creator id to the
        // space's ZIDDetails, whose Creator_Zids entity gives the workspace zid. The result is
        // null when the user or the mapping is unknown.
        Long zohoUserCreatorUserId = pummb.getCreatorUserIdByZid(zohoUserId);
        if (Objects.nonNull(zohoUserCreatorUserId)) {
            ZIDDetails userZIDDetails = pummb.getZIDDetailsByCreatorUserId(zohoUserCreatorUserId);
            if (Objects.nonNull(userZIDDetails) && Objects.nonNull(userZIDDetails.getZuidSpaceidMappingEntity())) {
                Long spaceIdCreatorUserId =
                        userZIDDetails.getZuidSpaceidMappingEntity().getSpaceIdCreatorUserId();
                ZIDDetails spaceZIDDetails =
                        pummb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
                return spaceZIDDetails.getCreatorZidsEntity().getZid();
            }
        }
        return null;
    }

    @Override
    public Long getCreatorUserId(Long zid) {
        try {
            return pummb.getCreatorUserIdByZid(zid);
        } catch (DataAccessException dataAccessException) {
            throw new RuntimeException(dataAccessException);
        }
    }

    @Override
    public void insertUser(Long zuid, String screenName) throws DataAccessException {
        Preconditions.checkNotNull(zuid, "'zuid' parameter cannot be 'null'.");
        Preconditions.checkArgument(
                Objects.nonNull(screenName) && !screenName.isBlank(),
                "'screenName' parameter cannot be 'null' or 'blank'.");

        Long creatorUserId = pummb.getCreatorUserIdByZid(zuid);

        if (Objects.isNull(creatorUserId)) {
            // The three rows must be added in this order. Each later row reads a key column from
            // the row before it, and one add call persists them all together.
            DataObject dataObject = DataAccess.constructDataObject();
            Row creatorScreenNameRow = new Row("Creator_ScreenNames");
            creatorScreenNameRow.set("SCREEN_NAME", screenName);
            creatorScreenNameRow.set(
                    "ZC_ACCOUNT_ID", pummb.getZCAccountID());
            dataObject.addRow(creatorScreenNameRow);

            Row creatorZidRow = new Row("Creator_Zids");
            creatorZidRow.set("ZID", zuid);
            creatorZidRow.set("SIGNUP_TIME", System.currentTimeMillis());
            // SCREEN_NAME_ID is read from the new screen-name row before anything is written. This
            // links the zid row to that row inside the same DataObject. CREATOR_USER_ID passes to
            // the Zuids row in the same way.
            creatorZidRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
            creatorZidRow.set(
                    "ZC_ACCOUNT_ID", pummb.getZCAccountID());
            dataObject.addRow(creatorZidRow);

            Row zuidRow = new Row("Zuids");
            zuidRow.set("CREATOR_USER_ID", creatorZidRow.get("CREATOR_USER_ID"));
            dataObject.addRow(zuidRow);
            PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);

            // Clears the mapping that pummb resolved for this zid at the top of the method, so the
            // next lookup sees the new creator user id.
            pummb.invalidateCreatorUserIdForZid(zuid);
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
        } catch (DataAccessException dataAccessException) {
            throw new RuntimeException(dataAccessException);
        }
    }

    @Override
    public boolean doesScreenNameExist(String screenName) throws DataAccessException, ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_ScreenNames"));
        selectQuery.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"));
        Criteria criteria = ZCCriteria
                .get(Column.getColumn("Creator_ScreenNames", "ZC_ACCOUNT_ID"),
                        pummb.getZCAccountID(), 0)
                .and(ZCCriteria.get(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME"),
                        screenName, 0));
        selectQuery.setCriteria(criteria);

        try (ZCDataSet zcDataSet =
                CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            return zcDataSet.next();
        }
    }

    @Override
    public Workspace.AccountType getAccountType(Long spaceId) {
        try {
            Long spaceIdCreatorUserId = pummb.getCreatorUserIdByZid(spaceId);
            ZIDDetails spaceDetails = pummb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
            return Workspace.AccountType.fromIntValue(
                    spaceDetails.getSpaceidsEntity().getType());
        } catch (DataAccessException dataAccessException) {
            throw new RuntimeException(dataAccessException);
        }
    }

    @Override
    public boolean isWorkspaceCreated(Long spaceId) {
        try {
            Long spaceIdCreatorUserId = pummb.getCreatorUserIdByZid(spaceId);
            ZIDDetails spaceDetails = pummb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
            // True only when details exist and the Spaceids status equals 1. Missing details give
            // false instead of an exception.
            return spaceDetails != null
                    && spaceDetails.getSpaceidsEntity().getStatus() == 1;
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
        return spaceDetails != null && spaceDetails.getAccessStatus()
                .equals(Workspace.AccessStatus.ACTIVE.getIntValue());
    }

    @Override
    public Long getDefaultWorkspace(Long zuid) throws Exception {
		// Delegates entirely to SpaceUtil. Nothing here translates the zid or touches pummb.
		return SpaceUtil.getDefaultWorkspace(zuid);
    }

    @Override
    public void deleteDefaultWorkspace(Long zuid) throws Exception {
        // Deletes every Default_Workspace row keyed by the user's creator id. It then invalidates
        // both the user entry and the ZIDDetails entry for that id, so cached views drop the old
        // default.
        Long creatorUserId = pummb.getCreatorUserIdByZid(zuid);
        Criteria criteria = ZCCriteria.get(new Column("Default_Workspace", "ZUID_CREATOR_USER_ID"),
                creatorUserId, 0);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(criteria);
        pummb.invalidateZCUserForCreatorUserId(creatorUserId);
        pummb.invalidateZidDetailsForCreatorUserId(creatorUserId);
    }

    @Override
    public void updateDefaultWorkspace(Long zuid, Long spaceId) throws DataAccessException {
        // Both zids are translated to creator user ids first, because Default_Workspace stores
        // creator ids in both columns. Only rows for this user's creator id are updated.
        Long zuidCreatorUserId = pummb.getCreatorUserIdByZid(zuid);
        Long spaceidCreatorUserId = pummb.getCreatorUserIdByZid(spaceId);
        UpdateQueryImpl query = new UpdateQueryImpl("Default_Workspace");
        query.setCriteria(ZCCriteria.get(new Column("Default_Workspace", "ZUID_CREATOR_USER_ID"),
                zuidCreatorUserId, 0));
        query.setUpdateColumn("SPACE_ID_CREATOR_USER_ID", spaceidCreatorUserId);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(query);
        // The invalidation is keyed by the user's creator id, not the space's, because the changed
        // row belongs to the user.
        pummb.invalidateZCUserForCreatorUserId(zuidCreatorUserId);
        pummb.invalidateZidDetailsForCreatorUserId(zuidCreatorUserId);
    }

    @Override
    public void insertDefaultWorkspace(Long zuid, Long spaceId) throws DataAccessException {
        Long spaceidCreatorUserId = pummb.getCreatorUserIdByZid(spaceId);
        ZIDDetails zidDetails = pummb.getZIDDetailsByCreatorUserId(spaceidCreatorUserId);
        // Only a workspace whose Spaceids type equals CREATOR can become a default. Any other
        // type, or a space with no details, is logged and skipped without an exception.
        if (zidDetails != null
                && zidDetails.getSpaceidsEntity().getType()
                        == Workspace.AccountType.CREATOR.getIntValue()) {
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
            // Any failure from getCurrentOrg, checked or not, is reported to callers as a
            // UserException with a fixed message.
            return pummb.getCurrentOrg(spaceId);
        } catch (Exception exception) {
            throw new UserException("Exception occurred while getting creator org");
        }
    }

    @Override
    public Workspace.CreatorVersion getCreatorVersion(Long spaceId) {
        // Goes through getCreatorUserId, so a DataAccessException reaches the caller as a
        // RuntimeException. The stored integer version is mapped to the enum by fromIntValue.
        Long creatorUserId = this.getCreatorUserId(spaceId);
        ZIDDetails zidDetails = pummb.getZIDDetailsByCreatorUserId(creatorUserId);
        Integer version = zidDetails.getSpaceidsEntity().getVersion();
        return Workspace.CreatorVersion.fromIntValue(version);
    }

    @Override
    public boolean isEligibleToCreateCreatorWorkspace(String screenName) throws DataAccessException {
        // The workspace is looked up by screen name. It is eligible only when its type is CREATOR
        // and its status still equals DATASPACE_NOT_RESERVED, and any missing entity gives false.
        ZIDDetails zidDetails = pummb.getZIDDetailsByScreenName(screenName);
        if(zidDetails != null && zidDetails.getSpaceidsEntity() != null) {
            Spaceids spaceids = zidDetails.getSpaceidsEntity();
            return Workspace.AccountType.CREATOR.getIntValue() == spaceids.getType() &&
                    Workspace.ReservationStatus.DATASPACE_NOT_RESERVED.getIntValue() == spaceids.getStatus();
        }
        return false;
    }

    @Override
    public Optional<Workspace.AccessStatus> getWorkspaceAccessStatusIfExists(long workspaceId) throws DataAccessException {
        // Empty means the id has no creator mapping, no details or no Spaceids entity. Otherwise
        // the stored access status integer is converted to the enum.
        Long creatorUserId = pummb.getCreatorUserIdByZid(workspaceId);
        if(creatorUserId != null) {
            ZIDDetails zidDetails = pummb.getZIDDetailsByCreatorUserId(creatorUserId);
            if(zidDetails != null && zidDetails.getSpaceidsEntity() != null) {
                Spaceids spaceids = zidDetails.getSpaceidsEntity();
                Workspace.AccessStatus accessStatus = Workspace.AccessStatus.fromIntValue(spaceids.getAccessStatus());
                return Optional.of(accessStatus);
            }
        }
        return Optional.empty();
    }

    @Override
    public String updatePublicDB(ZCUsers zcuser, CreatorUser user) throws Exception{
        // Returns the screen name taken from zcuser, which doubles as the workspace name passed to
        // SpaceUtil.
        String workspaceName = null;
        try{
            workspaceName = zcuser.getScreenName();
            LOGGER.log(
                    Level.SEVERE,
                    "SOID USER!!!!!!! workspaceName - {0,e}",workspaceName);
            DataObject dataObject = new WritableDataObject();
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            // A null screen name from IAM for this zuid is taken to mean the user has no public
            // records yet. In that case a name is generated and the same three linked rows as in
            // insertUser are created.
            String screenName = CreatorIAMUtil.getScreenName(user.getZuid());
            if (screenName == null) {
                screenName = CreatorIAMUtil.generateUserName(user,true);
                Row creatorScreenNameRow = new Row("Creator_ScreenNames");
                creatorScreenNameRow.set("SCREEN_NAME", screenName);
                creatorScreenNameRow.set(
                        "ZC_ACCOUNT_ID", zcaidSurrogateKey);
                dataObject.addRow(creatorScreenNameRow);


                Row zuidRow = new Row("Creator_Zids");
                zuidRow.set("ZID", Long.valueOf(user.getZuid()));
                zuidRow.set("SIGNUP_TIME", System.currentTimeMillis());
                zuidRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
                zuidRow.set(
                        "ZC_ACCOUNT_ID", zcaidSurrogateKey);
                dataObject.addRow(zuidRow);

                Row r = new Row("Zuids");
                r.set("CREATOR_USER_ID", zuidRow.get("CREATOR_USER_ID"));
                dataObject.addRow(r);
                // Uses the requires-write persistence here, where insertUser uses the plain write
                // persistence.
                PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(dataObject);
                pummb.invalidateCreatorUserIdForZid(Long.valueOf(user.getZuid()));
            }
			// Runs whether or not user rows were just created, so an existing user still gets a
			// default-workspace entry for workspaceName.
			SpaceUtil.insertDefaultWorkspace(user.getZuid(), workspaceName);
            LOGGER.log(
                    Level.SEVERE,
                    "DEFAULT WORKSPACE ENTRY MADE FOR {0,e}", workspaceName);
        }catch(Exception ex){
            LOGGER.log(Level.SEVERE, "Exception occured on making entry in Public DB!!! ", ex);
            // The exception is logged and then rethrown unchanged, so callers see the failure. A
            // workspace name is returned only when both steps succeed.
            throw ex;
        }
        return workspaceName;
    }
}
