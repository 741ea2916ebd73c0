/*
 * Tests dropping constraints on the shared AllFieldsForm: dropping a unique key named "uk1" that
 * does not exist must fail with UK_CONSTRAINT_DOES_NOT_EXIST, a user-created master key can be
 * created and dropped, and the default record-link-id master key cannot be dropped. The master key
 * test first converts any existing master key to a unique key, and nested finally blocks convert
 * it back so the other tests see the form unchanged.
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

	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeClass
	public static void initialize() throws Exception {
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	private ZCForm getForm() throws Exception {
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
		
	@Test
	public void unAvailableMasterKeyTest() throws Exception{
		// The flag is checked in finally, so the test fails if dropConstraint returns normally;
		// error codes are compared by name.
		boolean isIndexExceptionThrown = false;
		try{
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
			
		}catch(KeyConstraintException keyConstraintException){
			isIndexExceptionThrown = true;
			Assert.assertEquals("UK_CONSTRAINT_DOES_NOT_EXIST exception is not thrown", KeyConstraintException.ErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST.name(),keyConstraintException.getErrorCode().name());
		}
		finally{
			Assert.assertTrue("UK_CONSTRAINT_UNAVAILABLE must have been thrown",isIndexExceptionThrown);
		}
	}
	
	@Test
	public void dropMasterKeyTest() throws Exception{
		boolean hasMaterKey = getForm().getKeyConstraintDetails().hasMasterKey();
		Long formId = allFieldsForm.form.getId();
		// An empty string records that the form had no master key, which makes the restore step at
		// the end skip the conversion back.
		String mkConstraintName = "";
		if(hasMaterKey){
			mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
			// The existing master key is demoted first because the test asserts below that no
			// master key exists before it creates "mk1".
			UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		}
		Long formCompIds[] = new Long[] {getForm().getFormField("Phone_Number_Field").getFormComponentId()};
		
		try{
			Assert.assertFalse("master key should not be available",getForm().getKeyConstraintDetails().hasMasterKey());
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1", formCompIds);
			UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint);
			Assert.assertTrue("master key name should be mk1",getForm().getKeyConstraintDetails().isMasterKey("mk1"));
		}
		finally{
			// The inner finally converts the original master key back even if dropping "mk1" or
			// the assertion after it fails.
			try{
				KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, "mk1", formCompIds);
				Assert.assertFalse("Master key was not deleted", getForm().getKeyConstraintDetails().hasMasterKey());
			}
			finally{
				if(!mkConstraintName.equals("")){
					UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
				}
			}
		}
	}
	
	@Test
	public void dropRecordLinkIdAsMasterKeyTest() throws Exception{
		Long formComponentId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
		// The default key name is built as column name, "_", form component id, "_", "UK"; for
		// example, component id 42 gives "<column>_42_UK".
		String defaultMasterKeyName = recLinkIdColumnName.concat("_").concat(formComponentId.toString()).concat("_").concat("UK");
		
		boolean isExceptionThrown = false;
		try{
			UtilityManagerImpl.getInstance().dropConstraint(getForm().getFormId(), defaultMasterKeyName);
		}catch(KeyConstraintException keyConstraintException){
			isExceptionThrown = true;
			// Dropping the default key must fail with DEFAULT_MASTER_KEY_DELETION_NOT_ALLOWED, and
			// the flag checked in finally makes a normal return fail the test.
			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.ErrorCode.DEFAULT_MASTER_KEY_DELETION_NOT_ALLOWED.name(),keyConstraintException.getErrorCode().name());
		}
		finally{
			Assert.assertTrue("expected exception should have been thrown",isExceptionThrown);
		}
		
	}
}
