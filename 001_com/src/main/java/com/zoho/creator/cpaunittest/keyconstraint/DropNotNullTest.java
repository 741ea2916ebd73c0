/*
 * Tests that dropping not-null constraints on the key constraint app's all-fields form works for
 * an ordinary constraint and is refused with specific error codes in the master key cases. Setup
 * restores the app's constraints once and caches the form wrapper. The helpers look the form up by
 * id through CPAImplUtil.MMB on every call. The two refusal tests turn the form's master key into
 * a unique key and turn it back in finally, because every test in the class reads getMasterKey()
 * first.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DropNotNullTest {
    
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    @BeforeAll
    public static void initialize() throws Exception {
        // Runs before any test so the constraint tests begin from the app's restored constraint
        // set.
        KeyConstraintAppRestoreUtil.restoreAppConstraints();
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    private ZCForm getForm() throws Exception {
        // Fetched by id on each call rather than reusing allFieldsForm.form, so the constraint
        // checks go through a fresh lookup after each change.
        return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    private Long getFormId() {
        return allFieldsForm.form.getId();
    }

    private Long getFormCompId(String labelName) throws Exception {
        return getForm().getFormField(labelName).getFormComponentId();
    }

    @Test
    public void dropTest() throws Exception {
        String nncName = "nn1";
        KeyConstraintTestUtil.createNotNullConstraint(getFormId(), nncName, getFormCompId("Email_Field"));
        Assertions.assertTrue(getForm().getKeyConstraintDetails().hasNotNullConstraint(nncName), "Not null constraint was not created");
        // Dropping nn1 at the end frees the name, because dropMasterKeyNNConstraintTest creates a
        // constraint with the same name.
        UtilityManagerImpl.getInstance().dropConstraint(getFormId(), nncName);
    }

    @Test
    public void dropRecLinkIdNNConstraintTest() throws Exception {
        String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
        // After this conversion the form has no master key, which is the state in which the record
        // link id's not-null constraint must not be dropped.
        UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "no master key should be available");
        String labelName = CPAEnums.SystemField.RECORD_LINK_ID.getLabelName();
        Long recLinkFormCompId = getForm().getFormComponentByLabelName(labelName).getFormComponentId();
        String recLinkIdNNCName = KeyConstraintTestUtil.getNotNullConstraintName(getFormId(), recLinkFormCompId);
        // The flag lets finally check that the refusal happened, because finally runs even when
        // the drop succeeds and nothing is caught.
        boolean isExceptionThrown = false;
        try {
            UtilityManagerImpl.getInstance().dropConstraint(getFormId(), recLinkIdNNCName);
        }
        catch (KeyConstraintException e) {
            isExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_DEFAULT_MASTER_KEY, e.getErrorCode(), "expected exception was not thrown");
        }
        finally {
            // Restores the master key on every path so that later tests still find one at
            // getMasterKey().
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
            Assertions.assertTrue(isExceptionThrown, "exception should have been thrown");
        }
    }

    @Test
    public void dropMasterKeyNNConstraintTest() throws Exception {
        String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
        UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "no master key should be available");
        Long[] formCompIds = { getFormCompId("Email_Field") };
        KeyConstraintTestUtil.createNotNullConstraint(getFormId(), "nn1", getFormCompId("Email_Field"));
        // mk1 is built on the same Email_Field that nn1 covers, so nn1 now backs a master key.
        KeyConstraintTestUtil.createMKConstraint(getFormId(), "mk1", formCompIds);
        boolean isExceptionThrown = false;
        try {
            UtilityManagerImpl.getInstance().dropConstraint(getFormId(), "nn1");
        }
        catch (KeyConstraintException e) {
            isExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_MASTER_KEY, e.getErrorCode(), "expected exception was not thrown");
        }
        finally {
            // mk1 must be dropped before nn1, because dropping nn1 is refused while mk1 exists.
            UtilityManagerImpl.getInstance().dropConstraint(getFormId(), "mk1");
            // nn1 may already be gone if the drop in the try block was not refused, so it is
            // dropped only when it still exists.
            if (getForm().getKeyConstraintDetails().hasNotNullConstraint("nn1")) {
                UtilityManagerImpl.getInstance().dropConstraint(getFormId(), "nn1");
            }
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
            Assertions.assertTrue(isExceptionThrown, "exception should have been thrown");
        }
    }
}
