/*
 * JUnit tests that check the migration helpers and the permission data they build against a fixed
 * test application. The one-time setup builds the expected page component models for a fixture
 * user, a share-tab user and a share-tab group, then resolves the application id and a shared
 * MigrationUtil. The tests check component names, the component-type flags, and the module
 * permissions from three paths: a user's profile, a share-tab user and a share-tab group. All
 * three permission tests feed their MigrationData into one assertion helper. That helper compares
 * each component's JSON permission array with the array the model expects for the given identity.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.zoho.creator.authorization.migration.Migration;
import com.zoho.creator.authorization.migration.MigrationData;
import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.authorization.migration.model.AuthModelMig;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class PageComponentTest {
    private final static String APP_LINK_NAME = "unit-test-app-3";
    /**
     * Filled once in initialise and shared read-only by every test; each test loops over the whole
     * list.
     */
    private static List<PageComponentModel> pageComponentModels;
    private static MigrationUtil migrationUtil;
    private static Long appId;

    /**
     * Name of the profile that the user-profile permission test reads from the application's
     * resources.
     */
    private final String userProfileName = "test all profile 1";
    private static String userEmailId = "qa+t99c5@test.example";
    private static String shareTabUserEmailId = "qa+t180c5@test.example";
    private static String shareTabGroupName = "Test Share Tab";

    /**
     * Resolves the application from its link name and builds the shared MigrationUtil for it;
     * componentTypeTest relies on this field being set.
     */
    private static void loadMeta() throws Exception {
	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	appId = mmb.getApplication(APP_LINK_NAME).getApplicationId();

	migrationUtil = new MigrationUtil(appId);
    }

    @BeforeClass
    public static void initialise() throws Exception {
	// The order matters: the models are built first, then the application is resolved, then setIds
	// runs as the last step, after both.
	pageComponentModels = UnitTestUtil.initialisePageComponents(userEmailId, shareTabUserEmailId, shareTabGroupName);
	loadMeta();
	PageComponentModel.setIds();
    }

    @Test
    public void getShareTabUsersTest() throws Exception {
	for (PageComponentModel pageComponentModel : pageComponentModels) {
	    // Looked up through a static call, so the result does not depend on the shared
	    // migrationUtil instance.
	    String pageComponentName = MigrationUtil.getPagecomponentName(pageComponentModel.getId());
	    Assert.assertEquals("Expected page component name mismatch...", pageComponentModel.getDisplayName(), pageComponentName);
	}
    }

    @Test
    public void componentTypeTest() throws Exception {
	for (PageComponentModel pageComponentModel : pageComponentModels) {
	    long pageComponentId = pageComponentModel.getId();
	    // The %s is filled per check below, e.g. "Expected isForm mismatch for component:
	    // <linkName> | ".
	    String result = "Expected %s mismatch for component: " + pageComponentModel.getLinkName() + " | ";

	    // isForm
	    boolean isFormActual = migrationUtil.isForm(pageComponentId);
	    // A flag is expected true only when the model's type matches it, so a FORM component must
	    // give isForm true and isView, isReport, isStatelessForm and isPage false.
	    boolean isFormExpected = pageComponentModel.getComponentType() == ComponentTypeMig.FORM;
	    Assert.assertEquals(String.format(result, "isForm"), isFormExpected, isFormActual);

	    // isView
	    boolean isViewActual = migrationUtil.isView(pageComponentId);
	    boolean isViewExpected = pageComponentModel.getComponentType() == ComponentTypeMig.VIEW;
	    Assert.assertEquals(String.format(result, "isView"), isViewExpected, isViewActual);

	    // isReport
	    boolean isReportActual = migrationUtil.isReport(pageComponentId);
	    boolean isReportExpected = pageComponentModel.getComponentType() == ComponentTypeMig.REPORT;
	    Assert.assertEquals(String.format(result, "isReport"), isReportExpected, isReportActual);

	    // isStatelessForm
	    boolean isStatelessFormActual = migrationUtil.isStatelessForm(pageComponentId);
	    boolean isStatelessFormExpected = pageComponentModel.getComponentType() == ComponentTypeMig.STATELESS_FORM;
	    Assert.assertEquals(String.format(result, "isStatelessForm"), isStatelessFormExpected, isStatelessFormActual);

	    // isPage
	    boolean isPageActual = migrationUtil.isPage(pageComponentId);
	    boolean isPageExpected = pageComponentModel.getComponentType() == ComponentTypeMig.PAGE;
	    Assert.assertEquals(String.format(result, "isPage"), isPageExpected, isPageActual);

	}
    }

    @Test
    public void processUserProfilesAppComponentsTest() throws Exception {
	final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	final ZCAppResource zcAppResource = mmb.getResource(appId);
	Profiles profile = zcAppResource.getProfileEntity(userProfileName);

	ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	Long userId = zcAccountUsers.getUserIdFromEmailid(userEmailId);

	final MigrationUtil mUtil = new MigrationUtil(appId);
	// Builds the auth model from the application, the profile's id and the user's id; the
	// migration call then also takes the profile type and the ids registered by setIds.
	AuthModelMig authModel = AuthModelMig.getInstance(4, appId, profile.getProfileId(), userId);
	Migration migration = new Migration();
	MigrationData migrationData = migration.getUserProfilePermissions(mUtil, authModel, PageComponentModel.getIds(), profile.getType());

	assertModulePermissions(migrationData, userEmailId);
    }

    @Test
    public void processShareTabProfilesAppComponentsTest() throws Exception {
	ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	Long userId = zcAccountUsers.getUserIdFromEmailid(shareTabUserEmailId);

	final MigrationUtil mUtil = new MigrationUtil(appId);
	Migration migration = new Migration();
	// Unlike the profile path, no profile is looked up here; permissions come from the application
	// id and the share-tab user's id.
	MigrationData migrationData = migration.getShareTabProfilePermissions(appId, userId, mUtil, PageComponentModel.getIds());

	assertModulePermissions(migrationData, shareTabUserEmailId);
    }

    @Test
    public void processShareTabGroupProfilesAppComponentsTest() throws Exception {
	Long groupId = null;
	final MigrationUtil mUtil = new MigrationUtil(appId);
	groupId = getGroupId(shareTabGroupName);
	// A missing group fails the test outright with an exception rather than through an assertion.
	if (groupId == null) {
	    throw new Exception("Group Id not found!");
	}

	Migration migration = new Migration();
	MigrationData migrationData = migration.getShareTabGroupPermissions(appId, groupId, mUtil, PageComponentModel.getIds());

	assertModulePermissions(migrationData, shareTabGroupName);
    }

    /**
     * Walks the super admin's personal groups for one whose name matches, then finds the account
     * group whose group id, parsed as a Long, equals that group's ZGID, and returns that account
     * group's own id. It returns null when no name matches or no account group maps to the match.
     * A non-numeric stored group id makes Long.valueOf throw.
     */
    private Long getGroupId(String groupName) throws Exception {
	IAMProxy proxy = IAMProxy.getInstance();
	proxy.getGroupAPI();
	UserAPI userAPI = proxy.getUserAPI();
	Long zuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
	Iterator<Group> groupIterator = userAPI.getUserPersonalGroupsIterator(zuid);
	while (groupIterator.hasNext()) {
	    Group group = groupIterator.next();
	    if (groupName.equals(group.getGroupName())) {
		// The account's group list is fetched again for each name match, so the first matching
		// pair wins.
		Iterator<Zoho_Groups> zohoGroupsIterator = ZCAccountImpl.getInstance().getGroupDetails().getZohoGroupsEntities();
		while (zohoGroupsIterator.hasNext()) {
		    Zoho_Groups zohoGroup = zohoGroupsIterator.next();
		    Long zgid = Long.valueOf(zohoGroup.getZohoGroupId());
		    if (zgid.equals(group.getZGID())) {
			return zohoGroup.getGroupId();
		    }
		}
	    }
	}
	return null;
    }

    /**
     * The second argument is only used in the message and in building the expected permissions, so
     * the group test passes the group name here. The comparison goes through isJsonArrayEqual
     * instead of assertEquals, and the message prints both arrays itself.
     */
    private void assertModulePermissions(MigrationData migrationData, String emailId) throws Exception {
	for (PageComponentModel pageComponentModel : pageComponentModels) {
	    // Permissions are keyed by the component id as a string, e.g. an id of 42 is looked up as
	    // "42".
	    JSONArray actualFormPermissions = migrationData.getModulePermissionValue(pageComponentModel.getId().toString());
	    JSONArray expectedModulePermissions = pageComponentModel.generateExpectedModulePermissions(emailId);
	    String errorMsg = String.format("Expected %s module permissions mismatch for emailId %s | expected:<%s> but was:<%s>", pageComponentModel.getDisplayName(), emailId, expectedModulePermissions, actualFormPermissions);
	    Assert.assertTrue(errorMsg, UnitTestUtil.isJsonArrayEqual(expectedModulePermissions, actualFormPermissions));
	}
    }
}
