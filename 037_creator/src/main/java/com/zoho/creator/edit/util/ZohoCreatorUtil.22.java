package com.zoho.creator.edit.util;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZohoCreatorUtil {
    private static final Logger LOGGER = ZohoCreatorUtil.out;

/**
 * Returns true only when the first two gates pass, entry 547 is available and every migration
 * check below is false. Any exception returns false and leaves the usage-mode row in place.
 */
public static boolean checkEligibilityForC6Upgrade(){
        try {
            boolean eligibilityStatus = true;

            if (!isCreator5App("") || !isSuperAdmin()) {
                return false;
            }
            if (!FeatureUtil.isEntryAvailable(547)) {
                return false;
            }
            // Every check runs even after an earlier one is true. A check that throws skips the
            // removal below. A null entry does not count as true.
            List<Boolean> c6EligibilityCheckList = new ArrayList<>();
            c6EligibilityCheckList.add(MigrationUtil.isInIncompatiblePricingVersion());
            c6EligibilityCheckList.add(MigrationUtil.hasYearlyBackupSchedules());
            c6EligibilityCheckList.add(MigrationUtil.hasApplicationInC4Share());
            c6EligibilityCheckList.add(MigrationUtil.hasSandboxEnabledApplications());
            c6EligibilityCheckList.add(MigrationUtil.hasUsersWithAccountSetupPermissions());
            c6EligibilityCheckList.add(MigrationUtil.hasGroupSharedApplications());
            c6EligibilityCheckList.add(MigrationUtil.hasDomainSharedApplications());
            c6EligibilityCheckList.add(MigrationUtil.hasZohoDirectoryIntegration());
            c6EligibilityCheckList.add(MigrationUtil.hasInactiveUsersInApplication());
            c6EligibilityCheckList.add(MigrationUtil.hasOtherApplicationOwners());


            if (c6EligibilityCheckList.contains(Boolean.TRUE)) {
                eligibilityStatus = false;

                // Deleting the row makes the ineligibility last: the reminder query then finds no
                // row and returns false.
                ZohoCreatorUtil.removeC6Eligibility();
            }
            return eligibilityStatus;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while checking c6 eligibility for the account", ex);
        }

        return false;
    }

/**
 * True when feature 547 is enabled or the 30-day wait has passed. False when there is no row,
 * START_DATE is null, fewer than 30 days have passed, or an error occurs.
 */
public static boolean remindC6Upgrade(){
        try {
                if(FeatureUtil.isFeatureEnabled(547))
                    return true; //Return true if C6 reminder is set.
                Table table = new Table("ZC_Feature_UsageMode");
                SelectQuery c6EligibilityQuery = new SelectQueryImpl(table);
                c6EligibilityQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "*"));
                Criteria cri = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 547, 0);
                c6EligibilityQuery.setCriteria(cri);
                DataObject c6dao = AppCreatorUtil.getPersistence().get(c6EligibilityQuery);
                if (!c6dao.containsTable("ZC_Feature_UsageMode")) {
                    return false;
                }else{
                    // Only the first matching row is read.
                    Row c6EligibilityRow=c6dao.getRow("ZC_Feature_UsageMode");
                    Timestamp startDate = (Timestamp) c6EligibilityRow.get(("START_DATE"));

                    if (startDate == null) {
                        return false;
                    }
                    long daysSinceLastSeenInMillis = System.currentTimeMillis() - startDate.getTime();
                    // Integer division drops partial days, so 29 days and 23 hours counts as 29
                    // and still returns false. 30 days and 5 hours (2,610,000,000 ms) counts as
                    // 30.
                    int daysSinceLastSeen = (int) (daysSinceLastSeenInMillis / 86400000L);

                    if (daysSinceLastSeen < 30) {
                        return false;
                    }
                    updateC6UpgradeFeatureStatus(true); //Reminder period has passed; turn the usage mode back on.
                }
            }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while setting reminder for c6 upgrade", ex);
            return false;
        }
        return true;
}

/**
 * Passing false stamps START_DATE with the current time, which starts the 30-day wait. Passing
 * true leaves START_DATE as it is. A null argument fails before the update runs.
 */
public static void updateC6UpgradeFeatureStatus(Boolean featureStatus){
        try {
            UpdateQuery c6EligibilityUpdate = new UpdateQueryImpl("ZC_Feature_UsageMode");
            Criteria cri = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 547, 0);
            c6EligibilityUpdate.setCriteria(cri);
            c6EligibilityUpdate.setUpdateColumn("USAGE_MODE", featureStatus);
            if(!featureStatus)
                c6EligibilityUpdate.setUpdateColumn("START_DATE", new Timestamp(System.currentTimeMillis()));
            AppCreatorUtil.getPersistence().update(c6EligibilityUpdate);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while updating c6 upgrade feature view status", ex);
        }
}

public static void removeC6Eligibility(){
        try {
            // If the user or space lookup throws, the delete below never runs.
            CreatorUser droppedUser = CreatorIAMUtil.getCurrentUser();
            long scopeId = SpaceUtil.getSpaceIdForAdminZuid(droppedUser.getZUID());
            String userEmail=droppedUser.getPrimaryEmail();

            DeleteQuery removeC6Eligibility = new DeleteQueryImpl("ZC_Feature_UsageMode");
            Criteria cri = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 547, 0);
            removeC6Eligibility.setCriteria(cri);
            AppCreatorUtil.getPersistence().delete(removeC6Eligibility);
            LOGGER.log(Level.SEVERE, "Scope Id::::{0} Email Id:::: {1} turned ineligible for c6 upgrade", new Object[]{scopeId, userEmail});
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while removing c6 eligibility", ex);
        }
    }
}
