/*
 * Verifies that MigrationUtil.addUserProfiles stores the expected profile for each user of a fixed
 * application. Setup fills an email-to-profile-name map, resolves the application, then converts
 * that map into user-id to profile-id pairs. The test writes those pairs, reads back every
 * User_Permission_Migration row for this application and type, and compares each stored profile
 * with the expected one. Cleanup deletes those same rows afterwards so the next run starts from
 * none.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class UserPermissionMigrationTest {

    private static final Logger LOGGER = Logger.getLogger("C4C5MigrationUnitTestLogger");
    String appLinkNameStr = "unit-test-app-1";
    /**
     * Shared by the insert, the read-back query and the delete, so all three touch the same set of
     * rows.
     */
    int type = 4;

    ZCAppResource zcAppResource;
    Long appId;
    Map<String, String> userProfilesStr = new HashMap<>();
    Map<Long, Long> userProfiles = new HashMap<>();

    private void loadMeta() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication application = mmb.getApplication(appLinkNameStr);
        appId = application.getApplicationId();
        zcAppResource = application.getResource();
    }

    @Before
    public void initialise() throws Exception {
        userProfilesStr.put("tester+t380@mail.example", "test perm");
        userProfilesStr.put("tester+t99@mail.example", "Write");
        // Must run before the conversion below, which needs the application's resource.
        loadMeta();
        userProfiles = UnitTestUtil.populateUserProfilesPK(userProfilesStr, zcAppResource);
    }

    @Test
    public void addUserProfilesTest() throws Exception {
        MigrationUtil.addUserProfiles(userProfiles, appId, type);

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permission_Migration"));
        selectQuery.addSelectColumn(new Column("User_Permission_Migration", "USER_ID"));
        selectQuery.addSelectColumn(new Column("User_Permission_Migration", "PROFILE_ID"));
        // Same TYPE and APPLICATION_ID filter that cleanUp uses, so the test reads exactly the
        // rows that cleanUp will delete.
        Criteria criteria = ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), type, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, 0));
        selectQuery.setCriteria(criteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // The cast and unboxing to long, then autoboxing in the map lookup below, let the
                // stored id match the Long keys of userProfiles.
                long userId = (Long) zcDataSet.getValue("USER_ID");//NO I18N
                Object profileId = zcDataSet.getValue("PROFILE_ID");//NO I18N
                Assert.assertEquals("Expected profile mismatch for user ", userProfiles.get(userId), profileId);
            }
        }
    }

    @After
    public void cleanUp() {
        try {
            Criteria deleteCriteria = ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), type, 0);//NO I18N
            deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, 0));
            // Failures are logged rather than rethrown, so a cleanup error does not replace the
            // test's own result.
            AppCreatorUtil.getPersistence().delete(deleteCriteria);
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "Exception when cleaning up User_Permission_Migration | Couldn't delete {0} | {1}", new Object[]{userProfilesStr, e});
        }
    }
}
