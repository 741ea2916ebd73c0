/*
 * Checks that dropping an index on the shared all-fields form removes only indexes, and that
 * missing or invalid names are rejected. Before any test runs, the class restores the app's key
 * constraints and caches the form handle. Each field test then creates an index named index1
 * through UtilityManagerImpl, confirms it by re-reading the form, and removes it again, so the
 * name is free for the next test. The failure cases call dropIndex directly and check either the
 * KeyConstraintException error code or the exception type.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.Iterator;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class DropIndexTest {
    
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    @BeforeAll
    public static void initialize() throws Exception {
        // Runs once for the whole class, not once per test, and before the form handle is fetched.
        KeyConstraintAppRestoreUtil.restoreAppConstraints();
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    @Test
    public void unAvailableIndexTest() throws Exception {
        // The flag lets the finally block fail the test when dropIndex returns normally, because
        // the catch never runs then; an exception of another type also leaves it false.
        boolean isIndexExceptionThrown = false;
        try {
            UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
        }
        catch (KeyConstraintException e) {
            isIndexExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.INDEX_DOES_NOT_EXIST, e.getErrorCode(), "KeyConstraintException.ErrorCode.INDEX_DOES_NOT_EXIST exception is not thrown");
        }
        finally {
            Assertions.assertTrue(isIndexExceptionThrown, "KeyConstraintException must have been thrown");
        }
    }

    @Test
    public void nullCheckFormIdTest() {
        // A null or empty argument must be rejected with DataValidationException, unlike a valid
        // name that simply isn't present, which raises KeyConstraintException.
        Assertions.assertThrows(DataValidationException.class, () -> UtilityManagerImpl.getInstance().dropIndex(null, "Number_Field"));
    }

    @Test
    public void nullCheckIndexNameTest() {
        Assertions.assertThrows(DataValidationException.class, () -> UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), null));
    }

    @Test
    public void emptyIndexNameTest() {
        // An empty name counts as invalid input, like null, and not as a missing index.
        Assertions.assertThrows(DataValidationException.class, () -> UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), ""));
    }

    /**
     * Shared body of the per-field tests: builds a one-field index named index1 on the field with
     * the given label, checks that it appears in the form's key details, then deletes it and
     * checks that it is gone.
     */
    private void singleFieldTest(String fieldName) throws Exception {
        // The index is keyed by the field's form component id, which is looked up from its label
        // on a freshly read form.
        FormIndexField[] formIndexFields = new FormIndexField[] { KeyConstraintTestUtil.getFormIndexField(getForm().getFormField(fieldName).getFormComponentId()) };
        FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
        UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
        Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not created");
        // Unlike the composite test's call, this helper also takes the field label; index1 must be
        // gone before the method ends, because every field test reuses that name.
        KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, fieldName );
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not deleted");
    }

    @Test
    public void compositeIndexTest() throws Exception {
        // Two fields go into one index, Email_Field first and then Number_Field, to check that
        // dropping removes a multi-field index as a whole.
        FormIndexField[] keyFields = new FormIndexField[] { 
            KeyConstraintTestUtil.getFormIndexField(getForm().getFormField("Email_Field").getFormComponentId()),
            KeyConstraintTestUtil.getFormIndexField(getForm().getFormField("Number_Field").getFormComponentId()) 
        };
        FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", keyFields);
        UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
        Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey("index1"), "index was not created");
        KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX);
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "index was not deleted");
    }

    @Test
    public void doNotDeleteUKConstraintTest() throws Exception {
        // A unique-key constraint uk1 is created on Email_Field, so dropIndex can be called with a
        // name that exists as a constraint but not as an index.
        Long[] formCompIds = new Long[] { getForm().getFormField("Email_Field").getFormComponentId() };
        FormConstraint formConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", formCompIds);
        UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formConstraint);
        Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"), "uk1 was not created");
        boolean isIndexExceptionThrown = false;
        try {
            // Must fail with INDEX_DOES_NOT_EXIST, which shows that dropIndex looks only at
            // indexes and leaves uk1 in place.
            UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "uk1");
        }
        catch (KeyConstraintException e) {
            isIndexExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.INDEX_DOES_NOT_EXIST, e.getErrorCode(), "KeyConstraintException.ErrorCode.INDEX_DOES_NOT_EXIST exception is not thrown");
        }
        finally {
            Assertions.assertTrue(isIndexExceptionThrown, "KeyConstraintException was not thrown");
            // uk1 is removed with dropConstraint rather than dropIndex, returning the form to its
            // prior state for later tests.
            UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
        }
    }

    private ZCForm getForm() throws Exception {
        // Reads the form again on each call instead of using allFieldsForm.form, so every hasKey
        // check sees the state after the preceding create or drop.
        return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }
    
    /**
     * Returns the same id as allFieldsForm.form.getId(); only the blueprint test calls it.
     */
    private Long getFormId() {
        return allFieldsForm.form.getId();
    }

    @Test
    public void currencyFieldTest() throws Exception {
        singleFieldTest("Currency_Field");
    }

    @Test
    public void dateFieldTest() throws Exception {
        singleFieldTest("Date_Field");
    }

    @Test
    public void dateTimeFieldTest() throws Exception {
        singleFieldTest("Date_Time_Field");
    }

    @Test
    public void decimalFieldTest() throws Exception {
        singleFieldTest("Decimal_Field");
    }

    @Test
    public void emailFieldTest() throws Exception {
        singleFieldTest("Email_Field");
    }

    @Test
    public void numberFieldTest() throws Exception {
        singleFieldTest("Number_Field");
    }

    @Test
    public void percentageFieldTest() throws Exception {
        singleFieldTest("Percent_Field");
    }

    @Test
    public void phoneNumberFieldTest() throws Exception {
        singleFieldTest("Phone_Number_Field");
    }

    @Test
    public void singleLineFieldTest() throws Exception {
        singleFieldTest("Single_Line_Field");
    }

    @Test
    public void dropdownFieldTest() throws Exception {
        singleFieldTest("Drop_Down_Field");
    }

    @Test
    public void autoNumberTest() throws Exception {
        singleFieldTest("Auto_Number_Field");
    }

    @Disabled("Ignored as blue print stage field has been moved to job form")
    @Test
    public void blueprintLinkFieldTest() throws Exception {
        ZCFormField bluePrintField = getForm().getFormField("Blueprint_Stage");
        // Takes the first driving index of the Blueprint_Stage field; next() throws
        // NoSuchElementException if the field has none.
        Iterator<KeyMeta> drivingIndexes = bluePrintField.getDrivingIndexes();
        KeyMeta keyMeta = drivingIndexes.next();
        String keyName = keyMeta.getName();
        try {
            UtilityManager.getInstance().dropIndex(getFormId(), keyName);
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(keyName), "index was not deleted");
        }
        finally {
            // Recreates the dropped index under the same name and field ids inside finally, so the
            // form keeps it even when the drop or its check fails.
            UtilityManager.getInstance().createIndex(getFormId(), KeyConstraintTestUtil.getFormIndex(keyName, keyMeta.getFieldIds()));
            Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(keyName), "index was not created");
        }
    }
}
