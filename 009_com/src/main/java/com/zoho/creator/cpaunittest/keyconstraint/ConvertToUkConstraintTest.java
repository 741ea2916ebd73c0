/*
 * Tests how a form's master key constraint is converted into a unique-key constraint through
 * convertToUKConstraint. One shared form is loaded before any test runs, and each test reads the
 * form's metadata again through getForm, so its assertions see the state after the conversion.
 * Tests that convert the existing master key restore it in a finally block with
 * convertToMasterKeyConstraint under the saved name. This way the other tests, which share the
 * form, still find a master key. The cases cover argument checks, a name that is not the master
 * key, real conversions and the returned action list.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConvertToUkConstraintTest {

    /**
     * Set once in initialize, so every test works on the same form and its key constraints.
     */
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    @BeforeClass
    public static void initialize() throws Exception {
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    @Test ( expected = NullPointerException.class )
    public void nullCheckFormIdTest() throws Exception {
        // A null form id must end in NullPointerException, while a null or empty constraint name
        // must be rejected with the CPA IllegalArgumentException in the next two tests.
        UtilityManagerImpl.getInstance().convertToUKConstraint(null, "dummy");
    }

    @Test ( expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class )
    public void nullCheckConstraintNameTest() throws Exception {
        UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), null);
    }

    @Test ( expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class )
    public void emptyConstraintNameTest() throws Exception {
        UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), "");
    }

    private ZCForm getForm () throws Exception {
        // Fetches the form again by id rather than using allFieldsForm.form, so each call reflects
        // constraint changes made by earlier calls.
        return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    @Test
    public void mkConstraintUnAvailableTest() throws Exception {
        // The email field's column name is a constraint name that is not the master key, so
        // conversion must fail with MK_CONSTRAINT_DOES_NOT_EXIST.
        String mkConstraintName = getForm().getFormField("Email_Field").getColumnName();
        // The finally check fails the test when no KeyConstraintException was thrown; on the catch
        // path the flag is already true, so the early return still passes.
        boolean isIndexExceptionThrown = false;
        try {
            UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
        } catch (KeyConstraintException keyConstraintException) {
            isIndexExceptionThrown = true;
            Assert.assertEquals("expected exception is not thrown", KeyConstraintException.ErrorCode.MK_CONSTRAINT_DOES_NOT_EXIST.name(), keyConstraintException.getErrorCode().name());
            return;
        } finally {
            Assert.assertTrue("exception should have been thrown", isIndexExceptionThrown);
        }
    }

    @Test
    public void convertRecLinkIdToUkTest() throws Exception {
        // The name is saved before conversion so the master key can be restored under the same
        // name, which the final assertion checks.
        String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
        try {
            Assert.assertTrue("master key should be available", getForm().getKeyConstraintDetails().hasMasterKey());
            UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
            Assert.assertFalse("master key should not be available", getForm().getKeyConstraintDetails().hasMasterKey());
        } finally {
            // Runs even when an assertion fails, so the shared form keeps its master key for the
            // other tests.
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
        }
        Assert.assertEquals("mk constraint name is not properly reset", mkConstraintName, getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName());
    }

    @Test
    public void convertEmailFieldAsUkTest() throws Exception {
        Assert.assertTrue("master key should be available", getForm().getKeyConstraintDetails().hasMasterKey());
        String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
        // Converting the original master key first leaves the form without one, as the first
        // assertion in the try block checks, before a new master key is created on Email_Field.
        UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
        Long emailFormCompId = null;
        Long[] formCompIds = null;
        String emailMKName = "emailMasterKey";
        Long formId = allFieldsForm.form.getId();
        try {
            Assert.assertFalse("master key should not be available", getForm().getKeyConstraintDetails().hasMasterKey());

            emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
            formCompIds = new Long[] { emailFormCompId };
            FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(emailMKName, formCompIds);
            UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint);
            Assert.assertTrue("master key should be available", getForm().getKeyConstraintDetails().hasMasterKey());
            Assert.assertTrue("master key should be in the given name", getForm().getKeyConstraintDetails().isMasterKey(emailMKName));
            // Converting the newly created key should leave a unique constraint under the same
            // name and no master key.
            UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), emailMKName);
            Assert.assertTrue("uk constraint on the name is unavailable", getForm().getKeyConstraintDetails().hasUniqueConstraint(emailMKName));
            Assert.assertFalse("master key should be null", getForm().getKeyConstraintDetails().hasMasterKey());
        } finally {
            // Cleanup first restores the original master key and then drops the email constraint;
            // formCompIds is still null if the try block failed before the email component was
            // looked up.
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
            KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, emailMKName, formCompIds);
        }
        Assert.assertEquals("mk constraint name is not properly reset", mkConstraintName, getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName());
    }

    @Test
    public void actionResponseTest() throws Exception {
        Assert.assertTrue("master key should be available", getForm().getKeyConstraintDetails().hasMasterKey());
        String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
        try {
            // The returned collection is copied into a list so its first element can be read;
            // exactly one CONVERT_TO_UK_CONSTRAINT action is expected.
            List<IndexConstraintAction> actions = new ArrayList<>(UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName));
            Assert.assertEquals("size should be 1", 1L, actions.size());
            Assert.assertEquals("action should be CONVERT_TO_UK_CONSTRAINT", CPAEnums.IndexConstraintType.CONVERT_TO_UK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name());
        } finally {
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
        }
    }

}
