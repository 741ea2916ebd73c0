/*
 * Checks that MigrationUtil.addUser gives a known user the "Read" profile and the "CEO" role in a
 * fixed test app. initialise resolves the user, app and profile ids from fixed names. The test
 * calls addUser, then reads the user's role and profile back from the app resource. cleanUp
 * deletes the MyAppUsers row that matches all three ids, and the role id it uses is only set
 * partway through the test.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AddUserTest
{
	/**
	 * Fixture names that must already exist in the test environment: initialise resolves every id
	 * from them.
	 */
	String appLinkNameStr    = "unit-test-app-1";
	String emailId           = "test-user@mail.example";
	String profileName       = "Read";
	String expectedRoleName  = "CEO";
	
	Long   userId;
	Long   appId;
	Long   profileId;
	Long   expectedRoleId;

	@Before 
	public void initialise() throws Exception
	{
		ZCAccountUsers  zcAccountUsers = ZCAccountUsers.getInstance();
		userId = zcAccountUsers.getUserIdFromEmailid(emailId);
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmb.getApplication(appLinkNameStr);
		appId = zcApplication.getApplicationId();
		
		ZCAppResource zcAppResource = mmb.getResource(appId);
		profileId               = zcAppResource.getProfileEntity(profileName).getProfileId();
	}

	@Test
	public void addUserTest() throws Exception {
		MigrationUtil migrationUtil = new MigrationUtil(appId);
		
		// addUser returns nothing that the test checks; the outcome is checked only through the
		// role and profile the app resource reports for userId afterwards.
		migrationUtil.addUser(1, userId, appId, profileId);

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = mmb.getResource(appId);
		Long actualRoleId = zcAppResource.getRoleId(userId);
		Long actualProfileId = zcAppResource.getProfileId(userId);
		// The expected role is resolved by name here and kept in a field so that cleanUp can match
		// the inserted row by this id as well.
		expectedRoleId = zcAppResource.getRoleId(expectedRoleName);
		
		Assert.assertEquals("Expected roleId mismatch in AddUserTest | ",expectedRoleId,actualRoleId);
		Assert.assertEquals("Expected profileId mismatch in AddUserTest | ",profileId,actualProfileId);
	}
	
	@After
	public void cleanUp() throws DataAccessException {
		// 0 : equality comparison
		Criteria criteria =  ZCCriteria.get(new Column("MyAppUsers","USER_ID"), userId, 0);
		// Combining user, profile and role with AND limits the delete to the row holding exactly
		// this triple.
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers","PROFILE_ID"), profileId, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers","ROLE_ID"), expectedRoleId, 0));
		
		AppCreatorUtil.getPersistence().delete(criteria);
		
	}
}
