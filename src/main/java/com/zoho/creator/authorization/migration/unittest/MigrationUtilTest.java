/*
 * Runs JUnit checks of MigrationUtil against the application with link name unit-test-app-1. It
 * checks that a form's reports have the expected names, that listed users carry the expected
 * profile names, that a new permission set is stored with its name and type, and that bulk profile
 * reassignment takes effect. Before each test the expected maps are filled, metadata is loaded and
 * the updated email-to-profile-name map is turned into user and profile ids. Tests that change
 * data record it in newProfileId or isUpdatedUserProfiles, and the After method reads those fields
 * to delete the profile or restore the original profiles.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.authorization.migration.ProfilesMig;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MigrationUtilTest {

	private static final Logger LOGGER = Logger.getLogger("C4C5MigrationUnitTestLogger");
	String appLinkNameStr = "unit-test-app-1";
	String formLinkNameStr = "Test_Form";
	/**
	 * Checked by membership only: each returned report must be one of these names, but the number
	 * of reports returned is not compared.
	 */
	Set<String> expectedReportNames = new HashSet<String>(Arrays.asList("Test_Form_Report", "Spreadsheet_1"));
	/**
	 * Keyed by email; a listed user absent from this map gives a null expected value, so the
	 * equality check fails for that user.
	 */
	Map<String,String> expectedUserProfiles = new HashMap<String,String>();
	/**
	 * Target profile names applied by updateUserProfilesTest; only these two users are changed,
	 * and originalUserProfilesStr holds what the After method puts back for the same two users.
	 */
	Map<String,String> updatedUserProfilesStr = new HashMap<String,String>();
	Map<String,String> originalUserProfilesStr = new HashMap<String,String>();
	Map<Long,Long> updatedUserProfiles = new HashMap<Long,Long>();
	
	String newProfileName = "mUtil_test_permissionSet_c5";
	int newProfileType = 1;
	
	MetaManagerBean mmb;
	ZCApplication zcApplication;
	ZCAppResource zcAppResource;
	Long appId;
	MigrationUtil migrationUtil;
	Long formId;
	/**
	 * Stays null unless updatePermissionSet ran; JUnit builds a fresh instance for each test, so
	 * cleanup deletes only a profile the current test created.
	 */
	Long newProfileId = null;
	boolean isUpdatedUserProfiles=false;

	/**
	 * The resource is looked up by application id, so the application must be resolved first;
	 * tests call this again after writing so later reads go through the resource returned after
	 * the write.
	 */
	private void loadMeta() throws Exception {
		mmb = MetaManagerBeanImpl.getInstance();
		zcApplication = mmb.getApplication(appLinkNameStr);
		appId = zcApplication.getApplicationId();
		zcAppResource = mmb.getResource(appId);
	}
	
	@Before
	public void initialise() throws Exception {
		expectedUserProfiles.put("qa.user+t177@test.example", "Administrator");
		expectedUserProfiles.put("qa.user+t180@test.example", "Read");
		expectedUserProfiles.put("qa.user+t380@test.example", "test perm");
		expectedUserProfiles.put("qa.user+t99@test.example", "Write");
		
		originalUserProfilesStr.put("qa.user+t380@test.example", "test perm");
		originalUserProfilesStr.put("qa.user+t99@test.example", "Write");
    	
    	updatedUserProfilesStr.put("qa.user+t380@test.example", "Write");
    	updatedUserProfilesStr.put("qa.user+t99@test.example", "Read");
    	
		loadMeta();
		
		// Needs zcAppResource from loadMeta to turn profile names into ids, giving a map of user
		// id to profile id.
		updatedUserProfiles = UnitTestUtil.populateUserProfilesPK(updatedUserProfilesStr, zcAppResource);
		
		migrationUtil = new MigrationUtil(appId);
		formId = zcApplication.getForm(formLinkNameStr).getFormId();
	}
	
	@Test
	public void formReports() throws Exception {
		List<Long> formReports = migrationUtil.getFormReports(formId);
		for (Long compId : formReports) {
			String currentCompName = zcApplication.getPageComponentName(compId);
			Assert.assertTrue("expectedReportNames mismatch | ", expectedReportNames.contains(currentCompName));
		}
	}
	
	@Test
	public void usersAndProfiles() throws Exception {		
		Map<Long,Long> userProfiles = MigrationUtil.getUsersAndProfile(appId);
		for(Long userId:userProfiles.keySet()) {
			Long profileId = userProfiles.get(userId);
			String emailId = ZCAccountUsers.getInstance().getMyUserEntity(userId).getEmailId();
			String profileName = zcAppResource.getProfileEntity(profileId).getName();
			Assert.assertEquals("expectedUserProfiles mismatch | ", expectedUserProfiles.get(emailId), profileName);
		}
	}
	
	@Test
	public void updatePermissionSet() throws Exception {
		
		ProfilesMig profilePopulate = new ProfilesMig();
		profilePopulate.setName(newProfileName);
		profilePopulate.setType(newProfileType);
		
		newProfileId = migrationUtil.updatePermissionSet(profilePopulate, appId);
		// Reloaded so the new profile id is looked up through the resource returned after the
		// insert.
		loadMeta();		
		
		Profiles profileRead = zcAppResource.getProfileEntity(newProfileId);
		Assert.assertEquals("expected profile name mismatch in updatePermissionSet | ", newProfileName, profileRead.getName());
		Assert.assertEquals("expected profile type mismatch in updatePermissionSet | ", newProfileType, profileRead.getType().intValue());
	}
	
	@Test
	public void updateUserProfilesTest() throws Exception {
	
		MigrationUtil.updateUserProfiles(updatedUserProfiles, appId);
		// Set only once the update call returns without throwing, so cleanup restores profiles
		// even when a later assertion fails, but not when the update itself failed.
		isUpdatedUserProfiles=true;
		loadMeta();
		
		for(Long userId:updatedUserProfiles.keySet()) {
			Long profileId=updatedUserProfiles.get(userId);
			String expectedProfileName = zcAppResource.getProfileEntity(profileId).getName();
			
			// Compares the profile now assigned to the user with the name of the profile id that
			// was written for that user.
			String profileName = zcAppResource.getProfileName(userId);
			Assert.assertEquals("expected profile name mismatch...", expectedProfileName, profileName);
		}
		
	}
	
	@After
	public void cleanUp() {
		
		if(newProfileId!=null) {
			try {
				UnitTestUtil.deleteProfile(appId, newProfileId);
			} catch (DataAccessException e) {
				LOGGER.log(Level.SEVERE, "Exception when cleaning up | Couldn't delete created profileId {0} | {1}", new Object[] {newProfileId,e});
			}
		}
		
		if(isUpdatedUserProfiles) {
			
			//Reassign the original profiles to the users
			try {
				for (String emailId : originalUserProfilesStr.keySet()) {
					String profileName = originalUserProfilesStr.get(emailId);
					Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
					// Resolves the original profile by name through the resource loaded during the
					// test.
					Long profileId = zcAppResource.getProfileEntity(profileName).getProfileId();

					// Writes MyAppUsers directly, matching the row on both user id and application
					// id so only this application's assignment changes.
					UpdateQuery query = new UpdateQueryImpl("MyAppUsers");
					Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
					criteria = criteria
							.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId.toString(), 0));

					query.setCriteria(criteria);
					query.setUpdateColumn("PROFILE_ID", profileId);
					AppCreatorUtil.getPersistence().update(query);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception when cleaning up | Couldn't reassign correct profiles to users : {0} | {1}", new Object[] {originalUserProfilesStr,e});
			}
		}
		
	}
	
}
