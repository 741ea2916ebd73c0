/*
 * Checks that MigrationUtil.addUserProfiles writes user-to-profile rows into the
 * User_Permission_Migration table for a fixed application. Before each test, two
 * email-to-profile-name pairs are turned into user id to profile id pairs through the
 * application's resource metadata. The test adds those pairs, reads back the rows filtered by the
 * same type and application id, and compares each row's profile with the map. After each test the
 * rows matching that type and application id are deleted, so repeated runs start from the same
 * state.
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

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class UserPermissionMigrationTest {
	private static final Logger LOGGER = java.util.logging.Logger.getLogger("C4C5MigrationUnitTestLogger");
	String appLinkNameStr = "unit-test-app-1";
	/**
	 * The insert, the read-back query and the cleanup delete all use this value, so all three act
	 * on the same set of rows.
	 */
	int type = 4;
	ZCAppResource zcAppResource;
	Long appId;
	Map<String, String> userProfilesStr = new HashMap<String, String>();
	/**
	 * Maps user id to profile id and is filled in initialise; it is both the input to
	 * addUserProfiles and the expected result for each row read back.
	 */
	Map<Long, Long> userProfiles = new HashMap<>();

	/**
	 * Must run before populateUserProfilesPK, because it sets appId and zcAppResource, and the
	 * profile lookup and later the test both read them.
	 */
	private void loadMeta() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		appId = mmb.getApplication(appLinkNameStr).getApplicationId();
		zcAppResource = mmb.getResource(appId);
	}

	@Before
	public void initialise() throws Exception {
		userProfilesStr.put("tester+t380@mail.example", "test perm");
		userProfilesStr.put("tester+t99@mail.example", "Write");
		loadMeta();
		userProfiles = UnitTestUtil.populateUserProfilesPK(userProfilesStr, zcAppResource);
	}

	@Test
	public void addUserProfilesTest() throws Exception {
		MigrationUtil.addUserProfiles(userProfiles, appId, type);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permission_Migration"));
		selectQuery.addSelectColumn(new Column("User_Permission_Migration", "USER_ID"));
		selectQuery.addSelectColumn(new Column("User_Permission_Migration", "PROFILE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), type, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, 0));
		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// The value is cast to Long and unboxed, then boxed again as the key for
				// userProfiles.get; a user id missing from the map makes get return null.
				long userId = (Long) zcDataSet.getValue("USER_ID");
				Object profileId = zcDataSet.getValue("PROFILE_ID");
				// assertEquals compares with equals, so PROFILE_ID must come back as a Long with
				// the same value as the expected Long to match.
				Assert.assertEquals("Expected profile mismatch for user ", userProfiles.get(userId), profileId);
			}
		}
	}

	@After
	public void cleanUp() {
		try {
			Criteria deleteCriteria = ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), type, 0);
			deleteCriteria = deleteCriteria
					.and(ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, 0));
			// A failed delete is logged with the email-to-profile map instead of being thrown, so
			// a cleanup error does not change the test's result.
			AppCreatorUtil.getPersistence().delete(deleteCriteria);
		}
		catch (DataAccessException e) {
			LOGGER.log(java.util.logging.Level.SEVERE,
					"Exception when cleaning up User_Permission_Migration | Couldn't delete {0} | {1}",
					new Object[] { userProfilesStr, e });

		}

	}
}
