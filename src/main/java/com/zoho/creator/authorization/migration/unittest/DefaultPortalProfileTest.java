/*
 * Checks Migration.createDefaultPortalProfile on the sample C5 app, once with a Migration built
 * with false and once with one built with true. Both runs set the app id and use the developer's
 * zuid as the login user before creating the profile. The first profile must be named "Customer"
 * with type 8; the second must have a super admin as its creator. cleanUp deletes both created
 * profiles by id.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.migration.Migration;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DefaultPortalProfileTest
{
	String appLinkName = "sample"; // using sample c5 app for test
	String developerEmailId = "developer-180@test.example";
	Long appId;

	Long newProfileId;
	Long adminToolProfileId;

	@Before
	public void initialise() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		appId = mmb.getApplication(appLinkName).getApplicationId();
	}

	@Test
	public void createDefaultPortalProfileTest() throws Exception
	{
		// test for default portal profile creation
		Migration migration = new Migration(false);
		// The app id and the login zuid are set before createDefaultPortalProfile is called.
		migration.setAppId(appId);

		Long devZuid = ZCAccountUsers.getInstance().getZuidFromEmailid(developerEmailId);
		migration.setLoginUserZuid(devZuid);
		
		newProfileId = migration.createDefaultPortalProfile();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = mmb.getResource(appId);
		Profiles profile = zcAppResource.getProfileEntity(newProfileId);
		Assert.assertEquals("Expected name 'Customer' for default portal profile | ","Customer",profile.getName());
		// 8L and the int from getType both widen to the assertEquals(String, long, long) overload,
		// so the two are compared as numbers.
		Assert.assertEquals("Expected type 8 for default portal profile | ",8L,profile.getType().intValue());

		// test for admintools portal profile creation
		migration = new Migration(true);
		migration.setAppId(appId);

		migration.setLoginUserZuid(devZuid);
		adminToolProfileId = migration.createDefaultPortalProfile();
		
		mmb = MetaManagerBeanImpl.getInstance();
		zcAppResource = mmb.getResource(appId);
		profile = zcAppResource.getProfileEntity(adminToolProfileId);
		Assert.assertTrue("Expected 'super admin' created by for default portal profile | ",ZCAccountUsers.getInstance().isSuperAdmin(profile.getCreatedBy()));
	}

	@After
	public void cleanUp() throws DataAccessException
	{
		// delete the 2 created profiles (0 : equality comparison)
		Criteria criteria =  ZCCriteria.get(Column.getColumn("Profiles","PROFILE_ID"), newProfileId, 0);
		// OR matches either profile id, so one delete removes both rows created by the test.
		criteria = criteria.or(ZCCriteria.get(Column.getColumn("Profiles","PROFILE_ID"), adminToolProfileId, 0));

		AppCreatorUtil.getPersistence().delete(criteria);
	}
}
