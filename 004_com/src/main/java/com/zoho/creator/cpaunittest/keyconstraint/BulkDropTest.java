/*
 * Tests bulk dropping of index and key constraints on the all-fields form of the key-constraint
 * test app. The argument checks come first: a null form id or a null name array must raise
 * NullPointerException, while an unknown, empty or null name must raise KeyConstraintException.
 * The tests that create constraints undo them in finally blocks, dropping what they made and
 * restoring the form's master key. This returns the shared form to its starting state for the
 * tests that follow.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class BulkDropTest {
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    /**
     * Loads the shared form holder once, before any test in the class runs.
     */
    @BeforeClass
    public static void initialize() throws Exception {
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    /**
     * Fetches the form again by id through the metadata bean on each call, instead of returning
     * the holder's form object itself.
     */
    private ZCForm getForm() throws Exception {
        return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    private Long getFormId() {
        return allFieldsForm.form.getId();
    }

    /**
     * Maps a field link name such as Number_Field to its form component id, the value the
     * constraint builders take.
     */
    private Long getFormCompId(String labelName) throws Exception {
        return getForm().getFormField(labelName).getFormComponentId();
    }

    @Test(expected = NullPointerException.class)
    public void nullCheckFormIdTest() throws Exception {
        UtilityManagerImpl.getInstance().dropIndexConstraints(null, new String[]{"test"});
    }

    @Test(expected = NullPointerException.class)
    public void nullCheckNameTest() throws Exception {
        UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), null);
    }

    @Test(expected = KeyConstraintException.class)
    public void nullAsSecondNameTest() throws Exception {
        // The unknown name comes first, so the expected KeyConstraintException may come from
        // either element; only the exception type is checked.
        UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), new String[]{"unavailable_index", null});
    }

    @Test(expected = KeyConstraintException.class)
    public void emptyNameTest() throws Exception {
        UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), new String[]{""});
    }

    @Test
    public void unAvailableIndexConstraintTest() throws Exception {
        boolean isExceptionThrown = false;
        // The flag is asserted in finally, so the test fails if nothing is thrown, and a
        // KeyConstraintException carrying any other code fails the equals check.
        try {
            UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), new String[]{"dummyTest"});
        } catch (KeyConstraintException keyConstraintException) {
            isExceptionThrown = true;
            Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.INDEX_DOES_NOT_EXIST, keyConstraintException.getErrorCode());
        } finally {
            Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
        }
    }

    @Test
    public void redundantDeletionTest() throws Exception {
        String indexName = "idx1";
        FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(indexName, KeyConstraintTestUtil.getFormIndexField(getFormCompId("Number_Field")));
        boolean isExceptionThrown = false;

        // Created outside the try, so the cleanup drop in finally always has an index to remove.
        UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), formIndex);
        try {
            // Passes idx1 twice in one call; the bulk API must reject the repeated name with
            // BULK_API_REDUNDANT_NAME.
            UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), indexName, indexName);
        } catch (KeyConstraintException keyConstraintException) {
            isExceptionThrown = true;
            Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, keyConstraintException.getErrorCode());
        } finally {
            // Drops idx1 once to restore the form, whether or not the redundant call threw.
            UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), indexName);
            Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
        }
    }

    @Test
    public void bulkDropTest() throws Exception {
        String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
        // Turns the form's existing master key into a UK constraint before a new master key
        // constraint is created below; finally turns it back.
        UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);
        // The baseline count is taken after the conversion, and the last assertion compares
        // against it once the drop and the restore have run.
        int indexConstraintCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        // Each constraint is built with a null name, so the names for the drop come from the
        // actions that the create call returns.
        FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, getFormCompId("Percent_Field"), getFormCompId("Email_Field"));
        FormIndex formTextIndex = KeyConstraintTestUtil.getFormTextIndex(null, getFormCompId("Multi_Line_Field"));
        FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null, getFormCompId("Email_Field"), getFormCompId("Phone_Number_Field"));
        FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null, getFormCompId("Number_Field"));
        FormNotNullConstraint phNoNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, getFormCompId("Phone_Number_Field"));
        FormNotNullConstraint emailNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, getFormCompId("Email_Field"));

        Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), formIndex, formTextIndex, formUKConstraint, formMasterKeyConstraint, phNoNotNullConstraint, emailNotNullConstraint);
        try {
            List<String> indexConstraintNames = new ArrayList<>();
            for (IndexConstraintAction action : actions) {
                indexConstraintNames.add(action.getKeyName());
            }
            // Every name returned by the create call goes into a single bulk drop call.
            UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), indexConstraintNames.toArray(new String[0]));
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            // Runs even when the drop failed, so the master key is restored before the count is
            // checked.
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
            Assert.assertEquals("keyConstraintCount should be as expected", indexConstraintCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        }
    }
}
