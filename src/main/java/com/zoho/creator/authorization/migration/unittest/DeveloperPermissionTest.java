/*
 * Tests MigrationUtil's handling of developer profiles on two fixture apps, one that has a
 * developer profile and one that has none. getDeveloperProfileTest expects a profile named
 * "Developer" of type 3 for the first app and null for the second.
 * updateDeveloperPermissionSetTest creates a developer profile on the app without one and checks
 * the same name and type. cleanUp deletes that profile only when its id was recorded, and logs
 * instead of throwing when the delete fails.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DeveloperPermissionTest
{
	private static final Logger LOGGER = Logger.getLogger("C4C5MigrationUnitTestLogger");

	String appNoDevLinkNameStr    = "unit-test-app-1"; // app without a developer profile
	String appYesDevLinkNameStr   = "yes-dev-test-app-1"; // app with a developer profile
	String expectedDeveloperProfileName = "Developer";
	/**
	 * The type the tests expect for a developer profile, compared against the profile's type as an
	 * int.
	 */
	int    expectedDeveloperProfileType = 3;

	Long appIdNoDev;
	Long appIdYesDev;

	/**
	 * JUnit 4 creates a new instance for each test method, so this is still null in cleanUp unless
	 * updateDeveloperPermissionSetTest set it.
	 */
	Long newDevProfileId = null;


	@Before
	public void loadMeta() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmb.getApplication(appNoDevLinkNameStr);
		appIdNoDev = zcApplication.getApplicationId();

		zcApplication = mmb.getApplication(appYesDevLinkNameStr);
		appIdYesDev = zcApplication.getApplicationId();
	}

	@Test
	public void getDeveloperProfileTest() throws Exception
	{
		MigrationUtil mUtilYesDev = new MigrationUtil(appIdYesDev);
		Profiles devProfile = mUtilYesDev.getDeveloperProfile();

		Assert.assertNotNull("Expected non null Developer Profile...", devProfile);
		if(devProfile != null)
		{
			Assert.assertEquals("Expected Developer profile name mismatch...", expectedDeveloperProfileName, devProfile.getName());
			Assert.assertEquals("Expected Developer profile type mismatch...", expectedDeveloperProfileType, devProfile.getType().intValue());
		}

		MigrationUtil mUtilNoDev = new MigrationUtil(appIdNoDev);
		// The app without a developer profile must yield null.
		Assert.assertNull("Expected Developer profile Null...", mUtilNoDev.getDeveloperProfile());
	}

	@Test
	public void updateDeveloperPermissionSetTest() throws Exception
	{
		// The new profile's id is stored in a field so that cleanUp can delete the profile after
		// the test.
		newDevProfileId = MigrationUtil.updateDeveloperPermissionSet(appIdNoDev);

		Profiles profileRead = MetaManagerBeanImpl.getInstance().getResource(appIdNoDev).getProfileEntity(newDevProfileId);
		Assert.assertEquals("Expected New Developer profile name mismatch...", expectedDeveloperProfileName, profileRead.getName());
		Assert.assertEquals("Expected New Developer profile type mismatch...", expectedDeveloperProfileType, profileRead.getType().intValue());
	}

	@After
	public void cleanUp()
	{
		// Skipping the delete when no profile was created keeps getDeveloperProfileTest from
		// touching the database during cleanup.
		if(newDevProfileId != null)
		{
			try
			{
				UnitTestUtil.deleteProfile(appIdNoDev, newDevProfileId);
			}
			catch (DataAccessException e)
			{
				// The profile id and the exception fill the {0} and {1} placeholders, so cleanup
				// failures are logged without failing the test.
				LOGGER.log(Level.SEVERE, "Exception when cleaning up | Couldn't delete created profileId {0} | {1}", new Object[]{newDevProfileId,e});
			}
		}
	}
}
