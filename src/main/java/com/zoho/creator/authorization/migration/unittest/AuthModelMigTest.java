/*
 * Checks, for each page component, that the permission answers AuthModelMig gives for one user and
 * profile match the bitmask each PageComponentModel expects. Setup resolves the app, user and
 * profile ids from fixed names and builds an AuthModelMig for them. It then prepares the page
 * components and reloads those ids. The test asks AuthModelMig one yes/no question per permission
 * and ORs the matching ProfileConstantsMigTest bits into one integer to compare with the expected
 * value. Forms whose fields are not all visible also get a field-level mask from
 * formComponentsTest.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.authorization.migration.model.AuthModelMig;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AuthModelMigTest
{
	private String appLinkName 		        = "unit-test-app-3";
	Long appId;
	Long userId;
	Long userProfileId;

	/**
	 * Built in initialise for one app, profile and user; every permission check in the test goes
	 * through it.
	 */
	AuthModelMig authModelMig;

	private static String userEmailId       = "qa-user-99@test.example";
	private static String userProfileName   = "test all profile 1";
	private static String shareTabUserEmailId = "qa-user-180@test.example";
	private static String shareTabGroupName   = "Test Share Tab";

    List<PageComponentModel> pageComponentModels;

    /**
     * Lookups run in order because the profile id is read from the resource of the appId found
     * just before.
     */
    private void loadMeta() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		appId = mmb.getApplication(appLinkName).getApplicationId();
		userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(userEmailId);

		ZCAppResource zcAppResource = mmb.getResource(appId);
		userProfileId = zcAppResource.getProfileEntity(userProfileName).getProfileId();
	}

	@Before
	public void initialise() throws Exception
	{
		loadMeta();
		// The ids passed here come from the first loadMeta call, made before the page components
		// are initialised.
		authModelMig = AuthModelMig.getInstance(4,appId,userProfileId,userId);
        pageComponentModels = UnitTestUtil.initialisePageComponents(userEmailId, shareTabUserEmailId, shareTabGroupName);
        loadMeta(); // Reload meta after initialising page components
        PageComponentModel.setIds();
	}

	@Test
	public void authModelMigTest() throws Exception
	{
        for (PageComponentModel model: pageComponentModels)
        {
            Long pageComponentId = model.getId();
            // Both expectations are taken for the same user email the AuthModelMig was built for.
            Integer expectedModulePermissions = model.getExpectedModulePermissions(userEmailId);
            Integer expectedFormComponentPermissions = model.getExpectedFormComponentPermissions(userEmailId);
            // Stays null for component types the switch does not handle.
            Integer actualPermissions = null;

            switch (model.getComponentType()) {
                case FORM:
                    boolean isAllFieldsVisible = authModelMig.isAllFieldsVisible(pageComponentId);

                    // Each allowed action adds its own bit; e.g. a form that is accessible and
                    // exportable but nothing else yields ADD_RECORD | EXPORT_RECORDS.
                    actualPermissions = ((authModelMig.isFormAccessible(pageComponentId) ? ProfileConstantsMigTest.ADD_RECORD.getPermission() : 0)) |
                            ((authModelMig.isViewAllAllowed(pageComponentId) ? ProfileConstantsMigTest.VIEW_ALL_RECORD.getPermission() : 0)) |
                            ((authModelMig.isModifyAllAllowed(pageComponentId) ? ProfileConstantsMigTest.MODIFY_ALL_RECORD.getPermission() : 0)) |
                            (authModelMig.isImportRecordAllowed(pageComponentId) ? ProfileConstantsMigTest.IMPORT_RECORDS.getPermission() : 0) |
                            (authModelMig.isExportRecordAllowed(pageComponentId) ? ProfileConstantsMigTest.EXPORT_RECORDS.getPermission() : 0);

                    // When all fields are visible, the field-level expectation is not checked at
                    // all.
                    if (!isAllFieldsVisible) {
                        Assert.assertEquals("Ex", expectedFormComponentPermissions, formComponentsTest(authModelMig, pageComponentId));
                    }
                    break;
                case STATELESS_FORM:
                    boolean isAllFieldsVisibleS = authModelMig.isAllFieldsVisible(pageComponentId);

                    // A stateless form is checked for add access only, unlike FORM, which also
                    // checks view, modify, import and export.
                    actualPermissions = ((authModelMig.isFormAccessible(pageComponentId) ? ProfileConstantsMigTest.ADD_RECORD.getPermission() : 0));

                    if (!isAllFieldsVisibleS) {
                        Assert.assertEquals("Ex", expectedFormComponentPermissions, formComponentsTest(authModelMig, pageComponentId));
                    }
                    break;
                case PAGE:
                    actualPermissions = (authModelMig.isPageAccessible(pageComponentId) ? ProfileConstantsMigTest.ACCESS_RECORD.getPermission() : 0);
                    break;
                case REPORT:
                case VIEW:
                    // Reports and views share these seven checks, and PAGE reuses the same
                    // ACCESS_RECORD bit for page access.
                    actualPermissions = ((authModelMig.isViewRecordAllowed(pageComponentId) ? ProfileConstantsMigTest.ACCESS_RECORD.getPermission() : 0)) |
                            ((authModelMig.isEditRecordAllowed(pageComponentId) ? ProfileConstantsMigTest.EDIT_RECORD.getPermission() : 0)) |
                            ((authModelMig.isDeleteRecordAllowed(pageComponentId) ? ProfileConstantsMigTest.DELETE_RECORD.getPermission() : 0)) |
                            ((authModelMig.isBulkEditRecordAllowed(pageComponentId) ? ProfileConstantsMigTest.BULK_EDIT_RECORD.getPermission(): 0)) |
                            ((authModelMig.isDuplicateRecordAllowed(pageComponentId) ? ProfileConstantsMigTest.DUPLICATE_RECORD.getPermission(): 0)) |
                            ((authModelMig.isImportRecordAllowed(pageComponentId)? ProfileConstantsMigTest.IMPORT_RECORDS.getPermission(): 0)) |
                            ((authModelMig.isExportRecordAllowed(pageComponentId)? ProfileConstantsMigTest.EXPORT_RECORDS.getPermission(): 0));
                    break;
                // Leaves actualPermissions null, so the assertion below passes for such a model
                // only when its expected module permissions are null too.
                default:
                    break;
            }
            Assert.assertEquals("Expected " + model.getComponentType().toString().toLowerCase() + " permissions mismatch for \"" + model.getDisplayName() + "\" for " + userEmailId,expectedModulePermissions, actualPermissions);
        }
    }

	/**
	 * Builds one field-level mask for a form by asking AuthModelMig three questions about each of
	 * its fields.
	 */
	private Integer formComponentsTest(AuthModelMig authModelMig,Long pageComponentId) throws Exception
	{
        MigrationUtil mUtil = new MigrationUtil(appId);
        ZCForm zcform = mUtil.getForm(pageComponentId);

        Iterator<Form_Component> iter = zcform.getFormComponentEntities();
        // Starts at 0, so a form with no fields returns 0.
        Integer actualFieldPermissions = 0;

		while (iter.hasNext()) {
            Form_Component field = iter.next();
            // The OR accumulates across fields, so a bit is set if any field has that permission;
            // e.g. one accessible field plus one read-only field gives FIELD_ACCESS |
            // FIELD_READONLY.
            actualFieldPermissions |= ((authModelMig.isFieldAccessible(pageComponentId, field.getFormComponentId()) ? ProfileConstantsMigTest.FIELD_ACCESS.getPermission() : 0)) |
                    ((authModelMig.isFieldReadOnly(pageComponentId, field.getFormComponentId()) ? ProfileConstantsMigTest.FIELD_READONLY.getPermission() : 0)) |
                    (authModelMig.isFieldDownloadable(pageComponentId, field.getFormComponentId()) ? ProfileConstantsMigTest.FIELD_DOWNLOAD.getPermission() : 0);
        }
		// The result cannot show which field carries which bit.
		return actualFieldPermissions;
	}
}
