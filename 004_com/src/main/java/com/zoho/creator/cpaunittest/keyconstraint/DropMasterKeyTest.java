/*
 * Tests dropping unique and master-key constraints on the shared all-fields form. The first test
 * checks that dropping an absent "uk1" reports UK_CONSTRAINT_DOES_NOT_EXIST. The second test
 * demotes any existing master key to a unique constraint and creates master key "mk1" on
 * Phone_Number_Field. It then drops "mk1" and promotes the original key back. The last test checks
 * that the default master key built on the record link id system field cannot be dropped.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class DropMasterKeyTest {
	
	/**
	 * Same shared form fixture as the other key-constraint tests, so constraints created here must
	 * be removed before the test ends.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeClass
	public static void initialize() throws Exception {
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	private ZCForm getForm() throws Exception {
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	@Test
	public void unAvailableMasterKeyTest() throws Exception {
		boolean isIndexExceptionThrown = false;
		try {
			// "uk1" is expected to be absent, because DropIndexTest drops it in a finally block
			// after creating it.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
		} catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assert.assertEquals("UK_CONSTRAINT_DOES_NOT_EXIST exception is not thrown", KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, keyConstraintException.getErrorCode());
		} finally {
			Assert.assertTrue("UK_CONSTRAINT_UNAVAILABLE must have been thrown", isIndexExceptionThrown);
		}
	}
	
	@Test
	public void dropMasterKeyTest() throws Exception {
		boolean hasMaterKey = getForm().getKeyConstraintDetails().hasMasterKey();
		Long formId = allFieldsForm.form.getId();
		String mkConstraintName = "";
		if (hasMaterKey) {
			mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
			UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		}
		Long[] formCompIds = {getForm().getFormField("Phone_Number_Field").getFormComponentId()};
		Assert.assertFalse("master key should not be available", getForm().getKeyConstraintDetails().hasMasterKey());
		try {
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1", formCompIds);
			UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint);
			Assert.assertTrue("master key name should be mk1", getForm().getKeyConstraintDetails().isMasterKey("mk1"));
		} finally {
			// Runs in finally, so "mk1" is removed even if creating or checking it fails. The same
			// field ids are passed that were used to create it.
			KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, "mk1", formCompIds);
			Assert.assertFalse("Master key was not deleted", getForm().getKeyConstraintDetails().hasMasterKey());
		}
		if (!mkConstraintName.equals("")) {
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
		}
	}
	
	@Test
	public void dropRecordLinkIdAsMasterKeyTest() throws Exception {
		Long formComponentId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
		// Builds the default master key name as the record link id column name, "_", the component
		// id, and "_UK". For component id 42 the name ends in "_42_UK".
		String defaultMasterKeyName = recLinkIdColumnName.concat("_").concat(formComponentId.toString()).concat("_").concat("UK");
		boolean isExceptionThrown = false;
		try {
			// The form id is read from the freshly fetched form here rather than from the fixture.
			UtilityManagerImpl.getInstance().dropConstraint(getForm().getFormId(), defaultMasterKeyName);
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.InternalErrorCode.DEFAULT_MASTER_KEY_DELETION_NOT_ALLOWED, keyConstraintException.getErrorCode());
		} finally {
			Assert.assertTrue("expected exception should have been thrown", isExceptionThrown);
		}
	}
}
