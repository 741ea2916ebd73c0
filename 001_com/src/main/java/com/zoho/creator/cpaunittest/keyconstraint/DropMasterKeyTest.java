/*
 * Checks the rules for dropping unique and master key constraints on the shared all-fields form.
 * Dropping a missing name must fail with UK_CONSTRAINT_DOES_NOT_EXIST, and the default master key
 * built on the record link id field must refuse deletion. The main test demotes any existing
 * master key to a unique constraint, adds its own mk1 and removes it, then promotes the original
 * key back, leaving the form's constraints as they were.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DropMasterKeyTest {
    
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    @BeforeAll
    public static void initialize() throws Exception {
        KeyConstraintAppRestoreUtil.restoreAppConstraints();
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    /**
     * Re-reads the form so that hasMasterKey and isMasterKey reflect changes made earlier in the
     * same test.
     */
    private ZCForm getForm() throws Exception {
        return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    @Test
    public void unAvailableMasterKeyTest() throws Exception {
        // Stays false if dropConstraint returns normally, so the assertion in finally fails the
        // test.
        boolean isIndexExceptionThrown = false;
        try {
            UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
        }
        catch (KeyConstraintException e) {
            isIndexExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, e.getErrorCode(), "UK_CONSTRAINT_DOES_NOT_EXIST exception is not thrown");
        }
        finally {
            Assertions.assertTrue(isIndexExceptionThrown, "UK_CONSTRAINT_DOES_NOT_EXIST must have been thrown");
        }
    }

    @Test
    public void dropMasterKeyTest() throws Exception {
        boolean hasMaterKey = getForm().getKeyConstraintDetails().hasMasterKey();
        Long formId = allFieldsForm.form.getId();
        String mkConstraintName = "";
        // The existing master key is converted to a unique constraint so the form has none before
        // mk1 is created, as asserted below; its name is kept for the restore, and an empty name
        // means there was no key.
        if(hasMaterKey) {
            mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
            UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
        }
        Long[] formCompIds = { getForm().getFormField("Phone_Number_Field").getFormComponentId() };
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
        try {
            FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1", formCompIds);
            UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint);
            Assertions.assertTrue(getForm().getKeyConstraintDetails().isMasterKey("mk1"), "master key name should be mk1");
        }
        finally {
            // mk1 is dropped through the helper that also takes its field ids, and the check
            // confirms that no master key is left before the original is restored.
            KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, "mk1", formCompIds);
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "Master key was not deleted");
        }
        // Promotes the saved constraint back to a master key only when one existed at the start.
        if( ! mkConstraintName.equals(""))  {
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
        }
    }

    @Test
    public void dropRecordLinkIdAsMasterKeyTest() throws Exception {
        Long formComponentId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
        String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
        // Builds the default master key name as column name, underscore, component id, underscore,
        // UK; for example, a column named X with component id 42 gives X_42_UK.
        String defaultMasterKeyName = recLinkIdColumnName.concat("_").concat(formComponentId.toString()).concat("_").concat("UK");
        boolean isExceptionThrown = false;
        try {
            // Deleting this default key must fail with DEFAULT_MASTER_KEY_DELETION_NOT_ALLOWED
            // instead of removing it.
            UtilityManagerImpl.getInstance().dropConstraint(getForm().getFormId(), defaultMasterKeyName);
        }
        catch (KeyConstraintException e) {
            isExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.DEFAULT_MASTER_KEY_DELETION_NOT_ALLOWED, e.getErrorCode(), "expected exception is not thrown");
        }
        finally {
            Assertions.assertTrue(isExceptionThrown, "expected exception should have been thrown");
        }
    }
}
