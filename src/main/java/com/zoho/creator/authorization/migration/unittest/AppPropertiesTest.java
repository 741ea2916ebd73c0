/*
 * Checks two app-level queries in MigrationUtil against three fixture apps found by link name: one
 * whose migration is initiated, one whose migration is not, and one C5 app. isMigrationInitiated
 * must be true for the first and false for the second. getOldShareApps must list both non-C5 apps
 * and leave out the C5 app.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AppPropertiesTest
{
	String appLinkNameNotInitiated = "zc-test-mig-always-not-init"; // app whose migration is not initiated
	String appLinkNameInProgress   = "zc-test-mig-always-init"; // app whose migration is initiated
	String appLinkNameC5           = "sample"; // a C5 app

	Long   appIdNotInitiated;
	Long   appIdInProgress;
	Long   appIdC5;

	@Before
	public void initialise() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// Ids are resolved before each test, so every test works on ids for the same three fixed
		// link names.
		appIdNotInitiated = mmb.getApplication(appLinkNameNotInitiated).getApplicationId();
		appIdInProgress = mmb.getApplication(appLinkNameInProgress).getApplicationId();
		appIdC5 = mmb.getApplication(appLinkNameC5).getApplicationId();
	}

	@Test
	public void isMigrationInitiated() throws Exception
	{
		boolean result = MigrationUtil.isMigrationInitiated(appIdInProgress);
		Assert.assertTrue("Is Migration Initiated",result);

		result = MigrationUtil.isMigrationInitiated(appIdNotInitiated);
		Assert.assertFalse("Is Migration Not Initiated",result);
	}

	@Test
	public void oldShareApps() throws Exception
	{
		List<WebApplication> oldShareApps = MigrationUtil.getOldShareApps();
		// The returned WebApplication entries are reduced to their ids so that contains compares
		// Long values instead of entity objects.
		List<Long> oldShareAppIds = new ArrayList<Long>();

		for (WebApplication app : oldShareApps)
		{
			oldShareAppIds.add(app.getApplicationId());
		}

		Assert.assertTrue("Expected C4 app 1 in old share app list", oldShareAppIds.contains(appIdInProgress));
		Assert.assertTrue("Expected C4 app 2 in old share app list", oldShareAppIds.contains(appIdNotInitiated));
		// A C5 app is the negative case, so this list must hold only the older share apps.
		Assert.assertFalse("Expected no c5 apps in old share app list", oldShareAppIds.contains(appIdC5));
	}
}
