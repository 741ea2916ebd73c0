/*
 * Removes the GApps association for a scope in a fixed order. First it clears Google group data in
 * the user database, then it deletes the scope's GApps_Domain row through a Public biter, and last
 * it turns off feature 513 when it is on. An exception from any step stops the steps after it. The
 * success message is returned only when every step has run.
 */
package com.zoho.creator.authz.admintool;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AuthorizationAdminToolUtil {

  private static final Logger LOGGER = Logger.getLogger(AuthorizationAdminToolUtil.class.getName());

  public static final String ADMIN_TOOL_FAILURE = "[ADMIN TOOL OPERATIONS] :: Failure :: ";
  public static final String ADMIN_TOOL_SUCCESS = "[ADMIN TOOL OPERATIONS] :: ";


  /**
   * Each constant supplies its own text by overriding getMessage().
   */
  public enum ResponseMessages {
    GAPPS_DELETION_SUCCESS{
      @Override
      public String getMessage() {
        return "GApps association deleted successfully";
      }
    },

    GAPPS_DELETION_FAILURE{
      @Override
      public String getMessage() {
        return "Deletion of GApps association failed";
      }
    };

    public abstract String getMessage();

    /**
     * The suffix is appended with no separator. For example, GAPPS_DELETION_FAILURE.getMessage(":
     * timeout") gives "Deletion of GApps association failed: timeout".
     */
    public String getMessage(String message) {
        return this.getMessage() + message;
    }
  }

  /**
   * Returns the success text only if all three steps finish; a failure in any of them propagates
   * to the caller.
   */
  public static String deleteGAppsAssociation(Long scopeId) throws Exception {
    LOGGER.log(Level.SEVERE, "AdminToolUtil#deleteGAppsAssociation :: Deleting GApps association for scopeId: {0}", scopeId);
    deleteGAppsInUserDB();
    // deleteGAppsDomain runs with scopeId through a MangoBean biter on "Public" with
    // TransactionType._SUPPORTS, wrapped by LuckyLambdas.rethrow.
    MangoBean.newBiter("Public", TransactionType._SUPPORTS)
        .bite(LuckyLambdas.rethrow(AuthorizationAdminToolUtil::deleteGAppsDomain), scopeId);
    disableOffice365Feature();
    LOGGER.log(Level.SEVERE, "AdminToolUtil#deleteGAppsAssociation :: Deleted GApps association for scopeId: {0}", scopeId);
    return ResponseMessages.GAPPS_DELETION_SUCCESS.getMessage();
  }

  private static void disableOffice365Feature() throws Exception {
    // The plan is updated only when FeatureUtil reports feature 513 as enabled; otherwise nothing
    // is written.
    if (FeatureUtil.isFeatureEnabled(513)) {
      UpdatePlanImpl.getInstance().enableBetaFeature(513, 0);
    }
  }

  /**
   * Resolves the scope to its space creator user id, then deletes that user's GApps_Domain rows
   * from the public write persistence.
   */
  private static void deleteGAppsDomain(Long scopeId) throws DataAccessException {
    Long spaceIdCreatorUserId = fetchSpaceIdCreatorUserIdFromScopeId(scopeId);
    DeleteQuery deleteQuery = new DeleteQueryImpl("GApps_Domain");
    deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("GApps_Domain", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, 0));
    PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
    // This runs only after the delete returns, because a DataAccessException from the delete exits
    // before it.
    PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(spaceIdCreatorUserId);
    LOGGER.log(Level.SEVERE, "AdminToolUtil#deleteGAppsDomain :: Deleted GApps domain for spaceIdCreatorUserId: {0}", spaceIdCreatorUserId);
  }

  /**
   * Google_Groups is cleared before the ZC_Groups rows.
   */
  private static void deleteGAppsInUserDB() throws DataAccessException {
    deleteGoogleGroups();
    deleteZCGroups();
  }

  private static void deleteGoogleGroups() throws DataAccessException {
    // With no criteria set, this deletes every row of Google_Groups.
    DeleteQuery deleteQuery = new DeleteQueryImpl("Google_Groups");
    AppCreatorUtil.getPersistenceLite().delete(deleteQuery);
  }

  private static void deleteZCGroups() throws DataAccessException {
    // Only rows matching the TYPE criterion are deleted, so other group types stay.
    DeleteQuery deleteQuery = new DeleteQueryImpl("ZC_Groups");
    // group type 4: custom Google groups
    deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZC_Groups", "TYPE"),
        4, 0));
    AppCreatorUtil.getPersistenceLite().delete(deleteQuery);
  }

  /**
   * Reads CREATOR_USER_ID from the first Creator_Zids row whose ZID equals scopeId, and returns
   * null when no row matches.
   */
  private static Long fetchSpaceIdCreatorUserIdFromScopeId(Long scopeId) {
    Long spaceIdCreatorUserId = null;
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
    selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"));
    selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), scopeId, 0));
    // The data set is closed by try-with-resources whether or not a row is read.
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (zcDataSet.next()) {
        spaceIdCreatorUserId = (Long) zcDataSet.getValue("CREATOR_USER_ID");
      }
    } catch (Exception e) {
      // Any exception, checked or not, is rethrown unchecked with the ADMIN_TOOL_FAILURE prefix as
      // its message.
      throw new RuntimeException(ADMIN_TOOL_FAILURE, e);
    }
    return spaceIdCreatorUserId;
  }
}
