/*
 * Checks how dropping a unique-key constraint behaves on the shared all-fields form. Invalid drops
 * are expected to fail: a constraint name that does not exist, a null form id, and a null or empty
 * constraint name. The other tests create a constraint named uk1 on one or two fields and then
 * delete it through KeyConstraintTestUtil. Because every test reuses the name uk1, each must
 * remove it before the next test runs, or the test for a missing uk1 would find it still present.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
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

public class DropUKConstraintTest {
    /**
     * Set once in initialize, after the app's constraints have been restored, and read by every
     * test to get the form id.
     */
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    @BeforeAll
    public static void initialize() throws Exception {
        KeyConstraintAppRestoreUtil.restoreAppConstraints();
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    /**
     * Fetches the form again on each call so that key-constraint details read from it reflect the
     * most recent create or drop.
     */
    private ZCForm getForm() throws Exception {
        return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    private Long getFormId() {
        return allFieldsForm.form.getId();
    }

    // UK Constraint To Drop Not Available
    @Test
    public void unAvailableUKConstraintTest() throws Exception {
        // Stays false unless a KeyConstraintException is caught, so the finally block fails the
        // test when the drop returns normally.
        boolean isIndexExceptionThrown = false;
        try{
            UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
        }
        catch (KeyConstraintException keyConstraintException) {
            isIndexExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST,
                    keyConstraintException.getErrorCode(), "UK_CONSTRAINT_DOES_NOT_EXIST exception is not thrown");
        }
        finally {
            // If some other exception type escapes the try, this assertion also fails and its
            // error replaces the original exception.
            Assertions.assertTrue(isIndexExceptionThrown, "UK_CONSTRAINT_DOES_NOT_EXIST must have been thrown");
        }
    }

    // Null Check FormId
    @Test
    public void nullCheckFormIdTest() {
        // A null form id is expected to surface as a NullPointerException rather than as a
        // validation error.
        Assertions.assertThrows(NullPointerException.class, () -> UtilityManagerImpl.getInstance().dropConstraint(null, "Number_Field"));
    }

    // Null Check Constraint Name
    @Test
    public void nullCheckConstraintNameTest() {
        // With form id 9L the null name is expected to raise DataValidationException.
        Assertions.assertThrows(DataValidationException.class, () -> UtilityManagerImpl.getInstance().dropConstraint(9L, null));
    }

    // Empty Constraint Name
    @Test
    public void emptyConstraintNameTest() {
        Assertions.assertThrows(DataValidationException.class, () -> UtilityManagerImpl.getInstance().dropConstraint(9L, ""));
    }

    // Creates a UK constraint on the given field and drops it again
    private void singleFieldTest(String fieldName) throws Exception {
        // Both steps use the same name and key type, so uk1 is gone again before any other test
        // that relies on it being absent.
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, fieldName);

        KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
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

    // Blueprint Stage Test
    // Disabled as blue print stage field has been moved to job form
    @Disabled("Ignored as blue print stage field has been moved to job form")
    @Test
    public void blueprintLinkFieldTest() throws Exception {

        // Blueprint stage field
        ZCFormField bluePrintField = getForm().getFormField("Blueprint_Stage");
        // Iterator.next below throws NoSuchElementException if the field has no driving index.
        Iterator<KeyMeta> drivingIndexes = bluePrintField.getDrivingIndexes();

        // Blueprint stage index
        KeyMeta keyMeta = drivingIndexes.next();
        // The index name is reused for the temporary constraint and for recreating the index, so
        // the form ends with a key of the same name and the same field ids.
        String keyName = keyMeta.getName();

        // Drop Index on Blueprint stage
        UtilityManager.getInstance().dropIndex(getFormId(), keyName);

        // Create UK Constraint
        UtilityManager.getInstance().createConstraint(getFormId(), KeyConstraintTestUtil
                .getFormUKConstraint(keyName, keyMeta.getFieldIds()));

        // The finally block recreates the index even if the drop fails, and then checks that the
        // key is present again.
        try {
            // Drop Constraint
            UtilityManager.getInstance().dropConstraint(getFormId(), keyName);
        }
        finally {
            // Create Index
            UtilityManager.getInstance().createIndex(getFormId(), KeyConstraintTestUtil
                    .getFormIndex(keyName, keyMeta.getFieldIds()));

            Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(keyName), "index was not created");
        }
    }

    @Test
    public void dropCompositeUKConstraintTest() throws Exception {

        // A composite key over the two named fields is created and dropped as one constraint under
        // the same name.
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1"
                , KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");

        KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
    }
}
